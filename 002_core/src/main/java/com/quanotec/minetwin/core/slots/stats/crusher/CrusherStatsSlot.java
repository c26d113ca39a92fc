/*
 * Abstract base that fixes the slot's equipment type to Crusher. It adds no fields and forwards
 * the crusher unchanged.
 */
package com.quanotec.minetwin.core.slots.stats.crusher;

import com.quanotec.minetwin.core.crusher.Crusher;
import com.quanotec.minetwin.core.slots.stats.EquipmentStatsSlot;

public abstract class CrusherStatsSlot extends EquipmentStatsSlot<Crusher> {

    public CrusherStatsSlot(Crusher equipment) {
        super(equipment);
    }
}
