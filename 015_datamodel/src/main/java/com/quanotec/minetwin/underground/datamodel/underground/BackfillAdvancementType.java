/*
 * Extends AdvancementType with three RealDistribution properties: solidification time, backfill
 * time and setup time. Each has a getter and setter pair, so a Commons Math distribution can be
 * stored and sampled later.
 */
package com.quanotec.minetwin.underground.datamodel.underground;

import com.quanotec.minetwin.datamodel.AdvancementType;

import org.apache.commons.math3.distribution.RealDistribution;

public interface BackfillAdvancementType extends AdvancementType {
	RealDistribution getSolidificationTime();

	void setSolidificationTime(RealDistribution value);

	RealDistribution getBackfillTime();

	void setBackfillTime(RealDistribution value);

	RealDistribution getSetupTime();

	void setSetupTime(RealDistribution value);
}
