/*
 * Represents one option for scheduling a single loader to muck a stope's mining front to one or
 * more destinations. The mass to haul, completed fraction and availability come from the stope
 * pointer, and availability is intersected with the loader's. The base classes use the cycle
 * duration, run mass and total mass estimated here, after canUseDestinationInternal has filtered
 * destinations by overflow, ore type, quality and mine area. When chosen, apply() commits the
 * result into the shared UndergroundSchedule: it creates a haulage task and its slots, marks the
 * front as scheduled, reduces the front's stocks and records the scheduled mass.
 */
package com.quanotec.minetwin.underground.simulation.newscheduling;

import com.quanotec.core.intervals.Interval;
import com.quanotec.core.intervals.IntervalSet;
import com.quanotec.minetwin.core.CapacityOverflowPolicy;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.minetwin.core.equipment.TransporterEquipmentFeature;
import com.quanotec.minetwin.core.graph.RoadGraphPath;
import com.quanotec.minetwin.core.graph.TransportationDestination;
import com.quanotec.minetwin.core.graph.TransportationSource;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.core.scheduling.EquipmentPointer;
import com.quanotec.minetwin.core.scheduling.SchedulingStepResult;
import com.quanotec.minetwin.core.slots.scheduling.miningfront.ActiveMiningFrontSlot;
import com.quanotec.minetwin.core.slots.stats.GraphAgentScheduleSlot;
import com.quanotec.minetwin.core.slots.stats.ScheduleSlot;
import com.quanotec.minetwin.underground.simulation.haulage.loader.Loader;
import com.quanotec.minetwin.underground.simulation.haulage.loader.LoaderHaulageTask;
import com.quanotec.minetwin.underground.simulation.haulage.loader.LoaderLoadingFeature;
import com.quanotec.minetwin.underground.simulation.haulage.loader.LoaderUnloadingFeature;
import com.quanotec.utils.container.Accumulator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;

public class StopeHaulageAlternative extends HaulageAlternative {

    protected EquipmentPointer<Loader> loaderPointer;
    protected HaulageStopePointer haulageStopePointer;

    /**
     * The cast makes this class usable only with pointers whose schedule is an
     * UndergroundSchedule; any other schedule type fails here with a ClassCastException.
     */
    protected StopeHaulageAlternative(EquipmentPointer<Loader> equipmentPointer, HaulageStopePointer haulageStopePointer) {
        super((UndergroundSchedule) equipmentPointer.schedule());
        loaderPointer = equipmentPointer;
        this.haulageStopePointer = haulageStopePointer;
    }

    @Override
    public double previouslyCompletedFraction() {
        return haulageStopePointer.completedFraction();
    }

    public Accumulator<Material> estimatedHaulageMaterial() {
        // Keeps the proportions of the stope's material mix but scales them to the estimated
        // haulage mass, so apply() can subtract exactly this portion from the stope's stocks.
        return haulageStopePointer.materialToHaul().getNormalized().getMultiplied(estimatedHaulageMass());
    }

    public Loader equipment() {
        return loaderPointer.equipment();
    }

    @Override
    public List<Equipment> haulageEquipment() {
        return List.of(loaderPointer.equipment());
    }

    public MiningFront miningFront() {
        return haulageStopePointer.miningFront();
    }

