/*
 * Declares a task that ties a shuttle car to one source stope and one transportation destination,
 * with a run count held as a double rather than an integer.
 */
package com.quanotec.minetwin.underground.datamodel.underground;

import com.quanotec.minetwin.datamodel.Task;
import com.quanotec.minetwin.datamodel.TransportationDestination;

public interface ShuttlingTask extends Task {

	ShuttleCar getShuttleCar();

	void setShuttleCar(ShuttleCar value);

	Stope getSourceStope();

	void setSourceStope(Stope value);

	TransportationDestination getDestination();

	void setDestination(TransportationDestination value);

	double getRunsCount();

	void setRunsCount(double value);
}
