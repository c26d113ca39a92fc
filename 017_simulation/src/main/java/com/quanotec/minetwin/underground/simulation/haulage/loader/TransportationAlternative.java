/*
 * Base for alternatives that move stope material with a loader to a destination of type D.
 * Subclasses supply the approach time, the maximum transportable mass, the estimated interval and
 * the truck count. Derived estimates are computed on first request and kept in NaN-initialised
 * fields, so each is calculated at most once per instance. calculateMaterial combines the maximum
 * mass with the target mass to fix how much of the stope's stock mix the alternative carries.
 */
package com.quanotec.minetwin.underground.simulation.haulage.loader;

import com.quanotec.core.intervals.IntervalSet;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.equipment.TransporterEquipmentFeature;
import com.quanotec.minetwin.core.graph.RoadGraphPath;
import com.quanotec.minetwin.core.graph.TransportationDestination;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.underground.simulation.haulage.HaulageStopeFeature;
import com.quanotec.minetwin.underground.simulation.haulage.truck.Truck;
import com.quanotec.minetwin.underground.simulation.haulage.truck.TruckUnloadingFeature;
import com.quanotec.minetwin.underground.simulation.scheduling.MainStopeWorkAlternative;
import com.quanotec.minetwin.underground.simulation.scheduling.Schedule;
import com.quanotec.utils.Compare;
import com.quanotec.utils.container.Accumulator;

/**
 * Represents transportation of material taken from the stope to a destination
 * @param <D> Type of destination
 */
public abstract class TransportationAlternative<D extends TransportationDestination> extends MainStopeWorkAlternative {

    protected HaulageStopeFeature haulageStopeFeature;

    protected Loader loader;

    protected D destination;

    /**
     * Mass the alternative aims to move; calculateMaterial never plans more than this, and
     * isAllMaterialHauled compares against it.
     */
    protected double targetTransportationMass;

    /**
     * NaN marks this and the three cached estimates below as not yet computed.
     */
    protected double estimatedApproachDuration = Double.NaN;

    protected double estimatedMaxTransportationMass = Double.NaN;

    protected double loaderSingleRunTime = Double.NaN;

    protected double truckSingleRunTime = Double.NaN;

    public TransportationAlternative(Schedule schedule, IntervalSet intervalSet, HaulageStopeFeature haulageStopeFeature, Loader loader, D destination, double targetTransportationMass) {
        super(schedule, intervalSet);
        this.haulageStopeFeature = haulageStopeFeature;
        this.loader = loader;
        this.destination = destination;
        this.targetTransportationMass = targetTransportationMass;
    }

    protected abstract double calculateEstimatedMaxTransportationMass();

    protected abstract double calculateEstimatedApproachDuration();

    public abstract IntervalSet getEstimatedTimeInterval();

    public abstract int getTrucksCount();

    /**
     * The first computed value is kept regardless of later arguments, so a call with another
     * loader or route returns the earlier result.
     */
    protected final double getLoaderSingleRunTime(Loader loader, RoadGraphPath loaderRoute) {
        if(Double.isNaN(loaderSingleRunTime))
            loaderSingleRunTime = calculateLoaderSingleRunTime(loader, loaderRoute);
        return loaderSingleRunTime;
    }

    protected final double getTruckSingleRunTime(Truck truck, RoadGraphPath truckRoute, Loader loader) {
        if(Double.isNaN(truckSingleRunTime))
            truckSingleRunTime = calculateTruckSingleRunTime(truck, truckRoute, loader);
        return truckSingleRunTime;
    }

    /**
     * One loader cycle is loading at this stope, plus one unloading, plus travel both ways on the
     * route, each duration taken at the scheduling policy's percentile.
     */
    protected double calculateLoaderSingleRunTime(Loader loader, RoadGraphPath loaderRoute) {
        return loader.getFeature(LoaderLoadingFeature.class)
                .getEstimatedLoadingDuration(
                        haulageStopeFeature.getMiningFront(),
                        schedule().schedulingPolicy().getPercentile()
                ) + loader.getFeature(LoaderUnloadingFeature.class)
                .getEstimatedUnloadingDuration(
                        schedule().schedulingPolicy().getPercentile()
                )
                + schedule().getEstimatedBidirectionalTravelTime(
                        loaderRoute,
                        loader.getFeature(TransporterEquipmentFeature.class)
                );
    }

    /**
     * The number of loader dumps needed to fill a truck is rounded up: a truck bunker of 40 and a
     * loader bunker of 15 give ceil(2.67) = 3 dumps. The truck's own unloading and its round trip
     * are then added.
     */
    protected double calculateTruckSingleRunTime(Truck truck, RoadGraphPath truckRoute, Loader loader) {
        return loader.getFeature(LoaderUnloadingFeature.class)
                .getEstimatedUnloadingDuration(schedule().schedulingPolicy().getPercentile()) *
                Math.ceil(truck.getBunker().getCapacity() / loader.getBunker().getCapacity()) +
                truck.getFeature(TruckUnloadingFeature.class)
                        .getEstimatedUnloadingDuration(schedule().schedulingPolicy().getPercentile()) +
                schedule()
                        .getEstimatedBidirectionalTravelTime(
                                truckRoute,
                                truck.getFeature(TransporterEquipmentFeature.class)
                        );
    }

    /**
     * Approximate time needed for the Loader to reach the loading point
     * @return  Time needed for the Loader to reach the loading point
     */
    public double getEstimatedApproachDuration() {
        if(Double.isNaN(estimatedApproachDuration))
            estimatedApproachDuration = calculateEstimatedApproachDuration();
        return estimatedApproachDuration;
    }

    /**
     * Max possible amount of material to be potentially transported by this alternative
     * @return  Max possible amount of material to be potentially transported by this alternative
     */
    public double getEstimatedMaxTransportationMass() {
        if(Double.isNaN(estimatedMaxTransportationMass))
            estimatedMaxTransportationMass = calculateEstimatedMaxTransportationMass();
        return estimatedMaxTransportationMass;
    }

    /**
     * @return  true if alternative can haul at least the target transportation mass
     */
    public boolean isAllMaterialHauled() {
        // True when the planned material reaches the target, which can happen only when the
        // estimated maximum mass is not below the target.
        return Compare.moreEqualThan(getMaterial().getSum(), targetTransportationMass);
    }

    @Override
    protected Accumulator<Material> calculateMaterial() {
        // Carries min(estimated max, target) of the stock mix: a max of 500 with a target of 300
        // plans 300, and a max of 200 plans 200, each split across materials in the stock
        // proportions.
        if(getEstimatedMaxTransportationMass() <= targetTransportationMass) {
            return haulageStopeFeature.getStocks().getNormalized().getMultiplied(getEstimatedMaxTransportationMass());
        }
        else {
            return haulageStopeFeature.getStocks().getNormalized().getMultiplied(targetTransportationMass);
        }
    }

    @Override
    public Schedule.SchedulingStage getSchedulingStage() {
        return Schedule.SchedulingStage.HAULED;
    }

    public D getDestination() {
        return destination;
    }

    @Override
    protected MiningFront getStope() {
        return haulageStopeFeature.getMiningFront();
    }

    public Loader getLoader() {
        return loader;
    }

    public HaulageStopeFeature getHaulageStopeFeature() {
        return haulageStopeFeature;
    }

    @Override
    public String toString() {
        return "HaulageAlterative " + '\t' +
                getStope() + '\t' +
                getIntervalSet();
    }
}
