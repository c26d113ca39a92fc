/* Stand-in for the desktop UI library, which is not available: written from the callers in the parts. */
package com.quanotec.desktop.html.tables;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import com.quanotec.desktop.html.HTMLConvertable;

/** A table with a row per element and the columns added to it. */
public class HTMLTable<T> implements HTMLConvertable {
	private final List<T> rows;
	private final List<HTMLTableColumn<T>> columns = new ArrayList<>();

	public HTMLTable(List<T> rows) {
		this.rows = List.copyOf(rows);
	}

	public HTMLTableColumn<T> column(Function<T, ?> value, String title) {
		HTMLTableColumn<T> column = new HTMLTableColumn<>(value, title);
		columns.add(column);
		return column;
	}

	@Override
	public String html() {
		StringBuilder html = new StringBuilder("<table>\n<tr>");
		columns.forEach(c -> html.append(c.headerCell()));
		html.append("</tr>\n");
		for (T row : rows) {
			html.append("<tr>");
			columns.forEach(c -> html.append(c.cell(row)));
			html.append("</tr>\n");
		}
		return html.append("</table>\n").toString();
	}
}
