/* Stand-in for the desktop UI library, which is not available: written from the callers in the parts. */
package com.quanotec.desktop.ui.editor.builders;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import org.eclipse.core.databinding.observable.list.IListChangeListener;
import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

import com.quanotec.desktop.ui.editor.Page;
import com.quanotec.desktop.ui.editor.sections.descriptors.ComboBoxProperties;

/**
 * A drop-down list of the elements E offered for a value of the container's object T. Choosing an
 * entry hands the element to the handler or sets the feature; an empty first entry stands for
 * null when null is allowed.
 */
public class EnumSectionBuilder<T, E> extends AbstractSectionBuilder<T, EnumSectionBuilder<T, E>> {
	protected Supplier<? extends Collection<? extends E>> elements = List::of;
	protected IObservableList<? extends E> observableElements;
	protected BiFunction<T, E, String> format = (o, e) -> e == null ? "" : e instanceof Enum<?> en ? en.name() : e.toString();
	protected BooleanSupplier canBeNull = () -> false;
	protected Function<T, E> valueExtractor;
	protected BiConsumer<T, E> handler;
	protected ComboBoxProperties comboBoxProperties;
	protected final List<E> shown = new ArrayList<>();
	protected java.util.function.Predicate<E> filter = e -> true;
	private Consumer<com.quanotec.desktop.ui.tables.EditableTable<E>> tableColumns;
	/** The text can be typed: Enter or leaving the field takes the element whose text it is or begins. */
	protected boolean autoComplete;

	public EnumSectionBuilder(Page<?> page) {
		super(page);
	}

	public <C> EnumSectionBuilder<C, E> container(IObservableValue<C> container) {
		return withContainer(container);
	}

	@SafeVarargs
	public final EnumSectionBuilder<T, E> elements(E... elements) {
		List<E> list = Arrays.asList(elements);
		this.elements = () -> list;
		return this;
	}

	public EnumSectionBuilder<T, E> elements(Collection<? extends E> elements) {
		if (elements instanceof IObservableList<? extends E> observable) observableElements = observable;
		this.elements = () -> elements;
		return this;
	}

	public EnumSectionBuilder<T, E> elements(Supplier<? extends Collection<? extends E>> elements) {
		this.elements = elements;
		return this;
	}

	public EnumSectionBuilder<T, E> format(BiFunction<T, E, String> format) {
		this.format = format;
		return this;
	}

	public EnumSectionBuilder<T, E> format(Function<E, String> format) {
		this.format = (o, e) -> format.apply(e);
		return this;
	}

	/** Shows each element by the value of its feature. */
	public EnumSectionBuilder<T, E> format(org.eclipse.emf.ecore.EStructuralFeature nameFeature) {
		this.format = (o, e) -> e instanceof org.eclipse.emf.ecore.EObject eo ? Objects.toString(eo.eGet(nameFeature), "") : "";
		return this;
	}

	/** Offers only the elements that pass the filter. */
	public EnumSectionBuilder<T, E> filter(java.util.function.Predicate<E> filter) {
		this.filter = filter;
		return this;
	}

	/** Like {@link #selectFromTableButton()}, with these columns in the dialog. */
	public EnumSectionBuilder<T, E> selectFromTableButton(Consumer<com.quanotec.desktop.ui.tables.EditableTable<E>> columns) {
		this.tableColumns = columns;
		return selectFromTableButton();
	}

	/** Adds a button that lists the offered elements in a dialog; the element chosen there is taken. */
	public EnumSectionBuilder<T, E> selectFromTableButton() {
		return addButton(com.quanotec.desktop.ui.editor.Buttons.simpleButton().text("...").action((e, v) -> {
			List<E> offered = offered();
			com.quanotec.desktop.ui.dialogs.EMFMultiSelectionDialog<E> dialog = new com.quanotec.desktop.ui.dialogs.EMFMultiSelectionDialog<>(
					control.getShell(), offered,
					tableColumns != null ? tableColumns : t -> t.column(e2 -> Objects.toString(format.apply(getObject(), e2), "")).name("").width(250));
			if (dialog.open() == org.eclipse.jface.window.Window.OK && !dialog.getSelectedObjects().isEmpty()) choose(dialog.getSelectedObjects().get(0));
		}));
	}

