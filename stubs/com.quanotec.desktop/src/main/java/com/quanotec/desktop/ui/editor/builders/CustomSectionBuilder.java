/* Stand-in for the desktop UI library, which is not available: written from the callers in the parts. */
package com.quanotec.desktop.ui.editor.builders;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

import com.quanotec.desktop.ui.editor.Page;
import com.quanotec.desktop.ui.editor.common.ICustomSection;
import com.quanotec.desktop.ui.editor.common.ISection;
import com.quanotec.desktop.ui.editor.sections.descriptors.ComboBoxProperties;
import com.quanotec.desktop.ui.editor.sections.descriptors.LabelProperties;
import com.quanotec.desktop.ui.editor.sections.descriptors.buttons.CheckboxButtonProperties;
import com.quanotec.desktop.ui.editor.sections.descriptors.buttons.common.ImplEmfButtonProperties;

/**
 * A row made of labels, buttons and small editors in the order they are added. Each editor reads
 * its value from a supplier and hands a new value to its handler.
 */
public class CustomSectionBuilder<T> extends AbstractSectionBuilder<T, CustomSectionBuilder<T>> implements ICustomSection {
	private final List<Function<Composite, Runnable>> items = new ArrayList<>();
	private final List<Runnable> updaters = new ArrayList<>();

	public CustomSectionBuilder(Page<?> page) {
		super(page);
	}

	/** The builder that the pages' custom() returns. */
	public static class FinalBuilder<T> extends CustomSectionBuilder<T> {
		public FinalBuilder(Page<?> page) {
			super(page);
		}
	}

	public CustomSectionBuilder<T> addLabel(LabelProperties<?> properties) {
		items.add(row -> {
			Label label = new Label(row, properties.isSeparator() ? SWT.SEPARATOR | SWT.HORIZONTAL : SWT.NONE);
			GridData data = new GridData(properties.isSeparator() ? SWT.FILL : SWT.LEFT, SWT.CENTER, properties.isSeparator(), false);
			if (properties.getWidth() > 0) data.widthHint = properties.getWidth();
			if (properties.getHeight() > 0) data.heightHint = properties.getHeight();
			label.setLayoutData(data);
			return () -> {
				if (!properties.isSeparator()) label.setText(properties.getText());
				label.setToolTipText(properties.getTooltip());
			};
		});
		return this;
	}

	@Override
	public CustomSectionBuilder<T> addButton(ImplEmfButtonProperties<?, ?> button) {
		items.add(row -> {
			button.create(row, this);
			return () -> {};
		});
		return this;
	}

	/** A horizontal line across the row. */
	public CustomSectionBuilder<T> separator() {
		return addLabel(LabelProperties.separator());
	}

	public <V> ContainerTextSectionBuilder<T, V> textEditor(Supplier<V> value) {
		return new ContainerTextSectionBuilder<>(this, value);
	}

	public <E> ComboEditor<T, E> enumEditor(Supplier<E> value) {
		return new ComboEditor<>(this, value);
	}

	public <E> ComboEditor<T, E> comboBoxEditor(Supplier<E> value) {
		return new ComboEditor<>(this, value);
	}

	public CheckboxEditor<T> checkboxEditor(Supplier<Boolean> value) {
		return new CheckboxEditor<>(this, value);
	}

	/** An image in the row. */
	public CustomSectionBuilder<T> image(Image image) {
		return image(() -> image);
	}

	/** An image that the extractor chooses for the observable's value; it follows the value. */
	public <V> ImageEditor<T, V> image(IObservableValue<V> value) {
		return new ImageEditor<>(this, value);
	}

	private CustomSectionBuilder<T> image(Supplier<Image> image) {
		items.add(row -> {
			Label label = new Label(row, SWT.NONE);
			return () -> label.setImage(image.get());
		});
		return this;
	}

	public static class ImageEditor<T, V> {
		private final CustomSectionBuilder<T> builder;
		private final IObservableValue<V> value;
		private Function<V, Image> extractor = v -> null;

		ImageEditor(CustomSectionBuilder<T> builder, IObservableValue<V> value) {
			this.builder = builder;
			this.value = value;
		}

		public ImageEditor<T, V> imageExtractor(Function<V, Image> extractor) {
			this.extractor = extractor;
			return this;
		}

		public CustomSectionBuilder<T> create() {
			value.addValueChangeListener(e -> builder.updateSection());
			return builder.image(() -> extractor.apply(value.getValue()));
		}
	}

