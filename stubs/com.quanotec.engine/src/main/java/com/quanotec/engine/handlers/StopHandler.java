// Stand-in for the simulation kernel library (not available): only the members this program calls,
// written from its callers.
package com.quanotec.engine.handlers;

import com.quanotec.engine.service.IEngineService;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;

/**
 * Ends the run: stops the engine and drops its events, so the views keep the picture and the time
 * where it stopped. A new run needs a new model (built by the program, e.g. on a perspective switch).
 */
public class StopHandler {

	@CanExecute
	public boolean canExecute(IEngineService engineService) {
		return engineService.getEngine().isRunning() || engineService.getEngine().hasScheduledEvents();
	}

	@Execute
	public void execute(IEngineService engineService) {
		engineService.getEngine().end();
	}
}
