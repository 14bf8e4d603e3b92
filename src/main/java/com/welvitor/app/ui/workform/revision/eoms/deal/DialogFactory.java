package com.welvitor.app.ui.workform.revision.eoms.deal;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;

import com.welvitor.app.common.CustomDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Builds the app's common dialogs: alerts, progress dialogs and the date-time picker.
 */
public class DialogFactory {

	public CustomDialog createAlertDialog(Context context, String title, String msg, String btn) {
		return new CustomDialog.Builder(context).setTitle(title).setMessage(msg)
				.setPositiveButton(btn, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create();
	}

	public CustomDialog create(Context context, String title, String msg, String btn) {
		return createAlertDialog(context, title, msg, btn);
	}

	public Dialog createProDialog(Context context, String msg) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(msg);
		dialog.setCancelable(false);
		return dialog;
	}

	public Dialog createProgressDialog(Context context, String msg) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(msg);
		dialog.setCancelable(true);
		return dialog;
	}

	/**
	 * Picks a date, then a time, starting from dateTime ("yyyy-MM-dd HH:mm:ss"), and writes the
	 * result into target in the same format.
	 */
	public Dialog createTimeSelDialog(final Context context, final EditText target, String dateTime) {
		final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		final Calendar calendar = Calendar.getInstance();
		try {
			calendar.setTime(format.parse(dateTime));
		} catch (ParseException e) {
			// keeps the current time
		}
		return new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
			public void onDateSet(DatePicker view, int year, int month, int day) {
				calendar.set(year, month, day);
				new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
					public void onTimeSet(TimePicker view, int hour, int minute) {
						calendar.set(Calendar.HOUR_OF_DAY, hour);
						calendar.set(Calendar.MINUTE, minute);
						calendar.set(Calendar.SECOND, 0);
						target.setText(format.format(calendar.getTime()));
					}
				}, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
	}
}
