package com.android.suzhoumap;

/**
 * Integer ids use type byte 0x0d. num_cols is entry 0 even though it is listed last, because the
 * fields are sorted by name.
 */
public final class R$integer {
    /**  Orientation for the indicator
     */
	public static final int default_circle_indicator_orientation = 0x7f0d0001;
	public static final int default_title_indicator_footer_indicator_style = 0x7f0d0002;
	/**  Top or bottom 
     */
	public static final int default_title_indicator_line_position = 0x7f0d0003;
	/**  Default fade delay 
     */
	public static final int default_underline_indicator_fade_delay = 0x7f0d0004;
	/**  Default fade length 
     */
	public static final int default_underline_indicator_fade_length = 0x7f0d0005;
	public static final int num_cols = 0x7f0d0000;
}
