/* Stand-in for the desktop UI library, which is not available: written from the callers in the parts. */
package com.quanotec.desktop;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

import com.quanotec.desktop.utils.MessageManager;

/** Registers the message bus that the parts inject. */
public class Activator implements BundleActivator {

	@Override
	public void start(BundleContext context) {
		context.registerService(MessageManager.class, new MessageManager(context), null);
	}

	@Override
	public void stop(BundleContext context) {
	}
}
