/*
 * Builds a loader as mobile equipment that loads other equipment, wiring its behaviour entirely
 * through features. The constructor passes the empty max speed to the superclass as the default
 * speed and lets downtime and maintenance happen in place. It adds energy consumption and a
 * replenishment feature picked by the energy record's concrete type, a load-out feature timed by
 * bucket loading and dumping distributions, and a stats feature. addGraphAgentFeature builds the
 * movement agent from the acceleration fields, so setAccelerationParameters should run first. The
 * rule, distances and deceleration supplier are handed over by value, while acceleration is read
 * through getMaxAcceleration on every request.
 */
package com.quanotec.minetwin.openpit.simulation.loadout;

import com.quanotec.graphagent.GeometricGraphPosition;
import com.quanotec.minetwin.core.HaulerSpeedCalculation;
import com.quanotec.minetwin.core.MineArea;
import com.quanotec.minetwin.core.MineGraphAgent;
import com.quanotec.minetwin.core.Model;
import com.quanotec.minetwin.core.ReturnToBasePolicy;
import com.quanotec.minetwin.core.RimpullSpeedCalculation;
import com.quanotec.minetwin.core.StartLoadingPolicy;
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
import com.quanotec.minetwin.core.equipment.MobileEquipmentFeature;
import com.quanotec.minetwin.core.features.EquipmentControlFeature;
import com.quanotec.minetwin.core.features.IdlingFeature;
import com.quanotec.minetwin.core.features.MaintenanceFeature;
import com.quanotec.minetwin.core.features.ScheduledDowntimeFeature;
import com.quanotec.minetwin.core.graph.RoadGraphArc;
import com.quanotec.minetwin.core.graph.RoadNode;

import java.util.List;
import java.util.function.Supplier;

import org.apache.commons.math3.distribution.RealDistribution;

public class Loader extends MobileEquipment {
    protected Model model;
    protected HaulerSpeedCalculation speedCalculation;
    protected RealDistribution speedFactor;

    /**
     * Defaults used until setAccelerationParameters replaces them: no acceleration simulation, 50
     * and 100 as distances, and suppliers that return zero.
     */
    private MineGraphAgent.AccelerationRule accelerationRule = MineGraphAgent.AccelerationRule.DO_NOT_SIMULATE;
    private double safeDistanceArZeroSpeed = 50;
    private double attentionDistance = 100;
    private Supplier<Double> maxAcceleration = () -> 0.0;
    private Supplier<Double> maxDeceleration = () -> 0.0;

    public Loader(Model model, String name, EquipmentType type, boolean passbyLogicRequired, double availability,
                  double capacity, double volume, RealDistribution fillFactor,
                  StartLoadingPolicy startLoadingPolicy,
                  HaulerSpeedCalculation speedCalculation, RealDistribution speedFactor,
                  EnergySourceRecord<?> powerSourceRecord,
                  RealDistribution bucketLoadingDuration, RealDistribution bucketDumpingDuration,
                  GeometricGraphPosition<RoadNode, RoadGraphArc> basePosition,
                  ReturnToBasePolicy returnToBasePolicy, double fuelPrice, double powerPrice, double workHourCost,
                  double costPerDistanceTraveled, double costPerActiveShift, double costPerMonth,
                  boolean checkAltDestsBeforeMovingToUnloading, boolean checkAltDestsBeforeJoiningQueue,
                  boolean checkAltDestsBeforeUnloadingStarted, double emissionFactor,
                  List<MineArea> mineAreas) {
        // speedCalculation must be non-null here, because its max empty speed is read before any
        // field is assigned.
        super(model.engine(), name, type, basePosition, returnToBasePolicy, availability, model, model.getRoadsEnvironment(),
                speedCalculation.getMaxEmptySpeed(), passbyLogicRequired, workHourCost, costPerDistanceTraveled, costPerActiveShift, costPerMonth, mineAreas);
        this.model = model;
        this.speedCalculation = speedCalculation;
        this.speedFactor = speedFactor;
        // Scheduled downtime and maintenance are done where the loader stands instead of at
        // another position.
        doIfFeaturePresent(ScheduledDowntimeFeature.class, f -> f.setCanDoActivityAtCurrentPosition(true));
        doIfFeaturePresent(MaintenanceFeature.class, f -> f.setCanDoActivityAtCurrentPosition(true));
        // Only the DEFAULT return policy frees idling from returning to the base position; other
        // policies keep the feature's own setting.
        if (returnToBasePolicy == ReturnToBasePolicy.DEFAULT)
            doIfFeaturePresent(IdlingFeature.class, f -> f.setMustReturnToBasePositionForIdling(false));
        addFeature(new EquipmentControlFeature(this));

        // A null energy record adds neither consumption nor replenishment, so such a loader tracks
        // no energy.
        if (powerSourceRecord != null) {
            addFeature(new EnergyConsumptionFeature(model, this, powerSourceRecord, fuelPrice, powerPrice, () -> false, emissionFactor));
            if (powerSourceRecord.isDoEnergyReplenishment()) {
                // The replenishment feature is chosen by the record's concrete type; a record of
                // any other type gets consumption but no replenishment.
                if (powerSourceRecord instanceof FuelEnergySourceRecord fuelPowerSourceRecord)
                    addFeature(new FuelingFeature(this, fuelPowerSourceRecord), true);
                else if (powerSourceRecord instanceof FixedBatteryEnergySourceRecord fixedBatteryPowerSourceRecord)
                    addFeature(new FixedBatteryRechargingFeature(this, fixedBatteryPowerSourceRecord), true);
                else if (powerSourceRecord instanceof SwappableBatteryEnergySourceRecord swappableBatteryPowerSourceRecord)
                    addFeature(new SwappableBatteryRechargingFeature(this, swappableBatteryPowerSourceRecord), true);
            }
        }
        // Each call of the total-cycle supplier draws one new sample from each distribution. The
        // max is the sum of both upper bounds. The percentile function adds the two quantiles at
        // the same percentile, so 0.9 gives the loading quantile at 0.9 plus the dumping quantile
        // at 0.9.
        addFeature(new OpenpitLoadOutFeature(this, volume, fillFactor, startLoadingPolicy,
                () -> bucketLoadingDuration.sample() + bucketDumpingDuration.sample(), //totalCycleDuration
                () -> bucketDumpingDuration.sample(), //dumpCycleDuration
                () -> bucketLoadingDuration.getSupportUpperBound() + bucketDumpingDuration.getSupportUpperBound(),
                percentile ->
                    bucketLoadingDuration.inverseCumulativeProbability(percentile) + bucketDumpingDuration.inverseCumulativeProbability(percentile)
        ), true);
        // The stats feature gets the model's lookups that map a class to its utilization and
        // time-usage slot types.
        addFeature(new LoaderStatsFeature(this, model.detailedStatisticsEnabled(), model::getUtilizationSlotType, model::getTimeUsageSlotTypeSlotType));
    }

