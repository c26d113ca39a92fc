/*
 * Builds an excavation stope and lays its path out as offset ranges from the entrance: empty, ore
 * awaiting haulage, rock being drilled, charged and blasted, then unmined rock. The constructor
 * turns a snapshot of progress (finished lengths, drilled, charged and bolted counts, whether a
 * cycle has started) into begin and end offsets for each feature, so a partly mined stope can be
 * set up. Roof bolting, scaling and shotcreting features are added only when their flags are set.
 */
package com.quanotec.minetwin.underground.simulation.stope;

import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.MineArea;
import com.quanotec.minetwin.core.OreType;
import com.quanotec.minetwin.core.graph.RoadGraphPath;
import com.quanotec.minetwin.core.miningfront.LowLevelStatsMiningFrontFeature;
import com.quanotec.minetwin.core.miningfront.advancement.delay.AdvancementDelayFeature;
import com.quanotec.minetwin.underground.simulation.Model;
import com.quanotec.minetwin.underground.simulation.blasting.BlastStopeFeature;
import com.quanotec.minetwin.underground.simulation.charging.ChargingStopeFeature;
import com.quanotec.minetwin.underground.simulation.drilling.HorizontalDrillingStopeFeature;
import com.quanotec.minetwin.underground.simulation.haulage.HaulageStopeFeature;
import com.quanotec.minetwin.underground.simulation.roofbolting.RoofBoltingExcavationStopeFeature;
import com.quanotec.minetwin.underground.simulation.scaling.ScalingStopeFeature;
import com.quanotec.minetwin.underground.simulation.shotcreting.ShotcretingStopeFeature;
import com.quanotec.utils.container.Accumulator;

import org.apache.commons.math3.distribution.RealDistribution;

/**
 * Excavation stope which can be mined with cyclic horizontal drilling.
 *
 */
public class ExcavationStope extends Stope {

	/**
	 * Width and height multiplied together give the cross-section area handed to the rock and
	 * drilling features.
	 */
	protected double width;
	protected double height;

