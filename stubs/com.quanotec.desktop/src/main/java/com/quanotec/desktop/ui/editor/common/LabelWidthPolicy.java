/* Stand-in for the desktop UI library, which is not available: written from the callers in the parts. */
package com.quanotec.desktop.ui.editor.common;

/** How the width of the section labels is chosen. */
public enum LabelWidthPolicy {
	/** The labels of one page as wide as the widest of them. */
	DYNAMIC_BY_PAGE
}
