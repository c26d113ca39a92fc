/*
 * Tracks how much material in a bunker still has to be leveled by dozers, and decides when
 * leveling is needed or when passage must be blocked. The outstanding volume is the bunker's
 * contents minus totalDozedVolume at the engine's current time. startDozing and interruptDozing
 * add and remove dozer rates in currentCycleDozingVolume. Each change reschedules the event that
 * ends the cycle once that volume reaches the target captured by setLevelingStarted.
 * addDozedVolume records dozing actually done and updates the level counter.
 */
package com.quanotec.minetwin.openpit.simulation;

import com.quanotec.core.piecewise.PiecewiseFunction;
import com.quanotec.core.scheduling.TimeInterval;
import com.quanotec.discreterate.Bunker;
import com.quanotec.engine.Engine;
import com.quanotec.engine.Event;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.openpit.simulation.dozing.Dozer;
import com.quanotec.utils.Compare;
import com.quanotec.utils.EpsilonComparator;
import com.quanotec.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LevelingVolumeExtension {
    protected Model model;
    protected Engine engine;

    protected PiecewiseFunction totalDozedVolume = new PiecewiseFunction();
    /**
     * Planned volume for the current cycle, built from dozer rates; replaced with an empty
     * function when the cycle finishes or the last dozer leaves.
     */
    protected PiecewiseFunction currentCycleDozingVolume = new PiecewiseFunction();
    /**
     * Target for the current cycle; NaN means no target is set, and finishLeveling returns it to
     * NaN.
     */
    protected double volumeForLeveling = Double.NaN;

    protected Bunker<Material> bunker;
    protected boolean levelingStarted = false;
    /**
     * Number of whole thresholds covered by the peak of totalDozedVolume; a threshold of 500 and a
     * peak of 1234 give 2.
     */
    protected int level = 0;
    protected Event finishDozingEvent;
    protected List<Dozer> dozers = new ArrayList<>();
    protected boolean shouldBeLeveling;
    protected double levelingThreshold;
    protected DumpArea dumpArea;
    protected EpsilonComparator levelingEpsilonComparator = new EpsilonComparator(0.0001);
    protected boolean isMovementThroughWhileLevelingPossible;

    public LevelingVolumeExtension(Model model, double levelingVolume, Bunker<Material> bunker, boolean shouldBeLeveling, double levelingThreshold, boolean isMovementThroughWhileLevelingPossible,  DumpArea dumpArea) {
        this.model = model;
        engine = model.engine();

        this.bunker = bunker;
        this.shouldBeLeveling = shouldBeLeveling;
        this.levelingThreshold = levelingThreshold;

        this.dumpArea = dumpArea;

        this.isMovementThroughWhileLevelingPossible = isMovementThroughWhileLevelingPossible;
    }

    /**
     * Removes the dozer's rate from now on. When no dozers remain, the cycle plan is discarded and
     * level is recomputed from the dozed volume.
     */
    public void interruptDozing(Dozer dozer, double perfomace) {
        dozers.remove(dozer);
        currentCycleDozingVolume.addRate(engine.time(), -perfomace);
        recalculateFinishDozingEvent();
        if (dozers.isEmpty()) {
            currentCycleDozingVolume = new PiecewiseFunction();
            level = (int)Math.floor(totalDozedVolume.maxValue() / levelingThreshold);
        }
    }

    /**
     * The target is captured only while none is set, so repeated calls during a cycle keep the
     * first target.
     */
    public void setLevelingStarted() {
        levelingStarted = true;
        if (Double.isNaN(volumeForLeveling)) {
            volumeForLeveling = getLevelingVolume();
        }
    }

    public boolean isLevelingStarted() {
        return levelingStarted;
    }

    public void startDozing(Dozer dozer, double perfomace) {
        dozers.add(dozer);
        currentCycleDozingVolume.addRate(engine.time(), perfomace);
        recalculateFinishDozingEvent();
    }

    private void recalculateFinishDozingEvent() {
        if (finishDozingEvent != null) {
            // An event due at the current time is left to fire instead of being cancelled.
            if (Compare.equalTo(finishDozingEvent.time(), engine.time())) {
                return;
            } else {
                finishDozingEvent.cancel();
                finishDozingEvent = null;
            }
        }
        if (!dozers.isEmpty()) {
            if (isLevelingComplete()) {
                finishDozing();
            } else {
                // Time at which the planned cycle volume first reaches the target; an event is
                // scheduled only if that time is strictly later than now.
                double finishDozingTime = currentCycleDozingVolume.firstArgumentWithValueMoreEqualThan(volumeForLeveling, 0);
                if (Compare.moreThan(finishDozingTime, engine.time()))
                    finishDozingEvent = engine.scheduleAbsolute(finishDozingTime, () -> {
                        finishDozing();
                    });
            }
        }
    }

    private void finishDozing() {
        finishLeveling();
        currentCycleDozingVolume = new PiecewiseFunction();
        // Iterates over a copy so the dozer list can change during the callbacks.
        ArrayList<Dozer> freeDozers = new ArrayList<>(getDozers());
        freeDozers.forEach(dozer -> dozer.finishLeveling());
    }

    public void addDozedVolume(TimeInterval timeInterval, double volume) {
        // Spreads the volume as a rate over the interval, with volume and interval length passed
        // to Utils.zidz. Leveling ends once the outstanding volume is zero or below.
        totalDozedVolume = totalDozedVolume.addRate(timeInterval, Utils.zidz(volume, timeInterval.length()));
        level = (int)Math.floor(totalDozedVolume.maxValue() / levelingThreshold);
        if (Compare.lessEqualThan(getLevelingVolume(), 0))
            finishLeveling();
    }

    private void finishLeveling(){
        levelingStarted = false;
        volumeForLeveling = Double.NaN;
    }

    public PiecewiseFunction getTotalDozedVolume() {
        return totalDozedVolume;
    }

    public List<Dozer> getDozers() {
        return Collections.unmodifiableList(dozers);
    }

    public int getLevel() {
        return level;
    }

    public boolean shouldBeLeveling() {
        return shouldBeLeveling;
    }

    public double getLevelingThreshold() {
        return levelingThreshold;
    }

    public boolean isLevelingRequired() {
        // Because && binds tighter than ||, the full-leveling check qualifies only the dump-fill
        // condition. That condition holds when contents reach capacity × max relative stock minus
        // the largest truck capacity, for example 10000 × 0.9 − 200 = 8800.
        if (shouldBeLeveling() &&
            (Compare.moreEqualThan(getLevelingVolume(), levelingThreshold) ||
                    levelingStarted ||
                    levelingEpsilonComparator.moreEqualThan(dumpArea.getBunker().getContentsAmount(), dumpArea.getCapacity() * getMaxRelativeStock() - getMaxModelTruckCapacity())&&
                            !isFullLevelingCompleted()) )
            return true;
        return false;
    }

    public double getLevelingVolume() {
        return bunker.getContentsAmount() - getDozedVolume();
    }

    public boolean isLevelingComplete() {
        return levelingEpsilonComparator.lessEqualThan(getLevelingVolume(), 0);
    }

    public double getDozedVolume() {
        return totalDozedVolume.valueAt(engine.time());
    }

    public boolean isMovementThroughWhileLevelingPossible() {
        return isMovementThroughWhileLevelingPossible;
    }

    public boolean isNodeShouldBlocked() {
        if (shouldBeLeveling() &&
            !isMovementThroughWhileLevelingPossible() &&
            !dumpArea.bunker.isEmpty() &&
            !isFullLevelingCompleted())
            return true;
        return false;
    }

    /**
     * Compares against the initial capacity, whereas isLevelingRequired uses the current capacity.
     */
    public boolean isFullLevelingCompleted(){
        return levelingEpsilonComparator.moreEqualThan(totalDozedVolume.maxValue(), dumpArea.getInitialCapacity() * getMaxRelativeStock() - getMaxModelTruckCapacity()) ;
    }

    /**
     * Largest truck bunker capacity, computed once on first use and 0 when there are no trucks;
     * later fleet changes are not picked up.
     */
    private double maxModelTruckCapacity = Double.NaN;
    private double getMaxModelTruckCapacity(){
        if (Double.isNaN(maxModelTruckCapacity))
            maxModelTruckCapacity = model.getTrucks().stream().mapToDouble(t -> t.getBunker().getCapacity()).max().orElse(0d);
        return maxModelTruckCapacity;
    }

    private double getMaxRelativeStock(){
        return dumpArea.getMaxRelativeStockToAcceptTrucks();
    }
}
