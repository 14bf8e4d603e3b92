package com.welvitor.manager.ui;

/**
 * The menu-group manager of the options menu: the user's menu groups (GroupListMune).
 */
public class GroupListManager extends GroupListMune {
}
