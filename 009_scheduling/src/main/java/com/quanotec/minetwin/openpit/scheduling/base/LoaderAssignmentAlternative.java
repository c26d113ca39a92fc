/*
 * Candidate that adds one loader to a location over an interval. Its slot changes come from
 * Schedule.calculateSlotsForAssignment, using the loaders already at the location plus this one
 * and the trucks on the location's outgoing route. That result is computed once and cached, so
 * apply and the metric methods in Alternative see the same lists. The remaining overrides read
 * schedule state at the location for ranking; the target-value methods are fixed at 0 and false.
 */
package com.quanotec.minetwin.openpit.scheduling.base;

import com.quanotec.core.combinatorics.Combinatorics;
import com.quanotec.core.intervals.Interval;
import com.quanotec.core.intervals.IntervalSet;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.MiningType;
import com.quanotec.minetwin.openpit.scheduling.equipment.Equipment;
import com.quanotec.minetwin.openpit.scheduling.equipment.Loader;
import com.quanotec.minetwin.openpit.scheduling.equipment.Truck;
import com.quanotec.minetwin.openpit.scheduling.network.Location;
import com.quanotec.minetwin.openpit.scheduling.network.Route;
import com.quanotec.utils.container.Accumulator;

import java.util.List;

public class LoaderAssignmentAlternative extends Alternative {

    private Interval interval;
    private Loader loader;
    private Location location;
    private Schedule.AssignmentUpdateResult assignmentUpdateResult;

    public LoaderAssignmentAlternative(int id, Schedule schedule, Loader loader, Location location, Interval interval) {
        super(id, schedule);
        this.interval = interval;
        this.loader = loader;
        this.location = location;
    }

    public Loader loader() {
        return loader;
    }

    public Location location() {
        return location;
    }

    /**
     * Takes the first schedule route whose source is this location by identity; Optional.get
     * throws NoSuchElementException if there is none.
     */
    @Override
    public Route route() {
        return schedule
                .routes()
                .stream()
                .filter(r -> r.source() == location)
                .findFirst()
                .get();
    }

    public double setupTime() {
        return loader.setupDuration(location);
    }

    @Override
    public Schedule.AssignmentUpdateResult assignmentUpdateResult() {
        // Cached on the first call, so schedule changes made afterwards are not reflected in this
        // alternative.
        if (assignmentUpdateResult == null) {
            // Combinatorics.union adds this loader to those already assigned at the location.
            List<Loader> assignedLoaders = Combinatorics.union(
                    schedule.assignedLoaders(location),
                    List.of(loader)
            );
            var route = route();
            List<Truck> assignedTrucks = schedule.assignedTrucks(route);

            assignmentUpdateResult = schedule.calculateSlotsForAssignment(
                    route,
                    interval,
                    assignedLoaders,
                    assignedTrucks
            );
        }

        return assignmentUpdateResult;
    }

    @Override
    public String toString() {
        return "Assign " + loader + " to work at " + location + " during " + interval;
    }

    @Override
    public IntervalSet intervalSet() {
        return new IntervalSet(slotsToAdd());
    }

    @Override
    public int topoIndex() {
        return schedule.topoIndex(location);
    }

    @Override
    public boolean oreGettingMined() {
        return route().oreGettingMined();
    }

    @Override
    public MiningType miningType() {
        // Reads the material flowing at the location at the start of the interval and takes the
        // mining type from the ore type of its first element.
        Accumulator<Material> material = schedule.flowProfile(location).valueAt(interval.min());
        return material.getElements().getFirst().getOreType().getMiningType();
    }

    @Override
    public boolean isEffective() {
        // Effective when the location's summary flow is above zero for a non-zero length somewhere
        // inside the interval.
        IntervalSet moreThanZeroIntervals = schedule.flowProfile(location)
                .getSummaryFunction()
                .intervalsWithValueMoreThan(interval, 0);
        return !moreThanZeroIntervals.isZeroLength();
    }

    @Override
    public Equipment equipment() {
        return loader;
    }

    @Override
    public boolean assignment() {
        // True when any external constraint asks for this very loader at this very location, both
        // compared by reference.
        return schedule.assignmentConstraints()
                .stream()
                .filter(constraint -> constraint.getEquipment() == equipment())
                .filter(constraint -> constraint.getLocation() == location)
                .anyMatch(x -> true);
    }

    @Override
    public double differenceToTargetValue() {
        return 0;
    }

    @Override
    public double initialDifferenceToTargetValue() {
        return 0;
    }

    @Override
    public boolean targetValueReached() {
        return false;
    }
}
