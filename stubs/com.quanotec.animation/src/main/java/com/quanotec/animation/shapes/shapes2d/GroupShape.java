// Stand-in for the shape animation library (not available): only the members this program calls,
// written from its callers. It draws with SWT GC.
package com.quanotec.animation.shapes.shapes2d;

import com.quanotec.animation.shapes.AbstractShape;
import com.quanotec.animation.util.Bounds;
import com.quanotec.animation.util.Frame;
import com.quanotec.geometry.Point;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;
import java.util.function.Supplier;

import org.eclipse.swt.graphics.GC;

/**
 * A group of shapes drawn in its own frame: moved to its point, turned by its rotation angle and
 * drawn at a fixed scale (pixels per unit, whatever the zoom), at a scale converted from the view's
 * scale, or at the parent's scale. A group with a canvas point is drawn at that canvas point.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class GroupShape extends AbstractShape<GroupShape> {
	protected List<AbstractShape> shapes = new CopyOnWriteArrayList<>();
	protected Supplier<Point> point = () -> new Point(0, 0);
	protected Supplier<Double> rotationAngle = () -> 0.0;
	protected Supplier<Point> canvasPoint;

	public GroupShape() {
	}

	public GroupShape(Supplier<Point> point) {
		this.point = point;
	}

	public GroupShape(Supplier<Boolean> visibility, Supplier<Point> point, Supplier<Double> rotationAngle) {
		this(point);
		withVisibility(visibility);
		this.rotationAngle = rotationAngle;
	}

	public GroupShape addShape(AbstractShape shape) {
		shapes.add(shape);
		return this;
	}

	public GroupShape withShape(AbstractShape shape) {
		return addShape(shape);
	}

	public GroupShape addShapeToBack(AbstractShape shape) {
		shapes.add(0, shape);
		return this;
	}

	public void removeShape(AbstractShape shape) {
		shapes.remove(shape);
	}

	public void clear() {
		shapes.clear();
	}

	public List<AbstractShape> getShapes() {
		return shapes;
	}

	public Point getPoint() {
		Point p = point.get();
		return p == null ? new Point(0, 0) : p;
	}

	public GroupShape withPoint(Supplier<Point> point) {
		this.point = point;
		return this;
	}

	public GroupShape withPoint(Point point) {
		return withPoint(() -> point);
	}

	public GroupShape withRotationAngle(double angle) {
		return withRotationAngle(() -> angle);
	}

	public GroupShape withRotationAngle(Supplier<Double> angle) {
		this.rotationAngle = angle;
		return this;
	}

	public GroupShape withCanvasPoint(Supplier<Point> canvasPoint) {
		this.canvasPoint = canvasPoint;
		return this;
	}

	@Override
	public Bounds getBounds() {
		Bounds result = new Bounds().fillMax();
		Point p = getPoint();
		for (AbstractShape shape : shapes)
			if (shape.isVisible())
				result.add(shape.getBounds(), p.getX(), p.getY());
		return result;
	}

	/**
	 * The frame the children are drawn in (the given frame has this group's scale). The group's
	 * point is in the parent's units, or in the fixed scale's units when the scale is fixed.
	 */
	protected Frame childFrame(Frame frame) {
		double angle = value(rotationAngle, 0);
		if (canvasPoint != null) {
			Point c = canvasPoint.get();
			Point p = getPoint();
			return new Frame(c.getX() + p.getX(), c.getY() + p.getY(), fixedScale != null ? fixedScale : 1, angle,
					frame.viewScale);
		}
		return (fixedScale == null ? lastFrame : frame).child(getPoint(), angle, frame.scale);
	}

	@Override
	protected void draw(GC gc, Frame frame) {
		Frame child = childFrame(frame);
		for (AbstractShape shape : new ArrayList<>(shapes)) {
			shape.paint(gc, child);
			screenBounds.add(shape.getScreenBounds(), 0, 0);
		}
	}

	@Override
	public AbstractShape<?> find(double x, double y, Predicate<AbstractShape<?>> accepts) {
		if (!isVisible() || !screenBounds.contains(x, y))
			return null;
		for (int i = shapes.size() - 1; i >= 0; i--) {
			AbstractShape<?> found = shapes.get(i).find(x, y, accepts);
			if (found != null)
				return found;
		}
		return accepts.test(this) ? this : null;
	}
}
