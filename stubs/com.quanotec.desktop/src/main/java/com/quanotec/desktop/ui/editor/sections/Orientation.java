/* Stand-in for the desktop UI library, which is not available: written from the callers in the parts. */
package com.quanotec.desktop.ui.editor.sections;

/** How two tables of a section are placed. */
public enum Orientation {
	HORIZONTAL, VERTICAL
}
