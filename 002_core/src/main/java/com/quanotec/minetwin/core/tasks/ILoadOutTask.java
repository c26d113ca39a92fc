/*
 * Contract for a load-out task: its loading location, a per-session counter of finished working
 * steps, and registration of handlers for outbound transporter changes.
 */
package com.quanotec.minetwin.core.tasks;

import com.quanotec.minetwin.core.graph.TransportationSource;

public interface ILoadOutTask {
	TransportationSource getLoadingLocation();

	void addFinishedWorkingStepAtCurrentSession();

	void clearFinishedWorkingStepAtCurrentSession();

	int getFinishedWorkingStepsAtCurrentSession();

	void addOutboundTransportersChangedHandler(Runnable handler);

	void removeOutboundTransportersChangedHandler(Runnable handler);
}
