/*
 * Runs the station side of fixed-point replenishment, using a fixed set of points, a queue of
 * waiting equipment and a map from each equipment to its reserved point. Equipment joins the queue
 * on arrival. FixedEnergyReplenishmentFeature moves it to a point once capacity allows, and it is
 * removed when its replenishment ends. Each release and each shift start re-checks the head of the
 * queue, so waiting equipment is woken. Queue changes and active replenishments are mirrored into
 * EnergyReplenishmentStationStatsFeature.
 */
package com.quanotec.minetwin.core.energy.replenishment;

import com.quanotec.minetwin.core.Model;
import com.quanotec.minetwin.core.equipment.MobileEquipment;
import com.quanotec.minetwin.core.features.EquipmentControlFeature;
import com.quanotec.minetwin.core.features.ShiftsFeature;
import com.quanotec.minetwin.core.features.TaskExecutionFeature;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class FixedEnergyReplenishmentStationFeature<RE extends AbstractEnergyReplenishmentStation> extends AbstractEnergyReplenishmentStationFeature<RE> {
    /**
     * Kept in insertion order. An entry exists from the start of preparation until
     * removeEnergyReplenishment, and each entry holds a distinct point, so the size is the number
     * of reserved points.
     */
    protected Map<MobileEquipment, FixedEnergyReplenishmentPoint<RE>> energyReplenishmentEquipmentsToPoints = new LinkedHashMap<>();
    protected List<FixedEnergyReplenishmentPoint<RE>> energyReplenishmentPoints = new ArrayList<>();

    public FixedEnergyReplenishmentStationFeature(RE energyReplenishedStation, Model model, int energyReplenishmentPointsCount) {
        super(energyReplenishedStation, energyReplenishmentPointsCount);
        // Point ids run from 1 to the count. A count of 0 leaves no points, so
        // isReadyToEnergyReplenishmentEquipment always returns false.
        for (int id = 1; id <= energyReplenishmentPointsCount; id++) {
            energyReplenishmentPoints.add(new FixedEnergyReplenishmentPoint<RE>(energyReplenishedStation, id));
        }
    }

    @Override
    protected void onShiftStarted() {
        tryNextEquipmentEnergyReplenishment();
    }

    public void tryNextEquipmentEnergyReplenishment() {
        // Only the head of the queue is considered. It is started only when its active execution
        // feature is a fixed replenishment feature and a shift is current. If the station has no
        // ShiftsFeature, the shift check defaults to true.
        if (!energyReplenishmentEquipmentQueue.isEmpty()) {
            MobileEquipment equipment = energyReplenishmentEquipmentQueue.get(0);
            if (isReadyToEnergyReplenishmentEquipment(equipment)) {
                TaskExecutionFeature activeExecutionFeature = equipment.getFeature(EquipmentControlFeature.class).getActiveExecutionFeature();
                if (activeExecutionFeature instanceof FixedEnergyReplenishmentFeature) {
                    FixedEnergyReplenishmentFeature refuelingFeature = (FixedEnergyReplenishmentFeature) activeExecutionFeature;
                    if ((boolean) calculateIfFeaturePresent(ShiftsFeature.class, f -> f.getCurrentShift() != null, true)) {
                        refuelingFeature.startNextStep();
                    }
                }
            }
        }
    }

    public void addEnergyReplenishmentEquipment(MobileEquipment equipment) {
        // Throws when no point is empty and unassigned, so callers check readiness first.
        FixedEnergyReplenishmentPoint<RE> emptyFuelingPoint = energyReplenishmentPoints.stream().filter(p -> p.isEmpty() && !energyReplenishmentEquipmentsToPoints.containsValue(p)).findFirst().orElseThrow();
        energyReplenishmentEquipmentsToPoints.put(equipment, emptyFuelingPoint);
        updateEnergyReplenishmentState();
        getFeature(EnergyReplenishmentStationStatsFeature.class).onAddReplenishedEnergyEquipment(equipment);
        getFeature(EnergyReplenishmentStationStatsFeature.class).addActiveReplenishmentObject(equipment);
    }

    public void startEnergyReplenishment(MobileEquipment equipment, double duration, double energyReplenishmentRate) {
        energyReplenishmentEquipmentsToPoints.get(equipment).startEnergyReplenishment(equipment, duration, energyReplenishmentRate);
    }

    public void removeEnergyReplenishment(MobileEquipment equipment) {
        getFeature(EnergyReplenishmentStationStatsFeature.class).removeActiveReplenishmentObject(equipment);
        energyReplenishmentEquipmentsToPoints.get(equipment).finishEnergyReplenishment();
        // The mapping is removed before tryNextEquipmentEnergyReplenishment, so the readiness
        // check counts the freed point.
        energyReplenishmentEquipmentsToPoints.remove(equipment);
        updateEnergyReplenishmentState();
        tryNextEquipmentEnergyReplenishment();
    }

    public boolean isReadyToEnergyReplenishmentEquipment(MobileEquipment mobileEquipment) {
        // Compares counts only and ignores the equipment passed in. With 2 points and 1 assigned
        // it returns true; with 2 points and 2 assigned it returns false.
        if (energyReplenishmentPoints.size() > energyReplenishmentEquipmentsToPoints.size()) {
            return true;
        }
        return false;
    }

    public void addEnergyReplenishmentQueueEquipment(MobileEquipment mobileEquipment) {
        energyReplenishmentEquipmentQueue.add(mobileEquipment);
        getFeature(EnergyReplenishmentStationStatsFeature.class).addWaitingObject(mobileEquipment);
    }

    public void removeEnergyReplenishmentQueueEquipment(MobileEquipment mobileEquipment) {
        energyReplenishmentEquipmentQueue.remove(mobileEquipment);
        getFeature(EnergyReplenishmentStationStatsFeature.class).removeWaitingObject(mobileEquipment);
    }

    @Override
    protected boolean isEnergyReplenishmentInProgress() {
        // Also true during preparation, because the mapping is added when preparation starts.
        return !energyReplenishmentEquipmentsToPoints.isEmpty();
    }

}
