// Stand-in for the view updater library (not available): only the members this program calls,
// written from its callers.
package com.quanotec.viewupdater.service;

import com.quanotec.engine.Engine;
import com.quanotec.engine.service.IEngineService;

import java.util.function.Supplier;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;

/** Registers the view updater service; its updaters follow the engine of the engine service. */
public class Activator implements BundleActivator {

	@Override
	public void start(BundleContext context) {
		IEngineService[] found = { null };
		Supplier<Engine> engine = () -> {
			if (found[0] == null) {
				ServiceReference<IEngineService> reference = context.getServiceReference(IEngineService.class);
				found[0] = reference == null ? null : context.getService(reference);
			}
			return found[0] == null ? null : found[0].getEngine();
		};
		SimulationViewUpdater defaultUpdater = new SimulationViewUpdater(engine, 20);
		SimulationViewUpdater statsUpdater = new SimulationViewUpdater(engine, 2);
		context.registerService(IViewUpdaterService.class, new IViewUpdaterService() {
			@Override
			public SimulationViewUpdater getDefaultUpdater() {
				return defaultUpdater;
			}

			@Override
			public SimulationViewUpdater getStatsUpdater() {
				return statsUpdater;
			}
		}, null);
	}

	@Override
	public void stop(BundleContext context) {
	}
}
