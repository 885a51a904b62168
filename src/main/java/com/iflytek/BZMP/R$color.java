package com.iflytek.BZMP;

/**
 * Each field is a colour resource ID with type byte 0x0a, not an ARGB colour, so read it with
 * Resources.getColor or ContextCompat.getColor first. Passing white's 0x7f0a0043 straight to
 * setTextColor gives alpha 0x7f, red 0x0a, green 0x00 and blue 0x43, which is a half-transparent
 * dark blue.
 */
public final class R$color {
    public static final int actionsheet_blue = 0x7f0a0000;
    public static final int alertdialog_line = 0x7f0a0001;
    public static final int bg_grey = 0x7f0a0002;
    public static final int black = 0x7f0a0003;
    public static final int btn_vertification_txt_color = 0x7f0a0004;
    public static final int colorAccent = 0x7f0a0005;
    public static final int colorPrimary = 0x7f0a0006;
    public static final int colorPrimaryDark = 0x7f0a0007;
    public static final int common_action_bar_splitter = 0x7f0a0008;
    /**
     * The four names without a state suffix take the last entries, 0x0044 to 0x0047, after white
     * at 0x0043. Entry numbers in this class therefore do not follow name order throughout.
     */
    public static final int common_google_signin_btn_text_dark = 0x7f0a0044;
    public static final int common_google_signin_btn_text_dark_default = 0x7f0a0009;
    public static final int common_google_signin_btn_text_dark_disabled = 0x7f0a000a;
    public static final int common_google_signin_btn_text_dark_focused = 0x7f0a000b;
    public static final int common_google_signin_btn_text_dark_pressed = 0x7f0a000c;
    public static final int common_google_signin_btn_text_light = 0x7f0a0045;
    public static final int common_google_signin_btn_text_light_default = 0x7f0a000d;
    public static final int common_google_signin_btn_text_light_disabled = 0x7f0a000e;
    public static final int common_google_signin_btn_text_light_focused = 0x7f0a000f;
    public static final int common_google_signin_btn_text_light_pressed = 0x7f0a0010;
    public static final int common_plus_signin_btn_text_dark = 0x7f0a0046;
    public static final int common_plus_signin_btn_text_dark_default = 0x7f0a0011;
    public static final int common_plus_signin_btn_text_dark_disabled = 0x7f0a0012;
    public static final int common_plus_signin_btn_text_dark_focused = 0x7f0a0013;
    public static final int common_plus_signin_btn_text_dark_pressed = 0x7f0a0014;
    public static final int common_plus_signin_btn_text_light = 0x7f0a0047;
    public static final int common_plus_signin_btn_text_light_default = 0x7f0a0015;
    public static final int common_plus_signin_btn_text_light_disabled = 0x7f0a0016;
    public static final int common_plus_signin_btn_text_light_focused = 0x7f0a0017;
    public static final int common_plus_signin_btn_text_light_pressed = 0x7f0a0018;
    public static final int contents_text = 0x7f0a0019;
    /**
     * darkGray, darkgray and darkgrey are three separate entries with their own IDs, so editing
     * one colour leaves the others unchanged. The same holds for lightGray and lightgray.
     */
    public static final int darkGray = 0x7f0a001a;
    public static final int darkgray = 0x7f0a001b;
    public static final int darkgrey = 0x7f0a001c;
    public static final int edittext_common_border_color = 0x7f0a001d;
    public static final int edittext_common_gradient_center_color = 0x7f0a001e;
    public static final int edittext_common_gradient_end_color = 0x7f0a001f;
    public static final int edittext_common_gradient_start_color = 0x7f0a0020;
    public static final int encode_view = 0x7f0a0021;
    public static final int gray = 0x7f0a0022;
    public static final int gray_background = 0x7f0a0023;
    public static final int green = 0x7f0a0024;
    public static final int grey = 0x7f0a0025;
    public static final int halftransgrey = 0x7f0a0026;
    public static final int holo_blue_dark = 0x7f0a0027;
    public static final int holo_red_light = 0x7f0a0028;
    public static final int lightGray = 0x7f0a0029;
    public static final int lightGreen = 0x7f0a002a;
    public static final int lightYellow = 0x7f0a002b;
    public static final int lightgray = 0x7f0a002c;
    public static final int lightgreen = 0x7f0a002d;
    public static final int orange = 0x7f0a002e;
    public static final int orange2 = 0x7f0a002f;
    public static final int possible_result_points = 0x7f0a0030;
    public static final int province_line_border = 0x7f0a0031;
    public static final int red = 0x7f0a0032;
    public static final int result_minor_text = 0x7f0a0033;
    public static final int result_points = 0x7f0a0034;
    public static final int result_text = 0x7f0a0035;
    public static final int result_view = 0x7f0a0036;
    public static final int status_text = 0x7f0a0037;
    public static final int text_black = 0x7f0a0038;
    public static final int text_blue = 0x7f0a0039;
    /**
     * text_color also exists in R$attr as 0x7f010004; that field is an attribute ID, not this
     * colour.
     */
    public static final int text_color = 0x7f0a003a;
    public static final int title_bar_background = 0x7f0a003b;
    public static final int title_black = 0x7f0a003c;
    public static final int title_blue = 0x7f0a003d;
    public static final int title_grey = 0x7f0a003e;
    public static final int trans = 0x7f0a003f;
    public static final int transparent = 0x7f0a0040;
    public static final int viewfinder_laser = 0x7f0a0041;
    public static final int viewfinder_mask = 0x7f0a0042;
    public static final int white = 0x7f0a0043;
}