	public ExcavationStope(
			Model model,
			String name,
			int priority,
			boolean unminedPassageAllowed,
			OreType oreType,
			RoadGraphPath path,
			Accumulator<Material> materialMix,
			double width,
			double height,
			double fragmentationRate,
			int wellsCount,
			double drillingDepth,
			RealDistribution advancingFraction,
			double boltsPerSquareMeter,
	        double scalingProbability,
			double emptyLength,
			double boltedLength,
	        double scaledLength,
			double lengthWithOre,
			double oreMassToHaul,
			int chargedWellsCount,
			int drilledWellsCount,
	        int completedBoltsCount,
			boolean drillingAndChargingCycleStarted,
			boolean doRoofbolting,
	        boolean doScaling,
			double oreQuantityCoeff,
			MineArea mineArea,
			boolean doRoofboltingOnLastPart,
			double boltingInterval,
			boolean doShotcreting,
			boolean doShotcretingOnLastPart,
			double shotcretedLength,
			double maxUnshotcretedLength,
			double shotcretedPerimeterFraction,
			double shotcreteThickness
	) {
		super(model, name, priority, unminedPassageAllowed, oreType, path, oreQuantityCoeff, mineArea);

		this.width = width;
		this.height = height;

		double totalLength = getPath().getTrajectory().getLength();

		// Progress lengths are capped at the path length, so offsets derived from them never pass
		// the end of the trajectory.
		emptyLength = Math.min(totalLength, emptyLength);
		boltedLength = Math.min(totalLength, boltedLength);
        scaledLength = Math.min(totalLength, scaledLength);
		lengthWithOre = Math.min(totalLength, lengthWithOre);

		// Sampled once here and used only for the blast range; drilling keeps the full
		// distribution.
		double drillingBatchDepth = drillingDepth * advancingFraction.sample();

		double emptyEndOffset = emptyLength;
		// Example: path 100, empty 20, ore 5, drilling depth 4 gives rock from 25 to 29.
		double rockBeginOffset = emptyLength + lengthWithOre;
		double rockEndOffset = Math.min(totalLength, rockBeginOffset + drillingDepth); //we will never mine more rock than actually present in front

		double drillBeginOffset = rockBeginOffset;
		// While a cycle is running with wells left, the drill and charge ranges cover 25 to 29 in
		// the example; otherwise they collapse to the single point 25.
		double drillEndOffset = drillingAndChargingCycleStarted && (drilledWellsCount < wellsCount) ? rockEndOffset : rockBeginOffset;
		double chargeBeginOffset = drillBeginOffset;
		double chargeEndOffset = drillingAndChargingCycleStarted && (chargedWellsCount < wellsCount) ? rockEndOffset : rockBeginOffset;
		double boltEndOffset = drillingAndChargingCycleStarted && (completedBoltsCount < wellsCount) ? rockEndOffset : rockBeginOffset;

		// A blast range only opens once all wells are drilled and charged, which also collapses
		// both ranges to the rock start.
		double blastBeginOffset = Math.max(drillEndOffset, chargeEndOffset);
		double roofboltingBeginOffset = boltedLength;
		// Without a started cycle, the ore left between the empty part and the rock is what gets
		// hauled (20 to 25 in the example); with one, haulage starts at the rock start.
		double haulageBeginOffset =  drillingAndChargingCycleStarted ? rockBeginOffset : emptyEndOffset;

		// Example: all wells drilled and charged, fraction 0.9, depth 4: blast runs from 25 to
		// 28.6, capped at the path length.
		double blastEndOffset = drillingAndChargingCycleStarted && (drilledWellsCount == wellsCount) && (chargedWellsCount == wellsCount) ? Math.min(totalLength, blastBeginOffset + drillingBatchDepth) : blastBeginOffset;
		double haulageEndOffset = Math.min(totalLength, drillingAndChargingCycleStarted ? haulageBeginOffset + lengthWithOre : rockBeginOffset);


		addFeature(new StatsStopeFeature(this, model));

		addFeature(new DependencyStopeFeature(this));

		addFeature(new AdvancementDelayFeature(this));

		addFeature(new EmptyStopeFeature(this, 0, emptyEndOffset));

		// unmined rock starts where the haulage section ends
		addFeature(new RockStopeFeature(this, haulageEndOffset, totalLength, width * height, materialMix));

		addFeature(new HorizontalDrillingStopeFeature(this, drillBeginOffset, drillEndOffset, width * height, drillingDepth, advancingFraction, wellsCount, drilledWellsCount));

		addFeature(new ChargingStopeFeature(this, chargeBeginOffset, chargeEndOffset, wellsCount - chargedWellsCount, chargedWellsCount));

		// The blast feature is kept so its fragmented mix can set the material waiting for
		// haulage.
		BlastStopeFeature blastFeature = addFeature(new BlastStopeFeature(this, blastBeginOffset, blastEndOffset, fragmentationRate));

		// A zero ore mass gives an empty material store; otherwise the fragmented mix is scaled by
		// that mass.
		addFeature(new HaulageStopeFeature(this, haulageBeginOffset, haulageEndOffset, model.getFlowEnvironment(),
		        oreMassToHaul == 0 ? new Accumulator<Material>() : blastFeature.getFragmentedMaterialMix(materialMix).getMultiplied(oreMassToHaul)));

		if (doRoofbolting) {
			// The end is held at or past the start. Bolts left are length times width times
			// density minus those done, truncated and floored at 0: (29-20)·5·0.5-10 = 12.5 gives
			// 12.
			addFeature(new RoofBoltingExcavationStopeFeature(this, roofboltingBeginOffset, Math.max(roofboltingBeginOffset, boltEndOffset), width, boltsPerSquareMeter, boltedLength,
					completedBoltsCount, Math.max(0, (int) ((boltEndOffset - roofboltingBeginOffset) * width * boltsPerSquareMeter - completedBoltsCount)),
					doRoofboltingOnLastPart, boltingInterval));

		}

		if (doScaling) {
		    // Scaling covers from the scaled length up to the drill start; the area left is that
		    // length times width, floored at 0.
		    addFeature(new ScalingStopeFeature(this, scaledLength, Math.max(scaledLength, drillBeginOffset), width, scalingProbability,
		            scaledLength, 0,  Math.max(0, (drillBeginOffset - scaledLength) * width)));

		}

		if (doShotcreting) {
		    // The shotcrete volume still required covers the stretch from the shotcreted length to
		    // the drill start.
		    addFeature(new ShotcretingStopeFeature(this, shotcretedLength, Math.max(shotcretedLength, drillBeginOffset), width, shotcretedPerimeterFraction, shotcreteThickness,
		            shotcretedLength, 0, ShotcretingStopeFeature.getRequiredVolume(drillBeginOffset - shotcretedLength, this, shotcretedPerimeterFraction, shotcreteThickness),
		            doShotcretingOnLastPart, maxUnshotcretedLength));
		}

		addFeature(new LowLevelStatsMiningFrontFeature(this));

		addFeature(new ExcavationControlFeature(this));
	}

	public double getWidth() {
		return width;
	}

	public double getHeight() {
		return height;
	}
}
