/* Stand-in for the desktop UI library, which is not available: written from the callers in the parts. */
package com.quanotec.desktop.html.charts;

import java.util.List;
import java.util.Objects;

import com.quanotec.desktop.html.HTML;
import com.quanotec.desktop.html.HTMLConvertable;
import com.quanotec.visualsets.HeatmapVisualSet;
import com.quanotec.visualsets.utils.LabelSide;

/** A heat map as a table: a cell per row and column label of the set, with its colour and label texts. */
public class HTMLHeatmapChart implements HTMLConvertable {
	private final HeatmapVisualSet<Object> cells;
	private String xAxisTitle = "", yAxisTitle = "";
	private double cellHeight = 40, cellWidth = 80;

	@SuppressWarnings("unchecked")
	public HTMLHeatmapChart(HeatmapVisualSet<?> cells) {
		this.cells = (HeatmapVisualSet<Object>) cells;
	}

	public HTMLHeatmapChart xAxisTitle(String title) {
		xAxisTitle = title;
		return this;
	}

	public HTMLHeatmapChart yAxisTitle(String title) {
		yAxisTitle = title;
		return this;
	}

	public HTMLHeatmapChart cellHeightInPx(double height) {
		cellHeight = height;
		return this;
	}

	public HTMLHeatmapChart cellWidthInPx(double width) {
		cellWidth = width;
		return this;
	}

	@Override
	public String html() {
		List<String> columns = cells.columns(), rows = cells.rows();
		StringBuilder html = new StringBuilder("<table>\n<tr><th rowspan=\"2\">" + HTML.escape(yAxisTitle).replace("\n", "<br>") + "</th><th colspan=\""
				+ Math.max(1, columns.size()) + "\">" + HTML.escape(xAxisTitle) + "</th></tr>\n<tr>");
		columns.forEach(c -> html.append("<th>").append(HTML.escape(c)).append("</th>"));
		html.append("</tr>\n");
		for (String row : rows) {
			html.append("<tr><th>").append(HTML.escape(row)).append("</th>");
			for (String column : columns) {
				Object cell = cells.getElements().stream()
						.filter(e -> Objects.equals(cells.rowLabel(e), row) && Objects.equals(cells.columnLabel(e), column)).findFirst().orElse(null);
				html.append("<td style=\"width:" + (int) cellWidth + "px;height:" + (int) cellHeight + "px;text-align:center"
						+ (cell != null && cells.backgroundColor(cell) != null ? ";background:" + HTML.color(cells.backgroundColor(cell)) : "") + "\">");
				if (cell != null) for (LabelSide side : LabelSide.values()) {
					String text = cells.labelText(side, cell);
					if (text != null && !text.isEmpty())
						html.append(side == LabelSide.MIDDLE_CENTER ? "<b>" + HTML.escape(text) + "</b>" : HTML.escape(text)).append("<br>");
				}
				html.append("</td>");
			}
			html.append("</tr>\n");
		}
		return html.append("</table>\n").toString();
	}
}
