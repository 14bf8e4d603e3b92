package com.welvitor.app;

/**
 * The app's URLs: the base and business URL members in one place.
 */
public class URLs extends BusiURLs {

	private static final long serialVersionUID = 1L;
}
