/*
 * Holds the int IDs of boolean resources (type 0x0b), read with Resources.getBoolean. Each
 * constant names a stored flag and is not itself the true or false value.
 */
package com.android.suzhoumap;

public final class R$bool {
	public static final int default_circle_indicator_centered = 0x7f0b0003;
	public static final int default_circle_indicator_snap = 0x7f0b0004;
	public static final int default_line_indicator_centered = 0x7f0b0005;
	public static final int default_title_indicator_selected_bold = 0x7f0b0006;
	public static final int default_underline_indicator_fades = 0x7f0b0007;
	public static final int ga_autoActivityTracking = 0x7f0b0000;
	public static final int ga_debug = 0x7f0b0002;
	public static final int ga_reportUncaughtExceptions = 0x7f0b0001;
}
