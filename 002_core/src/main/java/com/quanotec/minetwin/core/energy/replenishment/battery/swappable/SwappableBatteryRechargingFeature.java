/*
 * Drives a mobile equipment unit through a battery swap: it finds a recharging bay, moves there
 * along the graph, dismounts its battery, waits for a suitable charged one from the bay, mounts it
 * and returns to NONE. startNextStep is the single entry point. It acts on the current state,
 * advances the state machine with receiveMessage, and is called again by the movement callback and
 * by scheduled engine events. Across steps it shares currentTask, which holds the chosen bay,
 * requiredPower captured at dismount, and two handler lists fired when dismount starts and when
 * mount finishes.
 */
package com.quanotec.minetwin.core.energy.replenishment.battery.swappable;

import com.quanotec.core.intervals.Interval;
import com.quanotec.engine.StateMachine;
import com.quanotec.graphagent.AgentGraphPath;
import com.quanotec.minetwin.core.energy.EnergyConsumptionFeature;
import com.quanotec.minetwin.core.energy.battery.units.SwappableBattery;
import com.quanotec.minetwin.core.energy.replenishment.AbstractEnergyReplenishmentFeature;
import com.quanotec.minetwin.core.equipment.MobileEquipment;
import com.quanotec.minetwin.core.features.EquipmentControlFeature;
import com.quanotec.minetwin.core.features.GraphAgentFeature;
import com.quanotec.minetwin.core.tasks.energy.replenishment.SwappableBatteryRechargingTask;

import java.util.ArrayList;
import java.util.List;

public class SwappableBatteryRechargingFeature<E extends MobileEquipment> extends AbstractEnergyReplenishmentFeature<SwappableBatteryEnergySourceRecord, E, SwappableBatteryRechargingBay> {

    /**
     * Swap-specific states that follow the inherited MOVING_TO_ENERGY_REPLENISHMENT state.
     */
    public enum State {ON_DISMOUNT_BATTERY, WAIT_FOR_RECHARGED_BATTERY, ON_MOUNT_BATTERY}

    /**
     * Energy the battery needed, read when dismount starts and later credited both as replenished
     * energy and as task work once the new battery is mounted.
     */
    protected double requiredPower;

    /**
     * Run, in order of registration, just after the state becomes ON_DISMOUNT_BATTERY and before
     * the dismount delay is scheduled.
     */
    protected List<Runnable> onDismountBatteryStartedHandlers;

    protected List<Runnable> onMountBatteryFinishedHandlers;


    public SwappableBatteryRechargingFeature(E container, SwappableBatteryEnergySourceRecord powerSourceRecord) {
        super(container, powerSourceRecord);
        onDismountBatteryStartedHandlers = new ArrayList<>();
        onMountBatteryFinishedHandlers = new ArrayList<>();
    }

    @Override
    protected StateMachine<Object> createStateMachine() {
        // NONE may go straight to MOVING_TO_ENERGY_REPLENISHMENT, skipping the waiting state, and
        // ON_MOUNT_BATTERY leads back to NONE, closing the cycle.
        return new StateMachine(SwappableBatteryRechargingFeature.State.values(), AbstractEnergyReplenishmentFeature.State.NONE, engine())
                .addState(AbstractEnergyReplenishmentFeature.State.NONE)
                .addState(AbstractEnergyReplenishmentFeature.State.WAITING_FOR_ENERGY_REPLENISHMENT_STATION)
                .addState(AbstractEnergyReplenishmentFeature.State.MOVING_TO_ENERGY_REPLENISHMENT)
                .addTransition(AbstractEnergyReplenishmentFeature.State.NONE, AbstractEnergyReplenishmentFeature.State.WAITING_FOR_ENERGY_REPLENISHMENT_STATION)
                .addTransition(AbstractEnergyReplenishmentFeature.State.WAITING_FOR_ENERGY_REPLENISHMENT_STATION, AbstractEnergyReplenishmentFeature.State.MOVING_TO_ENERGY_REPLENISHMENT)
                .addTransition(AbstractEnergyReplenishmentFeature.State.NONE, AbstractEnergyReplenishmentFeature.State.MOVING_TO_ENERGY_REPLENISHMENT)
                .addTransition(AbstractEnergyReplenishmentFeature.State.MOVING_TO_ENERGY_REPLENISHMENT, State.ON_DISMOUNT_BATTERY)
                .addTransition(State.ON_DISMOUNT_BATTERY, State.WAIT_FOR_RECHARGED_BATTERY)
                .addTransition(State.WAIT_FOR_RECHARGED_BATTERY, State.ON_MOUNT_BATTERY)
                .addTransition(State.ON_MOUNT_BATTERY, AbstractEnergyReplenishmentFeature.State.NONE);
    }

