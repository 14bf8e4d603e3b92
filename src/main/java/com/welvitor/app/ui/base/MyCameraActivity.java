package com.welvitor.app.ui.base;

/**
 * The camera screen that UIHelper.openCamera starts: the app's CameraActivity.
 */
public class MyCameraActivity extends CameraActivity {
}
