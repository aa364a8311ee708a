/*
 * Maps each string resource name to the int ID that Android code passes to Context.getString,
 * Resources.getString or an int overload such as TextView.setText to get the text for the current
 * locale. The class holds only public static final int fields with constant initializers, so it
 * has no methods, no shared mutable state and no call order to respect. Java inlines such
 * compile-time constants into every class that reads them, which also lets them serve as case
 * labels in a switch. Each value must match the entry it names in the app's compiled resource
 * table, or a lookup returns the wrong text or fails.
 */
package com.android.suzhoumap;

/**
 * The class is final and has no instance members, so it is only a namespace of constants: callers
 * write R$string.name and never create or extend it. Fields are sorted by name, not by value, so
 * neighbouring lines can hold distant IDs. Because each constant is inlined where it is read,
 * changing a value here does not reach classes built against the old value until those classes are
 * recompiled too.
 */
public final class R$string {
    /**
     * Android resource IDs pack three parts as 0xPPTTEEEE: a package byte, a type byte and a
     * 16-bit entry index. For 0x7f0a011e that gives package 0x7f, type 0x0a and entry 0x011e,
     * which is 286. Every field in this class has the 0x7f0a prefix, so only the low 16 bits tell
     * them apart.
     */
    public static final int Friday = 0x7f0a011e;
    /**
     * Java identifiers are case-sensitive, so Login_button (entry 0x00df) and Login_click (0x00e0)
     * are separate constants from the lowercase login at 0x008d. Callers must use the exact
     * capitalisation, because Login_click resolves to a different resource than login.
     */
    public static final int Login_button = 0x7f0a00df;
    public static final int Login_click = 0x7f0a00e0;
    /**
     * The seven capitalised weekday constants take consecutive entries in week order, not in the
     * alphabetical order of this listing: Monday 0x011a, Tuesday 0x011b, Wednesday 0x011c,
     * Thursday 0x011d, Friday 0x011e, Saturday 0x011f and Sunday 0x0120. A day index from 0 to 6
     * added to Monday lands on the matching constant. For example, Monday + 4 = 0x7f0a011e, which
     * is Friday. That arithmetic holds only while the entries keep this layout.
     */
    public static final int Monday = 0x7f0a011a;
    public static final int Saturday = 0x7f0a011f;
    public static final int Sunday = 0x7f0a0120;
    public static final int Thursday = 0x7f0a011d;
    public static final int Tuesday = 0x7f0a011b;
    public static final int Wednesday = 0x7f0a011c;
    /**
     * The int is an ID, not the text. A concatenation such as "" + about_us gives the decimal
     * number 2131362147, which is 0x7f0a0163, and no words. The value has to go through a
     * getString call before it is shown.
     */
    public static final int about_us = 0x7f0a0163;
    public static final int about_us_info = 0x7f0a0168;
    public static final int about_version = 0x7f0a0164;
    public static final int add_btn = 0x7f0a016e;
    public static final int add_numberplate_title = 0x7f0a0170;
    public static final int address_start = 0x7f0a009b;
    public static final int already_continuity_sign_in = 0x7f0a00bf;
    public static final int already_sign_in = 0x7f0a00be;
    public static final int app_downloading = 0x7f0a01ba;
    /**
     * The same int stands for the text in every locale. Resources.getString picks the variant for
     * the device's current configuration at the moment of the call, so callers that cache the
     * resulting String keep the old language after a configuration change.
     */
    public static final int app_name = 0x7f0a0033;
    public static final int app_upgrade_tip = 0x7f0a018d;
    public static final int around_btn = 0x7f0a0178;
    public static final int around_current_poi = 0x7f0a01f0;
    public static final int ask_for_login = 0x7f0a0083;
    public static final int ask_for_name = 0x7f0a0084;
    public static final int auth_name_error_info = 0x7f0a01cb;
    public static final int auth_name_info = 0x7f0a01ca;
    public static final int auth_now = 0x7f0a01c9;
    public static final int back = 0x7f0a01f4;
    public static final int bank = 0x7f0a0189;
    public static final int bike_card = 0x7f0a0183;
    /**
     * bike_poi_not_available at 0x0064, bus_line_unavailable at 0x0065 and bus_station_unavailable
     * at 0x0066 are consecutive entries, even though other fields separate them in this listing. A
     * field's position here says nothing about its entry order.
     */
    public static final int bike_poi_not_available = 0x7f0a0064;
    public static final int bike_rent = 0x7f0a0182;
    public static final int book_delete = 0x7f0a0136;
    public static final int book_detail = 0x7f0a0137;
    public static final int brief_level_1 = 0x7f0a01dc;
    public static final int brief_level_2 = 0x7f0a01dd;
    public static final int brief_level_3 = 0x7f0a01de;
    public static final int btn_call_10086 = 0x7f0a00f2;
    public static final int btn_call_10086_link = 0x7f0a00f3;
    public static final int bus = 0x7f0a0047;
    public static final int bus_btn = 0x7f0a0173;
    public static final int bus_line = 0x7f0a0042;
    public static final int bus_line_unavailable = 0x7f0a0065;
    public static final int bus_notice_tip = 0x7f0a00ff;
    public static final int bus_station = 0x7f0a0043;
    public static final int bus_station_unavailable = 0x7f0a0066;
    public static final int bus_transfer = 0x7f0a005a;
    public static final int bycicle_btn = 0x7f0a0176;
    public static final int cal = 0x7f0a01ce;
    public static final int call_warning = 0x7f0a00bb;
    /**
     * cancel, cancel_care, cancel_fav, cancel_favorite and cancel_ok are five distinct resources.
     * A shared prefix does not link them. Because every constant has type int, passing one where
     * another was meant still compiles and only shows the wrong text at run time.
     */
    public static final int cancel = 0x7f0a009e;
    public static final int cancel_care = 0x7f0a012f;
    public static final int cancel_fav = 0x7f0a0051;
    public static final int cancel_favorite = 0x7f0a012d;
    /**
     * line_watch at 0x005f and cancel_line_watch at 0x0060 are adjacent, and line_notice at 0x0061
     * and cancel_line_notice at 0x0062 follow straight after. Each set-and-cancel pair therefore
     * sits side by side in entry order.
     */
    public static final int cancel_line_notice = 0x7f0a0062;
    public static final int cancel_line_watch = 0x7f0a0060;
    public static final int cancel_ok = 0x7f0a0131;
    public static final int care_fail = 0x7f0a0130;
    public static final int choose_poi = 0x7f0a006d;
    public static final int choose_position = 0x7f0a0081;
    public static final int click_for_login = 0x7f0a00f6;
    public static final int click_for_register = 0x7f0a00f5;
    public static final int click_to_set = 0x7f0a014a;
    /**
     * Each name in this run copies a dotted class path with the dots turned into underscores. The
     * values fill entries 0x0004 through 0x0032 with no gaps, 47 constants in all. The names are
     * plain identifiers, so renaming or moving a class does not rename its constant, and the two
     * can drift apart without any compile error.
     */
    public static final int com_android_suzhoumap_ui_NavigateActivity = 0x7f0a000c;
    public static final int com_android_suzhoumap_ui_SplashActivity = 0x7f0a0004;
    public static final int com_android_suzhoumap_ui_around_AroundActivity = 0x7f0a0008;
    public static final int com_android_suzhoumap_ui_around_AroundDetailActivity = 0x7f0a000a;
    public static final int com_android_suzhoumap_ui_around_AroundMapActivity = 0x7f0a0009;
    public static final int com_android_suzhoumap_ui_bike_BikeActivity = 0x7f0a0005;
    public static final int com_android_suzhoumap_ui_bike_BikeCardMapActivity = 0x7f0a0007;
    public static final int com_android_suzhoumap_ui_bike_BikeRentMapActivity = 0x7f0a0006;
    public static final int com_android_suzhoumap_ui_bike_CardFlowActivity = 0x7f0a000b;
    public static final int com_android_suzhoumap_ui_bus_BusActivity = 0x7f0a000e;
    public static final int com_android_suzhoumap_ui_bus_line_LineActivity = 0x7f0a000f;
    public static final int com_android_suzhoumap_ui_bus_line_LineMapActivity = 0x7f0a0010;
    public static final int com_android_suzhoumap_ui_bus_station_NearbyStationMapActivity = 0x7f0a0012;
    public static final int com_android_suzhoumap_ui_bus_station_StationActivity = 0x7f0a0011;
    public static final int com_android_suzhoumap_ui_bus_transfer_TransferActivity = 0x7f0a0014;
    public static final int com_android_suzhoumap_ui_bus_transfer_TransferMapActivity = 0x7f0a0015;
    public static final int com_android_suzhoumap_ui_hi_taxi_activity_TaxiHelperActivity = 0x7f0a0018;
    public static final int com_android_suzhoumap_ui_hi_taxi_activity_TaxiLocationActivity = 0x7f0a0020;
    public static final int com_android_suzhoumap_ui_hi_taxi_activity_TaxiOrderConfirmActivity = 0x7f0a0019;
    public static final int com_android_suzhoumap_ui_hi_taxi_activity_TaxiOrderFinishActivity = 0x7f0a001c;
    public static final int com_android_suzhoumap_ui_hi_taxi_activity_TaxiOrderResponseActivity = 0x7f0a001b;
    public static final int com_android_suzhoumap_ui_hi_taxi_activity_TaxiOrderWaitingActivity = 0x7f0a001a;
    public static final int com_android_suzhoumap_ui_hi_taxi_activity_TaxiSearchActivity = 0x7f0a0017;
    public static final int com_android_suzhoumap_ui_hi_taxi_activity_TaxiSearchMapActivity = 0x7f0a001f;
    public static final int com_android_suzhoumap_ui_hi_taxi_activity_UserFindPswActivity = 0x7f0a0022;
    public static final int com_android_suzhoumap_ui_hi_taxi_activity_UserInfoCompleteActivity = 0x7f0a0021;
    public static final int com_android_suzhoumap_ui_hi_taxi_activity_UserLoginActivity = 0x7f0a001d;
    public static final int com_android_suzhoumap_ui_hi_taxi_activity_UserRegisterActivity = 0x7f0a001e;
    public static final int com_android_suzhoumap_ui_main_SlidingMainActivity = 0x7f0a000d;
    public static final int com_android_suzhoumap_ui_menu_aboutus_AboutUsActivity = 0x7f0a0028;
    public static final int com_android_suzhoumap_ui_menu_appshare_AppSharesActivity = 0x7f0a002d;
    public static final int com_android_suzhoumap_ui_menu_favorite_MyFavoriteActivity = 0x7f0a0025;
    public static final int com_android_suzhoumap_ui_menu_feedback_FeedBackActivity = 0x7f0a002e;
    public static final int com_android_suzhoumap_ui_menu_help_HelpActivity = 0x7f0a0029;
    public static final int com_android_suzhoumap_ui_menu_normalstation_MyNormalStationActivity = 0x7f0a002a;
    public static final int com_android_suzhoumap_ui_menu_normalstation_MyNormalStationMapActivity = 0x7f0a002c;
    public static final int com_android_suzhoumap_ui_menu_normalstation_MyNormalStationSettingActivity = 0x7f0a002b;
    public static final int com_android_suzhoumap_ui_menu_orderform_MyOrderFormActivity = 0x7f0a0026;
    public static final int com_android_suzhoumap_ui_menu_orderform_MyOrderFormDetailActivity = 0x7f0a0027;
    public static final int com_android_suzhoumap_ui_menu_remind_MyRemindActivity = 0x7f0a0023;
    public static final int com_android_suzhoumap_ui_menu_remind_MyRemindSettingActivity = 0x7f0a0024;
    public static final int com_android_suzhoumap_ui_metro_MetroAllLineActivity = 0x7f0a002f;
    public static final int com_android_suzhoumap_ui_metro_MetroAllStationActivity = 0x7f0a0031;
    public static final int com_android_suzhoumap_ui_metro_MetroExitActivity = 0x7f0a0032;
    public static final int com_android_suzhoumap_ui_metro_MetroLineMapActivity = 0x7f0a0030;
    public static final int com_android_suzhoumap_ui_poi_ChoosePoiActivity = 0x7f0a0016;
    public static final int com_android_suzhoumap_ui_poi_PoiMapActivity = 0x7f0a0013;
    public static final int complete_info = 0x7f0a00a3;
    public static final int confirm = 0x7f0a009d;
    public static final int confirm_new_password = 0x7f0a00cb;
    public static final int copy_right = 0x7f0a0167;
    public static final int create_count = 0x7f0a00d1;
    public static final int data_brief = 0x7f0a01d8;
    public static final int day = 0x7f0a01df;
    public static final int delete_fail = 0x7f0a013f;
    public static final int delete_fav_bike = 0x7f0a01f6;
    public static final int delete_fav_line = 0x7f0a01f5;
    public static final int delete_ok = 0x7f0a013e;
    public static final int delete_peccancy = 0x7f0a01f7;
    public static final int deleteing = 0x7f0a013d;
    public static final int detail_movement_data = 0x7f0a01d9;
    public static final int dial_within_x = 0x7f0a00e8;
    /**
     * dialog_update_title, dialog_update_message, dialog_update_positive_btn and
     * dialog_update_negative_btn take entries 0x0039 to 0x003c in that order, and dialog_title
     * follows at 0x003d. The GPS and wifi dialog constants form their own run from 0x0070
     * (dialog_open_gps_txt) to 0x0073 (dialog_open_wifi_in_setting).
     */
    public static final int dialog_open_gps_in_setting = 0x7f0a0072;
    public static final int dialog_open_gps_title = 0x7f0a0071;
    public static final int dialog_open_gps_txt = 0x7f0a0070;
    public static final int dialog_open_wifi_in_setting = 0x7f0a0073;
    public static final int dialog_title = 0x7f0a003d;
    public static final int dialog_update_message = 0x7f0a003a;
    public static final int dialog_update_negative_btn = 0x7f0a003c;
    public static final int dialog_update_positive_btn = 0x7f0a003b;
    public static final int dialog_update_title = 0x7f0a0039;
    public static final int dis = 0x7f0a01cf;
    public static final int distance_error = 0x7f0a0125;
    public static final int douban = 0x7f0a01a6;
    public static final int download_faield = 0x7f0a01b9;
    public static final int driver_name = 0x7f0a0139;
    public static final int driver_on_the_way = 0x7f0a00b0;
    public static final int driver_phone = 0x7f0a013a;
    public static final int dropbox = 0x7f0a01b0;
    public static final int email = 0x7f0a01a1;
    public static final int end_hi_taxi_tip = 0x7f0a014f;
    public static final int evernote = 0x7f0a01a8;
    public static final int exist = 0x7f0a0041;
    public static final int exist_tip = 0x7f0a0103;
    public static final int facebook = 0x7f0a019d;
    public static final int failed_to_start_incentive_page = 0x7f0a01b8;
    public static final int fav_line = 0x7f0a004f;
    public static final int fav_station = 0x7f0a0050;
    public static final int favorite_record = 0x7f0a0049;
    public static final int favorite_success = 0x7f0a00cc;
    public static final int fe_time = 0x7f0a0054;
    public static final int feedback = 0x7f0a0158;
    public static final int feedback_failure = 0x7f0a015e;
    public static final int feedback_ok = 0x7f0a015d;
    public static final int feedback_phone = 0x7f0a015a;
    /**
     * female and male (0x00c7 and 0x00c6) form one pair, registe_female and registe_male (0x00f8
     * and 0x00f9) another, and gentleman and lady (0x0094 and 0x0095) a third. Each pair resolves
     * on its own, so editing the text behind one pair leaves the other two unchanged.
     */
    public static final int female = 0x7f0a00c7;
    public static final int feture_spot = 0x7f0a0186;
    public static final int find_cmpwd = 0x7f0a00eb;
    public static final int find_cmpwd1 = 0x7f0a00ec;
    public static final int find_ok = 0x7f0a00f4;
    public static final int find_pwd = 0x7f0a00e9;
    public static final int find_pwd_title = 0x7f0a00ea;
    /**
     * If a value here stops matching the resource table, Resources.getString throws
     * Resources.NotFoundException for an ID that has no entry. An ID that now points at some other
     * entry returns that other text with no error at all.
     */
    public static final int finish = 0x7f0a01bd;
    public static final int finish_order = 0x7f0a00af;
    public static final int first_metro = 0x7f0a01f2;
    public static final int flickr = 0x7f0a01ae;
    public static final int forget_pswd = 0x7f0a0085;
    public static final int four_s = 0x7f0a018a;
    public static final int foursquare = 0x7f0a01ab;
    /**
     * The lowercase weekday constants are a second, separate set at entries 0x01e3 through 0x01e9,
     * again consecutive from monday to sunday. They do not alias the capitalised set at 0x011a to
     * 0x0120, so friday (0x01e7) and Friday (0x011e) select different resources.
     */
    public static final int friday = 0x7f0a01e7;
    /**
     * Like every field here, ga_trackingId holds a resource ID, 0x7f0a0003, and not the stored
     * value itself. Code that needs the text must resolve it through getString before passing it
     * on.
     */
    public static final int ga_trackingId = 0x7f0a0003;
    public static final int gaea = 0x7f0a0036;
    public static final int gaea_company = 0x7f0a0037;
    public static final int gas_station = 0x7f0a0185;
    public static final int gentleman = 0x7f0a0094;
    public static final int get_validate = 0x7f0a00fc;
    /**
     * The fields ending in _client_inavailable take one contiguous run, 0x0191 to 0x0196. The
     * shorter fields with the same leading names lie elsewhere, from 0x0197 upward, so the two
     * kinds are never adjacent in entry order.
     */
    public static final int google_plus_client_inavailable = 0x7f0a0192;
    public static final int googleplus = 0x7f0a01aa;
    public static final int gps_set = 0x7f0a018c;
    public static final int guide = 0x7f0a0157;
    public static final int have_waiting_for = 0x7f0a009f;
    public static final int help = 0x7f0a0154;
    public static final int help_a = 0x7f0a0156;
    public static final int help_q = 0x7f0a0155;
    public static final int hi_taxi = 0x7f0a0075;
    public static final int history_search = 0x7f0a0048;
    public static final int hot_activity = 0x7f0a00de;
    public static final int in_getting = 0x7f0a0096;
    public static final int incentive_title = 0x7f0a01b7;
    public static final int input_invitation_code = 0x7f0a0092;
    public static final int input_mobile_phone = 0x7f0a0087;
    public static final int input_name = 0x7f0a0091;
    /**
     * Fields are matched by exact spelling, so input_passowrd and input_passowrd_10086 are the
     * identifiers callers must write. Renaming one means updating every reference and the resource
     * it names at the same time, or the build or the lookup breaks.
     */
    public static final int input_passowrd = 0x7f0a008a;
    public static final int input_passowrd_10086 = 0x7f0a0089;
    public static final int input_password_again = 0x7f0a008b;
    public static final int input_phone = 0x7f0a0088;
    public static final int input_user_name = 0x7f0a0086;
    public static final int input_validation = 0x7f0a0093;
    public static final int instagram = 0x7f0a01b2;
    public static final int instagram_client_inavailable = 0x7f0a0195;
    public static final int invitation_code = 0x7f0a00cf;
    public static final int is_newest_version = 0x7f0a0162;
    public static final int kaixin = 0x7f0a01a0;
    public static final int keep_waiting = 0x7f0a00ba;
    public static final int lady = 0x7f0a0095;
    public static final int lai_fu_bi = 0x7f0a00c0;
    public static final int least_times = 0x7f0a0059;
    public static final int least_walk = 0x7f0a0058;
    public static final int line = 0x7f0a0055;
    public static final int line_hint = 0x7f0a004d;
    public static final int line_notice = 0x7f0a0061;
    public static final int line_watch = 0x7f0a005f;
    public static final int linkedin = 0x7f0a01a9;
    public static final int list_friends = 0x7f0a01c5;
    /**
     * loading, refresh, refreshing, removing and searching fill entries 0x0169 through 0x016d, one
     * after another. In this case alphabetical order and entry order happen to agree.
     */
    public static final int loading = 0x7f0a0169;
    public static final int local_network_illegal = 0x7f0a003f;
    public static final int local_time_illegal = 0x7f0a003e;
    public static final int locate_address_error = 0x7f0a005d;
    public static final int locate_error = 0x7f0a005e;
    public static final int locate_ing = 0x7f0a005c;
    public static final int login = 0x7f0a008d;
    public static final int login_failure = 0x7f0a00e3;
    public static final int login_im = 0x7f0a008e;
    public static final int login_ok = 0x7f0a00e2;
    public static final int login_progress = 0x7f0a00e1;
    public static final int login_reminder = 0x7f0a00db;
    public static final int lottery_detail = 0x7f0a00cd;
    public static final int make_phone = 0x7f0a00b8;
    public static final int male = 0x7f0a00c6;
    public static final int max_feed = 0x7f0a0159;
    /**
     * The metro constants fill 0x017a to 0x0181 in this entry order: metro, metro_around_bus,
     * metro_bus_station, metro_bike_out, metro_bike_in, metro_map, metro_weekday and
     * metro_weekend. The listing shows metro_bike_in before metro_bike_out, but their entries run
     * the other way.
     */
    public static final int metro = 0x7f0a017a;
    public static final int metro_around_bus = 0x7f0a017b;
    public static final int metro_bike_in = 0x7f0a017e;
    public static final int metro_bike_out = 0x7f0a017d;
    public static final int metro_bus_station = 0x7f0a017c;
    public static final int metro_map = 0x7f0a017f;
    public static final int metro_weekday = 0x7f0a0180;
    public static final int metro_weekend = 0x7f0a0181;
    public static final int min_trasfer = 0x7f0a0057;
    public static final int mingdao = 0x7f0a01b5;
    public static final int mingdao_share_content = 0x7f0a01bb;
    public static final int mobile_home = 0x7f0a0184;
    public static final int modify_name = 0x7f0a00c8;
    public static final int modify_numberplate_title = 0x7f0a0171;
    public static final int modify_pass = 0x7f0a00c5;
    public static final int monday = 0x7f0a01e3;
    public static final int month = 0x7f0a01e0;
    public static final int month_movement_data = 0x7f0a01db;
    public static final int more = 0x7f0a0151;
    /**
     * move_time, move_distance, move_calorie and move_kcal are 0x01d4 to 0x01d7. data_brief,
     * detail_movement_data, seven_movement_data and month_movement_data continue at 0x01d8 to
     * 0x01db, and brief_level_1 to brief_level_3 follow at 0x01dc to 0x01de.
     */
    public static final int move_calorie = 0x7f0a01d6;
    public static final int move_distance = 0x7f0a01d5;
    public static final int move_kcal = 0x7f0a01d7;
    public static final int move_time = 0x7f0a01d4;
    public static final int multi_share = 0x7f0a01c1;
    public static final int my_book = 0x7f0a0134;
    public static final int my_book_details = 0x7f0a0138;
    public static final int my_care = 0x7f0a012e;
    public static final int my_f_place = 0x7f0a0140;
    public static final int my_f_place_inner = 0x7f0a0141;
    public static final int my_favorite = 0x7f0a012b;
    public static final int my_favorite_title = 0x7f0a012c;
    public static final int my_phone = 0x7f0a009c;
    public static final int my_remind = 0x7f0a0114;
    public static final int my_remind_delete = 0x7f0a0109;
    public static final int my_remind_modify = 0x7f0a0108;
    public static final int my_remind_title = 0x7f0a0115;
    public static final int name_of_driver = 0x7f0a0097;
    public static final int nearby = 0x7f0a0076;
    public static final int nearby_station = 0x7f0a0046;
    public static final int net_loading_faliure = 0x7f0a0063;
    public static final int neteasemicroblog = 0x7f0a01a5;
    public static final int new_password = 0x7f0a00ca;
    public static final int new_taxi_order_boardcast = 0x7f0a00a7;
    public static final int no_station = 0x7f0a0132;
    public static final int no_tip_anymore = 0x7f0a0074;
    public static final int normal = 0x7f0a0104;
    public static final int normal_modify = 0x7f0a0105;
    public static final int normal_set = 0x7f0a0106;
    public static final int normal_taxi_info = 0x7f0a00b4;
    public static final int not_through_station = 0x7f0a0133;
    public static final int numzero = 0x7f0a01d3;
    public static final int old_password = 0x7f0a00c9;
    public static final int order_detail = 0x7f0a0135;
    public static final int other_position = 0x7f0a0082;
    public static final int other_station = 0x7f0a01f1;
    public static final int parking_lot = 0x7f0a0187;
    public static final int peccancy_record_title = 0x7f0a0172;
    public static final int peccancy_title = 0x7f0a016f;
    public static final int phone_bill = 0x7f0a00ce;
    public static final int phone_number = 0x7f0a00bc;
    public static final int phone_of_driver = 0x7f0a0098;
    public static final int pinterest = 0x7f0a01ad;
    public static final int pinterest_client_inavailable = 0x7f0a0194;
    public static final int please_wait_patiently = 0x7f0a00b1;
    public static final int press_again_exit = 0x7f0a0038;
    public static final int pull_to_refresh = 0x7f0a01c7;
    public static final int push_service = 0x7f0a018b;
    public static final int qq = 0x7f0a01ac;
    public static final int qq_client_inavailable = 0x7f0a0193;
    public static final int query = 0x7f0a0045;
    public static final int qzone = 0x7f0a0199;
    public static final int redial = 0x7f0a00b9;
    public static final int refresh = 0x7f0a016a;
    public static final int refreshing = 0x7f0a016b;
    public static final int refreshing_taxi = 0x7f0a006f;
    /**
     * The registe_* entries run from 0x00f7 to 0x00fe, with get_validate at 0x00fc between them.
     * The register_* entries run from 0x00d2 to 0x00da. One letter of difference selects a
     * different group, and an int from the wrong group still compiles.
     */
    public static final int registe_female = 0x7f0a00f8;
    public static final int registe_male = 0x7f0a00f9;
    public static final int registe_name = 0x7f0a00f7;
    public static final int registe_new_pwd = 0x7f0a00fe;
    public static final int registe_pwd = 0x7f0a00fd;
    public static final int registe_tel = 0x7f0a00fa;
    public static final int registe_validate = 0x7f0a00fb;
    public static final int register = 0x7f0a008c;
    public static final int register_im = 0x7f0a008f;
    public static final int register_input_invitation_code = 0x7f0a00d9;
    public static final int register_input_user_name = 0x7f0a00d8;
    public static final int register_input_user_password = 0x7f0a00d6;
    public static final int register_invitation_code = 0x7f0a00da;
    public static final int register_next_step = 0x7f0a00d4;
    public static final int register_user_name = 0x7f0a00d7;
    public static final int register_user_password = 0x7f0a00d5;
    public static final int register_user_phone = 0x7f0a00d2;
    public static final int register_user_validation = 0x7f0a00d3;
    public static final int release_to_refresh = 0x7f0a01c8;
    public static final int remain_station = 0x7f0a0056;
    /**
     * The remind_* constants are spread over 0x0107 to 0x012a, with other fields in between. For
     * example, my_remind_modify (0x0108) and my_remind_delete (0x0109) sit between
     * remind_query_fail (0x0107) and remind_delete_ok (0x010a). remind_periodicity at 0x0119 is
     * followed directly by Monday at 0x011a, and remind_time at 0x0121 follows Sunday.
     */
    public static final int remind_DB_fail = 0x7f0a0129;
    public static final int remind_delete_fail = 0x7f0a010b;
    public static final int remind_delete_ok = 0x7f0a010a;
    public static final int remind_distance = 0x7f0a0122;
    public static final int remind_fill_out = 0x7f0a012a;
    public static final int remind_first = 0x7f0a0123;
    public static final int remind_insert_ok = 0x7f0a010e;
    public static final int remind_is_exist = 0x7f0a010d;
    public static final int remind_line = 0x7f0a0118;
    public static final int remind_not_exist = 0x7f0a010c;
    public static final int remind_open_OK = 0x7f0a0111;
    public static final int remind_open_fail = 0x7f0a0112;
    public static final int remind_open_title_info = 0x7f0a0113;
    public static final int remind_periodicity = 0x7f0a0119;
    public static final int remind_query_fail = 0x7f0a0107;
    public static final int remind_save = 0x7f0a0126;
    public static final int remind_saving = 0x7f0a0127;
    public static final int remind_setting = 0x7f0a0116;
    public static final int remind_station = 0x7f0a0117;
    public static final int remind_then = 0x7f0a0124;
    public static final int remind_time = 0x7f0a0121;
    public static final int remind_unlogin = 0x7f0a0128;
    public static final int remind_update_failure = 0x7f0a0110;
    public static final int remind_update_ok = 0x7f0a010f;
    public static final int removing = 0x7f0a016c;
    public static final int renren = 0x7f0a019f;
    public static final int saturday = 0x7f0a01e8;
    public static final int search_btn = 0x7f0a014b;
    public static final int search_faliure = 0x7f0a014c;
    public static final int search_map = 0x7f0a014d;
    public static final int searching = 0x7f0a016d;
    public static final int searching_poi = 0x7f0a006e;
    public static final int second_metro = 0x7f0a01f3;
    public static final int select_one_plat_at_least = 0x7f0a01c4;
    public static final int send_feedback = 0x7f0a015b;
    public static final int sending_feedback = 0x7f0a015c;
    /**
     * set_home at 0x0142 and set_compeny_school at 0x0143 come first. set_place_three,
     * set_place_four and set_place_five follow at 0x0144, 0x0145 and 0x0146, then
     * set_normal_address, set_home_address and set_companyschool_address at 0x0147 to 0x0149.
     * click_to_set closes the run at 0x014a.
     */
    public static final int set_companyschool_address = 0x7f0a0149;
    public static final int set_compeny_school = 0x7f0a0143;
    public static final int set_home = 0x7f0a0142;
    public static final int set_home_address = 0x7f0a0148;
    public static final int set_my_place = 0x7f0a014e;
    public static final int set_normal_address = 0x7f0a0147;
    public static final int set_place_five = 0x7f0a0146;
    public static final int set_place_four = 0x7f0a0145;
    public static final int set_place_three = 0x7f0a0144;
    public static final int setting = 0x7f0a0040;
    public static final int seven_movement_data = 0x7f0a01da;
    /**
     * The sharing constants run from finish at 0x01bd through sharing, share_to, share,
     * multi_share, share_completed, share_canceled, select_one_plat_at_least and list_friends to
     * share_failed at 0x01c6. In this listing they are scattered alphabetically across the file.
     */
    public static final int share = 0x7f0a01c0;
    public static final int share_app = 0x7f0a0153;
    public static final int share_canceled = 0x7f0a01c3;
    public static final int share_completed = 0x7f0a01c2;
    public static final int share_failed = 0x7f0a01c6;
    public static final int share_to = 0x7f0a01bf;
    public static final int share_to_friend = 0x7f0a0152;
    public static final int share_to_mingdao = 0x7f0a01bc;
    public static final int share_to_qzone = 0x7f0a01b6;
    public static final int sharing = 0x7f0a01be;
    public static final int shortmessage = 0x7f0a01a2;
    public static final int sign_in = 0x7f0a00bd;
    public static final int sign_in_number = 0x7f0a00c2;
    public static final int sign_remind = 0x7f0a00d0;
    public static final int sinaweibo = 0x7f0a0197;
    public static final int social_share_fail = 0x7f0a0101;
    public static final int social_share_success = 0x7f0a0100;
    public static final int sohumicroblog = 0x7f0a01a3;
    public static final int sohusuishenkan = 0x7f0a01a4;
    public static final int special_taxi_info = 0x7f0a00b5;
    public static final int start = 0x7f0a01d0;
    public static final int start_location = 0x7f0a013c;
    public static final int start_time = 0x7f0a013b;
    public static final int station = 0x7f0a0053;
    public static final int station_hint = 0x7f0a004e;
    public static final int station_map = 0x7f0a006c;
    public static final int station_nearby = 0x7f0a004a;
    public static final int step = 0x7f0a01cd;
    public static final int step_str = 0x7f0a01cc;
    public static final int stop = 0x7f0a01d1;
    public static final int str_share = 0x7f0a0102;
    public static final int subway_btn = 0x7f0a0175;
    public static final int sunday = 0x7f0a01e9;
    public static final int take_taxi_type = 0x7f0a009a;
    /**
     * taxi_normal (0x0079) and taxi_special (0x007a) form one pair, taxi_map_normal_taxi and
     * taxi_map_special_taxi (0x00a0 and 0x00a1) a second, and normal_taxi_info and
     * special_taxi_info (0x00b4 and 0x00b5) a third. Each pair is a separate set of resources.
     */
    public static final int taxi = 0x7f0a0077;
    public static final int taxi_already_contact = 0x7f0a00ad;
    public static final int taxi_btn = 0x7f0a0174;
    public static final int taxi_contact_tips = 0x7f0a00b3;
    public static final int taxi_contact_with_driver = 0x7f0a00ac;
    public static final int taxi_guide = 0x7f0a00aa;
    public static final int taxi_info = 0x7f0a0099;
    public static final int taxi_location = 0x7f0a00b2;
    public static final int taxi_map_normal_taxi = 0x7f0a00a0;
    public static final int taxi_map_special_taxi = 0x7f0a00a1;
    public static final int taxi_me_here = 0x7f0a00a2;
    public static final int taxi_normal = 0x7f0a0079;
    public static final int taxi_order_boardcast = 0x7f0a00a6;
    public static final int taxi_order_cancle = 0x7f0a00a8;
    public static final int taxi_order_confirm = 0x7f0a00a5;
    public static final int taxi_poi_choose_tip = 0x7f0a0150;
    public static final int taxi_procedure = 0x7f0a00ab;
    public static final int taxi_relocation = 0x7f0a0080;
    public static final int taxi_special = 0x7f0a007a;
    public static final int taxi_station = 0x7f0a0188;
    public static final int taxi_submit_order = 0x7f0a00a4;
    public static final int taxi_tip = 0x7f0a007d;
    public static final int taxi_tip2 = 0x7f0a007e;
    public static final int taxi_tip_detail = 0x7f0a007f;
    public static final int taxi_unit = 0x7f0a0078;
    public static final int taxi_waiting_indecate = 0x7f0a00a9;
    public static final int taxi_waiting_tip = 0x7f0a00b6;
    public static final int telephone_fare = 0x7f0a00c1;
    public static final int tell_my_position = 0x7f0a007c;
    public static final int tencentweibo = 0x7f0a0198;
    public static final int thursday = 0x7f0a01e6;
    public static final int title_advert = 0x7f0a0179;
    /**
     * toolTipTitle, toolTipDescription and toolTipAddress are entries 0x0000, 0x0001 and 0x0002,
     * the lowest in the class. The alphabetical listing shows them in reverse order. An entry
     * index of zero still yields the full value 0x7f0a0000, so no constant here equals 0.
     */
    public static final int toolTipAddress = 0x7f0a0002;
    public static final int toolTipDescription = 0x7f0a0001;
    public static final int toolTipTitle = 0x7f0a0000;
    public static final int touch = 0x7f0a0166;
    public static final int track_taxi = 0x7f0a00ae;
    public static final int transfer = 0x7f0a0044;
    public static final int transfer_btn = 0x7f0a0177;
    /**
     * transfer_distance_to_small, transfer_no_plan, transfer_no_start_poi and transfer_no_end_poi
     * are consecutive at 0x0067 to 0x006a. The start and end hints sit much lower, at 0x004b and
     * 0x004c, next to line_hint and station_hint at 0x004d and 0x004e.
     */
    public static final int transfer_distance_to_small = 0x7f0a0067;
    public static final int transfer_end_hint = 0x7f0a004c;
    public static final int transfer_map = 0x7f0a006b;
    public static final int transfer_no_end_poi = 0x7f0a006a;
    public static final int transfer_no_plan = 0x7f0a0068;
    public static final int transfer_no_start_poi = 0x7f0a0069;
    public static final int transfer_plan = 0x7f0a005b;
    public static final int transfer_start_hint = 0x7f0a004b;
    public static final int tuesday = 0x7f0a01e4;
    public static final int tumblr = 0x7f0a01af;
    public static final int twitter = 0x7f0a019e;
    /**
     * This prefixed block covers entries 0x01f8 through 0x021b, the highest values in the class.
     * Its last member, at 0x021b, is the largest value here. The contact-key variants at 0x020f to
     * 0x0212 are separate entries from the contact ones at 0x0209 to 0x020c, and the two sets list
     * their members in the same order.
     */
    public static final int umeng_fb_back = 0x7f0a01f9;
    public static final int umeng_fb_change_contact_title = 0x7f0a01fc;
    public static final int umeng_fb_contact_email = 0x7f0a020a;
    public static final int umeng_fb_contact_info = 0x7f0a01fd;
    public static final int umeng_fb_contact_info_hint = 0x7f0a01f8;
    public static final int umeng_fb_contact_key_email = 0x7f0a0210;
    public static final int umeng_fb_contact_key_other = 0x7f0a0212;
    public static final int umeng_fb_contact_key_phone = 0x7f0a0211;
    public static final int umeng_fb_contact_key_qq = 0x7f0a020f;
    public static final int umeng_fb_contact_other = 0x7f0a020c;
    public static final int umeng_fb_contact_phone = 0x7f0a020b;
    public static final int umeng_fb_contact_qq = 0x7f0a0209;
    public static final int umeng_fb_contact_save = 0x7f0a0204;
    public static final int umeng_fb_count_down = 0x7f0a0218;
    public static final int umeng_fb_feedback = 0x7f0a0203;
    public static final int umeng_fb_no_record_permission = 0x7f0a021a;
    public static final int umeng_fb_notification_content_formatter_multiple_msg = 0x7f0a0202;
    public static final int umeng_fb_notification_content_formatter_single_msg = 0x7f0a0201;
    public static final int umeng_fb_notification_ticker_text = 0x7f0a0200;
    public static final int umeng_fb_please_select_picture = 0x7f0a021b;
    public static final int umeng_fb_press_speech = 0x7f0a0213;
    public static final int umeng_fb_record_fail = 0x7f0a0219;
    public static final int umeng_fb_record_time_short = 0x7f0a0217;
    public static final int umeng_fb_release_cancel = 0x7f0a0215;
    public static final int umeng_fb_release_send = 0x7f0a0214;
    public static final int umeng_fb_reply_content_default = 0x7f0a01ff;
    public static final int umeng_fb_send = 0x7f0a01fe;
    public static final int umeng_fb_send_fail = 0x7f0a020d;
    public static final int umeng_fb_sending = 0x7f0a020e;
    public static final int umeng_fb_slide_up_cancel = 0x7f0a0216;
    public static final int umeng_fb_time_minutes_ago = 0x7f0a0206;
    public static final int umeng_fb_time_pre_year_format = 0x7f0a0208;
    public static final int umeng_fb_time_right_now = 0x7f0a0205;
    public static final int umeng_fb_time_this_year_format = 0x7f0a0207;
    public static final int umeng_fb_title = 0x7f0a01fa;
    public static final int umeng_fb_write_contact_title = 0x7f0a01fb;
    public static final int unknow = 0x7f0a007b;
    /**
     * login_progress, login_ok and login_failure are 0x00e1 to 0x00e3. The unlogin counterparts
     * continue at 0x00e4 to 0x00e7 in the order unlogin, progress, ok, failure. The two sets
     * differ only by the un prefix, so swapping one for the other compiles and shows the other
     * message.
     */
    public static final int unlogin = 0x7f0a00e4;
    public static final int unlogin_failure = 0x7f0a00e7;
    public static final int unlogin_ok = 0x7f0a00e6;
    public static final int unlogin_progress = 0x7f0a00e5;
    /**
     * update, update_now and update_checking (0x015f to 0x0161) are distinct from the
     * dialog_update_* entries at 0x0039 to 0x003c and from app_upgrade_tip at 0x018d. Nothing in
     * this class ties these groups together.
     */
    public static final int update = 0x7f0a015f;
    public static final int update_checking = 0x7f0a0161;
    public static final int update_now = 0x7f0a0160;
    public static final int user = 0x7f0a00dc;
    public static final int user_center = 0x7f0a00dd;
    public static final int user_cm_one_txt = 0x7f0a00f0;
    public static final int user_cm_phone1_txt = 0x7f0a00ed;
    public static final int user_cm_phone2_txt = 0x7f0a00ee;
    public static final int user_cm_phone2_txt_txt = 0x7f0a00ef;
    public static final int user_cm_two_txt = 0x7f0a00f1;
    public static final int user_login = 0x7f0a0090;
    public static final int user_name = 0x7f0a00c3;
    public static final int user_sex = 0x7f0a00c4;
    public static final int value = 0x7f0a01d2;
    /**
     * version_code and version_name hold the IDs 0x7f0a0034 and 0x7f0a0035 of string resources,
     * not a numeric version. Comparing version_code with a version number compares against
     * 2131361844.
     */
    public static final int version_code = 0x7f0a0034;
    public static final int version_name = 0x7f0a0035;
    public static final int view_map = 0x7f0a0052;
    public static final int vkontakte = 0x7f0a01b1;
    public static final int wait_too_long_tip = 0x7f0a00b7;
    public static final int wap = 0x7f0a0165;
    public static final int website = 0x7f0a018f;
    public static final int wechat = 0x7f0a019a;
    public static final int wechat_client_inavailable = 0x7f0a0191;
    public static final int wechatfavorite = 0x7f0a019c;
    public static final int wechatmoments = 0x7f0a019b;
    public static final int wednesday = 0x7f0a01e5;
    public static final int week = 0x7f0a01e1;
    public static final int weibo_oauth_regiseter = 0x7f0a018e;
    public static final int weibo_upload_content = 0x7f0a0190;
    /**
     * The header hints take 0x01ea to 0x01ed, in the entry order normal, ready, loading,
     * last_time, and the footer hints take 0x01ee and 0x01ef. The pull_to_refresh and
     * release_to_refresh pair at 0x01c7 and 0x01c8 is a separate set.
     */
    public static final int xlistview_footer_hint_normal = 0x7f0a01ee;
    public static final int xlistview_footer_hint_ready = 0x7f0a01ef;
    public static final int xlistview_header_hint_loading = 0x7f0a01ec;
    public static final int xlistview_header_hint_normal = 0x7f0a01ea;
    public static final int xlistview_header_hint_ready = 0x7f0a01eb;
    public static final int xlistview_header_last_time = 0x7f0a01ed;
    /**
     * day, month, week and year are 0x01df, 0x01e0, 0x01e1 and 0x01e2, so year sits directly
     * before monday at 0x01e3, with the lowercase weekdays following in order.
     */
    public static final int year = 0x7f0a01e2;
    public static final int yixin = 0x7f0a01b3;
    public static final int yixin_client_inavailable = 0x7f0a0196;
    public static final int yixinmoments = 0x7f0a01b4;
    public static final int youdao = 0x7f0a01a7;
}
