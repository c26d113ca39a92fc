/*
 * Keeps a step function of capacity usage over simulation time for a transporter that moves
 * material instantly. Each outflow-rate change resets the function's current value and sets a new
 * level derived from the outflow rate and the equipment performance. Queries read the value at one
 * instant, use its integral over an interval, or sample it for plotting.
 */
package com.quanotec.minetwin.core.features;

import com.quanotec.core.intervals.Interval;
import com.quanotec.core.piecewise.PiecewiseFunction;
import com.quanotec.minetwin.core.MaterialTransporterEquipment;
import com.quanotec.minetwin.core.slots.timeusage.TimeUsageSlotType;
import com.quanotec.minetwin.core.slots.timeusage.UtilizationSlotType;
import com.quanotec.utils.Pair;
import com.quanotec.utils.Utils;

import java.util.List;
import java.util.function.Function;

public class InstantMaterialTransporterStatsFeature<E extends MaterialTransporterEquipment> extends MaterialTransporterStatsFeature<E>{

    protected PiecewiseFunction capacityUsageFunction = new PiecewiseFunction();

    protected InstantMaterialTransporterStatsFeature(
            MaterialTransporterEquipment equipment,
            boolean detailedStatisticsEnabled,
            Function<Class<?>, UtilizationSlotType> utilizationTypeExtractor,
            Function<Class<?>, TimeUsageSlotType> timeUsageTypeExtractor
    ) {
        super(equipment, detailedStatisticsEnabled, utilizationTypeExtractor, timeUsageTypeExtractor);
    }

    @Override
    protected void outflowRateChanged(double outFlowRate) {
        super.outflowRateChanged(outFlowRate);
        // The two step changes at the same time add up: at a current value of 0.4 and a new value
        // of 0.7, the steps are -0.4 then +0.7, which leaves 0.7.
        capacityUsageFunction.addStepChange(time(), -capacityUsageFunction.valueAt(time()));
        capacityUsageFunction.addStepChange(time(), Utils.zidz(outFlowRate, getEquipment().getPerformance()));
    }

    @Override
    public double getCapacityUsage(double beginTime, double endTime) {
        // The integral is combined with the interval length through Utils.zidz: usage 0.5 for 10
        // time units and 0 for 10 more gives an integral of 5 over a length of 20.
        return Utils.zidz(capacityUsageFunction.integral(new Interval(beginTime, endTime)), endTime - beginTime);
    }

    @Override
    public double getCapacityUsage(double atTime) {
        return capacityUsageFunction.valueAt(atTime);
    }

    @Override
    public List<Pair<Double, Double>> getCapacityUsagePlotPoints() {
        // Points are sampled from time 0 up to the equipment's current time.
        return capacityUsageFunction.plotPoints(new Interval(0, ((MaterialTransporterEquipment) equipment()).time()));
    }
}
