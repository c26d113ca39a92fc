/*
 * Builds and commits a scheduling option where a single truck hauls from a cross-dock point to
 * ore-pass loading points. Its usable time is the truck's free time cut down to
 * loadersWorkingInterval. Applying it creates one haulage task with a drop-on-overflow policy,
 * gives the truck one slot per working interval and moves the estimated mass from the point to the
 * first destination. A loader-and-truck subclass reuses the destination rules and mass logic, and
 * overrides the loader check, availability and apply.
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
import com.quanotec.minetwin.underground.simulation.haulage.truck.Truck;
import com.quanotec.minetwin.underground.simulation.haulage.truck.TruckHaulageTask;
import com.quanotec.minetwin.underground.simulation.haulage.truck.TruckLoadingFeature;
import com.quanotec.minetwin.underground.simulation.haulage.truck.TruckUnloadingFeature;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

public class CrossDockPointHaulageByTruckAlternative extends HaulageAlternative {
    protected HaulageCrossDockPointPointer haulageCrossDockPointPointer;
    protected EquipmentPointer<Truck> truckPointer;
    /**
     * The default UNIVERSE means the three-argument constructor leaves the truck's free time
     * unrestricted.
     */
    protected IntervalSet loadersWorkingInterval = IntervalSet.UNIVERSE;

    public CrossDockPointHaulageByTruckAlternative(UndergroundSchedule schedule,
                                                   HaulageCrossDockPointPointer haulageCrossDockPointPointer,
                                                   EquipmentPointer<Truck> truckPointer) {
        super(schedule);
        this.haulageCrossDockPointPointer = haulageCrossDockPointPointer;
        this.truckPointer = truckPointer;
    }

    /**
     * This constructor limits the truck to times inside the given loader working intervals.
     */
    public CrossDockPointHaulageByTruckAlternative(UndergroundSchedule schedule,
                                                   HaulageCrossDockPointPointer haulageCrossDockPointPointer,
                                                   EquipmentPointer<Truck> truckPointer,
                                                   IntervalSet loadersWorkingInterval) {
        super(schedule);
        this.haulageCrossDockPointPointer = haulageCrossDockPointPointer;
        this.truckPointer = truckPointer;
        this.loadersWorkingInterval = loadersWorkingInterval;
    }

    /**
     * This always returns true here; the loader-and-truck subclass replaces it with a real count
     * of loaders at the point.
     */
    public boolean hasNoScheduledLoaders()
    {
        return true;
    }

    @Override
    public SchedulingStepResult apply() {
        Truck truck = truckPointer.equipment();
        // Создание задачи и включение в расписание
        TruckHaulageTask haulageTask = new TruckHaulageTask(schedule().getModel().getNextTaskId(),
                workingIntervalSet().min(),
                workingIntervalSet().max(),
                massToHaul(),
                truck,
                truck.getModel().isCheckAltDestsBeforeMovingToUnloading(),
                truck.getModel().isCheckAltDestsBeforeJoiningQueue(),
                truck.getModel().isCheckAltDestsBeforeUnloadingStarted(),
                haulageCrossDockPointPointer.crossDockPoint(),
                transportationDestinations());

        // DROP_TASK is the policy applied when the destination's capacity overflows.
        haulageTask.setCapacityOverflowPolicy(CapacityOverflowPolicy.DROP_TASK);

        List<ScheduleSlot> schedulingSlots = new ArrayList<>();

        // Each working interval becomes one truck slot, inserted into the truck's sequence at its
        // begin time.
        for (Interval interval: workingIntervalSet()) {
            // Создание слота и включение в расписание
            GraphAgentScheduleSlot<?> trucksSchedulingSlot = schedule().getSchedulingSlotsFactory().createGraphAgentScheduleSlot(haulageTask, interval);
            schedule().equipmentSequence(truck).insert(trucksSchedulingSlot.beginTime(), trucksSchedulingSlot);

            schedulingSlots.add(trucksSchedulingSlot);
        }

        haulageTask.setScheduled(true);
        schedule().addTask(haulageTask);
        // The estimated mass moves from the cross-dock point to the first destination only, so the
        // schedule's totals stay balanced.
        schedule().addScheduledMass(transportationSources().getFirst(), -estimatedHaulageMass());
        schedule().addScheduledMass(transportationDestinations().getFirst(), estimatedHaulageMass());

        return new SchedulingStepResult(schedulingSlots, List.of(haulageTask));
    }

    @Override
    public IntervalSet calculateAvailableIntervalSet() {
        // For example, a truck free over [0,8) ∪ [10,20) and loaders working over [5,15) give
        // [5,8) ∪ [10,15).
        return truckPointer.availableIntervalSet().intersection(loadersWorkingInterval);
    }

    @Override
    public List<Equipment> equipments() {
        return List.of(truckPointer.equipment());
    }

    @Override
    public List<Equipment> haulageEquipment() {
        return List.of(truckPointer.equipment());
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
        // The pattern match both filters for ore-pass loading points and binds the cast variable.
        // If the cross-dock point allows no ore types, anyMatch is false and every destination is
        // rejected.
        if (destination instanceof OrePassLoadingPoint orePassLoadingPoint &&
                !isDestinationOverflown(destination) &&
                schedule().isQualitySuitable(haulageCrossDockPointPointer.crossDockPoint(), destination) &&
                haulageCrossDockPointPointer.crossDockPoint().getAllowedOreTypes().stream().anyMatch(oreType -> orePassLoadingPoint.getOrePass().getAllowedOreTypes().contains(oreType)) &&
                schedule().getModel().matchMineAreas(destination, haulageCrossDockPointPointer.crossDockPoint())
            ) {
            return true;
        }

        return false;
    }

    @Override
    protected double estimatedHaulageCycleDurationInternal() {
        // The percentile is read once so that the loading and unloading estimates use the same
        // value.
        double percentile = schedule().schedulingPolicy().getPercentile();
        Truck truck = truckPointer.equipment();
        RoadGraphPath path = schedule().getPath(transportationSources().getFirst().getOutboundPosition(), transportationDestinations().getFirst().getInboundPosition(), truck);

        // A cycle is the truck's own loading time at the cross-dock point, plus its unloading
        // time, plus the round trip on the planned path; there is no scoop count as in the loader
        // variant.
        return truck.getFeature(TruckLoadingFeature.class).getEstimatedLoadingDuration(transportationSources().getFirst(), percentile)
                + truck.getFeature(TruckUnloadingFeature.class).getEstimatedUnloadingDuration(percentile)
                + schedule().getEstimatedBidirectionalTravelTime(path, truck.getFeature(TransporterEquipmentFeature.class));
    }

    @Override
    protected double haulageRunMass() {
        // The mass of one run is the summed estimated minimum truck load for the material sample.
        return truckPointer.equipment().getFeature(TruckLoadingFeature.class).getEstimatedMinLoadingMaterial(materialSample()).getSum();
    }

    @Override
    protected double massToHaul() {
        // The total to haul comes from the cross-dock pointer.
        return haulageCrossDockPointPointer.massToHaul();
    }


    @Override
    public String toString() {
        // The equipment list holds only the truck, so the "by" part names a single machine.
        return "#" + id() +
                ": Haul " + estimatedWorkVolume() + " tons" +
                " from " + haulageCrossDockPointPointer.crossDockPoint().getName() +
                " to [" + transportationDestinations().stream().map(d -> d.getName()).collect(Collectors.joining(", ")) + "]" +
                " by " + equipments().stream().map(Equipment::getName).collect(Collectors.joining(" and ")) +
                "  over period of " + workingIntervalSet().toString();
    }
}
