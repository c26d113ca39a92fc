/*
 * A TransportationDestination with a location that records an input MineNode and a separate output
 * MinePosition. It adds a volume, an included flag and a performance value, and links back to its
 * UndergroundScenario.
 */
package com.quanotec.minetwin.underground.datamodel.underground;

import com.quanotec.minetwin.datamodel.LocatableObject;
import com.quanotec.minetwin.datamodel.MineNode;
import com.quanotec.minetwin.datamodel.MinePosition;
import com.quanotec.minetwin.datamodel.TransportationDestination;

public interface MobileFeeder extends TransportationDestination, LocatableObject {
	UndergroundScenario getScenario();

	void setScenario(UndergroundScenario value);

	MineNode getInputMineNode();

	void setInputMineNode(MineNode value);

	MinePosition getOutputMinePosition();

	void setOutputMinePosition(MinePosition value);

	double getVolume();

	void setVolume(double value);

	boolean isIncluded();

	void setIncluded(boolean value);

	double getPerformance();

	void setPerformance(double value);
}
