/*
 * Mobile haulage equipment bound to the underground Model. The constructor attaches energy
 * consumption and, when replenishment is enabled, one fueling or recharging feature chosen by the
 * record's type. addGraphAgentFeature builds a road graph agent whose speed cap depends on whether
 * the bunker is empty. Its acceleration limit follows the rule and suppliers set through
 * setAccelerationParameters. The bunker is read from a BunkerFeature through getFeatureOrThrow.
 */
package com.quanotec.minetwin.underground.simulation.haulage;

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
import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.minetwin.core.equipment.EquipmentType;
import com.quanotec.minetwin.core.equipment.MobileEquipment;
import com.quanotec.minetwin.core.equipment.TransporterEquipmentFeature;
import com.quanotec.minetwin.core.features.BunkerFeature;
import com.quanotec.minetwin.core.features.EquipmentStatsFeature;
import com.quanotec.minetwin.core.graph.RoadGraphArc;
import com.quanotec.minetwin.core.graph.RoadNode;
import com.quanotec.minetwin.underground.simulation.Model;

import java.util.List;
import java.util.function.Supplier;

import org.apache.commons.math3.distribution.RealDistribution;

public class Transporter extends MobileEquipment {

    /**
     * model supplies the engine and road environment. speedCalculation gives the empty and loaded
     * top speeds, and speedFactor is handed to TransporterEquipmentFeature.
     */
    protected Model model;
    protected HaulerSpeedCalculation speedCalculation;
    protected RealDistribution speedFactor;

    /**
     * Defaults are no acceleration simulation, distances of 50 and 100, and accelerations of zero,
     * until setAccelerationParameters replaces them.
     */
    private MineGraphAgent.AccelerationRule accelerationRule = MineGraphAgent.AccelerationRule.DO_NOT_SIMULATE;
    private double safeDistanceArZeroSpeed = 50;
    private double attentionDistance = 100;
    private Supplier<Double> maxAcceleration = () -> 0.0;
    private Supplier<Double> maxDeceleration = () -> 0.0;

    public Transporter(Model model, String name, EquipmentType type, boolean passbyLogicRequired, double availability,
            HaulerSpeedCalculation speedCalculation, RealDistribution speedFactor,
            EnergySourceRecord<?> powerSourceRecord, GeometricGraphPosition<RoadNode, RoadGraphArc> basePosition,
            ReturnToBasePolicy returnToBasePolicy, double fuelPrice, double powerPrice, double workHourCost,
            double costPerDistanceTraveled, double costPerActiveShift, double costPerMonth, double emissionFactor,
            List<MineArea> mineAreas) {
        // The empty top speed is the speed handed to the base.
        super(model.engine(), name, type, basePosition, returnToBasePolicy, availability, model,
                model.getRoadsEnvironment(), speedCalculation.getMaxEmptySpeed(), passbyLogicRequired, workHourCost,
                costPerDistanceTraveled, costPerActiveShift, costPerMonth, mineAreas);
        this.model = model;
        this.speedCalculation = speedCalculation;
        this.speedFactor = speedFactor;
        // Without an energy record no energy features are added. The consumption feature is told
        // the vehicle is loaded whenever the bunker is not empty.
        if (powerSourceRecord != null) {
            addFeature(new EnergyConsumptionFeature(model, this, powerSourceRecord, fuelPrice,
                    powerPrice, () -> !getBunker().isEmpty(), emissionFactor));
            if (powerSourceRecord.isDoEnergyReplenishment()) {
                // Only these three record types get a replenishment feature; any other type keeps
                // consumption alone.
                if (powerSourceRecord instanceof FuelEnergySourceRecord) {
                    FuelEnergySourceRecord fuelPowerSourceRecord = (FuelEnergySourceRecord) powerSourceRecord;
                    addFeature(new FuelingFeature(this, fuelPowerSourceRecord), true);
                } else if (powerSourceRecord instanceof FixedBatteryEnergySourceRecord) {
                    FixedBatteryEnergySourceRecord fixedBatteryPowerSourceRecord = (FixedBatteryEnergySourceRecord) powerSourceRecord;
                    addFeature(new FixedBatteryRechargingFeature(this, fixedBatteryPowerSourceRecord), true);
                } else if (powerSourceRecord instanceof SwappableBatteryEnergySourceRecord) {
                    SwappableBatteryEnergySourceRecord swappableBatteryPowerSourceRecord = (SwappableBatteryEnergySourceRecord) powerSourceRecord;
                    addFeature(new SwappableBatteryRechargingFeature(this, swappableBatteryPowerSourceRecord), true);
                }
            }
        }
    }

