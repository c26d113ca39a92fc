package com.quanotec.minetwin.datamodel;

import org.apache.commons.math3.distribution.RealDistribution;

/**
 * A representation of the model object '<em><b>Transporter</b></em>'.
 */
public interface Transporter extends EquipmentUnit {

	RealDistribution getFillFactor();

	void setFillFactor(RealDistribution value);

	RealDistribution getInitialEnergyLevel();

	void setInitialEnergyLevel(RealDistribution value);

} // Transporter
