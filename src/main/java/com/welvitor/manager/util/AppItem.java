/*
 * Holds the views of one list row laid out in left, center and right columns. Each column has an
 * icon, up to nine text lines and a layout, and two buttons sit at the bottom. getAppItem maps a
 * line index and a column code to one of these text views and makes it visible before returning
 * it.
 */
package com.welvitor.manager.util;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AppItem {
   /**
    * Public view references filled in by the caller. getAppItem dereferences them without null
    * checks, so every line it can select must be set.
    */
   public ImageView mAppIcon;
   public TextView center_list_title1;//第一行字符串
   public TextView center_list_title2;
   public TextView center_list_title3;
   public TextView center_list_title4;
   public TextView center_list_title5;
   public TextView center_list_title6;
   public TextView center_list_title7;
   public TextView center_list_title8;
   public TextView center_list_title9;
   
   public ImageView left_mAppIcon;
   public TextView left_list_title1;//第一行字符串
   public TextView left_list_title2;
   public TextView left_list_title3;
   public TextView left_list_title4;
   public TextView left_list_title5;
   public TextView left_list_title6;
   public TextView left_list_title7;
   public TextView left_list_title8;
   public TextView left_list_title9;
   
   public ImageView right_mAppIcon;
   public TextView right_list_title1;//第一行字符串
   public TextView right_list_title2;
   public TextView right_list_title3;
   public TextView right_list_title4;
   public TextView right_list_title5;
   public TextView right_list_title6;
   public TextView right_list_title7;
   public TextView right_list_title8;
   public TextView right_list_title9;
   
   public Button left_bottom;
   public Button right_bttom;
   
   public LinearLayout left_layoutview;
   public LinearLayout center_layoutview;
   public LinearLayout right_layoutview;
   
   
	public TextView getAppItem(AppItem appItem,int position,int direction){
		  switch(position){
			case 0:
				switch(direction){
				case 0:
					appItem.left_list_title1.setVisibility(View.VISIBLE);
					return appItem.left_list_title1;
				case 1:
					appItem.right_list_title1.setVisibility(View.VISIBLE);
					return appItem.right_list_title1;
				case 2:
					appItem.center_list_title1.setVisibility(View.VISIBLE);
					return appItem.center_list_title1;
				}
				// Reached only for an unknown direction, which falls through to the null return.
				break;
				
			case 1:
				switch(direction){
				case 0:
					appItem.left_list_title2.setVisibility(View.VISIBLE);
					return appItem.left_list_title2;
				case 1:
					appItem.right_list_title2.setVisibility(View.VISIBLE);
					return appItem.right_list_title2;
				case 2:
					appItem.center_list_title2.setVisibility(View.VISIBLE);
					return appItem.center_list_title2;
				}
				break;
			case 2:
				switch(direction){
				case 0:
					appItem.left_list_title3.setVisibility(View.VISIBLE);
					return appItem.left_list_title3;
				case 1:
					appItem.right_list_title3.setVisibility(View.VISIBLE);
					return appItem.right_list_title3;
				case 2:
					appItem.center_list_title3.setVisibility(View.VISIBLE);
					return appItem.center_list_title3;
				}
				break;
			case 3:
				switch(direction){
				case 0:
					appItem.left_list_title4.setVisibility(View.VISIBLE);
					return appItem.left_list_title4;
				case 1:
					appItem.right_list_title4.setVisibility(View.VISIBLE);
					return appItem.right_list_title4;
				case 2:
					appItem.center_list_title4.setVisibility(View.VISIBLE);
					return appItem.center_list_title4;
				}
				break;
			case 4:
				switch(direction){
				case 0:
					appItem.left_list_title5.setVisibility(View.VISIBLE);
					return appItem.left_list_title5;
				case 1:
					appItem.right_list_title5.setVisibility(View.VISIBLE);
					return appItem.right_list_title5;	
				case 2:
					appItem.center_list_title5.setVisibility(View.VISIBLE);
					return appItem.center_list_title5;
				}	
				break;
			case 5:
				switch(direction){
				case 0:
					appItem.left_list_title6.setVisibility(View.VISIBLE);
					return appItem.left_list_title6;
				case 1:
					appItem.right_list_title6.setVisibility(View.VISIBLE);
					return appItem.right_list_title6;
				case 2:
					appItem.center_list_title6.setVisibility(View.VISIBLE);
					return appItem.center_list_title6;
				}
				break;
		}
		return null;
	}
	
}
