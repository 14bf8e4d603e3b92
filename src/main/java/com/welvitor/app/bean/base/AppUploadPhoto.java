package com.welvitor.app.bean.base;

import java.io.Serializable;

public class AppUploadPhoto implements Serializable {

	private static final long serialVersionUID = 1L;
	private String photoPath;

	public String getPhotoPath() {
		return photoPath;
	}

	public void setPhotoPath(String photoPath) {
		this.photoPath = photoPath;
	}

}
