/*
 * Describes hauling material out of a cross-dock point with a single loader to ore pass loading
 * points. It is valid only while no loader is already scheduled at that point, and it is available
 * whenever the loader is free. Applying it creates a cross-docking LoaderHaulageTask and books the
 * loader's slots. It also raises the point's scheduled loader count and moves the estimated
 * haulage mass from the point to the first destination in the schedule's mass totals. Cycle
 * duration, run mass and mass to haul are supplied through the protected overrides.
 */
package com.quanotec.minetwin.underground.simulation.newscheduling;

import com.quanotec.core.intervals.Interval;
import com.quanotec.core.intervals.IntervalSet;
import com.quanotec.minetwin.core.CapacityOverflowPolicy;
import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.minetwin.core.equipment.TransporterEquipmentFeature;
import com.quanotec.minetwin.core.graph.RoadGraphPath;
import com.quanotec.minetwin.core.graph.TransportationDestination;
import com.quanotec.minetwin.core.graph.TransportationSource;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.core.scheduling.EquipmentPointer;
import com.quanotec.minetwin.core.scheduling.SchedulingStepResult;
import com.quanotec.minetwin.core.slots.stats.GraphAgentScheduleSlot;
import com.quanotec.minetwin.core.slots.stats.ScheduleSlot;
import com.quanotec.minetwin.underground.simulation.Model;
import com.quanotec.minetwin.underground.simulation.OrePassLoadingPoint;
import com.quanotec.minetwin.underground.simulation.haulage.loader.Loader;
import com.quanotec.minetwin.underground.simulation.haulage.loader.LoaderHaulageTask;
import com.quanotec.minetwin.underground.simulation.haulage.loader.LoaderLoadingFeature;
import com.quanotec.minetwin.underground.simulation.haulage.loader.LoaderUnloadingFeature;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

public class CrossDockPointHaulageByLoaderAlternative extends HaulageAlternative {
    protected HaulageCrossDockPointPointer haulageCrossDockPointPointer;
    protected EquipmentPointer<Loader> loaderPointer;

    public CrossDockPointHaulageByLoaderAlternative(UndergroundSchedule schedule, HaulageCrossDockPointPointer haulageCrossDockPointPointer, EquipmentPointer<Loader> loaderPointer) {
        super(schedule);
        this.haulageCrossDockPointPointer = haulageCrossDockPointPointer;
        this.loaderPointer = loaderPointer;
    }

    public boolean hasNoScheduledLoaders() {
        // Counts the loaders the schedule has already assigned to this cross-dock point; any
        // nonzero count rules this alternative out.
        if (schedule().getScheduledLoadersCount(haulageCrossDockPointPointer.crossDockPoint()) == 0) {
            return true;
        }
        return false;
    }

    @Override
    public boolean calculateIsValid() {
        // Both the free-point check and the superclass checks must pass, and the point check runs
        // first.
        if (hasNoScheduledLoaders() && super.calculateIsValid()) {
            return true;
        }
        return false;
    }

    @Override
    public IntervalSet calculateAvailableIntervalSet() {
        // Only the loader's free time matters; the cross-dock point adds no limit on availability.
        return loaderPointer.availableIntervalSet();
    }

    @Override
    public SchedulingStepResult apply() {
        // The task spans from the start of the working set to the end of the scheduling interval,
        // uses the cross-docking policy, and is set to drop the task on capacity overflow.
        LoaderHaulageTask haulageTask = new LoaderHaulageTask(
                schedule().getModel().getNextTaskId(),
                workingIntervalSet().min(),
                schedule().getSchedulingTimeInterval().max(),
                Double.MAX_VALUE,
                loaderPointer.equipment(),
                schedule().getModel().getCrossDockingPolicy(),
                LoaderHaulageTask.HaulagePolicy.CROSS_DOCKING,
                CapacityOverflowPolicy.DROP_TASK,
                haulageCrossDockPointPointer.crossDockPoint(),
                transportationDestinations()
        );

        List<ScheduleSlot> scheduleSlots = new ArrayList<>();
        for (Interval interval : workingIntervalSet()) {
            GraphAgentScheduleSlot<?> loaderSchedulingSlot = schedule().getSchedulingSlotsFactory().createGraphAgentScheduleSlot(haulageTask, interval);
            schedule().equipmentSequence(loaderPointer.equipment())
                    .insert(loaderSchedulingSlot.beginTime(), loaderSchedulingSlot);
            scheduleSlots.add(loaderSchedulingSlot);
        }

        haulageTask.setScheduled(true);
        schedule().addTask(haulageTask);

        // Raising the count makes hasNoScheduledLoaders false, so later alternatives for this
        // point fail calculateIsValid while the count stays above zero.
        schedule().incrementScheduledLoadersCount(haulageCrossDockPointPointer.crossDockPoint());
        // Mass moves from the point to the first destination only; getFirst throws
        // NoSuchElementException if either list is empty.
        schedule().addScheduledMass(transportationSources().getFirst(), -estimatedHaulageMass());
        schedule().addScheduledMass(transportationDestinations().getFirst(), estimatedHaulageMass());
        return new SchedulingStepResult(scheduleSlots, List.of(haulageTask));
    }


