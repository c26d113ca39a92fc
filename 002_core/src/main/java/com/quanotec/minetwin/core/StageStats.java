/*
 * Records material arriving at each stage of type S over time and answers mass, volume,
 * work-in-progress and lead-time queries. addVolume writes each arrival twice: as a step change in
 * the stage's FlowProfile, and as a running total in a per-stage (time, cumulative sum) list. It
 * then invalidates three single-key caches. Cumulative mass is read from the profile at a given
 * time. Lead time matches the mass that has reached the next stage against the time the previous
 * stage's running total first exceeded it. The cache-backed methods are synchronized on the
 * instance, and each cache is cleared whenever its key time or value changes.
 */
package com.quanotec.minetwin.core;

import com.quanotec.core.intervals.Interval;
import com.quanotec.core.piecewise.PiecewiseFunction;
import com.quanotec.discreterate.flowstatistic.FlowProfile;
import com.quanotec.utils.Compare;
import com.quanotec.utils.Pair;
import com.quanotec.utils.Utils;
import com.quanotec.utils.container.Accumulator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

public class StageStats<S extends Enum<S>> {

    /**
     * Time step between the samples taken by getAverageMassLeadTime.
     */
    protected double granularity;

    /**
     * Called once per stage on first use; this default yields an empty profile, and the second
     * constructor replaces it.
     */
    protected Function<S, FlowProfile<Material>> flowProfileExtractor = (s) -> new FlowProfile<>();

    protected Map<S, FlowProfile<Material>> massFlowProfile = new ConcurrentHashMap<>();

    /**
     * For each stage, an ascending list of (time, running total of added sums). The binary search
     * in getLastTimeVolumeLessEqualThan relies on the totals being sorted, which holds while the
     * added sums are non-negative.
     */
    protected Map<S, List<Pair<Double, Double>>> totalVolumesByStages = new ConcurrentHashMap<>();

    /**
     * NaN never equals any double, so after a reset the next lookup always rebuilds the cache.
     */
    protected double lastMassFlowProfileCacheTime = Double.NaN;

    protected Map<S, Accumulator<Material>> lastMassFlowProfileCache = new HashMap<>();

    protected double lastTimeVolumeLessEqualThanCacheValue = Double.NaN;

    protected Map<S, Double> lastTimeVolumeLessEqualThanCache = new HashMap<>();

    protected double cumulativeMassCacheTime = Double.NaN;

    /**
     * Keyed by stage and material type; a null type means all types together.
     */
    protected Map<Pair<S, Material.Type>, Double> cumulativeMassCache = new HashMap<>();

    public StageStats(double granularity) {
        this.granularity = granularity;
    }

    public StageStats(Function<S, FlowProfile<Material>> flowProfileExtractor, double granularity) {
        this.flowProfileExtractor = flowProfileExtractor;
        this.granularity = granularity;
    }

    /**
     * If the last entry has the same time within Compare tolerance, its total grows in place;
     * otherwise a new entry carries the previous total plus this sum. Example: (0,5),(2,8) plus 3
     * at time 2 becomes (0,5),(2,11); then 1 at time 4 appends (4,12).
     */
    public void addVolume(S stage, double time, Accumulator<Material> material) {
        getMassFlowProfile(stage).addStepChange(time, material);
        List<Pair<Double, Double>> list = totalVolumesByStages.computeIfAbsent(stage, x -> new ArrayList<>());
        if (!list.isEmpty() && Compare.equalTo(list.getLast().first(), time)) {
            list.set(list.size() - 1, Pair.of(time, list.getLast().second() + material.getSum()));
        } else {
            list.add(Pair.of(time, material.getSum() + (list.isEmpty() ? 0 : list.getLast().second())));
        }
        // Resetting the cache keys to NaN under the same lock the cached readers use makes their
        // next calls recompute.
        synchronized (this) {
            lastMassFlowProfileCacheTime = Double.NaN;
            lastTimeVolumeLessEqualThanCacheValue = Double.NaN;
            cumulativeMassCacheTime = Double.NaN;
        }
    }

    /**
     * The difference of the two stages' profile integrals over the interval, divided by the
     * interval length through Utils.zidz.
     */
    public double getAverageMassWIP(S prevStage, S nextStage, double beginTime, double endTime) {
        return Utils.zidz(massIntegral(prevStage, beginTime, endTime) - massIntegral(nextStage, beginTime, endTime),
                endTime - beginTime);
    }

    /**
     * Samples at beginTime, beginTime + granularity and so on up to endTime inclusive; for
     * example, 0 to 10 with step 2.5 gives five samples.
     */
    public double getAverageMassLeadTime(S prevStage, S nextStage, double beginTime, double endTime) {
        double sum = 0;
        double count = 0;
        for (double time = beginTime; time <= endTime; time += granularity) {
            sum += getMassLeadTime(prevStage, nextStage, time);
            count++;
        }
        return Utils.zidz(sum, count);
    }

    public double getMassBetween(S stage, double beginTime, double endTime) {
        return getMassAccumulator(stage, beginTime, endTime).getSum();
    }

    public double getVolumeBetween(S stage, double beginTime, double endTime) {
        return Material.getVolume(getMassAccumulator(stage, beginTime, endTime));
    }

