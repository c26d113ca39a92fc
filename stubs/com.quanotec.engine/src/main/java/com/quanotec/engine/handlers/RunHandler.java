// Stand-in for the simulation kernel library (not available): only the members this program calls,
// written from its callers.
package com.quanotec.engine.handlers;

import com.quanotec.engine.service.IEngineService;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;

/** Runs the engine (paced by its time scale); offered while it is not running and has events to run. */
public class RunHandler {

	@CanExecute
	public boolean canExecute(IEngineService engineService) {
		return !engineService.getEngine().isRunning() && engineService.getEngine().hasScheduledEvents();
	}

	@Execute
	public void execute(IEngineService engineService) {
		engineService.getEngine().run();
	}
}
