package com.dortefen.wos.net;

import java.io.Closeable;
import java.io.IOException;

class StreamUtils {

    static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
