/*
 * Builds a statistics screen in code: a title bar, a day/week checkbox row, a horizontally
 * scrollable table, and a 3D pie chart of built-in sample department totals. onCreate fills the
 * static list through getData, and getValues turns it into parallel arrays that Example4 passes to
 * the chart library. Those three steps must run in that order. The views are stacked in one
 * RelativeLayout using numeric ids, and onDestroy stops the chart's updater.
 */
package com.welvitor.manager.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.java4less.rchart.Chart;
import com.java4less.rchart.ChartLoader;
import com.java4less.rchart.FillStyle;
import com.java4less.rchart.Legend;
import com.java4less.rchart.LineStyle;
import com.java4less.rchart.PieDataSerie;
import com.java4less.rchart.PiePlotter;
import com.java4less.rchart.Title;
import com.java4less.rchart.android.ChartPanel;
import com.java4less.rchart.gc.ChartColor;
import com.java4less.rchart.gc.ChartFont;
import com.java4less.rchart.gc.GraphicsProvider;
import com.welvitor.R;
import com.welvitor.TableAdapter2;

import java.util.ArrayList;
import java.util.List;

public class StatShowActivity extends ManagerActivity {
	 ChartPanel chartPanel ;
	 ChartLoader cha = new ChartLoader();
	 /**
	  * Slice and legend colours are picked by index, so the data list may hold at most these seven
	  * entries or getValues runs past the end.
	  */
	 static ChartColor[] color = new ChartColor[]
		{
			GraphicsProvider.getColor(ChartColor.CYAN),
			GraphicsProvider.getColor(ChartColor.BLUE),
			GraphicsProvider.getColor(ChartColor.GREEN),
			GraphicsProvider.getColor(ChartColor.YELLOW),
			GraphicsProvider.getColor(ChartColor.RED) ,
			GraphicsProvider.getColor(ChartColor.SKYBLUE) ,
			GraphicsProvider.getColor(ChartColor.PINK) 
		};
	 static int[] labelColor = new int[]
		{
			Color.CYAN,
			Color.BLUE,
			Color.GREEN,
			Color.YELLOW,
			Color.RED,
			Color.parseColor("#00CCFF"),
			Color.parseColor("#ffc0cb")
		};
	 /*
	  * 测试例子对象
	  */
	 static List<DoorTotal> list ;
	 /*测试数据值*/
	 static double[] valueList ;
	 /*是否突出显示*/
	 static boolean[] gapsValueList ;
	 /*填充的颜色，获取自color中*/
	 static FillStyle[] fillStyle_color ;
	 /*数据标签*/
	 static String[] labellist ;
	 @Override
	public void onCreate(Bundle icicle) {
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(icicle);
		setContentView(R.layout.stat_show);
		// Order matters: getValues reads list, and Example4 later reads the arrays that getValues
		// fills.
		list = getData();
			/*获取其他的值*/
		getValues();
		LinearLayout imageview =(LinearLayout) findViewById(R.id.course_viewflipper);
		RelativeLayout statlayout = new RelativeLayout(this);
		RelativeLayout.LayoutParams statlp11 = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		statlayout.setLayoutParams(statlp11);
		/*头部布局*/
		LinearLayout toplayout = new LinearLayout(this);
		// Ids 1000, 1001, 1002 and 1055 exist so the RelativeLayout BELOW and RIGHT_OF rules can
		// refer to these sibling views.
		toplayout.setId(1000);
		toplayout.setOrientation(LinearLayout.HORIZONTAL);
		toplayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.bottom_bg1));
		RelativeLayout.LayoutParams toplp11 = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, 25);
		toplp11.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		TextView titleImageview = new TextView(this);
		titleImageview.setBackgroundResource(R.drawable.detail_forward_selected);
		TextView titleview = new TextView(this);
		titleview.setText("统计报表");
		titleview.setTextColor(Color.WHITE);
		titleview.setPadding(10, 2, 0, 2);
		toplayout.addView(titleImageview);
		toplayout.addView(titleview);
		statlayout.addView(toplayout,toplp11);
		/*日期设置控件*/
		LinearLayout topsearchlayout = new LinearLayout(this);
		topsearchlayout.setId(1001);
		topsearchlayout.setOrientation(LinearLayout.HORIZONTAL);
		RelativeLayout.LayoutParams topsearchlp11 = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, 40);
		topsearchlp11.addRule(RelativeLayout.CENTER_IN_PARENT);
		// Places the checkbox row under the 25-pixel title bar (id 1000).
		topsearchlp11.addRule(RelativeLayout.BELOW, 1000);
		topsearchlayout.setLayoutParams(topsearchlp11);
		RelativeLayout searchlayout = new RelativeLayout(this);
		searchlayout.setBackgroundResource(R.drawable.search_bg);
		RelativeLayout.LayoutParams searchlp11 = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, 40);
		searchlp11.addRule(RelativeLayout.CENTER_IN_PARENT);
		searchlayout.setLayoutParams(searchlp11);
		searchlayout.setPadding(4, 4, 4, 4);
		/*日报的选项*/
		RelativeLayout.LayoutParams checkboxdp11 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		checkboxdp11.setMargins(50, 0, 10, 0);
		CheckBox checkbox_d = new CheckBox(this);
		checkbox_d.setId(1055);
		checkbox_d.setText("日报");
		// The day report starts checked and the week report unchecked. Neither box has a listener,
		// so toggling them does not change the data.
		checkbox_d.setChecked(true);
		checkbox_d.setButtonDrawable(R.drawable.login_checkbox);
		checkbox_d.setLayoutParams(checkboxdp11);
		/*周报的选择（默认为日报选中状态）*/
		RelativeLayout.LayoutParams checkboxmp11 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		checkboxmp11.addRule(RelativeLayout.RIGHT_OF, 1055);
		CheckBox checkbox_m = new CheckBox(this);
		checkbox_m.setText("周报");
		checkbox_m.setButtonDrawable(R.drawable.login_checkbox);
		checkbox_m.setLayoutParams(checkboxmp11);
		searchlayout.addView(checkbox_d);
		searchlayout.addView(checkbox_m);
		topsearchlayout.addView(searchlayout);
		// topsearchlayout already carries its LayoutParams from setLayoutParams, so its BELOW 1000
		// rule applies even though addView is given no params.
		statlayout.addView(topsearchlayout);
		/*数据展示部分基本控件*/
		LinearLayout datalayout = new LinearLayout(this);
		RelativeLayout.LayoutParams datalp11 = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		datalp11.addRule(RelativeLayout.CENTER_IN_PARENT);
		// The table area goes under the checkbox row (1001), and the chart container below is
		// placed under this one (1002).
		datalp11.addRule(RelativeLayout.BELOW, 1001);
		datalayout.setId(1002);
		datalayout.setLayoutParams(datalp11);
		statlayout.addView(datalayout);
		/*表格的基本表示，饼型图的基本表示*/
		LinearLayout criclayout = new LinearLayout(this);
		RelativeLayout.LayoutParams criclp11 = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		criclp11.addRule(RelativeLayout.CENTER_IN_PARENT);
		criclp11.addRule(RelativeLayout.BELOW, 1002);
		criclayout.setLayoutParams(criclp11);
		statlayout.addView(criclayout);
		
		imageview.addView(statlayout);
		ListView listview = new ListView(this);
		// Wrapping the ListView in a HorizontalScrollView lets a table wider than the screen
		// scroll sideways.
		HorizontalScrollView scrollview = new HorizontalScrollView(this);
		scrollview.addView(listview);
		ArrayList<TableAdapter2.TableRow> table = new ArrayList<TableAdapter2.TableRow>();
		TableAdapter2.TableCell[] titles =  new  TableAdapter2.TableCell[4];
		int i=this.getWindowManager().getDefaultDisplay().getWidth()/titles.length;
		// The first header cell sets the column width to 180 and the height to 50. The other three
		// cells reuse titles[0].width, so all four columns are equally wide, 720 in total.
		titles[0]= new TableAdapter2.TableCell("环节",180,50, 0);
		titles[1]= new TableAdapter2.TableCell("超时数",titles[0].width, LayoutParams.WRAP_CONTENT, 0);
		titles[2]= new TableAdapter2.TableCell("处理数",titles[0].width, LayoutParams.WRAP_CONTENT, 0);
		titles[3]= new TableAdapter2.TableCell("及时率",titles[0].width, LayoutParams.WRAP_CONTENT, 0);
		// Only this header row is added, so the table shows column titles without data rows.
		table.add(new TableAdapter2.TableRow(titles));
		
		TableAdapter2 tableAdapter = new TableAdapter2(this, table);
		listview.setAdapter(tableAdapter);
		/*数据统计分析饼型图*/
		chartPanel = new ChartPanel(this); 
		// The chart is built once here, and chartPanel keeps it so onDestroy can stop its updater.
		chartPanel.setChart(Example4());
		datalayout.addView(scrollview);
		criclayout.addView(chartPanel);
	}
	/**
	 * Returns six sample department totals of 100, 200, 300, 200, 100 and 50, which add up to 950.
	 */
	public List<DoorTotal> getData() {
		List<DoorTotal> l = new ArrayList<DoorTotal>();
		DoorTotal d1 = new DoorTotal();
		d1.setDoor("互增中心");
		d1.setTotal(100.0);
		DoorTotal d2 = new DoorTotal();
		d2.setDoor("省NOC");
		d2.setTotal(200.0);
		DoorTotal d3 = new DoorTotal();
		d3.setDoor("无线中心");
		d3.setTotal(300.0);
		DoorTotal d4 = new DoorTotal();
		d4.setDoor("省IT中心");
		d4.setTotal(200.0);
		DoorTotal d5 = new DoorTotal();
		d5.setDoor("苏州分公司");
		d5.setTotal(100.0);
		DoorTotal d6 = new DoorTotal();
		d6.setDoor("杭州分公司");
		d6.setTotal(50.0);
		
		DoorTotal d7 = new DoorTotal();
		d7.setDoor("杭州分公司2");
		d7.setTotal(50.0);
		
		l.add(d1);
		l.add(d2);
		l.add(d3);
		l.add(d4);
		l.add(d5);
		l.add(d6);
		return l;
	}
	
	/*
	 * 获取其他的信息
	 */
	public void getValues()
	{
		// All four arrays are sized to the list and indexed in step, so slice i gets label i,
		// value i and colour color[i].
		valueList=new double[list.size()];
		gapsValueList=new boolean[list.size()];
		fillStyle_color = new FillStyle[list.size()];
		 labellist = new String[list.size()];
		for(int i=0;i<list.size();i++)
		{		
			labellist[i] = list.get(i).getDoor();
			valueList[i] = list.get(i).getTotal();
			fillStyle_color[i] = new FillStyle(color[i]);
			// Every slice except the last is flagged true. With the six sample entries, indexes 0
			// to 4 are true and index 5 is false. An empty list leaves all four arrays empty.
			if(i<list.size()-1)
			{
				gapsValueList[i]=true;
			}			
		}
	}
	 @Override
		protected void onDestroy()
		{
			// Both checks cover the case where no panel or no chart was set. The updater is
			// stopped before the activity is torn down by super.onDestroy.
			if(chartPanel!=null && chartPanel.getChart()!=null)
			{
				chartPanel.getChart().stopUpdater();
			}
			super.onDestroy();
		}
	 public Chart Example4()
		{		
			// Each array holds one entry per slice, filled in the same order by getValues.
			PieDataSerie data1 = new PieDataSerie(
					valueList, 
					fillStyle_color, 
					gapsValueList,labellist);
			data1.valueFont = GraphicsProvider.getFont("Arial",ChartFont.PLAIN, 14);
			
			Legend  l = new Legend();
			l.border = new LineStyle(1,
					GraphicsProvider.getColor(ChartColor.BLACK),1);
			// The legend repeats each slice's label and colour in the same order, so legend
			// entries and slices match.
			for(int i=0;i<list.size();i++)
			{
				l.addItem(labellist[i], new FillStyle(color[i]));
			}
			Title title = new Title("");
			PiePlotter plot = new PiePlotter();
			plot.effect3D = true;
			plot.border = new LineStyle(1,GraphicsProvider.getColor(ChartColor.BLACK),1);
			// Sets where slice labels sit and, through the percentage format, how they read. With
			// the sample data, the 300 slice is 300/950 of the total, about 32%.
			data1.textDistanceToCenter=1.3;
			plot.labelFormat = "#PERCENTAGE#";
			Chart chart = new Chart(title, plot,null,null);
		    chart.legend=l;
		    chart.layout = 0;
		    chart.topMargin=0.1;
		    chart.bottomMargin=0.4;
		    chart.leftMargin=0.1;
		    l.verticalLayout = true;
		    chart.addSerie(data1);
		    chart.setHeight(SetDip(250));
		    chart.setWidth(SetDip(320));
			return chart;
		}
	/**
	 * DoorTotal is a non-static inner class, so each instance holds a reference to the enclosing
	 * activity and can only be created from an activity instance, as getData does.
	 */
	class DoorTotal
	{
		String door ;
		double total ;
		public String getDoor() {
			return door;
		}
		public void setDoor(String door) {
			this.door = door;
		}
		public double getTotal() {
			return total;
		}
		public void setTotal(double total) {
			this.total = total;
		}
		
	}
}
