/*
 * Builds four text labels for the month fixed at construction, each naming a week with its start
 * and end date from DateUtil.
 */
package com.welvitor.util;

import java.util.ArrayList;
import java.util.List;

public class CommonWeekAction {
	private int mYear;
	private int mMonth;

	public CommonWeekAction(int pYear, int pMonth) {
		mYear = pYear;
		mMonth = pMonth;
	}

	public List<String> getWeekOnMonth() {
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < 4; i++) {
			// Offset 4 becomes day index 5, a Friday, and the week index passed starts at 0 while
			// the label counts from 1.
			String start = DateUtil.getWeekStartDate(mYear, mMonth, i, 4);
			String end = DateUtil.getWeekEndDate(mYear, mMonth, i, 4);
			list.add("第" + (i + 1) + "周   " + start + "----" + end);
		}
		return list;
	}

}
