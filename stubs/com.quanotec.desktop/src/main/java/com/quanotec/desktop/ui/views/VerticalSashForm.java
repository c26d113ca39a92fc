/* Stand-in for the desktop UI library, which is not available: written from the callers in the parts. */
package com.quanotec.desktop.ui.views;

import java.util.function.Consumer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

/** Areas one above the other with sashes between them; each creator fills its area. */
public class VerticalSashForm extends SashForm {

	@SafeVarargs
	public VerticalSashForm(Composite parent, Consumer<Composite>... creators) {
		super(parent, SWT.VERTICAL | SWT.SMOOTH);
		if (parent.getLayout() instanceof GridLayout) setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		for (Consumer<Composite> creator : creators) {
			Composite area = new Composite(this, SWT.NONE);
			area.setLayout(new org.eclipse.swt.layout.FillLayout());
			creator.accept(area);
		}
	}
}
