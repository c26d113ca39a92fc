/*
 * Holds the shared setup of a skip hoist's cycle feature: skip capacity, the time for one hoisting
 * or lowering run, the time for one loading or dumping step, and the containers connected at the
 * loading and dumping ends. Subclasses supply the cycle behaviour through the abstract methods,
 * such as starting, interrupting or forcing a cycle and reconnecting either end.
 * `hasPendingStoppages` lets them check whether any stoppage feature on the same equipment still
 * has events waiting.
 */
package com.quanotec.minetwin.underground.simulation.skiphoist;

import com.quanotec.discreterate.Bunker;
import com.quanotec.discreterate.FlowEnvironment;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.SingleBunkerMaterialContainer;
import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.minetwin.core.features.FailureFeature;
import com.quanotec.minetwin.core.features.MaintenanceFeature;
import com.quanotec.minetwin.core.features.ScheduledDowntimeFeature;
import com.quanotec.minetwin.core.features.StatefulFeature;
import com.quanotec.minetwin.core.features.UnscheduledPeriodFeature;

import java.util.List;

public abstract class AbstractSkipHoistingFeature extends StatefulFeature<Object> {

    protected SkipHoist skipHoist;

    /**
     * Stored for subclasses; this class never reads or assigns it.
     */
    protected Runnable completionHadler;
    protected double skipCapacity;
    protected double hoistingAndLoweringTime;
    protected double loadingAndDumpingTime;

    /**
     * This class never assigns these two fields, so the getters return null unless a subclass sets
     * them. `SkipHoist.getSourceDestCoordinates` then yields a null coordinate for that end.
     */
    protected SingleBunkerMaterialContainer loadingConnectedObject;
    protected SingleBunkerMaterialContainer dumpingConnectedObject;

    public AbstractSkipHoistingFeature(SkipHoist skipHoist,
            FlowEnvironment<Material> flowEnvironment,
            double skipCapacity,
            double hoistingAndLoweringTime,
            double loadingAndDumpingTime) {
        // The hoist is passed to the superclass as the feature's container and is also kept typed
        // as `SkipHoist`.
        super(skipHoist);
        this.skipCapacity = skipCapacity;
        this.skipHoist = skipHoist;
        this.hoistingAndLoweringTime = hoistingAndLoweringTime;
        this.loadingAndDumpingTime = loadingAndDumpingTime;
    }

    protected abstract void onNoneEntered(Object event);

    public abstract void addLoading(SingleBunkerMaterialContainer transportationSource);

    public abstract void addDumping(SingleBunkerMaterialContainer transportationDestination);

    public abstract boolean canInterruptCycle();

    public abstract void startNextCycle(Runnable onCompletion);

    public abstract boolean canForceHoisting();

    public abstract void forceHoisting();

    public abstract void interruptCycle();

    public abstract boolean isDoingCycle();

    public abstract List<Bunker<Material>> getInternalBunkers();

    public abstract double getNextCycleDuration();

    public abstract void reconnectLoading();

    public abstract void reconnectDumping();

    /**
     * Returns true if any of scheduled downtime, failure, maintenance or unscheduled period has
     * unconsumed events. Each feature is checked only if the container has it, and a missing
     * feature counts as false. The `||` chain stops at the first feature that has pending events.
     */
    protected boolean hasPendingStoppages() {
        return container().calculateIfFeaturePresent(ScheduledDowntimeFeature.class,
                f -> !f.getUnconsumedEvents().isEmpty(), false) ||
               container().calculateIfFeaturePresent(FailureFeature.class, 
                       f -> !f.getUnconsumedEvents().isEmpty(), false) ||
               container().calculateIfFeaturePresent(MaintenanceFeature.class, 
                       f -> !f.getUnconsumedEvents().isEmpty(), false) ||
               container().calculateIfFeaturePresent(UnscheduledPeriodFeature.class,
                       f -> !f.getUnconsumedEvents().isEmpty(), false);
    }

    public SkipHoist getSkipHoist() {
        return skipHoist;
    }

    public double getLoadingAndDumpingTime() {
        return loadingAndDumpingTime;
    }

    public double getHoistingAndLoweringTime() {
        return hoistingAndLoweringTime;
    }

    public SingleBunkerMaterialContainer getLoadingConnectedObject() {
        return loadingConnectedObject;
    }

    public SingleBunkerMaterialContainer getDumpingConnectedObject() {
        return dumpingConnectedObject;
    }

    public double getSkipCapacity() {

        return skipCapacity;
    }

}
