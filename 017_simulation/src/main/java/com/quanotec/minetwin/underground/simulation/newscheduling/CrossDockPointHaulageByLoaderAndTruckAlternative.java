/*
 * Builds and commits one scheduling option where a loader works at a cross-dock point and a truck
 * hauls the material from there to ore-pass loading points. It extends the truck-only cross-dock
 * alternative and adds the loader as a second piece of equipment. The option is valid only while
 * the schedule shows no loaders at that cross-dock point. Its usable time is the overlap of the
 * loader's and the truck's free time. Applying it creates a load-out task and a truck haulage
 * task, gives each machine one slot per working interval, links the two tasks, books the loader at
 * the point and moves the estimated mass from the point to the first destination.
 */
package com.quanotec.minetwin.underground.simulation.newscheduling;

import com.quanotec.core.intervals.Interval;
import com.quanotec.core.intervals.IntervalSet;
import com.quanotec.minetwin.core.MineArea;
import com.quanotec.minetwin.core.MineAreasClosureOwner;
import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.minetwin.core.equipment.TransporterEquipmentFeature;
import com.quanotec.minetwin.core.features.BunkerFeature;
import com.quanotec.minetwin.core.graph.RoadGraphPath;
import com.quanotec.minetwin.core.graph.TransportationDestination;
import com.quanotec.minetwin.core.graph.TransportationSource;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.core.scheduling.EquipmentPointer;
import com.quanotec.minetwin.core.scheduling.SchedulingStepResult;
import com.quanotec.minetwin.core.slots.stats.GraphAgentScheduleSlot;
import com.quanotec.minetwin.core.slots.stats.ScheduleSlot;
import com.quanotec.minetwin.core.tasks.LoadOutTask;
import com.quanotec.minetwin.core.tasks.Task;
import com.quanotec.minetwin.underground.simulation.Model;
import com.quanotec.minetwin.underground.simulation.OrePassLoadingPoint;
import com.quanotec.minetwin.underground.simulation.haulage.loader.Loader;
import com.quanotec.minetwin.underground.simulation.haulage.loader.LoaderLoadingFeature;
import com.quanotec.minetwin.underground.simulation.haulage.truck.Truck;
import com.quanotec.minetwin.underground.simulation.haulage.truck.TruckHaulageTask;
import com.quanotec.minetwin.underground.simulation.haulage.truck.TruckLoadingFeature;
import com.quanotec.minetwin.underground.simulation.haulage.truck.TruckUnloadingFeature;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * The loader and the truck share one working interval set, so every interval this option claims is
 * occupied on both machines at once.
 */
public class CrossDockPointHaulageByLoaderAndTruckAlternative extends CrossDockPointHaulageByTruckAlternative {
    /**
     * Gives access to the loader's equipment and free time; it is paired with the inherited truck
     * pointer in every override below.
     */
    protected EquipmentPointer<Loader> loaderPointer;

    public CrossDockPointHaulageByLoaderAndTruckAlternative(UndergroundSchedule schedule,
                                                            HaulageCrossDockPointPointer haulageCrossDockPointPointer,
                                                            EquipmentPointer<Loader> loaderPointer,
                                                            EquipmentPointer<Truck> truckPointer) {
        super(schedule, haulageCrossDockPointPointer, truckPointer);
        this.loaderPointer = loaderPointer;
    }

    @Override
    public boolean hasNoScheduledLoaders()
    {
        // The parent always returns true; this version makes the check depend on the loader count
        // the schedule holds for this cross-dock point, which apply raises through
        // addScheduledLoadingLoader.
        if (schedule().getScheduledLoadersCount(haulageCrossDockPointPointer.crossDockPoint()) == 0)
        {
            return true;
        }

        return false;
    }

    @Override
    public boolean calculateIsValid() {
        // Because of the short-circuit, the parent's validity check runs only when no loader is
        // yet scheduled at the cross-dock point.
        if (hasNoScheduledLoaders() && super.calculateIsValid()) { // Если на СРП не запланированы погрузчики.
            return true;
        }

        return false;
    }

