package com.quanotec.minetwin.underground.simulation.stope;

import com.quanotec.discreterate.Bunker;
import com.quanotec.discreterate.FlowEnvironment;
import com.quanotec.graphagent.GeometricGraphPosition;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.MineArea;
import com.quanotec.minetwin.core.OreType;
import com.quanotec.minetwin.core.graph.RoadGraphArc;
import com.quanotec.minetwin.core.graph.RoadGraphPath;
import com.quanotec.minetwin.core.graph.RoadNode;
import com.quanotec.minetwin.core.miningfront.LowLevelStatsMiningFrontFeature;
import com.quanotec.minetwin.core.miningfront.advancement.delay.AdvancementDelayFeature;
import com.quanotec.minetwin.underground.simulation.Model;
import com.quanotec.minetwin.underground.simulation.continuousmining.AuxWork;
import com.quanotec.minetwin.underground.simulation.continuousmining.AuxWorkStopeFeature;
import com.quanotec.minetwin.underground.simulation.continuousmining.ContinuousMiningStopeFeature;
import com.quanotec.minetwin.underground.simulation.continuousmining.ConveyorStopeFeature;
import com.quanotec.minetwin.underground.simulation.roofbolting.RoofBoltingContinuousMiningStopeFeature;
import com.quanotec.utils.container.Accumulator;

import java.util.Comparator;
import java.util.List;

/**
 * A Minetwin {@link Stope} implementation designed for continuous mining
 * scenarios. This class assembles all features needed to activate and manage a
 * continuous mining front, including rock mining behavior, empty-space
 * handling, conveyor operation, auxiliary work processing, and optional
 * roof-bolting logic.
 *
 * <p>
 * The stope is configured differently depending on whether roof bolting is
 * required. Each configuration adds the appropriate miner-control,
 * conveyor-control, and auxiliary-work features needed for continuous
 * excavation.
 * </p>
 */
public class ContinuousMiningStope extends Stope
{

	/**
	 * Constructs a continuous mining stope <b>without</b> roof bolting.
	 *
	 * @param model                        the parent simulation model
	 * @param name                         display name of the stope
	 * @param priority                     priority of the stope
	 * @param unminedPassageAllowed        whether unmined passage is allowed
	 *                                     on this stope
	 * @param oreType                      ore type mined in this stope
	 * @param path                         geometric path representing the full
	 *                                     length of the stope
	 * @param materialMix                  accumulated material composition for
	 *                                     the stope
	 * @param flowEnvironment              flow environment for bunkers,
	 *                                     conveyors, and flow elements
	 * @param sectionArea                  cross-sectional area of the stope
	 * @param emptyLength                  initial empty length before mining
	 *                                     begins
	 * @param oreQuantityCoeff             coefficient to apply to ore quantity
	 *                                     calculations
	 * @param mineArea                     mine area to which this stope
	 *                                     belongs
	 * @param conveyorSpeed                speed of the stope's conveyor
	 * @param conveyorPerformance          throughput capacity of the stope's
	 *                                     conveyor
	 * @param remainingServiceOperations   list of auxiliary work operations
	 *                                     pending on this stope
	 */
	public ContinuousMiningStope(Model model, String name, int priority, boolean unminedPassageAllowed,
			OreType oreType, RoadGraphPath path, Accumulator<Material> materialMix,
			FlowEnvironment<Material> flowEnvironment, double sectionArea, double emptyLength,
			double oreQuantityCoeff, MineArea mineArea, double conveyorSpeed, double conveyorPerformance,
			List<AuxWork> remainingServiceOperations)
	{
		super(model,
				name,
				priority,
				unminedPassageAllowed,
				oreType,
				path,
				oreQuantityCoeff,
				mineArea);

		// Sorts the caller's list in place by offset before the auxiliary work feature receives
		// it.
		if (!remainingServiceOperations.isEmpty())
		{
			remainingServiceOperations.sort(Comparator.comparingDouble(v -> v.getOffset()));
		}

		addFeature(new DependencyStopeFeature(this));

		addFeature(new AdvancementDelayFeature(this));

		// Example: path length 200, emptyLength 20 gives empty 0–20, rock 20–200, and a
		// zero-length miner section at 20.
		addFeature(new EmptyStopeFeature(this, 0.0d, emptyLength));

		addFeature(new AuxWorkStopeFeature(this, remainingServiceOperations));

		addFeature(new RockStopeFeature(this,
				emptyLength,
				getPath().getTrajectory().getLength(),
				sectionArea,
				materialMix));

		addFeature(new ContinuousMiningStopeFeature(this,
				emptyLength,
				emptyLength,
				flowEnvironment));

		addFeature(new LowLevelStatsMiningFrontFeature(this));

		addFeature(new ContinuousMiningControlFeature(this));

		addFeature(new ConveyorStopeFeature(this,
				flowEnvironment,
				conveyorSpeed,
				conveyorPerformance));

		addFeature(new StatsStopeFeature(this, model));
	}


