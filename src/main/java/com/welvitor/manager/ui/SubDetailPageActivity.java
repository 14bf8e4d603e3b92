package com.welvitor.manager.ui;

/**
 * The customer/order detail under its first name: the screens that still open
 * SubDetailPageActivity get SubDetailPageActivity2.
 */
public class SubDetailPageActivity extends SubDetailPageActivity2 {
}
