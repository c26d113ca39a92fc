// Stand-in for the chart library (not available): only the members this program calls, written
// from its callers. Charts are drawn simply with SWT GC.
package com.quanotec.charts.axes;

import com.quanotec.charts.axes.ticks.AxisNumericStyle;
import com.quanotec.utils.Pair;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * An axis of a chart: its displayed range (set by the caller or the user, else fitted to the
 * data), the look of its labels, grid lines and title, and the guideline at its current value.
 * The setters return the axis.
 */
@SuppressWarnings("unchecked")
public abstract class AbstractAxis<A extends AbstractAxis<A>> {
	protected Double displayedMin, displayedMax, fixedRangeLength;
	protected double maxSize = Double.POSITIVE_INFINITY;
	protected Double maxValue;
	protected boolean zeroInDisplayedRange = true, autoScroll, minAutoAdjustment, maxAutoAdjustment = true;
	protected Supplier<Double> currentValue;
	protected boolean currentValueGuidelineVisible, titleVisible, scrollBarVisible = true;
	protected Color currentValueGuidelineColor = Color.BLACK, gridLinesColor = new Color(0, 0, 0, 40),
			zeroGridLineColor = Color.GRAY, labelsColor = Color.DARK_GRAY, titleColor = Color.BLACK;
	protected double currentValueGuidelineWidth = 1, gridLinesWidth = 1, zeroGridLineWidth = 1;
	protected double labelsFontSize = 8, titleFontSize = 9;
	protected String title = "";
	protected Function<Double, String> labelsFormat;
	protected AxisNumericStyle numericStyle = AxisNumericStyle.DEFAULT;
	protected final List<BiConsumer<Double, Double>> displayedRangeChangeHandlers = new ArrayList<>();
	/** The range and length as last drawn. */
	protected double shownMin = 0, shownMax = 1;
	protected int lengthInPixels;

	protected A self() {
		return (A) this;
	}

	public A setDisplayedRange(double min, double max) {
		if (max > min && (displayedMin == null || min != displayedMin || max != displayedMax)) {
			displayedMin = min;
			displayedMax = max;
			shownMin = min;
			shownMax = max;
			new ArrayList<>(displayedRangeChangeHandlers).forEach(h -> h.accept(min, max));
		}
		return self();
	}

	/** Keeps the displayed range at this length: the user can no longer zoom. */
	public A setDisplayedRangeChangeDisabled(double length) {
		fixedRangeLength = length;
		return self();
	}

	public boolean isDisplayedRangeChangeDisabled() {
		return fixedRangeLength != null;
	}

	public Pair<Double, Double> getDisplayedRange() {
		return Pair.of(shownMin, shownMax);
	}

	/** Lets the range be fitted to the data again. */
	public A adjustDisplayRange(boolean adjust) {
		if (adjust) {
			displayedMin = displayedMax = null;
		}
		return self();
	}

	public A setDisplayedRangeMaxSize(double maxSize) {
		this.maxSize = maxSize;
		return self();
	}

	public A addDisplayedRangeChangeHandler(BiConsumer<Double, Double> handler) {
		displayedRangeChangeHandlers.add(handler);
		return self();
	}

	public A setDisplayedRangeAutoScrollEnabled(boolean enabled) {
		autoScroll = enabled;
		return self();
	}

	public A setDisplayedRangeMaxValueAutoAdjustmentEnabled(boolean enabled) {
		maxAutoAdjustment = enabled;
		return self();
	}

	public A setDisplayedRangeMinValueAutoAdjustmentEnabled(boolean enabled) {
		minAutoAdjustment = enabled;
		return self();
	}

	public A setZeroInDisplayedRange(boolean zero) {
		zeroInDisplayedRange = zero;
		return self();
	}

	public A setMaxValue(double maxValue) {
		this.maxValue = maxValue;
		return self();
	}

	public A setCurrentValue(Supplier<Double> currentValue) {
		this.currentValue = currentValue;
		return self();
	}

	public Double getCurrentValue() {
		return currentValue == null ? null : currentValue.get();
	}

	public A setCurrentValueGuidelineVisible(boolean visible) {
		currentValueGuidelineVisible = visible;
		return self();
	}

	public A setCurrentValueGuidelineColor(Color color) {
		currentValueGuidelineColor = color;
		return self();
	}

	public A setCurrentValueGuidelineWidth(double width) {
		currentValueGuidelineWidth = width;
		return self();
	}

	public A setLabelsFormat(Function<Double, String> format) {
		labelsFormat = format;
		return self();
	}

	public A setNumericStyle(AxisNumericStyle style) {
		numericStyle = style;
		return self();
	}

	public A setTitle(String title) {
		this.title = title;
		return self();
	}

	public A setTitleVisible(boolean visible) {
		titleVisible = visible;
		return self();
	}

