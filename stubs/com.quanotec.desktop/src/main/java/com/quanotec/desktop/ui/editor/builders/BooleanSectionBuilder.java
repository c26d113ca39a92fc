/* Stand-in for the desktop UI library, which is not available: written from the callers in the parts. */
package com.quanotec.desktop.ui.editor.builders;

import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;

import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

import com.quanotec.desktop.ui.editor.Page;
import com.quanotec.desktop.ui.editor.sections.descriptors.buttons.CheckboxButtonProperties;

/** A check box for a boolean value of the container's object. */
public class BooleanSectionBuilder<T> extends AbstractSectionBuilder<T, BooleanSectionBuilder<T>> {
	protected Function<T, Boolean> valueExtractor;
	protected BiConsumer<T, Boolean> handler;
	protected CheckboxButtonProperties checkboxProperties;

	public BooleanSectionBuilder(Page<?> page) {
		super(page);
	}

	public <C> BooleanSectionBuilder<C> container(IObservableValue<C> container) {
		return withContainer(container);
	}

	public BooleanSectionBuilder<T> valueExtractor(Function<T, Boolean> valueExtractor) {
		this.valueExtractor = valueExtractor;
		return this;
	}

	public BooleanSectionBuilder<T> handler(BiConsumer<T, Boolean> handler) {
		this.handler = handler;
		return this;
	}

	/** Takes the new state of the check box. */
	public BooleanSectionBuilder<T> handler(Consumer<Boolean> handler) {
		this.handler = (o, v) -> handler.accept(v);
		return this;
	}

	public BooleanSectionBuilder<T> checkboxProperties(CheckboxButtonProperties checkboxProperties) {
		this.checkboxProperties = checkboxProperties;
		return this;
	}

	@Override
	protected Control createControl(Composite row) {
		Button button = new Button(row, SWT.CHECK);
		if (checkboxProperties != null && checkboxProperties.getWidth() > 0) {
			org.eclipse.swt.layout.GridData data = new org.eclipse.swt.layout.GridData(SWT.LEFT, SWT.CENTER, false, false);
			data.widthHint = checkboxProperties.getWidth();
			button.setLayoutData(data);
		}
		button.addListener(SWT.Selection, e -> {
			if (handler != null) handler.accept(getObject(), button.getSelection());
			else setValue(button.getSelection());
		});
		return button;
	}

	@Override
	protected void refresh(T object) {
		Object value = valueExtractor != null ? (object == null ? null : valueExtractor.apply(object)) : featureValue(object);
		((Button) control).setSelection(Boolean.TRUE.equals(value));
	}

	@Override
	public void updateEnable() {
		super.updateEnable();
		if (checkboxProperties != null && !control.isDisposed()) control.setEnabled(control.getEnabled() && checkboxProperties.isEnabled());
	}
}
