/*
 * Builds a haul truck on top of mobile equipment, with the maximum empty speed as its base speed.
 * The constructor attaches features for bunker, spotting, haulage, loading, unloading, control and
 * statistics. Energy consumption is added only when a power source record is given, and its
 * replenishment feature is picked by the record's type. The graph agent feature is added
 * separately by addGraphAgentFeature. It captures the acceleration rule, the distances and the
 * deceleration supplier at that moment, so setAccelerationParameters must run first for its values
 * to reach the agent.
 */
package com.quanotec.minetwin.openpit.simulation.haulage;

import static java.lang.Math.min;

import com.quanotec.discreterate.Bunker;
import com.quanotec.graphagent.GeometricGraphPosition;
import com.quanotec.minetwin.core.HaulerSpeedCalculation;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.MineArea;
import com.quanotec.minetwin.core.MineGraphAgent;
import com.quanotec.minetwin.core.ReturnToBasePolicy;
import com.quanotec.minetwin.core.RimpullSpeedCalculation;
import com.quanotec.minetwin.core.WorkingHoursPolicy;
import com.quanotec.minetwin.core.energy.EnergyConsumptionFeature;
import com.quanotec.minetwin.core.energy.EnergySourceRecord;
import com.quanotec.minetwin.core.energy.replenishment.battery.fixed.FixedBatteryEnergySourceRecord;
import com.quanotec.minetwin.core.energy.replenishment.battery.fixed.FixedBatteryRechargingFeature;
import com.quanotec.minetwin.core.energy.replenishment.battery.swappable.SwappableBatteryEnergySourceRecord;
import com.quanotec.minetwin.core.energy.replenishment.battery.swappable.SwappableBatteryRechargingFeature;
import com.quanotec.minetwin.core.energy.replenishment.fuel.FuelEnergySourceRecord;
import com.quanotec.minetwin.core.energy.replenishment.fuel.FuelingFeature;
import com.quanotec.minetwin.core.equipment.EquipmentType;
import com.quanotec.minetwin.core.equipment.MobileEquipment;
import com.quanotec.minetwin.core.equipment.TransporterEquipmentFeature;
import com.quanotec.minetwin.core.features.BunkerFeature;
import com.quanotec.minetwin.core.features.EquipmentControlFeature;
import com.quanotec.minetwin.core.features.EquipmentStatsFeature;
import com.quanotec.minetwin.core.features.SpottingFeature;
import com.quanotec.minetwin.core.graph.RoadGraphArc;
import com.quanotec.minetwin.core.graph.RoadNode;
import com.quanotec.minetwin.openpit.simulation.Model;

import java.util.List;
import java.util.function.Supplier;

import org.apache.commons.math3.distribution.RealDistribution;

public class Truck extends MobileEquipment {

    protected boolean bypassRequired;
    protected RealDistribution speedFactor;

    protected HaulerSpeedCalculation speedCalculation;

    /**
     * Read when the agent is built and again on every getMaxAcceleration call.
     */
    private MineGraphAgent.AccelerationRule accelerationRule = MineGraphAgent.AccelerationRule.DO_NOT_SIMULATE;
    /**
     * Passed to the agent as the safe distance at zero speed; unit as the agent defines it.
     */
    private double safeDistanceArZeroSpeed = 50;
    private double attentionDistance = 100;
    /**
     * Both suppliers default to zero. Acceleration is always read through getMaxAcceleration,
     * while deceleration is handed to the agent as the supplier that is current at build time.
     */
    private Supplier<Double> maxAcceleration = () -> 0d;
    private Supplier<Double> maxDeceleration = () -> 0d;

