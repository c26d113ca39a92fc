/*
 * Wraps a material bunker for an equipment and limits it both by amount capacity and by volume.
 * applyFillFactor samples a factor and scales both limits by it. tryRollbackCapacity restores the
 * initial limits, or, while the contents exceed the initial capacity, registers a bunker threshold
 * that retries it. Remaining space, fullness and utilization are judged against both limits.
 */
package com.quanotec.minetwin.core.features;

import com.quanotec.discreterate.Bunker;
import com.quanotec.discreterate.FlowEnvironment;
import com.quanotec.discreterate.Tank;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.equipment.AbstractEquipmentFeature;
import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.utils.Compare;
import com.quanotec.utils.Utils;

import org.apache.commons.math3.distribution.ConstantRealDistribution;
import org.apache.commons.math3.distribution.RealDistribution;

public class BunkerFeature extends AbstractEquipmentFeature {

	protected Bunker<Material> bunker;
	protected RealDistribution fillFactor;

	protected double initialCapacity;
	/**
	 * MAX_VALUE means no volume limit; the three-argument constructor passes it.
	 */
	protected double initialVolume = Double.MAX_VALUE;
	/**
	 * Stays at MAX_VALUE until applyFillFactor or tryRollbackCapacity first runs, even when the
	 * constructor was given a volume.
	 */
	protected double currentVolume = Double.MAX_VALUE;

	protected Tank.Threshold rollbackCapacityThreshold;

	public BunkerFeature(Equipment container, FlowEnvironment<Material> environment, double capacity) {
		this(container, environment, capacity, Double.MAX_VALUE, new ConstantRealDistribution(1d));
	}

	public BunkerFeature(Equipment container, FlowEnvironment<Material> environment, double capacity, double volume,
			RealDistribution fillFactor) {
		super(container);
		this.bunker = new Bunker<>(environment, "Bunker of " + container(), Double.MAX_VALUE, capacity,
				Double.MAX_VALUE);
		this.fillFactor = fillFactor;
		this.initialVolume = volume;
		// Read back from the bunker, so it is the capacity the bunker actually holds.
		this.initialCapacity = bunker.getCapacity();
	}

	public void applyFillFactor() {
		// A pending rollback threshold is dropped first, so a later fall in contents cannot undo
		// the new factor.
		if(rollbackCapacityThreshold != null) {
			bunker.removeThreshold(rollbackCapacityThreshold);
			rollbackCapacityThreshold = null;
		}
		double currentFillFactor = fillFactor.sample();
		// Capacity never drops below the current contents. For example, initial 100, factor 0.6
		// and contents 70 give a capacity of 70, not 60.
		bunker.setCapacity(Math.max(bunker.getContentsAmount(), initialCapacity * currentFillFactor) );
		currentVolume = initialVolume * currentFillFactor;
	}

	public void tryRollbackCapacity() {
		// When the contents fit, both limits are restored at once. Otherwise a threshold at
		// initialCapacity calls this method again.
		if(bunker.getContentsAmount() <= initialCapacity) {
			bunker.setCapacity(initialCapacity);
			currentVolume = initialVolume;
		}
		else {
			rollbackCapacityThreshold = bunker.addThreshold(initialCapacity, () -> tryRollbackCapacity());
		}
	}

	public double getInitialCapacity() {
		return initialCapacity;
	}

	public double getInitialVolume() {
		return initialVolume;
	}
	
	public double getCurrentVolume() {
		return currentVolume;
	}

	public RealDistribution getFillFactor() {
		return fillFactor;
	}

	public Bunker<Material> bunker() {
		return bunker;
	}

	// How much volume is left in bunker
	public double getRemainingVolume() {
		// Clamped at zero because contents can exceed currentVolume after a fill factor shrinks
		// it.
		return Math.max(0, currentVolume - Material.getVolume(bunker.getContentsDescriptor()));
	}

	// How much capacity is left in bunker
	public double getRemainingCapacity() {
		return bunker.getCapacity() - bunker.getContentsAmount();

	}
	
	public boolean isFull() {
		// Full when either the bunker reports full or the contents' volume reaches the current
		// volume limit.
		if (bunker.isFull() || Compare.moreEqualThan(Material.getVolume(bunker.getContentsDescriptor()), currentVolume)) {
			return true;
		}
		return false;
	}

	// Utilization factor by volume or capacity, which is bigger
	public double getUtilizationFactor() {
		// Takes the larger of the two ratios. For example, amount 40 of 100 and volume 30 of 50
		// give 0.6.
		return Math.max(Utils.zidz(bunker.getContentsAmount(), bunker.getCapacity()),
				Utils.zidz(Material.getVolume(bunker.getContentsDescriptor()), currentVolume));
	}
}
