/*
 * Declares an advancement delay that also records the advancement step it comes after.
 */
package com.quanotec.minetwin.underground.datamodel.underground;

import com.quanotec.minetwin.datamodel.AdvancementDelay;

public interface UndergroundAdvancementDelay extends AdvancementDelay {

	AdvancementStep getAfterStep();

	void setAfterStep(AdvancementStep value);
}