    @Override
    public boolean mineAreasMatch() {
        // The result is computed once and cached in the inherited field, so later calls reuse it.
        // The loader is matched against the sources only, while the truck is matched against
        // sources and destinations. miningFronts() is empty here, so those streams add nothing.
        if (this.mineAreasMatch == null) {
            this.mineAreasMatch =
                    MineArea.match(
                            Stream
                                    .of(
                                            List.of(loaderPointer.equipment()).stream().map(this::equipmentMineAreasClosure)
                                            , miningFronts().stream().map(MiningFront::getMineAreasClosure)
                                            , transportationSources().stream().map(MineAreasClosureOwner::getMineAreasClosure)
                                    )
                            .flatMap(x -> x)
                            .toList())
                    &&
                    MineArea.match(
                            Stream
                                    .of(
                                            List.of(truckPointer.equipment()).stream().map(this::equipmentMineAreasClosure)
                                            , miningFronts().stream().map(MiningFront::getMineAreasClosure)
                                            , transportationSources().stream().map(MineAreasClosureOwner::getMineAreasClosure)
                                            , transportationDestinations().stream().map(MineAreasClosureOwner::getMineAreasClosure)
                                    )
                            .flatMap(x -> x)
                            .toList());
        }
        return this.mineAreasMatch;
    }

    @Override
    public IntervalSet calculateAvailableIntervalSet() {
        // Only time when both machines are free is usable; for example, a loader free over [0,10)
        // and a truck free over [5,20) give [5,10).
        return loaderPointer.availableIntervalSet().intersection(truckPointer.availableIntervalSet());
    }

    /**
     * The load-out task covers the span from the earliest to the latest working time. It gets
     * Integer.MAX_VALUE where the truck task gets massToHaul(), so only the truck task carries the
     * cross-dock point's mass.
     */
    @Override
    public SchedulingStepResult apply() {
        // Создание задачи и включение в расписание
        LoadOutTask loadOutTask = new LoadOutTask(
                schedule().getModel().getNextTaskId(),
                workingIntervalSet().min(),
                workingIntervalSet().max(),
                Integer.MAX_VALUE,
                loaderPointer.equipment(),
                haulageCrossDockPointPointer.crossDockPoint()
        );

        // The three alternative-destination flags come from the truck's model. Unlike the
        // truck-only apply, no capacity overflow policy is set on this task.
        TruckHaulageTask crossDockingTask = new TruckHaulageTask(schedule().getModel().getNextTaskId(),
                workingIntervalSet().min(),
                workingIntervalSet().max(),
                massToHaul(),
                truckPointer.equipment(),
                truckPointer.equipment().getModel().isCheckAltDestsBeforeMovingToUnloading(),
                truckPointer.equipment().getModel().isCheckAltDestsBeforeJoiningQueue(),
                truckPointer.equipment().getModel().isCheckAltDestsBeforeUnloadingStarted(),
                haulageCrossDockPointPointer.crossDockPoint(),
                transportationDestinations());

        List<ScheduleSlot> schedulingSlots = new ArrayList<>();

        // Each working interval yields a loader slot and a truck slot over the same interval, each
        // inserted into its machine's sequence at its begin time. The result list alternates
        // loader and truck, so two intervals give four slots.
        for (Interval interval: workingIntervalSet()) {
            // Создание слота и включение в расписание
            GraphAgentScheduleSlot<?> loaderSchedulingSlot = schedule().getSchedulingSlotsFactory().createGraphAgentScheduleSlot(loadOutTask, interval);
            schedule().equipmentSequence(loaderPointer.equipment()).insert(loaderSchedulingSlot.beginTime(), loaderSchedulingSlot);

            schedulingSlots.add(loaderSchedulingSlot);


            // Создание слота и включение в расписание
            GraphAgentScheduleSlot<?> trucksSchedulingSlot = schedule().getSchedulingSlotsFactory().createGraphAgentScheduleSlot(crossDockingTask, interval);
            schedule().equipmentSequence(truckPointer.equipment()).insert(trucksSchedulingSlot.beginTime(), trucksSchedulingSlot);

            schedulingSlots.add(trucksSchedulingSlot);
        }

        // Both tasks are marked scheduled and registered with the schedule before the dependency
        // between them is added.
        loadOutTask.setScheduled(true);
        crossDockingTask.setScheduled(true);
        schedule().addTask(loadOutTask);
        schedule().addTask(crossDockingTask);

        // The load-out task comes first and the truck task second, tied by the ONGOING state.
        schedule().addDependency(loadOutTask, crossDockingTask, Task.State.ONGOING);
        // This booking is what hasNoScheduledLoaders later counts for the same cross-dock point,
        // so other loader alternatives for this point become invalid.
        schedule().addScheduledLoadingLoader(haulageCrossDockPointPointer.crossDockPoint(), workingIntervalSet());
        // The estimated mass is taken off the cross-dock point and added to the first destination
        // only, even when the truck task was given several destinations.
        schedule().addScheduledMass(transportationSources().getFirst(), -estimatedHaulageMass());
        schedule().addScheduledMass(transportationDestinations().getFirst(), estimatedHaulageMass());

        return new SchedulingStepResult(schedulingSlots, List.of(loadOutTask, crossDockingTask));
    }

