/*
 * Tracks the material one piece of equipment picks up from sources and delivers to destinations
 * during a run, and traces delivered volume back to the sources for the flow graph. Inflow and
 * outflow calls update rate profiles and per-node first and zero-rate times. Each of these calls,
 * and an hourly engine event started by the first inflow, runs updateFlowArcProfiles. That method
 * matches newly delivered volume against inflow in first-in first-out order and reports per-source
 * in and out segments to the flow graph. When a destination is first reached, distance, height and
 * travel time since each source are reported; when the run completes, runs are counted and the
 * state is reset.
 */
package com.quanotec.minetwin.core.graph.flows;

import com.quanotec.core.intervals.Interval;
import com.quanotec.core.piecewise.PiecewiseFunction;
import com.quanotec.discreterate.flowstatistic.FlowProfile;
import com.quanotec.engine.Event;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.MaterialTransporterEquipment;
import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.minetwin.core.features.GraphAgentFeature;
import com.quanotec.minetwin.core.features.GraphAgentStatsFeature;
import com.quanotec.minetwin.core.graph.Destination;
import com.quanotec.minetwin.core.graph.Source;
import com.quanotec.minetwin.core.railveyor.RailVeyor;
import com.quanotec.utils.Compare;
import com.quanotec.utils.Pair;
import com.quanotec.utils.container.Accumulator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FlowRoute {
	private FlowGraph flowGraph;
	private Equipment equipment;
	/**
	 * Sum of all sources' inflow; its cumulative function maps inflow volume back to time in
	 * updateFlowArcProfiles.
	 */
	private FlowProfile<Material> sumInFlowProfiles = new FlowProfile<>();
	private Map<Source, FlowProfile<Material>> inFlowProfiles = new LinkedHashMap<>();
	private Map<Destination, FlowProfile<Material>> outFlowProfiles = new LinkedHashMap<>();
	/**
	 * Outflow volume already matched to inflow, shared by all destinations, so each destination's
	 * new volume consumes the next part of the cumulative inflow.
	 */
	private double alreadyCalculatedVolume = 0.0;
	private boolean isStarted = false;
	/**
	 * Equipment ascent and descent height at the first inflow from each source, subtracted when a
	 * destination is reached.
	 */
	private Map<Source, Pair<Double, Double>> sourceToHeights = new LinkedHashMap<>();
	private Map<Source, Double> sourceToDistance = new LinkedHashMap<>();
	/**
	 * Per node, the time flow was first recorded and the time its rate dropped to zero (positive
	 * infinity until then); getTraveledTime relies on insertion order.
	 */
	private Map<FlowNode, Pair<Double, Double>> flowNodeTimes = new LinkedHashMap<>();
	/**
	 * Per destination, the engine time up to which outflow has been attributed; clear does not
	 * reset it, so after a reset the next window starts there.
	 */
	private Map<Destination, Double> lastTimesUpdated = new HashMap<>();
	private Event hourlyEvent;


	public FlowRoute(FlowGraph flowGraph, Equipment equipment) {
		this.flowGraph = flowGraph;
		this.equipment = equipment;
		// Schedules nothing here because isStarted is still false; hourly updates begin with the
		// first inflow.
		hourlyUpdate();
	}

	public void addInFlowRate(Source source, Accumulator<Material> rate, Interval interval) {
		FlowProfile<Material> profile = inFlowProfiles.computeIfAbsent(source, s -> new FlowProfile<>());
		profile.addRate(interval, rate);
		sumInFlowProfiles.addRate(interval, rate);
		addInFlowRateAction(source);
		// Opens the node's time pair at interval start; the following zero-rate call closes it at
		// interval end.
		addFlowNodeTime(source, rate, interval.min());
		addFlowNodeTime(source, new Accumulator<>(), interval.max());
		updateFlowArcProfiles();
	}

	public void addInFlowRate(Source source, Accumulator<Material> rate, double time) {
		FlowProfile<Material> profile = inFlowProfiles.computeIfAbsent(source, s -> new FlowProfile<>());
		Accumulator<Material> lastRate = profile.rateAt(time);
		profile.setRate(time, rate);
		// Shifts the summed rate by the change in this source's rate, e.g. a source going from 5
		// to 3 while the sum is 8 leaves the sum at 6.
		sumInFlowProfiles.setRate(time, sumInFlowProfiles.rateAt(time).getSum(rate.getDifference(lastRate)));
		addInFlowRateAction(source);
		addFlowNodeTime(source, rate, time);
		updateFlowArcProfiles();
	}

	private void addInFlowRateAction(Source source){
		// Snapshots are taken once per source, at its first inflow, and serve as baselines in
		// tryAddDistanceAndTimes; 0.0 is used when the feature is absent.
		if (!sourceToDistance.containsKey(source)) {
			sourceToDistance.put(source, equipment.calculateIfFeaturePresent(GraphAgentFeature.class,
							f -> f.getDistanceTraveled(), 0.0));
			Pair<Double, Double> heights = new Pair<>(equipment.calculateIfFeaturePresent(GraphAgentStatsFeature.class,
					f -> f.getAscentHeight(), 0.0),
					equipment.calculateIfFeaturePresent(GraphAgentStatsFeature.class,
							f -> f.getDescentHeight(), 0.0));
			sourceToHeights.put(source, heights);
		}
		if (!isStarted) {
			isStarted = true;
			hourlyUpdate();
		}
	}

	public void addOutFlowRate(Destination destination, Accumulator<Material> rate, double time){
		// Must be checked before addFlowNodeTime inserts the destination, so distance and times
		// are reported only on a destination's first outflow.
		boolean shoudAddDistanceAndTimes = !flowNodeTimes.containsKey(destination);
		addFlowNodeTime(destination, rate, time);
		if(shoudAddDistanceAndTimes){
			tryAddDistanceAndTimes(destination);
		}
		FlowProfile<Material> profile = outFlowProfiles.computeIfAbsent(destination, s -> new FlowProfile<>());
		profile.setRate(time, rate);
		updateFlowArcProfiles();
		// A zero rate may end unloading, so check whether the run is complete.
		if(Compare.equalTo(rate.getSum(), 0.0)){
			tryClean(destination, time);
		}
	}

	Accumulator<Material> getInFlowRate(Source source, double time){
		// An unknown source gets an empty profile inserted, so it then takes part in later
		// per-source loops.
		return inFlowProfiles.computeIfAbsent(source, s -> new FlowProfile<>()).rateAt(time);
	}

	Accumulator<Material> getOutFlowRate(Destination destination, double time){
		return outFlowProfiles.computeIfAbsent(destination, s -> new FlowProfile<>()).rateAt(time);
	}

	private void tryAddDistanceAndTimes(Destination destination){
		// For each source, reports distance, travel time and height gained and lost since that
		// source's snapshot from addInFlowRateAction.
		if(!(equipment instanceof MaterialTransporterEquipment)){
			inFlowProfiles.entrySet().forEach(e -> {
				Source source = e.getKey();
				flowGraph.addTraveledDistanceTime(source, destination, equipment,
						equipment.calculateIfFeaturePresent(GraphAgentFeature.class, f -> f.getDistanceTraveled(), 0.0) -
								sourceToDistance.get(source), this.getTraveledTime(source));
				flowGraph.addTraveledHeight(source, destination, equipment,
						equipment.calculateIfFeaturePresent(GraphAgentStatsFeature.class, f -> f.getAscentHeight(), 0.0) -
								sourceToHeights.get(source).first,
						equipment.calculateIfFeaturePresent(GraphAgentStatsFeature.class, f -> f.getDescentHeight(), 0.0)
								- sourceToHeights.get(source).second);
			});
		}
	}

	private void tryClean(Destination destination, double time){
		double sumOutRate = outFlowProfiles.entrySet().stream().mapToDouble(e -> e.getValue().sumRateAt(time)).sum();
		// Complete only when inflow and outflow rates are zero at this time, some volume was
		// loaded, and loaded volume equals the total delivered to all destinations; then one run
		// per source to this destination is counted and the state reset.
		if(Compare.equalTo(sumInFlowProfiles.sumRateAt(time), 0.0) && Compare.equalTo(sumOutRate, 0.0)
				&& Compare.moreThan(sumInFlowProfiles.valueAt(time).getSum(), 0.0)
				&& Compare.equalTo(sumInFlowProfiles.valueAt(time).getSum(), outFlowProfiles.values().stream()
				.mapToDouble(p -> p.valueAt(time).getSum()).sum())){
			inFlowProfiles.entrySet().forEach(e -> {
				Source source = e.getKey();
				flowGraph.addRunsCount(source, destination, equipment, 1, time);
			});
			clear(time);
		}
	}

	public void addOutFlowRate(Destination destination, Accumulator<Material> rate, Interval interval) {
		FlowProfile<Material> profile = outFlowProfiles.computeIfAbsent(destination, s -> new FlowProfile<>());
		profile.addRate(interval, rate);
		boolean shoudAddDistanceAndTimes = !flowNodeTimes.containsKey(destination);
		addFlowNodeTime(destination, rate, interval.min());
		addFlowNodeTime(destination, new Accumulator<>(), interval.max());
		if(shoudAddDistanceAndTimes){
			tryAddDistanceAndTimes(destination);
		}
		updateFlowArcProfiles();
		// Interval outflow stops at interval.max, so completion is checked there.
		tryClean(destination, interval.max());
	}

	private void hourlyUpdate(){
		if(isStarted){
			// Reschedules itself each engine hour while started; clear cancels the pending event.
			hourlyEvent = equipment.engine().scheduleRelative(equipment.hour(), () -> hourlyUpdate());
			updateFlowArcProfiles();
		}
	}

	private void updateFlowArcProfiles(){
		double endTime = equipment.engine().time();

		for (var destEntry : outFlowProfiles.entrySet()) {
			Destination dest = destEntry.getKey();
			//calculate begin time
			double beginTime = lastTimesUpdated.computeIfAbsent(dest, x -> 0.0);
			// Skips destinations already updated at the current engine time.
			if(!Compare.equalTo(endTime, beginTime)){
				lastTimesUpdated.put(dest, endTime);
				FlowProfile<Material> destProfile = destEntry.getValue();

				// The difference of these two values is the volume delivered to this destination
				// since its last update.
				double startVolume = destProfile.sumValueAt(beginTime);
				double endVolume = destProfile.sumValueAt(endTime);

				if (Compare.moreThan(endVolume - startVolume, 0.0)) {
					// The inflow window is where cumulative inflow runs from the volume already
					// matched up to that plus the new delivery, capped at now; e.g. 200 already
					// matched and 50 delivered picks the times cumulative inflow reaches 200 and
					// 250.
					double sourceFlowStartTime = sumInFlowProfiles.getSummaryFunction()
							.firstArgumentWithValueMoreEqualThan(alreadyCalculatedVolume, 0.0);
					double sourceFlowEndTime = Math.min(endTime, sumInFlowProfiles.getSummaryFunction()
							.firstArgumentWithValueMoreEqualThan(endVolume - startVolume + alreadyCalculatedVolume,
									0.0));
					double cumulativeSourcePart = 0.0;
					for (var eIn : inFlowProfiles.entrySet()) {
						Source source = eIn.getKey();
						FlowProfile<Material> sourceProfile = eIn.getValue();
						if (Compare.moreThan(sourceFlowEndTime, sourceFlowStartTime)) {
							Interval sourceInterval = Interval.of(sourceFlowStartTime, sourceFlowEndTime);
							var sourceIterator = sourceProfile.getSummaryFunction().segmentsIterator(sourceInterval);
							double sourceSum = 0.0;
							while (sourceIterator.hasNext()) {
								var fuctionSegment = sourceIterator.next();
								if (Compare.moreThan(fuctionSegment.rate(), 0.0)
										&& !fuctionSegment.argumentInterval().isZeroLength()) {
									// Samples the rate at the segment midpoint so a step at either
									// end does not yield the neighbouring segment's rate.
									Accumulator<Material> rate = sourceProfile.rateAt(fuctionSegment.argumentInterval().min()
											+ (fuctionSegment.argumentInterval().max() - fuctionSegment.argumentInterval().min()) / 2.0);
									flowGraph.addInFlowProfile(source, dest, equipment, rate, fuctionSegment.argumentInterval());
									// Rate times segment length gives the volume this source
									// supplied in the window.
									sourceSum += rate.getSum() * fuctionSegment.argumentInterval().length();
								}
							}
							// Fraction of the delivered volume that came from this source; the
							// sources' parts are laid end to end in map order.
							double sourcePart = sourceSum / (endVolume - startVolume);
							if (Compare.moreThan(sourcePart, 0.0)) {
								// Maps this source's part to a slice of the destination's
								// cumulative outflow, e.g. 100 delivered with parts 0.6 and 0.4
								// gives the first source volumes start to start+60 and the second
								// start+60 to start+100, converted to times.
								Interval destInterval = Interval.of(destProfile.firstArgumentWithValueMoreEqualThan(startVolume
												+ (endVolume - startVolume) * cumulativeSourcePart,
										beginTime), destProfile.firstArgumentWithValueMoreEqualThan(startVolume
												+ (endVolume - startVolume) * (cumulativeSourcePart + sourcePart),
										beginTime));
								cumulativeSourcePart += sourcePart;
								if (!destInterval.isZeroLength()) {
									var destIterator = destProfile.getSummaryFunction().segmentsIterator(destInterval);
									while (destIterator.hasNext()) {
										var fuctionSegment = destIterator.next();
										if (Compare.moreThan(fuctionSegment.rate(), 0.0)
												&& !fuctionSegment.argumentInterval().isZeroLength()) {
											Accumulator<Material> rate = destProfile.rateAt(fuctionSegment.argumentInterval().min()
													+ (fuctionSegment.argumentInterval().max() - fuctionSegment.argumentInterval().min()) / 2.0);
											flowGraph.addOutFlowProfile(source, dest, equipment, rate, fuctionSegment.argumentInterval());
										}
									}
								}
							}
						}
					}
					alreadyCalculatedVolume += (endVolume - startVolume);
				}
			}
		}
	}

	private double getTraveledTime(Source source){
		// For RailVeyor, the result is the last node's zero-rate time minus the source's.
		// Otherwise it is the last node's start time minus the source's start time, less the
		// flowing time of each node from the source up to but excluding the last. E.g. source (0,
		// 10) and destination (30, infinity) give 30 - 0 - 10 = 20. When called from
		// tryAddDistanceAndTimes, the last node is the destination just inserted.
		if(equipment instanceof RailVeyor){
			var times = new ArrayList<>(flowNodeTimes.entrySet());
			return times
					.getLast().getValue().second - times.stream()
					.filter(p -> p.getKey().equals(source)).findFirst().get().getValue().second;
		}
		else{
			var times = flowNodeTimes.entrySet().stream().map(e -> e.getValue()).toList();
			double endTime = times.getLast().first;
			double loadingUnloadingTime = 0.0;
			var flowNodeToTime = flowNodeTimes.entrySet().stream()
					.filter(p -> p.getKey().equals(source)).findFirst().get();
			double beginTime = flowNodeToTime.getValue().first;
			int sourceIndex = flowNodeTimes.entrySet().stream().toList().indexOf(flowNodeToTime);
			for(int i = sourceIndex; i < times.size() - 1; i++){
				loadingUnloadingTime += times.get(i).second - times.get(i).first;
			}
			return endTime - beginTime - loadingUnloadingTime;
		}
	}

	private void addFlowNodeTime(FlowNode node, Accumulator<Material> rate, double time) {
		// A zero rate closes a known node's pair and a first call opens one with an infinite end;
		// nonzero rates for a known node are ignored, so the start stays at the first recorded
		// flow.
		if(Compare.equalTo(0.0, rate.getSum()) && flowNodeTimes.containsKey(node)){
			flowNodeTimes.put(node, Pair.of(flowNodeTimes.get(node).first, time));
		}
		else if(!flowNodeTimes.containsKey(node)){
			flowNodeTimes.put(node, Pair.of(time, Double.POSITIVE_INFINITY));
		}
	}

	/**
	 * Resets all per-run state and stops hourly updates until the next inflow restarts them.
	 */
	private void clear(double time){
		sumInFlowProfiles = new FlowProfile<>();
		inFlowProfiles = new LinkedHashMap<>();
		outFlowProfiles = new LinkedHashMap<>();
		sourceToDistance.clear();
		sourceToHeights.clear();
		flowNodeTimes.clear();
		alreadyCalculatedVolume = 0.0;
		isStarted = false;
		if(hourlyEvent != null){hourlyEvent.cancel();}
	}
}