	/** Adds an inline editor built on a section builder. */
	<S extends AbstractSectionBuilder<T, ?>> void inline(S section) {
		section.inline = true;
		items.add(row -> {
			section.parent(row).create();
			return section::updateSection;
		});
	}

	public ICustomSection createSection() {
		create();
		return this;
	}

	@Override
	public ISection create() {
		Composite p = parent != null ? parent : page.getComposite();
		row = new Composite(p, SWT.NONE);
		GridLayout layout = new GridLayout(Math.max(1, items.size()), false);
		layout.marginHeight = layout.marginWidth = 0;
		row.setLayout(layout);
		row.setLayoutData(com.quanotec.desktop.ui.tables.Tables.gridParent(p) ? new GridData(SWT.FILL, SWT.TOP, true, false) : null);
		if (index >= 0 && index < p.getChildren().length - 1) row.moveAbove(p.getChildren()[index]);
		for (Function<Composite, Runnable> item : items) updaters.add(item.apply(row));
		labelWidget = new Label(row, SWT.NONE);
		((GridData) (labelWidget.getLayoutData() == null ? setExcluded(labelWidget) : labelWidget.getLayoutData())).exclude = true;
		control = row;
		if (page != null) page.addSection(this);
		container.addValueChangeListener(e -> updateSection());
		updateSection();
		return this;
	}

	private static GridData setExcluded(Label label) {
		GridData data = new GridData();
		data.exclude = true;
		label.setLayoutData(data);
		label.setVisible(false);
		return data;
	}

	@Override
	public void updateSection() {
		if (row == null || row.isDisposed()) return;
		boolean show = visible.test(getObject());
		if (row.getLayoutData() instanceof GridData data) data.exclude = !show;
		row.setVisible(show);
		if (show) updaters.forEach(Runnable::run);
		relayout(row);
	}

	@Override
	public void updateEnable() {
		updateSection();
	}

	@Override
	protected Control createControl(Composite row) {
		return row;
	}

	@Override
	protected void refresh(T object) {
	}

	@Override
	public Composite getCompositeSection() {
		return row;
	}

	/** A drop-down list inside a custom row. */
	public static class ComboEditor<T, E> {
		private final CustomSectionBuilder<T> owner;
		private final EnumSectionBuilder<T, E> inner;

		ComboEditor(CustomSectionBuilder<T> owner, Supplier<E> value) {
			this.owner = owner;
			this.inner = new EnumSectionBuilder<T, E>(owner.page).valueExtractor(o -> value.get());
			inner.container = owner.container;
		}

		@SafeVarargs
		public final ComboEditor<T, E> elements(E... elements) {
			inner.elements(elements);
			return this;
		}

		public ComboEditor<T, E> elements(Collection<? extends E> elements) {
			inner.elements(elements);
			return this;
		}

		public ComboEditor<T, E> format(Function<E, String> format) {
			inner.format(format);
			return this;
		}

		public ComboEditor<T, E> handler(Consumer<E> handler) {
			inner.handler(handler);
			return this;
		}

		public ComboEditor<T, E> comboBoxProperties(ComboBoxProperties properties) {
			inner.comboBoxProperties(properties);
			return this;
		}

		public ComboEditor<T, E> canBeNull(Supplier<Boolean> canBeNull) {
			inner.canBeNull(canBeNull);
			return this;
		}

		public CustomSectionBuilder<T> create() {
			owner.inline(inner);
			return owner;
		}
	}

	/** A check box inside a custom row. */
	public static class CheckboxEditor<T> {
		private final CustomSectionBuilder<T> owner;
		private final BooleanSectionBuilder<T> inner;

		CheckboxEditor(CustomSectionBuilder<T> owner, Supplier<Boolean> value) {
			this.owner = owner;
			this.inner = new BooleanSectionBuilder<T>(owner.page).valueExtractor(o -> value.get());
			inner.container = owner.container;
		}

		public CheckboxEditor<T> handler(Consumer<SelectionEvent> handler) {
			inner.handler((o, v) -> handler.accept(null));
			return this;
		}

		public CheckboxEditor<T> checkboxProperties(CheckboxButtonProperties properties) {
			inner.checkboxProperties(properties);
			return this;
		}

		public CustomSectionBuilder<T> create() {
			owner.inline(inner);
			return owner;
		}
	}
}
