// Stand-in for the simulation kernel library (not available): only the members this program calls,
// written from its callers.
package com.quanotec.graphagent;

import com.quanotec.utils.EpsilonComparator;

/** Tolerant comparisons of distances, times and velocities of moving agents. */
public final class GraphAgentComparators {

	private static final EpsilonComparator DISTANCE = new EpsilonComparator(1e-6);
	private static final EpsilonComparator TIME = new EpsilonComparator(1e-9);
	private static final EpsilonComparator VELOCITY = new EpsilonComparator(1e-6);

	private GraphAgentComparators() {
	}

	public static EpsilonComparator compareDistance() {
		return DISTANCE;
	}

	public static EpsilonComparator compareTime() {
		return TIME;
	}

	public static EpsilonComparator compareVelocity() {
		return VELOCITY;
	}
}
