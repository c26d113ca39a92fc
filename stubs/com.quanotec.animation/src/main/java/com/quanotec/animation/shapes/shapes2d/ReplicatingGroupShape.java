// Stand-in for the shape animation library (not available): only the members this program calls,
// written from its callers. It draws with SWT GC.
package com.quanotec.animation.shapes.shapes2d;

import com.quanotec.animation.shapes.AbstractShape;
import com.quanotec.animation.util.Frame;
import com.quanotec.geometry.Point;

import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.Supplier;

import org.eclipse.swt.graphics.GC;

/**
 * A group with one child shape per element of a collection read at each drawing; a shape is made
 * by the generator the first time its element appears and dropped when the element is gone.
 * S is the kind of shape the generator makes.
 */
@SuppressWarnings("rawtypes")
public class ReplicatingGroupShape<T, S extends AbstractShape> extends GroupShape {
	private Supplier<? extends Collection<? extends T>> elements = List::of;
	private BiFunction<? super T, Integer, ? extends AbstractShape> generator;
	private final Map<T, AbstractShape> shapesByElements = new IdentityHashMap<>();

	public ReplicatingGroupShape() {
	}

	public ReplicatingGroupShape(Supplier<Point> point, Supplier<? extends Collection<? extends T>> elements,
			BiFunction<? super T, Integer, ? extends AbstractShape> generator) {
		super(point);
		this.elements = elements;
		this.generator = generator;
	}

	/** Sets the elements; the group is then one of shapes for elements of their type. */
	@SuppressWarnings("unchecked")
	public <E> ReplicatingGroupShape<E, S> withElements(Supplier<? extends Collection<? extends E>> elements) {
		ReplicatingGroupShape<E, S> group = (ReplicatingGroupShape<E, S>) this;
		group.elements = elements;
		return group;
	}

	public ReplicatingGroupShape<T, S> withShapeGenerator(Function<? super T, ? extends AbstractShape> generator) {
		this.generator = (element, index) -> generator.apply(element);
		return this;
	}

	/** Makes the child shapes match the current elements. */
	public void update() {
		Collection<? extends T> current = elements.get();
		List<AbstractShape> result = new ArrayList<>();
		Map<T, AbstractShape> kept = new IdentityHashMap<>();
		int index = 0;
		for (T element : current == null ? List.<T>of() : current) {
			AbstractShape shape = shapesByElements.get(element);
			if (shape == null && generator != null)
				shape = generator.apply(element, index);
			if (shape != null) {
				kept.put(element, shape);
				result.add(shape);
			}
			index++;
		}
		shapesByElements.clear();
		shapesByElements.putAll(kept);
		shapes.clear();
		shapes.addAll(result);
	}

	@Override
	public List<AbstractShape> getShapes() {
		update();
		return super.getShapes();
	}

	@Override
	public com.quanotec.animation.util.Bounds getBounds() {
		update();
		return super.getBounds();
	}

	@Override
	protected void draw(GC gc, Frame frame) {
		update();
		super.draw(gc, frame);
	}
}
