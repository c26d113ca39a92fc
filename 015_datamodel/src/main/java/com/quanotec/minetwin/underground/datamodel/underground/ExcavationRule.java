/*
 * An IdentifiedObject tied to an UndergroundScenario that bundles excavation parameters. These
 * cover drilling depth, wells per face square meter, an advancing fraction, bolts per roof square
 * meter, a maximum unbolted length and a scaling probability. Roofbolting and shotcreting each
 * have an enable flag and a separate last-part flag. Shotcreting also adds a maximum unshotcreted
 * length, a thickness and a perimeter fraction. Only the advancing fraction is a RealDistribution,
 * so it alone can change from one sample to the next.
 */
package com.quanotec.minetwin.underground.datamodel.underground;

import com.quanotec.minetwin.datamodel.IdentifiedObject;

import org.apache.commons.math3.distribution.RealDistribution;

public interface ExcavationRule extends IdentifiedObject {
	double getDrillingDepth();

	void setDrillingDepth(double value);

	RealDistribution getAdvancingFraction();

	void setAdvancingFraction(RealDistribution value);

	double getDrillingWellsPerFaceSquareMeter();

	void setDrillingWellsPerFaceSquareMeter(double value);

	double getBoltsPerRoofSquareMeter();

	void setBoltsPerRoofSquareMeter(double value);

	double getMaxUnboltedLength();

	void setMaxUnboltedLength(double value);

	double getScalingProbability();

	void setScalingProbability(double value);

	UndergroundScenario getScenario();

	void setScenario(UndergroundScenario value);

	boolean isDoRoofbolting();

	void setDoRoofbolting(boolean value);

	boolean isDoRoofboltingOnLastPart();

	void setDoRoofboltingOnLastPart(boolean value);

	boolean isDoShotcreting();

	void setDoShotcreting(boolean value);

	double getMaxUnshotcretedLength();

	void setMaxUnshotcretedLength(double value);

	double getShotcreteThickness();

	void setShotcreteThickness(double value);

	boolean isDoShotcretingOnLastPart();

	void setDoShotcretingOnLastPart(boolean value);

	double getShotcretedPerimeterFraction();

	void setShotcretedPerimeterFraction(double value);

}
