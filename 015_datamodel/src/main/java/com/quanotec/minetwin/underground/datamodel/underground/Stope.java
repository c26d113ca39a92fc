/*
 * Declares a stope as a mining front carrying an advancement type, begin and end offsets as
 * doubles, and a back link to its underground scenario.
 */
package com.quanotec.minetwin.underground.datamodel.underground;

import com.quanotec.minetwin.datamodel.AdvancementType;
import com.quanotec.minetwin.datamodel.MiningFront;

public interface Stope extends MiningFront {

	AdvancementType getAdvancementType();

	void setAdvancementType(AdvancementType value);

	double getBeginOffset();

	void setBeginOffset(double value);

	double getEndOffset();

	void setEndOffset(double value);

	UndergroundScenario getScenario();

	void setScenario(UndergroundScenario value);
}
