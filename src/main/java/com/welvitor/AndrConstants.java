/*
 * Groups the protocol result codes: 200 means success and 201 means failure.
 */
package com.welvitor;

/**
 * 与安卓系统相关的常量
 **/
public interface AndrConstants {
	
	/** 协议返回码 **/
	public interface RESULT_CODE{
		int RESULT_OK = 200;
		int RESULT_FAILURE = 201;
	}
}
