package com.android.suzhoumap.core.net;

/**
 * This class is the enumeration of all the possible response code.
 */
public enum ResultCode {
	// Custom defined value
	ReadDB, Succeed, Timeout, NetworkError, AuthError, ParamError, Failed, 
	// General error code
	BadRequest, UnAuthorized, Forbidden, NotFound, Conflict, InternalError,
	// Network is not available
	NetworkUnavailable, 
}
