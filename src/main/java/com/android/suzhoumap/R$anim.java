/*
 * Maps each animation resource name to the int ID under which the packaged resource table stores
 * it, so code can pass a checked constant to calls such as AnimationUtils.loadAnimation. Each ID
 * reads as 0xPPTTEEEE: package 0x7f, type 0x04, then the entry index.
 */
package com.android.suzhoumap;

public final class R$anim {
	/**
	 * Entries run from 0x0000 to 0x0014 with no gap and in name order, so anim_fade_out
	 * (0x7f040001) is entry 1. The fields are compile-time constants, so callers keep their own
	 * copy of each literal and only see a changed value once they are rebuilt.
	 */
	public static final int anim_fade_in = 0x7f040000;
	public static final int anim_fade_out = 0x7f040001;
	public static final int anim_footer_in = 0x7f040002;
	public static final int anim_footer_out = 0x7f040003;
	public static final int anim_in_from_left = 0x7f040004;
	public static final int anim_in_from_right = 0x7f040005;
	public static final int anim_jump_in = 0x7f040006;
	public static final int anim_jump_out = 0x7f040007;
	public static final int anim_out_from_left = 0x7f040008;
	public static final int anim_out_from_right = 0x7f040009;
	public static final int bottom_in = 0x7f04000a;
	public static final int bottom_out = 0x7f04000b;
	public static final int progress_bar_style = 0x7f04000c;
	public static final int scale_dialog_close = 0x7f04000d;
	public static final int scale_dialog_show = 0x7f04000e;
	public static final int top_in = 0x7f04000f;
	public static final int top_out = 0x7f040010;
	public static final int translate_move_from_left_in = 0x7f040011;
	public static final int translate_move_from_left_out = 0x7f040012;
	public static final int translate_move_from_right_in = 0x7f040013;
	public static final int translate_move_from_right_out = 0x7f040014;
	public static final int umeng_fb_audio_play_anim = 0x7f040015;
	public static final int umeng_fb_dialog_enter_anim = 0x7f040016;
	public static final int umeng_fb_dialog_exit_anim = 0x7f040017;
}
