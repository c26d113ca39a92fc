/*
 * Crusher statistics slot that implements no marker interface. copy creates a new instance bound
 * to the same crusher.
 */
package com.quanotec.minetwin.core.slots.stats.crusher;

import com.quanotec.minetwin.core.crusher.Crusher;

public class CrusherBlockedStatsSlot extends CrusherStatsSlot {

    public CrusherBlockedStatsSlot(Crusher equipment) {
        super(equipment);
    }

    @Override
    public CrusherBlockedStatsSlot copy() {
        return new CrusherBlockedStatsSlot(getEquipment());
    }
}
