/*
 * Stand-in for the Baidu Map SDK v1 (com.baidu.mapapi), which no registry serves: something drawn on a map.
 */
package com.baidu.mapapi;

public class Overlay {
}
