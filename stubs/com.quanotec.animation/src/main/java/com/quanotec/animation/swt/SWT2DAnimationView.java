// Stand-in for the shape animation library (not available): only the members this program calls,
// written from its callers. It draws with SWT GC.
package com.quanotec.animation.swt;

import com.quanotec.animation.shapes.AbstractShape;

import java.util.List;

/** A 2D view of shapes on the canvas, with pan and zoom. */
@SuppressWarnings("rawtypes")
public interface SWT2DAnimationView {
	void addShape(AbstractShape shape);

	void removeShape(AbstractShape shape);

	void removeAllShapes();

	List<AbstractShape> getShapes();

	void setAllowPan(boolean allowPan);

	void setAllowScale(boolean allowScale);

	void updateView();

	void redraw();

	double getWidth();

	double getHeight();
}
