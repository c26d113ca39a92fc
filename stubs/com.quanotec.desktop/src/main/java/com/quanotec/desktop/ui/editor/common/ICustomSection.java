/* Stand-in for the desktop UI library, which is not available: written from the callers in the parts. */
package com.quanotec.desktop.ui.editor.common;

import org.eclipse.swt.widgets.Composite;

/** A section made of labels, buttons and editors that the page puts together. */
public interface ICustomSection extends ISection {
	Composite getCompositeSection();
}
