/*
 * Callback interface whose one method receives the current item index.
 */
package com.welvitor.manager.util;

public interface OnGalleryChangeListener {

	void onGalleryChange(int curItem);
}
