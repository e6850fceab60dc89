package com.markupartist.android.widget.pulltorefresh;

public final class R {
    public static final class drawable {
        public static final int ic_pulltorefresh_arrow = 0x7f020017;
        public static final int icon = 0x7f020018;
        public static final int pull_to_refresh_header_background = 0x7f020028;
    }
    public static final class id {
        public static final int pull_to_refresh_header = 0x7f040016;
        public static final int pull_to_refresh_image = 0x7f040018;
        public static final int pull_to_refresh_progress = 0x7f040017;
        public static final int pull_to_refresh_text = 0x7f040019;
        public static final int pull_to_refresh_updated_at = 0x7f04001a;
    }
    public static final class layout {
        public static final int pull_to_refresh_header = 0x7f03000c;
    }
    public static final class string {
        public static final int app_name = 0x7f070000;
        public static final int pull_to_refresh_pull_label = 0x7f070001;
        public static final int pull_to_refresh_refreshing_label = 0x7f070003;
        public static final int pull_to_refresh_release_label = 0x7f070002;
        public static final int pull_to_refresh_tap_label = 0x7f070004;
    }
}
