// Stand-in for the simulation kernel library (not available): only the members this program calls,
// written from its callers.
package com.quanotec.discreterate;

/** How a split shares its inflow among its outflow connections. */
public enum FlowRateDistributionPolicy {
	/** In the order of the connections: each gets as much as it accepts before the next. */
	PRIORITY
}
