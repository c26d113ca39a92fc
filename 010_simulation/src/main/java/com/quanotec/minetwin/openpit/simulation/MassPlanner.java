package com.quanotec.minetwin.openpit.simulation;

import com.quanotec.core.piecewise.PiecewiseFunction;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.OreType;
import com.quanotec.minetwin.core.graph.OreFlowFinalDestination;
import com.quanotec.minetwin.core.miningfront.ActiveMiningFrontFeature;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.core.scheduling.TargetPlan;
import com.quanotec.minetwin.openpit.simulation.block.RockBlockFeature;
import com.quanotec.minetwin.openpit.simulation.charging.ChargingBlockFeature;
import com.quanotec.minetwin.openpit.simulation.drilling.DrillingBlockFeature;
import com.quanotec.minetwin.openpit.simulation.haulage.HaulageBlockFeature;
import com.quanotec.minetwin.openpit.simulation.scheduling.SchedulingStage;
import com.quanotec.utils.Utils;
import com.quanotec.utils.container.Accumulator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * This class contains information about target and planned rock mass to mine
 * from ore flow destinations and mines. It determines what amount of rock to
 * mine still is left.
 *
 */
public class MassPlanner {

	// Both *TotalMassPlanners are PiecewiseFunctions that show what is the *TOTAL
	// mass of rock to process in every instance of time. I.e, target one is what
	// the user has specified in target plan, and planned one is the mass already
	// delivered to ore flow destinations or already prepared in the blocks.

	/**
	 * Shows what is the target TOTAL mass of rock to process in every instance of
	 * time for every planning (mining) stage.
	 */
	protected Map<SchedulingStage, PiecewiseFunction> targetTotalMassPlanners = new HashMap<>();

	/**
	 * Shows what is the target (specified in the plan) substance mass of rock to
	 * process in every instance of time for every planning (mining) stage.
	 */
	protected Map<SchedulingStage, PiecewiseFunction> targetSubstanceMassPlanners = new HashMap<>();

	/**
	 * Shows what is the planned TOTAL mass of rock to process in every instance of
	 * time for every planning (mining) stage.
	 */
	protected Map<SchedulingStage, PiecewiseFunction> plannedTotalMassPlanners = new HashMap<>();

	/**
	 * Shows what is the planned substance mass of rock to process in every
	 * instance of time for every planning (mining) stage.
	 */
	protected Map<SchedulingStage, PiecewiseFunction> plannedSubstanceMassPlanners = new HashMap<>();

	/**
	 * Drilling time buffer.
	 */
	protected double drillingTimeBuffer;

	/**
	 * Haulage time buffer.
	 */
	protected double haulageTimeBuffer;

	/**
	 * Returns mass of rock to haul in a given moment.
	 * 
	 * @param time
	 */
	public double getTotalMassToHaul(double time) {
		// A positive result is mass still to haul; a negative one means the planned mass is ahead
		// of the target.
		return targetTotalMassPlanners.get(SchedulingStage.HAULED).valueAt(time)
				- plannedTotalMassPlanners.get(SchedulingStage.HAULED).valueAt(time);
	}

	/**
	 * Returns relative deviation of the planned hauled mass from the target one in
	 * a given moment.
	 * 
	 * @param time
	 */
	public double getRelativeTargetFulfillment(double time) {
		double targetMass = targetTotalMassPlanners.get(SchedulingStage.HAULED).valueAt(time);
		double plannedMass = plannedTotalMassPlanners.get(SchedulingStage.HAULED).valueAt(time);
		// The planned mass minus the target, relative to the target: planned 90 against target 100
		// gives -0.1.
		return Utils.zidz(plannedMass - targetMass, targetMass);
	}

	/**
	 * Returns substance mass of rock to haul in a given moment.
	 * 
	 * @param time
	 */
	public double getTotalSubstanceMassToHaul(double time) {
		return targetSubstanceMassPlanners.get(SchedulingStage.HAULED).valueAt(time)
				- plannedSubstanceMassPlanners.get(SchedulingStage.HAULED).valueAt(time);
	}

	public Map<SchedulingStage, PiecewiseFunction> getTargetTotalMassPlanners() {
		return targetTotalMassPlanners;
	}

	public Map<SchedulingStage, PiecewiseFunction> getTargetSubstanceMassPlanners() {
		return targetSubstanceMassPlanners;
	}

	public Map<SchedulingStage, PiecewiseFunction> getPlannedTotalMassPlanners() {
		return plannedTotalMassPlanners;
	}

	public Map<SchedulingStage, PiecewiseFunction> getPlannedSubstanceMassPlanners() {
		return plannedSubstanceMassPlanners;
	}

