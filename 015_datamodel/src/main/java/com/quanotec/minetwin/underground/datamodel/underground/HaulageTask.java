/*
 * A Task that pairs one Transporter, returned by getLoader, with a TransportationSource and a
 * TransportationDestination, and adds a run count and a HaulagePolicy. The alternative
 * destinations are a list with no setter, so callers fill the list the getter returns.
 */
package com.quanotec.minetwin.underground.datamodel.underground;

import com.quanotec.minetwin.datamodel.Task;
import com.quanotec.minetwin.datamodel.TransportationDestination;
import com.quanotec.minetwin.datamodel.TransportationSource;
import com.quanotec.minetwin.datamodel.Transporter;

import org.eclipse.emf.common.util.EList;

public interface HaulageTask extends Task {
	Transporter getLoader();

	void setLoader(Transporter value);

	TransportationSource getSourceStope();

	void setSourceStope(TransportationSource value);

	TransportationDestination getDestination();

	void setDestination(TransportationDestination value);

	EList<TransportationDestination> getAlternativeDestinations();

	double getRunsCount();

	void setRunsCount(double value);

	HaulagePolicy getHaulagePolicy();

	void setHaulagePolicy(HaulagePolicy value);
}
