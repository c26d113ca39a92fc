/* Stand-in for the desktop UI library, which is not available: written from the callers in the parts. */
package com.quanotec.desktop.ui.views;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

import org.eclipse.e4.ui.workbench.modeling.EPartService;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

import com.quanotec.desktop.ui.tables.Tree;

/**
 * The structure of a simulation model as a tree: each object's fields with their current values,
 * the elements of its collections, down through the program's own objects. The values are read
 * again on each update.
 */
public class ModelStructureView {
	/** A field (or element) of an object and its value. */
	public record Node(String name, Object value) {
	}

	private final Tree<Node> tree;

	/** Nodes that the filter refuses are left out; the labeller names the values (both may be null). */
	public ModelStructureView(Composite parent, Object model, EPartService partService, Predicate<Object> filter, Function<Object, String> labeller) {
		Predicate<Object> shown = filter == null ? v -> true : filter;
		Function<Object, String> label = labeller == null ? String::valueOf : labeller;
		tree = new Tree<>(parent, SWT.NONE, List.of(new Node("model", model)), n -> children(n.value(), shown));
		tree.column(Node::name).name("Element").width(250);
		tree.column(n -> n.value() == null ? "" : label.apply(n.value())).name("Value").width(400);
		tree.column(n -> n.value() == null ? "" : n.value().getClass().getSimpleName()).name("Type").width(200);
		tree.updateView();
		tree.expandToLevel(2);
	}

	private static boolean own(Object value) {
		return value != null && !value.getClass().isEnum() && !value.getClass().getName().startsWith("java.");
	}

	private static List<Node> children(Object value, Predicate<Object> shown) {
		List<Node> nodes = new ArrayList<>();
		if (value instanceof Map<?, ?> map) map.forEach((k, v) -> nodes.add(new Node(String.valueOf(k), v)));
		else if (value instanceof Collection<?> c) {
			int i = 0;
			for (Object element : c) nodes.add(new Node("[" + i++ + "]", element));
		} else if (value != null && value.getClass().isArray() && !value.getClass().getComponentType().isPrimitive()) {
			for (int i = 0; i < Array.getLength(value); i++) nodes.add(new Node("[" + i + "]", Array.get(value, i)));
		} else if (own(value)) {
			for (Class<?> c = value.getClass(); c != null && !c.getName().startsWith("java."); c = c.getSuperclass()) {
				for (Field field : c.getDeclaredFields()) {
					if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) continue;
					try {
						field.setAccessible(true);
						nodes.add(new Node(field.getName(), field.get(value)));
					} catch (ReflectiveOperationException | RuntimeException e) {
						// a field that cannot be read is left out
					}
				}
			}
		}
		nodes.removeIf(n -> !shown.test(n.value()));
		return nodes;
	}

	/** Reads the values again. */
	public void updateView() {
		tree.updateView();
	}

	public boolean isDisposed() {
		return tree.isDisposed();
	}
}
