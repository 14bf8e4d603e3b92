/*
 * Receives the response body once a request from HttpConnectUtil has finished, or null if no body
 * was read.
 */
package com.welvitor;

public interface HttpConnectCallback {
	void execute(String json);
}
