/*
 * A destination whose inbound bunker capacity can be raised when an unloaded bunker would not fit
 * and can later be rolled back, with handlers registered for capacity changes.
 */
package com.quanotec.minetwin.core;

import com.quanotec.discreterate.Bunker;
import com.quanotec.utils.Compare;

public interface ExtendableCapacityDestination {
	void addCapacityChangedHandler(Runnable handler);
	void removeCapacityChangedHandler(Runnable handler);
	boolean isCapacityExtended();
	double getInitialCapacityUtilizationFactor();
	Bunker<Material> getInboundBunker();
	void extendCapacity(Bunker<Material> unloadedBunker, double newCaapacity);
	void tryRollbackCapacity();
	/**
	 * Acts only while the unloaded bunker's outflow rate is 0. Free space is capacity minus
	 * contents minus what every inflow connection's previous element holds. Capacity 100, contents
	 * 60 and 20 upstream leave 20 free, so unloading 30 extends to ceil(100 + 30 - 20) = 110.
	 */
	default void tryExtendCapacity(Bunker<Material> unloadedBunker) {
		if (Compare.equalTo(unloadedBunker.getOutflowRate(), 0.0)) {
			double bunkerFreeCapacity = getInboundBunker().getCapacity()
					- getInboundBunker().getContentsAmount()
					- getInboundBunker().getInflowConnections().stream().mapToDouble(ic -> ic.getPrevElement().getContentsAmount()).sum();
			if (Compare.lessEqualThan(bunkerFreeCapacity, unloadedBunker.getContentsAmount())) {
				extendCapacity(
						unloadedBunker,
						Math.ceil(getInboundBunker().getCapacity() + unloadedBunker.getContentsAmount() - bunkerFreeCapacity)
				);
			}
		}
	}

	/**
	 * Uses the same free-space test as tryExtendCapacity but skips the outflow-rate check and
	 * changes nothing. Free space exactly equal to the unloaded amount still counts as needing an
	 * extension.
	 */
	default boolean isCapacityExtensionNeeded(final Bunker<Material> unloadedBunker) {
		double bunkerFreeCapacity = getInboundBunker().getCapacity()
				- getInboundBunker().getContentsAmount()
				- getInboundBunker().getInflowConnections().stream().mapToDouble(ic -> ic.getPrevElement().getContentsAmount()).sum();
		return Compare.lessEqualThan(bunkerFreeCapacity, unloadedBunker.getContentsAmount());
	}
}
