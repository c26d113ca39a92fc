/*
 * Extends AdvancementType with double getter and setter pairs for empty length, length with ore,
 * ore mass to haul, drilled and charged well counts, completed bolts, and scaled, bolted and
 * shotcreted lengths. It also holds width, height and a flag for whether the drilling and charging
 * cycle has started. Drilling depth and the bolting and shotcreting limits are not held here but
 * on the linked ExcavationRule.
 */
package com.quanotec.minetwin.underground.datamodel.underground;

import com.quanotec.minetwin.datamodel.AdvancementType;

public interface ExcavationAdvancementType extends AdvancementType {
	double getEmptyLength();

	void setEmptyLength(double value);

	boolean isDrillingAndChargingCycleStarted();

	void setDrillingAndChargingCycleStarted(boolean value);

	double getLenghtWithOre();

	void setLenghtWithOre(double value);

	double getOreMassToHaul();

	void setOreMassToHaul(double value);

	double getDrilledWellsCount();

	void setDrilledWellsCount(double value);

	double getChargedWellsCount();

	void setChargedWellsCount(double value);

	double getCompletedBoltsCount();

	void setCompletedBoltsCount(double value);

	double getScaledLength();

	void setScaledLength(double value);

	double getBoltedLength();

	void setBoltedLength(double value);

	double getWidth();

	void setWidth(double value);

	double getHeight();

	void setHeight(double value);

	ExcavationRule getExcavationRule();

	void setExcavationRule(ExcavationRule value);

    double getShotcretedLength();

    void setShotcretedLength(double value);
}
