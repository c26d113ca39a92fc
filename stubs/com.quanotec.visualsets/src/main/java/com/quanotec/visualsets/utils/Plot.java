// Stand-in for the chart data library (not available): only the members this program calls,
// written from its callers.
package com.quanotec.visualsets.utils;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Rectangle;

/**
 * Where a chart draws its visual sets: the GC, the plot area in pixels, the displayed ranges of
 * the axes and, in a Gantt chart, the pixel band of each row.
 */
public class Plot {
	private static final Map<Integer, Font> FONTS = new HashMap<>();
	public final GC gc;
	public final Rectangle area;
	public final double xMin, xMax, yMin, yMax;
	private final Function<GanttChartRow, int[]> rows;

	public Plot(GC gc, Rectangle area, double xMin, double xMax, double yMin, double yMax,
			Function<GanttChartRow, int[]> rows) {
		this.gc = gc;
		this.area = area;
		this.xMin = xMin;
		this.xMax = xMax;
		this.yMin = yMin;
		this.yMax = yMax;
		this.rows = rows;
	}

	public int x(double value) {
		return (int) Math.round(area.x + (value - xMin) / (xMax - xMin) * area.width);
	}

	public int y(double value) {
		return (int) Math.round(area.y + area.height - (value - yMin) / (yMax - yMin) * area.height);
	}

	public double xValue(int pixel) {
		return xMin + (pixel - area.x) * (xMax - xMin) / area.width;
	}

	/** The top and height in pixels of a row of a Gantt chart, or null if the row is not shown. */
	public int[] row(GanttChartRow row) {
		return rows == null ? null : rows.apply(row);
	}

	/** Sets the colour of lines (foreground) or fills (background); false for no or transparent colour. */
	public boolean color(java.awt.Color color, boolean background) {
		if (color == null || color.getAlpha() == 0)
			return false;
		org.eclipse.swt.graphics.Color c = new org.eclipse.swt.graphics.Color(color.getRed(), color.getGreen(),
				color.getBlue());
		if (background)
			gc.setBackground(c);
		else
			gc.setForeground(c);
		gc.setAlpha(color.getAlpha());
		return true;
	}

	public void font(double size) {
		int points = (int) Math.max(5, Math.min(40, Math.round(size)));
		gc.setFont(FONTS.computeIfAbsent(points, p -> new Font(gc.getDevice(), "Sans", p, SWT.NORMAL)));
	}

	/** Draws a text (of one or more lines) at a side of a box, if it fits in the box's height. */
	public void label(String text, LabelSide side, int x, int y, int w, int h, double size, java.awt.Color color) {
		if (text == null || text.isEmpty())
			return;
		font(size);
		org.eclipse.swt.graphics.Point extent = gc.textExtent(text);
		if (extent.y > h + 2 && side.row() != 1)
			return;
		int tx = side.column() == 0 ? x + 2 : side.column() == 1 ? x + (w - extent.x) / 2 : x + w - extent.x - 2;
		int ty = side.row() == 0 ? y + 1 : side.row() == 1 ? y + (h - extent.y) / 2 : y + h - extent.y - 1;
		if (!color(color == null ? java.awt.Color.BLACK : color, false))
			return;
		gc.setClipping(x, y, w, h);
		gc.drawText(text, tx, ty, true);
		gc.setClipping(area);
		gc.setAlpha(255);
	}
}
