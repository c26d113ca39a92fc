// Stand-in for the studies library, which is not available: only the members the parts call,
// written from their callers.
package com.quanotec.studies.core;

import com.quanotec.engine.Engine;

/**
 * Builds the simulation model of a scenario on the given engine.
 */
@FunctionalInterface
public interface ModelCreator<S, M> {
	M createModel(S scenario, int randomSeed, Engine engine);
}
