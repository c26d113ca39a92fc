/*
 * Gives a replenishment station a two-state machine, NONE and ENERGY_REPLENISHMENT, which switches
 * by comparing the current state with the subclass's report of whether replenishment is in
 * progress. At initialization it subscribes to shift starts, if a shifts feature is present, and
 * subclasses react through onShiftStarted. It also holds the number of replenishment points and a
 * queue of equipment, with handlers that can be registered for changes to that queue.
 */
package com.quanotec.minetwin.core.energy.replenishment;

import com.quanotec.engine.StateMachine;
import com.quanotec.minetwin.core.Shift;
import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.minetwin.core.equipment.MobileEquipment;
import com.quanotec.minetwin.core.features.ShiftsFeature;
import com.quanotec.minetwin.core.features.StatefulFeature;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * A feature that describes a default behavior of the energy replenishment station
 */
public abstract class AbstractEnergyReplenishmentStationFeature<RE extends AbstractEnergyReplenishmentStation> extends StatefulFeature<Object> {

    public enum State {
        NONE,
        ENERGY_REPLENISHMENT
    }

    /**
     * Acts as the number of parallel service slots: utilization in the stats feature divides busy
     * time by pointsCount times elapsed time.
     */
    protected int pointsCount;
    /**
     * Kept in a field so one lambda instance is registered with the shifts feature; the shift
     * argument is ignored.
     */
    protected Consumer<Shift> shiftStartedHandler = s -> onShiftStarted();
    protected List<MobileEquipment> energyReplenishmentEquipmentQueue = new ArrayList<>();
    protected List<Runnable> energyReplenishmentEquipmentQueueChangeHandlers = new ArrayList<>();

    public AbstractEnergyReplenishmentStationFeature(Equipment container, int pointsCount) {
        super(container);
        this.pointsCount = pointsCount;
    }

    protected abstract void onShiftStarted();

    protected abstract boolean isEnergyReplenishmentInProgress();

    @Override
    public void initialize() {
        super.initialize();
        // Waiting for the start of working hours
        doIfFeaturePresent(ShiftsFeature.class, f -> f.addShiftStartedHandler(shiftStartedHandler));
    }

    @Override
    protected StateMachine<Object> createStateMachine() {
        return new StateMachine(State.values(), State.NONE, engine())
                .addTransition(State.NONE, State.ENERGY_REPLENISHMENT)
                .addTransition(State.ENERGY_REPLENISHMENT, State.NONE);
    }

    /**
     * Calling this when the state already matches the subclass's report does nothing, so callers
     * can invoke it after every change.
     */
    public void updateEnergyReplenishmentState() {
        if (currentState() == State.NONE && isEnergyReplenishmentInProgress()) {
            receiveMessage(State.ENERGY_REPLENISHMENT);
            return;
        }

        if (currentState() == State.ENERGY_REPLENISHMENT && !isEnergyReplenishmentInProgress()) {
            receiveMessage(State.NONE);
            return;
        }
    }

    public void addEnergyReplenishmentEquipmentQueueChangeHandler(Runnable handler) {
        energyReplenishmentEquipmentQueueChangeHandlers.add(handler);
    }

    public void removeEnergyReplenishmentEquipmentQueueChangeHandler(Runnable handler) {
        energyReplenishmentEquipmentQueueChangeHandlers.remove(handler);
    }

    public int getPointsCount() {
        return pointsCount;
    }

    public List<MobileEquipment> getEnergyReplenishmentEquipmentQueue() {
        return energyReplenishmentEquipmentQueue;
    }

}