    /**
     * The contents supplier reads the bunker only when the feature evaluates it, not when this
     * method runs.
     */
    public void addGraphAgentFeature() {
        MineGraphAgent agent = createMineGraphAgent();
        addFeature(new TransporterEquipmentFeature(this, agent, model.getRoadsEnvironment(),
                basePosition, passbyLogicRequired,
                speedCalculation, speedFactor,
                () -> getBunker().getContentsAmount()
        ));
    }

    /**
     * The rule, both distances and the deceleration supplier are passed as they are at this
     * moment, so later setAccelerationParameters calls do not reach an existing agent. The speed
     * cap and the acceleration are lambdas, evaluated on each call. The cap is the empty top speed
     * while the bunker is empty and the loaded top speed otherwise.
     */
    protected MineGraphAgent createMineGraphAgent() {
        MineGraphAgent agent = new MineGraphAgent(getModel().engine());
        agent.setAccelerationParameters(
                accelerationRule,
                () -> getBunker().isEmpty() ? speedCalculation.getMaxEmptySpeed() : speedCalculation.getMaxLoadedSpeed(),
                safeDistanceArZeroSpeed,
                attentionDistance,
                () -> this.getMaxAcceleration(),
                maxDeceleration
        );
        return agent;
    }

    /**
     * Under CONSTANT the configured cap is returned. Under any other rule it is the smaller of the
     * cap and the rimpull limit, which requires speedCalculation to be a RimpullSpeedCalculation.
     * The rimpull inputs are velocity divided by the agent's speed factor, plus grade and rolling
     * resistance from the last arc, or 0 for both before any arc. The payload is multiplied by
     * 1000, so 12 becomes 12000.
     */
    private double getMaxAcceleration(){
        if(accelerationRule == MineGraphAgent.AccelerationRule.CONSTANT){
            return maxAcceleration.get();
        }
        return Math.min(
                maxAcceleration.get(),
                ((RimpullSpeedCalculation) speedCalculation).getMaxAcceleration(
                        getGraphAgent().getVelocity() / getGraphAgent().getSpeedFactor(),
                        (getGraphAgent().getLastArc() != null) ? ((RoadGraphArc) getGraphAgent().getLastArc().getValue()).getScaledGrade() : 0,
                        getBunker().getContentsAmount() * 1000,
                        (getGraphAgent().getLastArc() != null) ? ((RoadGraphArc) getGraphAgent().getLastArc().getValue()).getRoadArc().getRollingResistance() : 0
                )
        );
    }

    @Override
    public Model getModel() {
        return model;
    }

    public Bunker<Material> getBunker() {
        return getFeatureOrThrow(BunkerFeature.class).bunker();
    }

    @Override
    public void initialize() {
        super.initialize();
        // Moving time counts as working hours, but only if the stats feature is present.
        doIfFeaturePresent(EquipmentStatsFeature.class, f -> f.setWorkingHoursPolicy(WorkingHoursPolicy.COUNT_MOVING_AS_WORKING_HOURS));
    }

    /**
     * The acceleration supplier and the rule are read on each getMaxAcceleration call, so they
     * reach existing agents. Set before addGraphAgentFeature, all values apply to the agent it
     * builds.
     */
    public void setAccelerationParameters(MineGraphAgent.AccelerationRule accelerationRule, double safeDistanceArZeroSpeed, double attentionDistance,
                                          Supplier<Double> maxAcceleration, Supplier<Double> maxDeceleration){
        this.accelerationRule = accelerationRule;
        this.safeDistanceArZeroSpeed = safeDistanceArZeroSpeed;
        this.attentionDistance = attentionDistance;
        this.maxAcceleration = maxAcceleration;
        this.maxDeceleration = maxDeceleration;
    }
}
