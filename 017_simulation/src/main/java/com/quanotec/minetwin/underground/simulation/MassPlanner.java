/*
 * Builds cumulative mass curves for two scheduling stages, HAULED and DRILLED, with one set of
 * target curves and one set of planned curves. Targets are the plan's total and substance mass
 * functions shifted by the time buffers, and the drilled stage is shifted by both buffers. Planned
 * curves start as a step at beginTime. For the hauled stage that step is material already passed
 * into ore passes with accepted ore types; the drilled stage adds material that stopes have
 * drilled, charged or hold but not yet hauled. The constructor fills all four maps, and the
 * getters return them live.
 */
package com.quanotec.minetwin.underground.simulation;

import com.quanotec.core.piecewise.PiecewiseFunction;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.OreType;
import com.quanotec.minetwin.core.miningfront.ActiveMiningFrontFeature;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.core.scheduling.TargetPlan;
import com.quanotec.minetwin.underground.simulation.charging.ChargingStopeFeature;
import com.quanotec.minetwin.underground.simulation.drilling.DrillingStopeFeature;
import com.quanotec.minetwin.underground.simulation.haulage.HaulageStopeFeature;
import com.quanotec.minetwin.underground.simulation.scheduling.Schedule;
import com.quanotec.minetwin.underground.simulation.stope.RockStopeFeature;
import com.quanotec.utils.container.Accumulator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class MassPlanner {
	protected double drillingTimeBuffer;
	protected double haulageTimeBuffer;
	/**
	 * Keyed by stage; each value is the plan's function with its argument shifted by that stage's
	 * buffers.
	 */
	protected Map<Schedule.SchedulingStage, PiecewiseFunction> targetTotalMassPlanners = new HashMap<>();
	protected Map<Schedule.SchedulingStage, PiecewiseFunction> targetSubstanceMassPlanners = new HashMap<>();

	/**
	 * Keyed by stage; each value starts from a step at the constructor's beginTime that holds mass
	 * already in progress.
	 */
	protected Map<Schedule.SchedulingStage, PiecewiseFunction> plannedTotalMassPlanners = new HashMap<>();
	protected Map<Schedule.SchedulingStage, PiecewiseFunction> plannedSubstanceMassPlanners = new HashMap<>();

	public MassPlanner(TargetPlan plan, List<OrePass> orePasses, Predicate<OreType> oreTypesFilter,
			List<MiningFront> stopes, double drillingTimeBuffer, double haulageTimeBuffer, double beginTime) {
		// The hauled-stage target is shifted by the haulage buffer alone, while the drilled stage
		// below is shifted by drilling plus haulage; for example, buffers of 2 and 3 give shifts
		// of -3 and -5.
		this.targetTotalMassPlanners.put(Schedule.SchedulingStage.HAULED,
				plan.getTotalMass().shiftArgument(-haulageTimeBuffer));
		this.targetSubstanceMassPlanners.put(Schedule.SchedulingStage.HAULED,
				plan.getSubstanceMass().shiftArgument(-haulageTimeBuffer));

		this.targetTotalMassPlanners.put(Schedule.SchedulingStage.DRILLED,
				plan.getTotalMass().shiftArgument(-drillingTimeBuffer - haulageTimeBuffer));
		this.targetSubstanceMassPlanners.put(Schedule.SchedulingStage.DRILLED,
				plan.getSubstanceMass().shiftArgument(-drillingTimeBuffer - haulageTimeBuffer));

		// Sums each ore pass's cumulative inflow per material and keeps only materials whose ore
		// type passes the filter.
		Accumulator<Material> materialsPassedIntoOrePasses = new Accumulator<>();
		for (OrePass orePass : orePasses) {
			Accumulator<Material> cumulativeInStocks = orePass.getCumulativeInStocks();
			for (Material material : cumulativeInStocks.getElements()) {
				if (oreTypesFilter.test(material.getOreType())) {
					materialsPassedIntoOrePasses.add(material, cumulativeInStocks.get(material));
				}
			}
		}
		// Each stope contributes its drilled, charged and bunkered material from
		// calculateDrilledFlow; this total is not run through oreTypesFilter.
		Accumulator<Material> materialsDrilledNotHauled = stopes.stream().map(this::calculateDrilledFlow)
				.collect(Accumulator::new, Accumulator::add, Accumulator::getSum);
		plannedTotalMassPlanners.put(Schedule.SchedulingStage.HAULED,
				new PiecewiseFunction().addStepChange(beginTime, materialsPassedIntoOrePasses.getSum()));
		plannedSubstanceMassPlanners.put(Schedule.SchedulingStage.HAULED, new PiecewiseFunction()
				.addStepChange(beginTime, Material.getSubstance(materialsPassedIntoOrePasses)));

		// The drilled-stage curve is the hauled-stage curve plus a second step at the same
		// beginTime. For example, with 500 already in ore passes and 200 in stopes, the hauled
		// curve steps by 500 and the drilled curve gets a further step of 200.
		plannedTotalMassPlanners.put(Schedule.SchedulingStage.DRILLED,
				plannedTotalMassPlanners.get(Schedule.SchedulingStage.HAULED).copy().addStepChange(beginTime,
						materialsDrilledNotHauled.getSum()));
		plannedSubstanceMassPlanners.put(Schedule.SchedulingStage.DRILLED,
				plannedSubstanceMassPlanners.get(Schedule.SchedulingStage.HAULED).copy().addStepChange(beginTime,
						Material.getSubstance(materialsDrilledNotHauled)));

	}

	/**
	 * Returns the map itself rather than a copy, so changes made by callers show here; the other
	 * three getters behave the same way.
	 */
	public Map<Schedule.SchedulingStage, PiecewiseFunction> getTargetTotalMassPlanners() {
		return targetTotalMassPlanners;
	}

	public Map<Schedule.SchedulingStage, PiecewiseFunction> getTargetSubstanceMassPlanners() {
		return targetSubstanceMassPlanners;
	}

	public Map<Schedule.SchedulingStage, PiecewiseFunction> getPlannedTotalMassPlanners() {
		return plannedTotalMassPlanners;
	}

	public Map<Schedule.SchedulingStage, PiecewiseFunction> getPlannedSubstanceMassPlanners() {
		return plannedSubstanceMassPlanners;
	}

	/**
	 * @param stope
	 * @return Calculates total flow of materials that have been drilled but not
	 *         hauled yet
	 */
	public Accumulator<Material> calculateDrilledFlow(MiningFront stope) {
		// Drilled rock counts only in proportion to drilling progress, so 1000 of rock at progress
		// 0.4 gives 400; the rock material for the drilling feature comes from the stope's
		// RockStopeFeature.
		Accumulator<Material> drilledMaterials = stope.hasFeature(DrillingStopeFeature.class)
				? stope.getFeature(RockStopeFeature.class)
				.getRockMaterialForOtherFeature(stope.getFeature(DrillingStopeFeature.class))
				.getMultiplied(stope.getFeature(DrillingStopeFeature.class).getProgress())
				: new Accumulator<>();
		// Charged rock counts in full, with no progress factor applied.
		Accumulator<Material> chargedMaterials = stope.hasFeature(ChargingStopeFeature.class)
				? stope.getFeature(RockStopeFeature.class)
				.getRockMaterialForOtherFeature(stope.getFeature(ChargingStopeFeature.class))
				: new Accumulator<>();
		// Material in the haulage feature's bunker counts as that bunker's current contents.
		Accumulator<Material> hauledMaterials = stope.hasFeature(HaulageStopeFeature.class)
				? stope.getFeature(HaulageStopeFeature.class).getBunker().getContentsDescriptor()
				: new Accumulator<>();

		// A missing feature contributes an empty accumulator, so a stope with none of the three
		// features yields an empty result.
		return hauledMaterials.getSum(drilledMaterials).getSum(chargedMaterials);
	}
}
