/*
 * Base of a candidate change to a schedule: a subclass supplies the assignment update result, and
 * its slots to remove and slots to add drive both apply and the comparison metrics. apply changes
 * the shared Schedule in a fixed order. It reverses the material flows of old haulage slots and
 * books the flows of new ones, then swaps the slots. Last, it records the equipment assignment and
 * refreshes the cache for the equipment and route. The metric methods read the same two slot lists
 * without changing anything, so a strategy can rank alternatives before applying one; each
 * "initial" value comes from the slots to remove and the plain value from the slots to add.
 */
package com.quanotec.minetwin.openpit.scheduling.base;

import com.quanotec.core.intervals.IntervalSet;
import com.quanotec.minetwin.core.MiningType;
import com.quanotec.minetwin.openpit.scheduling.equipment.Equipment;
import com.quanotec.minetwin.openpit.scheduling.network.Route;
import com.quanotec.minetwin.openpit.scheduling.slots.HaulageSlot;
import com.quanotec.minetwin.openpit.scheduling.slots.LoadingSlot;
import com.quanotec.minetwin.openpit.scheduling.slots.SchedulingSlot;

import java.util.List;

public abstract class Alternative {

    protected Schedule schedule;
    protected int id;

    public Alternative(int id, Schedule schedule) {
        this.id = id;
        this.schedule = schedule;
    }

    public int id() {
        return id;
    }

    public Schedule schedule() {
        return schedule;
    }

    /**
     * Flow updates run before removeSlot and addSlot because they read each slot's source,
     * destination and material. slotsToRemove and slotsToAdd are fetched through
     * assignmentUpdateResult on every call, so that result must stay the same for the whole of
     * apply.
     */
    public void apply() {

        //Update location statuses by removing flows if haulage was previously assigned at any locations
        slotsToRemove()
                .stream()
                .filter(HaulageSlot.class::isInstance)
                .map(HaulageSlot.class::cast)
                .forEach(hs -> {
                    // Undoing an old haulage slot gives its material back to the source (positive)
                    // and takes it back from the destination (negated), the mirror of the booking
                    // below.
                    schedule.addLocationFlowProfile(hs.source(), hs.haulageMaterial(), hs);
                    schedule.addLocationFlowProfile(hs.destination(), hs.haulageMaterial().getMultiplied(-1), hs);
                });

        //Update location statuses by adding flows if haulage now gets assigned to them
        slotsToAdd()
                .stream()
                .filter(HaulageSlot.class::isInstance)
                .map(HaulageSlot.class::cast)
                .forEach(hs -> {
                    // A new haulage slot draws its material out of the source (multiplied by -1)
                    // and delivers it to the destination.
                    schedule.addLocationFlowProfile(hs.source(), hs.haulageMaterial().getMultiplied(-1), hs);
                    schedule.addLocationFlowProfile(hs.destination(), hs.haulageMaterial(), hs);
                });

        slotsToRemove().forEach(schedule::removeSlot);

        slotsToAdd().forEach(schedule::addSlot);

        // Equipment assignment and the cache refresh come last, once the slot set reflects this
        // alternative.
        schedule.assignEquipment(this);

        //update intervalSet cache for unassigned equipment on both route and schedule
        schedule.updateCache(equipment(), route());
    }

    /**
     * Subclasses compute the slots this alternative would remove and add; every slot list and
     * metric below derives from this result.
     */
    public abstract Schedule.AssignmentUpdateResult assignmentUpdateResult();

    public List<SchedulingSlot> slotsToRemove() {
        return assignmentUpdateResult().slotsToRemove();
    }

    public List<SchedulingSlot> slotsToAdd() {
        return assignmentUpdateResult().slotsToAdd();
    }

    public abstract int topoIndex();

    public abstract boolean oreGettingMined();

    public abstract MiningType miningType();

    public abstract boolean isEffective();

    public abstract double differenceToTargetValue();

    public abstract double initialDifferenceToTargetValue();

    public abstract boolean targetValueReached();

    /**
     * Averages loadingTimeFraction over the loading slots among those to remove, giving 0 when
     * there are none; e.g. fractions 0.4 and 0.6 give 0.5.
     */
    public double loadersInitialAverageTimeFraction() {
        return slotsToRemove()
                .stream()
                .filter(LoadingSlot.class::isInstance)
                .map(LoadingSlot.class::cast)
                .mapToDouble(s -> s.loadingTimeFraction())
                .average()
                .orElse(0);
    }

    public double loadersTimeFraction() {
        return slotsToAdd()
                .stream()
                .filter(LoadingSlot.class::isInstance)
                .map(LoadingSlot.class::cast)
                .mapToDouble(s -> s.loadingTimeFraction())
                .average()
                .orElse(0);
    }

    /**
     * Positive when the added loading slots keep loaders busier on average than the removed ones;
     * since each side falls back to 0, an alternative that only adds slots yields the new average
     * itself.
     */
    public double loadersTimeFractionDelta() {
        return loadersTimeFraction() - loadersInitialAverageTimeFraction();
    }

    /**
     * Sums haulageRate over the haulage slots being removed, 0 if there are none, as the baseline
     * for haulageRateDelta.
     */
    public double initialHaulageRate() {
        return slotsToRemove()
                .stream()
                .filter(HaulageSlot.class::isInstance)
                .map(HaulageSlot.class::cast)
                .mapToDouble(s -> s.haulageRate())
                .sum();
    }

    public double haulageRate() {
        return slotsToAdd()
                .stream()
                .filter(HaulageSlot.class::isInstance)
                .map(HaulageSlot.class::cast)
                .mapToDouble(s -> s.haulageRate())
                .sum();
    }

    public double initialHaulageMass() {
        return slotsToRemove()
                .stream()
                .filter(HaulageSlot.class::isInstance)
                .map(HaulageSlot.class::cast)
                .mapToDouble(s -> s.haulageMass())
                .sum();
    }

    public double haulageMass() {
        return slotsToAdd()
                .stream()
                .filter(HaulageSlot.class::isInstance)
                .map(HaulageSlot.class::cast)
                .mapToDouble(s -> s.haulageMass())
                .sum();
    }

    /**
     * New rate minus old rate: e.g. removing one slot at 120 and adding two at 80 each gives 160 −
     * 120 = 40.
     */
    public double haulageRateDelta() {
        return haulageRate() - initialHaulageRate();
    }

    public double haulageMassDelta() {
        return haulageMass() - initialHaulageMass();
    }

    /**
     * Computed inline from the same haulageMass sums as haulageMassDelta: added slots minus
     * removed slots.
     */
    public double haulageVolumeDelta() {
        double haulageMass = slotsToAdd()
                .stream()
                .filter(HaulageSlot.class::isInstance)
                .map(HaulageSlot.class::cast)
                .mapToDouble(s -> s.haulageMass())
                .sum();
        double initHaulageMass = slotsToRemove()
                .stream()
                .filter(HaulageSlot.class::isInstance)
                .map(HaulageSlot.class::cast)
                .mapToDouble(s -> s.haulageMass())
                .sum();
        return haulageMass - initHaulageMass;
    }

    public abstract IntervalSet intervalSet();

    public abstract Equipment equipment();

    public abstract boolean assignment();

    public abstract Route route();
}
