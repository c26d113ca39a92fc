/*
 * A Task that pairs one ContinuousMiner with a Stope, each set through its own setter.
 */
package com.quanotec.minetwin.underground.datamodel.underground;

import com.quanotec.minetwin.datamodel.Task;

public interface ContinuousMiningTask extends Task {
	ContinuousMiner getContinuousMiner();

	void setContinuousMiner(ContinuousMiner value);

	Stope getStope();

	void setStope(Stope value);
}
