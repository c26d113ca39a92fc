// Stand-in for the simulation kernel library (not available): only the members this program calls,
// written from its callers.
package com.quanotec.service;

/** Units wait until the owner takes the next one into service. */
public class ManualService<T> extends Service<T> {

	@Override
	protected void onRequestPlaced() {
	}

	/** Takes the first waiting unit into service; false if none waits. */
	public boolean takeNext() {
		return startNext();
	}
}
