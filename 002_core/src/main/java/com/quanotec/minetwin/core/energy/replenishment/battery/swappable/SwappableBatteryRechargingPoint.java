/*
 * A single slot in a recharging bay that holds at most one battery while it charges.
 * startRecharging takes the battery only when the slot is empty and schedules the end after the
 * given duration. At that point it adds duration times fuelingRate of energy to the battery and to
 * the bay's replenishment stats, frees the slot and passes the battery to the finish handler.
 */
package com.quanotec.minetwin.core.energy.replenishment.battery.swappable;

import com.quanotec.minetwin.core.energy.battery.units.SwappableBattery;
import com.quanotec.minetwin.core.energy.replenishment.EnergyReplenishmentStationStatsFeature;

import java.util.function.Consumer;

public class SwappableBatteryRechargingPoint {

    protected int id;
    protected SwappableBatteryRechargingBay rechargingBay;

    /**
     * Null while the point is free; set for exactly the span between startRecharging and the
     * scheduled completion.
     */
    protected SwappableBattery currentRechargedSwappableBattery;

    public SwappableBatteryRechargingPoint(SwappableBatteryRechargingBay rechargingBay, int id) {
        this.id = id;
        this.rechargingBay = rechargingBay;
    }

    public void startRecharging(SwappableBattery rechargedSwappableBattery, double duration, double fuelingRate, Consumer<SwappableBattery> finishRechargingHandler) {

        // On an occupied point the call does nothing: the given battery is neither stored nor
        // charged, and its handler never runs.
        if (currentRechargedSwappableBattery == null) {
            currentRechargedSwappableBattery = rechargedSwappableBattery;

            rechargingBay.engine().scheduleRelative(duration, () -> {
                // Energy added is duration times rate; 600 time units at a rate of 0.05 gives 30.
                double currentRefuelingPower = duration * fuelingRate;
                currentRechargedSwappableBattery.addRemainingPower(currentRefuelingPower);
                rechargingBay.getFeature(EnergyReplenishmentStationStatsFeature.class).addReplenishedEnergy(currentRefuelingPower);

                // The slot is cleared before the handler runs, so the handler can start a new
                // recharge on this same point.
                currentRechargedSwappableBattery = null;

                finishRechargingHandler.accept(rechargedSwappableBattery);
            });

        }
    }

    public SwappableBattery getCurrentRechargedSwappableBattery() {
        return currentRechargedSwappableBattery;
    }

    public boolean isEmpty() {
        if (currentRechargedSwappableBattery == null) {
            return true;
        }
        return false;
    }
}
