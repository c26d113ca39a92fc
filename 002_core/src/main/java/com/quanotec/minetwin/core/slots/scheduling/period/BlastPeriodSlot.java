/*
 * Planning-period slot tied to one BlastPeriod, whose equality and hashing take that blast period
 * into account.
 */
package com.quanotec.minetwin.core.slots.scheduling.period;

import com.quanotec.minetwin.core.BlastPeriod;

import java.util.Objects;

public class BlastPeriodSlot extends PlanningPeriodSlot {
	
	protected BlastPeriod blastPeriod;
	
	public BlastPeriodSlot(double beginTime, double endTime, BlastPeriod blastPeriod) {
		super(beginTime, endTime);
		this.blastPeriod = blastPeriod;
	}

	public BlastPeriod blastPeriod() {
		return blastPeriod;
	}

	@Override
	public int hashCode() {
		// Mixes the bits of both bounds with the blast period's hash; minDuration is left out.
		return Objects.hash(Double.doubleToLongBits(min), Double.doubleToLongBits(max), blastPeriod.hashCode());
	}

	@Override
	public boolean equals(Object other) {
		if (other instanceof BlastPeriodSlot otherBlastPeriodSlot) {
			// The blast period is compared by reference, so two slots holding equal but distinct
			// BlastPeriod objects are unequal; the rest is left to Slot.equals.
			if (otherBlastPeriodSlot.blastPeriod() == blastPeriod && super.equals(other)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * The copy shares the same BlastPeriod instance, so the identity check above still holds for
	 * it.
	 */
	@Override
	public BlastPeriodSlot copy() {
		BlastPeriodSlot blastPeriodSlot = new BlastPeriodSlot(min, max, blastPeriod);
		blastPeriodSlot.setMinDuration(minDuration);
		return blastPeriodSlot;
	}
}
