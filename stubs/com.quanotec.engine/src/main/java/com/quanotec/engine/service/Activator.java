// Stand-in for the simulation kernel library (not available): only the members this program calls,
// written from its callers.
package com.quanotec.engine.service;

import com.quanotec.engine.Engine;

import java.util.Map;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventAdmin;

/**
 * Registers the engine service with the one engine, and posts each change of the engine's state
 * (running or not) to the event admin under the topic ENGINE_STATE_CHANGED, with the data in the
 * property that the e4 event broker reads; it then asks the workbench to update the enablement of
 * its tool items, so that Run and Pause follow the engine's state.
 */
public class Activator implements BundleActivator {

	public static final String ENGINE_STATE_CHANGED = "ENGINE_STATE_CHANGED";
	private static final String DATA = "org.eclipse.e4.data";
	private static final String REQUEST_ENABLEMENT_UPDATE = "org/eclipse/e4/ui/renderer/requestEnablementUpdate";

	@Override
	public void start(BundleContext context) {
		Engine engine = new Engine();
		engine.addStateChangedHandler(() -> {
			ServiceReference<EventAdmin> reference = context.getServiceReference(EventAdmin.class);
			EventAdmin eventAdmin = reference == null ? null : context.getService(reference);
			if (eventAdmin != null) {
				eventAdmin.postEvent(new Event(ENGINE_STATE_CHANGED, Map.of(DATA, engine.isRunning())));
				eventAdmin.postEvent(new Event(REQUEST_ENABLEMENT_UPDATE, Map.of(DATA, "ALL")));
			}
		});
		IEngineService service = () -> engine;
		context.registerService(IEngineService.class, service, null);
	}

	@Override
	public void stop(BundleContext context) {
	}
}
