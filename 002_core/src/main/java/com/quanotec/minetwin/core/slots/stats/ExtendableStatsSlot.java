/*
 * Slot whose end follows a time supplier while open and is frozen into the max field when closed.
 * It starts as a zero-length slot at beginTime. close() snapshots the supplier and drops it,
 * open() rewinds the end to the start and attaches a new supplier, and copy(double, double) builds
 * a copy with new bounds.
 */
package com.quanotec.minetwin.core.slots.stats;

import com.quanotec.core.scheduling.Slot;

import java.util.Objects;
import java.util.function.Supplier;

/**
 * A slot where the maximum time can be adjusted using the Equipment time supplier
 */
public abstract class ExtendableStatsSlot extends Slot {

	/**
	 * Non-null exactly while the slot is open; null marks it closed.
	 */
	private Supplier<Double> timeSupplier;

	protected ExtendableStatsSlot(double beginTime, Supplier<Double> timeSupplier) {
		super(beginTime, beginTime);
		Objects.requireNonNull(timeSupplier);
		this.timeSupplier = timeSupplier;
	}

	@Override
	public int hashCode() {
		// Uses identity hashing, because the end moves while the slot is open and a bound-based
		// hash would change inside a hash set.
		return System.identityHashCode(this);
	}

	@Override
	public double max() {
		return timeSupplier != null ? timeSupplier.get() : super.max();
	}

	/**
	 * Needs an open slot, since on a closed one the null supplier throws.
	 */
	public void close() {
		this.max = timeSupplier.get();
		this.timeSupplier = null;
	}

	/**
	 * Reopening discards the previous end, so the slot is zero-length until the supplier's time
	 * moves on.
	 */
	public void open(Supplier<Double> timeSupplier) {
		Objects.requireNonNull(timeSupplier);
		this.max = min;
		this.timeSupplier = timeSupplier;
	}

	/** Shallow copy with extra min and max parameters */
	public ExtendableStatsSlot copy(double newBeginTime, double newEndtime) {
		// For the shown subclasses this.copy() comes back open. It is closed only when the source
		// is closed, and then both bound fields are overwritten.
		var newSlot = (ExtendableStatsSlot) this.copy();
		if(this.timeSupplier == null) {
			newSlot.close();
		}
		newSlot.min = newBeginTime;
		newSlot.max = newEndtime;
		return newSlot;
	}

}