    /**
     * The max-speed supplier re-reads speedCalculation on each call. Later changes to the rule,
     * the distances or the deceleration supplier do not reach an agent that already exists.
     */
    public void addGraphAgentFeature() {
        MineGraphAgent agent = new MineGraphAgent(getModel().engine());
        agent.setAccelerationParameters(accelerationRule, () -> speedCalculation.getMaxEmptySpeed(),
                safeDistanceArZeroSpeed, attentionDistance,
                () -> getMaxAcceleration(), maxDeceleration);
        addFeature(new MobileEquipmentFeature(this, agent, environment, basePosition, defaultSpeed, passbyLogicRequired));
    }

    /**
     * With CONSTANT, the configured acceleration is used as is. Any other rule takes the smaller
     * of the configured value and the rimpull limit, which is computed from velocity divided by
     * the speed factor and from the last arc's scaled grade and rolling resistance, with 0 for
     * both when no arc exists. For example, 1.5 configured and 0.8 from rimpull gives 0.8.
     * Reaching that branch requires speedCalculation to be a RimpullSpeedCalculation, or the cast
     * throws.
     */
    private double getMaxAcceleration() {
        if (accelerationRule == MineGraphAgent.AccelerationRule.CONSTANT)
            return maxAcceleration.get();
        return Math.min(maxAcceleration.get(), ((RimpullSpeedCalculation) speedCalculation).getMaxAcceleration(
                getGraphAgent().getVelocity() / getGraphAgent().getSpeedFactor(),
                getGraphAgent().getLastArc() != null ? ((RoadGraphArc) getGraphAgent().getLastArc().getValue()).getScaledGrade() : 0.0, //motion direction is not here
                0,
                getGraphAgent().getLastArc() != null ? ((RoadGraphArc) getGraphAgent().getLastArc().getValue()).getRoadArc().getRollingResistance() : 0.0
        ));
    }

    /**
     * Replaces all five acceleration settings together; the suppliers are stored as given and
     * evaluated later.
     */
    public void setAccelerationParameters(MineGraphAgent.AccelerationRule accelerationRule, double safeDistanceArZeroSpeed, double attentionDistance,
                                          Supplier<Double> maxAcceleration, Supplier<Double> maxDeceleration) {
        this.accelerationRule = accelerationRule;
        this.safeDistanceArZeroSpeed = safeDistanceArZeroSpeed;
        this.attentionDistance = attentionDistance;
        this.maxAcceleration = maxAcceleration;
        this.maxDeceleration = maxDeceleration;
    }
}