    @Override
    public List<Equipment> equipments() {
        return List.of(loaderPointer.equipment());
    }

    @Override
    public List<Equipment> haulageEquipment() {
        return List.of(loaderPointer.equipment());
    }

    @Override
    public List<MiningFront> miningFronts() {
        return Collections.emptyList();
    }

    @Override
    public List<TransportationSource> transportationSources() {
        return List.of(haulageCrossDockPointPointer.crossDockPoint());
    }

    @Override
    protected boolean canUseDestinationInternal(TransportationDestination destination) {
        // Only ore pass loading points qualify. Such a point is usable when it is not overflown
        // and its quality suits the cross-dock point. It must also share at least one allowed ore
        // type with the ore pass (the point allows A and B, the pass allows B: match) and lie in a
        // matching mine area.
        if (destination instanceof OrePassLoadingPoint orePassLoadingPoint) {
            if (!isDestinationOverflown(destination) &&
                    schedule().isQualitySuitable(haulageCrossDockPointPointer.crossDockPoint(), destination)
                    && haulageCrossDockPointPointer.crossDockPoint().getAllowedOreTypes().stream().anyMatch(oreType -> orePassLoadingPoint.getOrePass()
                    .getAllowedOreTypes()
                    .contains(oreType))
                    && schedule().getModel().matchMineAreas(destination, haulageCrossDockPointPointer.crossDockPoint())
            ) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected double estimatedHaulageCycleDurationInternal() {
        // One cycle is loading at the source, plus unloading, plus the round trip between the
        // point's outbound position and the first destination's inbound position, all at the
        // policy percentile.
        double percentile = schedule().schedulingPolicy().getPercentile();
        Loader loader = loaderPointer.equipment();
        RoadGraphPath path = schedule().getPath(transportationSources().getFirst().getOutboundPosition(),
                transportationDestinations().getFirst().getInboundPosition(), loader);
        return loader.getFeature(LoaderLoadingFeature.class)
                .getEstimatedLoadingDuration(transportationSources().getFirst(), percentile) +
                loader.getFeature(LoaderUnloadingFeature.class)
                        .getEstimatedUnloadingDuration(percentile) +
                loaderPointer.schedule().getEstimatedBidirectionalTravelTime(path, loader.getFeature(TransporterEquipmentFeature.class));
    }

    @Override
    protected double haulageRunMass() {
        // A run carries the sum of the loader's estimated minimum loading material for the
        // material sample.
        return loaderPointer.equipment()
                .getFeature(LoaderLoadingFeature.class)
                .getEstimatedMinLoadingMaterial(materialSample()).getSum();
    }

    @Override
    protected double massToHaul() {
        // The mass still to haul comes from the cross-dock point pointer.
        return haulageCrossDockPointPointer.massToHaul();
    }

    @Override
    public String toString() {
        return "#" + id() + ": Haul " + estimatedWorkVolume() + " tons from " + haulageCrossDockPointPointer.crossDockPoint().getName() +
                " to [" + transportationDestinations().stream().map(d -> d.getName()).collect(Collectors.joining(", ")) + "] by " +
                equipments().stream().map(Equipment::getName).collect(Collectors.joining(" and ")) +
                "  over period of " + workingIntervalSet().toString();
    }
}
