/* Stand-in for the desktop UI library, which is not available: written from the callers in the parts. */
package com.quanotec.desktop.html;

import java.util.List;

import com.quanotec.desktop.html.charts.HTMLBarChart;
import com.quanotec.desktop.html.charts.HTMLHeatmapChart;
import com.quanotec.desktop.html.charts.HTMLLineChart;
import com.quanotec.desktop.html.tables.HTMLTable;
import com.quanotec.desktop.html.text.HTMLHeader;
import com.quanotec.desktop.html.text.HTMLTextBlock;
import com.quanotec.visualsets.HeatmapVisualSet;
import com.quanotec.visualsets.LineVisualSet;
import com.quanotec.visualsets.PointsVisualSet;
import com.quanotec.visualsets.WaterfallVisualSet;

/** Factories of the report elements. */
public final class HTML {
	private HTML() {
	}

	public static HTMLHeader header(String text, int level) {
		return new HTMLHeader(text, level);
	}

	/** One paragraph of the parts joined; the parts may hold markup. */
	public static HTMLTextBlock textBlock(Object... parts) {
		return new HTMLTextBlock(parts, 0);
	}

	/** A paragraph indented to the given level. */
	public static HTMLTextBlock textBlock(String text, int level) {
		return new HTMLTextBlock(new Object[] { text }, level);
	}

	/** A table with a row per element; columns are added to it. */
	public static <T> HTMLTable<T> table(List<T> rows) {
		return new HTMLTable<>(rows);
	}

	public static HTMLBarChart waterfallChart(WaterfallVisualSet<?> bars) {
		return new HTMLBarChart(bars);
	}

	/** The line with the points marked on it. */
	public static <T> HTMLLineChart lineChart(LineVisualSet<T> line, PointsVisualSet<T> points) {
		return new HTMLLineChart(line, points);
	}

	public static HTMLHeatmapChart heatmapChart(HeatmapVisualSet<?> cells) {
		return new HTMLHeatmapChart(cells);
	}

	public static String escape(Object text) {
		return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	public static String color(java.awt.Color color) {
		return String.format("#%02x%02x%02x", color.getRed(), color.getGreen(), color.getBlue());
	}
}
