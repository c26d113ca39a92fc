/* Stand-in for the desktop UI library, which is not available: written from the callers in the parts. */
package com.quanotec.desktop.ui.views;

import java.util.function.Consumer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

/** Areas side by side with sashes between them; each creator fills its area. It fills a parent that has no layout. */
public class HorizontalSashForm extends SashForm {

	@SafeVarargs
	public HorizontalSashForm(Composite parent, Consumer<Composite>... creators) {
		super(parent, SWT.HORIZONTAL | SWT.SMOOTH);
		if (parent.getLayout() instanceof GridLayout) setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		else if (parent.getLayout() == null) parent.setLayout(new org.eclipse.swt.layout.FillLayout());
		for (Consumer<Composite> creator : creators) {
			Composite area = new Composite(this, SWT.NONE);
			area.setLayout(new org.eclipse.swt.layout.FillLayout());
			creator.accept(area);
		}
	}

	@SuppressWarnings("unchecked")
	public HorizontalSashForm(Composite parent, java.util.List<Consumer<Composite>> creators) {
		this(parent, creators.toArray(Consumer[]::new));
	}
}
