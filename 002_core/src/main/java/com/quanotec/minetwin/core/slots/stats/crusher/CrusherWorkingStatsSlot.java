/*
 * Crusher statistics slot marked with the WorkingSlot interface. copy passes only the crusher to
 * the constructor and yields a new working slot.
 */
package com.quanotec.minetwin.core.slots.stats.crusher;

import com.quanotec.minetwin.core.crusher.Crusher;
import com.quanotec.minetwin.core.slots.stats.WorkingSlot;

public class CrusherWorkingStatsSlot extends CrusherStatsSlot implements WorkingSlot {

    public CrusherWorkingStatsSlot(Crusher equipment) {
        super(equipment);
    }

    @Override
    public CrusherWorkingStatsSlot copy() {
        return new CrusherWorkingStatsSlot(getEquipment());
    }
}
