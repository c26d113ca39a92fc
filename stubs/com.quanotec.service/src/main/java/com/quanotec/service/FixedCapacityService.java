// Stand-in for the simulation kernel library (not available): only the members this program calls,
// written from its callers.
package com.quanotec.service;

/** Serves at most capacity units at a time, first come first served (capacity 1 by default). */
public class FixedCapacityService<T> extends Service<T> {

	private final int capacity;

	public FixedCapacityService() {
		this(1);
	}

	public FixedCapacityService(int capacity) {
		this.capacity = capacity;
	}

	@Override
	protected void onRequestPlaced() {
		fill();
	}

	@Override
	protected void onReleased() {
		fill();
	}

	private void fill() {
		while (getServicedUnits().size() < capacity && startNext()) {
			// takes waiting units while there is room
		}
	}
}
