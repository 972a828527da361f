package com.jaltania.bluetooth.zhjbluetoothsdk;

public final class R {
    private R() {
    }

    public static final class color {
        private color() {
        }

        public static final int colorAccent = 2131099917;
        public static final int colorPrimary = 2131099918;
        public static final int colorPrimaryDark = 2131099919;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int ic_launcher_background = 2131233168;
        public static final int ic_launcher_foreground = 2131233169;
    }

    public static final class mipmap {
        private mipmap() {
        }

        public static final int ic_launcher = 2131689510;
        public static final int ic_launcher_round = 2131689511;
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 2131886600;
        public static final int disConnected = 2131887111;
        public static final int server_sync_data = 2131887806;
    }

    public static final class xml {
        private xml() {
        }

        public static final int network_security_config = 2132082700;
    }
}
