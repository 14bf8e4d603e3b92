/*
 * A list adapter that renders each row of a ReportDataList as a vertical block. The block holds a
 * title line and, when the row has detail, a two-column key/value table below it. The title layout
 * depends on whether the row's category has an external label. Rows with a label get a button
 * wired to the single listener held by the adapter. Each getView call builds new views instead of
 * reusing convertView.
 */
package com.welvitor.manager.rm.resourcesearch;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.welvitor.R;
import com.welvitor.manager.config.GlobalVariable;

import java.util.ArrayList;
import java.util.Iterator;

public class ResourceScanListViewAdapter extends BaseAdapter
{

	/**
	 * The number of key/value pairs per table row in getDetailView; each pair takes two cells.
	 */
	protected final static int MAX_CLOUMN = 2;
	private final static int MAX_ROW = 5;
	private final static int lineSpace = 5;

	public ResourceScan.ReportDataList mList;
	public Context mContext;
	public Activity mActivity;
	public LayoutInflater lInflater;
	/**
	 * This is overwritten by every getTitleView call, so it refers only to the button most
	 * recently built.
	 */
	Button externalBtn;
	/**
	 * Shared by every external button. It must be set before rows are drawn, because getTitleView
	 * reads it when the button is built.
	 */
	private View.OnClickListener clickListener;

	public ResourceScanListViewAdapter(Activity activity, ResourceScan.ReportDataList list)
	{
		this.mActivity = activity;
		this.mContext = activity;
		lInflater = activity.getLayoutInflater();
		mList = list;
	}

	public View.OnClickListener getClickListener()
	{
		return clickListener;
	}

	public void setClickListener(View.OnClickListener clickListener)
	{
		this.clickListener = clickListener;
	}

	@Override
	public int getCount()
	{
		return mList.size();
	}

	@Override
	public Object getItem(int position)
	{
		// The row's key string is the item, not the ReportData itself.
		return mList.get(position).getKey();
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		LinearLayout view = new LinearLayout(mActivity);
		view.setOrientation(LinearLayout.VERTICAL);

		{
			view.addView(getTitleView(position, parent));

		}
		// Only rows that received a non-null map through setDetail get the table.
		if (mList.get(position).bDetail)
		{
			view.addView(getDetailView(position, parent));

		}

		return view;
	}

	public View getTitleView(int position, ViewGroup parent)
	{
		LayoutInflater rInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view;
		if (!mList.get(position).getExternal().equals(""))
		{
			view = rInflater.inflate(R.layout.listdata_with_external, parent, false);
			externalBtn = (Button) view.findViewById(R.id.external);

			// This one label swaps in the detail-button drawable; other non-empty labels keep the
			// layout's own background.
			if (mList.get(position).getExternal().equals("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd"))
			{
				externalBtn.setBackgroundDrawable(GlobalVariable.currentCONTEXT.getResources().getDrawable(
						R.drawable.rep_detail_btn));
			}

			// If setClickListener was never called, this passes null.
			externalBtn.setOnClickListener(getClickListener());
		} else
		{
			view = rInflater.inflate(R.layout.gj_device_detail, parent, false);
		}

		TextView titleTv = (TextView) view.findViewById(R.id.title);
		titleTv.setText(mList.get(position).getTitle());

		return view;
	}

	/**
	 * Cells are black on a green table, so the 2-pixel margins show green as grid lines. Entries
	 * come in HashMap iteration order, which is not the insertion order.
	 */
	public View getDetailView(int position, ViewGroup parent)
	{
		TableLayout view = new TableLayout(mActivity);
		view.setOrientation(LinearLayout.VERTICAL);
		view.setBackgroundColor(Color.GREEN);

		ArrayList<TableRow> rows = new ArrayList<TableRow>();
		int rowNum = 0;
		// rowNum is the ceiling of size over MAX_CLOUMN: 4 entries give 2 rows, 5 give 5/2+1 = 3,
		// and an empty map gives no rows.
		if (mList.get(position).mDetail.size() % MAX_CLOUMN == 0)
		{
			// 余数为0,正常设置行数
			rowNum = mList.get(position).mDetail.size() / MAX_CLOUMN;
		} else
		{
			rowNum = mList.get(position).mDetail.size() / MAX_CLOUMN + 1;
		}

		// 先生成需要的行数
		for (int i = 0; i < rowNum; i++)
		{
			TableRow tr = new TableRow(this.mContext);
			rows.add(tr);
		}

		Iterator<String> iterator = mList.get(position).mDetail.keySet().iterator();

		for (int i = 0; i < rowNum; i++)
		{
			for (int j = 0; j < MAX_CLOUMN; j++)
			{
				TableRow.LayoutParams lpKey = new TableRow.LayoutParams();
				// Only the last row gets a bottom margin, which closes the grid's lower edge; key
				// cells have no right margin, so the value's left margin makes the line between
				// them.
				if (i == rowNum - 1)
					lpKey.setMargins(2, 2, 0, 2); // int4个参数按顺序分别是左上右下
				else
					lpKey.setMargins(2, 2, 0, 0); // int4个参数按顺序分别是左上右下

				TableRow.LayoutParams lpValue = new TableRow.LayoutParams();
				if (i == rowNum - 1)
					lpValue.setMargins(2, 2, 2, 2); // int4个参数按顺序分别是左上右下
				else
					lpValue.setMargins(2, 2, 2, 0); // int4个参数按顺序分别是左上右下

				TextView tvKey = new TextView(this.mContext);
				tvKey.setBackgroundColor(0xFF000000);
				TextView tvValue = new TextView(this.mContext);
				tvValue.setBackgroundColor(0xFF000000);

				// Once entries run out, as with an odd count, the last pair is filled with empty
				// cells so each row keeps four cells; for example, 3 entries leave the second row
				// half blank.
				if (iterator.hasNext())
				{
					String key = iterator.next();
					String value = mList.get(position).mDetail.get(key);
					tvKey.setText(key);
					tvValue.setText(value);
				} else
				{
					tvKey.setText("");
					tvValue.setText("");
				}

				TableRow rowView = rows.get(i);
				rowView.addView(tvKey, lpKey);
				rowView.addView(tvValue, lpValue);
			}
		}

		for (int j = 0; j < rows.size(); j++)
		{
			view.addView(rows.get(j));
		}

		return view;
	}
}
