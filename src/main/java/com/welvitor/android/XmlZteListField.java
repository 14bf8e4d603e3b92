package com.welvitor.android;

/**
 * One column of a server-described list (XmlZteList).
 */
public class XmlZteListField {
}
