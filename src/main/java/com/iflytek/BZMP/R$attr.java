package com.iflytek.BZMP;

/**
 * These are attribute IDs with type byte 0x01. Their entry numbers do not follow name order:
 * circle_width is 0x0000 and buttonSize is 0x000a.
 */
public final class R$attr {
    public static final int buttonSize = 0x7f01000a;
    public static final int circleCrop = 0x7f010009;
    public static final int circle_color = 0x7f010001;
    public static final int circle_width = 0x7f010000;
    public static final int colorScheme = 0x7f01000b;
    public static final int imageAspectRatio = 0x7f010008;
    public static final int imageAspectRatioAdjust = 0x7f010007;
    public static final int max_time = 0x7f010002;
    public static final int redus_color = 0x7f010005;
    public static final int scopeUris = 0x7f01000c;
    public static final int text_color = 0x7f010004;
    public static final int text_redus = 0x7f010006;
    public static final int text_size = 0x7f010003;
}
