/* Stand-in for the desktop UI library, which is not available: written from the callers in the parts. */
package com.quanotec.desktop.ui.views;

import java.util.function.Consumer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

/** A tool bar area above a contents area; the creators fill each, the tool bar first. */
public class ToolBarComposite extends Composite {

	public ToolBarComposite(Composite parent, Consumer<Composite> toolBarCreator, Consumer<Composite> contentsCreator) {
		super(parent, SWT.NONE);
		if (parent.getLayout() instanceof GridLayout) setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		else if (parent.getLayout() == null) parent.setLayout(new org.eclipse.swt.layout.FillLayout());
		GridLayout layout = new GridLayout();
		layout.marginWidth = layout.marginHeight = layout.verticalSpacing = 0;
		setLayout(layout);
		Composite toolBarArea = new Composite(this, SWT.NONE);
		toolBarArea.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		toolBarArea.setLayout(new org.eclipse.swt.layout.FillLayout());
		Composite contents = new Composite(this, SWT.NONE);
		contents.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		contents.setLayout(new org.eclipse.swt.layout.FillLayout());
		toolBarCreator.accept(toolBarArea);
		// The stand-in's icons are blank, so an item given only a tooltip shows it as its text.
		for (org.eclipse.swt.widgets.Control c : toolBarArea.getChildren())
			if (c instanceof org.eclipse.swt.widgets.ToolBar bar) for (org.eclipse.swt.widgets.ToolItem item : bar.getItems())
				if (item.getText().isEmpty() && item.getToolTipText() != null) item.setText(item.getToolTipText());
		contentsCreator.accept(contents);
	}
}
