/*
 * Declares a task whose only added property is the skip hoist it uses.
 */
package com.quanotec.minetwin.underground.datamodel.underground;

import com.quanotec.minetwin.datamodel.Task;

public interface SkipHoistingTask extends Task {

	SkipHoist getSkipHoist();

	void setSkipHoist(SkipHoist value);
}
