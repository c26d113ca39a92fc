// Stand-in for the chart data library (not available): only the members this program calls,
// written from its callers.
package com.quanotec.visualsets.utils;

public enum LineStyle { SOLID, DASHED }
