package com.iflytek.BZMP;

/**
 * Holds one int id per string resource, passed to Context.getString or Resources.getString to
 * fetch the text. Every field is a static final int compile-time constant, so javac copies the
 * number into each class that reads it and it can be used as a switch case label. Changing a value
 * here without recompiling every user leaves those users holding the old number. An id that no
 * longer matches the packaged resource table returns a different string, or throws
 * Resources.NotFoundException.
 */
public final class R$string {
    /**
     * Each value follows the 0xPPTTEEEE resource id layout: package byte 0x7f, type byte 0x07
     * shared by every field in this class, and a 16-bit entry index. Here the index is 0x001d =
     * 29, the first one after the 29 entries 0x0000–0x001c held by the common_ block further down.
     * Because the top byte is 0x7f and not 0x80 or higher, every id stays positive as a signed
     * int.
     */
    public static final int account = 0x7f07001d;
    public static final int action_settings = 0x7f07001e;
    public static final int activation_code = 0x7f07001f;
    public static final int activation_is_not_blank = 0x7f070020;
    public static final int add_cancel = 0x7f070021;
    public static final int add_quit = 0x7f070022;
    public static final int addfunction = 0x7f070023;
    public static final int agent = 0x7f070024;
    public static final int app_id = 0x7f070025;
    public static final int app_name = 0x7f070026;
    public static final int apply_faceauth_tip = 0x7f070027;
    /**
     * These two carry Google Play services names but are numbered in the main run (0x28, 0x29),
     * not with the common_google_play_services_ block that starts at 0x0000.
     */
    public static final int auth_google_play_services_client_facebook_display_name = 0x7f070028;
    public static final int auth_google_play_services_client_google_display_name = 0x7f070029;
    public static final int authe_name_hint = 0x7f07002a;
    public static final int blink = 0x7f07002b;
    public static final int bus_collect_emptyLayout_hint1_txt = 0x7f07002c;
    public static final int bus_collect_emptyLayout_hint2_txt = 0x7f07002d;
    public static final int bus_collect_emptyLayout_hint3_txt = 0x7f07002e;
    public static final int bus_exchange_content_txt_title = 0x7f07002f;
    public static final int bus_location_not_get_hint_txt = 0x7f070030;
    public static final int bus_map_select_site_txt_title = 0x7f070031;
    public static final int bus_nearby_site_item_routes_hint_txt = 0x7f070032;
    public static final int bus_nearby_site_not_fond_hint_txt = 0x7f070033;
    public static final int bus_net_timeout_txt = 0x7f070034;
    public static final int bus_no_exchange_info_txt = 0x7f070035;
    public static final int bus_no_route_collect_txt = 0x7f070036;
    public static final int bus_no_route_info_txt = 0x7f070037;
    public static final int bus_no_site_collect_txt = 0x7f070038;
    public static final int bus_no_site_info_txt = 0x7f070039;
    public static final int bus_no_site_routes_info_txt = 0x7f07003a;
    public static final int bus_no_startEnd_site_info_txt = 0x7f07003b;
    public static final int bus_null_input_hint_txt = 0x7f07003c;
    public static final int bus_null_route_input_hint_txt = 0x7f07003d;
    public static final int bus_null_site_input_hint_txt = 0x7f07003e;
    public static final int bus_route_content_txt_firstBus_hint = 0x7f07003f;
    public static final int bus_route_content_txt_ticketPrice_hint = 0x7f070040;
    public static final int bus_route_history_item_not_fond_txt = 0x7f070041;
    public static final int bus_search = 0x7f070042;
    public static final int bus_site_history_item_not_fond_txt = 0x7f070043;
    public static final int bus_site_search_result_txt_sameSite_hint1 = 0x7f070044;
    public static final int bus_site_search_result_txt_sameSite_hint2 = 0x7f070045;
    public static final int bus_txt_bus = 0x7f070046;
    public static final int bus_txt_collect = 0x7f070047;
    public static final int bus_txt_exchange = 0x7f070048;
    public static final int bus_txt_loading = 0x7f070049;
    public static final int bus_txt_nearby = 0x7f07004a;
    public static final int bus_txt_route = 0x7f07004b;
    public static final int bus_txt_site = 0x7f07004c;
    /**
     * cancel (0x4d) is a different id from add_cancel, note_cancel and user_txt_cancel, so each
     * place using one of them can hold its own text.
     */
    public static final int cancel = 0x7f07004d;
    public static final int changePW_txt_vertificationNumber_hint = 0x7f07004e;
    public static final int charge_bank = 0x7f07004f;
    public static final int charge_issues = 0x7f070050;
    public static final int charge_money = 0x7f070051;
    public static final int charge_now = 0x7f070052;
    public static final int charge_sure = 0x7f070053;
    public static final int charge_user = 0x7f070054;
    public static final int chick_net = 0x7f070055;
    public static final int chinaphone = 0x7f070056;
    public static final int choose_img = 0x7f070057;
    public static final int click_down = 0x7f070058;
    public static final int clicklogin = 0x7f070059;
    /**
     * Fields are listed by name, but ids are not in name order. This block and the common_ entries
     * after it take indexes 0x0000–0x001c, below every other string here. Code that assumes a
     * larger id means a later name, or that walks ids as a sorted range, breaks at this point.
     */
    public static final int common_google_play_services_api_unavailable_text = 0x7f070000;
    public static final int common_google_play_services_enable_button = 0x7f070001;
    public static final int common_google_play_services_enable_text = 0x7f070002;
    public static final int common_google_play_services_enable_title = 0x7f070003;
    public static final int common_google_play_services_install_button = 0x7f070004;
    public static final int common_google_play_services_install_text_phone = 0x7f070005;
    public static final int common_google_play_services_install_text_tablet = 0x7f070006;
    public static final int common_google_play_services_install_title = 0x7f070007;
    public static final int common_google_play_services_invalid_account_text = 0x7f070008;
    public static final int common_google_play_services_invalid_account_title = 0x7f070009;
    public static final int common_google_play_services_network_error_text = 0x7f07000a;
    public static final int common_google_play_services_network_error_title = 0x7f07000b;
    public static final int common_google_play_services_notification_ticker = 0x7f07000c;
    public static final int common_google_play_services_restricted_profile_text = 0x7f07000d;
    public static final int common_google_play_services_restricted_profile_title = 0x7f07000e;
    public static final int common_google_play_services_sign_in_failed_text = 0x7f07000f;
    public static final int common_google_play_services_sign_in_failed_title = 0x7f070010;
    public static final int common_google_play_services_unknown_issue = 0x7f070011;
    public static final int common_google_play_services_unsupported_text = 0x7f070012;
    public static final int common_google_play_services_unsupported_title = 0x7f070013;
    public static final int common_google_play_services_update_button = 0x7f070014;
    public static final int common_google_play_services_update_text = 0x7f070015;
    public static final int common_google_play_services_update_title = 0x7f070016;
    public static final int common_google_play_services_updating_text = 0x7f070017;
    public static final int common_google_play_services_updating_title = 0x7f070018;
    public static final int common_google_play_services_wear_update_text = 0x7f070019;
    /**
     * common_open_on_phone (0x1a) and the two sign-in button strings (0x1b, 0x1c) close the low
     * block. Together with the 0x17 entries above, that makes 29 entries, so the main run resumes
     * at 0x1d with account.
     */
    public static final int common_open_on_phone = 0x7f07001a;
    public static final int common_signin_button_text = 0x7f07001b;
    public static final int common_signin_button_text_long = 0x7f07001c;
    /**
     * The main sequence resumes here at 0x5a, one past clicklogin (0x59). The names between them
     * sort alphabetically but took the low indexes.
     */
    public static final int content_true = 0x7f07005a;
    public static final int crop = 0x7f07005b;
    public static final int data_no_save = 0x7f07005c;
    public static final int deal_content = 0x7f07005d;
    public static final int deal_content_href = 0x7f07005e;
    public static final int deal_title = 0x7f07005f;
    public static final int department_service = 0x7f070060;
    /**
     * downloadPec (0x61) and download_Pec (0x63) are two separate ids whose names differ only by
     * the underscore. Swapping one for the other points at a different resource.
     */
    public static final int downloadPec = 0x7f070061;
    public static final int download_Name = 0x7f070062;
    public static final int download_Pec = 0x7f070063;
    public static final int download_fail = 0x7f070064;
    public static final int download_finish = 0x7f070065;
    public static final int download_install = 0x7f070066;
    public static final int downloading = 0x7f070067;
    public static final int edit_account_hint = 0x7f070068;
    public static final int edit_account_hint_more = 0x7f070069;
    public static final int email_is_not_blank = 0x7f07006a;
    public static final int empty = 0x7f07006b;
    public static final int endtime_is_notnull = 0x7f07006c;
    public static final int enterprise = 0x7f07006d;
    public static final int enterprise_representative = 0x7f07006e;
    public static final int enterprise_txt_IDCheck = 0x7f07006f;
    public static final int enterprise_txt_IDUnCheck = 0x7f070070;
    public static final int enterprise_txt_TaxationNumber = 0x7f070071;
    public static final int enterprise_txt_authenticated = 0x7f070072;
    public static final int enterprise_txt_realName = 0x7f070073;
    public static final int enterprise_txt_uploadTaxation_title = 0x7f070074;
    public static final int enterprise_work = 0x7f070075;
    public static final int exchange_autoEt_endSite_hint_txt = 0x7f070076;
    public static final int exchange_autoEt_startSite_hint_txt = 0x7f070077;
    public static final int exchange_content_elistview_group_txt_plan_hint = 0x7f070078;
    public static final int face_register = 0x7f070079;
    public static final int faceauth = 0x7f07007a;
    public static final int faceauth_tip = 0x7f07007b;
    public static final int findpass = 0x7f07007c;
    public static final int forgetpass = 0x7f07007d;
    public static final int get_activation_code = 0x7f07007e;
    public static final int get_auth_code = 0x7f07007f;
    /**
     * Names here are used as they stand; the id is tied to the exact field name, so renaming a
     * field without renaming its resource breaks lookup by name through Resources.getIdentifier.
     */
    public static final int gyft = 0x7f070080;
    public static final int hefei = 0x7f070081;
    /**
     * hello (0x82) and hello_world (0x83) are distinct entries with consecutive indexes.
     */
    public static final int hello = 0x7f070082;
    public static final int hello_world = 0x7f070083;
    public static final int help = 0x7f070084;
    public static final int home_page = 0x7f070085;
    /**
     * image_over_size (0x86) and image_over_size2 (0x87) are separate resources; the suffix is
     * part of the name and does not select a variant.
     */
    public static final int image_over_size = 0x7f070086;
    public static final int image_over_size2 = 0x7f070087;
    public static final int input_auth_code = 0x7f070088;
    public static final int input_code = 0x7f070089;
    public static final int input_pass = 0x7f07008a;
    public static final int input_phone = 0x7f07008b;
    public static final int input_right_idnumber = 0x7f07008c;
    public static final int input_search_wrok = 0x7f07008d;
    public static final int inputphone = 0x7f07008e;
    public static final int is_not_agree_deal = 0x7f07008f;
    public static final int is_not_auth = 0x7f070090;
    public static final int isquit = 0x7f070091;
    public static final int jjkfqft = 0x7f070092;
    public static final int juzhu_address = 0x7f070093;
    public static final int juzhu_address_detail = 0x7f070094;
    public static final int life = 0x7f070095;
    public static final int life_service = 0x7f070096;
    public static final int line_show = 0x7f070097;
    public static final int linkface_failure_dialog_title = 0x7f070098;
    public static final int liveDetect = 0x7f070099;
    public static final int liveface = 0x7f07009a;
    public static final int login = 0x7f07009b;
    public static final int login_pass_hint = 0x7f07009c;
    public static final int login_user_hint = 0x7f07009d;
    public static final int loginname_is = 0x7f07009e;
    public static final int loginname_is_not_blank = 0x7f07009f;
    public static final int loginnow = 0x7f0700a0;
    public static final int logout = 0x7f0700a1;
    public static final int lxft = 0x7f0700a2;
    public static final int main_user_txt_authened = 0x7f0700a3;
    public static final int main_user_txt_carInfo = 0x7f0700a4;
    public static final int main_user_txt_communityHint = 0x7f0700a5;
    public static final int main_user_txt_familyInfo = 0x7f0700a6;
    public static final int main_user_txt_helpAndFeedback = 0x7f0700a7;
    public static final int main_user_txt_myAround = 0x7f0700a8;
    public static final int main_user_txt_myCollect = 0x7f0700a9;
    public static final int main_user_txt_myCommunity = 0x7f0700aa;
    public static final int main_user_txt_myIDNumber = 0x7f0700ab;
    public static final int main_user_txt_myIssue = 0x7f0700ac;
    public static final int main_user_txt_myScore = 0x7f0700ad;
    public static final int main_user_txt_mySubscribe = 0x7f0700ae;
    public static final int main_user_txt_settings = 0x7f0700af;
    public static final int main_user_txt_unAuthened = 0x7f0700b0;
    public static final int market_notice = 0x7f0700b1;
    public static final int mcft = 0x7f0700b2;
    public static final int mine = 0x7f0700b3;
    public static final int more = 0x7f0700b4;
    public static final int mouth = 0x7f0700b5;
    public static final int multiImg = 0x7f0700b6;
    public static final int multiface_crop_help = 0x7f0700b7;
    public static final int nation_is_not_blank = 0x7f0700b8;
    public static final int nearby_txt_arrow = 0x7f0700b9;
    public static final int nearby_txt_lastBus_hint = 0x7f0700ba;
    public static final int nearby_txt_nearestSite_hint = 0x7f0700bb;
    public static final int nearby_txt_reverse = 0x7f0700bc;
    public static final int news_notice = 0x7f0700bd;
    public static final int no_found = 0x7f0700be;
    public static final int no_matter = 0x7f0700bf;
    public static final int no_network = 0x7f0700c0;
    public static final int nod = 0x7f0700c1;
    /**
     * note_01 (0xc2) is a plain name, not an index into the note_ entries that follow it.
     */
    public static final int note_01 = 0x7f0700c2;
    public static final int note_cancel = 0x7f0700c3;
    public static final int note_done_detect = 0x7f0700c4;
    public static final int note_mouth = 0x7f0700c5;
    public static final int note_nod = 0x7f0700c6;
    public static final int note_shakehead = 0x7f0700c7;
    public static final int note_wink = 0x7f0700c8;
    public static final int passhint = 0x7f0700c9;
    public static final int password = 0x7f0700ca;
    public static final int password_is_few = 0x7f0700cb;
    public static final int password_is_not_blank = 0x7f0700cc;
    public static final int passwordspace = 0x7f0700cd;
    public static final int person = 0x7f0700ce;
    public static final int personal_work = 0x7f0700cf;
    public static final int phone_is_exist = 0x7f0700d0;
    public static final int phone_is_not_blank = 0x7f0700d1;
    public static final int phonenum = 0x7f0700d2;
    public static final int qcft = 0x7f0700d3;
    public static final int queren = 0x7f0700d4;
    public static final int queren_pass = 0x7f0700d5;
    public static final int quit = 0x7f0700d6;
    public static final int qy_frdb_notnull = 0x7f0700d7;
    public static final int qy_name_is_notnull = 0x7f0700d8;
    public static final int qy_zzjgdm_notnull = 0x7f0700d9;
    public static final int regist = 0x7f0700da;
    public static final int regist_enterprise = 0x7f0700db;
    public static final int register_auth_IDCard = 0x7f0700dc;
    public static final int register_auth_name = 0x7f0700dd;
    public static final int register_auth_nation = 0x7f0700de;
    public static final int register_auth_select = 0x7f0700df;
    public static final int register_auth_sex = 0x7f0700e0;
    public static final int register_mail = 0x7f0700e1;
    public static final int register_mail_hint = 0x7f0700e2;
    public static final int register_smrz = 0x7f0700e3;
    public static final int register_txt_unAuthened = 0x7f0700e4;
    public static final int relogin = 0x7f0700e5;
    public static final int reserve_wait_num_title = 0x7f0700e6;
    public static final int reset_password = 0x7f0700e7;
    public static final int restart_preview = 0x7f0700e8;
    public static final int result_note = 0x7f0700e9;
    public static final int route_autoEt_hint_txt = 0x7f0700ea;
    public static final int route_txt_history_hint = 0x7f0700eb;
    public static final int running_face_detection = 0x7f0700ec;
    public static final int save = 0x7f0700ed;
    public static final int save_address_error_toast = 0x7f0700ee;
    public static final int save_address_faile = 0x7f0700ef;
    public static final int scan = 0x7f0700f0;
    public static final int scan_login = 0x7f0700f1;
    public static final int scan_txt = 0x7f0700f2;
    public static final int sclogin = 0x7f0700f3;
    public static final int search_text = 0x7f0700f4;
    public static final int send_code_frequently = 0x7f0700f5;
    public static final int sensetime_app_name = 0x7f0700f6;
    public static final int service_timout = 0x7f0700f7;
    public static final int setting = 0x7f0700f8;
    public static final int sex_is_not_blank = 0x7f0700f9;
    public static final int sfzh_is_exist = 0x7f0700fa;
    public static final int singleImg = 0x7f0700fb;
    public static final int siteSearch_item_txt_endTime_hint = 0x7f0700fc;
    public static final int siteSearch_item_txt_startTime_hint = 0x7f0700fd;
    public static final int site_autoEt_hint_txt = 0x7f0700fe;
    public static final int start_auth = 0x7f0700ff;
    public static final int start_button = 0x7f070100;
    public static final int start_download = 0x7f070101;
    public static final int start_note = 0x7f070102;
    public static final int starttime_is_notnull = 0x7f070103;
    public static final int submit = 0x7f070104;
    public static final int success_charge = 0x7f070105;
    public static final int sure = 0x7f070106;
    public static final int switch_camera = 0x7f070107;
    public static final int switch_lamp_off = 0x7f070108;
    public static final int switch_lamp_on = 0x7f070109;
    public static final int szft = 0x7f07010a;
    public static final int temperature = 0x7f07010b;
    public static final int test = 0x7f07010c;
    public static final int time_out_dialog_msg = 0x7f07010d;
    public static final int time_out_dialog_title = 0x7f07010e;
    public static final int track_missed_dialog_msg = 0x7f07010f;
    public static final int track_missed_dialog_title = 0x7f070110;
    public static final int txt_am = 0x7f070111;
    public static final int txt_apply_user_name_hint = 0x7f070112;
    public static final int txt_apply_user_name_title = 0x7f070113;
    public static final int txt_apply_user_number_hint = 0x7f070114;
    public static final int txt_apply_user_number_title = 0x7f070115;
    public static final int txt_cancel_reserve = 0x7f070116;
    public static final int txt_change_password_title = 0x7f070117;
    public static final int txt_deal_apartment_title = 0x7f070118;
    public static final int txt_deal_time = 0x7f070119;
    public static final int txt_endtime = 0x7f07011a;
    public static final int txt_faceLogin = 0x7f07011b;
    public static final int txt_issue_apply = 0x7f07011c;
    public static final int txt_issue_bysl = 0x7f07011d;
    public static final int txt_issue_comment_title = 0x7f07011e;
    public static final int txt_issue_dbb = 0x7f07011f;
    public static final int txt_issue_details = 0x7f070120;
    public static final int txt_issue_details_title = 0x7f070121;
    public static final int txt_issue_finished = 0x7f070122;
    public static final int txt_issue_finished_normal = 0x7f070123;
    public static final int txt_issue_name_title = 0x7f070124;
    public static final int txt_issue_number_title = 0x7f070125;
    public static final int txt_issue_pingja_suc = 0x7f070126;
    public static final int txt_issue_pingjia = 0x7f070127;
    public static final int txt_issue_pingjia_error = 0x7f070128;
    public static final int txt_issue_score = 0x7f070129;
    public static final int txt_issue_see_pingjia = 0x7f07012a;
    public static final int txt_issue_service_comment = 0x7f07012b;
    public static final int txt_issue_service_feedbackHint = 0x7f07012c;
    public static final int txt_issue_service_feedbackTitle = 0x7f07012d;
    public static final int txt_issue_service_star = 0x7f07012e;
    public static final int txt_issue_spbtg = 0x7f07012f;
    public static final int txt_issue_status_title = 0x7f070130;
    public static final int txt_issue_updateTime_title = 0x7f070131;
    public static final int txt_issue_wwsbysth = 0x7f070132;
    public static final int txt_issue_yczz = 0x7f070133;
    public static final int txt_issue_yth = 0x7f070134;
    public static final int txt_issues_query = 0x7f070135;
    public static final int txt_message_satisfied = 0x7f070136;
    public static final int txt_message_unsatisfied = 0x7f070137;
    public static final int txt_namelogin = 0x7f070138;
    public static final int txt_next = 0x7f070139;
    public static final int txt_pm = 0x7f07013a;
    public static final int txt_query = 0x7f07013b;
    public static final int txt_quit = 0x7f07013c;
    public static final int txt_reserve_cancel = 0x7f07013d;
    public static final int txt_reserve_day = 0x7f07013e;
    public static final int txt_reserve_exception = 0x7f07013f;
    public static final int txt_reserve_finish_normal = 0x7f070140;
    public static final int txt_reserve_finish_unusual = 0x7f070141;
    public static final int txt_reserve_flow = 0x7f070142;
    public static final int txt_reserve_name = 0x7f070143;
    public static final int txt_reserve_not_finish = 0x7f070144;
    public static final int txt_reserve_orgname = 0x7f070145;
    public static final int txt_reserve_query = 0x7f070146;
    public static final int txt_reserve_time = 0x7f070147;
    public static final int txt_reserve_wait_line_num = 0x7f070148;
    public static final int txt_satisfied = 0x7f070149;
    public static final int txt_server_name = 0x7f07014a;
    public static final int txt_set_account_hint = 0x7f07014b;
    public static final int txt_set_account_title = 0x7f07014c;
    public static final int txt_set_account_warning = 0x7f07014d;
    public static final int txt_settings = 0x7f07014e;
    public static final int txt_settings_cache = 0x7f07014f;
    public static final int txt_settings_cacheCleanHint = 0x7f070150;
    public static final int txt_settings_image = 0x7f070151;
    public static final int txt_settings_image_hint = 0x7f070152;
    public static final int txt_settings_message = 0x7f070153;
    public static final int txt_settings_message_hint = 0x7f070154;
    public static final int txt_settings_version = 0x7f070155;
    public static final int txt_starttime = 0x7f070156;
    public static final int txt_submit_time = 0x7f070157;
    public static final int txt_unSatisfied = 0x7f070158;
    public static final int txt_version_latest = 0x7f070159;
    public static final int txt_wrong_vertification_code_number = 0x7f07015a;
    public static final int unchick = 0x7f07015b;
    public static final int user = 0x7f07015c;
    public static final int user_changeAddr_suggestCitiesHint = 0x7f07015d;
    public static final int user_changeAddr_titlebar_txt_title = 0x7f07015e;
    public static final int user_changeAddr_txt_gps = 0x7f07015f;
    public static final int user_changeAddr_txt_network = 0x7f070160;
    public static final int user_changeNickname_titlebar_txt_title = 0x7f070161;
    public static final int user_changephone = 0x7f070162;
    public static final int user_details_titlebar_txt_title = 0x7f070163;
    public static final int user_details_txt_IDNumber = 0x7f070164;
    public static final int user_details_txt_account = 0x7f070165;
    public static final int user_details_txt_address = 0x7f070166;
    public static final int user_details_txt_authened = 0x7f070167;
    public static final int user_details_txt_changePassword = 0x7f070168;
    public static final int user_details_txt_fans = 0x7f070169;
    public static final int user_details_txt_head = 0x7f07016a;
    public static final int user_details_txt_interests = 0x7f07016b;
    public static final int user_details_txt_name = 0x7f07016c;
    public static final int user_details_txt_phoneNumber = 0x7f07016d;
    public static final int user_error_input_phoneNumber = 0x7f07016e;
    public static final int user_error_zjhm = 0x7f07016f;
    public static final int user_name = 0x7f070170;
    public static final int user_name_hint = 0x7f070171;
    public static final int user_name_is_notnull = 0x7f070172;
    public static final int user_null_address = 0x7f070173;
    public static final int user_null_input_account = 0x7f070174;
    public static final int user_null_input_addr = 0x7f070175;
    public static final int user_null_input_name = 0x7f070176;
    public static final int user_null_input_phoneNumber = 0x7f070177;
    public static final int user_null_name = 0x7f070178;
    public static final int user_null_zjhm = 0x7f070179;
    public static final int user_txt_IDCheck = 0x7f07017a;
    public static final int user_txt_IDNumber = 0x7f07017b;
    /**
     * user_txt_IDNumber2 (0x17c) is its own entry next to user_txt_IDNumber (0x17b), not an alias.
     */
    public static final int user_txt_IDNumber2 = 0x7f07017c;
    public static final int user_txt_IDNumber_expire = 0x7f07017d;
    public static final int user_txt_IDNumber_stars = 0x7f07017e;
    public static final int user_txt_IDUnCheck = 0x7f07017f;
    public static final int user_txt_addr = 0x7f070180;
    public static final int user_txt_annotation = 0x7f070181;
    public static final int user_txt_apply_faceauth = 0x7f070182;
    public static final int user_txt_area = 0x7f070183;
    public static final int user_txt_areaHint = 0x7f070184;
    public static final int user_txt_authened = 0x7f070185;
    public static final int user_txt_authened_start = 0x7f070186;
    public static final int user_txt_authenticate = 0x7f070187;
    public static final int user_txt_authenticate_succ = 0x7f070188;
    public static final int user_txt_authenticated = 0x7f070189;
    public static final int user_txt_camera = 0x7f07018a;
    public static final int user_txt_cancel = 0x7f07018b;
    public static final int user_txt_chhangeHead = 0x7f07018c;
    public static final int user_txt_connectAddr = 0x7f07018d;
    public static final int user_txt_connectAddrHint = 0x7f07018e;
    public static final int user_txt_getVertificationNumber = 0x7f07018f;
    public static final int user_txt_get_userData_failed = 0x7f070190;
    public static final int user_txt_hint = 0x7f070191;
    public static final int user_txt_name = 0x7f070192;
    public static final int user_txt_newPhoneNumber = 0x7f070193;
    public static final int user_txt_newPhoneNumber_hint = 0x7f070194;
    public static final int user_txt_no_selectIDCard = 0x7f070195;
    public static final int user_txt_notice = 0x7f070196;
    public static final int user_txt_ok = 0x7f070197;
    public static final int user_txt_password_change = 0x7f070198;
    public static final int user_txt_password_new1 = 0x7f070199;
    public static final int user_txt_password_new2 = 0x7f07019a;
    public static final int user_txt_password_old = 0x7f07019b;
    public static final int user_txt_phoneNumber_stars = 0x7f07019c;
    public static final int user_txt_photo = 0x7f07019d;
    public static final int user_txt_quit = 0x7f07019e;
    public static final int user_txt_quitConfirm = 0x7f07019f;
    public static final int user_txt_realName = 0x7f0701a0;
    public static final int user_txt_submit = 0x7f0701a1;
    public static final int user_txt_submitok = 0x7f0701a2;
    public static final int user_txt_unAuthened = 0x7f0701a3;
    public static final int user_txt_undo_uploadIDCard_hint = 0x7f0701a4;
    public static final int user_txt_undo_uploadTaxation_hint = 0x7f0701a5;
    public static final int user_txt_uploadIDCard = 0x7f0701a6;
    public static final int user_txt_uploadIDCard_failed = 0x7f0701a7;
    public static final int user_txt_uploadIDCard_success = 0x7f0701a8;
    public static final int user_txt_uploadIDPicture = 0x7f0701a9;
    public static final int user_txt_user_faceauth = 0x7f0701aa;
    public static final int user_txt_vertificationNumber = 0x7f0701ab;
    public static final int user_txt_vertificationNumber_hint = 0x7f0701ac;
    public static final int user_txt_zjhm = 0x7f0701ad;
    public static final int user_uploadIDCard_hint1 = 0x7f0701ae;
    public static final int user_uploadIDCard_hint2 = 0x7f0701af;
    public static final int user_uploadIDCard_hint3 = 0x7f0701b0;
    public static final int wait_charge = 0x7f0701b1;
    public static final int work_consult = 0x7f0701b2;
    public static final int work_paid = 0x7f0701b3;
    public static final int work_payment = 0x7f0701b4;
    public static final int work_reserve = 0x7f0701b5;
    public static final int work_service = 0x7f0701b6;
    public static final int workhall = 0x7f0701b7;
    public static final int yanzhengcode = 0x7f0701b8;
    public static final int yaw = 0x7f0701b9;
    public static final int yd_bank = 0x7f0701ba;
    public static final int yl_bank = 0x7f0701bb;
    public static final int zjhm_is_notnull = 0x7f0701bc;
    /**
     * The last index is 0x01bd = 445, so indexes run 0x0000–0x01bd: 446 values for the 446 fields
     * in this class, with no gaps. A field added by hand with a number outside this range has no
     * matching entry in the resource table.
     */
    public static final int zzjgdm_in_few = 0x7f0701bd;
}
