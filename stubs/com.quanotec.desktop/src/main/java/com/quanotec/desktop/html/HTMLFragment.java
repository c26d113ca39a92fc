/* Stand-in for the desktop UI library, which is not available: written from the callers in the parts. */
package com.quanotec.desktop.html;

import java.util.ArrayList;
import java.util.List;

import com.quanotec.desktop.html.text.HTMLHeader;

/** A sequence of HTML pieces; with numbering, its headers are numbered by level (1, 1.1, ...). */
public class HTMLFragment implements HTMLConvertable {
	private final List<HTMLConvertable> parts = new ArrayList<>();
	private boolean numbering;

	public HTMLFragment() {
	}

	public HTMLFragment(List<? extends HTMLConvertable> parts) {
		this.parts.addAll(parts);
	}

	public static HTMLFragment of(HTMLConvertable... parts) {
		return new HTMLFragment(List.of(parts));
	}

	public HTMLFragment append(HTMLConvertable part) {
		parts.add(part);
		return this;
	}

	public HTMLFragment withNumbering(boolean numbering) {
		this.numbering = numbering;
		return this;
	}

	@Override
	public String html() {
		StringBuilder html = new StringBuilder();
		int[] numbers = new int[7];
		for (HTMLConvertable part : flatten(new ArrayList<>())) {
			if (numbering && part instanceof HTMLHeader header) {
				int level = Math.max(1, Math.min(6, header.level()));
				numbers[level]++;
				StringBuilder number = new StringBuilder();
				for (int i = 1; i <= 6; i++) {
					if (i > level) numbers[i] = 0;
					else number.append(numbers[i]).append('.');
				}
				html.append(header.html(number + " "));
			} else html.append(part.html());
		}
		return html.toString();
	}

	private List<HTMLConvertable> flatten(List<HTMLConvertable> into) {
		for (HTMLConvertable part : parts) {
			if (part instanceof HTMLFragment fragment && !fragment.numbering) fragment.flatten(into);
			else into.add(part);
		}
		return into;
	}
}
