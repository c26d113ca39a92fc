package com.quanotec.minetwin.core.energy;

/**
 * Unit in which energy amounts are expressed.
 */
public enum EnergyUnit {

	/**
	 * Units of liters.
	 */
	LITER,

	/**
	 * Units of Kilowatt-hour.
	 */
	KWH

}