    @Override
    public SchedulingStepResult apply() {
        // The task window spans from the earliest start to the latest end of the working interval
        // set, including any gaps; the gaps are reflected by the per-interval slots created below.
        LoaderHaulageTask haulageTask = new LoaderHaulageTask(
                schedule().getModel().getNextTaskId(),
                workingIntervalSet().min(),
                workingIntervalSet().max(),
                Double.MAX_VALUE,
                equipment(),
                schedule().getModel().getCrossDockingPolicy(),
                LoaderHaulageTask.HaulagePolicy.HAULAGE,
                CapacityOverflowPolicy.DROP_TASK,
                miningFront(),
                transportationDestinations()
        );

        List<ScheduleSlot> scheduleSlots = new ArrayList<>();

        // Each working interval gets one loader slot plus the mining-front slots for the same
        // interval, each inserted by begin time, and every slot is collected for the returned step
        // result.
        for (Interval interval : workingIntervalSet()) {
            GraphAgentScheduleSlot<?> equipmentSlot = schedule().getSchedulingSlotsFactory().createGraphAgentScheduleSlot(haulageTask, interval);
            schedule().equipmentSequence(equipment()).insert(equipmentSlot.beginTime(), equipmentSlot);
            scheduleSlots.add(equipmentSlot);
            for (ActiveMiningFrontSlot miningFrontSlot : schedule().getSchedulingSlotsFactory().createActiveMiningFrontSlots(Collections.singletonList(haulageTask), interval)) {
                schedule().miningFrontSequence(miningFront()).insert(miningFrontSlot.beginTime(), miningFrontSlot);
                scheduleSlots.add(miningFrontSlot);
            }
        }

        // Registering the front under its mine area feeds checkMaxScheduledMiningFronts, so later
        // alternatives in the same area see this front as active.
        schedule().getScheduledMiningFronts()
                .computeIfAbsent(miningFront().getMineArea(), ma -> new HashSet<>())
                .add(miningFront());

        haulageTask.setScheduled(true);

        haulageStopePointer.activeMiningFrontFeature().start();
        // The front's stocks become the material remaining after this alternative's estimated
        // haul, so a later alternative on the same stope sees only what is left.
        haulageStopePointer.activeMiningFrontFeature().setStocks(haulageStopePointer.materialToHaul().getDifference(estimatedHaulageMaterial()));
        // Any advancement delay is placed within the available interval set, not only the narrower
        // working set.
        schedule().scheduleAdvancementDelayIfNecessary(haulageStopePointer.activeMiningFrontFeature(), availableIntervalSet());
        schedule().addTask(haulageTask);

        // All estimated mass is credited to the first destination only, the same one used for the
        // cycle path; an empty destination list would throw here.
        schedule().addScheduledMass(transportationDestinations().getFirst(), estimatedHaulageMass());

        // Dropped so that later path queries are recomputed against the schedule as updated above.
        schedule().invalidatePathsCache();

        return new SchedulingStepResult(scheduleSlots, List.of(haulageTask));
    }

    @Override
    public IntervalSet calculateAvailableIntervalSet() {
        // For example, a loader free over [0, 10] and a stope available over [5, 20] give [5, 10].
        return loaderPointer.availableIntervalSet().intersection(haulageStopePointer.availableIntervalSet());
    }

    @Override
    public List<Equipment> equipments() {
        return List.of(equipment());
    }

    @Override
    public List<MiningFront> miningFronts() {
        return List.of(miningFront());
    }

    @Override
    public List<TransportationSource> transportationSources() {
        return List.of(miningFront());
    }

    /**
     * Checks run in order and the first failing one rejects the destination; only a destination
     * passing all four is usable.
     */
    @Override
    protected boolean canUseDestinationInternal(TransportationDestination destination) {
        // Destination is not overflow
        if (isDestinationOverflown(destination)) {
            return false;
        }

        // Destination doesn't have necessary ore type
        if (!destination.getAllowedOreTypes().contains(miningFront().getOreType()))
            return false;

        // Quality of the front must suit the destination
        if (!schedule().isQualitySuitable(miningFront(), destination)) {
            return false;
        }

        // Mine areas match
        if (!schedule().getModel().matchMineAreas(destination, miningFront()))
            return false;

        return true;
    }

    @Override
    protected double estimatedHaulageCycleDurationInternal() {
        // The same percentile drives both the loading and the unloading estimates, so one policy
        // setting controls how pessimistic the cycle is.
        double percentile = schedule().schedulingPolicy().getPercentile();

        //path from front to destination
        RoadGraphPath path = schedule()
                .getPath(
                        miningFront().getSourcePosition(),
                        transportationDestinations().getFirst().getInboundEntryPosition(),
                        equipment()
                );

        //1. loading
        double loadingDuration = equipment()
                .getFeature(LoaderLoadingFeature.class)
                .getEstimatedLoadingDuration(miningFront(), percentile);

        //2. unloading
        double unloadingDuration = equipment()
                .getFeature(LoaderUnloadingFeature.class)
                .getEstimatedUnloadingDuration(percentile);

        //3. bidirectional travels
        return loadingDuration + unloadingDuration + schedule().getEstimatedBidirectionalTravelTime(path, equipment().getFeature(TransporterEquipmentFeature.class));
    }

    @Override
    protected double haulageRunMass() {
        // Mass of one loader run, taken as the summed minimum loading material for the material
        // sample.
        return equipment()
                .getFeature(LoaderLoadingFeature.class)
                .getEstimatedMinLoadingMaterial(materialSample())
                .getSum();
    }

    @Override
    protected double massToHaul() {
        // Total mass of the stope's remaining material to haul, summed over all materials.
        return haulageStopePointer.materialToHaul().getSum();
    }

    @Override
    public String toString() {
        return "#" + id() + ": Muck " + estimatedWorkVolume() + " tons from " + miningFront().getName() + " to ["
                + transportationDestinations().stream().map(d -> d.getName()).collect(Collectors.joining(", "))
                + "] by " + equipment().getName() + "  over period of " + workingIntervalSet().toString();
    }
}
