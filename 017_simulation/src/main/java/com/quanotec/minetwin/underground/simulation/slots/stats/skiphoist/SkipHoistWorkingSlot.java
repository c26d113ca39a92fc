/*
 * Records a skip hoist's working period. At construction it reads, from the hoist's hoisting
 * feature, the bunkers the hoist loads from and dumps into. It then keeps a running total of
 * lifted tonnes and a count of hoistings, and callers report each hoisting through
 * addLiftedTonnes.
 */
package com.quanotec.minetwin.underground.simulation.slots.stats.skiphoist;

import com.quanotec.minetwin.core.SingleBunkerMaterialContainer;
import com.quanotec.minetwin.underground.simulation.skiphoist.AbstractSkipHoistingFeature;
import com.quanotec.minetwin.underground.simulation.skiphoist.SkipHoist;

public class SkipHoistWorkingSlot extends SkipHoistStatsSlot {
    protected SingleBunkerMaterialContainer dumpingConnectedObject;
    protected SingleBunkerMaterialContainer loadingConnectedObject;
    protected double liftedTonnes;
    protected int hoistingsCount;

    public SkipHoistWorkingSlot(SkipHoist equipment) {
        super(equipment);
        loadingConnectedObject = equipment.getFeature(AbstractSkipHoistingFeature.class).getLoadingConnectedObject();
        dumpingConnectedObject = equipment.getFeature(AbstractSkipHoistingFeature.class).getDumpingConnectedObject();
    }

    /**
     * Each call counts as one hoisting. Two calls with 10 and 12 tonnes give 22 tonnes and a count
     * of 2, and a call with zero tonnes still adds to the count.
     */
    public void addLiftedTonnes(double liftedTonnes) {
        this.liftedTonnes += liftedTonnes;
        hoistingsCount++;
    }

    public double getLiftedTonnes() {
        return liftedTonnes;
    }

    public int getHoistingsCount() {
        return hoistingsCount;
    }

    public SingleBunkerMaterialContainer getLoadingConnectedObject() {
        return loadingConnectedObject;
    }

    public SingleBunkerMaterialContainer getDumpingConnectedObject() {
        return dumpingConnectedObject;
    }
}