    @Override
    public List<Equipment> equipments() {
        // The loader comes first, so toString prints it before the truck.
        return List.of(loaderPointer.equipment(), truckPointer.equipment());
    }

    @Override
    public List<Equipment> haulageEquipment() {
        // Only the truck counts as haulage equipment; the loader stays at the source.
        return List.of(truckPointer.equipment());
    }

    @Override
    public List<MiningFront> miningFronts() {
        // There are no mining fronts, so the mining-front terms in mineAreasMatch contribute
        // nothing.
        return Collections.emptyList();
    }

    @Override
    public List<TransportationSource> transportationSources() {
        // The cross-dock point is the single source, so every getFirst() on this list returns it.
        return List.of(haulageCrossDockPointPointer.crossDockPoint());
    }

    @Override
    protected boolean canUseDestinationInternal(TransportationDestination destination) {
        // A destination must be an ore-pass loading point that is not overflown, suits the
        // cross-dock point's quality, accepts at least one ore type allowed at the cross-dock
        // point, and matches its mine areas.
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
        Loader loader = loaderPointer.equipment();
        Truck truck = truckPointer.equipment();

        // The number of loader scoops per truck is the larger of two ratios, each rounded up:
        // bunker capacities and initial bunker volumes. For example, a 40-unit truck bunker and a
        // 6-unit loader bunker give ceil(6.67) = 7 scoops.
        double scoopsCount = Math.max(
                Math.ceil(truck.getBunker().getCapacity() / loader.getBunker().getCapacity()),
                Math.ceil(truck.getFeature(BunkerFeature.class).getInitialVolume() / loader.getFeature(BunkerFeature.class).getInitialVolume()));

        // The route runs from the cross-dock point's outbound position to the first destination's
        // inbound position and is planned for the truck.
        RoadGraphPath path = schedule().getPath(transportationSources().getFirst().getOutboundPosition(), transportationDestinations().getFirst().getInboundPosition(), truck);

        // One cycle is the per-scoop loader duration at the source times the scoop count, plus the
        // truck's unloading time and its round-trip travel. The loading and unloading times use
        // the scheduling policy's percentile, and the travel time comes from the truck pointer's
        // schedule.
        return scoopsCount * loader.getFeature(LoaderLoadingFeature.class).getEstimatedLoadingDuration(transportationSources().getFirst(), schedule().schedulingPolicy().getPercentile())
                + truck.getFeature(TruckUnloadingFeature.class).getEstimatedUnloadingDuration(schedule().schedulingPolicy().getPercentile())
                + truckPointer.schedule().getEstimatedBidirectionalTravelTime(path, truck.getFeature(TransporterEquipmentFeature.class));
    }

    @Override
    protected double haulageRunMass() {
        // The mass of one run is the sum of the truck's estimated minimum load for the material
        // sample.
        return truckPointer.equipment().getFeature(TruckLoadingFeature.class).getEstimatedMinLoadingMaterial(materialSample()).getSum();
    }

    @Override
    protected double massToHaul() {
        // The total to haul comes from the cross-dock pointer and does not depend on either
        // machine.
        return haulageCrossDockPointPointer.massToHaul();
    }

    @Override
    public String toString() {
        // The text reads like "#id: Haul N tons from point to [d1, d2] by loader and truck over
        // period of intervals".
        return "#" + id() +
                ": Haul " + estimatedWorkVolume() + " tons" +
                " from " + haulageCrossDockPointPointer.crossDockPoint().getName() +
                " to [" + transportationDestinations().stream().map(d -> d.getName()).collect(Collectors.joining(", ")) + "]" +
                " by " + equipments().stream().map(Equipment::getName).collect(Collectors.joining(" and ")) +
                "  over period of " + workingIntervalSet().toString();
    }
}
