/*
 * Callback for the result of a platform login, with a message on failure.
 */
package com.veltefen.xuser.network.http;

public interface IPlatformLoginListener {

	void onPlatformLoginSuccess();
	
	void onPlatformLoginFailed(String msg);
}
