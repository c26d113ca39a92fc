// Stand-in for the simulation kernel library (not available): only the members this program calls,
// written from its callers.
package com.quanotec.engine.handlers;

import com.quanotec.engine.service.IEngineService;

import org.eclipse.e4.core.di.annotations.Execute;

/** Stops the engine and drops its events. */
public class StopHandler {

	@Execute
	public void execute(IEngineService engineService) {
		engineService.getEngine().reset();
	}
}
