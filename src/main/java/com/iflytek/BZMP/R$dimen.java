package com.iflytek.BZMP;

/**
 * These fields are dimension IDs with type byte 0x08, not sizes. For example, txtSize_10 is
 * 0x7f080010, whose entry 0x10 is 16 and has nothing to do with the 10 in its name. Read sizes
 * through Resources.getDimensionPixelSize.
 */
public final class R$dimen {
    public static final int activity_horizontal_margin = 0x7f080000;
    public static final int activity_vertical_margin = 0x7f080001;
    public static final int autotext_img_height = 0x7f080002;
    public static final int autotext_img_width = 0x7f080003;
    public static final int btn_height = 0x7f080004;
    public static final int common_edittext_padding = 0x7f080005;
    public static final int common_edittext_radius = 0x7f080006;
    public static final int common_edittext_stroke_width = 0x7f080007;
    public static final int edit_content_size = 0x7f080008;
    public static final int edit_title_size = 0x7f080009;
    public static final int linkface_dialog_notice_dimen = 0x7f08000a;
    public static final int linkface_note_title = 0x7f08000b;
    public static final int login_title_size = 0x7f08000c;
    public static final int notice_size = 0x7f08000d;
    public static final int same_sites_list_invisible_with = 0x7f08000e;
    public static final int title_size = 0x7f08000f;
    public static final int txtSize_10 = 0x7f080010;
    public static final int txtSize_12 = 0x7f080011;
    public static final int txtSize_14 = 0x7f080012;
    public static final int txtSize_15 = 0x7f080013;
    public static final int txtSize_16 = 0x7f080014;
    public static final int txtSize_17 = 0x7f080015;
    public static final int txtSize_18 = 0x7f080016;
}
