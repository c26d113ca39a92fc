// Stand-in for the shape animation library (not available): only the members this program calls,
// written from its callers. It draws with SWT GC.
package com.quanotec.animation.swt;

import com.quanotec.animation.shapes.AbstractShape;
import com.quanotec.animation.util.Frame;
import com.quanotec.animation.util.MouseEvent;
import com.quanotec.geometry.Point;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;

/**
 * The 2D view: a canvas that draws its shapes, a canvas point being (model point x scale + pan).
 * Dragging the empty canvas pans, the wheel zooms around the mouse; clicks, drags and the mouse
 * entering or leaving a shape go to that shape's handlers. It fills a parent that has no layout.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class SWT2DAnimationViewImpl extends Canvas implements SWT2DAnimationView {
	protected final List<AbstractShape> shapes = new CopyOnWriteArrayList<>();
	protected double scale = 1, panX, panY;
	protected boolean allowPan = true, allowScale = true;
	private final List<BiConsumer<MouseEvent<?>, Point>> hoverHandlers = new ArrayList<>();
	private AbstractShape pressed, dragged, hovered;
	private int downX, downY, lastX, lastY;
	private boolean down, moved;

	public SWT2DAnimationViewImpl(Composite parent) {
		super(parent, SWT.DOUBLE_BUFFERED | SWT.NO_BACKGROUND);
		if (parent.getLayout() == null)
			parent.setLayout(new FillLayout());
		setBackground(getDisplay().getSystemColor(SWT.COLOR_WHITE));
		addPaintListener(e -> paint(e.gc));
		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseDown(org.eclipse.swt.events.MouseEvent e) {
				down = true;
				moved = false;
				downX = lastX = e.x;
				downY = lastY = e.y;
				pressed = find(e.x, e.y, s -> s.getClickHandler() != null || s.getStartDragHandler() != null);
				if (pressed != null && pressed.getStartDragHandler() != null)
					dragged = pressed;
			}

			@Override
			public void mouseUp(org.eclipse.swt.events.MouseEvent e) {
				down = false;
				if (dragged != null && moved) {
					fire(dragged.getFinishDragHandler(), dragged, e);
				} else if (!moved && pressed != null && pressed.getClickHandler() != null) {
					fire(pressed.getClickHandler(), pressed, e);
				}
				dragged = pressed = null;
				redraw();
			}
		});
		addMouseMoveListener(e -> {
			if (down && (Math.abs(e.x - downX) > 2 || Math.abs(e.y - downY) > 2)) {
				if (!moved && dragged != null)
					fire(dragged.getStartDragHandler(), dragged, e);
				moved = true;
			}
			if (down && moved) {
				if (dragged != null)
					fire(dragged.getDragHandler(), dragged, e);
				else if (allowPan)
					setPan(panX + e.x - lastX, panY + e.y - lastY);
				lastX = e.x;
				lastY = e.y;
				redraw();
				return;
			}
			AbstractShape over = find(e.x, e.y, s -> s.getEnterHandler() != null || s.getExitHandler() != null);
			if (over != hovered) {
				if (hovered != null)
					fire(hovered.getExitHandler(), hovered, e);
				if (over != null)
					fire(over.getEnterHandler(), over, e);
				hovered = over;
			}
			for (BiConsumer<MouseEvent<?>, Point> handler : hoverHandlers)
				handler.accept(event(null, e), toModel(e.x, e.y));
		});
		addListener(SWT.MouseVerticalWheel, e -> {
			if (allowScale)
				zoom(e.count > 0 ? 1 : -1, e.x, e.y);
		});
	}

	@Override
	protected void checkSubclass() {
	}

	private AbstractShape find(int x, int y, java.util.function.Predicate<AbstractShape<?>> accepts) {
		for (int i = shapes.size() - 1; i >= 0; i--) {
			AbstractShape found = shapes.get(i).find(x, y, accepts);
			if (found != null)
				return found;
		}
		return null;
	}

	private MouseEvent<?> event(AbstractShape shape, org.eclipse.swt.events.MouseEvent e) {
		return new MouseEvent<>(shape, new Point(e.x, e.y), Math.max(1, e.count), e.button);
	}

	private void fire(Consumer<MouseEvent<?>> handler, AbstractShape shape, org.eclipse.swt.events.MouseEvent e) {
		if (handler != null)
			handler.accept(event(shape, e));
	}

	/** The model point at a canvas point. */
	public Point toModel(double x, double y) {
		return new Point((x - panX) / scale, (y - panY) / scale);
	}

	protected Frame frame() {
		return new Frame(panX, panY, scale, 0, scale);
	}

	protected void paint(GC gc) {
		Rectangle area = getClientArea();
		gc.setBackground(getBackground());
		gc.fillRectangle(area);
		gc.setAntialias(SWT.ON);
		gc.setTextAntialias(SWT.ON);
		Frame frame = frame();
		for (AbstractShape shape : shapes)
			shape.paint(gc, frame);
	}

	@Override
	public void addShape(AbstractShape shape) {
		shapes.add(shape);
	}

	@Override
	public void removeShape(AbstractShape shape) {
		shapes.remove(shape);
	}

	@Override
	public void removeAllShapes() {
		shapes.clear();
		pressed = dragged = hovered = null;
	}

	@Override
	public List<AbstractShape> getShapes() {
		return shapes;
	}

	@Override
	public void setAllowPan(boolean allowPan) {
		this.allowPan = allowPan;
	}

	@Override
	public void setAllowScale(boolean allowScale) {
		this.allowScale = allowScale;
	}

	public void addHoverHandler(BiConsumer<MouseEvent<?>, Point> handler) {
		hoverHandlers.add(handler);
	}

	public double getPanX() {
		return panX;
	}

	public double getPanY() {
		return panY;
	}

	public void setPan(double panX, double panY) {
		this.panX = panX;
		this.panY = panY;
	}

	/** Pixels per model unit. */
	public double getCurrentScale() {
		return scale;
	}

	/** Zooms in (steps > 0) or out around the centre of the view. */
	public void scale(int steps) {
		Rectangle area = getClientArea();
		zoom(steps, area.width / 2, area.height / 2);
	}

	private void zoom(int steps, int x, int y) {
		Point center = toModel(x, y);
		scale *= Math.pow(1.25, steps);
		panX = x - center.getX() * scale;
		panY = y - center.getY() * scale;
		redraw();
	}

	/** Shows the box between the two model points, as large as the view allows, centred. */
	public void navigateTo(Point min, Point max) {
		Rectangle area = getClientArea();
		double w = Math.abs(max.getX() - min.getX()), h = Math.abs(max.getY() - min.getY());
		if (area.width <= 0 || area.height <= 0)
			return;
		scale = w == 0 && h == 0 ? scale : Math.min(w == 0 ? Double.MAX_VALUE : area.width / w,
				h == 0 ? Double.MAX_VALUE : area.height / h);
		double cx = (min.getX() + max.getX()) / 2, cy = (min.getY() + max.getY()) / 2;
		panX = area.width / 2.0 - cx * scale;
		panY = area.height / 2.0 - cy * scale;
		redraw();
	}

	@Override
	public double getWidth() {
		return getClientArea().width;
	}

	@Override
	public double getHeight() {
		return getClientArea().height;
	}

	@Override
	public void updateView() {
		if (!isDisposed())
			redraw();
	}

	public void updateContent() {
		updateView();
	}
}
