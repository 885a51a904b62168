package com.iflytek.BZMP;

/**
 * Animation IDs with type byte 0x04; image_in is entry 0x0000.
 */
public final class R$anim {
    public static final int image_in = 0x7f040000;
    public static final int image_out = 0x7f040001;
    public static final int loadingrefresh = 0x7f040002;
    public static final int myrefresh = 0x7f040003;
    public static final int popupwindow_enter = 0x7f040004;
    public static final int popupwindow_ext = 0x7f040005;
}
