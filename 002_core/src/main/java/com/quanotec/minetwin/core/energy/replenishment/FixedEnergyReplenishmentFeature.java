/*
 * Drives one mobile equipment through a visit to a fixed replenishment station, as a state machine
 * that is moved along by repeated calls to startNextStep. Each call looks at the current state and
 * advances as far as its preconditions allow. It then recurses, returns to wait, or schedules a
 * callback that calls startNextStep again: the arrival callback, the preparation timer or the
 * replenishment timer. FixedEnergyReplenishmentStationFeature shares the queue and the point
 * bookkeeping. The equipment joins the station's queue on arrival, takes a point when the station
 * has capacity and releases it at the end, which lets the station wake the next equipment in the
 * queue.
 */
package com.quanotec.minetwin.core.energy.replenishment;

import com.quanotec.core.intervals.Interval;
import com.quanotec.engine.StateMachine;
import com.quanotec.minetwin.core.energy.EnergyConsumptionFeature;
import com.quanotec.minetwin.core.energy.EnergySourceRecord;
import com.quanotec.minetwin.core.energy.replenishment.battery.fixed.FixedBatteryEnergySourceRecord;
import com.quanotec.minetwin.core.energy.replenishment.fuel.FuelEnergySourceRecord;
import com.quanotec.minetwin.core.equipment.MobileEquipment;
import com.quanotec.minetwin.core.features.EquipmentControlFeature;
import com.quanotec.minetwin.core.features.GraphAgentFeature;
import com.quanotec.utils.Utils;

/**
 * Subclasses supply only the rate. Inside this class the unqualified State is the nested enum
 * below, so the inherited states are written with their parent prefix.
 */
