/*
 * Extends AdvancementType with double getter and setter pairs: empty length, width, thickness,
 * bolts per roof square meter, maximum unbolted length, conveyor speed and conveyor performance.
 * It carries no ExcavationRule, so its bolting values sit on the type itself.
 */
package com.quanotec.minetwin.underground.datamodel.underground;

import com.quanotec.minetwin.datamodel.AdvancementType;

public interface ContinuousAdvancementType extends AdvancementType {
	double getEmptyLength();

	void setEmptyLength(double value);

	double getWidth();

	void setWidth(double value);

	double getThickness();

	void setThickness(double value);

	double getBoltsPerRoofSquareMeter();

	void setBoltsPerRoofSquareMeter(double value);

	double getMaxUnboltedLength();

	void setMaxUnboltedLength(double value);

	double getConveyorSpeed();

	void setConveyorSpeed(double value);

	double getConveyorPerformance();

	void setConveyorPerformance(double value);
}
