/*
 * An interval-like slot that also lists the equipment it concerns; the wildcard lets implementers
 * return lists of any Equipment subtype.
 */
package com.quanotec.minetwin.core;

import com.quanotec.core.intervals.IntervalLike;
import com.quanotec.minetwin.core.equipment.Equipment;

import java.util.List;

public interface EquipmentsSlot extends IntervalLike {
	List<? extends Equipment> getEquipments();
}
