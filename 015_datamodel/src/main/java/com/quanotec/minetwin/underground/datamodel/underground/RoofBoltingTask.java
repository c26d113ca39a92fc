/*
 * A Task that pairs one RoofBolter with a Stope and records a bolt count typed as double.
 */
package com.quanotec.minetwin.underground.datamodel.underground;

import com.quanotec.minetwin.datamodel.Task;

public interface RoofBoltingTask extends Task {
	RoofBolter getRoofBolter();

	void setRoofBolter(RoofBolter value);

	Stope getStope();

	void setStope(Stope value);

	double getBoltsCount();

	void setBoltsCount(double value);
}
