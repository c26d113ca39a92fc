/*
 * Tracks the charging of a stope's wells: the total, the number completed and the set of chargers
 * that are in the middle of a step. Each progress change notifies the handlers and completes the
 * feature once no wells remain and no charger is registered. interrupt applies the same rule when
 * no charger is registered; with wells left in a started feature it sends ACTIVE instead. It also
 * gives per-well charging quantiles for a charger's mode and a copy that keeps the counts and the
 * state.
 */
package com.quanotec.minetwin.underground.simulation.charging;

import com.quanotec.features.IFeature;
import com.quanotec.minetwin.core.ChargingDurationMode;
import com.quanotec.minetwin.core.miningfront.ActiveMiningFrontFeature;
import com.quanotec.minetwin.core.miningfront.ChargingMiningFrontFeature;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.utils.Utils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class ChargingStopeFeature extends ChargingMiningFrontFeature {

    protected int wellsCount;

    protected int completedWellsCount;

    /**
     * Insertion-ordered and free of duplicates, so a charger registered twice is held once and
     * removed by a single call.
     */
    protected Set<Charger> currentChargers = new LinkedHashSet<>();

    /**
     * Количество скважин, которые ещё требуется зарядить
     */
    public int getRemainingWellsCount() {
        return wellsCount - getCompletedWellsCount();
    }

    /**
     * Число заряженных на данный момент скважин
     */
    public int getCompletedWellsCount() {
        return completedWellsCount;
    }


    public void addCompletedWellsCount(int completedWellsCountDelta) {
        completedWellsCount += completedWellsCountDelta;
        callProgressChangedHandlers();
        // Completion waits for both conditions. With 0 wells remaining but one charger still
        // registered, nothing happens until that charger finishes and the count is touched again.
        if (getRemainingWellsCount() == 0 && currentChargers.isEmpty()) {
            complete();
        }
    }

    public double getCurrentWellsDepth() {
        // Only the offset span is used here, without the drilling-depth cap that ChargingFeature
        // applies.
        return Math.abs(getEndOffset() - getBeginOffset());
    }

    public double getWellChargingDuration(Charger charger, double percentile) {
        ChargingFeature chargingFeature = charger.getFeature(ChargingFeature.class);
        if (chargingFeature.getChargingDurationMode() == ChargingDurationMode.PER_WELL) {
            return chargingFeature.getChargingDuration().inverseCumulativeProbability(percentile);
        } else if (chargingFeature.getChargingDurationMode() == ChargingDurationMode.PER_WELL_DEPTH) {
            // The quantile is per meter, so 0.5 per meter over a depth of 12 gives 6.
            return chargingFeature.getChargingDuration().inverseCumulativeProbability(percentile) * getCurrentWellsDepth();
        } else {
            // Any mode other than the two handled above raises an exception.
            throw new RuntimeException("Inconsistent state");
        }
    }

    public ChargingStopeFeature(
            MiningFront miningFront,
            double chargingBeginOffset,
            double chargingEndOffset,
            int wellsCount,
            int completedWellsCount) {
        super(miningFront, chargingBeginOffset, chargingEndOffset);
        this.wellsCount = wellsCount;
        this.completedWellsCount = completedWellsCount;
    }

    public void setWellsCount(int wellsCount) {
        // A new total resets the progress, so the completed count starts again from zero.
        this.wellsCount = wellsCount;
        this.completedWellsCount = 0;
    }

    public void addCurrentCharger(Charger charger) {
        currentChargers.add(charger);
    }

    public void removeCurrentCharger(Charger charger) {
        currentChargers.remove(charger);
    }

    public List<Charger> getCurrentChargers() {
        // Returns a snapshot list; changing it does not change the registered chargers.
        return new ArrayList<>(currentChargers);
    }

    @Override
    public void complete() {
        // The registered chargers are cleared before the base completion, so none stays attached
        // to a completed stope.
        currentChargers.clear();
        super.complete();
    }

    @Override
    public void interrupt() {
        // While any charger is registered, interrupt does nothing.
        if (currentChargers.isEmpty()) {
            if (getRemainingWellsCount() == 0) {
                complete();
            } else if (currentState() == State.STARTED) {
                receiveMessage(ActiveMiningFrontFeature.State.ACTIVE); //TODO: нужно ли?
            }
        }
    }

    public double getProgress() {
        return Utils.zidz(completedWellsCount, wellsCount);
    }

    public IFeature copy() {
        // The copy keeps the counts, offsets and state, but starts with an empty set of current
        // chargers.
        ChargingStopeFeature copy = new ChargingStopeFeature(getMiningFront(), getBeginOffset(), getEndOffset(), wellsCount, getCompletedWellsCount());
        copy.stateMachine().setCurrentState(currentState());
        return copy;
    }
}
