// Stand-in for the simulation views of the platform library (not available): only the members this
// program calls, written from its callers.
package com.quanotec.platform.animation.lwjgl3d;

import com.quanotec.animation.shapes.AbstractShape;
import com.quanotec.animation.swt.SWT2DAnimationViewImpl;
import com.quanotec.animation.util.Bounds;
import com.quanotec.geometry.Point;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;

/**
 * The 3D view. This stand-in has no OpenGL: it is a plain canvas that holds the 3D shapes its
 * callers add and shows them from above (x and y), with the camera moves done as pan and zoom.
 */
@SuppressWarnings("rawtypes")
public class LWJGL3DSimulationView extends SWT2DAnimationViewImpl {
	private static final float STEP_PIXELS = 10;
	private boolean invertY;
	private boolean centerPending;

	public LWJGL3DSimulationView(Composite parent) {
		super(parent);
		// a camera centred while the view had no size (its tab hidden) is centred once it has one
		addListener(SWT.Resize, e -> {
			if (centerPending)
				centerCamera();
		});
	}

	public Canvas getCanvas() {
		return this;
	}

	public void setBackground(java.awt.Color color) {
		setBackground(new org.eclipse.swt.graphics.Color(color.getRed(), color.getGreen(), color.getBlue()));
	}

	/** Whether the model's y axis points up the screen (kept; the view draws from above either way). */
	public void setInvertY(boolean invertY) {
		this.invertY = invertY;
	}

	/** Zooms in (positive) or out by steps. */
	public void setZoom(double steps) {
		scale((int) Math.signum(steps));
	}

	/** Moves the camera by the given pixels across the view (z is the height and is not drawn). */
	public void shiftCameraPosition(float dx, float dy, float dz) {
		setPan(getPanX() - dx, getPanY() + dy);
		redraw();
	}

	/** Shows every shape; called from another thread, it does so on the UI thread. */
	public void centerCamera() {
		if (isDisposed())
			return;
		// The 3D parts also call it from a thread of their own once they are laid out.
		if (getDisplay().getThread() != Thread.currentThread()) {
			getDisplay().asyncExec(this::centerCamera);
			return;
		}
		Rectangle area = getClientArea();
		centerPending = area.width <= 0 || area.height <= 0;
		if (centerPending)
			return;
		Bounds all = new Bounds().fillMax();
		for (AbstractShape shape : shapes)
			if (shape.isVisible())
				all.add(shape.getBounds(), 0, 0);
		if (!all.isEmpty())
			navigateTo(new Point(all.minX, all.minY), new Point(all.maxX, all.maxY));
	}

	/** Shows the box between two points and two heights. */
	public void navigateTo(Point min, Point max, double minZ, double maxZ, boolean animated) {
		navigateTo(min, max);
	}

	/** Centres the view on a shape. */
	public void viewShape(AbstractShape shape) {
		Bounds b = shape.getBounds();
		if (!b.isEmpty()) {
			double margin = Math.max(10, Math.max(b.getWidth(), b.getHeight()));
			navigateTo(new Point(b.minX - margin, b.minY - margin), new Point(b.maxX + margin, b.maxY + margin));
		}
	}

	/** The model offset of one step of a key move: the unit direction times a step of a few pixels. */
	public float[] getNewPosition(double[] position, float[] direction) {
		float step = (float) (STEP_PIXELS / getCurrentScale());
		return new float[] { direction[0] * step, direction[1] * step, direction[2] * step };
	}

	/** Drops the figures of the storages (piles), which are rebuilt on the next update. */
	public void cleanUpStorageFigures() {
		redraw();
	}

	/** Redraws now, whether or not model time has moved. */
	public void updateNecessarily() {
		updateView();
	}
}
