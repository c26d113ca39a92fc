// Stand-in for the chart data library (not available): only the members this program calls,
// written from its callers.
package com.quanotec.visualsets;

import com.quanotec.visualsets.utils.LabelSide;
import com.quanotec.visualsets.utils.LegendItemState;
import com.quanotec.visualsets.utils.MouseEvent;
import com.quanotec.visualsets.utils.Plot;
import com.quanotec.visualsets.utils.VisibilityChangeData;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * A named series of a chart: the elements the caller's supplier gives (read again at each
 * drawing), how they are drawn, the legend state and the mouse handlers. S is the concrete type
 * that the fluent setters return.
 */
@SuppressWarnings("unchecked")
public abstract class VisualSet<T, S extends VisualSet<T, S>> {

	/** DYNAMIC: the elements may change anywhere; APPEND_ONLY: elements are only added at the end. */
	public enum UpdatePolicy { DYNAMIC, APPEND_ONLY }

	protected record Label<T>(Function<? super T, String> text, Function<? super T, Double> size,
			Function<? super T, Color> color) {
	}

	protected final String name;
	protected Supplier<? extends Collection<? extends T>> elements;
	protected UpdatePolicy updatePolicy;
	protected Supplier<String> legendText;
	protected LegendItemState legendItemState = LegendItemState.VISIBLE;
	protected Function<Double, String> clipboardText = String::valueOf;
	protected Supplier<Boolean> includeWhenCopyingToClipboard = () -> true;
	protected boolean mouseTransparent;
	private List<T> frozen;
	protected final Map<LabelSide, Label<T>> labels = new EnumMap<>(LabelSide.class);
	private final List<Consumer<VisibilityChangeData>> visibilityChangeHandlers = new ArrayList<>();
	private final List<BiConsumer<? super T, MouseEvent<?>>> mousePressedHandlers = new ArrayList<>();
	/** The pixel boxes {x, y, w, h} of the elements as last drawn, for finding the element under the mouse. */
	private final List<Object[]> drawn = new ArrayList<>();

	protected VisualSet(String name, Supplier<? extends Collection<? extends T>> elements) {
		this.name = name;
		this.elements = elements;
	}

	protected S self() {
		return (S) this;
	}

	public String getName() {
		return name;
	}

	/** The text of the legend item: the one set, or the name. */
	public String getLegendText() {
		return legendText != null ? legendText.get() : name;
	}

	public S setLegendText(Supplier<String> legendText) {
		this.legendText = legendText;
		return self();
	}

	/** The format of this set's values when the chart's data is copied as text. */
	public S setClipboardText(Function<Double, String> format) {
		clipboardText = format;
		return self();
	}

	public S setIncludeWhenCopyingToClipboard(Supplier<Boolean> include) {
		includeWhenCopyingToClipboard = include;
		return self();
	}

	/** A mouse transparent set takes no mouse presses (they go to the sets under it). */
	public S setMouseTransparent(boolean transparent) {
		mouseTransparent = transparent;
		return self();
	}

	public UpdatePolicy getUpdatePolicy() {
		return updatePolicy;
	}

	public S setUpdatePolicy(UpdatePolicy updatePolicy) {
		this.updatePolicy = updatePolicy;
		return self();
	}

	public S addVisibilityChangeHandler(Consumer<VisibilityChangeData> handler) {
		visibilityChangeHandlers.add(handler);
		return self();
	}

	/** Called with the element under the mouse and the event when a mouse button is pressed on it. */
	public S addMousePressedHandler(BiConsumer<? super T, MouseEvent<?>> handler) {
		mousePressedHandlers.add(handler);
		return self();
	}

	public LegendItemState getLegendItemState() {
		return legendItemState;
	}

	public void setLegendItemState(LegendItemState state) {
		if (state != null && state != legendItemState) {
			legendItemState = state;
			VisibilityChangeData data = new VisibilityChangeData(state);
			new ArrayList<>(visibilityChangeHandlers).forEach(h -> h.accept(data));
		}
	}

	/**
	 * Reads the elements once and keeps them until {@link #unfreeze()}, so that a drawing reads
	 * each supplier once.
	 */
	public void freeze() {
		frozen = null;
		frozen = getElements();
	}

	public void unfreeze() {
		frozen = null;
	}

	/** The current elements. */
	public List<T> getElements() {
		if (frozen != null)
			return frozen;
		Collection<? extends T> current = elements == null ? null : elements.get();
		return current == null ? new ArrayList<>() : new ArrayList<>(current);
	}

	/** The colour of the legend item, or null for none. */
	public Color getLegendColor() {
		return null;
	}

	/** The smallest and largest argument of the data, or null if the set does not say. */
	public double[] getArgumentRange() {
		return null;
	}

	/** The smallest and largest value of the data, or null if the set does not say. */
	public double[] getValueRange() {
		return null;
	}

	/** Draws the set. */
	public void draw(Plot plot) {
		drawn.clear();
		if (legendItemState == LegendItemState.HIDDEN)
			return;
		plot.gc.setAlpha(255);
		drawElements(plot);
	}

	protected abstract void drawElements(Plot plot);

	protected void drawn(T element, int x, int y, int w, int h) {
		drawn.add(new Object[] { element, new int[] { x, y, w, h } });
	}

	protected void putLabel(LabelSide side, Function<? super T, String> text, Function<? super T, Double> size,
			Function<? super T, Color> color) {
		labels.put(side, new Label<>(text, size, color));
	}

	protected void drawLabels(Plot plot, T element, int x, int y, int w, int h) {
		labels.forEach((side, label) -> plot.label(label.text().apply(element), side, x, y, w, h,
				label.size() == null ? 9 : label.size().apply(element), label.color() == null ? Color.BLACK
						: label.color().apply(element)));
	}

	/** The elements drawn at a pixel, topmost first. */
	public List<T> elementsAt(int x, int y) {
		List<T> result = new ArrayList<>();
		for (int i = drawn.size() - 1; i >= 0; i--) {
			int[] b = (int[]) drawn.get(i)[1];
			if (x >= b[0] && x <= b[0] + b[2] && y >= b[1] && y <= b[1] + b[3])
				result.add((T) drawn.get(i)[0]);
		}
		return result;
	}

	/** Runs the mouse handlers for the topmost element drawn at a pixel, if any; true if there was one. */
	public boolean mousePressed(int x, int y, MouseEvent<?> event) {
		List<T> at = elementsAt(x, y);
		if (at.isEmpty() || mouseTransparent)
			return false;
		new ArrayList<>(mousePressedHandlers).forEach(h -> ((BiConsumer<T, MouseEvent<?>>) h).accept(at.get(0), event));
		return true;
	}
}
