/*
 * Runs battery swapping at a bay. Arriving equipment hands over its dismounted battery, which
 * waits in nonChargedBatteries until a recharging point is free. It then charges for a time set by
 * its missing energy, may cool down, and finally joins rechargedBatteries. Every time a battery
 * becomes ready, the queued equipment is prodded through startNextStep to pick up a matching
 * battery. The stats counters are moved in step with the battery lists, and
 * updateEnergyReplenishmentState runs after each change.
 */
package com.quanotec.minetwin.core.energy.replenishment.battery.swappable;

import com.quanotec.minetwin.core.Model;
import com.quanotec.minetwin.core.energy.battery.types.BatteryType;
import com.quanotec.minetwin.core.energy.battery.units.SwappableBattery;
import com.quanotec.minetwin.core.energy.replenishment.AbstractEnergyReplenishmentStationFeature;
import com.quanotec.minetwin.core.energy.replenishment.EnergyReplenishmentStationStatsFeature;
import com.quanotec.minetwin.core.equipment.MobileEquipment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SwappableBatteryRechargingBayFeature extends AbstractEnergyReplenishmentStationFeature<SwappableBatteryRechargingBay> {
    protected Set<BatteryType> allowedBatteryTypes = new HashSet<>();
    /**
     * While a battery is charging it sits in a recharging point, not in any of these lists. It
     * goes from nonCharged to a point, then to cooldown if its sampled cooldown is positive, then
     * to recharged.
     */
    protected List<SwappableBattery> nonChargedBatteries = new ArrayList<>();
    protected List<SwappableBattery> cooldownBatteries = new ArrayList<>();
    protected List<SwappableBattery> rechargedBatteries = new ArrayList<>();
    /**
     * Points get ids 1 to rechargingPointsCount. A count of zero leaves no points, so no battery
     * ever charges.
     */
    protected List<SwappableBatteryRechargingPoint> batteryRechargingPoints = new ArrayList<>();

    public SwappableBatteryRechargingBayFeature(SwappableBatteryRechargingBay rechargingBay,
                                             Model model,
                                             List<BatteryType> allowedBatteryTypes,
                                             int rechargingPointsCount) {
        super(rechargingBay, rechargingPointsCount);
        this.allowedBatteryTypes.addAll(allowedBatteryTypes);
        for (int id = 1; id <= rechargingPointsCount; id++)
            batteryRechargingPoints.add(new SwappableBatteryRechargingPoint(rechargingBay, id));
    }

    @Override
    protected void onShiftStarted() {
        tryMountRechargedBatteries();
    }

    /**
     * Uses the first free point only. The break stops one battery from taking several points, and
     * with no free point the battery stays waiting.
     */
    protected void tryBatteryRecharging(SwappableBattery nonChargedBattery) {
        for (SwappableBatteryRechargingPoint batteryRechargingPoint : batteryRechargingPoints) {
            if (batteryRechargingPoint.getCurrentRechargedSwappableBattery() != null)
                continue;

            // The time to refill the missing energy. Capacity 100, remaining 40 and rate 20 give
            // (100 - 40) / 20 = 3.
            double rechargingDuration = (nonChargedBattery.getBatteryType().getCapacity() - nonChargedBattery.getRemainingPower()) / nonChargedBattery.getBatteryType().getRechargingRate();
            getFeature(EnergyReplenishmentStationStatsFeature.class).removeWaitingObject(nonChargedBattery);
            getFeature(EnergyReplenishmentStationStatsFeature.class).addActiveReplenishmentObject(nonChargedBattery);
            nonChargedBatteries.remove(nonChargedBattery);
            // The callback runs when the point finishes. It frees the point for
            // tryBatteriesRecharging to reuse.
            batteryRechargingPoint.startRecharging(nonChargedBattery, rechargingDuration, nonChargedBattery.getBatteryType().getRechargingRate(), rechargedBattery -> {
                getFeature(EnergyReplenishmentStationStatsFeature.class).removeActiveReplenishmentObject(nonChargedBattery);
                // Sampled per battery on each recharge, so cooldowns vary between batteries.
                double cooldownDuration = rechargedBattery.getBatteryType().getCooldownDuration().sample();
                // A zero or negative sample skips cooldown and makes the battery available at
                // once.
                if (cooldownDuration > 0) {
                    getFeature(SwappableBatteryRechargingBayStatsFeature.class).addCooldownBattery();
                    cooldownBatteries.add(rechargedBattery);
                    // Fires cooldownDuration after the recharge finishes, then makes the battery
                    // available.
                    engine().scheduleRelative(cooldownDuration, () -> {
                        cooldownBatteries.remove(rechargedBattery);
                        getFeature(SwappableBatteryRechargingBayStatsFeature.class).removeCooldownBattery();
                        getFeature(SwappableBatteryRechargingBayStatsFeature.class).addChargedBattery();
                        rechargedBatteries.add(rechargedBattery);
                        tryMountRechargedBatteries();
                        updateEnergyReplenishmentState();
                    });
                } else {
                    getFeature(SwappableBatteryRechargingBayStatsFeature.class).addChargedBattery();
                    rechargedBatteries.add(rechargedBattery);
                    tryMountRechargedBatteries();
                }

                // The freed point can now take the next waiting battery.
                tryBatteriesRecharging();
                updateEnergyReplenishmentState();
            });
            // Updates state now that the point is occupied.
            updateEnergyReplenishmentState();
            break;
        }
    }

    /**
     * Returns the first recharged battery whose type is the same object as the equipment record's
     * type, or null if there is none. The battery stays in the list; taking it out is up to the
     * caller.
     */
    public SwappableBattery getSuitableRechargedBattery(MobileEquipment equipment) {
        SwappableBatteryRechargingFeature<?> swappableBatteryRechargingFeature = equipment.getFeatureOrThrow(SwappableBatteryRechargingFeature.class);
        for (SwappableBattery rechargedBattery : rechargedBatteries)
            if (swappableBatteryRechargingFeature.getEnergySourceRecord().getSwappableBatteryType() == rechargedBattery.getBatteryType())
                return rechargedBattery;

        return null;
    }

    /**
     * The order matters. The battery is dismounted first, which throws if none is mounted. The
     * equipment is then queued, so charging attempts and mount prompts see it, before stats and
     * the queue-change handlers are told.
     */
    public void addRechargingEquipment(MobileEquipment equipment) {
        SwappableBatteryRechargingFeature swappableBatteryRechargingFeature = equipment.getFeatureOrThrow(SwappableBatteryRechargingFeature.class);
        SwappableBattery battery = swappableBatteryRechargingFeature.getEnergySourceRecord().dismountBattery();
        getFeature(EnergyReplenishmentStationStatsFeature.class).addWaitingObject(battery);
        this.nonChargedBatteries.add(battery);
        energyReplenishmentEquipmentQueue.add(equipment);
        tryBatteriesRecharging();
        tryMountRechargedBatteries();
        updateEnergyReplenishmentState();
        getFeature(EnergyReplenishmentStationStatsFeature.class).onAddReplenishedEnergyEquipment(equipment);
        // Handlers run over a copy, so a handler can change the handler list without breaking the
        // loop.
        new ArrayList<>(energyReplenishmentEquipmentQueueChangeHandlers).forEach(h -> h.run());
    }

    /**
     * Only dequeues the equipment; a battery it already handed over stays with the bay.
     */
    public void removeRechargingEquipment(MobileEquipment equipment) {
        energyReplenishmentEquipmentQueue.remove(equipment);
        updateEnergyReplenishmentState();
        new ArrayList<>(energyReplenishmentEquipmentQueueChangeHandlers).forEach(h -> h.run());
    }

    protected void tryBatteriesRecharging() {
        // Iterates a copy because tryBatteryRecharging removes batteries from nonChargedBatteries.
        new ArrayList<>(nonChargedBatteries).forEach(nonChargedBattery -> tryBatteryRecharging(nonChargedBattery));
    }

    protected void tryMountRechargedBatteries() {
        // Iterates a copy so the queue can change during startNextStep without breaking the loop.
        new ArrayList<>(energyReplenishmentEquipmentQueue).forEach(e -> e.<SwappableBatteryRechargingFeature>getFeatureOrThrow(SwappableBatteryRechargingFeature.class).startNextStep());
    }

    public boolean isReadyToRechargeBattery(MobileEquipment mobileEquipment) {
        // The argument is not used; the result is true when any point is free.
        return batteryRechargingPoints.stream().anyMatch(p -> p.getCurrentRechargedSwappableBattery() == null);
    }

    public List<SwappableBattery> getRechargedBatteries() {
        return rechargedBatteries;
    }

    @Override
    protected boolean isEnergyReplenishmentInProgress() {
        // Counts as in progress while any point holds a battery, even if the queue is empty.
        return batteryRechargingPoints.stream().anyMatch(p -> p.getCurrentRechargedSwappableBattery() != null);
    }

    public Set<BatteryType> getAllowedBatteryTypes() {
        return allowedBatteryTypes;
    }
}
