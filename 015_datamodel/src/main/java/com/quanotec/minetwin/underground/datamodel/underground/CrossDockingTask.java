/*
 * A Task that links one Truck, a source CrossDockPoint and a TransportationDestination.
 * CrossDockPoint itself implements TransportationDestination, so the destination may also be a
 * cross dock point.
 */
package com.quanotec.minetwin.underground.datamodel.underground;

import com.quanotec.minetwin.datamodel.Task;
import com.quanotec.minetwin.datamodel.TransportationDestination;
import com.quanotec.minetwin.datamodel.Truck;

public interface CrossDockingTask extends Task {
	Truck getTruck();

	void setTruck(Truck value);

	CrossDockPoint getSourceCrossDockPoint();

	void setSourceCrossDockPoint(CrossDockPoint value);

	TransportationDestination getDestination();

	void setDestination(TransportationDestination value);
}
