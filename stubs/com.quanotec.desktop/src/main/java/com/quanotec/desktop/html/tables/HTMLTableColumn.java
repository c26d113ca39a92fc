/* Stand-in for the desktop UI library, which is not available: written from the callers in the parts. */
package com.quanotec.desktop.html.tables;

import java.awt.Color;
import java.util.function.Function;

import com.quanotec.desktop.html.HTML;

/** A column: the value of each row as text, its title, and the cell styles. */
public class HTMLTableColumn<T> {
	/** The style of the header cell. */
	public static class HeaderStyle {
		private Color background;
		private boolean bold;
		private int fontSize;

		public HeaderStyle backgroundColor(Color color) {
			background = color;
			return this;
		}

		public HeaderStyle fontBold(boolean bold) {
			this.bold = bold;
			return this;
		}

		public HeaderStyle fontSizeInPt(int size) {
			fontSize = size;
			return this;
		}
	}

	private final Function<T, ?> value;
	private final String title;
	private final HeaderStyle header = new HeaderStyle();
	private Function<T, Color> background = x -> null;
	private Function<T, Boolean> bold = x -> false;
	private Function<T, Integer> fontSize = x -> 0;

	HTMLTableColumn(Function<T, ?> value, String title) {
		this.value = value;
		this.title = title;
	}

	public HeaderStyle header() {
		return header;
	}

	public HTMLTableColumn<T> backgroundColor(Function<T, Color> color) {
		background = color;
		return this;
	}

	public HTMLTableColumn<T> fontBold(Function<T, Boolean> bold) {
		this.bold = bold;
		return this;
	}

	public HTMLTableColumn<T> fontSizeInPt(Function<T, Integer> size) {
		fontSize = size;
		return this;
	}

	String headerCell() {
		return "<th" + style(header.background, header.bold, header.fontSize) + ">" + HTML.escape(title) + "</th>";
	}

	String cell(T row) {
		Object v = value.apply(row);
		return "<td" + style(background.apply(row), Boolean.TRUE.equals(bold.apply(row)), fontSize.apply(row)) + ">"
				+ HTML.escape(v == null ? "" : v) + "</td>";
	}

	private static String style(Color background, boolean bold, Integer size) {
		String style = (background != null ? "background:" + HTML.color(background) + ";" : "") + (bold ? "font-weight:bold;" : "")
				+ (size != null && size > 0 ? "font-size:" + size + "pt;" : "");
		return style.isEmpty() ? "" : " style=\"" + style + "\"";
	}
}
