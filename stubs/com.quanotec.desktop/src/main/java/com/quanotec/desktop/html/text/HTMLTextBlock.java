/* Stand-in for the desktop UI library, which is not available: written from the callers in the parts. */
package com.quanotec.desktop.html.text;

import java.util.Arrays;
import java.util.stream.Collectors;

import com.quanotec.desktop.html.HTMLConvertable;

/** A paragraph made of its parts, indented by level. */
public class HTMLTextBlock implements HTMLConvertable {
	private final Object[] parts;
	private final int level;

	public HTMLTextBlock(Object[] parts, int level) {
		this.parts = parts;
		this.level = level;
	}

	@Override
	public String html() {
		String text = Arrays.stream(parts).map(String::valueOf).collect(Collectors.joining());
		return (level > 0 ? "<p style=\"margin-left:" + level + "em\">" : "<p>") + text.replace("\n", "<br>") + "</p>\n";
	}
}
