/*
 * Builds a continuous miner as mobile equipment with a material buffer and an outflow, and
 * attaches the features for mining, relocation, control and statistics. Material goes through a
 * Bunker when it has positive capacity, otherwise through a Valve set to the mining performance.
 * Inflow totals merge both elements. The graph agent feature, which carries the reverse relocation
 * speed, is attached separately by addGraphAgentFeature. That method uses inherited fields such as
 * basePosition and defaultSpeed.
 */
package com.quanotec.minetwin.underground.simulation.continuousmining;

import com.quanotec.discreterate.Bunker;
import com.quanotec.discreterate.FlowElement;
import com.quanotec.discreterate.Valve;
import com.quanotec.graphagent.GeometricGraphPosition;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.MineArea;
import com.quanotec.minetwin.core.MineGraphAgent;
import com.quanotec.minetwin.core.ReturnToBasePolicy;
import com.quanotec.minetwin.core.equipment.EquipmentType;
import com.quanotec.minetwin.core.equipment.MobileEquipment;
import com.quanotec.minetwin.core.features.EquipmentControlFeature;
import com.quanotec.minetwin.core.features.IdlingFeature;
import com.quanotec.minetwin.core.features.MaintenanceFeature;
import com.quanotec.minetwin.core.features.ScheduledDowntimeFeature;
import com.quanotec.minetwin.core.graph.RoadGraphArc;
import com.quanotec.minetwin.core.graph.RoadNode;
import com.quanotec.minetwin.underground.simulation.Model;
import com.quanotec.minetwin.underground.simulation.roofbolting.RoofBolter;
import com.quanotec.minetwin.underground.simulation.roofbolting.RoofBoltingEquipment;
import com.quanotec.utils.container.Accumulator;

import java.util.List;

import org.apache.commons.math3.distribution.RealDistribution;

public class ContinuousMiner extends MobileEquipment implements RoofBoltingEquipment<RoofBolter> {

	protected Bunker<Material> bunker;
	protected Valve<Material> valve;
	protected Model model;
	protected double reverseRelocationSpeed;

	public ContinuousMiner(String name, EquipmentType type, boolean bypassRequired, double availability,
			double capacity, Model model, GeometricGraphPosition<RoadNode, RoadGraphArc> basePosition,
			ReturnToBasePolicy returnToBasePolicy, double relocationSpeed, double reverseRelocationSpeed, double performance,
			double unloadingRateToShuttleCar, RealDistribution timePerBolt, double workHourCost,
			double costPerDistanceTraveled, double costPerActiveShift, double costPerMonth, List<MineArea> mineAreas,
			ContinuousMinerOutputType continuousMinerOutputType) {
		super(model.engine(), name, type, basePosition, returnToBasePolicy, availability, model,
				model.getRoadsEnvironment(), relocationSpeed, bypassRequired, workHourCost, costPerDistanceTraveled,
				costPerActiveShift, costPerMonth, mineAreas);
		this.model = model;
		bunker = new Bunker<>(model.getFlowEnvironment(), name, 10., capacity, 10.);
		valve = new Valve<>(model.getFlowEnvironment(), performance);
		this.reverseRelocationSpeed = reverseRelocationSpeed;
		// Scheduled downtime and maintenance, when those features exist, may take place where the
		// miner stands rather than elsewhere.
		doIfFeaturePresent(ScheduledDowntimeFeature.class, f -> f.setCanDoActivityAtCurrentPosition(true));
		doIfFeaturePresent(MaintenanceFeature.class, f -> f.setCanDoActivityAtCurrentPosition(true));
		// Under the DEFAULT policy, the miner may idle where it is instead of returning to its
		// base position.
		if (returnToBasePolicy == ReturnToBasePolicy.DEFAULT)
			getFeature(IdlingFeature.class).setMustReturnToBasePositionForIdling(false);
		addFeature(new EquipmentControlFeature(this), true);
		// The mining feature receives the performance, the per-bolt time distribution, the output
		// type and the unloading rate to shuttle cars. The stats feature receives model callbacks
		// that supply slot types.
		addFeature(new ContinuousMiningFeature(this, performance, timePerBolt, continuousMinerOutputType, unloadingRateToShuttleCar), true);
		addFeature(new ContinuousMinerRelocationFeature(this), true);
		addFeature(new ContinuousMinerStatsFeature(this, model.detailedStatisticsEnabled(),
				model::getUtilizationSlotType, model::getTimeUsageSlotTypeSlotType));
	}

	public void addGraphAgentFeature() {
		// The constructor does not call this, so the miner has no ContinuousMinerGraphAgentFeature
		// until it is called.
		addFeature(new ContinuousMinerGraphAgentFeature(this, new MineGraphAgent(engine()), environment,
				basePosition, defaultSpeed, passbyLogicRequired, reverseRelocationSpeed));
	}

	public Valve<Material> getValve() {
		return valve;
	}

	public Bunker<Material> getBunker() {
		return bunker;
	}

	public Accumulator<Material> getTotalInflowDescriptor() {
		// A fresh accumulator is built on each call, so the totals reflect both elements at the
		// time of the call.
		Accumulator<Material> totalInflowDescriptor = new Accumulator<>();
		totalInflowDescriptor.add(bunker.getTotalInflowDescriptor());
		totalInflowDescriptor.add(valve.getTotalInflowDescriptor());
		return totalInflowDescriptor;
	}

	public FlowElement<Material> getCurrentFlowElement() {
		// A non-positive capacity bypasses the bunker. For example, capacity 0 returns the valve,
		// and capacity 20 returns the bunker.
		if (bunker.getCapacity() > 0)
			return bunker;
		return valve;
	}

	@Override
	public Model getModel() {
		return model;
	}

}
