// Stand-in for the simulation kernel library (not available): only the members this program calls,
// written from its callers.
package com.quanotec.service;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

/**
 * A queue of requests: a unit that places a request waits until it is taken into service (the
 * request's callback runs then, possibly inside placeRequest), and stays in service until it is
 * released. When the next waiting unit is taken is left to the subclass.
 */
public abstract class Service<T> {

	private final Map<T, Consumer<Service<T>>> waiting = new LinkedHashMap<>();
	private final List<T> serviced = new ArrayList<>();
	private final List<BiConsumer<T, Service<T>>> waitingUnitArrivedHandlers = new ArrayList<>();
	private final List<BiConsumer<T, Service<T>>> serviceStartedHandlers = new ArrayList<>();
	private final List<BiConsumer<T, Service<T>>> requestRemovedCallbacks = new ArrayList<>();

	public void placeRequest(T unit, Consumer<Service<T>> onServiceStarted) {
		waiting.put(unit, onServiceStarted);
		new ArrayList<>(waitingUnitArrivedHandlers).forEach(h -> h.accept(unit, this));
		onRequestPlaced();
	}

	/** Called after a request was placed, to take units as the service allows. */
	protected abstract void onRequestPlaced();

	/** Takes the first waiting unit into service; false if none waits. */
	protected boolean startNext() {
		if (waiting.isEmpty())
			return false;
		T unit = waiting.keySet().iterator().next();
		Consumer<Service<T>> callback = waiting.remove(unit);
		serviced.add(unit);
		new ArrayList<>(requestRemovedCallbacks).forEach(h -> h.accept(unit, this));
		new ArrayList<>(serviceStartedHandlers).forEach(h -> h.accept(unit, this));
		callback.accept(this);
		return true;
	}

	/** Ends the service of the unit (a unit still waiting withdraws its request). */
	public void release(T unit) {
		if (serviced.remove(unit))
			onReleased();
		else
			cancelRequest(unit);
	}

	/** Called after a unit was released. */
	protected void onReleased() {
	}

	/** Withdraws a waiting request (a unit in service is released). */
	public void cancelRequest(T unit) {
		if (waiting.remove(unit) != null)
			new ArrayList<>(requestRemovedCallbacks).forEach(h -> h.accept(unit, this));
		else if (serviced.contains(unit))
			release(unit);
	}

	public List<T> getServicedUnits() {
		return Collections.unmodifiableList(serviced);
	}

	public List<T> getWaitingUnits() {
		return List.copyOf(waiting.keySet());
	}

	public void addWaitingUnitArrivedHandler(BiConsumer<T, Service<T>> handler) {
		waitingUnitArrivedHandlers.add(handler);
	}

	public void removeWaitingUnitArrivedHandler(BiConsumer<T, Service<T>> handler) {
		waitingUnitArrivedHandlers.remove(handler);
	}

	/** Called when a request leaves the queue, taken into service or withdrawn. */
	public void addServiceRequestRemovedCallback(BiConsumer<T, Service<T>> callback) {
		requestRemovedCallbacks.add(callback);
	}

	public void addServiceStartedHandler(BiConsumer<T, Service<T>> handler) {
		serviceStartedHandlers.add(handler);
	}

	public void removeServiceStartedHandler(BiConsumer<T, Service<T>> handler) {
		serviceStartedHandlers.remove(handler);
	}
}
