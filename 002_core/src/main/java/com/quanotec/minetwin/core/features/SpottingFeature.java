/*
 * Adds a sampled spotting delay before loading or dumping. Each start call samples its
 * distribution, with negative values clamped to zero. A zero sample skips the state and calls the
 * finished callback at once, synchronously. A positive sample enters the matching state, calls the
 * started callback and schedules a return to NONE after the delay, then calls the finished
 * callback. Spotting at loading also notifies the control feature of each unit serviced by the
 * loader.
 */
package com.quanotec.minetwin.core.features;

import com.quanotec.engine.StateMachine;
import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.minetwin.core.graph.TransportationSource;

import org.apache.commons.math3.distribution.RealDistribution;

public class SpottingFeature extends StatefulFeature<Object> {

    public static enum State {
        NONE, SPOTTING_AT_LOADING, SPOTTING_AT_DUMPING
    };

    protected RealDistribution spottingAtLoadingDuration;
    protected RealDistribution spottingAtDumpingDuration;

    /**
     * Reset to zero when spotting ends, so getRemainingSpottingDuration returns 0 outside
     * spotting.
     */
    protected double currentSpottingDuration = 0;
    protected double currentSpottingBeginTime = 0;
    /**
     * Only stored and returned here.
     */
    protected Equipment currentSpottingLoader;

    public SpottingFeature(Equipment container, RealDistribution spottingAtLoadingDuration,
            RealDistribution spottingAtDumpingDuration) {
        super(container);
        this.spottingAtLoadingDuration = spottingAtLoadingDuration;
        this.spottingAtDumpingDuration = spottingAtDumpingDuration;
    }

    @Override
    protected StateMachine<Object> createStateMachine() {
        return new StateMachine<Object>(State.values(), State.NONE, engine())
                .addTransition(State.NONE, State.SPOTTING_AT_LOADING)
                .addTransition(State.NONE, State.SPOTTING_AT_DUMPING)
                .addTransition(State.SPOTTING_AT_LOADING, State.SPOTTING_AT_DUMPING)
                .addTransition(State.SPOTTING_AT_DUMPING, State.SPOTTING_AT_LOADING)
                .addTransition(State.SPOTTING_AT_LOADING, State.NONE)
                .addTransition(State.SPOTTING_AT_DUMPING, State.NONE);
    }

    public void startSpottingAtLoadingIfNecessary(TransportationSource spottingLocation, Runnable onSpottingStartedHandler, Runnable onSpottingFinishedHandler){
        // The distribution must be non-null, because it is sampled unconditionally.
        currentSpottingDuration = Math.max(0, spottingAtLoadingDuration.sample());
        if (currentSpottingDuration > 0){
            currentSpottingBeginTime = time();
            receiveMessage(State.SPOTTING_AT_LOADING);
            onSpottingStartedHandler.run();
            // Every unit the loader currently services re-evaluates its state, because this truck
            // is now occupying the loading spot.
            spottingLocation.getLoaderService().getServicedUnits()
                    .forEach(e->e.doIfFeaturePresent(EquipmentControlFeature.class, EquipmentControlFeature::onAssetStateChanged));
            engine().scheduleRelative(currentSpottingDuration, ()->{
                receiveMessage(State.NONE);
                currentSpottingDuration = 0;
                onSpottingFinishedHandler.run();
            });
        } else {
            // With no delay, the finished callback runs inside this call, before the method
            // returns.
            onSpottingFinishedHandler.run();
        }
    }

    public void startSpottingAtDumpingIfNecessary(Runnable onSpottingStartedHandler, Runnable onSpottingFinishedHandler){
        currentSpottingDuration = Math.max(0, spottingAtDumpingDuration.sample());
        if (currentSpottingDuration > 0){
            currentSpottingBeginTime = time();
            receiveMessage(State.SPOTTING_AT_DUMPING);
            onSpottingStartedHandler.run();
            engine().scheduleRelative(currentSpottingDuration, ()->{
                receiveMessage(State.NONE);
                currentSpottingDuration = 0;
                onSpottingFinishedHandler.run();
            });
        } else {
            onSpottingFinishedHandler.run();
        }
    }

    public double getRemainingSpottingDuration(){
        // Planned delay minus elapsed time, clamped at zero; for example, a delay of 12 begun at
        // 100 leaves 7 at time 105.
        return Math.max(0, currentSpottingDuration - (time() - currentSpottingBeginTime));
    }

    public boolean isAtLoadingSpottingState(){
        return currentState() == State.SPOTTING_AT_LOADING;
    }

    public boolean isAtDumpingSpottingState(){
        return currentState() == State.SPOTTING_AT_DUMPING;
    }

    public double getCurrentSpottingDuration(){
        return currentSpottingDuration;
    }

    public double getCurrentSpottingBeginTime(){
        return currentSpottingBeginTime;
    }

    public void setCurrentSpottingLoader(Equipment currentSpottingLoader) {
        this.currentSpottingLoader = currentSpottingLoader;
    }

    public Equipment getCurrentSpottingLoader() {
        return currentSpottingLoader;
    }

    public RealDistribution getSpottingAtDumpingDuration(){
        return spottingAtDumpingDuration;
    }

    public RealDistribution getSpottingAtLoadingDuration() {
        return spottingAtLoadingDuration;
    }
}
