package com.android.suzhoumap.logic.account.login;

public interface UserApi {
	/**
	 * 139登录
	 * 
	 * @param phone
	 * @param password
	 */
	void login139(String phone, String password);

	/**
	 * CMCC登录
	 * 
	 * @param phone
	 * @param password
	 */
	void loginCmcc(String phone, String password);
}
