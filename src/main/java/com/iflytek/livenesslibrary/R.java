package com.iflytek.livenesslibrary;

public final class R {
    public static final class attr {
        public static final int circle_width = 0x7f010000;
        public static final int circle_color = 0x7f010001;
        public static final int max_time = 0x7f010002;
        public static final int text_size = 0x7f010003;
        public static final int text_color = 0x7f010004;
        public static final int redus_color = 0x7f010005;
        public static final int text_redus = 0x7f010006;
    }
    public static final class color {
        public static final int white = 0x7f0a0043;
        public static final int black = 0x7f0a0003;
        public static final int lightgray = 0x7f0a002c;
        public static final int darkgray = 0x7f0a001b;
        public static final int darkGray = 0x7f0a001a;
        public static final int lightGray = 0x7f0a0029;
        public static final int orange = 0x7f0a002e;
        public static final int orange2 = 0x7f0a002f;
        public static final int lightYellow = 0x7f0a002b;
        public static final int title_bar_background = 0x7f0a003b;
        public static final int actionsheet_blue = 0x7f0a0000;
        public static final int alertdialog_line = 0x7f0a0001;
        public static final int lightGreen = 0x7f0a002a;
        public static final int gray_background = 0x7f0a0023;
        public static final int text_color = 0x7f0a003a;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f080000;
        public static final int activity_vertical_margin = 0x7f080001;
        public static final int linkface_note_title = 0x7f08000b;
        public static final int linkface_dialog_notice_dimen = 0x7f08000a;
        public static final int notice_size = 0x7f08000d;
    }
    public static final class drawable {
        public static final int ic_launcher = 0x7f020068;
        public static final int linkface_alert_bg = 0x7f02009c;
        public static final int linkface_alert_btn_left_pressed = 0x7f02009d;
        public static final int linkface_alert_btn_right_pressed = 0x7f02009e;
        public static final int linkface_alert_btn_single_pressed = 0x7f02009f;
        public static final int linkface_alertdialog_left_selector = 0x7f0200a0;
        public static final int linkface_alertdialog_right_selector = 0x7f0200a1;
        public static final int linkface_alertdialog_single_selector = 0x7f0200a2;
        public static final int linkface_blink = 0x7f0200a3;
        public static final int linkface_blink1 = 0x7f0200a4;
        public static final int linkface_blink2 = 0x7f0200a5;
        public static final int linkface_icon_novoice = 0x7f0200a6;
        public static final int linkface_icon_return = 0x7f0200a7;
        public static final int linkface_icon_voice = 0x7f0200a8;
        public static final int linkface_main_bg = 0x7f0200a9;
        public static final int linkface_mask_background = 0x7f0200aa;
        public static final int linkface_mouth = 0x7f0200ab;
        public static final int linkface_mouth1 = 0x7f0200ac;
        public static final int linkface_mouth2 = 0x7f0200ad;
        public static final int linkface_nod = 0x7f0200ae;
        public static final int linkface_nod1 = 0x7f0200af;
        public static final int linkface_nod2 = 0x7f0200b0;
        public static final int linkface_nod3 = 0x7f0200b1;
        public static final int linkface_nod4 = 0x7f0200b2;
        public static final int linkface_nod5 = 0x7f0200b3;
        public static final int linkface_pic_eight = 0x7f0200b4;
        public static final int linkface_pic_eightsolid = 0x7f0200b5;
        public static final int linkface_pic_five = 0x7f0200b6;
        public static final int linkface_pic_fivesolid = 0x7f0200b7;
        public static final int linkface_pic_four = 0x7f0200b8;
        public static final int linkface_pic_foursolid = 0x7f0200b9;
        public static final int linkface_pic_nine = 0x7f0200ba;
        public static final int linkface_pic_ninesolid = 0x7f0200bb;
        public static final int linkface_pic_one = 0x7f0200bc;
        public static final int linkface_pic_onesolid = 0x7f0200bd;
        public static final int linkface_pic_seven = 0x7f0200be;
        public static final int linkface_pic_sevensolid = 0x7f0200bf;
        public static final int linkface_pic_six = 0x7f0200c0;
        public static final int linkface_pic_sixsolid = 0x7f0200c1;
        public static final int linkface_pic_ten = 0x7f0200c2;
        public static final int linkface_pic_tensolid = 0x7f0200c3;
        public static final int linkface_pic_three = 0x7f0200c4;
        public static final int linkface_pic_threesolid = 0x7f0200c5;
        public static final int linkface_pic_two = 0x7f0200c6;
        public static final int linkface_pic_twosolid = 0x7f0200c7;
        public static final int linkface_round_button = 0x7f0200c8;
        public static final int linkface_round_shape = 0x7f0200c9;
        public static final int linkface_trans_bg = 0x7f0200ca;
        public static final int linkface_yaw = 0x7f0200cb;
        public static final int linkface_yaw1 = 0x7f0200cc;
        public static final int linkface_yaw2 = 0x7f0200cd;
        public static final int linkface_yaw3 = 0x7f0200ce;
        public static final int linkface_yaw4 = 0x7f0200cf;
        public static final int linkface_yaw5 = 0x7f0200d0;
    }
    public static final class id {
        public static final int anim_frame = 0x7f0b0167;
        public static final int btn_neg = 0x7f0b0173;
        public static final int btn_pos = 0x7f0b0175;
        public static final int image = 0x7f0b0169;
        public static final int image_mask = 0x7f0b0163;
        public static final int img_line = 0x7f0b0174;
        public static final int lLayout_bg = 0x7f0b0170;
        public static final int linkface_return_btn = 0x7f0b0165;
        public static final int linkface_sound_play_btn = 0x7f0b0166;
        public static final int noteText = 0x7f0b0040;
        public static final int noteText1 = 0x7f0b016f;
        public static final int noticeLinearLayout = 0x7f0b0164;
        public static final int noticeView = 0x7f0b016e;
        public static final int overlapFragment = 0x7f0b003f;
        public static final int start_button = 0x7f0b016d;
        public static final int start_frame = 0x7f0b016c;
        public static final int surfaceViewCamera = 0x7f0b0109;
        public static final int surfaceViewOverlap = 0x7f0b010a;
        public static final int test = 0x7f0b0168;
        public static final int time_view = 0x7f0b016a;
        public static final int txt_msg = 0x7f0b0172;
        public static final int txt_title = 0x7f0b0171;
        public static final int viewGroup = 0x7f0b016b;
    }
    public static final class integer {
        public static final int linkface_max_time = 0x7f0c0002;
        public static final int animation_action_time = 0x7f0c0000;
    }
    public static final class layout {
        public static final int linkface_layout_open_mouth_anim = 0x7f030035;
        public static final int linkface_fragment_camera_overlap = 0x7f030034;
        public static final int linkface_activity_liveness = 0x7f030033;
        public static final int linkface_view_alertdialog = 0x7f030036;
    }
    public static final class string {
        public static final int app_name = 0x7f070026;
        public static final int blink = 0x7f07002b;
        public static final int cancel = 0x7f07004d;
        public static final int linkface_failure_dialog_title = 0x7f070098;
        public static final int liveDetect = 0x7f070099;
        public static final int liveface = 0x7f07009a;
        public static final int mouth = 0x7f0700b5;
        public static final int multiImg = 0x7f0700b6;
        public static final int nod = 0x7f0700c1;
        public static final int note_01 = 0x7f0700c2;
        public static final int note_cancel = 0x7f0700c3;
        public static final int note_done_detect = 0x7f0700c4;
        public static final int note_mouth = 0x7f0700c5;
        public static final int note_nod = 0x7f0700c6;
        public static final int note_shakehead = 0x7f0700c7;
        public static final int note_wink = 0x7f0700c8;
        public static final int restart_preview = 0x7f0700e8;
        public static final int result_note = 0x7f0700e9;
        public static final int sensetime_app_name = 0x7f0700f6;
        public static final int singleImg = 0x7f0700fb;
        public static final int start_button = 0x7f070100;
        public static final int start_note = 0x7f070102;
        public static final int time_out_dialog_msg = 0x7f07010d;
        public static final int time_out_dialog_title = 0x7f07010e;
        public static final int track_missed_dialog_msg = 0x7f07010f;
        public static final int track_missed_dialog_title = 0x7f070110;
        public static final int yaw = 0x7f0701b9;
    }
    public static final class style {
        public static final int AppBaseTheme = 0x7f090000;
        public static final int AppTheme = 0x7f090002;
        public static final int AlertDialogStyle = 0x7f090001;
    }
    public static final class styleable {
        public static final int[] CircleTimeView = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004, 0x7f010005, 0x7f010006
        };
        public static final int CircleTimeView_circle_color = 1;
        public static final int CircleTimeView_max_time = 2;
        public static final int CircleTimeView_circle_width = 0;
        public static final int CircleTimeView_text_size = 3;
        public static final int CircleTimeView_text_redus = 6;
        public static final int CircleTimeView_text_color = 4;
        public static final int CircleTimeView_redus_color = 5;
    }
}
