package com.dortefen.moblie.rsa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Map;

public class RSATest {

    @Test
    public void encodeThenDecodeGivesTheTextBackAcrossBlocks() throws Exception {
        Map<String, String> keys = RSA.initKey();
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 30; i++) {
            text.append("user=").append(i).append(';');
        }
        // Longer than one 117-byte block, so it goes in two.
        assertTrue(text.length() > 117 && text.length() <= 234);

        String encoded = RSA.encode(text.toString(), keys.get("puKey"));
        assertTrue(encoded.matches("[0-9A-F]{512}"));
        assertEquals(text.toString(), RSA.decode(encoded, keys.get("pvKey")));
        assertEquals(text.toString(), RSA.decode(encoded.toLowerCase(), keys.get("pvKey")));
    }
}
