/*
 * Joins eight roles in one interface: location, transport destination, conveyor output bunker,
 * transport source, ore flow destination, material mix container, ore flow node and label. One
 * object can therefore serve in both the transport role and the ore-flow role. Its own values
 * cover volume, initial quantity and initial stock density, a maximum outbound rate, a chute flag,
 * a maximum relative stock for accepting transporters, and a minimum and maximum quality. Mine
 * areas sit in a list with no setter, and an included flag and a scenario link complete the
 * interface.
 */
package com.quanotec.minetwin.underground.datamodel.underground;

import com.quanotec.minetwin.datamodel.ConveyorOutputBunker;
import com.quanotec.minetwin.datamodel.LabelObject;
import com.quanotec.minetwin.datamodel.LocatableObject;
import com.quanotec.minetwin.datamodel.MaterialMixContainer;
import com.quanotec.minetwin.datamodel.MineArea;
import com.quanotec.minetwin.datamodel.OreFlowDestination;
import com.quanotec.minetwin.datamodel.OreFlowNode;
import com.quanotec.minetwin.datamodel.TransportationDestination;
import com.quanotec.minetwin.datamodel.TransportationSource;

import org.eclipse.emf.common.util.EList;

public interface OrePass extends LocatableObject, TransportationDestination, ConveyorOutputBunker,
		TransportationSource, OreFlowDestination, MaterialMixContainer, OreFlowNode, LabelObject {
	UndergroundScenario getScenario();

	void setScenario(UndergroundScenario value);

	double getVolume();

	void setVolume(double value);

	boolean isIncluded();

	void setIncluded(boolean value);

	EList<MineArea> getMineAreas();

	double getMaxOutboundRate();

	void setMaxOutboundRate(double value);

	double getInitialQuantity();

	void setInitialQuantity(double value);

	double getInitialStockDensity();

	void setInitialStockDensity(double value);

	boolean isHasChute();

	void setHasChute(boolean value);

	double getMaxRelativeStockToAcceptTransporters();

	void setMaxRelativeStockToAcceptTransporters(double value);

	double getMinQuality();

	void setMinQuality(double value);

	double getMaxQuality();

	void setMaxQuality(double value);

}
