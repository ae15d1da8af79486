package com.cyreria.sy4399;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int logo=0x7f020000;
    }
    public static final class string {
        public static final int app_name=0x7f030000;
    }
}
