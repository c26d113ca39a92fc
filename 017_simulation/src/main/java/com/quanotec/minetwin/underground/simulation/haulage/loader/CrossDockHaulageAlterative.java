/*
 * Plans a cross-dock haulage in which a loader shuttles material from a stope to a cross-dock
 * point and a group of trucks carries it from there to the destination. The calculate overrides
 * estimate three things: the approach time as the slowest of the loader and truck approaches, the
 * loader run time including several truck-sized load and dump cycles, and the transportable mass
 * as the lesser of loader and truck throughput. getEstimatedTimeInterval uses these to shorten the
 * interval when the target mass needs less time. apply then schedules every task over that
 * interval, draws the material from the stope stocks and records ore pass inflow.
 */
package com.quanotec.minetwin.underground.simulation.haulage.loader;

import com.quanotec.core.intervals.IntervalSet;
import com.quanotec.minetwin.core.equipment.TransporterEquipmentFeature;
import com.quanotec.minetwin.core.graph.RoadGraphPath;
import com.quanotec.minetwin.core.graph.TransportationDestination;
import com.quanotec.minetwin.core.graph.TransportationSource;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.core.scheduling.SchedulingStepResult;
import com.quanotec.minetwin.underground.simulation.CrossDockPoint;
import com.quanotec.minetwin.underground.simulation.OrePass;
import com.quanotec.minetwin.underground.simulation.OrePassLoadingPoint;
import com.quanotec.minetwin.underground.simulation.haulage.HaulageStopeFeature;
import com.quanotec.minetwin.underground.simulation.haulage.truck.Truck;
import com.quanotec.minetwin.underground.simulation.haulage.truck.TruckHaulageTask;
import com.quanotec.minetwin.underground.simulation.scheduling.Schedule;
import com.quanotec.utils.Compare;

import java.util.Collections;
import java.util.List;

public class CrossDockHaulageAlterative<D extends TransportationDestination> extends TransportationAlternative<D> {
    /**
     * Trucks are index-aligned with trucksApproachRoutes, and the first truck's bunker capacity
     * sets the loader's cycles per run, so the list must not be empty when run times are computed.
     */
    protected List<Truck> trucks;
    protected CrossDockPoint crossDockPoint;

    // Containing points: loader start location and cross dock point
    protected RoadGraphPath routeToCrossDockPoint;

    // Containing points: cross dock point and unloading point
    protected RoadGraphPath routeToOrePass;

    // Containing points: loader start location and stope
    protected RoadGraphPath loaderApproachRoute;

    // Containing points: truck base location and cross dock point
    protected List<RoadGraphPath> trucksApproachRoutes;

    public CrossDockHaulageAlterative(Schedule schedule, IntervalSet intervalSet, HaulageStopeFeature haulageStopeFeature, Loader loader, List<Truck> trucks, List<RoadGraphPath> trucksApproachRoutes, CrossDockPoint crossDockPoint, D destination, RoadGraphPath loaderApproachRoute, RoadGraphPath routeToCrossDockPoint, RoadGraphPath routeToOrePass, double targetTransportationMass) {
        super(schedule, intervalSet, haulageStopeFeature, loader, destination, targetTransportationMass);
        this.trucks = trucks;
        this.crossDockPoint = crossDockPoint;
        this.loaderApproachRoute = loaderApproachRoute;
        this.routeToCrossDockPoint = routeToCrossDockPoint;
        this.routeToOrePass = routeToOrePass;
        this.trucksApproachRoutes = trucksApproachRoutes;
    }

