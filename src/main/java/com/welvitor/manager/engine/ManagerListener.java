/*
 * Declares login callbacks: one takes credentials, a server address and a save-password flag, and
 * one reports a boolean login state.
 */
package com.welvitor.manager.engine;

public interface ManagerListener {
	public void login(String userID,String userPWD,String servetIP,Boolean isSavePWD);
	public void loginCallBack(boolean isLogining);
	public void login();
}
