/*
 * Empty class with no fields or methods.
 */
package com.welvitor.manager.weatherforcast;

public class Domain {
}