	/**
	 * Constructs a continuous mining stope with roof bolting; the section area is width ×
	 * thickness, for example 5 × 3 = 15.
	 */
	public ContinuousMiningStope(Model model, String name, int priority, boolean unminedPassageAllowed,
			OreType oreType, RoadGraphPath path, Accumulator<Material> materialMix,
			FlowEnvironment<Material> flowEnvironment,
			double width, double thickness, double emptyLength,
			double oreQuantityCoeff, MineArea mineArea,
			double maxUnboltedLength, double boltsPerRoofSquareMeter,
			double conveyorSpeed, double conveyorPerformance,
			List<AuxWork> remainingServiceOperations)
	{
		super(model,
				name,
				priority,
				unminedPassageAllowed,
				oreType,
				path,
				oreQuantityCoeff,
				mineArea);


		if (!remainingServiceOperations.isEmpty())
		{
			remainingServiceOperations.sort(Comparator.comparingDouble(v -> v.getOffset()));
		}

		addFeature(new DependencyStopeFeature(this));

		addFeature(new AdvancementDelayFeature(this));

		addFeature(new EmptyStopeFeature(this, 0.0d, emptyLength));

		addFeature(new AuxWorkStopeFeature(this, remainingServiceOperations));

		addFeature(new RockStopeFeature(this,
				emptyLength,
				getPath().getTrajectory().getLength(),
				width * thickness,
				materialMix));

		addFeature(new ContinuousMiningStopeFeature(this,
				emptyLength,
				emptyLength,
				flowEnvironment));

		// Bolting starts from zero offsets; maxUnboltedLength caps each advance section the
		// control feature activates.
		addFeature(new RoofBoltingContinuousMiningStopeFeature(this,
				0d,
				0d,
				width,
				boltsPerRoofSquareMeter,
				0d, 0, 0,
				maxUnboltedLength));

		addFeature(new LowLevelStatsMiningFrontFeature(this));

		addFeature(new ContinuousMiningControlFeature(this));

		addFeature(new ConveyorStopeFeature(this,
				flowEnvironment,
				conveyorSpeed,
				conveyorPerformance));

		addFeature(new StatsStopeFeature(this, model));
	}


	/**
	 * Gets the loading position on the stope directly associated with the
	 * beginning offset of continuous miner element
	 * 
	 * @return loading position
	 */
	public GeometricGraphPosition<RoadNode, RoadGraphArc> getLoadingPosition()
	{
		// Loads at the begin of the miner section, or at offset 0 when the stope has no continuous
		// mining feature.
		return getPath().getPositionAtOffset(calculateIfFeaturePresent(ContinuousMiningStopeFeature.class,
				f -> f.getBeginOffset(), 0d));
	}

	/**
	 * Uses the same offset as getLoadingPosition.
	 */
	public GeometricGraphPosition<RoadNode, RoadGraphArc> getLoadingQueuePosition()
	{
		return getPath().getPositionAtOffset(calculateIfFeaturePresent(ContinuousMiningStopeFeature.class,
				f -> f.getBeginOffset(), 0d));
	}


	@Override
	public Bunker<Material> getBunker()
	{
		// Null when the stope has no continuous mining feature.
		return calculateIfFeaturePresent(ContinuousMiningStopeFeature.class,
				f -> f.getBunker(), (Bunker<Material>) null);
	}

}
