// Stand-in for the view updater library (not available): only the members this program calls,
// written from its callers.
package com.quanotec.viewupdater.service;

/** OSGi service with the updaters that redraw the views of the running simulation. */
public interface IViewUpdaterService {
	/** Updates the animation and the tables often. */
	SimulationViewUpdater getDefaultUpdater();

	/** Updates the statistics (charts) less often. */
	SimulationViewUpdater getStatsUpdater();
}
