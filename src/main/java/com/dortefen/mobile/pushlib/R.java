package com.dortefen.mobile.pushlib;

public final class R {
    private R() {
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 0x7f0e0022;
        public static final int hello_world = 0x7f0e00c4;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int ic_launcher = 0x7f0706f1;
    }
}
