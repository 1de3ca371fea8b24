package com.yy.util.net;

/**
 * Stand-in of the outside library's callback of an API call.
 */
public interface NewHttpResponeCallBack {
	void onResponeStart(String apiName);

	void onLoading(String apiName, long count, long current);

	void onSuccess(String apiName, Object object);

	void onFailure(String apiName, Throwable t, int errorNo, String strMsg);
}
