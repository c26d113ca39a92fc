/*
 * Extends AdvancementType with plain getter and setter pairs. Some describe dimensions: section
 * area, drilling ring length, vertical wells per ring and their depth. Others hold progress
 * values: cleaned length, length with ore, ore mass to haul, and drilled and charged well counts.
 * A flag marks whether the drilling and charging cycle has started, and the well counts are typed
 * as double, not int.
 */
package com.quanotec.minetwin.underground.datamodel.underground;

import com.quanotec.minetwin.datamodel.AdvancementType;

public interface CleaningAdvancementType extends AdvancementType {
	double getSectionArea();

	void setSectionArea(double value);

	double getDrillingRingLength();

	void setDrillingRingLength(double value);

	double getVerticalWellsPerRing();

	void setVerticalWellsPerRing(double value);

	double getVerticalWellDepth();

	void setVerticalWellDepth(double value);

	double getCleanedLength();

	void setCleanedLength(double value);

	double getLenghtWithOre();

	void setLenghtWithOre(double value);

	double getOreMassToHaul();

	void setOreMassToHaul(double value);

	boolean isDrillingAndChargingCycleStarted();

	void setDrillingAndChargingCycleStarted(boolean value);

	double getDrilledWellsCount();

	void setDrilledWellsCount(double value);

	double getChargedWellsCount();

	void setChargedWellsCount(double value);
}
