/* Stand-in for the desktop UI library, which is not available: written from the callers in the parts. */
package com.quanotec.desktop.ui.tables;

import java.util.List;

import org.eclipse.swt.widgets.Composite;

/** A table of model objects whose columns edit the objects' features through the command stack. */
public class EMFTable<T> extends EditableTable<T> {
	public EMFTable(Composite parent, int style, List<T> data) {
		super(parent, style, data);
	}
}
