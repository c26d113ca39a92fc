/*
 * Base statistics for material transporters. It keeps cumulative outflow as a piecewise function
 * whose rate tracks the equipment's out rate, and derives performance ratios from it. It also
 * holds the threshold-overflow records. Subclasses supply capacity usage, and the performance plot
 * is rebuilt hour by hour from the outflow function.
 */
package com.quanotec.minetwin.core.features;

import com.quanotec.core.intervals.Interval;
import com.quanotec.core.piecewise.PiecewiseFunction;
import com.quanotec.minetwin.core.ConnectionTresholdOverflowSlot;
import com.quanotec.minetwin.core.MaterialTransporterEquipment;
import com.quanotec.minetwin.core.slots.stats.EquipmentStatsSlot;
import com.quanotec.minetwin.core.slots.timeusage.TimeUsageSlotType;
import com.quanotec.minetwin.core.slots.timeusage.UtilizationSlotType;
import com.quanotec.utils.Compare;
import com.quanotec.utils.Pair;
import com.quanotec.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public abstract class MaterialTransporterStatsFeature<E extends MaterialTransporterEquipment> extends EquipmentStatsFeature<E>{
	
	/**
	 * At most one record is open; replacing it closes the previous one.
	 */
	protected ConnectionTresholdOverflowSlot<E> currentOverflowRecord;
	protected List<ConnectionTresholdOverflowSlot<E>> overflowRecords = new ArrayList<>();
	protected EquipmentStatsSlot<E> preBlockedSlot = null;

	protected PiecewiseFunction outflowFunction = new PiecewiseFunction();
	
	protected PiecewiseFunction performanceRatioFunction = new PiecewiseFunction();
	protected double performanceRatioLastTimeUpdated = 0;	

	public abstract double getCapacityUsage(double beginTime, double endTime);
	public abstract double getCapacityUsage(double atTime);
	public abstract List<Pair<Double, Double>> getCapacityUsagePlotPoints();
	
	protected MaterialTransporterStatsFeature(MaterialTransporterEquipment container, boolean detailedStatisticsEnabled, Function<Class<?>, UtilizationSlotType> utilizationTypeExtractor, Function<Class<?>, TimeUsageSlotType> timeUsageTypeExtractor) {
		super(container, detailedStatisticsEnabled, utilizationTypeExtractor, timeUsageTypeExtractor);
		container.addOutRateChangedHandler(this::outflowRateChanged);
	}

	protected void outflowRateChanged(double outFlowRate) {
		addToOutflowFunction(outFlowRate);
}

	protected void addToOutflowFunction(double outFlowRate) {
		// Cancelling the current rate before adding the new one leaves the rate exactly at
		// outFlowRate.
		outflowFunction.addRate(time(), -outflowFunction.rateAt(time()));
		outflowFunction.addRate(time(), outFlowRate);
	}
	
    public double getPerformanceRatio(double beginTime, double endTime) {
    	endTime = Math.min(endTime, time());
    	// The delivered amount is divided by rated performance times the span and capped at 1,
    	// with the end clipped to now: 300 moved in one hour at a performance of 400 per hour
    	// gives 0.75.
    	return Math.min(1, Utils.zidz(outflowFunction.valueAt(endTime) - outflowFunction.valueAt(beginTime), equipment().getPerformance() * (endTime - beginTime)));
    }
	
    public void setCurrentOverflowRecord(ConnectionTresholdOverflowSlot<E> currentOverflowRecord) {
    	if (this.currentOverflowRecord != null) this.currentOverflowRecord.close();
    	this.currentOverflowRecord = currentOverflowRecord;
    	// Passing null closes the open record without adding a new one.
    	if (currentOverflowRecord != null) overflowRecords .add(currentOverflowRecord);
    }
    
    public ConnectionTresholdOverflowSlot<E> getCurrentOverflowRecord() {
		return currentOverflowRecord;
	}
    
	public List<ConnectionTresholdOverflowSlot<E>> getOverflowRecords() {
		return overflowRecords;
	}
	
	public List<Pair<Double, Double>> gePerformanceRatioPlotPoints(){
		// Hourly steps are rebuilt from 0 to now, and the last bucket is shorter when now falls
		// mid-hour.
		if (Compare.moreEqualThan(time(), performanceRatioLastTimeUpdated)) {
			performanceRatioFunction = new PiecewiseFunction();
			for (double beginTime = 0; Compare.lessThan(beginTime, time()); beginTime += hour()) {
				double endTime = Math.min(beginTime + hour(), time());
				performanceRatioFunction.addStepChange(new Interval(beginTime, endTime), getPerformanceRatio(beginTime, endTime));
			}
			performanceRatioLastTimeUpdated = time();
		}
		return performanceRatioFunction.plotPoints(new Interval(0, equipment().time()));
	}
	
	@SuppressWarnings("unchecked")
	public E getEquipment() {
		// The unchecked cast relies on the container being an E.
		return (E)container();
	}
}
