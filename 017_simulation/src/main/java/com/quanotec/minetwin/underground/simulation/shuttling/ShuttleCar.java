/*
 * Builds a shuttle car as a Transporter by passing the shared movement, cost and energy settings
 * to the superclass. It then attaches the features that carry its shuttle-specific behaviour.
 * Capacity, volume and fill factor go to a bunker feature, not to the superclass. Loading,
 * unloading, relocation, spotting, shuttling range and statistics each come from their own
 * feature.
 */
package com.quanotec.minetwin.underground.simulation.shuttling;

import com.quanotec.graphagent.GeometricGraphPosition;
import com.quanotec.minetwin.core.HaulerSpeedCalculation;
import com.quanotec.minetwin.core.MineArea;
import com.quanotec.minetwin.core.ReturnToBasePolicy;
import com.quanotec.minetwin.core.energy.EnergySourceRecord;
import com.quanotec.minetwin.core.equipment.EquipmentType;
import com.quanotec.minetwin.core.features.BunkerFeature;
import com.quanotec.minetwin.core.features.EquipmentControlFeature;
import com.quanotec.minetwin.core.features.MaintenanceFeature;
import com.quanotec.minetwin.core.features.ScheduledDowntimeFeature;
import com.quanotec.minetwin.core.features.SpottingFeature;
import com.quanotec.minetwin.core.graph.RoadGraphArc;
import com.quanotec.minetwin.core.graph.RoadNode;
import com.quanotec.minetwin.underground.simulation.Model;
import com.quanotec.minetwin.underground.simulation.haulage.Transporter;

import java.util.List;

import org.apache.commons.math3.distribution.ConstantRealDistribution;
import org.apache.commons.math3.distribution.RealDistribution;

public class ShuttleCar extends Transporter {

    public ShuttleCar(Model model,
                      String name,
                      EquipmentType type,
                      boolean passbyLogicRequired,
                      double availability,
                      double capacity,
                      double volume,
                      RealDistribution fillFactor,
                      HaulerSpeedCalculation speedCalculation,
                      RealDistribution speedFactor,
                      EnergySourceRecord<?> energySource,
                      RealDistribution unloadingRate,
                      GeometricGraphPosition<RoadNode, RoadGraphArc> basePosition,
                      ReturnToBasePolicy returnToBasePolicy,
                      double maxHaulageDistance,
                      RealDistribution spottingAtDumpingDuration,
                      double fuelPrice,
                      double powerPrice,
                      double workHourCost,
                      double costPerDistanceTraveled,
                      double costPerActiveShift,
                      double costPerMonth,
                      double emissionFactor,
                      List<MineArea> mineAreas) {
        super(model,
                name,
                type,
                passbyLogicRequired,
                availability,
                speedCalculation,
                speedFactor,
                energySource,
                basePosition,
                returnToBasePolicy,
                fuelPrice,
                powerPrice,
                workHourCost,
                costPerDistanceTraveled,
                costPerActiveShift,
                costPerMonth,
                emissionFactor,
                mineAreas);

        // These calls take effect only if the feature is already present at this point in
        // construction. When it is, scheduled downtime and maintenance can be carried out where
        // the car currently stands.
        doIfFeaturePresent(ScheduledDowntimeFeature.class, f -> f.setCanDoActivityAtCurrentPosition(true));
        doIfFeaturePresent(MaintenanceFeature.class, f -> f.setCanDoActivityAtCurrentPosition(true));

        // The bunker holds the carried material. ShuttleCarLoadingFeature reads its capacity to
        // estimate loading time and connects material flow into it.
        addFeature(new BunkerFeature(this, model.getFlowEnvironment(), capacity, volume, fillFactor), true);
        // The first spotting duration is fixed at zero. Spotting at the dump uses the supplied
        // distribution.
        addFeature(new SpottingFeature(this, new ConstantRealDistribution(0), spottingAtDumpingDuration), true);
        // maxHaulageDistance is used only by the shuttling feature.
        addFeature(new ShuttlingFeature(this, maxHaulageDistance), true);
        addFeature(new ShuttleCarUnloadingFeature(this, unloadingRate), true);
        addFeature(new EquipmentControlFeature(this), true);
        // The relocation feature moves the car by jumping it to a node after a fixed duration, not
        // by driving it.
        addFeature(new ShuttleCarRelocationFeature(this), true);
        addFeature(new ShuttleCarLoadingFeature(this), true);
        // The slot-type getters are passed as method references, so the model is asked for them
        // each time the statistics feature calls them. This feature is added with the one-argument
        // addFeature, unlike the others.
        addFeature(new ShuttleCarStatsFeature(
                this,
                model.detailedStatisticsEnabled(),
                model::getUtilizationSlotType,
                model::getTimeUsageSlotTypeSlotType
        ));
    }
}
