/*
 * An empty public class with no fields or methods.
 */
package com.welvitor;

public class ListAdapte {


}
