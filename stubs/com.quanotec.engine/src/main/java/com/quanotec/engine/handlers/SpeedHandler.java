// Stand-in for the simulation kernel library (not available): only the members this program calls,
// written from its callers.
package com.quanotec.engine.handlers;

import com.quanotec.engine.service.IEngineService;

import jakarta.inject.Named;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.core.di.annotations.Optional;

/**
 * Changes the speed of the animation: the command parameter "factor" multiplies the time scale;
 * "fastest" switches fast mode on (and any factor switches it off). Offered while there is a run
 * to pace: the engine is running or has events to run.
 */
public class SpeedHandler {

	public static final String FACTOR_PARAMETER = "factor";

	@CanExecute
	public boolean canExecute(IEngineService engineService) {
		return engineService.getEngine().isRunning() || engineService.getEngine().hasScheduledEvents();
	}

	@Execute
	public void execute(IEngineService engineService, @Optional @Named(FACTOR_PARAMETER) String factor) {
		boolean fastest = "fastest".equals(factor);
		engineService.getEngine().setFastMode(fastest);
		if (!fastest && factor != null)
			engineService.getEngine().setTimeScale(engineService.getEngine().timeScale() * Double.parseDouble(factor));
	}
}
