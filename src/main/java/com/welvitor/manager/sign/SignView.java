package com.welvitor.manager.sign;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class SignView extends View {
	private Canvas cacheCanvas;
	private Bitmap cachebBitmap;
	private Path path;
	private Paint paint;
	private int clr_bg;
	private int clr_fg;

	private float cur_x, cur_y;
	private boolean isMoving;

	public SignView(Context context, AttributeSet set) {
		super(context, set);
		clr_bg = Color.WHITE;
		clr_fg = Color.BLACK;

		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStrokeWidth(3.0f);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(clr_fg);

		path = new Path();

		cachebBitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888); // 这里自行设定
		cacheCanvas = new Canvas(cachebBitmap);
		cacheCanvas.drawColor(clr_bg);
	}

	public SignView(Context context) {
		this(context, null);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(clr_bg);
		canvas.drawBitmap(cachebBitmap, 0, 0, null);
		canvas.drawPath(path, paint);
	}

	public void clear() {
		path.reset();
		cacheCanvas.drawColor(clr_bg);
		invalidate();
	}

	public void saveToFile(String pathname) throws FileNotFoundException {
		File f = new File(pathname);
		if (f.exists()) {
			f.delete();
		}
		FileOutputStream out = new FileOutputStream(new File(pathname));
		cachebBitmap.compress(Bitmap.CompressFormat.PNG, 50, out);
		try {
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			cur_x = x;
			cur_y = y;
			path.moveTo(cur_x, cur_y);
			isMoving = true;
			break;
		case MotionEvent.ACTION_MOVE:
			if (isMoving) {
				path.quadTo(cur_x, cur_y, x, y);
				cur_x = x;
				cur_y = y;
			}
			break;
		case MotionEvent.ACTION_UP:
			cacheCanvas.drawPath(path, paint);
			path.reset();
			isMoving = false;
			break;
		}
		invalidate();
		return true;
	}
}
