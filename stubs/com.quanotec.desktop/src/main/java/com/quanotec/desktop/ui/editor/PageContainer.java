/* Stand-in for the desktop UI library, which is not available: written from the callers in the parts. */
package com.quanotec.desktop.ui.editor;

import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

import com.quanotec.desktop.ui.editor.builders.AbstractSectionBuilder;

/** Pages shown one below the other for one observed object, outside a property part (e.g. in a wizard). */
public class PageContainer {
	private final PropertyContext context = new PropertyContext(PropertyContext.partContext);
	private final ScrolledComposite scrolled;
	private final Composite pages;

	public PageContainer(Composite parent) {
		scrolled = new ScrolledComposite(parent, SWT.V_SCROLL | SWT.H_SCROLL);
		scrolled.setExpandHorizontal(true);
		scrolled.setExpandVertical(true);
		pages = new Composite(scrolled, SWT.NONE);
		pages.setLayout(new GridLayout(1, false));
		scrolled.setContent(pages);
		scrolled.addListener(SWT.Resize, e -> AbstractSectionBuilder.fitToWidth(scrolled));
	}

	public <S> void registerService(Class<S> key, S service) {
		context.registerService(key, service);
	}

	/** Creates a page of the class and shows the observed object in it. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public Page<?> addPage(Class<? extends Page<?>> pageClass, IObservableValue<?> value) {
		Page page = Page.instantiate(pageClass, context, null);
		Composite composite = page.createContents(pages);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		page.observable.setValue(value.getValue());
		value.addValueChangeListener(e -> page.observable.setValue(e.diff.getNewValue()));
		AbstractSectionBuilder.fitToWidth(scrolled);
		return page;
	}

	public Composite getCompositeForPages() {
		return scrolled;
	}
}
