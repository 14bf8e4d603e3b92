package com.welvitor.app.ui.base.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.welvitor.R;
import com.welvitor.app.AppContext;
import com.welvitor.app.adapter.base.Shortcut2ItemAdapter;
import com.welvitor.app.adapter.base.ShortcutExpandableListAdapter;
import com.welvitor.app.bean.base.AppMenu;
import com.welvitor.app.bean.base.AppMenuCatalog;
import com.welvitor.app.bean.base.ShortcutMenuEx;
import com.welvitor.app.common.MenuHelper;
import com.welvitor.app.common.SessionManager;
import com.welvitor.app.common.UIHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Toolbox tab: the staff member's shortcuts (tap opens, long press removes) above all menus by
 * catalog (tap adds a shortcut).
 */
public class ToolboxFragment extends BaseFragment {

	private Shortcut2ItemAdapter mShortcutAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.toolbox_fragment, container, false);
		final Long staffId = SessionManager.getInstance().getStaffId();
		final Long jobId = SessionManager.getInstance().getJobId();

		ListView shortcutList = (ListView) view.findViewById(R.id.shortcut2_list_lv);
		mShortcutAdapter = new Shortcut2ItemAdapter(getActivity(), AppContext.ebizDB.getShortcutMenu(staffId, jobId));
		shortcutList.setAdapter(mShortcutAdapter);
		shortcutList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Long menuId = mShortcutAdapter.getList().get(position).getMenuId();
				MenuHelper.handleMenu(getActivity(), new Bundle(), AppContext.ebizDB.getMainMenuConfigById(menuId));
			}
		});
		shortcutList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
				ShortcutMenuEx item = mShortcutAdapter.getList().get(position);
				UIHelper.showRemoveShortcut(getActivity(), staffId, jobId, item.getMenuId(), item.getMenuName(),
						new UIHelper.ShortcutHandler() {
							public void afterRemove(android.content.Context context, boolean removed) {
								reload(staffId, jobId);
							}
						});
				return true;
			}
		});

		final List<AppMenuCatalog> catalogs = AppContext.ebizDB.getMenuCatalog(staffId, jobId);
		final List<List<AppMenu>> menus = new ArrayList<List<AppMenu>>();
		for (AppMenuCatalog catalog : catalogs) {
			menus.add(AppContext.ebizDB.getMenu(catalog.getMenuCatalogId(), staffId, jobId));
		}
		ExpandableListView menuList = (ExpandableListView) view.findViewById(R.id.shortcut_menu_elv);
		menuList.setAdapter(new ShortcutExpandableListAdapter(getActivity(), catalogs, menus));
		menuList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				AppMenu menu = menus.get(groupPosition).get(childPosition);
				UIHelper.showAddShortcut(getActivity(), staffId, jobId, menu.getMenuId(), menu.getMenuName(),
						new UIHelper.ShortcutHandler() {
							public void afterAdd(android.content.Context context, boolean added) {
								reload(staffId, jobId);
							}
						});
				return true;
			}
		});
		return view;
	}

	private void reload(Long staffId, Long jobId) {
		mShortcutAdapter.setList(AppContext.ebizDB.getShortcutMenu(staffId, jobId));
		mShortcutAdapter.notifyDataSetChanged();
	}
}
