// Stand-in for the simulation kernel library (not available): only the members this program calls,
// written from its callers.
package com.quanotec.discreterate;

/** A tank of bulk material. */
public class Bunker<M> extends Tank<M, Bunker<M>> {

	public Bunker(FlowEnvironment<M> environment, String name, double maxInflowRate, double capacity, double maxOutflowRate) {
		super(environment, name, maxInflowRate, capacity, maxOutflowRate);
	}
}
