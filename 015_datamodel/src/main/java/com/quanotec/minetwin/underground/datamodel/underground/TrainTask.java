/*
 * Declares a train task with one train, any number of transportation sources and a single
 * destination.
 */
package com.quanotec.minetwin.underground.datamodel.underground;

import com.quanotec.minetwin.datamodel.Task;
import com.quanotec.minetwin.datamodel.Train;
import com.quanotec.minetwin.datamodel.TransportationDestination;
import com.quanotec.minetwin.datamodel.TransportationSource;

import org.eclipse.emf.common.util.EList;

public interface TrainTask extends Task {

	Train getTrain();

	void setTrain(Train value);

	/**
	 * Sources have no setter, so callers change them by editing the returned list.
	 */
	EList<TransportationSource> getSources();

	TransportationDestination getDestination();

	void setDestination(TransportationDestination value);
}
