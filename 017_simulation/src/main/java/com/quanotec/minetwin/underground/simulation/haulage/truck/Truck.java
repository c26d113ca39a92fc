/*
 * Builds a haulage truck as a Transporter made up of features. The constructor passes the
 * equipment, speed, energy, base-position, cost and mine-area parameters to the superclass. It
 * then attaches features for the bunker, spotting, haulage, loading, unloading, equipment control
 * and statistics, so a truck's behaviour comes from these parts rather than from code in this
 * class.
 */
package com.quanotec.minetwin.underground.simulation.haulage.truck;

import com.quanotec.graphagent.GeometricGraphPosition;
import com.quanotec.minetwin.core.HaulerSpeedCalculation;
import com.quanotec.minetwin.core.MineArea;
import com.quanotec.minetwin.core.ReturnToBasePolicy;
import com.quanotec.minetwin.core.energy.EnergySourceRecord;
import com.quanotec.minetwin.core.equipment.EquipmentType;
import com.quanotec.minetwin.core.features.BunkerFeature;
import com.quanotec.minetwin.core.features.EquipmentControlFeature;
import com.quanotec.minetwin.core.features.SpottingFeature;
import com.quanotec.minetwin.core.graph.RoadGraphArc;
import com.quanotec.minetwin.core.graph.RoadNode;
import com.quanotec.minetwin.underground.simulation.Model;
import com.quanotec.minetwin.underground.simulation.haulage.Transporter;

import java.util.List;

import org.apache.commons.math3.distribution.RealDistribution;

public class Truck extends Transporter {

    /**
     * Only capacity, volume and fillFactor, the two spotting distributions and unloadingDuration
     * stay here; every other parameter goes to the superclass unchanged.
     */
    public Truck(
            Model model,
            String name,
            EquipmentType equipmentType,
            boolean passbyLogicRequired,
            double availability,
            double capacity,
            double volume,
            RealDistribution fillFactor,
            HaulerSpeedCalculation speedCalculation,
            RealDistribution speedFactor,
            EnergySourceRecord<?> energySource,
            RealDistribution unloadingDuration,
            GeometricGraphPosition<RoadNode, RoadGraphArc> basePosition,
            ReturnToBasePolicy returnToBasePolicy,
            RealDistribution spottingAtLoadingDuration,
            RealDistribution spottingAtDumpingDuration,
            double fuelPrice,
            double powerPrice,
            double workHourCost,
            double costPerDistanceTraveled,
            double costPerActiveShift,
            double costPerMonth,
            double emissionFactor,
            List<MineArea> mineAreas
    ) {
        // Java requires the superclass constructor to run first, so the Transporter is fully set
        // up before any feature receives this truck.
        super(
                model,
                name,
                equipmentType,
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
                mineAreas
        );

        // The bunker is tied to the model's flow environment and is sized by capacity and volume,
        // with its fill drawn from the fillFactor distribution.
        addFeature(new BunkerFeature(this, model.getFlowEnvironment(), capacity, volume, fillFactor), true);
        addFeature(new SpottingFeature(this, spottingAtLoadingDuration, spottingAtDumpingDuration), true);
        addFeature(new TruckHaulageFeature(this), true);
        addFeature(new TruckLoadingFeature(this), true);
        addFeature(new TruckUnloadingFeature(this, unloadingDuration), true);
        // Unlike the five features above, this one and the statistics feature are added without
        // the second true argument.
        addFeature(new EquipmentControlFeature(this));

        // The slot-type getters are passed as method references bound to this model, so they are
        // looked up each time the statistics feature calls them rather than read once here.
        addFeature(
                new TruckStatsFeature(
                        this,
                        model.detailedStatisticsEnabled(),
                        model::getUtilizationSlotType,
                        model::getTimeUsageSlotTypeSlotType
                )
        );
    }

}
