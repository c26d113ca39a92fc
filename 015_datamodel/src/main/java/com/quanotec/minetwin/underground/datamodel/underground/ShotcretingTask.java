/*
 * A Task that pairs one ShotcreteMachine with a Stope and records the shotcreting volume as a
 * double.
 */
package com.quanotec.minetwin.underground.datamodel.underground;

import com.quanotec.minetwin.datamodel.Task;

public interface ShotcretingTask extends Task {
	ShotcreteMachine getShotcreteMachine();

	void setShotcreteMachine(ShotcreteMachine value);

	Stope getStope();

	void setStope(Stope value);

	double getShotcretingVolume();

	void setShotcretingVolume(double value);
}
