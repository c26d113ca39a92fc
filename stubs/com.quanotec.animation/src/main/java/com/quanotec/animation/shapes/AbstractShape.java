// Stand-in for the shape animation library (not available): only the members this program calls,
// written from its callers. It draws with SWT GC.
package com.quanotec.animation.shapes;

import com.quanotec.animation.util.Bounds;
import com.quanotec.animation.util.Frame;
import com.quanotec.animation.util.MouseEvent;

import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import org.eclipse.swt.graphics.GC;

/**
 * A shape of the animation: visibility, colours, line width and mouse handlers, all read at draw
 * time from the suppliers the caller gave. Subclasses draw themselves on a GC in a {@link Frame}.
 */
@SuppressWarnings("unchecked")
public abstract class AbstractShape<S extends AbstractShape<S>> {

	public enum HorizontalAlignment { LEFT, CENTER, RIGHT }

	public enum VerticalAlignment { TOP, MIDDLE, BOTTOM, CENTER }

	public enum ArrowPresence { NONE, FORWARD, BACKWARD, BOTH }

	protected Supplier<Boolean> visibility = () -> true;
	protected Supplier<java.awt.Color> fillColor = () -> null;
	protected Supplier<java.awt.Color> lineColor = () -> java.awt.Color.BLACK;
	protected Supplier<Double> lineWidth = () -> 1.0;
	protected Consumer<MouseEvent<?>> clickHandler, enterHandler, exitHandler, startDragHandler, dragHandler,
			finishDragHandler;
	/** The canvas box of the last drawing, for finding the shape under the mouse. */
	protected Bounds screenBounds = new Bounds().fillMax();
	protected Frame lastFrame;
	protected Double fixedScale;
	protected BiFunction<Double, Double, Double> scaleConverter;

	protected S self() {
		return (S) this;
	}

	public S withVisibility(Supplier<Boolean> visibility) {
		this.visibility = visibility == null ? () -> true : visibility;
		return self();
	}

	public boolean isVisible() {
		Boolean visible = visibility.get();
		return visible == null || visible;
	}

	public S withFillColor(java.awt.Color color) {
		this.fillColor = () -> color;
		return self();
	}

	public S withLineColor(java.awt.Color color) {
		this.lineColor = () -> color;
		return self();
	}

	public S withLineWidth(double width) {
		return withLineWidth(() -> width);
	}

	public S withLineWidth(Supplier<Double> width) {
		this.lineWidth = width;
		return self();
	}

	public java.awt.Color currentLineColor() {
		return lineColor.get();
	}

	public Double currentLineWidth() {
		return lineWidth.get();
	}

	/** Draws the shape at this scale (pixels per unit) whatever the zoom of the view. */
	public S withFixedScale(double scale) {
		this.fixedScale = scale;
		return self();
	}

	public S withScaleConverter(Function<Double, Double> converter) {
		return withScaleConverter((viewScale, parentScale) -> converter.apply(viewScale));
	}

	/** Draws the shape at the scale that the converter gives for the view's and the parent's scale. */
	public S withScaleConverter(BiFunction<Double, Double, Double> converter) {
		this.scaleConverter = converter;
		return self();
	}

	public S withClickHandler(Consumer<MouseEvent<?>> handler) {
		clickHandler = handler;
		return self();
	}

	public S withEnterHandler(Consumer<MouseEvent<?>> handler) {
		enterHandler = handler;
		return self();
	}

	public S withExitHandler(Consumer<MouseEvent<?>> handler) {
		exitHandler = handler;
		return self();
	}

	public S withStartDragHandler(Consumer<MouseEvent<?>> handler) {
		startDragHandler = handler;
		return self();
	}

	public S withDragHandler(Consumer<MouseEvent<?>> handler) {
		dragHandler = handler;
		return self();
	}

	public S withFinishDragHandler(Consumer<MouseEvent<?>> handler) {
		finishDragHandler = handler;
		return self();
	}

	public Consumer<MouseEvent<?>> getClickHandler() {
		return clickHandler;
	}

	public Consumer<MouseEvent<?>> getEnterHandler() {
		return enterHandler;
	}

	public Consumer<MouseEvent<?>> getExitHandler() {
		return exitHandler;
	}

	public Consumer<MouseEvent<?>> getStartDragHandler() {
		return startDragHandler;
	}

	public Consumer<MouseEvent<?>> getDragHandler() {
		return dragHandler;
	}

	public Consumer<MouseEvent<?>> getFinishDragHandler() {
		return finishDragHandler;
	}

	/** The box of the shape in the coordinates of its parent. */
	public abstract Bounds getBounds();

	/** Draws the shape if it is visible and records where it was drawn. */
	public void paint(GC gc, Frame frame) {
		screenBounds = new Bounds().fillMax();
		lastFrame = frame;
		if (isVisible()) {
			try {
				draw(gc, fixedScale == null && scaleConverter == null ? frame
						: new Frame(frame.x, frame.y, fixedScale != null ? fixedScale
								: scaleConverter.apply(frame.viewScale, frame.scale), frame.angle, frame.viewScale));
			} catch (RuntimeException e) {
				// a supplier that fails (e.g. while the model is rebuilt) leaves this shape blank
			}
		}
	}

	protected abstract void draw(GC gc, Frame frame);

	/** The deepest visible shape at a canvas point that has any of the given handler kind. */
	public AbstractShape<?> find(double x, double y, java.util.function.Predicate<AbstractShape<?>> accepts) {
		return isVisible() && screenBounds.contains(x, y) && accepts.test(this) ? this : null;
	}

	public Bounds getScreenBounds() {
		return screenBounds;
	}

	// ---- drawing helpers

	protected void markScreen(double[] p, double margin) {
		screenBounds.add(new Bounds(p[0] - margin, p[1] - margin, p[0] + margin, p[1] + margin), 0, 0);
	}

	/** Sets the GC colour (foreground and background) and alpha from an AWT colour; false if none. */
	protected static boolean color(GC gc, java.awt.Color color, boolean background) {
		if (color == null || color.getAlpha() == 0)
			return false;
		org.eclipse.swt.graphics.Color c = new org.eclipse.swt.graphics.Color(color.getRed(), color.getGreen(),
				color.getBlue());
		if (background)
			gc.setBackground(c);
		else
			gc.setForeground(c);
		gc.setAlpha(color.getAlpha());
		return true;
	}

	protected static int[] ints(double[]... points) {
		int[] result = new int[points.length * 2];
		for (int i = 0; i < points.length; i++) {
			result[2 * i] = (int) Math.round(points[i][0]);
			result[2 * i + 1] = (int) Math.round(points[i][1]);
		}
		return result;
	}

	protected static double value(Supplier<Double> supplier, double otherwise) {
		Double value = supplier == null ? null : supplier.get();
		return value == null ? otherwise : value;
	}
}
