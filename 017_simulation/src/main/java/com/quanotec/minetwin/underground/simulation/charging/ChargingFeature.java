/*
 * Drives a charger's work in a stope through the setup and working steps of
 * WorkingInMiningFrontFeature, and accepts only ChargingTask. Durations come from two
 * distributions: setup time per session, and charging time either per well or per meter of well
 * depth. They are sampled during simulation and read at a quantile for estimates. Around each
 * setup and working step the charger registers in and then leaves the stope's
 * ChargingStopeFeature, which completes only when no charger is registered. Each finished working
 * step credits at most one well to the task and the stope and updates the charger's statistics.
 */
package com.quanotec.minetwin.underground.simulation.charging;

import com.quanotec.minetwin.core.ChargingDurationMode;
import com.quanotec.minetwin.core.features.WorkingInMiningFrontFeature;
import com.quanotec.minetwin.core.tasks.Task;
import com.quanotec.minetwin.underground.simulation.drilling.DrillingStopeFeature;

import org.apache.commons.math3.distribution.RealDistribution;

/*
    Обеспечивает зарядку скважин в забое
 */
public class ChargingFeature extends WorkingInMiningFrontFeature {

    protected ChargingDurationMode chargingDurationMode;
    protected RealDistribution chargingDuration; //per well or per meter of well depth, depending on mode
    protected RealDistribution setupTimePerSession;

    public ChargingFeature(
            Charger charger,
            ChargingDurationMode chargingDurationMode,
            RealDistribution chargingDuration,
            RealDistribution setupTimePerSession) {
        super(charger);
        this.chargingDurationMode = chargingDurationMode;
        this.chargingDuration = chargingDuration;
        this.setupTimePerSession = setupTimePerSession;
    }

    @Override
    public boolean canStartTask(Task task) {
        // The base checks must pass first; after that, any task that is not a ChargingTask is
        // refused.
        if (!super.canStartTask(task)) {
            return false;
        }
        if (!(task instanceof ChargingTask)) {
            return false;
        }
        return true;
    }

    @Override
    public ChargingStopeFeature activeMiningFrontFeature() {
        // The stope feature is read from the current task, so this is valid only while a
        // ChargingTask is assigned.
        return currentTask().getActiveMiningFrontFeature();
    }

    /**
     * Сэмплирует время на разворачивание оборудования за одну сессию.
     */
    public double getSetupPerSessionDuration() {
        return setupTimePerSession.sample();
    }

    protected double getEstimatedSetupPerSessionDuration(double probability) {
        // Returns the quantile at the given probability, so 0.5 gives the median setup time
        // without sampling.
        return setupTimePerSession.inverseCumulativeProbability(probability);
    }

    @Override
    protected void beforeSetupStepStarted() {
        // The charger registers before the base setup logic runs, so the stope cannot complete
        // while this setup is in progress.
        activeMiningFrontFeature().addCurrentCharger(container());
        super.beforeSetupStepStarted();
    }

    @Override
    public void afterSetupStepFinished() {
        // The setup time recorded is time() minus the begin time of the current state, as read
        // after the base call.
        activeMiningFrontFeature().removeCurrentCharger(container());
        super.afterSetupStepFinished();
        container().doIfFeaturePresent(ChargerStatsFeature.class, f -> f.onSetupFinished(time() - stateMachine().currentStateBeginTime()));
    }

    /**
     * Сэмплирует следующую рабочую итерацию (например, зарядку скважины) для установленной скорости зарядки
     */
    public double nextWorkingStepDuration() {
        if (this.chargingDurationMode == ChargingDurationMode.PER_WELL) {
            return this.chargingDuration.sample();//В этом режиме работа измеряется не метрами, а скважинами
        } else {
            // In per-depth mode the sample is a time per meter. A sample of 2 with a well depth of
            // 12 gives a step of 24.
            return this.chargingDuration.sample() * getCurrentWellsDepth(currentTask().getActiveMiningFrontFeature().getFeature(ChargingStopeFeature.class));
        }
    }

    protected boolean nextWorkingStepRequired() {
        // Working steps continue while the stope still has wells left to charge.
        if (activeMiningFrontFeature().getRemainingWellsCount() > 0) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void beforeWorkingStepStarted() {
        // Registering here keeps the stope from completing while this well is being charged.
        activeMiningFrontFeature().addCurrentCharger(container());

        super.beforeWorkingStepStarted();
    }

    public void afterWorkingStepFinished() {
        // The charger leaves the stope before the wells are credited. When it is the last charger
        // on the last well, the set is already empty, so addCompletedWellsCount completes the
        // stope.
        activeMiningFrontFeature().removeCurrentCharger(container());
        // A step charges one well, but never more than remain: two chargers that both started on
        // the last well charge it once.
        final int chargedWells = Math.min(activeMiningFrontFeature().getRemainingWellsCount(), 1);
        currentTask().incrementWork(chargedWells);
        // The depth is recorded for every finished step, using the same depth rule as for the step
        // duration.
        container().doIfFeaturePresent(ChargerStatsFeature.class, f -> f.onChargingCycleFinished(getCurrentWellsDepth(activeMiningFrontFeature())));
        activeMiningFrontFeature().addCompletedWellsCount(chargedWells);
    }

    public double getCurrentWellsDepth(ChargingStopeFeature chargingStopeFeature) {
        // The depth is the span between the offsets, capped by the drilling depth when the stope
        // was drilled. Offsets 3 and 15 give 12; with a drilling depth of 10 the result is 10.
        double positionOffset = Math.abs(chargingStopeFeature.getEndOffset() - chargingStopeFeature.getBeginOffset());
        if (chargingStopeFeature.getMiningFront().hasFeature(DrillingStopeFeature.class)) {
            return Math.min(positionOffset, chargingStopeFeature.getMiningFront()
                    .getFeature(DrillingStopeFeature.class)
                    .getDrillingDepth());
        } else {
            return positionOffset;
        }
    }

    public double getChargingSetDuration(ChargingStopeFeature chargingStopeFeature, double probability) {
        // Returns the same value as getEstimatedCycleDuration.
        return getEstimatedCycleDuration(chargingStopeFeature, probability);
    }

    public double getEstimatedCycleDuration(ChargingStopeFeature chargingStopeFeature, double probability) {
        // This mirrors nextWorkingStepDuration but uses a quantile instead of a sample. Any mode
        // other than PER_WELL multiplies by the capped well depth.
        return (chargingDurationMode == ChargingDurationMode.PER_WELL)
                ? this.chargingDuration.inverseCumulativeProbability(probability)
                : this.chargingDuration.inverseCumulativeProbability(probability) * getCurrentWellsDepth(chargingStopeFeature);
    }

    public RealDistribution getSetupTimePerSession() {
        return setupTimePerSession;
    }

    public RealDistribution getChargingDuration() {
        return chargingDuration;
    }

    public ChargingDurationMode getChargingDurationMode() {
        return chargingDurationMode;
    }


    @Override
    public Charger container() {
        // The container is the Charger that was passed to the constructor.
        return (Charger) super.container();
    }

    @Override
    public ChargingTask currentTask() {
        return (ChargingTask) super.currentTask();
    }
}