	public EnumSectionBuilder<T, E> canBeNull(BooleanSupplier canBeNull) {
		this.canBeNull = canBeNull;
		return this;
	}

	public EnumSectionBuilder<T, E> canBeNull(Supplier<Boolean> canBeNull) {
		this.canBeNull = canBeNull::get;
		return this;
	}

	public EnumSectionBuilder<T, E> valueExtractor(Function<T, E> valueExtractor) {
		this.valueExtractor = valueExtractor;
		return this;
	}

	public EnumSectionBuilder<T, E> handler(BiConsumer<T, E> handler) {
		this.handler = handler;
		return this;
	}

	public EnumSectionBuilder<T, E> handler(Consumer<E> handler) {
		this.handler = (o, e) -> handler.accept(e);
		return this;
	}

	public EnumSectionBuilder<T, E> comboBoxProperties(ComboBoxProperties comboBoxProperties) {
		this.comboBoxProperties = comboBoxProperties;
		return this;
	}

	@Override
	protected Control createControl(Composite row) {
		Combo combo = new Combo(row, (autoComplete ? 0 : SWT.READ_ONLY) | SWT.DROP_DOWN);
		if (autoComplete) {
			org.eclipse.swt.widgets.Listener complete = e -> {
				String typed = combo.getText().trim().toLowerCase();
				String[] items = combo.getItems();
				int exact = -1, prefix = -1, prefixes = 0;
				for (int i = 0; i < items.length; i++) {
					if (items[i].toLowerCase().equals(typed)) exact = i;
					else if (!typed.isEmpty() && items[i].toLowerCase().startsWith(typed) && prefixes++ == 0) prefix = i;
				}
				int chosen = exact >= 0 ? exact : prefixes == 1 ? prefix : -1;
				if (chosen >= 0 && shown.get(chosen) != value(getObject())) choose(shown.get(chosen));
				else refresh(getObject());
			};
			combo.addListener(SWT.DefaultSelection, complete);
			combo.addListener(SWT.FocusOut, complete);
		}
		if (comboBoxProperties != null && comboBoxProperties.getWidth() > 0) {
			org.eclipse.swt.layout.GridData data = new org.eclipse.swt.layout.GridData(SWT.LEFT, SWT.CENTER, false, false);
			data.widthHint = comboBoxProperties.getWidth();
			combo.setLayoutData(data);
		}
		combo.addListener(SWT.Selection, e -> {
			int i = combo.getSelectionIndex();
			if (i >= 0 && i < shown.size()) choose(shown.get(i));
		});
		if (observableElements != null) {
			IListChangeListener<Object> listener = e -> updateSection();
			observableElements.addListChangeListener(listener);
			combo.addDisposeListener(e -> observableElements.removeListChangeListener(listener));
		}
		return combo;
	}

	/** Takes the element as the new value. */
	public void choose(E element) {
		if (handler != null) handler.accept(getObject(), element);
		else setValue(element);
	}

	@SuppressWarnings("unchecked")
	protected E value(T object) {
		return valueExtractor != null ? (object == null ? null : valueExtractor.apply(object)) : (E) featureValue(object);
	}

	@Override
	protected void refresh(T object) {
		Combo combo = (Combo) control;
		E value = value(object);
		shown.clear();
		if (canBeNull.getAsBoolean()) shown.add(null);
		shown.addAll(offered());
		if (value != null && !shown.contains(value)) shown.add(value);
		combo.setItems(shown.stream().map(e -> e == null ? "" : Objects.toString(format.apply(object, e), "")).toArray(String[]::new));
		int i = shown.indexOf(value);
		if (i >= 0) combo.select(i);
		else combo.deselectAll();
	}

	protected List<E> offered() {
		return elements.get().stream().<E>map(e -> e).filter(filter).toList();
	}

	@Override
	public void updateEnable() {
		super.updateEnable();
		if (comboBoxProperties != null && !control.isDisposed()) control.setEnabled(control.getEnabled() && comboBoxProperties.isEnabled());
	}

	@Override
	public Object currentValue() {
		return value(getObject());
	}
}