    public Truck(Model model,
                 String name,
                 EquipmentType type,
                 boolean bypassRequired,
                 double availability,
                 GeometricGraphPosition<RoadNode, RoadGraphArc> basePosition,
                 ReturnToBasePolicy returnToBasePolicy,
                 double capacity,
                 double volume,
                 RealDistribution fillFactor,
                 HaulerSpeedCalculation speedCalculation,
                 RealDistribution speedFactor,
                 EnergySourceRecord<?> powerSourceRecord,
                 RealDistribution unloadingDuration,
                 RealDistribution spottingAtLoadingDuration,
                 RealDistribution spottingAtDumpingDuration,
                 double fuelPrice,
                 double powerPrice,
                 double workHourCost,
                 double costPerDistanceTraveled,
                 double costPerActiveShift,
                 double costPerMonth,
                 double emissionFactor,
                 List<MineArea> mineAreas)
    {
        // Base speed is the speed calculation's maximum empty speed.
        super(model.engine(),
              name,
              type,
              basePosition,
              returnToBasePolicy,
              availability,
              model,
              model.getRoadsEnvironment(),
              speedCalculation.getMaxEmptySpeed(),
              bypassRequired,
              workHourCost,
              costPerDistanceTraveled,
              costPerActiveShift,
              costPerMonth,
              mineAreas);
        this.speedCalculation = speedCalculation;
        this.bypassRequired = bypassRequired;
        this.speedFactor = speedFactor;
        addFeature(new BunkerFeature(this, model.getFlowEnvironment(), capacity, volume, fillFactor), true);
        addFeature(new SpottingFeature(this,
                                       spottingAtLoadingDuration,
                                       spottingAtDumpingDuration),
                   true);
        addFeature(new TruckHaulageFeature(this), true);
        addFeature(new TruckLoadingFeature(this), true);
        addFeature(new TruckUnloadingFeature(this, unloadingDuration), true);
        addFeature(new EquipmentControlFeature(this));
        // Without a power source record, no energy consumption or replenishment feature is added.
        // The lambda tells the consumption feature whether the truck is loaded, meaning its bunker
        // is not empty.
        if (powerSourceRecord != null) {
            addFeature(new EnergyConsumptionFeature(model,
                                                    this,
                                                    powerSourceRecord,
                                                    fuelPrice,
                                                    powerPrice,
                                                    () -> !getBunker().isEmpty(),
                                                    emissionFactor));
            // Replenishment is added only when the record asks for it. Fuel, fixed battery and
            // swappable battery records each get their own feature, and any other record type gets
            // none.
            if (powerSourceRecord.isDoEnergyReplenishment()) {
                if (powerSourceRecord instanceof FuelEnergySourceRecord fuelPowerSourceRecord) {
                    addFeature(new FuelingFeature(this, fuelPowerSourceRecord), true);
                } else if (powerSourceRecord instanceof FixedBatteryEnergySourceRecord fixedBatteryPowerSourceRecord) {
                    addFeature(new FixedBatteryRechargingFeature(this, fixedBatteryPowerSourceRecord), true);
                } else if (powerSourceRecord instanceof SwappableBatteryEnergySourceRecord swappableBatteryPowerSourceRecord) {
                    addFeature(new SwappableBatteryRechargingFeature(this, swappableBatteryPowerSourceRecord), true);
                }
            }
        }
        addFeature(new TruckStatsFeature(this, model.detailedStatisticsEnabled(), model::getUtilizationSlotType, model::getTimeUsageSlotTypeSlotType));
        // Runs after the stats feature is added, so the policy reaches it if it is an
        // EquipmentStatsFeature.
        doIfFeaturePresent(EquipmentStatsFeature.class, f -> f.setWorkingHoursPolicy(WorkingHoursPolicy.COUNT_MOVING_AS_WORKING_HOURS));
    }

    public void addGraphAgentFeature() {
        MineGraphAgent agent = new MineGraphAgent(getModel().engine());
        // The speed supplier is read again at each use, so it switches between empty and loaded
        // maximum speed as the bunker fills or empties.
        agent.setAccelerationParameters(accelerationRule,
                                        () -> getBunker().isEmpty() ? speedCalculation.getMaxEmptySpeed() : speedCalculation.getMaxLoadedSpeed(),
                                        safeDistanceArZeroSpeed,
                                        attentionDistance,
                                        () -> getMaxAcceleration(),
                                        maxDeceleration);
        addFeature(new TransporterEquipmentFeature(this,
                                                   agent,
                                                   getModel().getRoadsEnvironment(),
                                                   basePosition,
                                                   bypassRequired,
                                                   speedCalculation,
                                                   speedFactor,
                                                   () -> getBunker().getContentsAmount()), true);
    }

    private double getMaxAcceleration() {
        // Under CONSTANT the configured value is used as given. Any other rule takes the minimum
        // of that value and the rimpull limit, which requires speedCalculation to be a
        // RimpullSpeedCalculation, or the cast fails. Velocity is divided by the agent's speed
        // factor, and grade and rolling resistance are 0 before any arc has been travelled. Bunker
        // contents are scaled by 1000, so 90 becomes 90000.
        if (accelerationRule == MineGraphAgent.AccelerationRule.CONSTANT)
            return maxAcceleration.get();
        return min(maxAcceleration.get(),
                   ((RimpullSpeedCalculation) speedCalculation).getMaxAcceleration(getGraphAgent().getVelocity()/getGraphAgent().getSpeedFactor(),
                                                                                   getGraphAgent().getLastArc() != null ? ((RoadGraphArc) getGraphAgent().getLastArc().getValue()).getScaledGrade() : 0,
                                                                                   getBunker().getContentsAmount()*1000,
                                                                                   getGraphAgent().getLastArc() != null ? ((RoadGraphArc) getGraphAgent().getLastArc().getValue()).getRoadArc().getRollingResistance() : 0));
    }

    public Bunker<Material> getBunker() {
        // Fails when no BunkerFeature is attached; the constructor always adds one.
        return getFeatureOrThrow(BunkerFeature.class).bunker();
    }

    public void setAccelerationParameters(MineGraphAgent.AccelerationRule accelerationRule,
                                          double safeDistanceArZeroSpeed,
                                          double attentionDistance,
                                          Supplier<Double> maxAcceleration,
                                          Supplier<Double> maxDeceleration)
    {
        // Stores the values only. Except for the rule and the acceleration supplier, which
        // getMaxAcceleration reads live, they matter only to an agent built afterwards.
        this.accelerationRule = accelerationRule;
        this.safeDistanceArZeroSpeed = safeDistanceArZeroSpeed;
        this.attentionDistance = attentionDistance;
        this.maxAcceleration = maxAcceleration;
        this.maxDeceleration = maxDeceleration;
    }


}
