/*
 * Feeds an expandable list of shortcut menus in which each AppMenuCatalog is a group. The AppMenu
 * list at the same index in the parallel list of lists holds that group's children, so group i's
 * rows come from mShortcutMenuList.get(i). Both lists default to empty ArrayLists and are replaced
 * by the constructor arguments when those are not null. Group and child views show only the
 * catalog or menu name, and the count and view methods log under TAG.
 */
package com.welvitor.app.adapter.base;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvitor.R;
import com.welvitor.app.bean.base.AppMenu;
import com.welvitor.app.bean.base.AppMenuCatalog;

import java.util.ArrayList;
import java.util.List;

/**
 * 作用说明：常用功能列表的adapter
 * 
 */
public class ShortcutExpandableListAdapter extends BaseExpandableListAdapter {

    private static final String TAG = ShortcutExpandableListAdapter.class.getSimpleName();
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * This default keeps getGroupCount at zero when a null groups list is passed.
     */
    private List<AppMenuCatalog> mMenuCatalogList = new ArrayList<AppMenuCatalog>();
    /**
     * This list is indexed in step with mMenuCatalogList: entry i holds the children of catalog i.
     */
    private List<List<AppMenu>> mShortcutMenuList = new ArrayList<List<AppMenu>>();

    /**
     * With this constructor mShortcutMenuList stays empty, so getChildrenCount reports no children
     * for any group.
     */
    public ShortcutExpandableListAdapter(Context context, List<AppMenuCatalog> groups) {
        this.mContext = context;
        if (null != groups) {
            this.mMenuCatalogList = groups;
        }
        this.mInflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public ShortcutExpandableListAdapter(Context context, List<AppMenuCatalog> groups, List<List<AppMenu>> childs) {
        this.mContext = context;
        if (null != groups) {
            this.mMenuCatalogList = groups;
        }
        if (null != childs) {
            this.mShortcutMenuList = childs;
        }
        this.mInflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Log.d(TAG, "mMenuCatalogList size: " + mMenuCatalogList.size());
        Log.d(TAG, "mShortcutMenuList size: " + mShortcutMenuList.size());
    }

    @Override
    public int getGroupCount() {
        return mMenuCatalogList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group position without a child list reports no children, and a null inner list
        // throws NullPointerException.
        if (groupPosition >= mShortcutMenuList.size()) {
            return 0;
        }
        int size = mShortcutMenuList.get(groupPosition).size();
        Log.d(TAG, "Group: " + groupPosition + "'s size: " + size);
        return size;
    }

    @Override
    public Object getGroup(int groupPosition) {

        // Returns the catalog name string, not the AppMenuCatalog itself; getChild likewise
        // returns the menu name.
        return mMenuCatalogList.get(groupPosition).getCatalogName();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {

        // Unlike getChildrenCount, this has no bounds check, so a group index past
        // mShortcutMenuList's size throws IndexOutOfBoundsException.
        return mShortcutMenuList.get(groupPosition).get(childPosition).getMenuName();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are the positions themselves: group 2 has id 2, and child 0 of every group has id 0.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        Log.d(TAG, "Call getGroupView() method");
        GroupViewHolder viewHolder = null;
        AppMenuCatalog appMenuCatalog = mMenuCatalogList.get(groupPosition);

        // A recycled view is reused only when its id equals the constant compared here. Otherwise
        // a new group row is inflated and its views are looked up.
        if (convertView == null || convertView.getId() != 0x00ff0003) {
            viewHolder = new GroupViewHolder();
            convertView = mInflater.inflate(R.layout.shortcut_group_item, null);
            viewHolder.mGroupViewIcon = (ImageView) convertView.findViewById(R.id.shortcut_group_row_icon_iv);
            viewHolder.mGroupViewName = (TextView) convertView.findViewById(R.id.shortcut_group_row_name_tv);
        } else {
            viewHolder = (GroupViewHolder) convertView.getTag();
        }

        viewHolder.mGroupViewName.setText(appMenuCatalog.getCatalogName());

        // The tag is set after every bind so the reuse branch finds the holder again.
        convertView.setTag(viewHolder);

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        Log.d(TAG, "Call getChildView() method");
        ChildViewHolder viewHolder = null;

        // The menu is fetched before any inflation, so an out-of-range group or child index throws
        // before any view work.
        AppMenu appMenu = mShortcutMenuList.get(groupPosition).get(childPosition);

        // The same reuse rule as getGroupView applies: the child row is inflated afresh unless the
        // offered view's id matches.
        if (convertView == null || convertView.getId() != 0x00ff0003) {
            viewHolder = new ChildViewHolder();
            convertView = mInflater.inflate(R.layout.shortcut_child_item, null);
            viewHolder.mChildViewIcon = (ImageView) convertView.findViewById(R.id.shortcut_child_row_icon_iv);
            viewHolder.mChildViewName = (TextView) convertView.findViewById(R.id.shortcut_child_row_name_tv);
        } else {
            viewHolder = (ChildViewHolder) convertView.getTag();
        }

        viewHolder.mChildViewName.setText(appMenu.getMenuName());

        convertView.setTag(viewHolder);

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child reports itself selectable, so the list's child click handling receives taps
        // on all of them.
        return true;
    }

    /**
     * This holder is kept in the row's tag; only its name view is given content in this adapter.
     */
    private static class GroupViewHolder {
        ImageView mGroupViewIcon;
        TextView mGroupViewName;
    }

    private static class ChildViewHolder {
        ImageView mChildViewIcon;
        TextView mChildViewName;
    }

}
