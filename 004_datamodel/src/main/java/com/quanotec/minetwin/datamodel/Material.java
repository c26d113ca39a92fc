/*
 * Scenario-scoped identified material that references its material type.
 */
package com.quanotec.minetwin.datamodel;

public interface Material extends IdentifiedObject {
	
	Scenario getScenario();

	void setScenario(Scenario value);

	MaterialType getMaterialType();

	void setMaterialType(MaterialType value);

} // Material
