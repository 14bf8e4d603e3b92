/*
 * Backs a list of AppMenu entries, inflating one app_list_item row per entry with its name and
 * icon. Entries named "spaceHold" become blank cells: the icon and name are hidden and the frame
 * takes clicks and focus. Icons whose URI contains "ZPHONE" come either from a bundled drawable
 * found by ResHelper or from a remote URL loaded through the optional SimpleWebImageCache. For a
 * remote icon, getView tags the ImageView with the URL and posts a message on the cache's bus.
 * onCache, registered under this adapter's key, later sets a rounded copy of the bitmap on the UI
 * thread if the view's tag still matches that URL. close unregisters from the bus.
 */
package com.welvitor.app.adapter.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.commonsware.cwac.bus.AbstractBus;
import com.commonsware.cwac.cache.SimpleWebImageCache;
import com.welvitor.R;
import com.welvitor.android.util.StringUtils;
import com.welvitor.app.bean.base.AppMenu;
import com.welvitor.app.common.ResHelper;
import com.welvitor.app.ui.base.icon.AppIconBus;
import com.welvitor.app.ui.base.icon.AppIconMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口列表Adapter 
 */
public class AppListItemAdapter extends BaseAdapter {
	private static final String TAG = "AppListItemAdapter";
	private List<AppMenu> mList = new ArrayList<AppMenu>();
	private Activity mHost;
	private LayoutInflater mInflater;
	private SimpleWebImageCache<AppIconBus, AppIconMessage> mCache = null;
	/**
	 * Holds the most recent rounded icon; each delivery in onCache overwrites it.
	 */
	Bitmap  bdRounded ;
	public AppListItemAdapter(Activity host) {
		mHost = host;
		mInflater = (LayoutInflater) mHost
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	/**
	 * Registers onCache as soon as a cache is given; close is the matching unregister.
	 */
	public AppListItemAdapter(Activity host, List<AppMenu> list,
			SimpleWebImageCache<AppIconBus, AppIconMessage> cache) {
		mHost = host;
		mInflater = (LayoutInflater) mHost
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mList = list;
		mCache = cache;
		if (mCache != null) {
			mCache.getBus().register(getBusKey(), onCache);
		}
	}

	public AppListItemAdapter(Activity host, List<AppMenu> list) {
		this(host, list, null);
	}

	@Override
	public int getCount() {

		return mList.size();
	}

	@Override
	public Object getItem(int position) {

		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	public class MenuItemViewHolder {
		FrameLayout item_layout;
		ImageView menuItemIcon;
		ImageView menuItemShortcut;
		TextView menuItemName;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AppMenu item = mList.get(position);
		MenuItemViewHolder viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.app_list_item, null);
			viewHolder = new MenuItemViewHolder();
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (MenuItemViewHolder) convertView.getTag();
		}
		// Lookups run on every call, reused rows included; the holder only serves as the row's
		// tag.
		viewHolder.item_layout = (FrameLayout) convertView.findViewById(R.id.item_layout);
		viewHolder.menuItemIcon = (ImageView) convertView
				.findViewById(R.id.app_list_item_icon);
		viewHolder.menuItemName = (TextView) convertView
				.findViewById(R.id.app_list_item_name);
		// getMenuName must not be null, or this comparison throws NullPointerException.
		if(!item.getMenuName().equals("spaceHold")){
			viewHolder.menuItemIcon.setVisibility(View.VISIBLE);
			viewHolder.menuItemName.setVisibility(View.VISIBLE);
			// A non-clickable frame lets the list handle taps on real entries, while the clickable
			// frame in the blank branch consumes taps so placeholder cells do not act as items.
			viewHolder.item_layout.setClickable(false);
			viewHolder.item_layout.setFocusable(false);
			viewHolder.item_layout.setFocusableInTouchMode(false);
			viewHolder.menuItemName.setText(item.getMenuName());
		}else{
			//空白格
			viewHolder.item_layout.setClickable(true);
			viewHolder.item_layout.setFocusable(true);
			viewHolder.item_layout.setFocusableInTouchMode(true);
			viewHolder.menuItemIcon.setVisibility(View.GONE);
			viewHolder.menuItemName.setVisibility(View.GONE);
		}
		// 图标
		if(StringUtils.isNotBlank(item.getMenuIconUri())&&item.getMenuIconUri().contains("ZPHONE")!=false){
			if (viewHolder.menuItemIcon != null) {
				int resId = ResHelper.getDrawableId(item.getMenuIconUri());
				// -1 means ResHelper found no bundled drawable for this URI, so the icon is
				// fetched by URL.
				if (resId == -1) {
					String url = "http://203.0.113.10:80" + item.getMenuIconUri();
					// The tag is set before the request so onCache can tell whether this ImageView
					// has since been recycled for another row.
					viewHolder.menuItemIcon.setTag(url);
					// Without a cache, the URL tag is set but no image is requested.
					if (mCache == null) {
						return convertView;
					}
					AppIconMessage msg = mCache.getBus()
							.createMessage(getBusKey());
					msg.setImageView(viewHolder.menuItemIcon); // 当异步获取到数据返回后需要更新的ImageView
					msg.setUrl(url);
					try {
						// Hands the URL and target view to the cache; the image arrives later
						// through onCache. Any Throwable is only logged, so the row is still
						// returned.
						mCache.notify(msg.getUrl(), msg);
					} catch (Throwable t) {
						Log.e(TAG, "Exception trying to fetch image", t);
					}
				} else {
					viewHolder.menuItemIcon.setImageDrawable((convertView.getContext()
							.getResources().getDrawable(resId)));
				}
			}
		}

		return convertView;

	}
	/**
	 * Copies the bitmap into a same-size ARGB_8888 bitmap with 4-pixel rounded corners. A 48x48
	 * icon yields a 48x48 result. A null input returns null.
	 */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
		
