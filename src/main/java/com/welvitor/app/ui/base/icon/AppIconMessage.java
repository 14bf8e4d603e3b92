package com.welvitor.app.ui.base.icon;

import android.widget.ImageView;

/**
 * Bus message for a menu icon: the key it was created for, the icon URL and the view to update.
 */
public class AppIconMessage {

	private final String key;
	private ImageView imageView;
	private String url;

	public AppIconMessage(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}

	public ImageView getImageView() {
		return imageView;
	}

	public void setImageView(ImageView imageView) {
		this.imageView = imageView;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
