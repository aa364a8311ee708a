/*
 * Holds the int IDs of array resources, read with calls such as Resources.getStringArray.
 */
package com.android.suzhoumap;

public final class R$array {
	public static final int sex_type = 0x7f0e0000;
	public static final int umeng_fb_contact_key_array = 0x7f0e0002;
	/** 联系方式类型
     */
	public static final int umeng_fb_contact_type_array = 0x7f0e0001;
}