		Bitmap output = null;
			if(null != bitmap){
			    output = Bitmap .createBitmap(bitmap.getWidth(),
			            bitmap.getHeight(), Bitmap.Config.ARGB_8888);
			    final Canvas canvas = new Canvas(output);
			    final Paint paint = new Paint();
			    final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
			    final RectF rectF = new RectF(rect);
			    final float roundPx = 4;
			    paint.setAntiAlias(true);
			    // Clears the new bitmap to transparent so the corners outside the rounded
			    // rectangle stay see-through.
			    canvas.drawARGB(0, 0, 0, 0);
			    paint.setColor(0xff424242);
			    canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
		 
			    // SRC_IN keeps the source pixels only where the grey rounded rectangle was drawn,
			    // which clips the corners.
			    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			    canvas.drawBitmap(bitmap, rect, rect, paint);
			}else{
				output = bitmap;
			}
		
	    return output;
	}
	/**
	 * Invoked by the bus for messages under this adapter's key, then moves the view update onto
	 * the UI thread through the host activity.
	 */
	private AbstractBus.Receiver<AppIconMessage> onCache = new AbstractBus.Receiver<AppIconMessage>() {
		public void onReceive(final AppIconMessage message) {
			final ImageView image = message.getImageView();
			mHost.runOnUiThread(new Runnable() {
				public void run() {
					boolean shouldUse = false;
					// A mismatched or missing tag means the ImageView now belongs to another row,
					// so the late image is dropped.
					if (image.getTag() != null
							&& image.getTag().toString()
									.equals(message.getUrl()))
						shouldUse = true;
					if (shouldUse) {
						// Casts the cached entry to BitmapDrawable. The plain drawable fallback
						// below is used only when rounding returns null, which happens only for a
						// null bitmap.
						BitmapDrawable bd = (BitmapDrawable) mCache
								.get(message.getUrl());
						 
						 bdRounded = getRoundedCornerBitmap(bd.getBitmap());
						
						if (bdRounded != null) {
							image.setImageBitmap(bdRounded);
						} else {
							image.setImageDrawable((Drawable) mCache.get(message
									.getUrl()));
						}
					}

				}
			});
		}
	};

	/**
	 * Uses this instance's toString as the bus key, so each adapter receives only the messages it
	 * created.
	 */
	private String getBusKey() {
		return toString();
	}

	public void close() {
		if (mCache != null) {
			mCache.getBus().unregister(onCache);
		}
	}

	/**
	 * 新增Menu
	 * 
	 * @param item
	 */
	public synchronized void addMenu(AppMenu item) {
		mList.add(item);
		notifyDataSetChanged();
	}

	/**
	 * 新增Menu
	 * 
	 * @param location
	 * @param item
	 */
	public synchronized void addMenu(int location, AppMenu item) {
		// location must lie between 0 and the current size inclusive, or List.add throws
		// IndexOutOfBoundsException.
		mList.add(location, item);
		notifyDataSetChanged();
	}

	/**
	 * 新增Menu列表
	 * 
	 * @param list
	 */
	public synchronized void addMenu(List<AppMenu> list) {
		mList.addAll(list);
		notifyDataSetChanged();
	}

	/**
	 * 删除特定位置的Menu
	 * 
	 * @param location
	 */
	public synchronized void removeMenu(int location) {
		mList.remove(location);
		notifyDataSetChanged();
	}

	/**
	 * 清除Menu列表
	 * 
	 * @param notify
	 */
	public synchronized void clearAll(boolean notify) {
		// Passing false lets a caller clear and refill the list with addMenu, which notifies once
		// at the end.
		mList.clear();
		if (notify) {
			notifyDataSetChanged();
		}
	}
  
	/**
	 * 获取Menu列表
	 */
	public List<AppMenu> getMenuList() {
		// Returns the live list; changes made through it skip notifyDataSetChanged.
		return mList;
	}
	
}