    @Override
    public void startNextStep() {
        // From NONE the feature enters the waiting state and recurses once, so the station lookup
        // happens in the same call.
        if (currentState() == AbstractEnergyReplenishmentFeature.State.NONE) {
            receiveMessage(AbstractEnergyReplenishmentFeature.State.WAITING_FOR_ENERGY_REPLENISHMENT_STATION);
            startNextStep();
            return;
        }

        if (currentState() == AbstractEnergyReplenishmentFeature.State.WAITING_FOR_ENERGY_REPLENISHMENT_STATION) {
            if (currentTask.getEnergyReplenishmentStation() == null) {
                // When the task has no preset station, the one with the shortest graph path is
                // chosen; the comparator reads the second element of each pair as an
                // AgentGraphPath.
                currentTask.setEnergyReplenishmentStation(getClosestRefuelingStation((pair1, pair2) -> Double.compare(((AgentGraphPath) pair1.second).getLength(), ((AgentGraphPath) pair2.second).getLength())));
            }
            // If no suitable station is found, the state stays
            // WAITING_FOR_ENERGY_REPLENISHMENT_STATION and nothing is scheduled, so the next
            // startNextStep call repeats the lookup.
            if (currentTask.getEnergyReplenishmentStation() != null) {
                receiveMessage(AbstractEnergyReplenishmentFeature.State.MOVING_TO_ENERGY_REPLENISHMENT);
                // On arrival moveTo calls startNextStep again, which then lands in the
                // MOVING_TO_ENERGY_REPLENISHMENT branch.
                getFeature(GraphAgentFeature.class).moveTo(currentTask.getEnergyReplenishmentStation().getPosition(), this::startNextStep);
            }
            return;
        }

        if (currentState() == AbstractEnergyReplenishmentFeature.State.MOVING_TO_ENERGY_REPLENISHMENT) {
            // Position is accepted in either direction; if the equipment is not there yet, the
            // call returns without a state change.
            if (getFeatureOrThrow(GraphAgentFeature.class).isAtPositionOrReverse(currentTask.getEnergyReplenishmentStation().getPosition())) {

                receiveMessage(SwappableBatteryRechargingFeature.State.ON_DISMOUNT_BATTERY);

                // Iterates over a copy so that a handler adding another handler does not modify
                // the list being traversed.
                new ArrayList<>(onDismountBatteryStartedHandlers).forEach(runnable -> runnable.run());
                // Read before the dismount delay, so it reflects the battery being removed.
                requiredPower = getEnergySourceRecord().getRequiredEnergy();
                engine().scheduleRelative(getEnergySourceRecord().getDismountDuration(), () -> {


                    // After the dismount delay the equipment registers at the bay and moves to
                    // WAIT_FOR_RECHARGED_BATTERY; the recursive call then checks at once for a
                    // charged battery.
                    currentTask.getEnergyReplenishmentStation().getFeature(SwappableBatteryRechargingBayFeature.class).addRechargingEquipment(container());
                    receiveMessage(State.WAIT_FOR_RECHARGED_BATTERY);

                    startNextStep();

                });
            }
            return;
        }

        if (currentState() == State.WAIT_FOR_RECHARGED_BATTERY) {

            // The fueling interval starts when the battery is found and spans the mount duration;
            // found at t=100 with a mount duration of 30, it is Interval(100, 130).
            double beginFuelingTime = time();
            SwappableBatteryRechargingBayFeature rechargingBayFeature = currentTask.getEnergyReplenishmentStation().getFeature(SwappableBatteryRechargingBayFeature.class);
            SwappableBattery suitableRechargedBattery = rechargingBayFeature.getSuitableRechargedBattery(container());

            // With no suitable battery, the state stays WAIT_FOR_RECHARGED_BATTERY and nothing is
            // scheduled; the method returns and a later startNextStep call checks again.
            if (suitableRechargedBattery != null) {
                receiveMessage(State.ON_MOUNT_BATTERY);

                // The battery leaves the bay's charged list and count now, before the mount delay,
                // so it is absent from that list for the whole mount period.
                rechargingBayFeature.getRechargedBatteries().remove(suitableRechargedBattery);
                currentTask.getEnergyReplenishmentStation().getFeature(SwappableBatteryRechargingBayStatsFeature.class).removeChargedBattery();

                double fuelingTime = getEnergySourceRecord().getMountDuration();
                engine().scheduleRelative(getEnergySourceRecord().getMountDuration(), () -> {

                    getEnergySourceRecord().mountBattery(suitableRechargedBattery);

                    doIfFeaturePresent(EnergyConsumptionFeature.class,
                            (consumptionFeature) -> {
                                consumptionFeature.addReplenishedEnergy(requiredPower, new Interval(beginFuelingTime, beginFuelingTime + fuelingTime));
                            });

                    // Unregisters from the bay only after mounting, so the equipment stays
                    // recorded at the bay through both dismount and mount.
                    currentTask.getEnergyReplenishmentStation().getFeature(SwappableBatteryRechargingBayFeature.class).removeRechargingEquipment(container());
                    currentTask.setEnergyReplenishmentCompleted(true);
                    currentTask.incrementWork(requiredPower);


                    new ArrayList<>(onMountBatteryFinishedHandlers).forEach(Runnable::run);


                    // NONE is set before onStepFinished, so isInsideStep already returns false
                    // when control is told the step ended.
                    receiveMessage(AbstractEnergyReplenishmentFeature.State.NONE);
                    getFeature(EquipmentControlFeature.class).onStepFinished();
                });
            }


            return;
        }

    }

