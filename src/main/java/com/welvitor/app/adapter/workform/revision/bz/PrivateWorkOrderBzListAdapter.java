/*
 * Binds fault work orders, each held as a string map, to rows of the
 * xj_workform_private_query_bz_item layout. Overtime rows are painted red, and each row also shows
 * an urge count. Tapping the detail button or the row opens WorkOrderDetailFaultBzActivity with
 * the row's map, unless mZjzjkType is "1", in which case neither tap does anything. Releasing a
 * touch on a row's arrow image posts a message to the caller's Handler and flips the arrow icon,
 * and every touch on that image also goes to the caller's GestureDetector. Only the six-argument
 * constructor supplies the handler, detector and type that this code reads.
 */
package com.welvitor.app.adapter.workform.revision.bz;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvitor.R;
import com.welvitor.app.AppContext;
import com.welvitor.app.ui.workform.revision.bz.WorkOrderDetailFaultBzActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 故障工单列表适配器
 */

public class PrivateWorkOrderBzListAdapter extends BaseAdapter{

	private List<Map<String, String>> mList = new ArrayList<Map<String,String>>();
	private Context mContext;
	private GestureDetector mGestureDetector;
	private LayoutInflater mInflater;
    private AppContext mAppContext;
    private Handler handler;
	/**
	 * This is one flag for the whole adapter rather than one per row, so the icon a row gets
	 * depends on earlier taps anywhere. Example: a tap on row 0 shows arrow02 and sets it true,
	 * then a tap on row 3 shows arrow2 and sets it false.
	 */
	private boolean isLeft = false;
    private Resources res;
    
    public static final String WORK_ORDER_LIMIT_OVERTIME = "10V"; //已超时
    public static final String WORK_ORDER_LIMIT_ALERT = "10A"; //预警
    public static final String WORK_ORDER_LIMIT_NORMAL = "10N"; //正常

	/**
	 * Empty by default, so clicks open the detail screen unless "1" is passed in. A null passed in
	 * would make the click check throw.
	 */
	private String mZjzjkType = "";
	
	private static final String TAG = "PrivateWorkOrderBzListAdapter";

	/**
	 * @param mContext
	 * @param mList
	 */
   public PrivateWorkOrderBzListAdapter(Context mContext, List<Map<String, String>> mList){
		super();
		this.mContext = mContext;
		this.mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A null list keeps the empty default, so getCount returns 0.
		if(mList!=null) this.mList = mList;
		initAQuery();
	}


	/**
	 * 新建空的列表
	 * @param mContext
	 */
	public PrivateWorkOrderBzListAdapter(Context mContext){

		super();
		this.mContext = mContext;
	    this.mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    initAQuery();
	}

	   /**
	    * 列表构造方法
	    * @param mContext
	    * @param mList
	    */
	   public PrivateWorkOrderBzListAdapter(Context mContext,AppContext mAppContext, List<Map<String, String>> mList){
			super();
			this.mContext = mContext;
			this.mAppContext = mAppContext;
		    this.mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		    if(mList!=null) this.mList = mList;
		    initAQuery();
		}
	   
	    /**
	     * This is the only constructor that sets handler, mGestureDetector and mZjzjkType. Rows
	     * built through the other constructors must not have their arrow touched, because the
	     * touch listener calls both handler and detector.
	     */
	    public PrivateWorkOrderBzListAdapter(Context mContext, AppContext mAppContext, List<Map<String, String>> mList, Handler handler,GestureDetector gestureDetector,String zjzjkType){
	        super();
	        this.mContext = mContext;
	        this.mAppContext = mAppContext;
	        this.handler = handler;
	        this.mGestureDetector = gestureDetector;
	        this.mZjzjkType = zjzjkType;
	        this.mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        if(mList!=null) this.mList = mList;
	        initAQuery();
	    }

	/**
	 * Runs after mContext is set and caches Resources, which getView uses to look up the red
	 * color.
	 */
	private void initAQuery() {
	    res=mContext.getResources();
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
		// The id is the row index, so ids shift whenever addFromHeader inserts rows or
		// addFromFooter replaces them.
		return position;
	}
	
	
	/**
	 * Holds a row's views along with the colors they had right after inflation, which are used to
	 * undo red on a recycled row.
	 */
	public class WorkformItemViewHolder{
		
		TextView tvOrderCode;//工单编码
		TextView tvOrderTitle;
		TextView tvContactLinkPerson;
		TextView tvContactLinkPhone;//联系电话
		TextView tvServiceNbr;
		TextView tvProType;
		TextView tvAddress;//安装地址
        TextView tvPhnoem;//故障现象
        TextView acceptTime;//受理时间
        TextView repeatNum;

        ImageView touch;

