/* Stand-in for the desktop UI library, which is not available: written from the callers in the parts. */
package com.quanotec.desktop.ui.editor.builders;

import java.util.function.Consumer;
import java.util.function.Supplier;

import com.quanotec.desktop.binding.ValidationStrategy;
import com.quanotec.desktop.ui.editor.sections.descriptors.TextProperties;

/** A text field inside a custom row: shows the supplied value, hands an accepted text's value to the handler. */
public class ContainerTextSectionBuilder<T, V> {
	private final CustomSectionBuilder<T> owner;
	private final TextSectionBuilder<T, V> inner;

	ContainerTextSectionBuilder(CustomSectionBuilder<T> owner, Supplier<V> value) {
		this.owner = owner;
		this.inner = new TextSectionBuilder<T, V>(owner.page).valueExtractor(o -> value.get());
		inner.container = owner.container;
	}

	public ContainerTextSectionBuilder<T, V> validationStrategy(ValidationStrategy<V, String> validationStrategy) {
		inner.validationStrategy(validationStrategy);
		return this;
	}

	public ContainerTextSectionBuilder<T, V> handler(Consumer<V> handler) {
		inner.handler((o, v) -> handler.accept(v));
		return this;
	}

	public ContainerTextSectionBuilder<T, V> textProperties(TextProperties textProperties) {
		inner.textProperties(textProperties);
		return this;
	}

	public CustomSectionBuilder<T> create() {
		owner.inline(inner);
		return owner;
	}
}
