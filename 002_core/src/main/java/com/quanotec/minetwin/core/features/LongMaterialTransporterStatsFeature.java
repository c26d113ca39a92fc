/*
 * Records, for a transporter that holds material along its length, two piecewise functions of
 * simulation time: contained material and a capacity-usage ratio. Handlers registered in the
 * constructor for in-rate, out-rate and speed changes keep both functions current. Each handler
 * cancels the rate it last added and then adds the new one. Usage is normalised by capacity times
 * maximum speed, and queries read either a point value or an interval average.
 */
package com.quanotec.minetwin.core.features;

import com.quanotec.core.intervals.Interval;
import com.quanotec.core.piecewise.PiecewiseFunction;
import com.quanotec.minetwin.core.LongMaterialTransporterEquipment;
import com.quanotec.minetwin.core.slots.timeusage.TimeUsageSlotType;
import com.quanotec.minetwin.core.slots.timeusage.UtilizationSlotType;
import com.quanotec.utils.Pair;
import com.quanotec.utils.Utils;

import java.util.List;
import java.util.function.Function;

public class LongMaterialTransporterStatsFeature<E extends LongMaterialTransporterEquipment> extends MaterialTransporterStatsFeature<E>{

	protected PiecewiseFunction containedMaterialFunction = new PiecewiseFunction();
	/**
	 * The last contributed rates are kept so each change can subtract exactly what was added
	 * before.
	 */
	protected double lastInFlowRate;
	protected double lastOutFlowRate;
	protected PiecewiseFunction capacityUsageFunction = new PiecewiseFunction();
	protected double lastInCapacityUsageRate;
	protected double lastOutCapacityUsageRate;
	protected double lastSpeed;
	protected LongMaterialTransporterStatsFeature(LongMaterialTransporterEquipment container, boolean detailedStatisticsEnabled, Function<Class<?>, UtilizationSlotType> utilizationTypeExtractor,
			Function<Class<?>, TimeUsageSlotType> timeUsageTypeExtractor) {
		super(container, detailedStatisticsEnabled, utilizationTypeExtractor, timeUsageTypeExtractor);
		container.addInRateChangedHandler(this::inflowRateChanged);
		container.addSpeedChangedHandler(this::speedChanged);
	}

	protected void speedChanged(double speed){
		// Usage rates depend on the current speed, so both flow contributions are re-added first.
		inflowRateChanged(equipment().getInRate());
		outflowRateChanged(equipment().getOutRate());
		// The usage level jumps by removing the old-speed term and adding the new one. With 50
		// contained, capacity 100 and max speed 2, a speed change from 1 to 2 moves usage from
		// 0.25 to 0.5.
		capacityUsageFunction.addStepChange(time(), -Utils.zidz(containedMaterialFunction.valueAt(time()) * lastSpeed, equipment().getCapacity() * equipment().getMaxSpeed()));
		capacityUsageFunction.addStepChange(time(), Utils.zidz(containedMaterialFunction.valueAt(time()) * speed, equipment().getCapacity() * equipment().getMaxSpeed()));
		lastSpeed = speed;

	}

	protected void inflowRateChanged(double inFlowRate) {
		containedMaterialFunction.addRate(time(), - lastInFlowRate);
		containedMaterialFunction.addRate(time(), inFlowRate);
		lastInFlowRate = inFlowRate;
		
		capacityUsageFunction.addRate(time(), - lastInCapacityUsageRate);
		lastInCapacityUsageRate = Utils.zidz(inFlowRate * equipment().getSpeed(), equipment().getCapacity() * equipment().getMaxSpeed());
		capacityUsageFunction.addRate(time(), lastInCapacityUsageRate);
	}

	@Override
	protected void outflowRateChanged(double outFlowRate) {
		super.outflowRateChanged(outFlowRate);
		// Outflow is stored negated so that it lowers the contained material.
		outFlowRate = -outFlowRate;
		containedMaterialFunction.addRate(time(), - lastOutFlowRate);
		containedMaterialFunction.addRate(time(), outFlowRate);
		lastOutFlowRate = outFlowRate;
		
		capacityUsageFunction.addRate(time(), - lastOutCapacityUsageRate);
		lastOutCapacityUsageRate = Utils.zidz(outFlowRate * equipment().getSpeed(), equipment().getCapacity() * equipment().getMaxSpeed());
		capacityUsageFunction.addRate(time(), lastOutCapacityUsageRate);
	}

	public double getCapacityUsage(double beginTime, double endTime) {
		// The average over the interval is the integral divided by the interval length.
		return Utils.zidz(capacityUsageFunction.integral(new Interval(beginTime, endTime)), endTime - beginTime);
	}

	public double getCapacityUsage(double atTime) {
		return capacityUsageFunction.valueAt(atTime);
	}

	public List<Pair<Double, Double>> getCapacityUsagePlotPoints() {
		return capacityUsageFunction.plotPoints(new Interval(0, equipment().time()));
	}	

}
