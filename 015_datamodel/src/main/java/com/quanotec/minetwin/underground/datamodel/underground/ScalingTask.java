/*
 * A Task that pairs one Scaler with a Stope and tracks the square meters completed as a double.
 */
package com.quanotec.minetwin.underground.datamodel.underground;

import com.quanotec.minetwin.datamodel.Task;

public interface ScalingTask extends Task {
	Scaler getScaler();

	void setScaler(Scaler value);

	Stope getStope();

	void setStope(Stope value);

	double getSquareMetersCompleted();

	void setSquareMetersCompleted(double value);
}
