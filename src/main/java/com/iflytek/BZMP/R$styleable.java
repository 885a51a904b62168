package com.iflytek.BZMP;

public final class R$styleable {
    public static final int CircleTimeView_circle_color = 1;
    public static final int CircleTimeView_circle_width = 0;
    public static final int CircleTimeView_max_time = 2;
    public static final int CircleTimeView_redus_color = 5;
    public static final int CircleTimeView_text_color = 4;
    public static final int CircleTimeView_text_redus = 6;
    public static final int CircleTimeView_text_size = 3;
    /**
     * Attribute ids for CircleTimeView. Each CircleTimeView_* index is a position in this array;
     * for example, text_size = 3 reads its fourth entry. Index order must follow array order.
     */
    public static final int[] CircleTimeView = {2130771968, 2130771969, 2130771970, 2130771971, 2130771972, 2130771973, 2130771974};
    public static final int LoadingImageView_circleCrop = 2;
    public static final int LoadingImageView_imageAspectRatio = 1;
    public static final int LoadingImageView_imageAspectRatioAdjust = 0;
    public static final int[] LoadingImageView = {2130771975, 2130771976, 2130771977};
    public static final int SignInButton_buttonSize = 0;
    public static final int SignInButton_colorScheme = 1;
    public static final int SignInButton_scopeUris = 2;
    public static final int[] SignInButton = {2130771978, 2130771979, 2130771980};
}