public abstract class FixedEnergyReplenishmentFeature<PSR extends EnergySourceRecord<RS>, E extends MobileEquipment,
        RS extends AbstractEnergyReplenishmentStation> extends AbstractEnergyReplenishmentFeature<PSR, E, RS> {
    /**
     * Nonzero from the moment a positive preparation time is sampled until its timer fires. The
     * preparation branch of startNextStep waits for it to be 0 again.
     */
    protected double currentPreparationDuration;

    public FixedEnergyReplenishmentFeature(E container, PSR powerSourceRecord) {
        super(container, powerSourceRecord);
        assert powerSourceRecord instanceof FixedBatteryEnergySourceRecord ||
                powerSourceRecord instanceof FuelEnergySourceRecord;
    }

    @Override
    protected StateMachine<Object> createStateMachine() {
        // startNextStep follows the chain NONE, waiting, moving, queued, preparing, replenishing
        // and back to NONE. The two other transitions skip the waiting state or the preparation
        // state.
        return new StateMachine<>(State.values(), AbstractEnergyReplenishmentFeature.State.NONE, engine())
                .addState(AbstractEnergyReplenishmentFeature.State.NONE)
                .addState(AbstractEnergyReplenishmentFeature.State.WAITING_FOR_ENERGY_REPLENISHMENT_STATION)
                .addState(AbstractEnergyReplenishmentFeature.State.MOVING_TO_ENERGY_REPLENISHMENT)
                .addTransition(AbstractEnergyReplenishmentFeature.State.NONE,
                        AbstractEnergyReplenishmentFeature.State.WAITING_FOR_ENERGY_REPLENISHMENT_STATION)
                .addTransition(AbstractEnergyReplenishmentFeature.State.WAITING_FOR_ENERGY_REPLENISHMENT_STATION,
                        AbstractEnergyReplenishmentFeature.State.MOVING_TO_ENERGY_REPLENISHMENT)
                .addTransition(AbstractEnergyReplenishmentFeature.State.NONE,
                        AbstractEnergyReplenishmentFeature.State.MOVING_TO_ENERGY_REPLENISHMENT)
                .addTransition(AbstractEnergyReplenishmentFeature.State.MOVING_TO_ENERGY_REPLENISHMENT,
                        State.IN_QUEUE)
                .addTransition(State.IN_QUEUE,
                        State.ENERGY_REPLENISHMENT_PREPARATION)
                .addTransition(State.IN_QUEUE,
                        State.ENERGY_REPLENISHMENT)
                .addTransition(State.ENERGY_REPLENISHMENT_PREPARATION,
                        State.ENERGY_REPLENISHMENT)
                .addTransition(State.ENERGY_REPLENISHMENT,
                        AbstractEnergyReplenishmentFeature.State.NONE);
    }

    @Override
    public void startNextStep() {
        if (currentState() == AbstractEnergyReplenishmentFeature.State.NONE) {
            receiveMessage(AbstractEnergyReplenishmentFeature.State.WAITING_FOR_ENERGY_REPLENISHMENT_STATION);
            startNextStep();
        } else if (currentState() == AbstractEnergyReplenishmentFeature.State.WAITING_FOR_ENERGY_REPLENISHMENT_STATION) {
            // A station already set on the task is kept. Otherwise candidates are compared by the
            // length of each pair's second element, and the shortest wins.
            if (currentTask.getEnergyReplenishmentStation() == null)
                currentTask.setEnergyReplenishmentStation(getClosestRefuelingStation((l, r) -> Double.compare(l.second.getLength(), r.second.getLength())));
            // When no station is found, the state stays waiting and nothing is scheduled. The step
            // resumes only if startNextStep is called again from outside.
            if (currentTask.getEnergyReplenishmentStation() != null) {
                receiveMessage(AbstractEnergyReplenishmentFeature.State.MOVING_TO_ENERGY_REPLENISHMENT);
                getFeature(GraphAgentFeature.class).moveTo(currentTask.getEnergyReplenishmentStation().getPosition(), this::startNextStep);
            }
        } else if (currentState() == AbstractEnergyReplenishmentFeature.State.MOVING_TO_ENERGY_REPLENISHMENT) {
            // Arrival counts in either orientation. If the check fails, the call returns and the
            // state stays moving.
            if (getFeatureOrThrow(GraphAgentFeature.class).isAtPositionOrReverse(currentTask.getEnergyReplenishmentStation().getPosition())) {
                receiveMessage(State.IN_QUEUE);
                currentTask.getEnergyReplenishmentStation().getFeature(FixedEnergyReplenishmentStationFeature.class).addEnergyReplenishmentQueueEquipment(container());
                startNextStep();
            }
        } else if (currentState() == State.IN_QUEUE) {
            // The station answers from free capacity, not from queue order. When it is full, the
            // call returns, and the station's tryNextEquipmentEnergyReplenishment calls
            // startNextStep again once a point is released.
            if (currentTask.getEnergyReplenishmentStation().getFeature(FixedEnergyReplenishmentStationFeature.class)
                    .isReadyToEnergyReplenishmentEquipment(container())) {
                receiveMessage(State.ENERGY_REPLENISHMENT_PREPARATION);
                onEnergyReplenishmentStartedHandlers.forEach(h -> h.run());
                // A point is assigned before the equipment leaves the queue. It stays assigned
                // through preparation, so no other equipment can take it.
                currentTask.getEnergyReplenishmentStation().getFeature(FixedEnergyReplenishmentStationFeature.class).addEnergyReplenishmentEquipment(container());
                currentTask.getEnergyReplenishmentStation().getFeature(FixedEnergyReplenishmentStationFeature.class).removeEnergyReplenishmentQueueEquipment(container());
                currentPreparationDuration = getPreparationDuration();
                if (currentPreparationDuration > 0) {
                    engine().scheduleRelative(currentPreparationDuration, () -> {
                        currentPreparationDuration = 0;
                        startNextStep();
                    });
                } else {
                    startNextStep();
                }
            }
        } else if (currentState() == State.ENERGY_REPLENISHMENT_PREPARATION && currentPreparationDuration == 0) {
            receiveMessage(State.ENERGY_REPLENISHMENT);
            final double requiredPower = getEnergySourceRecord().getRequiredEnergy();
            final double beginFuelingTime = time();
            // Duration is energy divided by rate. For example, 300 required at rate 50 gives 6
            // time units, and the point books 6 times 50 back as replenished energy.
            final double fuelingTime = requiredPower / getEnergyReplenishmentRate();
            currentTask.getEnergyReplenishmentStation().getFeature(FixedEnergyReplenishmentStationFeature.class).startEnergyReplenishment(container(), fuelingTime, getEnergyReplenishmentRate());
            // The state is set to NONE before the point is released, because the release can
            // synchronously start the next queued equipment. onStepFinished runs last, after the
            // task is marked complete and its work is raised by the replenished amount.
            engine().scheduleRelative(fuelingTime, () -> {
                doIfFeaturePresent(EnergyConsumptionFeature.class, f -> f.addReplenishedEnergy(requiredPower, new Interval(beginFuelingTime, beginFuelingTime + fuelingTime)));
                currentTask.setEnergyReplenishmentCompleted(true);
                currentTask.incrementWork(requiredPower);
                onEnergyReplenishmentFinishedHandlers.forEach(h -> h.run());
                receiveMessage(AbstractEnergyReplenishmentFeature.State.NONE);
                currentTask.getEnergyReplenishmentStation().getFeature(FixedEnergyReplenishmentStationFeature.class).removeEnergyReplenishment(container());
                getFeature(EquipmentControlFeature.class).onStepFinished();
            });
        }
    }

    @Override
    public boolean isInsideStep() {
        // Every state other than NONE counts as inside the step, including waiting for a station
        // and sitting in the queue.
        if (currentState() != AbstractEnergyReplenishmentFeature.State.NONE) {
            return true;
        }
        return false;
    }

    protected abstract double getEnergyReplenishmentRate();

    public double getPreparationDuration() {
        double duration = 0.0;
        if (energySourceRecord instanceof FuelEnergySourceRecord) {
            FuelEnergySourceRecord r = (FuelEnergySourceRecord) energySourceRecord;
            // Fuel records and fixed-battery records each sample their own preparation
            // distribution. Any other record type gives 0, which skips the preparation timer.
            duration = r.getFuelingPreparationDuration().sample();
        } else if (energySourceRecord instanceof FixedBatteryEnergySourceRecord) {
            FixedBatteryEnergySourceRecord r = (FixedBatteryEnergySourceRecord) energySourceRecord;
            duration = r.getRechargingPreparationDuration().sample();
        }
        return duration;
    }

    protected double getEnergyReplenishmentDuration(double energy) {
        return Utils.zidz(energy, getEnergyReplenishmentRate());
    }

    public enum State {
        IN_QUEUE,
        ENERGY_REPLENISHMENT_PREPARATION,
        ENERGY_REPLENISHMENT
    }


}
