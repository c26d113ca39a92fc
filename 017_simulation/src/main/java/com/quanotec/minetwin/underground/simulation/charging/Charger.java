/*
 * Builds a charging vehicle as mobile equipment that runs on the model's simulation engine and
 * road environment. It then gets three features in turn: equipment control, charging and charger
 * statistics. The charging duration mode and both distributions go only to the ChargingFeature.
 * The statistics feature receives the model's detailed-statistics flag and its slot-type lookups.
 */
package com.quanotec.minetwin.underground.simulation.charging;

import com.quanotec.graphagent.GeometricGraphPosition;
import com.quanotec.minetwin.core.ChargingDurationMode;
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

public class Charger extends MobileEquipment {

    public Charger(
            String name,
            EquipmentType type,
            boolean bypassRequired,
            double availability,
            Model model,
            GeometricGraphPosition<RoadNode, RoadGraphArc> basePosition,
            ReturnToBasePolicy returnToBasePolicy,
            double defaultSpeed,
            ChargingDurationMode chargingDurationMode,
            RealDistribution chargingDurationGenerator,
            RealDistribution setupTimePerSessionGenerator,
            double workingHourCost,
            double costPerDistanceUnit,
            double activeShiftCost,
            double monthlyCost,
            List<MineArea> scope) {
        // The super call takes the arguments in a different order from this constructor's
        // parameters: availability comes after returnToBasePolicy, and bypassRequired comes after
        // defaultSpeed. Keep the two lists aligned when either signature changes.
        super(
                model.engine(),
                name,
                type,
                basePosition,
                returnToBasePolicy,
                availability,
                model,
                model.getRoadsEnvironment(),
                defaultSpeed,
                bypassRequired,
                workingHourCost,
                costPerDistanceUnit,
                activeShiftCost,
                monthlyCost,
                scope);
        {
            var feature = new EquipmentControlFeature(this);
            addFeature(feature);
        }
        {
            // The mode decides how chargingDurationGenerator is read: as time per well or as time
            // per meter of well depth.
            var feature = new ChargingFeature(this, chargingDurationMode, chargingDurationGenerator, setupTimePerSessionGenerator);
            // Of the three features, only this one is added with the extra true argument.
            addFeature(feature, true);
        }
        {
            // Method references are passed instead of fixed slot types, so the model resolves each
            // slot type when the statistics feature asks for it.
            var feature = new ChargerStatsFeature(this,
                    model.detailedStatisticsEnabled(), model::getUtilizationSlotType, model::getTimeUsageSlotTypeSlotType);
            addFeature(feature);
        }
    }
}
