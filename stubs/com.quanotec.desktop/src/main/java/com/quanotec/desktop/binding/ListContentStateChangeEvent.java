/* Stand-in for the desktop UI library, which is not available: written from the callers in the parts. */
package com.quanotec.desktop.binding;

import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.emf.ecore.EStructuralFeature;

/** A watched feature of one element of a watched list changed. */
public class ListContentStateChangeEvent<T, V> {
	private final IObservableValue<T> observable;
	private final EStructuralFeature reference;
	private final V oldValue;
	private final V newValue;

	public ListContentStateChangeEvent(IObservableValue<T> observable, EStructuralFeature reference, V oldValue, V newValue) {
		this.observable = observable;
		this.reference = reference;
		this.oldValue = oldValue;
		this.newValue = newValue;
	}

	/** The element whose feature changed. */
	public IObservableValue<T> getObservable() {
		return observable;
	}

	public EStructuralFeature getReference() {
		return reference;
	}

	public V getOldValue() {
		return oldValue;
	}

	public V getNewValue() {
		return newValue;
	}
}
