package com.quanotec.minetwin.datamodel;

import org.apache.commons.math3.distribution.RealDistribution;

/**
 * A representation of the model object '<em><b>SwappableBattery</b></em>'.
 */
public interface SwappableBattery extends Battery {

	Scenario getScenario();

	void setScenario(Scenario value);

	RealDistribution getCooldownDuration();

	void setCooldownDuration(RealDistribution value);

} // SwappableBattery
