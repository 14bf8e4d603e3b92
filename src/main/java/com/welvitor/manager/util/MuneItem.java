/*
 * Plain holder of public string fields describing one main-screen menu entry; it has no behavior.
 */
package com.welvitor.manager.util;

/**
 * 主界面菜单具体信息
 *
 */
public class MuneItem {

	public String id;		//图标id
	public String type;	//菜单类型（0、系统首页 2、简易布局 3 复杂布局 ）
	public String getMethod;	//菜单id
	public String topage;	//跳转的页面id
	public String title;	//页面标题
	public String icon;		//图片
	public String leaf;		//是否有子菜单
	public String muneId;	//菜单的id
	public String isbg;		//是否有后台 1 0
	
}
