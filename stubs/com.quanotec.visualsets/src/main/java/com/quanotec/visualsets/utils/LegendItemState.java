// Stand-in for the chart data library (not available): only the members this program calls,
// written from its callers.
package com.quanotec.visualsets.utils;

/** How a visual set shows, as chosen in the legend: drawn, drawn pale, or not drawn. */
public enum LegendItemState { VISIBLE, SHADOWED, HIDDEN }
