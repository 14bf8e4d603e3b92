/*
 * Stand-in for java4less RChart (com.java4less.rchart), which no registry serves: the loader of charts from
 * parameter files; StatShowActivity builds its chart in code, so nothing is loaded.
 */
package com.java4less.rchart;

public class ChartLoader {
}
