/* Stand-in for the desktop UI library, which is not available: written from the callers in the parts. */
package com.quanotec.desktop.ui.tables;

import java.util.List;

import org.eclipse.swt.widgets.Composite;

/** A table whose columns may edit their cells. */
public class EditableTable<T> extends Table<T> {
	public EditableTable(Composite parent, int style, List<T> data) {
		super(parent, style, data);
	}
}