    public void addOnDismountBatteryStartedHandlers(Runnable handler) {
        onDismountBatteryStartedHandlers.add(handler);
    }
    public void addOnMountBatteryFinishedHandlers(Runnable handler) {
        onMountBatteryFinishedHandlers.add(handler);
    }

    @Override
    public boolean isInsideStep() {
        // Any state other than NONE counts as inside a step, including waiting for a station and
        // waiting for a charged battery.
        if (currentState() == AbstractEnergyReplenishmentFeature.State.NONE) {
            return false;
        }
        return true;
    }

    @Override
    public SwappableBatteryEnergySourceRecord getEnergySourceRecord() {
        return super.getEnergySourceRecord();
    }

    @Override
    protected boolean isEnergyReplenishmentStationSuitable(SwappableBatteryRechargingBay rechargingBay) {
        // A bay qualifies only if the inherited check passes, the equipment currently has a
        // swappable battery, and the bay's allowed types include that battery's type.
        if (super.isEnergyReplenishmentStationSuitable(rechargingBay) &&
                getEnergySourceRecord().getSwappableBattery() != null &&
                rechargingBay.getFeature(SwappableBatteryRechargingBayFeature.class).getAllowedBatteryTypes().contains(getEnergySourceRecord().getSwappableBattery().getBatteryType())) {
            return true;
        }
        return false;
    }

    @Override
    public SwappableBatteryRechargingTask<E> createTask(double fuelingVolume) {
        // The task takes the model's next id, starts at the current time and has an end bound of
        // positive infinity.
        return new SwappableBatteryRechargingTask<>(
                container().getModel().getNextTaskId(),
                time(),
                Double.POSITIVE_INFINITY,
                container().getModel(),
                (E) container());
    }

    @Override
    public SwappableBatteryRechargingTask<E> currentTask() {
        return (SwappableBatteryRechargingTask<E>) currentTask;
    }

}
