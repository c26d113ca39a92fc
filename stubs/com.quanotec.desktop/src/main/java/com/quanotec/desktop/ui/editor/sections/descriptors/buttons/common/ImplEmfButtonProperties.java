/* Stand-in for the desktop UI library, which is not available: written from the callers in the parts. */
package com.quanotec.desktop.ui.editor.sections.descriptors.buttons.common;

import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.BiPredicate;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;

import com.quanotec.desktop.ui.dialogs.EMFMultiSelectionDialog;
import com.quanotec.desktop.ui.editor.builders.AbstractSectionBuilder;
import com.quanotec.desktop.ui.tables.EditableTable;
import com.quanotec.utils.Pair;

/**
 * A button beside the editor of a section. It acts on the section's object T and its value V: by
 * default through the kind that {@link com.quanotec.desktop.ui.editor.Buttons} gave it, else
 * through the action set here.
 */
public class ImplEmfButtonProperties<T, V> {
	/** What a button does when pressed. */
	public enum Kind {
		SIMPLE, CLEAR, SHOW_PROPERTY, HIGHLIGHT, REFRESH, SELECT_FROM_GEF, SELECT_FROM_TABLE, OPEN_FILE
	}

	/** An action on the pressed button's event, the section's object and its feature. */
	public interface Action<T> {
		void run(SelectionEvent event, T container, EStructuralFeature feature);
	}

	/** A choice made for the section: the feature, the section's object and the chosen element. */
	public interface ChoiceAction<T> {
		void run(EStructuralFeature feature, T target, Object element);
	}

	protected IEventBroker eventBroker;
	private Kind kind = Kind.SIMPLE;
	private Image icon;
	private String text;
	private String tooltip;
	private int style = SWT.PUSH;
	private int width = -1;
	private boolean visible = true;
	private Action<T> action;
	private BiPredicate<T, Object> filter = (c, o) -> true;
	private ChoiceAction<T> choiceAction;
	private Supplier<List<?>> values = List::of;
	private Consumer<EditableTable<Object>> columns;
	private Function<V, String[]> extensions = v -> new String[] { "*.*" };
	private AbstractSectionBuilder<T, ?> section;
	private Button button;

	public ImplEmfButtonProperties() {
	}

	public ImplEmfButtonProperties(Kind kind) {
		this.kind = kind;
	}

	public ImplEmfButtonProperties<T, V> action(Action<T> action) {
		this.action = action;
		return this;
	}

	/** An action on the pressed button's event and the section's value. */
	@SuppressWarnings("unchecked")
	public ImplEmfButtonProperties<T, V> action(BiConsumer<SelectionEvent, V> action) {
		this.action = (e, c, f) -> action.accept(e, (V) section.currentValue());
		return this;
	}

	/** An action on the pressed button's event alone. */
	public ImplEmfButtonProperties<T, V> handler(Consumer<SelectionEvent> handler) {
		this.action = (e, c, f) -> handler.accept(e);
		return this;
	}

	public ImplEmfButtonProperties<T, V> icon(Image icon) {
		this.icon = icon;
		return this;
	}

	public ImplEmfButtonProperties<T, V> text(String text) {
		this.text = text;
		return this;
	}

	public ImplEmfButtonProperties<T, V> tooltip(String tooltip) {
		this.tooltip = tooltip;
		return this;
	}

	public ImplEmfButtonProperties<T, V> setStyle(int style) {
		this.style = style;
		return this;
	}

	public ImplEmfButtonProperties<T, V> width(int width) {
		this.width = width;
		return this;
	}

	public ImplEmfButtonProperties<T, V> setVisible(boolean visible) {
		this.visible = visible;
		return this;
	}

	/** Only elements that pass are taken when one is picked. */
	public ImplEmfButtonProperties<T, V> filter(Predicate<Object> filter) {
		this.filter = (c, o) -> filter.test(o);
		return this;
	}

	public ImplEmfButtonProperties<T, V> filter(BiPredicate<T, Object> filter) {
		this.filter = filter;
		return this;
	}

	/** What is done with a picked element instead of setting the feature to it. */
	public ImplEmfButtonProperties<T, V> customAction(ChoiceAction<T> choiceAction) {
		this.choiceAction = choiceAction;
		return this;
	}

