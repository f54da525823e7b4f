package com.dortefen.xxzl.ianus.fastlogin.protocol;

/**
 * Picks how a response body is read from its first byte. The SDK's server answers plain JSON, so
 * a body is taken as it came.
 */
public class ProtocolFactory {

    public interface Protocol {
        byte[] decode(byte[] data);
    }

    private static final Protocol PLAIN = new Protocol() {
        @Override
        public byte[] decode(byte[] data) {
            return data;
        }
    };

    public static Protocol create(byte head) {
        return PLAIN;
    }
}
