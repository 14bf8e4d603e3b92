package com.welvitor.app.bean.base;

import java.io.Serializable;

public class AppNotice implements Serializable {

	private static final long serialVersionUID = 1L;
	private Long noticeId;
	private String title;
	private String content;
	private String noticeTime;

	public Long getNoticeId() {
		return noticeId;
	}

	public void setNoticeId(Long noticeId) {
		this.noticeId = noticeId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getNoticeTime() {
		return noticeTime;
	}

	public void setNoticeTime(String noticeTime) {
		this.noticeTime = noticeTime;
	}

}