	/**
	 * Only the HAULED and DRILLED stages get planners, so a lookup of any other stage in these
	 * maps returns null. This constructor does not assign the two buffer fields.
	 */
	public MassPlanner(TargetPlan plan, List<OreFlowFinalDestination> destinations, Predicate<OreType> oreTypesFilter,
			List<MiningFront> blocks, double drillingTimeBuffer, double haulageTimeBuffer, double beginTime) {

		// Target mass planners are taken directly from user-specified plan

		targetTotalMassPlanners.put(SchedulingStage.HAULED, plan.getTotalMass().shiftArgument(-haulageTimeBuffer));
		// Hauled targets are the plan shifted by -haulageTimeBuffer along time.
		targetSubstanceMassPlanners.put(SchedulingStage.HAULED, plan.getSubstanceMass().shiftArgument(-haulageTimeBuffer));

		// Drilled targets shift by both buffers, since drilling precedes haulage. For example, a
		// drilling buffer of 2 and a haulage buffer of 3 give a shift of -5.
		targetTotalMassPlanners.put(SchedulingStage.DRILLED, plan.getTotalMass().shiftArgument(-drillingTimeBuffer - haulageTimeBuffer));
		targetSubstanceMassPlanners.put(SchedulingStage.DRILLED,
				plan.getSubstanceMass().shiftArgument(-drillingTimeBuffer - haulageTimeBuffer));

		// Planned mass planners start from the mined material already inbound to the
		// ore flow destinations; the drilled stage also adds the mass prepared in the
		// blocks but not hauled yet.

		// At first need to select minedMaterial from inbound material of ore flow
		// destinations
		Accumulator<Material> consideredMinedMaterials = new Accumulator<Material>();

		// Only destinations flagged as ore flow destinations count toward the planned mass.
		for (OreFlowFinalDestination destination : destinations) {
			if (destination.isOreFlowDestination()) {
				Accumulator<Material> cumulativeInStocks = destination.getTotalInboundMaterial();
				for (Material material : cumulativeInStocks.getElements()) {
					// Inbound materials are counted under their mined material. Materials rejected
					// by the ore type filter or without a mined material are skipped.
					if (oreTypesFilter.test(material.getOreType()) && material.getMinedMaterial() != null) {
						Material minedMaterial = material.getMinedMaterial();
						// Inbound materials sharing one mined material add up into a single entry.
						consideredMinedMaterials.add(minedMaterial, cumulativeInStocks.get(material));
					}
				}
			}
		}

		// Also, we count mass that was already drilled or charged in the blocks, or
		// is in their bunkers, but not hauled yet.
		Accumulator<Material> materialsDrilledNotHauled = blocks.stream().map(this::calculateDrilledFlow)
				.collect(Accumulator::new, Accumulator::add, Accumulator::getSum);

		// Now that we have required material flows, we calculate planned mass at the
		// moment
		// beginTime.
		plannedTotalMassPlanners.put(SchedulingStage.HAULED,
				new PiecewiseFunction().addStepChange(beginTime, consideredMinedMaterials.getSum()));
		plannedSubstanceMassPlanners.put(SchedulingStage.HAULED,
				new PiecewiseFunction().addStepChange(beginTime, Material.getSubstance(consideredMinedMaterials)));
		// Built from a copy of the HAULED planner plus the drilled-but-not-hauled mass. For
		// example, 1000 t inbound and 300 t in blocks give 1300 t at beginTime.
		plannedTotalMassPlanners.put(SchedulingStage.DRILLED,
				plannedTotalMassPlanners.get(SchedulingStage.HAULED).copy()
						.addStepChange(beginTime, materialsDrilledNotHauled.getSum()));
		plannedSubstanceMassPlanners.put(SchedulingStage.DRILLED,
				plannedSubstanceMassPlanners.get(SchedulingStage.HAULED).copy()
						.addStepChange(beginTime, Material.getSubstance(materialsDrilledNotHauled)));
	}

	/**
	 * Blocks without a haulage feature contribute nothing, even if they are drilled or charged. A
	 * drilling or charging feature requires a RockBlockFeature, because of the cast. Drilled rock
	 * is scaled by progress: 0.4 of 500 t counts 200 t. Charged rock counts in full.
	 */
	private Accumulator<Material> calculateDrilledFlow(MiningFront block) {
		Accumulator<Material> drilled = block.hasFeature(DrillingBlockFeature.class)
				? block.getFeature(RockBlockFeature.class)
						.getRockMaterialForOtherFeature(
								(ActiveMiningFrontFeature) block.getFeature(DrillingBlockFeature.class))
						.getMultiplied(block.getFeature(DrillingBlockFeature.class).getProgress())
				: Accumulator.of();
		Accumulator<Material> charged = block.hasFeature(ChargingBlockFeature.class)
				? block.getFeature(RockBlockFeature.class)
						.getRockMaterialForOtherFeature(
								(ActiveMiningFrontFeature) block.getFeature(ChargingBlockFeature.class))
				: Accumulator.of();

		// The bunker contents are added to the drilled and charged amounts.
		return block.hasFeature(HaulageBlockFeature.class)
				? block.getFeature(HaulageBlockFeature.class).getBunker()
						.getContentsDescriptor().getSum(drilled).getSum(charged)
				: Accumulator.of();
	}

}
