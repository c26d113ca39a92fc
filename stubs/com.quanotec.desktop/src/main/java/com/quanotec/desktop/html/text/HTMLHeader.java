/* Stand-in for the desktop UI library, which is not available: written from the callers in the parts. */
package com.quanotec.desktop.html.text;

import com.quanotec.desktop.html.HTML;
import com.quanotec.desktop.html.HTMLConvertable;

/** A heading of level 1 to 6. */
public record HTMLHeader(String text, int level) implements HTMLConvertable {

	@Override
	public String html() {
		return html("");
	}

	/** The heading with a number before its text. */
	public String html(String number) {
		int h = Math.max(1, Math.min(6, level));
		return "<h" + h + ">" + HTML.escape(number + text) + "</h" + h + ">\n";
	}
}
