/*
 * Builds a mobile charging unit as a MobileEquipment whose behaviour comes from the features it
 * attaches. An equipment control feature is attached first. A ChargingFeature holds the duration
 * mode and the distributions that time setup and charging steps. A ChargerStatsFeature turns that
 * feature's states into statistics slots and keeps totals of setup time, wells and meters. The
 * engine, road environment, slot-type lookups and detailed-statistics switch all come from the
 * given Model, so the model must already provide them when a charger is built.
 */
package com.quanotec.minetwin.openpit.simulation.charging;

import com.quanotec.graphagent.GeometricGraphPosition;
import com.quanotec.minetwin.core.ChargingDurationMode;
import com.quanotec.minetwin.core.MineArea;
import com.quanotec.minetwin.core.ReturnToBasePolicy;
import com.quanotec.minetwin.core.equipment.EquipmentType;
import com.quanotec.minetwin.core.equipment.MobileEquipment;
import com.quanotec.minetwin.core.features.EquipmentControlFeature;
import com.quanotec.minetwin.core.graph.RoadGraphArc;
import com.quanotec.minetwin.core.graph.RoadNode;
import com.quanotec.minetwin.openpit.simulation.Model;

import java.util.List;

import org.apache.commons.math3.distribution.RealDistribution;

public class Charger extends MobileEquipment {

    public Charger(String name,
                   EquipmentType type,
                   boolean bypassRequired,
                   double availability,
                   Model model,
                   GeometricGraphPosition<RoadNode, RoadGraphArc> basePosition,
                   ReturnToBasePolicy returnToBasePolicy,
                   double speed,
                   List<MineArea> mineAreas,
                   ChargingDurationMode chargingDurationMode,
                   RealDistribution chargingDuration,
                   RealDistribution setupDuration,
                   double workHourCost,
                   double costPerDistanceTraveled,
                   double costPerActiveShift,
                   double costPerMonth) {
        super(model.engine(), name, type, basePosition,
                returnToBasePolicy, availability,
                model, model.getRoadsEnvironment(), speed,
                bypassRequired,
                workHourCost, costPerDistanceTraveled, costPerActiveShift, costPerMonth,
                mineAreas);
        addFeature(new EquipmentControlFeature(this));

        // ChargingTask fetches this feature with getFeatureOrThrow and ChargingBlockFeature
        // fetches it by class without a check, so a charger without it cannot estimate or run
        // charging work.
        addFeature(new ChargingFeature(
                this,
                chargingDurationMode,
                chargingDuration,
                setupDuration), true);
        // The model's slot-type lookups are passed as method references, not as resolved values.
        addFeature(new ChargerStatsFeature(this,
                model.detailedStatisticsEnabled(),
                model::getUtilizationSlotType,
                model::getTimeUsageSlotTypeSlotType));
    }

}
