package com.welvitor.app.common;

/**
 * The app's screen and popup helpers (all in BaseUIHelper).
 */
public class UIHelper extends BaseUIHelper {
}
