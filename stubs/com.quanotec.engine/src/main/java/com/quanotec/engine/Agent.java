// Stand-in for the simulation kernel library (not available): only the members this program calls,
// written from its callers.
package com.quanotec.engine;

/** Something that acts in the simulation and has a name. */
public interface Agent {
	String getName();
}
