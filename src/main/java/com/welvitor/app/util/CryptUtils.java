package com.welvitor.app.util;

import java.security.MessageDigest;

/**
 * Hashes passwords before they are sent: the lower-case hex MD5 of the UTF-8 text.
 */
public class CryptUtils {

	public static String encryptString(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
