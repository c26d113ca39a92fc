// Stand-in for the com.quanotec.core library, which is not available: only the members this program calls,
// written from its callers.
package com.quanotec.core.scheduling;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * Slots ordered by their insertion time (where insert makes them begin); slots inserted at the same
 * time keep their insertion order.
 */
public class Sequence<S extends Slot> {

	private final List<Double> times = new ArrayList<>();
	private final List<S> slots = new ArrayList<>();

	/** Places the slot at the time (it begins then and keeps its length) among the others. */
	public void insert(double time, S slot) {
		if (slot.beginTime() != time) {
			slot.moveTo(time);
		}
		int index = times.size();
		while (index > 0 && times.get(index - 1) > time) {
			index--;
		}
		times.add(index, time);
		slots.add(index, slot);
	}

	public boolean remove(S slot) {
		for (int i = 0; i < slots.size(); i++) {
			if (slots.get(i) == slot) {
				slots.remove(i);
				times.remove(i);
				return true;
			}
		}
		return false;
	}

	public List<S> slots() {
		return List.copyOf(slots);
	}

	public List<S> allSlots(Predicate<? super S> condition) {
		return slots.stream().filter(condition).toList();
	}

	/** The slots matching the condition that share a point with [beginTime, endTime]. */
	public List<S> allSlotsBetween(double beginTime, double endTime, Predicate<? super S> condition) {
		return slots.stream().filter(s -> s.endTime() >= beginTime && s.beginTime() <= endTime).filter(condition).toList();
	}

	public S firstSlot(Predicate<? super S> condition) {
		return slots.stream().filter(condition).findFirst().orElse(null);
	}

	public S lastSlot(Predicate<? super S> condition) {
		for (int i = slots.size() - 1; i >= 0; i--) {
			if (condition.test(slots.get(i))) {
				return slots.get(i);
			}
		}
		return null;
	}

	/** The first slot inserted at or after the time that matches the condition, or null. */
	public S firstSlotAfter(double time, Predicate<? super S> condition) {
		for (int i = 0; i < slots.size(); i++) {
			if (times.get(i) >= time && condition.test(slots.get(i))) {
				return slots.get(i);
			}
		}
		return null;
	}

	/** The slots inserted at or after the time. */
	public List<S> slotsAfter(double time) {
		List<S> result = new ArrayList<>();
		for (int i = 0; i < slots.size(); i++) {
			if (times.get(i) >= time) {
				result.add(slots.get(i));
			}
		}
		return result;
	}

	/** The summed length of the slots. */
	public double totalDuration() {
		return slots.stream().mapToDouble(Slot::duration).sum();
	}

	/** The free time around and between the slots, from minus to plus infinity. */
	public List<Gap<S>> gaps() {
		return allGapsBetween(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY);
	}

	/** The free time within [beginTime, endTime], in order; overlapping slots leave no gap between them. */
	public List<Gap<S>> allGapsBetween(double beginTime, double endTime) {
		List<S> sorted = new ArrayList<>(slots);
		sorted.sort((a, b) -> Double.compare(a.beginTime(), b.beginTime()));
		List<Gap<S>> result = new ArrayList<>();
		double free = beginTime;
		S previous = null;
		for (S slot : sorted) {
			if (slot.beginTime() > free && free < endTime) {
				result.add(new Gap<>(free, Math.min(slot.beginTime(), endTime), this, previous));
			}
			if (slot.endTime() >= free) {
				free = slot.endTime();
				previous = slot;
			}
		}
		if (free < endTime) {
			result.add(new Gap<>(free, endTime, this, previous));
		}
		return result;
	}
}
