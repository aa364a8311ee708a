/*
 * Gives each color resource name its int ID, with type byte 0x09, for calls such as
 * Resources.getColor. An ID is a lookup key, not an ARGB value: passing black (0x7f090000)
 * straight to a method that takes a color int would use the ID's bits as the color instead of the
 * resource's value. The 107 constants cover entries 0x0000 through 0x006a once each.
 */
package com.android.suzhoumap;

public final class R$color {
	/**
	 * backColor is entry 0x0004 yet comes first, because the listing runs mostly by name; the IDs
	 * therefore jump around, and base_bg next is 0x002a.
	 */
	public static final int backColor = 0x7f090004;
	public static final int base_bg = 0x7f09002a;
	public static final int base_sp_line = 0x7f09002b;
	/**
	 * The bg_ entries are spread from 0x002c to 0x0057. No ID is shared, so two names never
	 * resolve to the same color entry, even if their values in the resources match.
	 */
	public static final int bg_callcar = 0x7f09004e;
	public static final int bg_checknameadapter = 0x7f090051;
	public static final int bg_checknameadapter_back = 0x7f090053;
	public static final int bg_city = 0x7f090038;
	public static final int bg_lotterydetail_item_laifubi_color = 0x7f090057;
	public static final int bg_lotterydetail_item_other_color = 0x7f090056;
	public static final int bg_my_location_press = 0x7f09002c;
	public static final int bg_overdue_ticket = 0x7f090050;
	public static final int bg_popwindow = 0x7f09004d;
	public static final int bg_pressed_login_color = 0x7f090054;
	public static final int bg_taxi_type_dian = 0x7f090031;
	public static final int bg_taxi_type_pu = 0x7f090030;
	public static final int bg_transfer_convert_view_other_color = 0x7f09004a;
	public static final int bg_transfer_convert_view_walk_color = 0x7f090049;
	public static final int bg_transfer_right_view_other_color = 0x7f09004c;
	public static final int bg_transfer_right_view_walk_color = 0x7f09004b;
	public static final int bg_unpressed_login_color = 0x7f090055;
	public static final int bg_used_ticket = 0x7f09004f;
	/**
	 * black, white, green and blue hold entries 0x0000 to 0x0003, so black's full ID 0x7f090000
	 * reads as package 0x7f, type 0x09, entry 0.
	 */
	public static final int black = 0x7f090000;
	public static final int blue = 0x7f090003;
	public static final int bt_text = 0x7f09003b;
	public static final int bus_btn_selected = 0x7f090043;
	public static final int bus_btn_text_blue_color = 0x7f090048;
	public static final int bus_btn_text_color = 0x7f090047;
	public static final int bus_btn_unselected = 0x7f090046;
	public static final int contents_text = 0x7f090012;
	public static final int defaultTextColor = 0x7f090006;
	/**
	 * The default_ indicator colors take the contiguous run 0x005c to 0x0064, starting with the
	 * fill color.
	 */
	public static final int default_circle_indicator_fill_color = 0x7f09005c;
	/**  Page Color
     */
	public static final int default_circle_indicator_page_color = 0x7f09005d;
	/**  Stroke Color
     */
	public static final int default_circle_indicator_stroke_color = 0x7f09005e;
	/** Default line indicator colors 
     */
	public static final int default_line_indicator_selected_color = 0x7f09005f;
	public static final int default_line_indicator_unselected_color = 0x7f090060;
	public static final int default_title_indicator_footer_color = 0x7f090061;
	public static final int default_title_indicator_selected_color = 0x7f090062;
	/** Default title indicator colors 
     */
	public static final int default_title_indicator_text_color = 0x7f090063;
	public static final int default_underline_indicator_selected_color = 0x7f090064;
	public static final int detail_bgColor = 0x7f090005;
	public static final int driver_name_color = 0x7f09002d;
	public static final int encode_view = 0x7f090013;
	public static final int font_taxi_type_normal = 0x7f090034;
	public static final int gray = 0x7f09000d;
	public static final int green = 0x7f090002;
	public static final int help_button_view = 0x7f090014;
	public static final int help_view = 0x7f090015;
	public static final int home_page_bottom_click = 0x7f090037;
	public static final int home_page_bottom_normal = 0x7f090036;
	public static final int item_line = 0x7f090011;
	public static final int light_blue = 0x7f090009;
	/**
	 * metro_exit_textColor and metro_runTime_textColor are 0x0007 and 0x0008. Together with
	 * light_blue (0x0009) and txt_color (0x000a), they fill the gap between defaultTextColor and
	 * remind_color.
	 */
	public static final int metro_exit_textColor = 0x7f090007;
	public static final int metro_runTime_textColor = 0x7f090008;
	public static final int new_bg_taxi_type_dian = 0x7f090032;
	public static final int new_bg_taxi_type_pu = 0x7f090033;
	public static final int new_font_taxi_type_normal = 0x7f090035;
	public static final int new_txt_item_pressed = 0x7f09000f;
	public static final int numcalorie = 0x7f09003e;
	public static final int numdistance = 0x7f09003f;
	public static final int numlabel = 0x7f090040;
	public static final int numstep = 0x7f09003d;
	/**
	 * possible_result_points through viewfinder_mask, together with the contents_text,
	 * encode_view, help_ and share_ entries, form the run 0x0012 to 0x0029. Within it,
	 * sbc_list_item (0x001e) is listed after sbc_layout_view (0x001f).
	 */
	public static final int possible_result_points = 0x7f090016;
	public static final int red = 0x7f090041;
	public static final int remind_color = 0x7f09000b;
	public static final int resposce_red = 0x7f09000c;
	public static final int result_image_border = 0x7f090017;
	public static final int result_minor_text = 0x7f090018;
	public static final int result_points = 0x7f090019;
	public static final int result_text = 0x7f09001a;
	public static final int result_view = 0x7f09001b;
	public static final int rtop_text = 0x7f09003a;
	public static final int sbc_header_text = 0x7f09001c;
	public static final int sbc_header_view = 0x7f09001d;
	public static final int sbc_layout_view = 0x7f09001f;
	public static final int sbc_list_item = 0x7f09001e;
	public static final int sbc_page_number_text = 0x7f090020;
	public static final int sbc_snippet_text = 0x7f090021;
	public static final int share_text = 0x7f090022;
	public static final int share_view = 0x7f090023;
	public static final int small_word_color = 0x7f09005a;
	public static final int split_line = 0x7f090042;
	public static final int splitcolor = 0x7f09003c;
	/**
	 * status_text (0x0025) comes before status_view (0x0024), another place where name order and
	 * ID order differ.
	 */
	public static final int status_text = 0x7f090025;
	public static final int status_view = 0x7f090024;
	public static final int subway_item_pressed_color = 0x7f09005b;
	public static final int text_checknameadapter = 0x7f090052;
	public static final int titlecolor = 0x7f090039;
	public static final int transfer_btn_selected = 0x7f090044;
	public static final int transfer_btn_unselected = 0x7f090045;
	public static final int transparent = 0x7f090026;
	public static final int viewfinder_frame = 0x7f090027;
	public static final int viewfinder_laser = 0x7f090028;
	public static final int viewfinder_mask = 0x7f090029;
	public static final int white = 0x7f090001;
	public static final int word_after_address_set_color = 0x7f090059;
	public static final int word_before_address_set_color = 0x7f090058;
	/**
	 * txt_color, txt_item_pressed and user_center_txt (0x000a, 0x000e, 0x0010) break the name
	 * order by following the word_ entries.
	 */
	public static final int txt_color = 0x7f09000a;
	public static final int txt_item_pressed = 0x7f09000e;
	public static final int user_center_txt = 0x7f090010;
	/**
	 * The six umeng_fb_ colors hold the highest entries, 0x0065 to 0x006a, with
	 * umeng_fb_audo_dialog_bg at the top.
	 */
	public static final int umeng_fb_audo_dialog_bg = 0x7f09006a;
	public static final int umeng_fb_gray = 0x7f090066;
	public static final int umeng_fb_lightblue = 0x7f090065;
	public static final int umeng_fb_line = 0x7f090067;
	public static final int umeng_fb_secondary_text_light = 0x7f090068;
	public static final int umeng_fb_white = 0x7f090069;
	/**
	 * use_ticket_head_color_info and use_ticket_head_color_warn end the listing at 0x002e and
	 * 0x002f, between driver_name_color (0x002d) and bg_taxi_type_pu (0x0030).
	 */
	public static final int use_ticket_head_color_info = 0x7f09002e;
	public static final int use_ticket_head_color_warn = 0x7f09002f;
}
