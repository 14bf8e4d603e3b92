package com.welvitor.app.common;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ProgressBar;

import com.welvitor.R;
import com.welvitor.app.bean.base.VersionInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Offers a newer version of the app and downloads its APK, showing the progress; the finished
 * download is handed to the package installer.
 */
public class UpdateManager {

	public interface OnNoticeDialogClickListener {
		void onPositiveButtonClick(DialogInterface dialog, int which);

		void onNegativeButtonClick(DialogInterface dialog, int which);
	}

	public interface OnDownloadDialogClickListener {
		void onPositiveButtonClick(DialogInterface dialog, int which);

		void onCancelButtonClick(DialogInterface dialog);

		void onNegativeButtonClick(DialogInterface dialog, int which);
	}

	private static final UpdateManager instance = new UpdateManager();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private volatile boolean cancelled;

	public static UpdateManager getUpdateManager() {
		return instance;
	}

	public void showNoticeDialog(Context context, VersionInfo vInfo) {
		showNoticeDialog(context, vInfo, null, null);
	}

	/** The optional update offered by the version check of the More tab. */
	public void optNoticeDialog(Context context, VersionInfo vInfo) {
		showNoticeDialog(context, vInfo, null, null);
	}

	public void showNoticeDialog(final Context context, final VersionInfo vInfo,
			final OnNoticeDialogClickListener noticeListener, final OnDownloadDialogClickListener downloadListener) {
		String memo = context.getString(R.string.found_new_version, vInfo.getVersionName());
		if (vInfo.getUpdateLog() != null && vInfo.getUpdateLog().length() > 0) {
			memo = memo + "\n" + vInfo.getUpdateLog();
		}
		new CustomDialog.Builder(context).setTitle(R.string.software_update).setMessage(memo)
				.setPositiveButton(R.string.update_now, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if (noticeListener != null) {
							noticeListener.onPositiveButtonClick(dialog, which);
						}
						showDownloadDialog(context, vInfo, downloadListener);
					}
				}).setNegativeButton(R.string.update_later, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if (noticeListener != null) {
							noticeListener.onNegativeButtonClick(dialog, which);
						}
					}
				}).create().show();
	}

	private void showDownloadDialog(final Context context, final VersionInfo vInfo,
			final OnDownloadDialogClickListener listener) {
		final ProgressBar progress = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		progress.setMax(100);
		cancelled = false;
		final Dialog dialog = new CustomDialog.Builder(context).setTitle(R.string.software_downloading)
				.setContentView(progress)
				.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						cancelled = true;
						dialog.dismiss();
						if (listener != null) {
							listener.onCancelButtonClick(dialog);
						}
					}
				}).setNegativeButton(R.string.download_background, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if (listener != null) {
							listener.onNegativeButtonClick(dialog, which);
						}
					}
				}).create();
		dialog.show();
		new Thread() {
			public void run() {
				final File apk = download(context, vInfo, progress);
				handler.post(new Runnable() {
					public void run() {
						dialog.dismiss();
						if (apk == null) {
							UIHelper.toastMessage(context, R.string.download_failed);
							return;
						}
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
						if (listener != null) {
							listener.onPositiveButtonClick(dialog, DialogInterface.BUTTON_POSITIVE);
						}
					}
				});
			}
		}.start();
	}

	private File download(Context context, VersionInfo vInfo, final ProgressBar progress) {
		try {
			File folder = context.getExternalFilesDir(null);
			File apk = new File(folder != null ? folder : context.getFilesDir(),
					vInfo.getAppId() + "_" + vInfo.getVersionName() + ".apk");
			HttpURLConnection conn = (HttpURLConnection) new URL(vInfo.getDownloadUrl()).openConnection();
			int length = conn.getContentLength();
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(apk);
			byte[] buf = new byte[4096];
			int count = 0;
			int n;
			while (!cancelled && (n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
				count += n;
				if (length > 0) {
					progress.setProgress(count * 100 / length);
				}
			}
			out.close();
			in.close();
			return cancelled ? null : apk;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
