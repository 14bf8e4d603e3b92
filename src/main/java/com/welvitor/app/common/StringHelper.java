package com.welvitor.app.common;

import java.util.ArrayList;
import java.util.List;

/**
 * String helpers of the order store (eoms.deal.OrderListDeal).
 */
public class StringHelper {

	/**
	 * Splits on a literal separator (no regular expression), dropping empty pieces, so "1,2," gives
	 * {"1","2"} and "" or null gives an empty array.
	 */
	public static String[] split(String text, String separator) {
		List<String> out = new ArrayList<String>();
		if (text != null && separator != null && separator.length() > 0) {
			int from = 0;
			while (from <= text.length()) {
				int at = text.indexOf(separator, from);
				String piece = at < 0 ? text.substring(from) : text.substring(from, at);
				if (piece.length() > 0) {
					out.add(piece);
				}
				if (at < 0) {
					break;
				}
				from = at + separator.length();
			}
		}
		return out.toArray(new String[out.size()]);
	}
}
