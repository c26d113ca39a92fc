// Stand-in for the shape animation library (not available): only the members this program calls,
// written from its callers. It draws with SWT GC.
package com.quanotec.animation.util;

import com.quanotec.animation.shapes.shapes2d.GroupShape;
import com.quanotec.geometry.Point;

import java.util.function.Supplier;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;

/**
 * A panel of shapes tied to a point of the model: drawn at a fixed size beside that point with a
 * line to it, or, when parked at a canvas point (pinned), at that point of the canvas.
 */
public class Callout extends GroupShape {

	public enum ParkingState { NONE, TO_CANVAS_POINT }

	private ParkingState parkingState = ParkingState.NONE;
	private Point pinnedPoint;
	/** Canvas offset from the anchor, set when the layer organizes the callouts. */
	private Point offset = new Point(20, -40);

	public Callout(Supplier<Point> point) {
		super(point);
	}

	public Callout(Supplier<Point> point, Supplier<Boolean> visibility) {
		super(point);
		withVisibility(visibility);
	}

	/** Closes the callout; subclasses tell their owner. */
	public void hide() {
		withVisibility(() -> false);
	}

	public ParkingState getParkingState() {
		return parkingState;
	}

	public void setParkingState(ParkingState parkingState) {
		if (parkingState == ParkingState.TO_CANVAS_POINT && pinnedPoint == null)
			pinnedPoint = currentCanvasPoint();
		this.parkingState = parkingState;
	}

	/** The canvas point of the callout's top left corner. */
	public Point getPinnedPoint() {
		return pinnedPoint != null ? pinnedPoint : currentCanvasPoint();
	}

	public void setPinnedPoint(Point pinnedPoint) {
		this.pinnedPoint = pinnedPoint;
	}

	void setOffset(Point offset) {
		this.offset = offset;
		this.pinnedPoint = null;
		this.parkingState = ParkingState.NONE;
	}

	private Point anchor() {
		if (lastFrame == null)
			return new Point(0, 0);
		// the point is in the model, so it is placed at the view's scale even in a fixed scale layer
		double[] a = new Frame(lastFrame.x, lastFrame.y, lastFrame.viewScale, lastFrame.angle, lastFrame.viewScale)
				.map(getPoint());
		return new Point(a[0], a[1]);
	}

	/** The colour of the object's state, in which the line to its point is drawn; null: grey. */
	protected java.awt.Color getStateColor() {
		return null;
	}

	/** The text of the state that getStateColor colours; the subclasses' rows show it. */
	protected String getStateText() {
		return "";
	}

	private Point currentCanvasPoint() {
		return anchor().plus(offset);
	}

	@Override
	protected Frame childFrame(Frame frame) {
		Point p = parkingState == ParkingState.TO_CANVAS_POINT ? getPinnedPoint() : currentCanvasPoint();
		return new Frame(p.getX(), p.getY(), 1, 0, frame.viewScale);
	}

	@Override
	protected void draw(GC gc, Frame frame) {
		Point a = anchor();
		Point p = parkingState == ParkingState.TO_CANVAS_POINT ? getPinnedPoint() : currentCanvasPoint();
		if (!color(gc, getStateColor(), false))
			gc.setForeground(gc.getDevice().getSystemColor(SWT.COLOR_DARK_GRAY));
		gc.setAlpha(255);
		gc.setLineWidth(1);
		gc.drawLine((int) a.getX(), (int) a.getY(), (int) p.getX(), (int) p.getY());
		super.draw(gc, frame);
	}
}