		Button btnWorkOrderDetail;//详情
		LinearLayout linearLayout;
		int normalTextColor;
		int normalButtonColor;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
	    WorkformItemViewHolder holder;
        if(convertView == null) {
            // A new row is inflated only when nothing is recycled; otherwise the holder comes from
            // the row's tag.
            convertView = mInflater.inflate(R.layout.xj_workform_private_query_bz_item, null);
            holder = new WorkformItemViewHolder();
            convertView.setTag(holder);

			holder.tvOrderCode = (TextView) convertView.findViewById(R.id.workorder_code_tv);
			holder.tvOrderTitle = (TextView) convertView.findViewById(R.id.workorder_title_tv);
			holder.tvContactLinkPerson = (TextView) convertView.findViewById(R.id.workorder_contact_name_tv);
			holder.tvContactLinkPhone = (TextView) convertView.findViewById(R.id.workorder_contact_tel_tv);
			holder.tvServiceNbr = (TextView) convertView.findViewById(R.id.workorder_service_nbr_tv);
			holder.tvProType = (TextView) convertView.findViewById(R.id.workorder_protype_tv);
			holder.tvAddress = (TextView) convertView.findViewById(R.id.workorder_contact_address_tv);
			holder.tvPhnoem = (TextView) convertView.findViewById(R.id.workorder_fault_phenom_tv);
			holder.acceptTime = (TextView) convertView.findViewById(R.id.workorder_accept_time_tv);

			holder.btnWorkOrderDetail = (Button)convertView.findViewById(R.id.btnWorkOrderDetail);
			holder.touch = (ImageView)convertView.findViewById(R.id.touch);
			
			holder.repeatNum = (TextView) convertView.findViewById(R.id.workorder_fault_repeatNum);
			holder.linearLayout = (LinearLayout)convertView.findViewById(R.id.linearLayout);
			// These colors are captured before any setColor call, so they are the layout's own
			// colors rather than a leftover red.
			holder.normalTextColor = holder.tvOrderCode.getCurrentTextColor();
			holder.normalButtonColor = holder.btnWorkOrderDetail.getCurrentTextColor();
			
        } else {
            holder = (WorkformItemViewHolder) convertView.getTag();
        }
        // The touch listener captures this final reference so it changes the arrow image of this
        // row.
        final WorkformItemViewHolder touchHolder = holder;
        
        // 抬起时通知 handler 并切换箭头方向，手势交给 mGestureDetector 处理
        touchHolder.touch.setOnTouchListener(new View.OnTouchListener() {
            
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_UP posts and toggles, so one press and release counts once, while
                // down and move events go only to the detector.
                if(MotionEvent.ACTION_UP == event.getAction()) {
                    // The message carries what=1, the arrow view in obj and the row index in arg1.
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = touchHolder.touch;
                    msg.arg1 = position;
                    handler.sendMessage(msg);
                    if(!isLeft) {
                        touchHolder.touch.setImageResource(R.drawable.arrow02);
                        isLeft = true;
                    } else {
                        touchHolder.touch.setImageResource(R.drawable.arrow2);
                        isLeft = false;
                    }
                }
                // For every action, including ACTION_UP, the detector's return value decides
                // whether the touch is consumed.
                return mGestureDetector.onTouchEvent(event);
            }
        });

		// position is always below getCount, which is mList.size(). Missing keys give null, and
		// setText(null) shows an empty view.
		final Map<String, String> orderMap = mList.get(position);
    	
		final String workOrderId = orderMap.get("WorkOrderID");
		String orderCode = orderMap.get("OrderCode");
		String orderTitle = orderMap.get("OrderTitle");
		String contactLinkPerson = orderMap.get("CustLinkPerson");
		String contactLinkPhone = orderMap.get("CustLinkPhone");
		String subscribeTime = orderMap.get("subscribeTime");
		String accNbr = orderMap.get("AccNbr");
		String profType = orderMap.get("ProfType");
		String address = orderMap.get("Address");
		String phonem = orderMap.get("FaultPhenomenaComment");
		String acceptTime = orderMap.get("FirstDealTime");
		
		String alertState = orderMap.get("AlertState");
		// UrgeNum is shown as given; when the entry is absent, the repeat count view is left
		// empty.
		String strRepeatNum = orderMap.get("UrgeNum");
        final String flag = orderMap.get("WorkOrderState");
        final  String bookState = orderMap.get("BookState");
		
		// Only the overtime state "10V" shows red. Any other state gets the layout's own colors back.
		if(alertState != null && alertState.equals(WORK_ORDER_LIMIT_OVERTIME)){
			setColor(holder, res.getColor(R.color.red));//字体设置为红色
		} else {
			setColor(holder, holder.normalTextColor);
			// setColor also gives the button the text color, so the button's own default is
			// restored after it.
			holder.btnWorkOrderDetail.setTextColor(holder.normalButtonColor);
		}

