/*
 * Builds a roof bolter that moves on the model's road network. The base mobile equipment gets the
 * model's engine, road environment, speed, cost rates and mine areas. Three features are then
 * attached: equipment control, roof bolting driven by a per-bolt time distribution, and bolter
 * statistics using the model's detailed-statistics switch and slot-type lookups.
 */
package com.quanotec.minetwin.underground.simulation.roofbolting;

import com.quanotec.graphagent.GeometricGraphPosition;
import com.quanotec.minetwin.core.MineArea;
import com.quanotec.minetwin.core.ReturnToBasePolicy;
import com.quanotec.minetwin.core.equipment.EquipmentType;
import com.quanotec.minetwin.core.equipment.MobileEquipment;
import com.quanotec.minetwin.core.features.EquipmentControlFeature;
import com.quanotec.minetwin.core.graph.RoadGraphArc;
import com.quanotec.minetwin.core.graph.RoadNode;
import com.quanotec.minetwin.underground.simulation.Model;

import java.util.List;

import org.apache.commons.math3.distribution.RealDistribution;

public class RoofBolter extends MobileEquipment implements RoofBoltingEquipment<RoofBolter> {

	public RoofBolter(String name, EquipmentType type, boolean bypassRequired, double availability, Model model,
			GeometricGraphPosition<RoadNode, RoadGraphArc> basePosition, ReturnToBasePolicy returnToBasePolicy, double speed, RealDistribution timePerBolt,
			double workHourCost, double costPerDistanceTraveled, double costPerActiveShift, double costPerMonth,
			List<MineArea> mineAreas) {
		super(model.engine(), name, type, basePosition, returnToBasePolicy, availability, model, model.getRoadsEnvironment(), speed, bypassRequired, workHourCost,
				costPerDistanceTraveled, costPerActiveShift, costPerMonth, mineAreas);
		
		addFeature(new EquipmentControlFeature(this));
		// The bolting feature samples timePerBolt once for every bolt it installs, so each bolt
		// gets its own duration. This is the only feature added with the extra true flag.
		addFeature(new RoofBoltingFeature(this, timePerBolt), true);
		// The stats feature is what RoofBoltingFeature later credits with each installed bolt.
		addFeature(new RoofBolterStatsFeature<>(this, model.detailedStatisticsEnabled(), model::getUtilizationSlotType, model::getTimeUsageSlotTypeSlotType));
	}

}
