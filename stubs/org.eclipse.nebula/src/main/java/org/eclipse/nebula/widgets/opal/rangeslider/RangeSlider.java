/*
 * Stand-in for the Nebula widgets (org.eclipse.nebula.widgets), which no registry serves.
 */
package org.eclipse.nebula.widgets.opal.rangeslider;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;

/**
 * A horizontal slider with two thumbs, the lower and the upper value, between a minimum and a
 * maximum. The thumbs are dragged with the mouse or moved with the arrow keys (Shift: the upper).
 */
public class RangeSlider extends Canvas {

	private static final int THUMB = 10;
	private int minimum, maximum = 100, lowerValue, upperValue = 100;
	private int dragged = -1;

	public RangeSlider(Composite parent, int style) {
		super(parent, SWT.DOUBLE_BUFFERED | (style & ~(SWT.HORIZONTAL | SWT.VERTICAL)));
		addListener(SWT.Paint, e -> paint(e.gc));
		addListener(SWT.MouseDown, e -> {
			int lower = toX(lowerValue), upper = toX(upperValue);
			dragged = Math.abs(e.x - lower) <= Math.abs(e.x - upper) && !(e.x > upper) ? 0 : 1;
			move(e);
		});
		addListener(SWT.MouseMove, e -> {
			if (dragged >= 0) {
				move(e);
			}
		});
		addListener(SWT.MouseUp, e -> dragged = -1);
		addListener(SWT.KeyDown, e -> {
			int step = e.keyCode == SWT.ARROW_LEFT ? -1 : e.keyCode == SWT.ARROW_RIGHT ? 1 : 0;
			if (step != 0) {
				if ((e.stateMask & SWT.SHIFT) != 0) {
					setUpperValue(upperValue + step);
				} else {
					setLowerValue(lowerValue + step);
				}
				notifyListeners(SWT.Selection, new Event());
			}
		});
	}

	private int toX(int value) {
		int width = Math.max(1, getClientArea().width - 2 * THUMB);
		return THUMB + (maximum == minimum ? 0 : (int) ((long) (value - minimum) * width / (maximum - minimum)));
	}

	private void move(Event e) {
		int width = Math.max(1, getClientArea().width - 2 * THUMB);
		int value = minimum + (int) Math.round((double) (e.x - THUMB) * (maximum - minimum) / width);
		if (dragged == 0) {
			setLowerValue(value);
		} else {
			setUpperValue(value);
		}
		notifyListeners(SWT.Selection, new Event());
	}

	private void paint(GC gc) {
		int h = getClientArea().height, mid = h / 2;
		gc.setForeground(getDisplay().getSystemColor(SWT.COLOR_WIDGET_NORMAL_SHADOW));
		gc.drawLine(THUMB, mid, getClientArea().width - THUMB, mid);
		gc.setBackground(getDisplay().getSystemColor(SWT.COLOR_LIST_SELECTION));
		gc.fillRectangle(toX(lowerValue), mid - 2, toX(upperValue) - toX(lowerValue), 4);
		for (int v : new int[] {lowerValue, upperValue}) {
			gc.fillRectangle(toX(v) - THUMB / 2, mid - THUMB, THUMB, 2 * THUMB);
		}
	}

	@Override
	public Point computeSize(int wHint, int hHint, boolean changed) {
		return new Point(wHint == SWT.DEFAULT ? 200 : wHint, hHint == SWT.DEFAULT ? 2 * THUMB + 4 : hHint);
	}

	public int getMinimum() {
		return minimum;
	}

	public void setMinimum(int minimum) {
		this.minimum = minimum;
		setUpperValue(upperValue);
		setLowerValue(lowerValue);
	}

	public int getMaximum() {
		return maximum;
	}

	public void setMaximum(int maximum) {
		this.maximum = maximum;
		setLowerValue(lowerValue);
		setUpperValue(upperValue);
	}

	public int getLowerValue() {
		return lowerValue;
	}

	/** Kept between the minimum and the maximum; an upper value below it is raised to it. */
	public void setLowerValue(int value) {
		lowerValue = Math.max(minimum, Math.min(value, maximum));
		upperValue = Math.max(upperValue, lowerValue);
		redraw();
	}

	public int getUpperValue() {
		return upperValue;
	}

	/** Kept between the minimum and the maximum; a lower value above it is lowered to it. */
	public void setUpperValue(int value) {
		upperValue = Math.max(minimum, Math.min(value, maximum));
		lowerValue = Math.min(lowerValue, upperValue);
		redraw();
	}
}