    @Override
    protected double calculateEstimatedMaxTransportationMass() {
        // Counts the whole loader runs that fit once the approach time is removed twice, then
        // multiplies by bunker capacity. An interval of 600 with approach 50 and run time 100
        // gives floor(500 / 100) = 5 runs, which is 50 t for a 10 t bunker.
        double loaderMaxTransportationMass = Math.floor((getIntervalSet().length() - 2 * getEstimatedApproachDuration()) / getLoaderSingleRunTime(loader, routeToCrossDockPoint)) * loader.getBunker().getCapacity();

        double trucksMaxTransportationMass = 0;
        // Each truck adds its own whole runs on routeToOrePass times its own bunker capacity, so
        // truck throughput grows with the number of trucks.
        for (int truckIndex = 0; truckIndex < trucks.size(); truckIndex++) {
            Truck truck = trucks.get(truckIndex);
            trucksMaxTransportationMass += Math.floor((getIntervalSet().length() - 2 * getEstimatedApproachDuration()) / getTruckSingleRunTime(truck, routeToOrePass, loader)) * truck.getBunker().getCapacity();
        }

        // Throughput is capped by the slower side and then reduced by a factor of 0.85 per truck.
        // With two trucks, a loader side of 50 t and a truck side of 80 t give 0.7225 × 50 =
        // 36.125 t; with no trucks the truck side is 0, so the result is 0.
        return Math.pow(0.85, trucks.size()) * Math.min(loaderMaxTransportationMass, trucksMaxTransportationMass);
    }

    /**
     * Builds a truck task from the cross-dock source to the single given destination, capped at
     * targetTransportationMass. The alternative-destination checks come from the truck's model,
     * and 0 is passed as the task id.
     */
    protected TruckHaulageTask createCrossDockingTask(double beginTime, double endTime, Truck equipment, TransportationSource source, TransportationDestination destination) {
        return new TruckHaulageTask(
                0,
                beginTime,
                endTime,
                targetTransportationMass,
                equipment,
                equipment.getModel().isCheckAltDestsBeforeMovingToUnloading(),
                equipment.getModel().isCheckAltDestsBeforeJoiningQueue(),
                equipment.getModel().isCheckAltDestsBeforeUnloadingStarted(),
                source,
                Collections.singletonList(destination)
        );
    }

    @Override
    public SchedulingStepResult apply() {
        // Computed once so that the loader task, every truck task and the ore pass rate steps
        // share one start. The loader task below runs from this start to the end of the whole
        // scheduling horizon with no practical mass cap (Double.MAX_VALUE) and unloads only at the
        // cross-dock point.
        IntervalSet workingInterval = getEstimatedTimeInterval();

        (schedule()).scheduleEquipmentTask(
                new LoaderHaulageTask(
                        (schedule().getModel()).getNextTaskId(),
                        workingInterval.min(),
                        (schedule()).getSchedulingTimeInterval().max(),
                        Double.MAX_VALUE,
                        loader,
                        (schedule().getModel()).getCrossDockingPolicy(),
                        getStope(),
                        Collections.singletonList(crossDockPoint)
                ),
                workingInterval
        );

        // Each truck gets one task from the cross-dock point to the destination, bounded by the
        // working interval at both ends.
        for(Truck truck : trucks){
            (schedule()).scheduleEquipmentTask(
                    createCrossDockingTask(
                            workingInterval.min(),
                            workingInterval.max(),
                            truck,
                            crossDockPoint,
                            destination
                    ),
                    workingInterval
            );
        }

        // The stope is marked started and its stocks are reduced by adding the planned material
        // multiplied by -1.
        haulageStopeFeature.start();
        haulageStopeFeature.setStocks(
                haulageStopeFeature.getStocks().getSum(
                        getMaterial().getMultiplied(-1)
                )
        );

        // A zero stock sum completes the stope; any remainder pauses it instead.
        if (Compare.equalTo(haulageStopeFeature.getStocks().getSum(), 0)) {
            haulageStopeFeature.complete();
        }
        else {
            haulageStopeFeature.pause();
        }

        // Ore pass haulage
        double totalMassRate = getMaterial().getSum() / getEstimatedTimeInterval().length();
        // Only ore pass destinations record inflow. The rate is added at the interval start and
        // cancelled at its end, forming a step: for example, 300 t over a length of 600 adds 0.5.
        // The total tonnage is also added to the ore pass's moved tonnes.
        if (destination instanceof OrePassLoadingPoint) {
            OrePassLoadingPoint oplp = (OrePassLoadingPoint) destination;
            OrePass destOrePass = oplp.getOrePass();
            (schedule()).getOrePassPiecewiseFunctions().get(destOrePass).addRate(workingInterval.min(), totalMassRate);
            (schedule()).getOrePassPiecewiseFunctions().get(destOrePass).addRate(workingInterval.max(), -totalMassRate);

            (schedule()).getMovedToOrePassTonnes().add(destOrePass, getMaterial().getSum());
        }

        (schedule()).setCrossDockPointUsed(crossDockPoint);
        return SchedulingStepResult.empty();
    }

