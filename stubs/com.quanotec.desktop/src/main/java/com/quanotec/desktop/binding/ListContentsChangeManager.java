/* Stand-in for the desktop UI library, which is not available: written from the callers in the parts. */
package com.quanotec.desktop.binding;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.eclipse.core.databinding.observable.IObservable;
import org.eclipse.core.databinding.observable.Observables;
import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.core.databinding.observable.list.ListDiffVisitor;
import org.eclipse.core.databinding.observable.list.IListChangeListener;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.emf.databinding.EMFProperties;
import org.eclipse.emf.databinding.FeaturePath;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * Watches a list of model objects: its membership, and the given features (or feature paths) of
 * every element. A single-valued feature reports a state change, a many-valued one a child list
 * change.
 */
public class ListContentsChangeManager<T> {
	private final IObservableList<T> list;
	private final List<FeaturePath> paths = new ArrayList<>();
	private final List<Consumer<ListContentsChangeEvent<T, ?>>> contentsListeners = new ArrayList<>();
	private final List<Consumer<ListContentStateChangeEvent<T, ?>>> stateListeners = new ArrayList<>();
	private final List<Consumer<ListContentStateChangeEvent<T, ?>>> childListeners = new ArrayList<>();
	private final Map<T, List<IObservable>> watched = new HashMap<>();
	private boolean paused;
	private final IListChangeListener<T> listListener = event -> {
		List<T> added = new ArrayList<>(), removed = new ArrayList<>();
		event.diff.accept(new ListDiffVisitor<T>() {
			public void handleAdd(int index, T element) {
				added.add(element);
			}

			public void handleRemove(int index, T element) {
				removed.add(element);
			}
		});
		removed.forEach(this::unwatch);
		added.forEach(this::watch);
		if (!paused) contentsListeners.forEach(l -> l.accept(new ListContentsChangeEvent<>(added, removed)));
	};

	public ListContentsChangeManager(IObservableList<T> list) {
		this.list = list;
	}

	public ListContentsChangeManager<T> addStructuralFeature(EStructuralFeature feature, EStructuralFeature... more) {
		paths.add(FeaturePath.fromList(feature));
		return addStructuralFeatures(more);
	}

	public ListContentsChangeManager<T> addStructuralFeatures(EStructuralFeature... features) {
		Arrays.stream(features).forEach(f -> paths.add(FeaturePath.fromList(f)));
		return this;
	}

	public ListContentsChangeManager<T> addFeaturePath(FeaturePath path) {
		paths.add(path);
		return this;
	}

	public ListContentsChangeManager<T> addFeaturePaths(FeaturePath... featurePaths) {
		paths.addAll(Arrays.asList(featurePaths));
		return this;
	}

	public ListContentsChangeManager<T> addListContentsChangeListener(Consumer<ListContentsChangeEvent<T, ?>> listener) {
		contentsListeners.add(listener);
		return this;
	}

	public ListContentsChangeManager<T> addListContentStateChangeListener(Consumer<ListContentStateChangeEvent<T, ?>> listener) {
		stateListeners.add(listener);
		return this;
	}

	public ListContentsChangeManager<T> addChildListContentsChangeListeners(Consumer<ListContentStateChangeEvent<T, ?>> listener) {
		childListeners.add(listener);
		return this;
	}

	/** Starts watching the list and its current elements. */
	public ListContentsChangeManager<T> initialize() {
		list.forEach(this::watch);
		list.addListChangeListener(listListener);
		return this;
	}

	public void setPaused(boolean paused) {
		this.paused = paused;
	}

	public void dispose() {
		list.removeListChangeListener(listListener);
		new ArrayList<>(watched.keySet()).forEach(this::unwatch);
	}

	private void watch(T element) {
		if (!(element instanceof EObject) || watched.containsKey(element)) return;
		List<IObservable> observables = new ArrayList<>();
		IObservableValue<T> holder = Observables.constantObservableValue(element);
		for (FeaturePath path : paths) {
			EStructuralFeature[] features = path.getFeaturePath();
			EStructuralFeature last = features[features.length - 1];
			if (last.isMany()) {
				IObservableList<Object> children = EMFProperties.list(path).observe(element);
				children.addListChangeListener(e -> fire(childListeners, new ListContentStateChangeEvent<>(holder, last, null, null)));
				observables.add(children);
			} else {
				IObservableValue<Object> value = EMFProperties.value(path).observe(element);
				value.addValueChangeListener(e -> fire(stateListeners, new ListContentStateChangeEvent<>(holder, last, e.diff.getOldValue(), e.diff.getNewValue())));
				observables.add(value);
			}
		}
		watched.put(element, observables);
	}

	private void unwatch(T element) {
		List<IObservable> observables = watched.remove(element);
		if (observables != null) observables.forEach(IObservable::dispose);
	}

	private void fire(List<Consumer<ListContentStateChangeEvent<T, ?>>> listeners, ListContentStateChangeEvent<T, ?> event) {
		if (!paused) listeners.forEach(l -> l.accept(event));
	}
}
