/*
 * Crusher statistics slot with no marker interface of its own. copy returns a new slot of this
 * class on the same crusher.
 */
package com.quanotec.minetwin.core.slots.stats.crusher;

import com.quanotec.minetwin.core.crusher.Crusher;

public class CrusherWaitingStatsSlot extends CrusherStatsSlot {

    public CrusherWaitingStatsSlot(Crusher equipment) {
        super(equipment);
    }

    @Override
    public CrusherWaitingStatsSlot copy() {
        return new CrusherWaitingStatsSlot(getEquipment());
    }
}
