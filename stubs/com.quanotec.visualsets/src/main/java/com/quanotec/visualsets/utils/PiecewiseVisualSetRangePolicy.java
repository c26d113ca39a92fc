// Stand-in for the chart data library (not available): only the members this program calls,
// written from its callers.
package com.quanotec.visualsets.utils;

/** Which part of a piecewise function is turned into points: all of it or the displayed range only. */
public enum PiecewiseVisualSetRangePolicy { WHOLE_FUNCTION, DISPLAYED_RANGE_ONLY }
