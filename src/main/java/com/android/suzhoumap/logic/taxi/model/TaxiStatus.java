/*
 * Groups login state for a session: a login flag, user name, token, account id, status and mode,
 * plus a nested UserInfo and TaxiInfo. The nested objects are built with each instance and have no
 * setters, so their getters keep returning the same non-null objects, which callers edit in place.
 */
package com.android.suzhoumap.logic.taxi.model;

import com.android.suzhoumap.logic.account.model.UserInfo;

public final class TaxiStatus {
	
	private boolean loggedIn;
	
	private String userName;
	
    private UserInfo request = new UserInfo();
    
    private String token;
    
    private String accountId;
    
    private int status;
    
    private TaxiInfo taxiInfo = new TaxiInfo();
    
    private int mode;

	public final boolean getLoggedIn() {
		return loggedIn;
	}

	public final void setLoggedIn(boolean loggedIn) {
		this.loggedIn = loggedIn;
	}

	public final void setUserName(String userName) {
		this.userName = userName;
	}

	public final UserInfo getRequest() {
		return request;
	}

	public final String getToken() {
		return token;
	}

	public final void setToken(String token) {
		this.token = token;
	}

	public final String getAccountId() {
		return accountId;
	}

	public final void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public final void setStatus(int status) {
		this.status = status;
	}

	public final TaxiInfo getTaxiInfo() {
		return taxiInfo;
	}

	public final void setMode(int mode) {
		this.mode = mode;
	}

}
