/*
 * Lists a work order's staff sign-in records, one row per AppStaffSignin showing name, status,
 * time and address. The public list field is shared with callers. The two synchronized add methods
 * insert batches at the head or tail and then call notifyDataSetChanged.
 */
package com.welvitor.app.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvitor.R;
import com.welvitor.app.bean.base.AppStaffSignin;

import java.util.List;

/**
 * 工单签到记录信息List视图的适配器
 * 
 */
public class SigninHisListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater mInflater;
    /**
     * This field is public and mutable, so code that changes it directly must call
     * notifyDataSetChanged itself.
     */
    public List<AppStaffSignin> list;

    public SigninHisListAdapter(Context context, List<AppStaffSignin> data) {
        this.context = context;
        this.list = data;
        mInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppStaffSignin entity = list.get(position);
        ViewHolder holder = null;
        // A recycled view carries its holder in the tag set below. A new row is inflated and its
        // four views looked up only when no view is offered.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.signin_his_item, null);
            holder.staffName = (TextView) convertView.findViewById(R.id.tvStaffName);
            holder.signInStatus = (TextView) convertView.findViewById(R.id.tvSignInStatus);
            holder.signInTime = (TextView) convertView.findViewById(R.id.tvSignInTime);
            holder.signInAddr = (TextView) convertView.findViewById(R.id.tvSigninAddr);
        }

        holder.staffName.setText(entity.getStaffName());
        // Only signinType 1 shows the signed-in text; 0, 2 or any other value shows the
        // not-signed-in text.
        holder.signInStatus.setText(entity.getSigninType() == 1 ? "已签到" : "未签到");
        holder.signInTime.setText(entity.getSigninTime());
        holder.signInAddr.setText(entity.getSigninAddr());

        // The tag is set on each bind so the reuse branch can read the holder back.
        convertView.setTag(holder);
        return convertView;
    }

    /**
     * add data from header
     * 
     * @param datas
     */
    public synchronized void addSigninListFromHeader(List<AppStaffSignin> datas) {
        // Inserting [a, b] before [x] gives [a, b, x], so the batch appears at the top in its
        // given order.
        list.addAll(0, datas);
        notifyDataSetChanged();
    }

    /**
     * add data from footer
     * 
     * @param datas
     */
    public synchronized void addSigninListFromFooter(List<AppStaffSignin> datas) {
        // Appends the batch in its given order; an empty batch still triggers a redraw.
        list.addAll(datas);
        notifyDataSetChanged();
    }

    class ViewHolder {
        TextView staffName;
        TextView signInStatus;
        TextView signInTime;
        TextView signInAddr;
    }
}
