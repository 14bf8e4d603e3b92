/*
 * Static helpers that build a dialog with CustomDialog.Builder, show it at once and return it so
 * the caller can keep or dismiss it. The overloads differ in whether the message is a resource id
 * or text, and in how many buttons they carry. The two error helpers reuse the single-button form
 * with fixed title and message resources.
 */
package com.welvitor.app.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.welvitor.R;
import com.welvitor.app.common.CustomDialog;

public class AlertUtils {
	

	/**
	 * Single OK button whose listener only dismisses the dialog; title and message are both string
	 * resource ids.
	 */
	public static Dialog showAlert(Context context, int title, int msg) {
		Dialog alertDialog = new CustomDialog.Builder(context).setTitle(title)
				.setPositiveButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int whichButton) {
								dialog.dismiss();
							}
						}).setMessage(msg).create();
		alertDialog.show();
		return alertDialog;
	}
	
	
	public static Dialog showAlert(Context context, int title, String msg) {
		Dialog alertDialog = new CustomDialog.Builder(context).setTitle(title)
				.setPositiveButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int whichButton) {
								dialog.dismiss();
							}
						}).setMessage(msg).create();
		alertDialog.show();
		return alertDialog;
	}
	
	

	/**
	 * Both button labels go through toString(), so a null label for either button throws
	 * NullPointerException before any dialog is built. The listeners are passed to the builder
	 * unchanged.
	 */
	public static Dialog showAlert(Context context, int title, int msg,
			CharSequence positiveButtontxt,
			DialogInterface.OnClickListener positiveOnclick,
			CharSequence negativeButtontxt,
			DialogInterface.OnClickListener negativeOnclick) {

		
		Dialog alertDialog = new CustomDialog.Builder(context).setTitle(title).setPositiveButton(positiveButtontxt.toString(),
						positiveOnclick).setNegativeButton(negativeButtontxt.toString(), negativeOnclick).setMessage(msg).create();
	
		alertDialog.show();

		return alertDialog;
	}

	/**
	 * Adds one caller-labelled positive button and no negative one. The label must be non-null for
	 * the same toString() reason.
	 */
	public static Dialog showAlert(Context context, int title, String msg,
			CharSequence positiveButtontxt,
			DialogInterface.OnClickListener positiveOnclick) {

		Dialog alertDialog = new CustomDialog.Builder(context).setTitle(title)
				.setPositiveButton(positiveButtontxt.toString(),
						positiveOnclick).setMessage(msg).create();
		alertDialog.show();

		return alertDialog;
	}

	public static Dialog showJsonParserError(Context context) {
		return showAlert(context, R.string.opt_prompt,
				R.string.json_parser_failed);
	}
	
	public static Dialog showDataParserError(Context context) { 
		return   showAlert(context, R.string.opt_prompt, R.string.data_parser_error);  
		
	}
	
	
	
}
