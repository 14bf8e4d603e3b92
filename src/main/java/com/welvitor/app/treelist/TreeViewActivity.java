/*
 * Shows a tree read from the text resource "treeview_elements" and parsed by TreeElementParser.
 * Picking a last-level node returns its id and title as RecoverReasonId and RecoverReasonName with
 * RESULT_OK. A node with children only shows its title in an alert.
 */
package com.welvitor.app.treelist;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.welvitor.R;
import com.welvitor.app.ui.BaseActivity;
import com.welvitor.app.ui.workform.revision.eoms.deal.DialogFactory;

import java.util.List;

public class TreeViewActivity extends BaseActivity {

	private TreeView treeView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tree_view_layout);
		Log.i(TreeViewActivity.class.getSimpleName(), "-- onCreate ---");
		treeView = (TreeView) findViewById(R.id.tree_view);

		List<String> treeElementsString = ResManager.loadTextRes(
				"treeview_elements", this);

		List<TreeElement> treeElements = TreeElementParser
				.getTreeElements(treeElementsString);
		// Logs the node count, which is the first sign of trouble if the resource parses to
		// nothing.
		Log.i(TreeViewActivity.class.getSimpleName(), "-- treeElements.size ---"
				+ treeElements.size());
		// 添加最后一级子节点的点击事件
		TreeView.LastLevelItemClickListener itemClickCallBack = new TreeView.LastLevelItemClickListener() {

			@Override
			public void onLastLevelItemClick(int position,
					TreeViewAdapter paramTreeViewAdapter) {
				TreeElement elem = (TreeElement) paramTreeViewAdapter
						.getItem(position);

				// isHasChild is true for nodes with children, so the !isLeaf branch handles the
				// real leaves despite the variable's name.
				boolean isLeaf = elem.isHasChild();
				if (!isLeaf) { // 是叶子节点

					Log.i(TreeViewActivity.class.getSimpleName(), " 您已经到了叶子节点了");
					Bundle bundle = new Bundle();
					// These are the same extra keys RecoverReasonTreeViewActivity returns, so a
					// caller can read either screen the same way.
					bundle.putString("RecoverReasonId", elem.getId());
					bundle.putString("RecoverReasonName", elem.getTitle());
					Intent intent = new Intent();
					intent.putExtras(bundle);
					setResult(RESULT_OK, intent);
					finish();

				} else {
					Log.i(TreeViewActivity.class.getSimpleName(), " 点击了非叶子节点了");
					DialogFactory dialog = new DialogFactory();
					// The alert is built on the application context and shows only the node title.
					dialog.createAlertDialog(getApplicationContext(), "提示",
							elem.getTitle(), "确定").show();
				}

			}
		};

		// The tree is filled before the listener is attached, as in the other tree screens.
		treeView.initData(this, treeElements);
		treeView.setLastLevelItemClickCallBack(itemClickCallBack);

		Log.i(TreeViewActivity.class.getSimpleName(), "-- onCreate over---");
	}
}
