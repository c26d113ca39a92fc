/* Stand-in for the desktop UI library, which is not available: written from the callers in the parts. */
package com.quanotec.desktop.ui.views;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

/** The errors, then the warnings, of a loaded file: a row each with its kind, location and message. */
public class ResourceErrorsView extends Composite {

	public ResourceErrorsView(Composite parent, List<Resource.Diagnostic> errors, List<Resource.Diagnostic> warnings) {
		super(parent, SWT.NONE);
		if (parent.getLayout() instanceof org.eclipse.swt.layout.GridLayout) setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		setLayout(new org.eclipse.swt.layout.FillLayout());
		Table table = new Table(this, SWT.BORDER | SWT.FULL_SELECTION | SWT.V_SCROLL | SWT.H_SCROLL);
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		for (String title : new String[] { "Kind", "Location", "Message" }) new TableColumn(table, SWT.NONE).setText(title);
		List<Resource.Diagnostic> all = new ArrayList<>(errors);
		all.addAll(warnings);
		for (int i = 0; i < all.size(); i++) {
			Resource.Diagnostic d = all.get(i);
			String location = (d.getLocation() == null ? "" : d.getLocation()) + (d.getLine() > 0 ? " row " + d.getLine() : "")
					+ (d.getColumn() > 0 ? " column " + d.getColumn() : "");
			new TableItem(table, SWT.NONE).setText(new String[] { i < errors.size() ? "Error" : "Warning", location.trim(), d.getMessage() });
		}
		for (TableColumn column : table.getColumns()) column.pack();
	}
}
