/*
 * Derives model-wide mining figures from per-mining-type StageStats that a subclass supplies,
 * together with the mined and cycle-finish stages. These figures cover mined mass, deviation from
 * the production and development plans, average WIP, average lead time, fuel, power and emissions.
 * Cumulative queries run from 0 to model.time(). The four WIP and lead-time values are wrapped in
 * CachedValue, built from a model.time() supplier and the computation. The energy totals scan
 * every equipment unit and count only units that have an EnergyConsumptionFeature.
 */
package com.quanotec.minetwin.core;

import com.quanotec.core.scheduling.TimeInterval;
import com.quanotec.minetwin.core.energy.EnergyConsumptionFeature;
import com.quanotec.minetwin.core.energy.replenishment.fuel.FuelEnergySourceRecord;
import com.quanotec.utils.CachedValue;
import com.quanotec.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public abstract class StatisticFunctions<M extends Model, S extends Enum<S>> {

    protected M model;
    protected double dailyIntervalsCacheTime = Double.NaN;
    protected List<TimeInterval> dailyIntervalsCache = new ArrayList<>();

    public StatisticFunctions(M model) {
        this.model = model;
    }

    public M getModel() {
        return model;
    }

    /**
     * Mass that reached the mined stage between the two times.
     */
    public double getMinedMass(MiningType miningType, double beginTime, double endTime) {
        return getMassStats(miningType).getMassBetween(getMinedStage(), beginTime, endTime);
    }

    public double getOriginalMinedVolume(MiningType miningType, double beginTime, double endTime) {
        return getMassStats(miningType).getOriginalVolumeBetween(getModel(), getMinedStage(), beginTime, endTime);
    }

    public double getMaterialMinedMass(MiningType miningType, Material.Type materialType, double beginTime, double endTime) {
        return getMassStats(miningType).getMassBetween(getMinedStage(), materialType, beginTime, endTime);
    }

    public double getActualSubstanceDevelopmentMassCumulative() {
        return getMaterialMinedMass(MiningType.DEVELOPMENT, Material.Type.SUBSTANCE, 0, model.time());
    }

    public double getActualSubstanceMassCumulative() {
        return getMaterialMinedMass(MiningType.PRODUCTION, Material.Type.SUBSTANCE, 0, model.time());
    }

    public double getTotalTons() {
        return getMinedMass(MiningType.PRODUCTION, 0, model.time()) +
                getMinedMass(MiningType.DEVELOPMENT, 0, model.time());
    }

    /**
     * Relative deviation (actual − plan) / plan through Utils.zidz; for example, 110 mined against
     * a plan of 100 gives 0.1.
     */
    public double getPlannedVsActualMassDeviation() {
        double plan = model.getProductionPlan().getTotalMass().valueAt(model.time());
        return Utils.zidz((getMinedMass(MiningType.PRODUCTION, 0, model.time()) - plan), plan);
    }

    public double getPlannedVsActualDevelopmentMassDeviation() {
        double plan = model.getDevelopmentPlan().getTotalMass().valueAt(model.time());
        return Utils.zidz((getMinedMass(MiningType.DEVELOPMENT, 0, model.time()) - plan), plan);
    }

    public double getPlannedVsActualSubstanceMassDeviation() {
        double planned = getPlannedSubstanceMassCumulative();
        double actual = getActualSubstanceMassCumulative();
        return Utils.zidz((actual - planned), planned);
    }

    public double getPlannedSubstanceMassCumulative() {
        return model.getProductionPlan().getSubstanceMass().valueAt(model.time());
    }

    /**
     * The time-average gap between the cumulative masses at the cycle-finish and mined stages: the
     * difference of their integrals over [0, now] divided by now.
     */
    private CachedValue<Double, Double> averageProductionWIP =
            new CachedValue(() -> model.time(),
                    () -> Utils.zidz(getMassStats(MiningType.PRODUCTION).massIntegral(getCycleFinishStage(), 0, model.time()) -
                                    getMassStats(MiningType.PRODUCTION).massIntegral(getMinedStage(), 0, model.time()),
                            model.time()));

    public double getAverageProductionWIP() {
        return averageProductionWIP.get();
    }

    private CachedValue<Double, Double> averageProductionLeadTime =
            new CachedValue(() -> model.time(),
                    () -> getAverageLeadTime(MiningType.PRODUCTION, getCycleFinishStage(), getMinedStage()));

    public double getAverageProductionLeadTime() {
        return averageProductionLeadTime.get();
    }

    public double getAverageWIP() {
        return getAverageProductionWIP() + getAverageDevelopmentWIP();
    }

    /**
     * Mass-weighted combination of the production and development lead times, weighted by each
     * type's mined mass; the values go in scaled by model.day() and the result is divided back.
     */
    public double getAverageLeadTime() {
        return Utils.weightedAverage(
                getMinedMass(MiningType.PRODUCTION, 0, model.time()), getAverageProductionLeadTime() * model.day(),
                getMinedMass(MiningType.DEVELOPMENT, 0, model.time()), getAverageDevelopmentLeadTime() * model.day()) / model.day();
    }

    private CachedValue<Double, Double> averageDevelopmentWIP =
            new CachedValue(() -> model.time(),
                    () -> Utils.zidz(getMassStats(MiningType.DEVELOPMENT).massIntegral(getCycleFinishStage(), 0, model.time()) -
                                    getMassStats(MiningType.DEVELOPMENT).massIntegral(getMinedStage(), 0, model.time()),
                            model.time()));

    public double getAverageDevelopmentWIP() {
        return averageDevelopmentWIP.get();
    }

    private CachedValue<Double, Double> averageDevelopmentLeadTime =
            new CachedValue(() -> model.time(),
                    () -> getAverageLeadTime(MiningType.DEVELOPMENT, getCycleFinishStage(), getMinedStage()));

    public double getAverageDevelopmentLeadTime() {
        return averageDevelopmentLeadTime.get();
    }

    /**
     * Average delay per unit of mass: the area between the previous and next stages' cumulative
     * curves, divided by the mass that has reached the next stage, expressed in days. From the
     * moment the previous stage first reached that mass, its integral is replaced by a flat mass ×
     * remaining time, so later surplus is not counted. Example: 100 reached the previous stage at
     * 3 with now at 10, so its integral over [3,10] becomes 100 × 7. If that moment is not finite,
     * the full integral is kept.
     */
    protected double getAverageLeadTime(MiningType miningType, S previousStage, S nextStage) {
        StageStats<S> massStat = getMassStats(miningType);
        double mass = massStat.getCumulativeMass(nextStage, model.time());
        double prevStageTime = massStat.firstArgumentWithValueMoreEqualThan(previousStage, mass);
        double previousStageIntegral = massStat.massIntegral(previousStage, 0, model.time());
        if (Double.isFinite(prevStageTime)) {
            previousStageIntegral += -massStat.massIntegral(previousStage, prevStageTime, model.time()) +
                    mass * (model.time() - prevStageTime);
        }
        return Utils.zidz(
                previousStageIntegral - massStat.massIntegral(nextStage, 0, model.time()),
                mass) / model.day();
    }

    /**
     * Consumed energy of units whose power source record is a FuelEnergySourceRecord; units
     * without the feature add 0.0.
     */
    public double getTotalFuelBurned() {
        return model.getEquipmentUnits()
                .stream()
                .mapToDouble(equipment -> equipment.calculateIfFeaturePresent(EnergyConsumptionFeature.class, f ->
                        f.getPowerSourceRecord() instanceof FuelEnergySourceRecord ? f.getConsumedEnergy() : 0, 0.0))
                .sum();
    }

    /**
     * The complement of getTotalFuelBurned: consumed energy from every non-fuel power source.
     */
    public double getTotalPowerConsumed() {
        return model.getEquipmentUnits()
                .stream()
                .mapToDouble(equipment -> equipment.calculateIfFeaturePresent(EnergyConsumptionFeature.class, f ->
                        !(f.getPowerSourceRecord() instanceof FuelEnergySourceRecord) ? f.getConsumedEnergy() : 0, 0.0))
                .sum();
    }

    public double getTotalEmission() {
        return model.getEquipmentUnits()
                .stream()
                .mapToDouble(equipment -> equipment.calculateIfFeaturePresent(EnergyConsumptionFeature.class, f ->
                        f.getTotalEmission(), 0.0))
                .sum();
    }

    /**
     * Emissions divided by the combined production and development mined mass.
     */
    public double getEmissionPerTon() {
        return Utils.zidz(getTotalEmission(), getTotalTons());
    }

    protected abstract S getMinedStage();

    protected abstract S getCycleFinishStage();

    /**
     * Must return stats whose stage keys include the mined and cycle-finish stages.
     */
    protected abstract StageStats<S> getMassStats(MiningType miningType);

}
