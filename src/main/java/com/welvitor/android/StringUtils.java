package com.welvitor.android;

/**
 * Text helper of the read-only form (RunFormDetail keeps one).
 */
public class StringUtils {
}