		holder.tvOrderCode.setText(orderCode);
		holder.tvOrderTitle.setText(orderTitle);
		holder.tvContactLinkPerson.setText(contactLinkPerson);
		holder.tvContactLinkPhone.setText(contactLinkPhone);
		holder.tvServiceNbr.setText(accNbr);
		holder.tvProType.setText(profType);
		holder.tvAddress.setText(address);
		holder.tvPhnoem.setText(phonem);
		holder.acceptTime.setText(acceptTime);
		holder.repeatNum.setText(strRepeatNum);
		
		// Listeners are set again on every bind because a recycled row would otherwise keep the
		// position and map of the row it showed before.
		holder.btnWorkOrderDetail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			    // Any type other than "1" opens the detail screen; with "1" the tap is ignored.
			    if(!mZjzjkType.equals("1")){
    				 Bundle bundle = new Bundle();
    				 Intent intent = new Intent(v.getContext(),WorkOrderDetailFaultBzActivity.class);
                     bundle.putString("WorkOrderID",workOrderId);
                     bundle.putString("OrderID",orderMap.get("OrderID")); 
    
                     //点击当前orderID具体信息，以及当前被选择item
                     bundle.putSerializable("map", (Serializable)orderMap);
                     // curSelectedPos is 1-based, so position 0 sends 1. The map put above must be
                     // Serializable at run time, as HashMap is, or the cast throws.
                     bundle.putInt("curSelectedPos", position+1); 
                     
                     bundle.putString("WorkOrderState", flag);
                     
                     bundle.putString("BookState", bookState);
                     
                     intent.putExtras(bundle);
                     v.getContext().startActivity(intent);
			    }
				
			}
		});
		
		
		// A row tap follows the same type check and sends the same extras as the button.
		holder.linearLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			    if(!mZjzjkType.equals("1")){
    				Bundle bundle = new Bundle();
    				
    				 Intent intent = new Intent(v.getContext(),WorkOrderDetailFaultBzActivity.class);
    				 
                     bundle.putString("WorkOrderID",workOrderId);
                     bundle.putString("OrderID",orderMap.get("OrderID"));
                     //点击当前orderID具体信息，以及当前被选择item
                     bundle.putSerializable("map", (Serializable)orderMap);
                     bundle.putInt("curSelectedPos", position+1); 
                     
                     bundle.putString("WorkOrderState", flag);
                     
                     bundle.putString("BookState", bookState);
                     
                     intent.putExtras(bundle);
                     v.getContext().startActivity(intent);
			    }
			}
		});
		
		
		return convertView;
	}
	
	/**
	 * 设置字体颜色
	 * @param color
	 */
	public void setColor(WorkformItemViewHolder holder,int color){
		// repeatNum is not in this set, so it keeps its own color even on red rows.
		holder.tvOrderCode.setTextColor(color);
		holder.tvOrderTitle.setTextColor(color);
		holder.tvContactLinkPerson.setTextColor(color);
		holder.tvContactLinkPhone.setTextColor(color);
		holder.tvServiceNbr.setTextColor(color);
		holder.tvProType.setTextColor(color);
		holder.tvAddress.setTextColor(color);
		holder.tvPhnoem.setTextColor(color);
		holder.acceptTime.setTextColor(color);
		holder.btnWorkOrderDetail.setTextColor(color);
	}

	/**
	 * 添加记录到前端
	 * @param elem
	 */
	public synchronized void addFromHeader(List<Map<String, String>> elem){
		
		// The batch goes in front in its own order, so rows [C] plus batch [A, B] become [A, B,
		// C].
		mList.addAll(0, elem);
		this.notifyDataSetChanged();
	}

	/**
	 * 清空后替换为新的记录
	 * @param elem
	 */
	public synchronized void addFromFooter(List<Map<String, String>> elem){
	    // Replaces rather than appends, so rows [A, B] with batch [C] leave only [C].
	    mList.clear();
		mList.addAll(elem);
		this.notifyDataSetChanged();
	}

	


	/**
	 * 设置工单状态：确认或未确认
	 * @param position
	 */
	public synchronized void setAccepted(int position,String workState){
		
		
		// Changes the row's map in place, so that map must be mutable, and an index outside 0 to
		// getCount()-1 throws. With no redraw, clicks keep the WorkOrderState captured at the last
		// bind.
		mList.get(position).put("WorkOrderState", workState);
		
		
	}
	
	/**
	 * 判断该工单是否处于已确认状态
	 * @param position
	 */
	public boolean isAccepted(int position){
		// Any state other than "N" counts as accepted. A row without WorkOrderState makes equals
		// run on null and throw.
		return !mList.get(position).get("WorkOrderState").equals("N");
	}

	/**
	 * 清空
	 */
	public synchronized void removeAllItems() {
		 
		// Clears the shared list object, so the caller's list empties too.
		mList.clear();
		this.notifyDataSetChanged();
	}
	

}
