/*
 * Supplies one thumbnail per AppUploadPhoto of a single capture item, decoding each photo file
 * from its path at a reduced sample size when its row is bound. The list passed in is kept and
 * changed in place. The add, insert and remove methods change it and then call
 * notifyDataSetChanged so the attached view redraws. getDataList hands out that same live list.
 */
package com.welvitor.app.adapter.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.welvitor.R;
import com.welvitor.app.bean.base.AppUploadPhoto;
import com.welvitor.app.util.ImageUtils;

import java.util.List;

/**
 * 某个拍照项的所有照片视图的adapter
 *
 */
public class MultiCaptureItemAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * The caller's list, used directly; getCount, getItem, getView and the mutators all read or
	 * change this one object.
	 */
	private List<AppUploadPhoto> mList;
	
	private class UploadPhotoViewHolder {
		ImageView icon;
	}
	
	public MultiCaptureItemAdapter(Context context, List<AppUploadPhoto> list) {
		mList = list;
		mContext = context;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UploadPhotoViewHolder holder = null;
	
		// A new row is inflated only when no recycled view is offered; a recycled row carries its
		// holder in its tag.
		if(convertView == null) {
			convertView = mInflater.inflate(R.layout.multi_capture_item, null);
			holder = new UploadPhotoViewHolder();
			convertView.setTag(holder);
		} else {
			holder = (UploadPhotoViewHolder) convertView.getTag();
		}
		
		// 取得该位置上的照片
		AppUploadPhoto uploadPhoto = mList.get(position);
		
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// With inJustDecodeBounds set, decodeFile fills only outWidth and outHeight and returns no
		// bitmap, so this first pass spends no pixel memory.
		opts.inJustDecodeBounds = true;
		// 先只读取图片尺寸，以便计算缩放比例
		BitmapFactory.decodeFile(uploadPhoto.getPhotoPath(), opts);
		// A sample size of 4, for example, decodes the file at a quarter of its width and height,
		// which is a sixteenth of the pixels.
		opts.inSampleSize = ImageUtils.calculateInSampleSize(opts, 150, 250);
		// This must be cleared again, or the second decodeFile would also return no bitmap.
		opts.inJustDecodeBounds = false;
		
		// The file is read and decoded again on every bind, including for recycled rows.
		Bitmap iconBm = BitmapFactory.decodeFile(uploadPhoto.getPhotoPath(), opts); 
		
		holder.icon = (ImageView) convertView.findViewById(R.id.multi_capture_thumbnail);
		holder.icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
		holder.icon.setPadding(5, 5, 5, 5);
		holder.icon.setImageBitmap(iconBm);
		
		return convertView;
	}
	
	/**
     * 在序号位置插入照片对象
     * @param position       序号
     * @param photo          照片对象
     */
    public synchronized void add(int position, AppUploadPhoto photo){
        mList.add(position, photo);
        notifyDataSetChanged();
    }
    
    /**
     * 在列表后面添加照片对象
     * @param photo          照片对象
     */
    public synchronized void add(AppUploadPhoto photo) {
        mList.add(photo);
        notifyDataSetChanged();
    }
    
    /**
     * 删除对应位置的照片
     * @param position
     */
    public synchronized void remove(int position) {
    	// The argument is an index, so a position outside 0 to size minus 1 throws
    	// IndexOutOfBoundsException.
    	mList.remove(position);
    	notifyDataSetChanged();
    }
    
    /**
     * 获取对应位置的照片对象
     * @param position   对应位置
     * @return           照片对象
     */
    public synchronized AppUploadPhoto get(int position) {
		return mList.get(position);
    }
    
    /**
     * Changes made through the returned list do not call notifyDataSetChanged, so the caller must
     * call it for the view to follow.
     */
    public List<AppUploadPhoto> getDataList(){
        return mList;
    }

}
