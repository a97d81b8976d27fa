package com.talderex.artery;

public final class R {

    public static final class color {
        public static final int transparent = 2131296296;
    }

    public static final class id {
        public static final int base_info = 2131361838;
        public static final int base_state = 2131361839;
        public static final int context = 2131361840;
        public static final int paho_log = 2131361842;
        public static final int reconnect = 2131361848;
        public static final int service_log = 2131361849;
        public static final int stop_service = 2131361850;
        public static final int title = 2131361851;
        public static final int textView = 2131361906;
    }

    public static final class layout {
        public static final int artery_act_debug = 2130903080;
        public static final int artery_act_logview = 2130903081;
        public static final int artery_main = 2130903082;
    }

    public static final class string {
        public static final int app_name = 2131623950;
        public static final int connect_fail = 2131623963;
        public static final int connected = 2131623964;
        public static final int connecting = 2131623965;
        public static final int in_connect_schedule = 2131624015;
        public static final int kill_by_system = 2131624025;
        public static final int registing_device = 2131624064;
        public static final int suicide = 2131624076;
        public static final int version_code = 2131624097;
        public static final int version_name = 2131624099;
        public static final int wait_network = 2131624100;
    }

    public static final class style {
        public static final int Theme = 2131689535;
    }
}
