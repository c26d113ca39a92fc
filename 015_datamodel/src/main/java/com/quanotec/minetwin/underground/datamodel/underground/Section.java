/*
 * An identified material container with an area, a well count typed as int, a well depth and an
 * OreType. It points back to a CompositeCleaningAdvancementType, whose getSections list holds
 * sections, so the link can be followed from either side.
 */
package com.quanotec.minetwin.underground.datamodel.underground;

import com.quanotec.minetwin.datamodel.IdentifiedObject;
import com.quanotec.minetwin.datamodel.MaterialMixContainer;
import com.quanotec.minetwin.datamodel.OreType;

public interface Section extends IdentifiedObject, MaterialMixContainer {
	double getArea();

	void setArea(double value);

	int getWellsCount();

	void setWellsCount(int value);

	double getWellDepth();

	void setWellDepth(double value);

	OreType getOreType();

	void setOreType(OreType value);

	CompositeCleaningAdvancementType getCompositeCleaningAdvancmentType();

	void setCompositeCleaningAdvancmentType(CompositeCleaningAdvancementType value);
}