	public A setTitleColor(Color color) {
		titleColor = color;
		return self();
	}

	public A setTitleFontSize(double size) {
		titleFontSize = size;
		return self();
	}

	public A setTitleFont(javafx.scene.text.Font font) {
		return setTitleFontSize(font.getSize());
	}

	public A setLabelsColor(Color color) {
		labelsColor = color;
		return self();
	}

	public A setLabelsFontSize(double size) {
		labelsFontSize = size;
		return self();
	}

	public A setLabelsFont(javafx.scene.text.Font font) {
		return setLabelsFontSize(font.getSize());
	}

	public A setGridLinesColor(Color color) {
		gridLinesColor = color;
		return self();
	}

	public A setGridLinesWidth(double width) {
		gridLinesWidth = width;
		return self();
	}

	public A setZeroGridLineColor(Color color) {
		zeroGridLineColor = color;
		return self();
	}

	public A setZeroGridLineWidth(double width) {
		zeroGridLineWidth = width;
		return self();
	}

	public A setScrollBarVisible(boolean visible) {
		scrollBarVisible = visible;
		return self();
	}

	public int getLengthInPixels() {
		return lengthInPixels;
	}

	public boolean currentValueGuidelineVisible() {
		return currentValueGuidelineVisible;
	}

	public Color currentValueGuidelineColor() {
		return currentValueGuidelineColor;
	}

	public double currentValueGuidelineWidth() {
		return currentValueGuidelineWidth;
	}

	/** The colour of the grid line at a tick (the zero line has its own). */
	public Color gridColor(double tick) {
		return tick == 0 ? zeroGridLineColor : gridLinesColor;
	}

	public String getTitle() {
		return titleVisible ? title : null;
	}

	public String format(double value) {
		if (labelsFormat != null)
			return labelsFormat.apply(value);
		if (Math.abs(value - Math.rint(value)) < 1e-9)
			return String.valueOf((long) Math.rint(value));
		return String.format("%.2f", value);
	}

	/**
	 * The range to show for arguments from dataMin to dataMax: the range set, else the data (the
	 * last maxSize of it), moved on to the current value when auto scrolling.
	 */
	public double[] argumentRange(double dataMin, double dataMax, int pixels) {
		lengthInPixels = pixels;
		double min, max;
		if (displayedMin != null) {
			min = displayedMin;
			max = displayedMax;
		} else {
			min = Double.isFinite(dataMin) ? dataMin : 0;
			max = Double.isFinite(dataMax) && dataMax > min ? dataMax : min + 1;
			if (max - min > maxSize)
				min = max - maxSize;
		}
		if (fixedRangeLength != null && fixedRangeLength > 0)
			max = min + fixedRangeLength;
		Double current = getCurrentValue();
		if (autoScroll && current != null && displayedMin != null && current > max) {
			double length = max - min;
			max = current + length * 0.1;
			min = max - length;
			displayedMin = min;
			displayedMax = max;
		}
		shownMin = min;
		shownMax = max;
		return new double[] { min, max };
	}

	/** The range to show for values from dataMin to dataMax: with zero if asked, up to the maximum value if set. */
	public double[] valueRange(double dataMin, double dataMax, int pixels) {
		lengthInPixels = pixels;
		double min = Double.isFinite(dataMin) ? dataMin : 0, max = Double.isFinite(dataMax) ? dataMax : 1;
		if (zeroInDisplayedRange) {
			min = Math.min(min, 0);
			max = Math.max(max, 0);
		}
		if (maxValue != null)
			max = maxValue;
		else if (max > min)
			max += (max - min) * 0.05;
		if (max <= min)
			max = min + 1;
		shownMin = min;
		shownMax = max;
		return new double[] { min, max };
	}

	/** Round tick values within a range, about one per minPixels. */
	public List<Double> ticks(double min, double max, int pixels, int minPixels) {
		List<Double> result = new ArrayList<>();
		double count = Math.max(1, pixels / (double) minPixels), raw = (max - min) / count;
		double magnitude = Math.pow(10, Math.floor(Math.log10(raw))), step = magnitude;
		for (double m : new double[] { 1, 2, 5, 10 })
			if (m * magnitude >= raw) {
				step = m * magnitude;
				break;
			}
		if (numericStyle == AxisNumericStyle.INTEGER_NUMERIC_TICK_AND_LABELS)
			step = Math.max(1, Math.round(step));
		for (double v = Math.ceil(min / step) * step; v <= max + step * 1e-9 && result.size() < 200; v += step)
			result.add(Math.abs(v) < step * 1e-9 ? 0 : v);
		return result;
	}

	/** Called when the user pans or zooms: sets the range unless it is held. */
	public void userRange(double min, double max) {
		if (fixedRangeLength != null)
			return;
		setDisplayedRange(min, max);
	}
}
