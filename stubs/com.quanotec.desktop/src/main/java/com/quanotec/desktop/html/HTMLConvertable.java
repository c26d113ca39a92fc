/* Stand-in for the desktop UI library, which is not available: written from the callers in the parts. */
package com.quanotec.desktop.html;

/** Something that writes itself as a piece of an HTML document. */
public interface HTMLConvertable {
	String html();
}
