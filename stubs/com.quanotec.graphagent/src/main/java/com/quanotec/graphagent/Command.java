// Stand-in for the simulation kernel library (not available): only the members this program calls,
// written from its callers.
package com.quanotec.graphagent;

/** Changes of a long agent's movement. */
public final class Command {

	public enum Type {
		SET_VELOCITY, TURN_AROUND
	}

	private Command() {
	}
}