    /**
     * Volume of the mass recorded between the two times, divided by the model's average
     * fragmentation rate for that mass.
     */
    public double getOriginalVolumeBetween(Model model, S stage, double beginTime, double endTime) {
        Accumulator<Material> massAccumulator = getMassAccumulator(stage, beginTime, endTime);
        return Utils.zidz(Material.getVolume(getMassAccumulator(stage, beginTime, endTime)),
                model.getAverageFragmentationRate(massAccumulator));
    }

    public double getCumulativeMass(S stage, double time) {
        return getCumulativeMass(null, stage, time);
    }

    public double getMassBetween(S stage, Material.Type materialType, double beginTime, double endTime) {
        return getCumulativeMass(materialType, stage, endTime) -
                getCumulativeMass(materialType, stage, beginTime);
    }

    public double getMassWIP(S prevStage, S nextStage, double time) {
        return getCumulativeMass(prevStage, time) - getCumulativeMass(nextStage, time);
    }

    public double getMassWIP(Material.Type materialType, S prevStage, S nextStage, double time) {
        return getCumulativeMass(materialType, prevStage, time) - getCumulativeMass(materialType, nextStage, time);
    }

    /**
     * Finds the earliest recorded time at which the previous stage's running total exceeded the
     * next stage's cumulative mass, then clamps it to time. Example: totals (0,5),(2,8),(4,12) and
     * next-stage mass 8 at time 6 give time 4 and a lead time of 2. With no such entry the search
     * yields infinity, min picks time, and the lead time is 0.
     */
    public double getMassLeadTime(S prevStage, S nextStage, double time) {
        double nextStageMass = getCumulativeMass(nextStage, time);
        double prevStageTime = Math.min(time, getLastTimeVolumeLessEqualThan(prevStage, nextStageMass));
        return time - prevStageTime;
    }

    public double firstArgumentWithValueMoreEqualThan(S stage, double moreEqualThanValue) {
        return getMassFlowProfile(stage).firstArgumentWithValueMoreEqualThan(moreEqualThanValue, 0);
    }

    /**
     * Per-material difference: the profile value at endTime plus the value at beginTime multiplied
     * by -1.
     */
    protected Accumulator<Material> getMassAccumulator(S stage, double beginTime, double endTime) {
        return getMassFlowProfile(stage).valueAt(endTime)
                .getSum(getMassFlowProfile(stage).valueAt(beginTime).getMultiplied(-1));
    }

    public double massIntegral(S stage, double beginTime, double endTime) {
        return getMassFlowProfile(stage).summaryIntegral(new Interval(beginTime, endTime));
    }

    public PiecewiseFunction getSummaryFunction(S stage) {
        return getMassFlowProfile(stage).getSummaryFunction();
    }

    public FlowProfile<Material> getMassFlowProfile(S stage) {
        // ConcurrentHashMap.computeIfAbsent creates each stage's profile at most once per key.
        return massFlowProfile.computeIfAbsent(stage, s -> flowProfileExtractor.apply(stage));
    }

    /**
     * Any call with a different time drops every cached entry, so alternating between times
     * recomputes on every call. Sums the per-material amounts of the profile value at that time,
     * keeping only the given type unless it is null.
     */
    public synchronized double getCumulativeMass(Material.Type materialType, S stage, double time) {
        if (cumulativeMassCacheTime != time) {
            cumulativeMassCacheTime = time;
            cumulativeMassCache.clear();
        }
        return cumulativeMassCache.computeIfAbsent(Pair.of(stage, materialType), s ->
                        getMassFlowProfile(stage, time).getPairs()
                                .stream()
                                .filter(m -> materialType == null || materialType == m.first.getType())
                                .mapToDouble(m -> m.second)
                                .sum())
                .doubleValue();
    }

    private synchronized double getLastTimeVolumeLessEqualThan(S stage, double value) {
        if (lastTimeVolumeLessEqualThanCacheValue != value) {
            lastTimeVolumeLessEqualThanCacheValue = value;
            lastTimeVolumeLessEqualThanCache.clear();
        }
        return lastTimeVolumeLessEqualThanCache.computeIfAbsent(stage, s -> {
            List<Pair<Double, Double>> list = totalVolumesByStages.getOrDefault(s, List.of());
            // search by cumulative volume, then skip entries equal to the value
            int index = Collections.binarySearch(totalVolumesByStages.getOrDefault(s, List.of()), Pair.of(0, value), Comparator.comparingDouble(Pair::second));
            // Converts a negative insertion point into the index of the first larger total.
            if (index < 0) index = -index - 1;
            while (index < list.size() && Compare.equalTo(list.get(index).second(), value)) index += 1;
            // Infinity when the list is empty or no total exceeds the value.
            return index == list.size() ? Double.POSITIVE_INFINITY : list.get(index).first();
        }).doubleValue();
    }

    /**
     * Single-time cache of profile values, shared by all stages for the current time.
     */
    private synchronized Accumulator<Material> getMassFlowProfile(S stage, double time) {
        if (lastMassFlowProfileCacheTime != time) {
            lastMassFlowProfileCacheTime = time;
            lastMassFlowProfileCache.clear();
        }
        return lastMassFlowProfileCache.computeIfAbsent(stage, s -> getMassFlowProfile(stage).valueAt(time));
    }
}
