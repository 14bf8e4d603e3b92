package com.welvitor;

/**
 * The task tab's 个人任务 table (TaskTabAction), built like ManagerWorkActivity; a row opens the work detail.
 */
public class PersonTaskActivity extends GroupTaskActivity {

	private static final String[][] ROWS = { { "本月装机回访", "紧急", "待完成   >" }, { "更新个人资料", "一般", "已完成   >" } };

	@Override
	protected String[][] rows() {
		return ROWS;
	}
}
