/*
 * Bundles the settings of a target scheduling policy: the inherited percentile, a count of
 * alternative haulage destinations, a scheduling mode, and lists of sorting and filtering records.
 * The constructor copies the caller's record lists into lists this policy owns. The getters hand
 * those internal lists back directly, so changes made through a getter alter the policy itself.
 */
package com.quanotec.minetwin.core.scheduling.policy;

import com.quanotec.minetwin.core.scheduling.HaulageFilteringRecord;
import com.quanotec.minetwin.core.scheduling.HaulageSchedulingMode;
import com.quanotec.minetwin.core.scheduling.HaulageSortingRecord;

import java.util.ArrayList;
import java.util.List;

public class TargetSchedulingPolicy extends SchedulingPolicy {

    protected int alternativeHaulageDestinationsCount;
    protected HaulageSchedulingMode haulageSchedulingMode;
    /**
     * Both lists start empty so the constructor can append the caller's records to them.
     */
    protected List<HaulageSortingRecord> haulageSortingRecords = new ArrayList<>();
    protected List<HaulageFilteringRecord> haulageFilteringRecords = new ArrayList<>();


    public TargetSchedulingPolicy(double percentile,
                                  int alternativeHaulageDestinationsCount,
                                  HaulageSchedulingMode haulageSchedulingMode,
                                  List<HaulageSortingRecord> haulageSortingRecords,
                                  List<HaulageFilteringRecord> haulageFilteringRecords) {
        super(percentile);
        this.alternativeHaulageDestinationsCount = alternativeHaulageDestinationsCount;
        this.haulageSchedulingMode = haulageSchedulingMode;
        // Copying element by element means the caller adding to or removing from its own list
        // later does not affect this policy; a null list argument throws a NullPointerException
        // here.
        haulageSortingRecords.forEach(d -> this.haulageSortingRecords.add(d));
        haulageFilteringRecords.forEach(d -> this.haulageFilteringRecords.add(d));
    }

    public int getAlternativeHaulageDestinationsCount() {
        return alternativeHaulageDestinationsCount;
    }

    public HaulageSchedulingMode getHaulageSchedulingMode() {
        return haulageSchedulingMode;
    }

    public List<HaulageSortingRecord> getHaulageSortingRecords() {
        return haulageSortingRecords;
    }

    public List<HaulageFilteringRecord> getHaulageFilteringRecords() {
        return haulageFilteringRecords;
    }

}
