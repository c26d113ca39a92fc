/* Stand-in for the desktop UI library, which is not available: written from the callers in the parts. */
package com.quanotec.desktop.ui.editor.builders;

import java.util.function.BiConsumer;
import java.util.function.Function;

import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

import com.quanotec.desktop.binding.ValidationStrategy;
import com.quanotec.desktop.ui.editor.Page;

/**
 * A text field for a value V of the container's object T. The typed text is checked by the
 * validation strategy when Enter is pressed or the field loses focus; a refused text keeps the
 * value and shows the strategy's message, an accepted one is handed to {@link #accept}. The field
 * holds its check under {@link #COMMIT}, so a command can take the text of the field in focus first.
 */
public class TextSectionBuilder<T, V> extends AbstractSectionBuilder<T, TextSectionBuilder<T, V>> {
	protected ValidationStrategy<V, String> validationStrategy;
	protected Function<T, V> valueExtractor;
	protected BiConsumer<T, V> handler;
	protected java.util.function.BiFunction<T, V, String> format;
	protected boolean dateOnly;
	protected java.util.function.Supplier<Boolean> canBeNull = () -> false;
	protected java.util.function.Supplier<java.time.LocalDateTime> newLocalDateTime = () -> java.time.LocalDate.now().atStartOfDay();
	private String shown = "";
	/** The data key of a field's commit (a Runnable). */
	public static final String COMMIT = "com.quanotec.desktop.commit";

	public TextSectionBuilder(Page<?> page) {
		super(page);
	}

	public <C> TextSectionBuilder<C, V> container(IObservableValue<C> container) {
		return withContainer(container);
	}

	@SuppressWarnings("unchecked")
	public <X> TextSectionBuilder<T, X> validationStrategy(ValidationStrategy<X, String> validationStrategy) {
		this.validationStrategy = (ValidationStrategy<V, String>) (ValidationStrategy<?, String>) validationStrategy;
		return (TextSectionBuilder<T, X>) this;
	}

	@SuppressWarnings("unchecked")
	public <X> TextSectionBuilder<T, X> valueExtractor(Function<T, X> valueExtractor) {
		this.valueExtractor = (Function<T, V>) (Function<T, ?>) valueExtractor;
		return (TextSectionBuilder<T, X>) this;
	}

	/** Shows the value through this format instead of the strategy. */
	public TextSectionBuilder<T, V> format(java.util.function.BiFunction<T, V, String> format) {
		this.format = format;
		return this;
	}

	/** For a date-time value: shows and picks the date only. */
	public TextSectionBuilder<T, V> date() {
		dateOnly = true;
		return this;
	}

	/** For a date-time value: whether an empty text, meaning none, is accepted. */
	public TextSectionBuilder<T, V> canBeNull(java.util.function.Supplier<Boolean> canBeNull) {
		this.canBeNull = canBeNull;
		return this;
	}

	/** For a date-time value: the date the calendar starts from when there is none. */
	public TextSectionBuilder<T, V> newLocalDateTime(java.util.function.Supplier<java.time.LocalDateTime> newLocalDateTime) {
		this.newLocalDateTime = newLocalDateTime;
		return this;
	}

	/** Takes an accepted value. */
	public TextSectionBuilder<T, V> handler(java.util.function.Consumer<V> handler) {
		this.handler = (o, v) -> handler.accept(v);
		return this;
	}

	public TextSectionBuilder<T, V> handler(BiConsumer<T, V> handler) {
		this.handler = handler;
		return this;
	}

	@Override
	protected Control createControl(Composite row) {
		int lines = textProperties == null ? 1 : textProperties.getLinesCount();
		Text text = new Text(row, SWT.BORDER | (lines > 1 ? SWT.MULTI | SWT.WRAP | SWT.V_SCROLL : SWT.SINGLE));
		if (lines > 1) {
			org.eclipse.swt.layout.GridData data = new org.eclipse.swt.layout.GridData(SWT.FILL, SWT.FILL, true, false);
			data.heightHint = text.getLineHeight() * lines;
			text.setLayoutData(data);
		}
		text.addListener(SWT.DefaultSelection, e -> commit());
		text.addListener(SWT.FocusOut, e -> commit());
		text.setData(COMMIT, (Runnable) this::commit);
		text.addListener(SWT.Traverse, e -> {
			if (e.detail == SWT.TRAVERSE_ESCAPE) refresh(getObject());
		});
		return text;
	}

	/** Checks the typed text and hands the value on; returns the refusal message or null. */
	public String commit() {
		Text text = (Text) control;
		if (text.isDisposed() || text.getText().equals(shown) || getObject() == null) return null;
		String message = validationStrategy == null ? null : validationStrategy.validate(text.getText());
		showError(message);
		if (message == null) accept(validationStrategy == null ? cast(text.getText()) : validationStrategy.toModel(text.getText()));
		return message;
	}

	@SuppressWarnings("unchecked")
	private V cast(String text) {
		return (V) text;
	}

	protected void accept(V value) {
		if (handler != null) handler.accept(getObject(), value);
		else setValue(value);
		if (!control.isDisposed() && control.getData("error") == null) updateSection();
	}

	@SuppressWarnings("unchecked")
	protected V value(T object) {
		return valueExtractor != null ? (object == null ? null : valueExtractor.apply(object)) : (V) featureValue(object);
	}

	protected String format(T object, V value) {
		if (this.format != null) return this.format.apply(object, value);
		return validationStrategy != null ? validationStrategy.toTarget(value) : value == null ? "" : value.toString();
	}

	@Override
	protected void refresh(T object) {
		showError(null);
		shown = object == null ? "" : java.util.Objects.toString(format(object, value(object)), "");
		if (!((Text) control).getText().equals(shown)) ((Text) control).setText(shown);
	}

	public Text getText() {
		return (Text) control;
	}

	@Override
	public Object currentValue() {
		return value(getObject());
	}
}
