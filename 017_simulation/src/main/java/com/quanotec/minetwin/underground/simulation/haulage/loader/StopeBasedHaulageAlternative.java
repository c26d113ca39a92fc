/*
 * Plans one loader haulage run from a stope to an ore pass and, when applied, books it in the
 * shared schedule. calculateMaterial sets the amount, capped by maxHaulageMass. apply then books
 * the loader task, takes that material out of the stope stocks and updates the stope's state. It
 * also spreads the mass as a constant inflow rate on the destination ore pass's piecewise function
 * over the alternative's interval.
 */
package com.quanotec.minetwin.underground.simulation.haulage.loader;

import com.quanotec.core.intervals.IntervalSet;
import com.quanotec.core.piecewise.PiecewiseFunction;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.graph.RoadGraphPath;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.core.scheduling.SchedulingStepResult;
import com.quanotec.minetwin.underground.simulation.Model;
import com.quanotec.minetwin.underground.simulation.OrePass;
import com.quanotec.minetwin.underground.simulation.OrePassLoadingPoint;
import com.quanotec.minetwin.underground.simulation.haulage.HaulageStopeFeature;
import com.quanotec.minetwin.underground.simulation.scheduling.MainStopeWorkAlternative;
import com.quanotec.minetwin.underground.simulation.scheduling.Schedule;
import com.quanotec.utils.Compare;
import com.quanotec.utils.container.Accumulator;

import java.util.Collections;

/**
 * Assigns a Loader to haul material from a stope to an ore pass
 */
public class StopeBasedHaulageAlternative extends MainStopeWorkAlternative {

    protected HaulageStopeFeature haulageStopeFeature;

    protected LoaderHaulageFeature haulageFeature;

    protected RoadGraphPath haulageRoute;

    /**
     * Length of the loader's working window; apply cuts this much from the left of the interval
     * set.
     */
    protected double haulageTime;

    /**
     * Upper bound on the mass taken from the stope stocks, used by calculateMaterial and passed to
     * the loader task.
     */
    protected double maxHaulageMass;

    protected OrePass destOrePass;

    public StopeBasedHaulageAlternative(
            Schedule schedule,
            IntervalSet interval,
            HaulageStopeFeature haulageStopeFeature,
            LoaderHaulageFeature haulageFeature,
            OrePass destOrePass,
            RoadGraphPath haulageRoute,
            double haulageTime,
            double maxHaulageMass) {
        super(schedule, interval);
        this.haulageStopeFeature = haulageStopeFeature;
        this.haulageFeature = haulageFeature;
        this.destOrePass = destOrePass;
        this.haulageRoute = haulageRoute;
        this.haulageTime = haulageTime;
        this.maxHaulageMass = maxHaulageMass;
    }

    @Override
    public SchedulingStepResult apply() {
        // The task gets only the leading haulageTime part of the interval, while the ore pass
        // inflow below uses the whole interval.
        IntervalSet workingInterval = getIntervalSet().leftSubset(haulageTime);

        // The task runs until the end of the whole scheduling interval, not the working window,
        // and unloads only at the ore pass's first loading point.
        schedule().scheduleEquipmentTask(new LoaderHaulageTask(
                schedule().getModel().getNextTaskId(),
                workingInterval.min(),
                schedule().getSchedulingTimeInterval().max(),
                maxHaulageMass,
                haulageFeature.container(),
                schedule().getModel().getCrossDockingPolicy(),
                haulageStopeFeature.getMiningFront(),
                Collections.singletonList(destOrePass.getLoadingPoints().getFirst())
        ), workingInterval);

        haulageStopeFeature.start();
        // The planned material must be subtracted before the zero check: a stope left with nothing
        // is completed, otherwise it is paused for later alternatives.
        haulageStopeFeature.setStocks(haulageStopeFeature.getStocks().getSum(getMaterial().getMultiplied(-1)));
        if(Compare.equalTo(haulageStopeFeature.getStocks().getSum(), 0.0))
            haulageStopeFeature.complete();
        else
            haulageStopeFeature.pause();
        // Example: 600 over an interval of length 3 gives a rate of 200, and adding +200 at the
        // start and -200 at the end raises the ore pass inflow only inside the interval.
        double totalMassRate = getMaterial().getSum() / getIntervalSet().length();
        schedule().getOrePassPiecewiseFunctions().get(destOrePass).addRate(getIntervalSet().min(), totalMassRate);
        schedule().getOrePassPiecewiseFunctions().get(destOrePass).addRate(getIntervalSet().max(), -totalMassRate);
        return SchedulingStepResult.empty();
    }

    public LoaderHaulageFeature getHaulageFeature() {
        return haulageFeature;
    }

    public RoadGraphPath getHaulageRoute() {
        return haulageRoute;
    }

    public double getHaulageTime() {
        return haulageTime;
    }

    public double getMaxHaulageMass() {
        return maxHaulageMass;
    }

    @Override
    protected Accumulator<Material> calculateMaterial() {
        // Every material in the stocks is scaled by the same factor, so the mix is kept: stocks of
        // 1000 with maxHaulageMass 300 give a factor of 0.3, and stocks below the cap give a
        // factor of 1.
        return haulageStopeFeature.getStocks().getMultiplied(Math.min( haulageStopeFeature.getStocks().getSum(), maxHaulageMass) /  haulageStopeFeature.getStocks().getSum());
    }

    @Override
    public Schedule.SchedulingStage getSchedulingStage() {
        return Schedule.SchedulingStage.HAULED;
    }

    @Override
    protected MiningFront getStope() {
        return haulageStopeFeature.getMiningFront();
    }

    @Override
    public String toString() {
        return "HaulageAlterative " + '\t' +
                getStope() + '\t' +
                getIntervalSet();
    }
}
