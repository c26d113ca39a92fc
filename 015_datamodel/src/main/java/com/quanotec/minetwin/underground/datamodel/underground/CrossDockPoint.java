/*
 * Combines the location, transport destination, transport source, material mix, ore flow and label
 * roles in one interface, so a single point serves as both a source and a destination. It adds a
 * volume, an included flag, an initial quantity and an initial stock density. It also has a
 * MineArea list with no setter, so areas are changed through the returned list. A maximum relative
 * stock value applies to accepting transporters.
 */
package com.quanotec.minetwin.underground.datamodel.underground;

import com.quanotec.minetwin.datamodel.LabelObject;
import com.quanotec.minetwin.datamodel.LocatableObject;
import com.quanotec.minetwin.datamodel.MaterialMixContainer;
import com.quanotec.minetwin.datamodel.MineArea;
import com.quanotec.minetwin.datamodel.OreFlowNode;
import com.quanotec.minetwin.datamodel.TransportationDestination;
import com.quanotec.minetwin.datamodel.TransportationSource;

import org.eclipse.emf.common.util.EList;

public interface CrossDockPoint extends LocatableObject, TransportationDestination, TransportationSource,
		MaterialMixContainer, OreFlowNode, LabelObject {
	UndergroundScenario getScenario();

	void setScenario(UndergroundScenario value);

	double getVolume();

	void setVolume(double value);

	boolean isIncluded();

	void setIncluded(boolean value);

	double getInitialQuantity();

	void setInitialQuantity(double value);

	double getInitialStockDensity();

	void setInitialStockDensity(double value);

	EList<MineArea> getMineAreas();

	double getMaxRelativeStockToAcceptTransporters();

	void setMaxRelativeStockToAcceptTransporters(double value);
}
