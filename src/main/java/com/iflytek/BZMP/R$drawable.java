package com.iflytek.BZMP;

/**
 * Every field is a drawable resource ID of the form 0xPPTTEEEE: package 0x7f, type 0x02, then a
 * 16-bit entry. The 300 entries run without gaps from 0x0000 (ani1) to 0x012b (zx_code_line) in
 * byte-wise name order.
 */
public final class R$drawable {
    /**
     * These are compile-time constants, so Java copies each value into every class that uses it.
     * If the ID table changes, any class compiled against the old values keeps the stale numbers
     * until it is rebuilt too.
     */
    public static final int ani1 = 0x7f020000;
    public static final int ani2 = 0x7f020001;
    /**
     * Entries follow name order, so inserting a drawable shifts every later entry. Never store
     * these numbers in preferences, files or databases; store the resource name and look it up
     * instead.
     */
    public static final int arrow = 0x7f020002;
    /**
     * The fields are static final with constant values, which lets them serve as case labels in a
     * switch. If they lost final, such switch statements would stop compiling.
     */
    public static final int back = 0x7f020003;
    public static final int backbtn_bg = 0x7f020004;
    public static final int backbtn_nomal = 0x7f020005;
    public static final int backbtn_press = 0x7f020006;
    public static final int bg_dialog_confirm = 0x7f020007;
    public static final int bg_news = 0x7f020008;
    public static final int bg_notice = 0x7f020009;
    public static final int btn_exchange = 0x7f02000a;
    public static final int btn_exchange_nor = 0x7f02000b;
    public static final int btn_exchange_press = 0x7f02000c;
    public static final int bus = 0x7f02000d;
    public static final int bus_btn_close_bg = 0x7f02000e;
    public static final int bus_btn_normal_bg = 0x7f02000f;
    public static final int bus_btn_star_bg = 0x7f020010;
    public static final int bus_checkbox_style = 0x7f020011;
    public static final int button_click = 0x7f020012;
    /**
     * camera_crop_height and camera_crop_width are drawable IDs like the rest of this class, not
     * dimension IDs. Passing them to Resources.getDimension throws Resources.NotFoundException
     * because their type byte is 0x02.
     */
    public static final int camera_crop_height = 0x7f020013;
    public static final int camera_crop_width = 0x7f020014;
    public static final int check_response_checked = 0x7f020015;
    public static final int check_response_nor = 0x7f020016;
    public static final int checkbox_selector = 0x7f020017;
    public static final int checked_bg = 0x7f020018;
    public static final int clear_32 = 0x7f020019;
    public static final int common_edittext_bg_shape = 0x7f02001a;
    public static final int common_full_open_on_phone = 0x7f02001b;
    /**
     * common_google_signin_btn_icon_dark sorts before its _disabled, _focused, _normal and
     * _pressed variants, so the base name takes 0x001c and the four variants take 0x001d to
     * 0x0020. Each is a separate drawable, so changing one leaves the others as they are.
     */
    public static final int common_google_signin_btn_icon_dark = 0x7f02001c;
    public static final int common_google_signin_btn_icon_dark_disabled = 0x7f02001d;
    public static final int common_google_signin_btn_icon_dark_focused = 0x7f02001e;
    public static final int common_google_signin_btn_icon_dark_normal = 0x7f02001f;
    public static final int common_google_signin_btn_icon_dark_pressed = 0x7f020020;
    public static final int common_google_signin_btn_icon_light = 0x7f020021;
    public static final int common_google_signin_btn_icon_light_disabled = 0x7f020022;
    public static final int common_google_signin_btn_icon_light_focused = 0x7f020023;
    public static final int common_google_signin_btn_icon_light_normal = 0x7f020024;
    public static final int common_google_signin_btn_icon_light_pressed = 0x7f020025;
    /**
     * common_google_signin_btn_text_dark also exists in R$color as 0x7f0a0044. The two share a
     * name but differ in type byte (0x02 here, 0x0a there), so the drawable and colour fields of
     * this name are not interchangeable.
     */
    public static final int common_google_signin_btn_text_dark = 0x7f020026;
    public static final int common_google_signin_btn_text_dark_disabled = 0x7f020027;
    public static final int common_google_signin_btn_text_dark_focused = 0x7f020028;
    public static final int common_google_signin_btn_text_dark_normal = 0x7f020029;
    public static final int common_google_signin_btn_text_dark_pressed = 0x7f02002a;
    public static final int common_google_signin_btn_text_light = 0x7f02002b;
    public static final int common_google_signin_btn_text_light_disabled = 0x7f02002c;
    public static final int common_google_signin_btn_text_light_focused = 0x7f02002d;
    public static final int common_google_signin_btn_text_light_normal = 0x7f02002e;
    public static final int common_google_signin_btn_text_light_pressed = 0x7f02002f;
    public static final int common_ic_googleplayservices = 0x7f020030;
    public static final int common_plus_signin_btn_icon_dark = 0x7f020031;
    public static final int common_plus_signin_btn_icon_dark_disabled = 0x7f020032;
    public static final int common_plus_signin_btn_icon_dark_focused = 0x7f020033;
    public static final int common_plus_signin_btn_icon_dark_normal = 0x7f020034;
    public static final int common_plus_signin_btn_icon_dark_pressed = 0x7f020035;
    public static final int common_plus_signin_btn_icon_light = 0x7f020036;
    public static final int common_plus_signin_btn_icon_light_disabled = 0x7f020037;
    public static final int common_plus_signin_btn_icon_light_focused = 0x7f020038;
    public static final int common_plus_signin_btn_icon_light_normal = 0x7f020039;
    public static final int common_plus_signin_btn_icon_light_pressed = 0x7f02003a;
    public static final int common_plus_signin_btn_text_dark = 0x7f02003b;
    public static final int common_plus_signin_btn_text_dark_disabled = 0x7f02003c;
    public static final int common_plus_signin_btn_text_dark_focused = 0x7f02003d;
    public static final int common_plus_signin_btn_text_dark_normal = 0x7f02003e;
    public static final int common_plus_signin_btn_text_dark_pressed = 0x7f02003f;
    public static final int common_plus_signin_btn_text_light = 0x7f020040;
    public static final int common_plus_signin_btn_text_light_disabled = 0x7f020041;
    public static final int common_plus_signin_btn_text_light_focused = 0x7f020042;
    public static final int common_plus_signin_btn_text_light_normal = 0x7f020043;
    public static final int common_plus_signin_btn_text_light_pressed = 0x7f020044;
    public static final int custom_picture_cancel = 0x7f020045;
    public static final int custom_picture_mark = 0x7f020046;
    public static final int delete = 0x7f020047;
    public static final int detail_title_bg = 0x7f020048;
    public static final int detail_title_bg_selected = 0x7f020049;
    public static final int detail_title_end_bg = 0x7f02004a;
    public static final int detail_title_end_bg_selected = 0x7f02004b;
    public static final int dialog_quit_bg = 0x7f02004c;
    public static final int dot = 0x7f02004d;
    public static final int enterprise_matter_default = 0x7f02004e;
    public static final int fenting_btn_bg = 0x7f02004f;
    public static final int fileicon = 0x7f020050;
    public static final int foldericon = 0x7f020051;
    public static final int footer_bg_one = 0x7f020052;
    public static final int footer_bg_two = 0x7f020053;
    public static final int forward = 0x7f020054;
    public static final int head_red_bg = 0x7f020055;
    public static final int help_circle = 0x7f020056;
    public static final int home = 0x7f020057;
    public static final int home_banshi = 0x7f020058;
    public static final int home_huatong = 0x7f020059;
    public static final int home_icon = 0x7f02005a;
    public static final int home_life = 0x7f02005b;
    public static final int home_notice_new = 0x7f02005c;
    public static final int home_notice_notice = 0x7f02005d;
    public static final int home_one_bg = 0x7f02005e;
    public static final int home_one_huatong = 0x7f02005f;
    public static final int home_one_user_icon = 0x7f020060;
    public static final int home_one_yun = 0x7f020061;
    public static final int home_shenghuo = 0x7f020062;
    public static final int home_shouye = 0x7f020063;
    public static final int home_title_bar_bg = 0x7f020064;
    public static final int home_user = 0x7f020065;
    public static final int home_work = 0x7f020066;
    public static final int home_yonghu = 0x7f020067;
    /**
     * ic_launcher (0x0068) sorts ahead of ic_switch_camera (0x0069) and icon_address (0x006a)
     * because names are compared character by character on their codes. '_' (0x5f) is below 'o'
     * (0x6f), and 'l' is below 's'.
     */
    public static final int ic_launcher = 0x7f020068;
    public static final int ic_switch_camera = 0x7f020069;
    public static final int icon_address = 0x7f02006a;
    public static final int icon_arrow_left = 0x7f02006b;
    public static final int icon_arrow_left_white_bg = 0x7f02006c;
    public static final int icon_arrow_right_black = 0x7f02006d;
    public static final int icon_arrow_right_gray = 0x7f02006e;
    public static final int icon_arrow_right_gray_bg = 0x7f02006f;
    public static final int icon_arrow_right_white = 0x7f020070;
    public static final int icon_arrow_right_white_bg = 0x7f020071;
    public static final int icon_bank_yd = 0x7f020072;
    public static final int icon_black = 0x7f020073;
    public static final int icon_btn_bg = 0x7f020074;
    public static final int icon_btn_bg_normal = 0x7f020075;
    public static final int icon_btn_bg_pressed = 0x7f020076;
    public static final int icon_btn_close_normal = 0x7f020077;
    public static final int icon_btn_close_pressed = 0x7f020078;
    public static final int icon_btn_normal = 0x7f020079;
    public static final int icon_btn_pressed = 0x7f02007a;
    public static final int icon_close = 0x7f02007b;
    public static final int icon_dot = 0x7f02007c;
    public static final int icon_exchange_nor = 0x7f02007d;
    public static final int icon_exchange_press = 0x7f02007e;
    public static final int icon_family = 0x7f02007f;
    public static final int icon_group_closed = 0x7f020080;
    public static final int icon_group_expanded = 0x7f020081;
    public static final int icon_head_default = 0x7f020082;
    public static final int icon_horizontal_line_light = 0x7f020083;
    public static final int icon_horizontal_line_normal = 0x7f020084;
    public static final int icon_issue_doing = 0x7f020085;
    public static final int icon_issue_done = 0x7f020086;
    public static final int icon_page_bg = 0x7f020087;
    public static final int icon_page_sublayout_bg = 0x7f020088;
    public static final int icon_red = 0x7f020089;
    public static final int icon_search = 0x7f02008a;
    public static final int icon_search_bg = 0x7f02008b;
    public static final int icon_search_white = 0x7f02008c;
    public static final int icon_switch = 0x7f02008d;
    public static final int icon_switch_bg = 0x7f02008e;
    public static final int icon_switch_pressed = 0x7f02008f;
    public static final int icon_taxation = 0x7f020090;
    public static final int icon_titlebar_bg = 0x7f020091;
    public static final int icon_transfer_detail_child_mid = 0x7f020092;
    public static final int icon_unionpay = 0x7f020093;
    public static final int icon_user_head_bg = 0x7f020094;
    public static final int icon_vertical_line_normal = 0x7f020095;
    public static final int icon_white = 0x7f020096;
    public static final int idcard = 0x7f020097;
    public static final int indicator_autocrop = 0x7f020098;
    public static final int item_arrow = 0x7f020099;
    public static final int life = 0x7f02009a;
    public static final int line = 0x7f02009b;
    public static final int linkface_alert_bg = 0x7f02009c;
    public static final int linkface_alert_btn_left_pressed = 0x7f02009d;
    public static final int linkface_alert_btn_right_pressed = 0x7f02009e;
    public static final int linkface_alert_btn_single_pressed = 0x7f02009f;
    public static final int linkface_alertdialog_left_selector = 0x7f0200a0;
    public static final int linkface_alertdialog_right_selector = 0x7f0200a1;
    public static final int linkface_alertdialog_single_selector = 0x7f0200a2;
    /**
     * linkface_blink, linkface_blink1 and linkface_blink2 are consecutive (0x00a3 to 0x00a5) only
     * because no other name sorts between them. Refer to each frame by its own field rather than
     * adding an offset to the first.
     */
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
    /**
     * The six nod frames occupy 0x00ae to 0x00b3, with the unsuffixed name first. A new drawable
     * whose name falls between them, such as linkface_nod1x, would split that run.
     */
    public static final int linkface_nod = 0x7f0200ae;
    public static final int linkface_nod1 = 0x7f0200af;
    public static final int linkface_nod2 = 0x7f0200b0;
    public static final int linkface_nod3 = 0x7f0200b1;
    public static final int linkface_nod4 = 0x7f0200b2;
    public static final int linkface_nod5 = 0x7f0200b3;
    /**
     * The linkface_pic names spell their numbers in words, so they sort alphabetically rather than
     * numerically: eight is 0x00b4, five 0x00b6, one 0x00bc and ten 0x00c2. Adding an offset to
     * linkface_pic_one does not reach the next number.
     */
    public static final int linkface_pic_eight = 0x7f0200b4;
    /**
     * Each solid name sits one entry above its plain name (eight 0x00b4, eightsolid 0x00b5), but
     * that pairing also depends only on name order.
     */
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
    /**
     * Like the nod frames, the yaw frames run from 0x00cb to 0x00d0 with the unsuffixed name
     * first.
     */
    public static final int linkface_yaw = 0x7f0200cb;
    public static final int linkface_yaw1 = 0x7f0200cc;
    public static final int linkface_yaw2 = 0x7f0200cd;
    public static final int linkface_yaw3 = 0x7f0200ce;
    public static final int linkface_yaw4 = 0x7f0200cf;
    public static final int linkface_yaw5 = 0x7f0200d0;
    public static final int loading = 0x7f0200d1;
    public static final int loading_faceauth = 0x7f0200d2;
    public static final int loading_white = 0x7f0200d3;
    public static final int lockdown = 0x7f0200d4;
    public static final int login_account = 0x7f0200d5;
    public static final int login_bg = 0x7f0200d6;
    public static final int login_btn_bg = 0x7f0200d7;
    public static final int login_input_bg = 0x7f0200d8;
    public static final int login_pass = 0x7f0200d9;
    public static final int login_regist_bg = 0x7f0200da;
    public static final int login_space = 0x7f0200db;
    public static final int login_user_clear = 0x7f0200dc;
    public static final int maps = 0x7f0200dd;
    public static final int menu_button_click = 0x7f0200de;
    public static final int menu_one_bscx = 0x7f0200df;
    public static final int menu_one_btn_bg = 0x7f0200e0;
    public static final int menu_one_btn_unchick_bg = 0x7f0200e1;
    public static final int menu_one_help = 0x7f0200e2;
    public static final int menu_one_home = 0x7f0200e3;
    public static final int menu_one_item_space = 0x7f0200e4;
    public static final int menu_one_itembg = 0x7f0200e5;
    public static final int menu_one_setting = 0x7f0200e6;
    public static final int menu_one_shfw = 0x7f0200e7;
    public static final int menu_one_user_unchick = 0x7f0200e8;
    public static final int mm_title_back_focused = 0x7f0200e9;
    public static final int mm_title_back_normal = 0x7f0200ea;
    public static final int mm_title_back_pressed = 0x7f0200eb;
    public static final int mmtitle_bg_alpha = 0x7f0200ec;
    public static final int navigationbar_account_check = 0x7f0200ed;
    public static final int navigationbar_account_check_disable = 0x7f0200ee;
    public static final int next_btn = 0x7f0200ef;
    public static final int normal_button = 0x7f0200f0;
    public static final int person_matter_default = 0x7f0200f1;
    public static final int qr_code_bg = 0x7f0200f2;
    public static final int recognize = 0x7f0200f3;
    public static final int recognized = 0x7f0200f4;
    public static final int refresh = 0x7f0200f5;
    public static final int reverse = 0x7f0200f6;
    public static final int save = 0x7f0200f7;
    public static final int save_add_selector = 0x7f0200f8;
    public static final int scan_icon = 0x7f0200f9;
    public static final int scan_line = 0x7f0200fa;
    public static final int search = 0x7f0200fb;
    public static final int send_code_bg = 0x7f0200fc;
    public static final int setting = 0x7f0200fd;
    public static final int shadow = 0x7f0200fe;
    public static final int show_menu = 0x7f0200ff;
    public static final int site_exchange_bg = 0x7f020100;
    public static final int spanner = 0x7f020101;
    public static final int speech = 0x7f020102;
    public static final int speech_back = 0x7f020103;
    public static final int speech_cancel = 0x7f020104;
    public static final int speech_tone = 0x7f020105;
    public static final int speech_wenhao = 0x7f020106;
    public static final int star = 0x7f020107;
    public static final int star_pressed = 0x7f020108;
    public static final int submit = 0x7f020109;
    public static final int subscribe = 0x7f02010a;
    public static final int take_picture_icon = 0x7f02010b;
    public static final int text_selector = 0x7f02010c;
    public static final int tick = 0x7f02010d;
    public static final int title_news = 0x7f02010e;
    public static final int title_notice = 0x7f02010f;
    public static final int titlebar_bg = 0x7f020110;
    public static final int unchecked_bg = 0x7f020111;
    public static final int unsave_add_selector = 0x7f020112;
    public static final int upfoldericon = 0x7f020113;
    public static final int upload_idcard_back = 0x7f020114;
    public static final int upload_idcard_front = 0x7f020115;
    public static final int user = 0x7f020116;
    public static final int user_btn_bg = 0x7f020117;
    public static final int view_indicator_normal = 0x7f020118;
    public static final int view_indicator_selected = 0x7f020119;
    /**
     * voice0 to voice2 are 0x011a, 0x011b and 0x011c. The trailing digit matches the position only
     * because single digits sort in numeric order; a voice10 would land between voice1 and voice2.
     */
    public static final int voice0 = 0x7f02011a;
    public static final int voice1 = 0x7f02011b;
    public static final int voice2 = 0x7f02011c;
    public static final int w_fuyun = 0x7f02011d;
    public static final int walking = 0x7f02011e;
    public static final int weather_cloudy = 0x7f02011f;
    public static final int welcome = 0x7f020120;
    public static final int wheel_bg = 0x7f020121;
    public static final int wheel_val = 0x7f020122;
    public static final int work_hall_bar_bg = 0x7f020123;
    public static final int work_hall_bar_center = 0x7f020124;
    public static final int work_hall_bar_left = 0x7f020125;
    public static final int work_hall_bar_right = 0x7f020126;
    public static final int work_hall_bar_space = 0x7f020127;
    public static final int work_hall_search = 0x7f020128;
    public static final int work_hall_search_bg = 0x7f020129;
    public static final int work_service = 0x7f02012a;
    /**
     * Every ID in this class lies between 0x7f020000 and 0x7f02012b, so all are positive ints and
     * none is 0. Code that uses 0 or a negative number to mean "no drawable" cannot collide with
     * them.
     */
    public static final int zx_code_line = 0x7f02012b;
}
