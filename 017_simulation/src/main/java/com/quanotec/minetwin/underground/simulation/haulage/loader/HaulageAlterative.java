/*
 * Plans a direct haulage in which one loader carries material from a stope to a destination
 * itself, without trucks. The mass the interval allows and the approach time both come from the
 * loader alone. getEstimatedTimeInterval trims the interval to the runs the target mass needs.
 * apply schedules one loader task over that interval, draws the material from the stope stocks,
 * and records ore pass inflow when the main destination is an ore pass loading point.
 */
package com.quanotec.minetwin.underground.simulation.haulage.loader;

import com.quanotec.core.combinatorics.Combinatorics;
import com.quanotec.core.intervals.IntervalSet;
import com.quanotec.minetwin.core.equipment.TransporterEquipmentFeature;
import com.quanotec.minetwin.core.graph.RoadGraphPath;
import com.quanotec.minetwin.core.graph.TransportationDestination;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.core.scheduling.SchedulingStepResult;
import com.quanotec.minetwin.underground.simulation.OrePass;
import com.quanotec.minetwin.underground.simulation.OrePassLoadingPoint;
import com.quanotec.minetwin.underground.simulation.haulage.HaulageStopeFeature;
import com.quanotec.minetwin.underground.simulation.scheduling.Schedule;
import com.quanotec.utils.Compare;

import java.util.Collections;
import java.util.List;

public class HaulageAlterative<D extends TransportationDestination> extends TransportationAlternative<D> {
    protected RoadGraphPath haulageRoute;
    protected RoadGraphPath approachRoute;

    /**
     * These are further destinations for the loader task; apply passes them to the task together
     * with the main destination.
     */
    protected List<D> alternativeDestination;

    public HaulageAlterative(
            Schedule schedule,
            IntervalSet intervalSet,
            HaulageStopeFeature haulageStopeFeature,
            Loader loader,
            D destination,
            List<D> alternativeDestination,
            RoadGraphPath approachRoute,
            RoadGraphPath haulageRoute,
            double targetTransportationMass
    ) {
        super(schedule, intervalSet, haulageStopeFeature, loader, destination, targetTransportationMass);
        this.haulageRoute = haulageRoute;
        this.approachRoute = approachRoute;
        this.alternativeDestination = alternativeDestination;
    }

    /**
     * Wraps LoaderHaulageTask with the model's next task id and the model's cross-docking policy;
     * maxHauledMaterial caps how much this one task moves.
     */
    protected LoaderHaulageTask createHaulageTask(
            double beginTime,
            double endTime,
            Loader equipment,
            MiningFront sourceStope,
            List<D> destinations,
            double maxHauledMaterial) {
        return new LoaderHaulageTask(
                (schedule().getModel()).getNextTaskId(),
                beginTime,
                endTime,
                maxHauledMaterial,
                equipment,
                (schedule().getModel()).getCrossDockingPolicy(),
                sourceStope,
                destinations
        );
    }

    @Override
    public SchedulingStepResult apply() {
        // The task runs from this interval's start to the end of the scheduling horizon, capped at
        // the planned material sum. The interval's length and ends also shape the ore pass rate
        // step.
        IntervalSet workingInterval = getEstimatedTimeInterval();

        (schedule()).scheduleEquipmentTask(
                createHaulageTask(
                        workingInterval.min(),
                        (schedule()).getSchedulingTimeInterval().max(),
                        loader,
                        haulageStopeFeature.getMiningFront(),
                        Combinatorics.union(Collections.singletonList(destination), alternativeDestination),
                        getMaterial().getSum()
                ),
                workingInterval
        );

        // Adds the negated material to the stope stocks; a zero remainder then completes the
        // stope, and any other remainder pauses it.
        haulageStopeFeature.start();
        haulageStopeFeature.setStocks(
                haulageStopeFeature.getStocks().getSum(
                        getMaterial().getMultiplied(-1)
                )
        );

        if (Compare.equalTo(haulageStopeFeature.getStocks().getSum(), 0)) {
            haulageStopeFeature.complete();
        }
        else {
            haulageStopeFeature.pause();
        }

        // Ore pass haulage
        double totalMassRate = getMaterial().getSum() / workingInterval.length();
        // The rate is the mass over the working interval length, so 120 t over 400 gives 0.3,
        // added at the start and cancelled at the end. Other destination types record nothing.
        if (destination instanceof OrePassLoadingPoint) {
            OrePassLoadingPoint oplp = (OrePassLoadingPoint) destination;
            OrePass destOrePass = oplp.getOrePass();
            (schedule()).getOrePassPiecewiseFunctions().get(destOrePass).addRate(workingInterval.min(), totalMassRate);
            (schedule()).getOrePassPiecewiseFunctions().get(destOrePass).addRate(workingInterval.max(), -totalMassRate);

            (schedule()).getMovedToOrePassTonnes().add(destOrePass, getMaterial().getSum());
        }

        return SchedulingStepResult.empty();
    }

    @Override
    public IntervalSet getEstimatedTimeInterval() {
        // A target at or above what the interval can move takes the whole interval. Otherwise
        // ceil(target / capacity) runs plus two approaches set the leading length; for example, 18
        // t with a 5 t bunker needs 4 runs.
        if (getEstimatedMaxTransportationMass() <= targetTransportationMass) {
            return getIntervalSet();
        }
        int runsCount =  (int) Math.ceil(targetTransportationMass / loader.getBunker().getCapacity());
        double estimatedDuration = 2 * getEstimatedApproachDuration() + runsCount * getLoaderSingleRunTime(loader, haulageRoute);
        return getIntervalSet().leftSubset(estimatedDuration);
    }

    public RoadGraphPath getHaulageRoute() {
        return haulageRoute;
    }

    @Override
    public Schedule.SchedulingStage getSchedulingStage() {
        return Schedule.SchedulingStage.HAULED;
    }

    @Override
    protected MiningFront getStope() {
        return haulageStopeFeature.getMiningFront();
    }

    public String toString(){
        return "HaulageAlterative" + " \t" + getStope() + "\t" + getIntervalSet();
    }

    @Override
    protected double calculateEstimatedMaxTransportationMass() {
        // Whole runs after two approaches, times bunker capacity: an interval of 1000 with
        // approach 100 and run time 160 gives floor(800 / 160) = 5 runs, which is 25 t for a 5 t
        // bunker. No per-truck discount applies here.
        return Math.floor((getIntervalSet().length() - 2 * getEstimatedApproachDuration()) / getLoaderSingleRunTime(loader, haulageRoute)) * loader.getBunker().getCapacity();
    }

    /**
     * No trucks take part in this haulage, so the count is always 0.
     */
    @Override
    public int getTrucksCount() {
        return 0;
    }

    /**
     * Only the loader's travel to the stope counts toward the approach time.
     */
    @Override
    protected double calculateEstimatedApproachDuration() {
        return schedule().getEstimatedTravelTime(
                approachRoute,
                loader.getFeature(TransporterEquipmentFeature.class),
                false
        );
    }
}
