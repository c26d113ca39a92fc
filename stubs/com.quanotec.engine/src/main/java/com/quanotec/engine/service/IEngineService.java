// Stand-in for the simulation kernel library (not available): only the members this program calls,
// written from its callers.
package com.quanotec.engine.service;

import com.quanotec.engine.Engine;

/** OSGi service that gives the parts of the program the one engine. */
public interface IEngineService {
	Engine getEngine();
}
