/*
 * Receives the HTTP status code and either the response text or the error text.
 */
package com.jallelor.express.net;

public interface HttpCallBack {
	void httpResult(int statusCode, String result);
}
