/*
 * Chooses one alternative from a candidate list by a fixed order of kinds: train runs, then roof
 * bolting, shotcreting and scaling, then haulage, and last other main stope work. Within each kind
 * the best candidate is found by a comparator chain that ends on the id, so ties resolve
 * deterministically. The class also stores per-stage time buffers and a percentile for callers to
 * read.
 */
package com.quanotec.minetwin.underground.simulation.scheduling;

import com.quanotec.minetwin.underground.simulation.haulage.loader.HaulageAlterative;
import com.quanotec.minetwin.underground.simulation.rail.TrainRunAlternative;
import com.quanotec.minetwin.underground.simulation.roofbolting.RoofBoltingAlternative;
import com.quanotec.minetwin.underground.simulation.scaling.ScalingAlternative;
import com.quanotec.minetwin.underground.simulation.shotcreting.ShotcretingAlternative;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SchedulingStrategy {

	public enum FlowPriority {
		STOPEWISE, GLOBAL
	};

	private Map<Schedule.SchedulingStage, Double> timeBuffers = new HashMap<>();
	private FlowPriority flowPriority;
	private double percentile;

	public SchedulingStrategy(double blastedTimeBuffer, double drilledTimeBuffer, double haulageTimeBuffer,
			FlowPriority flowPriority, double percentile) {
		this.timeBuffers.put(Schedule.SchedulingStage.BLASTED, blastedTimeBuffer);
		this.timeBuffers.put(Schedule.SchedulingStage.HAULED, haulageTimeBuffer);
		this.timeBuffers.put(Schedule.SchedulingStage.DRILLED, drilledTimeBuffer);
		this.flowPriority = flowPriority;
		this.percentile = percentile;
	}

	public Alternative selectAlternative(List<Alternative> alternatives) {

		List<TrainRunAlternative> trainRunAlternatives = alternatives.stream()
				.filter(m -> m instanceof TrainRunAlternative)
				.map(TrainRunAlternative.class::cast)
				.toList();
		if (!trainRunAlternatives.isEmpty()) {
			// The lowest relative stock at the source ore pass wins, then the earliest run begin
			// time, then the id.
			return Collections.min(trainRunAlternatives, Comparator
					.comparingDouble((TrainRunAlternative a) -> a.getSourceOrePassRelativeStock())
					.thenComparingDouble(a -> a.getTrainRunBeginTime())
					.thenComparingInt(a -> a.id()));
		}
		List<RoofBoltingAlternative> roofBoltingAlternatives = alternatives.stream()
				.filter(m -> m instanceof RoofBoltingAlternative)
				.map(RoofBoltingAlternative.class::cast)
				.toList();
		if (!roofBoltingAlternatives.isEmpty()) {
			// The shortest estimated travel time along the arrival path wins; shotcreting and
			// scaling below use the same rule.
			return Collections.min(roofBoltingAlternatives, Comparator
					.comparingDouble((RoofBoltingAlternative a) -> a.getArrivalPath().getEstimatedTravelTime())
					.thenComparingInt(a -> a.id()));
		}

		List<ShotcretingAlternative> shotcretingAlternatives = alternatives.stream()
				.filter(m -> m instanceof ShotcretingAlternative)
				.map(ShotcretingAlternative.class::cast)
				.toList();
		if (!shotcretingAlternatives.isEmpty()) {
			return Collections.min(shotcretingAlternatives, Comparator
					.comparingDouble((ShotcretingAlternative a) -> a.getArrivalPath().getEstimatedTravelTime())
					.thenComparingInt(a -> a.id()));
		}

		List<ScalingAlternative> scalingAlternatives = alternatives.stream()
				.filter(m -> m instanceof ScalingAlternative)
				.map(ScalingAlternative.class::cast)
				.toList();
		if (!scalingAlternatives.isEmpty()) {
			return Collections.min(scalingAlternatives, Comparator
					.comparingDouble((ScalingAlternative a) -> a.getArrivalPath().getEstimatedTravelTime())
					.thenComparingInt(a -> a.id()));
		}

		// An explicit cast keeps the wildcard type. These candidates are ranked with the main
		// stope work comparator, so haulage alternatives must be main stope work alternatives.
		List<HaulageAlterative<?>> haulageAlteratives = alternatives.stream()
				.filter(m -> m instanceof HaulageAlterative)
				.<HaulageAlterative<?>>map(m -> (HaulageAlterative<?>) m)
				.toList();

		if (!haulageAlteratives.isEmpty()) {
			// Unlike the final stage, haulage candidates are not filtered by the sign of their
			// score, so one is picked even when every candidate widens the gap. Ties go to the
			// earliest interval start, then the id.
			return Collections.min(haulageAlteratives, Comparator
					.comparingDouble((MainStopeWorkAlternative a) -> flowPriority == FlowPriority.STOPEWISE
							? a.getStopeFlowDifferenceChange()
							: a.getTotalFlowDifferenceChange())
					.thenComparingDouble(a -> a.getIntervalSet().min())
					.thenComparingInt(a -> a.id()));
		}

		// Haulage candidates never get here, because any of them would have returned above. Only
		// those whose change under the chosen priority is zero or less are kept.
		List<MainStopeWorkAlternative> mainStopeWorkAlternatives = alternatives.stream()
				.filter(m -> m instanceof MainStopeWorkAlternative)
				.map(MainStopeWorkAlternative.class::cast)
				.filter(a -> flowPriority == FlowPriority.STOPEWISE
						? (a.getStopeFlowDifferenceChange() <= 0)
						: (a.getTotalFlowDifferenceChange() <= 0))
				.toList();

		if (!mainStopeWorkAlternatives.isEmpty()) {
			return Collections.min(mainStopeWorkAlternatives, Comparator
					.comparingDouble((MainStopeWorkAlternative a) -> flowPriority == FlowPriority.STOPEWISE
							? a.getStopeFlowDifferenceChange()
							: a.getTotalFlowDifferenceChange())
					.thenComparingDouble(a -> a.getIntervalSet().min())
					.thenComparingInt(a -> a.id()));
		}

		// This is reached when the list is empty, holds only kinds not handled above, or all of
		// its main stope work would widen the gap.
		return null;

	}

	public double getTimeBuffer(Schedule.SchedulingStage stage) {
		// A stage with no entry, null included, gets a zero buffer.
		return this.timeBuffers.getOrDefault(stage, 0d);
	}

	public double getPercentile() {
		return percentile;
	}

}