	@SuppressWarnings("unchecked")
	public ImplEmfButtonProperties<T, V> customAction(BiConsumer<T, V> choiceAction) {
		this.choiceAction = (f, c, o) -> choiceAction.accept(c, (V) o);
		return this;
	}

	/** The elements offered by a select-from-table button. */
	public ImplEmfButtonProperties<T, V> values(Supplier<List<?>> values) {
		this.values = values;
		return this;
	}

	/** The columns of the table of a select-from-table button. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public ImplEmfButtonProperties<T, V> columns(Consumer<EditableTable<V>> columns) {
		this.columns = (Consumer) columns;
		return this;
	}

	/** The file name patterns of an open-file button. */
	public ImplEmfButtonProperties<T, V> extensions(Function<V, String[]> extensions) {
		this.extensions = extensions;
		return this;
	}

	@SuppressWarnings("unchecked")
	public Button create(Composite parent, AbstractSectionBuilder<?, ?> section) {
		this.section = (AbstractSectionBuilder<T, ?>) section;
		if (section.getPage() != null) eventBroker = section.getPage().getEventBroker();
		button = new Button(parent, style);
		GridData data = new GridData(SWT.LEFT, SWT.CENTER, false, false);
		data.exclude = !visible;
		if (width > 0) data.widthHint = width;
		button.setLayoutData(data);
		button.setVisible(visible);
		if (icon != null) button.setImage(icon);
		if (text != null || icon == null) button.setText(text != null ? text : defaultText());
		button.setToolTipText(tooltip);
		button.setData(this);
		button.addListener(SWT.Selection, e -> press(new SelectionEvent(e)));
		return button;
	}

	/** Whether the button does nothing without the section's object: a button with its own action runs it anyway. */
	public boolean needsObject() {
		return action == null;
	}

	private String defaultText() {
		return switch (kind) {
			case CLEAR -> "x";
			case SHOW_PROPERTY -> ">";
			case HIGHLIGHT -> "*";
			case REFRESH -> "R";
			default -> "...";
		};
	}

	/** Does what the button is for. */
	public void press(SelectionEvent event) {
		T container = section.getObject();
		EStructuralFeature feature = section.getFeature();
		Object value = section.currentValue();
		if (action != null) action.run(event, container, feature);
		else switch (kind) {
			case CLEAR -> section.setValue(null);
			case SHOW_PROPERTY -> {
				if (value != null && eventBroker != null) {
					eventBroker.send("PROPERTY_SELECTION_CHANGED", value);
					eventBroker.send("PROPERTY_NAVIGATION_REQESTED", value);
				}
			}
			case HIGHLIGHT -> {
				if (value != null && eventBroker != null) eventBroker.send("HIGHLIGHT", value);
			}
			case SELECT_FROM_GEF -> {
				if (eventBroker != null) eventBroker.send("WAITING_FOR_FILTERED_OBJECT_SELECTION",
						new Pair<Predicate<Object>, Consumer<Object>>(o -> filter.test(container, o), o -> choose(container, feature, o)));
			}
			case SELECT_FROM_TABLE -> {
				EMFMultiSelectionDialog<Object> dialog = new EMFMultiSelectionDialog<>(button.getShell(), values.get(), columns);
				if (dialog.open() == Window.OK && !dialog.getSelectedObjects().isEmpty()) choose(container, feature, dialog.getSelectedObjects().get(0));
			}
			case OPEN_FILE -> {
				FileDialog dialog = new FileDialog(button.getShell(), SWT.OPEN);
				@SuppressWarnings("unchecked")
				String[] patterns = extensions.apply((V) value);
				dialog.setFilterExtensions(patterns);
				String path = dialog.open();
				if (path != null) section.setValue(path);
			}
			default -> {
			}
		}
		if (kind == Kind.REFRESH) section.updateSection();
	}

	private void choose(T container, EStructuralFeature feature, Object element) {
		if (!filter.test(container, element)) return;
		if (choiceAction != null) choiceAction.run(feature, container, element);
		else section.setValue(element);
	}
}