    public LoaderHaulageFeature getHaulageFeature() {
        return loader.getFeature( LoaderHaulageFeature.class );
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
        return "CrossDockHaulageAlterative" + " \t" + getStope() + "\t" + getIntervalSet();
    }

    @Override
    public int getTrucksCount() {
        return trucks.size();
    }

    /**
     * Work starts only after both sides have arrived, so the approach time is the longest of the
     * loader's travel to the stope and each truck's travel to the cross-dock point. A loader at
     * 120 with trucks at 90 and 150 gives 150.
     */
    @Override
    protected double calculateEstimatedApproachDuration() {
        double result = schedule().getEstimatedTravelTime(
                loaderApproachRoute,
                loader.getFeature(TransporterEquipmentFeature.class),
                false
        ); // Loader approach travel time

        for(int truckIndex = 0; truckIndex < trucks.size(); truckIndex++){
            result = Math.max(
                    result,
                    schedule().getEstimatedTravelTime(
                            trucksApproachRoutes.get(truckIndex),
                            trucks.get(truckIndex).getFeature(TransporterEquipmentFeature.class),
                            false
                    ) // Trucks travel time from base to crossDockPoint
            );
        }

        return result;
    }

    @Override
    public IntervalSet getEstimatedTimeInterval() {
        // If even the full interval cannot move more than the target, the whole interval is used.
        // Otherwise runs are rounded up to whole bunker loads: 25 t with a 10 t bunker needs 3
        // runs, and with approach 50 and run time 100 the interval is cut to its leading 2 × 50 +
        // 3 × 100 = 400.
        if (getEstimatedMaxTransportationMass() <= targetTransportationMass) {
            return getIntervalSet();
        }
        int runsCount =  (int) Math.ceil(targetTransportationMass / loader.getBunker().getCapacity());
        double estimatedDuration = 2 * getEstimatedApproachDuration() + runsCount * getLoaderSingleRunTime(loader, routeToCrossDockPoint);
        return getIntervalSet().leftSubset(estimatedDuration);
    }

    /**
     * A loader run is a round trip on the route plus the loading and unloading durations at the
     * policy percentile, repeated once per truck load that the loader bunker holds, rounded up. A
     * 10 t loader with 4 t trucks does ceil(2.5) = 3 cycles.
     */
    @Override
    protected double calculateLoaderSingleRunTime(Loader loader, RoadGraphPath loaderRoute) {
        double percentile = schedule().schedulingPolicy().getPercentile();
        return schedule().getEstimatedBidirectionalTravelTime(loaderRoute, loader.getFeature(TransporterEquipmentFeature.class)) +
                (
                        loader.getFeature(LoaderLoadingFeature.class).getEstimatedLoadingDuration(getStope(), percentile)+
                                loader.getFeature(LoaderUnloadingFeature.class).getEstimatedUnloadingDuration(percentile)
                ) * Math.ceil(loader.getBunker().getCapacity()/this.trucks.get(0).getBunker().getCapacity());
    }
}
