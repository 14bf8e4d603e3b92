/*
 * Draws the browser's loading bar. While progress is below 100, it paints a background drawable
 * over the clip area. It then clips to a HEIGHT-pixel strip at the bottom, as wide as progress
 * percent of the device width, and fills that strip. setProgress stores the value and requests a
 * redraw. format and replaceString substitute "%0"-style placeholders.
 */
package com.welvitor.android.webkit.browser;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.welvitor.R;
import com.welvitor.manager.config.GlobalVariable;
import com.welvitor.manager.res.Res;

public class ProgressBar extends View {

	private static final String TAG = "ProgressBar";
	private static String LOADING = "Loading...";
	private static final int HEIGHT = 30;

	private Drawable drawable;
	private int progress;

	public ProgressBar(Context context) {
		super(context);
		init(context);
	}

	public ProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		// LOADING is static, so each construction overwrites the text shared by every instance.
		LOADING =Res.UIString.STR_INI_BROWSER_LOAD;
		// The background is decoded through the global current context, not the constructor's
		// context.
		drawable = Drawable.createFromStream(GlobalVariable.currentCONTEXT.getResources()
				.openRawResource(R.drawable.loadingbackground), "");
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// At 100 or more only the base view draws, which hides the bar once loading completes.
		if (progress < 100 &&
			LOADING != null && !LOADING.equals("")) {
			format(LOADING,
				new String[] {"" + progress});

			int left = 0;
			int top = 0;
			int right = 0;
			int bottom = 0;
			Paint paint = new Paint();

			Rect rect = canvas.getClipBounds();
			drawable.setBounds(rect);
			drawable.draw(canvas);

			int width = GlobalVariable.DEVICE_WIDTH;
			top = rect.bottom - HEIGHT;
			// left is 0, so with a device width of 480 and progress 25, right is 120, a quarter of
			// the width.
			right = (width - left) * progress / 100;
			bottom = rect.bottom;
			paint.setColor(Color.WHITE);
			int txtLeft = left + 10;
			canvas.drawText("", txtLeft, rect.bottom - 7, paint);
			// clipRect intersects the current clip, so the fill that follows covers only the
			// progress strip.
			canvas.clipRect(left, top, right, bottom);
			canvas.drawARGB(0xff, 251, 236, 100);
            canvas.drawText("", txtLeft, rect.bottom - 7, paint);
            canvas.clipRect(right, top, width, bottom);
		}
	}

	public static String format(String fmtStr, Object[] args) {
		// Each "%i" becomes args[i]; for example, "Loading %0%" with {"40"} gives "Loading 40%". A
		// null argument throws NullPointerException.
		for (int i = 0; i < args.length; i++) {
			fmtStr = replaceString(
					fmtStr, "%" + i, args[i].toString());
		}

		return fmtStr;
	}

	/**
	 * Copies the text between matches and the replacement into a buffer. A null input is returned
	 * unchanged.
	 */
	public static String replaceString(String oldStr, String pattern,
			String replacement) {
		String rc = oldStr;

		if (oldStr != null) {
			StringBuffer sb = new StringBuffer();
			int idx;
			int iStart = 0;

			while ((idx = oldStr.indexOf(pattern, iStart)) != -1) {
				sb.append(oldStr.substring(iStart, idx)).append(replacement);
				// The search resumes after each match, so inserted text is never rescanned;
				// replacing "a" with "aa" in "aa" gives "aaaa".
				iStart = idx + pattern.length();
			}

			sb.append(oldStr.substring(iStart));
			rc = sb.toString();
		}

		return rc;
	}

	public void setProgress(int progress) {
		this.progress = progress;
		// postInvalidate can be called from any thread, not only the UI thread.
		postInvalidate();
	}
}
