/*
 * A TextView that draws a vertical column of Sentence names centred across its width. The entry at
 * index is drawn at mid-height in larger red text, and its neighbours are drawn above and below in
 * smaller black text, each 40 pixels apart, until they pass the view's edges. updateUI starts a
 * worker thread that advances index roughly every 2.5 seconds and wraps back to 0 at the end of
 * the list. After each step the worker posts invalidate through a Handler. Attaching to a window
 * restarts that thread and detaching stops it. Until setList is called, the list holds one
 * placeholder sentence.
 */
package com.welvitor.app.MyView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

import com.welvitor.app.bean.Sentence;

import java.util.ArrayList;
import java.util.List;

public class MyVerticalTextView extends TextView{
	/**
	 * 60 - 20 gives a 40-pixel vertical step between drawn lines.
	 */
	private static final int DY = 60-20; // text之间距离
	private Paint mPathPaint, mPaint;
	private float mX;
	private int mY;

	private float middleY;
	private List<Sentence> list;
	Handler mHandler = new Handler();
	public MyVerticalTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	public MyVerticalTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// These are only known after the first layout; before that, mX, mY and middleY are all 0.
		mX = w * 0.5f;
		mY = h;
		middleY = h * 0.5f;
	}
	

	public int index = 0;

	/**
	 * -1 leaves index unchanged and is returned so the worker thread stops. Any other value is
	 * stored and returned unchecked, so it must be a valid position in list.
	 */
	public long updateIndex(int index) {
		
		if (index == -1)
			return -1;
		else
			this.index = index;
		return index;
	}
	
	public List<Sentence> getList() {
		return list;
	}
	public void setList(List<Sentence> list) {
		this.list = list;
	}
	public MyVerticalTextView(Context context) {
		super(context);
		init();
	}
	private void init() {
		setFocusable(true);
		// list is always null during construction, so the placeholder is always added; setList
		// later replaces the whole list.
		if(list==null)
		{
			list = new ArrayList<Sentence>();
			Sentence s = new Sentence(0, "暂时没有通知公告");
			list.add(0, s);
		}
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setTextSize(14);
		mPaint.setColor(Color.BLACK);
		mPaint.setTypeface(Typeface.SERIF);

		mPathPaint = new Paint();
		mPathPaint.setAntiAlias(true);
		mPathPaint.setColor(Color.RED);
		mPathPaint.setTextSize(20);
		mPathPaint.setTypeface(Typeface.SANS_SERIF);
	
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(0x0efeffff);
		Paint paint = mPaint;
		Paint pathPaint = mPathPaint;
		
		paint.setTextAlign(Paint.Align.CENTER);
		float y = middleY;
		// An index of -1 means only the background is drawn.
		if(index==-1)
			return ;
		pathPaint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(list.get(index).getName(), mX, y, pathPaint);
	
		y = middleY;
		// Walks upward from the current line. With middleY 100, earlier entries land at 60 and 20,
		// and the next one at -20 stops the loop.
		for(int i = index-1;i>=0;i--)
		{
			y-=DY;
			if(y<0)
				break;
			canvas.drawText(list.get(i).getName(), mX, y, paint);
		}
		y = middleY; 
		// Walks downward. With a height of 200 and middleY 100, later entries land at 140 and 180,
		// and 220 exceeds mY and stops the loop.
		for(int i = index+1;i<list.size();i++)
		{
			y+=DY;
			if(y>mY)
				break;
			canvas.drawText(list.get(i).getName(), mX, y, paint);
			
		}
		
		
	}
	public float mTouchHistoryY;
	
	/**
	 * Posted from the worker so that invalidate runs on the thread that owns mHandler, which is
	 * the one that created the view.
	 */
	Runnable mUpdateResults = new Runnable() {
        public void run() {
             invalidate();
        }
   };
	/**
	 * updateIndex returns the index itself, so delay is 2500 + i ms. For example, at i = 3 the
	 * worker sleeps 2503 ms before moving on.
	 */
	class updateThread implements Runnable{
   	long time=2500;
   	int i = 0;
   	public void run() {
			while (!Thread.currentThread().isInterrupted()) {
				long sleeptime = updateIndex(i);
				long delay = time + sleeptime;
				mHandler.post(mUpdateResults);
				if(sleeptime==-1)
					return;
				try {
					Thread.sleep(delay);
					i++;
					// getList is read on every cycle, so a list swapped in by setList is picked up
					// at the next wrap check.
					if(i==getList().size())
						i = 0;
				} catch (InterruptedException e) {
					// An interrupt ends this thread.
					e.printStackTrace();
					return;
				}
			}
		}
	
   }
   
	private Thread mUpdateThread;
	/**
	 * Records that updating was requested so onAttachedToWindow can restart it; nothing sets it
	 * back to false.
	 */
	private boolean mUpdating;

	/**
	 * Each call replaces the running thread with a new one whose counter starts at 0.
	 */
	public void updateUI()
	{
		mUpdating = true;
		if (mUpdateThread != null)
			mUpdateThread.interrupt();
		Thread t = new Thread(new updateThread());
		mUpdateThread = t;
		t.start();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Only restarts when a detach has cleared the thread; the new worker's counter starts
		// again at 0.
		if (mUpdating && mUpdateThread == null) {
			mUpdateThread = new Thread(new updateThread());
			mUpdateThread.start();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (mUpdateThread != null) {
			mUpdateThread.interrupt();
			mUpdateThread = null;
		}
		// Drops invalidate posts still queued after the worker was interrupted.
		mHandler.removeCallbacks(mUpdateResults);
		super.onDetachedFromWindow();
	}
}
