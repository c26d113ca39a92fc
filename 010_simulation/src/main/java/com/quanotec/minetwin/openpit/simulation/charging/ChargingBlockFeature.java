/*
 * Tracks charging of one mining front as a count of wells: the total, the completed wells and the
 * chargers currently in a setup or working step on it. Each time completed wells are added,
 * progress handlers are notified. The block completes only once no wells remain and no charger is
 * still registered, so a charger finishing a step late is still accounted for. interrupt lets an
 * idle block either complete or fall back from STARTED to ACTIVE.
 */
package com.quanotec.minetwin.openpit.simulation.charging;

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

public class ChargingBlockFeature extends ChargingMiningFrontFeature {

    protected int wellsCount;
    protected int completedWellsCount;
    protected double chargingOffset;
    /**
     * The LinkedHashSet keeps insertion order for getCurrentChargers and ignores a charger that is
     * added twice.
     */
    protected Set<Charger> currentChargers = new LinkedHashSet<>();

    public ChargingBlockFeature(MiningFront miningFront,
                                double beginOffset,
                                double endOffset,
                                double chargingOffset,
                                int wellsCount,
                                int completedWellsCount) {
        super(miningFront, beginOffset, endOffset);
        this.chargingOffset = chargingOffset;
        this.wellsCount = wellsCount;
        this.completedWellsCount = completedWellsCount;
    }

    public double getOffsetDelta() {
        return chargingOffset;
    }

    public int getRemainingWellsCount() {
        return wellsCount - getCompletedWellsCount();
    }

    public int getCompletedWellsCount() {
        return completedWellsCount;
    }

    /**
     * Completion waits for every charger to leave. With 10 wells, 9 done, and chargers A and B
     * both on the last well: A finishes, adds 1 and leaves 0 remaining, but B is still registered,
     * so nothing completes. B then adds 0, and with the set now empty the block completes.
     */
    public void addCompletedWellsCount(int completedWellsCountDelta) {
        completedWellsCount += completedWellsCountDelta;
        callProgressChangedHandlers();
        if (getRemainingWellsCount() == 0 && currentChargers.isEmpty())
            complete();
    }

    /**
     * Resets progress: the completed count returns to zero whatever it was before.
     */
    public void setWellsCount(int totalWellsCount) {
        this.wellsCount = totalWellsCount;
        this.completedWellsCount = 0;
    }

    /**
     * Unlike ChargingFeature.getCurrentWellsDepth, this span is not capped by the drilling depth.
     */
    public double getCurrentWellsDepth() {
        return Math.abs(getEndOffset() - getBeginOffset());
    }

    /**
     * The percentile goes through the inverse CDF. In PER_WELL_DEPTH mode, a quantile of 2 with
     * offsets 5 and 17 gives 2 × 12 = 24. Any other mode throws.
     */
    public double getWellChargingDuration(Charger charger, double percentile) {
        final ChargingFeature chargingFeature = charger.getFeature(ChargingFeature.class);
        if (chargingFeature.getChargingDurationMode() == ChargingDurationMode.PER_WELL)
            return chargingFeature.getChargingDuration().inverseCumulativeProbability(percentile);
        else if (chargingFeature.getChargingDurationMode() == ChargingDurationMode.PER_WELL_DEPTH)
            return chargingFeature.getChargingDuration().inverseCumulativeProbability(percentile) * getCurrentWellsDepth();
        else throw new RuntimeException("Inconsistent state");
    }

    public void addCurrentCharger(Charger currentCharger) {
        currentChargers.add(currentCharger);
    }

    public void removeCurrentCharger(Charger currentCharger) {
        currentChargers.remove(currentCharger);
    }

    /**
     * Returns a new list, so callers can iterate over it while chargers are added or removed.
     */
    public List<Charger> getCurrentChargers() {
        return new ArrayList<>(currentChargers);
    }

    @Override
    public void complete() {
        // The charger set is emptied before the base completion runs.
        currentChargers.clear();
        super.complete();
    }

    public void interrupt() {
        // Acts only when no charger is in a step. An idle block completes if all wells are done;
        // otherwise, if it is STARTED, it is sent back to ACTIVE.
        if (currentChargers.isEmpty()) {
            if (getRemainingWellsCount() == 0)
                complete();
            else if (currentState() == ActiveMiningFrontFeature.State.STARTED)
                receiveMessage(ActiveMiningFrontFeature.State.ACTIVE);
        }
    }

    public double getProgress() {
        return Utils.zidz(completedWellsCount, wellsCount);
    }

    /**
     * The copy carries offsets, counts and state but starts with an empty charger set.
     */
    public IFeature copy() {
        final ChargingBlockFeature copy = new ChargingBlockFeature(getMiningFront(),
                getBeginOffset(),
                getEndOffset(),
                getOffsetDelta(),
                wellsCount,
                getCompletedWellsCount());
        copy.stateMachine().setCurrentState(this.currentState());
        return copy;
    }
}
