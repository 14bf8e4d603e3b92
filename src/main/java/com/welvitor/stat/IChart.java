/*
 * Contract for charts: execute builds the Intent that shows the chart, and getName and getDesc
 * give label texts.
 */
package com.welvitor.stat;

import android.content.Context;
import android.content.Intent;

public interface IChart {
	public static final String NAME = "name";
	public static final String DESC = "desc";

	public Intent execute(Context context);

	public String getName();

	public String getDesc();
}
