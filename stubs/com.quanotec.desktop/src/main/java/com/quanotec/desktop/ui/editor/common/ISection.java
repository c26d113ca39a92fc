/* Stand-in for the desktop UI library, which is not available: written from the callers in the parts. */
package com.quanotec.desktop.ui.editor.common;

/** A created section of a page. */
public interface ISection {
	/** Re-reads the value, label, visibility and enablement from the object. */
	void updateSection();

	void updateEnable();
}
