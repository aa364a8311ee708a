/*
 * Maps dimension resource names to int IDs with type byte 0x0c. The size itself lives in the
 * resources and is read with Resources.getDimension (float pixels), or with getDimensionPixelSize
 * and getDimensionPixelOffset (int pixels, rounded or truncated). The 49 constants cover entries
 * 0x0000 through 0x0030 once each.
 */
package com.android.suzhoumap;

public final class R$dimen {
	/**
	 * ad_height is entry 0x0008. The name order of the listing scatters the ID order: page_margin,
	 * entry 0x0000, appears much lower.
	 */
	public static final int ad_height = 0x7f0c0008;
	public static final int behind_list_height = 0x7f0c000b;
	public static final int behind_list_text_size = 0x7f0c000c;
	public static final int bottom_button_height = 0x7f0c0009;
	public static final int bottom_tab_font_size = 0x7f0c001b;
	public static final int bottom_tab_padding_drawable = 0x7f0c001d;
	public static final int bottom_tab_padding_up = 0x7f0c001c;
	public static final int button_height = 0x7f0c001a;
	public static final int callout_y_offset = 0x7f0c0018;
	/**
	 * The default_ indicator sizes hold 0x001e to 0x002a and are declared by name, so line_width
	 * (0x0020) comes after gap_width (0x0021).
	 */
	public static final int default_circle_indicator_radius = 0x7f0c001e;
	/**  Default circle indicator stroke width 
     */
	public static final int default_circle_indicator_stroke_width = 0x7f0c001f;
	public static final int default_line_indicator_gap_width = 0x7f0c0021;
	public static final int default_line_indicator_line_width = 0x7f0c0020;
	/**  Default line indicator stroke width 
     */
	public static final int default_line_indicator_stroke_width = 0x7f0c0022;
	/**  Padding for Clip Padding 
     */
	public static final int default_title_indicator_clip_padding = 0x7f0c0023;
	public static final int default_title_indicator_footer_indicator_height = 0x7f0c0025;
	public static final int default_title_indicator_footer_indicator_underline_padding = 0x7f0c0026;
	public static final int default_title_indicator_footer_line_height = 0x7f0c0024;
	public static final int default_title_indicator_footer_padding = 0x7f0c0027;
	/**  Text size for Title Strip 
     */
	public static final int default_title_indicator_text_size = 0x7f0c0028;
	public static final int default_title_indicator_title_padding = 0x7f0c0029;
	public static final int default_title_indicator_top_padding = 0x7f0c002a;
	public static final int details_bottom_height = 0x7f0c000d;
	/**
	 * dp10, sp14 and sp20 are plain IDs, 0x0015 to 0x0017, like the rest; only the ID enters a
	 * lookup, never the name.
	 */
	public static final int dp10 = 0x7f0c0015;
	public static final int list_margin_height = 0x7f0c000a;
	public static final int list_padding = 0x7f0c0002;
	public static final int modulehorizontalSpacing = 0x7f0c0019;
	public static final int page_margin = 0x7f0c0000;
	public static final int popupWindow_margin = 0x7f0c0014;
	public static final int popupWindow_width = 0x7f0c0013;
	public static final int shadow_width = 0x7f0c0003;
	public static final int slidingmenu_offset = 0x7f0c0001;
	public static final int sp14 = 0x7f0c0016;
	public static final int sp20 = 0x7f0c0017;
	public static final int title_button_height = 0x7f0c0005;
	public static final int title_height = 0x7f0c0004;
	public static final int title_rightButton_padding = 0x7f0c0006;
	public static final int title_text_size = 0x7f0c0007;
	/**
	 * The umeng_fb_ sizes take 0x002b to 0x0030, the top of the range, with
	 * umeng_fb_record_btn_text_size at 0x0030.
	 */
	public static final int umeng_fb_item_content_size = 0x7f0c002c;
	public static final int umeng_fb_item_height = 0x7f0c002b;
	public static final int umeng_fb_item_line_height = 0x7f0c002e;
	public static final int umeng_fb_item_time_size = 0x7f0c002d;
	public static final int umeng_fb_record_btn_text_size = 0x7f0c0030;
	public static final int umeng_fb_spinner_padding_left = 0x7f0c002f;
	/**
	 * The user_ sizes fill 0x000e to 0x0012 and are listed by name, so user_bind_height (0x000e)
	 * is the lowest although it comes second.
	 */
	public static final int user_alert_size = 0x7f0c0010;
	public static final int user_bind_height = 0x7f0c000e;
	public static final int user_icon_height = 0x7f0c0012;
	public static final int user_linear_height = 0x7f0c0011;
	public static final int user_title_size = 0x7f0c000f;
}
