package com.quanotec.minetwin.core;
import com.quanotec.core.intervals.Interval;
import com.quanotec.core.piecewise.PiecewiseFunction;
import com.quanotec.core.scheduling.TimeInterval;
import com.quanotec.core.statistics.DistributionStatistics;
import com.quanotec.minetwin.core.energy.EnergyConsumptionFeature;
import com.quanotec.minetwin.core.energy.replenishment.battery.fixed.FixedBatteryRechargingStation;
import com.quanotec.minetwin.core.energy.replenishment.battery.swappable.SwappableBatteryRechargingBay;
import com.quanotec.minetwin.core.energy.replenishment.fuel.FuelingStation;
import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.minetwin.core.features.AssignmentFeature;
import com.quanotec.minetwin.core.features.EquipmentStatsFeature;
import com.quanotec.minetwin.core.miningfront.ActiveMiningFrontFeature;
import com.quanotec.minetwin.core.miningfront.BlastMiningFrontFeature;
import com.quanotec.minetwin.core.miningfront.ControlFeature;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.core.result.MineTwinResult;
import com.quanotec.minetwin.core.scheduling.BasicSchedule;
import com.quanotec.minetwin.core.scheduling.IPlan;
import com.quanotec.minetwin.datamodel.AngularFuelConsumptionRecord;
import com.quanotec.minetwin.datamodel.AngularSpeedRecord;
import com.quanotec.minetwin.datamodel.EquipmentUnit;
import com.quanotec.minetwin.datamodel.FuelEnergySource;
import com.quanotec.minetwin.datamodel.HaulerType;
import com.quanotec.utils.Compare;
import com.quanotec.utils.Utils;
import com.quanotec.utils.container.Accumulator;

import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Function;
import java.util.stream.Collectors;
import org.apache.commons.math3.random.RandomGenerator;
import org.apache.commons.math3.random.RandomGeneratorFactory;
import org.eclipse.emf.ecore.EObject;

public abstract class Model extends com.quanotec.engine.Model {

  //Model-level data
  protected int nextAlternativeId;
  protected double x;
  protected LocalDateTime endDate;
  protected boolean stopSimulationWhenNothingToMine;
  protected List<FuelingStation> fuelingStations = new ArrayList<>();
  protected List<FixedBatteryRechargingStation> rechargingStations = new ArrayList<>();
  protected List<SwappableBatteryRechargingBay> rechargingBays = new ArrayList<>();
  protected List<Storage> storages = new ArrayList<>();
  protected List<MiningFront> miningFronts = new ArrayList<>();
  protected BasicSchedule<?> currentSchedule;
  protected IPlan productionPlan;
  protected IPlan developmentPlan;
  /**
   * A fixed seed makes random draws repeat across runs.
   */
  protected RandomGenerator randomGenerator = RandomGeneratorFactory.createRandomGenerator(new Random(0));
  protected Map<Storage, MaterialContainerStats> storagesStats = new HashMap<>();
  protected double lastResultTimeUpdated = Double.NEGATIVE_INFINITY;
  protected MineTwinResult mineTwinResult;
  protected EquipmentStats equipmentStats;
  protected DistributionsStats distributionsStats;

  //Caches
  protected Map<MineAreasClosureOwner, Map<MineAreasClosureOwner, Boolean>> matchedMineAreasCache = new HashMap<>();

  protected boolean simulationEndCriteriaMet;

  public double getTotalCosts() {
    return getFixedCosts() + getVariableCosts() + getCapitalCosts();

  }

  public static double getFuelConsumption(List<? extends Equipment> equipmentUnitsList) {
    // Units without an energy consumption feature contribute 0.
    return equipmentUnitsList.stream()
        .mapToDouble(t -> t.calculateIfFeaturePresent(EnergyConsumptionFeature.class,
            feature -> feature.getConsumedEnergy(), 0.0)).sum();
  }

  public IPlan getProductionPlan() {
    return productionPlan;
  }

  public IPlan getDevelopmentPlan() {
    return developmentPlan;
  }

  public List<FuelingStation> getFuelingStations() {
    // Read-only view; it reflects later changes to the list, but callers cannot modify it.
    return Collections.unmodifiableList(fuelingStations);
  }

  public List<FixedBatteryRechargingStation> getRechargingStations() {
    return Collections.unmodifiableList(rechargingStations);
  }

  public List<SwappableBatteryRechargingBay> getRechargingBays() {
    return Collections.unmodifiableList(rechargingBays);
  }

  public BasicSchedule<?> getCurrentSchedule() {
    return currentSchedule;
  }

  public int getNextAlternativeId() {
    // Returns the current id, then advances it, so consecutive calls never repeat a value.
    return nextAlternativeId++;
  }


  protected PiecewiseFunction getSpeedTableFunction(HaulerType haulerType, boolean loaded) {
    return getSpeedTableFunction(haulerType, loaded, kmhToPxtu());
  }

  protected PiecewiseFunction getSpeedTableFunction(HaulerType haulerType, boolean loaded, double speedFactor) {
    return createPiecewiseFunction(haulerType.getAngularSpeedRecords().stream()
            .sorted(Comparator.<AngularSpeedRecord>comparingDouble(sr -> sr.getGradePercent())
                .thenComparingInt(sr -> haulerType.getAngularSpeedRecords().indexOf(sr))).toList(),
        sr -> sr.getGradePercent(), sr -> loaded ? sr.getLoadedSpeed() * speedFactor : sr.getEmptySpeed() * speedFactor);
  }

  protected PiecewiseFunction getFuelConsumptionTableFunction(FuelEnergySource dmFuelPowerSource, boolean loaded) {
    // Falls back to a constant rate when the angular setup is off or has no records.
    if (dmFuelPowerSource.isUseAngularFuelConsumptionSetup() && !dmFuelPowerSource.getAngularFuelConsumptionRecords().isEmpty()) {
      return createPiecewiseFunction(dmFuelPowerSource.getAngularFuelConsumptionRecords().stream()
              .sorted(Comparator.<AngularFuelConsumptionRecord>comparingDouble(sr -> sr.getGradePercent())
                  .thenComparingInt(sr -> dmFuelPowerSource.getAngularFuelConsumptionRecords().indexOf(sr))).toList(),
          fcr -> fcr.getGradePercent(), fcr -> loaded ? fcr.getLoadedFuelConsumptionRate() : fcr.getEmptyFuelConsumptionRate());
    } else {
      PiecewiseFunction result = new PiecewiseFunction();
      // A single step at negative infinity makes the rate the same for every grade.
      result.addStepChange(Double.NEGATIVE_INFINITY, loaded ? dmFuelPowerSource.getLoadedFuelConsumptionRate() : dmFuelPowerSource.getEmptyFuelConsumptionRate());
      return result;
    }
  }

  /**
   * Builds a function from records sorted by argument. It is constant at the first record's value
   * below the first argument, and linear between neighbouring records. For example, (0, 10) and
   * (10, 20) give 10 below 0, then slope 1 per unit, reaching 20 at 10. An empty list gives an
   * empty function.
   */
  protected <E extends EObject> PiecewiseFunction createPiecewiseFunction(List<E> elements,
                                                                          Function<E, Double> argumentExtractor,
                                                                          Function<E, Double> valueExtractor) {
    PiecewiseFunction result = new PiecewiseFunction();
    for (int i = 0; i < elements.size(); i++) {
      E currentRecord = elements.get(i);
      double currentArgument = argumentExtractor.apply(currentRecord);
      double currentValue = valueExtractor.apply(currentRecord);
      if (i == 0) {
        result.addStepChange(Double.NEGATIVE_INFINITY, currentValue);
      }
      if (i < elements.size() - 1) {
        E nextRecord = elements.get(i + 1);
        double nextArgument = argumentExtractor.apply(nextRecord);
        double nextValue = valueExtractor.apply(nextRecord);
        // Records with equal arguments add no interval, so the rate never divides by zero.
        if (nextArgument > currentArgument) {
          result.addRate(new Interval(currentArgument, nextArgument),
              (nextValue - currentValue) / (nextArgument - currentArgument));
        }
      }
    }
    return result;
  }

  public List<StoppageStats> getStoppageStats() {
    // Keyed by stoppage type, equipment type name and description. The linked map keeps groups in
    // first-seen order.
    Map<List<Object>, StoppageStats> result = new LinkedHashMap<>();

    // First pass counts stats-enabled units per type name, so every group knows its unit count
    // before any stoppage is added.
    Accumulator<String> equipmentTypeNamesCount = new Accumulator<>();
    for (Equipment equipment : getEquipmentUnits()) {
      if (equipment.hasFeature(EquipmentStatsFeature.class)) {
        // A null type name becomes "" so such units share one group in both passes.
        String typeName = equipment.type().name() == null ? "" : equipment.type().name();
        equipmentTypeNamesCount.add(typeName, 1);
      }
    }

    for (Equipment equipment : getEquipmentUnits()) {
      if (equipment.hasFeature(EquipmentStatsFeature.class)) {
        EquipmentStatsFeature graphAgentStatsFeature = equipment.getFeature(EquipmentStatsFeature.class);
        Map<Stoppage, DistributionStatistics> stats = graphAgentStatsFeature.stoppageDurationStatistics();
        stats.forEach((k, v) -> {
          String typeName = equipment.type().name() == null ? "" : equipment.type().name();
          String description = k.getDescription() == null ? "" : k.getDescription();
          List<Object> key = List.of(k.getType(), typeName, description);
          StoppageStats stoppageStats = result.computeIfAbsent(key, x -> new StoppageStats(typeName, k.getType(), description, equipmentTypeNamesCount.get(typeName)));
          stoppageStats.addTotalEvents(v.count());
          // Average times count rebuilds the total duration, e.g. 3 events averaging 20 give 60.
          stoppageStats.addTotalDuration(v.average() * v.count());
          stoppageStats.addCost(graphAgentStatsFeature.getStoppageCosts().get(k));
        });
      }
    }

    return new ArrayList<StoppageStats>(result.values());
  }

  protected List<MineArea> getMineAreas(EquipmentUnit equipmentUnit, Mapping mapping) {
    return getMineAreas(equipmentUnit.getMineAreas(), mapping);
  }

  protected <T extends EObject> List<MineArea> getMineAreas(List<com.quanotec.minetwin.datamodel.MineArea> dmMineAreas, Mapping mapping) {
    return
        dmMineAreas.stream().map(dmMa -> mapping.mineAreasMap.get(dmMa))
            .filter(ma -> ma != null)
            .collect(Collectors.toList())
        ;
  }

  public RandomGenerator getRandomGenerator() {
    return randomGenerator;
  }

  public double getPlanMass(TimeInterval ti, PlanType planType) {
    return switch (planType) {
      case TOTAL -> getProductionPlanMass(ti) + getDevelopmentPlanMass(ti);
      case PRODUCTION -> getProductionPlanMass(ti);
      case DEVELOPMENT -> getDevelopmentPlanMass(ti);
      default -> 0.0;
    };
  }

  public double getProductionPlanMass(TimeInterval ti) {
    // Plan mass over an interval is the rise of the cumulative total mass between its ends.
    return getProductionPlan().getTotalMass().valueAt(ti.endTime()) - getProductionPlan().getTotalMass().valueAt(ti.beginTime());
  }

  public double getDevelopmentPlanMass(TimeInterval ti) {
    return getDevelopmentPlan().getTotalMass().valueAt(ti.endTime()) - getDevelopmentPlan().getTotalMass().valueAt(ti.beginTime());
  }

  public MaterialContainerStats getStoragesStats(Storage element) {
    // Returns null for a storage with no recorded stats.
    return storagesStats.get(element);
  }

  private Map<ChronoUnit, List<Double>> wholeHourTimes = new HashMap<>();

  /**
   * The list for each unit is cached, starts at 0.0 and is extended lazily. A boundary is added
   * only once the current time has strictly passed it. Callers get the cached list itself, so it
   * grows on later calls.
   */
  private List<Double> wholePeriodTimes(ChronoUnit period) {
    List<Double> result = wholeHourTimes.computeIfAbsent(period, k -> new ArrayList<>(Arrays.asList(0.0)));
    double lastValue = result.get(result.size() - 1);
    while (Compare.lessThan(getNextPeriodTime(period, lastValue), time())) {
      lastValue = getNextPeriodTime(period, lastValue);
      result.add(lastValue);
    }
    return result;
  }

  private double getNextPeriodTime(ChronoUnit period, double lastPeriodTime) {
    // Steps by calendar unit on the date axis rather than by a fixed number of model time units.
    return dateToTime(timeToDate(lastPeriodTime).plus(1, period));
  }

  public List<Double> wholeHourTimes() {
    return wholePeriodTimes(ChronoUnit.HOURS);
  }

  public List<Double> wholeDayTimes() {
    return wholePeriodTimes(ChronoUnit.DAYS);
  }

  public double getProductionSubstanceMass(TimeInterval ti) {
    return getProductionPlan().getSubstanceMass().valueAt(ti.endTime())
        - getProductionPlan().getSubstanceMass().valueAt(ti.beginTime());
  }

  public double getDevelopmentSubstanceMass(TimeInterval ti) {
    return getDevelopmentPlan().getSubstanceMass().valueAt(ti.endTime())
        - getDevelopmentPlan().getSubstanceMass().valueAt(ti.beginTime());
  }

  public double getDeviation(double plannedMass, double actualMass) {
    // Relative deviation of actual from plan. For example, plan 100 and actual 90 give -0.1.
    return Utils.zidz(actualMass - plannedMass, plannedMass);
  }

  public double getActPlanMassDeviation(TimeInterval ti, PlanType planType) {
    return switch (planType) {
      case TOTAL -> getDeviation(getPlanMass(ti, planType), getMinedMass(ti, planType));
      case PRODUCTION -> getDeviation(getPlanMass(ti, planType), getMinedMass(ti, planType));
      case DEVELOPMENT -> getDeviation(getPlanMass(ti, planType), getMinedMass(ti, planType));
      default -> 0.0;
    };
  }

  public double getMinedMass(TimeInterval ti, PlanType planType) {
    return switch (planType) {
      case TOTAL -> getProductionMinedMass(ti) + getDevelopmentMinedMass(ti);
      case PRODUCTION -> getProductionMinedMass(ti);
      case DEVELOPMENT -> getDevelopmentMinedMass(ti);
      default -> 0.0;
    };
  }

  public double getProductionMinedMass(TimeInterval ti) {
    return getStatisticFunctions().getMinedMass(MiningType.PRODUCTION, ti.beginTime(), getStatsEndTime(ti));
  }

  public double getDevelopmentMinedMass(TimeInterval ti) {
    return getStatisticFunctions().getMinedMass(MiningType.DEVELOPMENT, ti.beginTime(), getStatsEndTime(ti));
  }

  public double getMinedMassQuality(TimeInterval ti, PlanType planType) {
    return switch (planType) {
      case TOTAL -> getMinedMassQuality(ti, MiningType.PRODUCTION);
      case PRODUCTION -> getMinedMassQuality(ti, MiningType.PRODUCTION);
      // Development has no quality measure, so the result is NaN.
      case DEVELOPMENT -> Double.NaN;
      default -> 0.0;
    };
  }

  public double getMinedMassQuality(TimeInterval ti, MiningType miningType) {
    return Utils.zidz(
        getStatisticFunctions().getMaterialMinedMass(miningType, Material.Type.SUBSTANCE, ti.beginTime(), getStatsEndTime(ti)),
        getStatisticFunctions().getMinedMass(miningType, ti.beginTime(), getStatsEndTime(ti))
    );
  }

  public double getPlanQuality(TimeInterval ti, PlanType planType) {
    return switch (planType) {
      // Total quality uses production figures only.
      case TOTAL -> Utils.zidz(getProductionSubstanceMass(ti), getProductionPlanMass(ti));
      case PRODUCTION -> Utils.zidz(getProductionSubstanceMass(ti), getProductionPlanMass(ti));
      case DEVELOPMENT -> Double.NaN;
      default -> 0.0;
    };
  }

  public double getQualityDeviation(TimeInterval ti, PlanType planType) {
    double plan = getPlanQuality(ti, planType);
    // A zero plan quality yields zero deviation instead of the raw mined quality.
    if (plan == 0.0)
      return 0.0;
    return getMinedMassQuality(ti, planType) - plan;
  }

  public MineTwinResult getMineTwinResult() {
    // The result is rebuilt at most once per model time. The negative-infinity start forces a
    // build on the first call.
    if (Compare.moreThan(time(), lastResultTimeUpdated)) {
      lastResultTimeUpdated = time();
      mineTwinResult = createNewResult();
    }
    return mineTwinResult;
  }

  protected void onDayEnded() {
    double blastsCount = 0;
    double runsCount = 0;
    for (MiningType miningType : MiningType.values()) {
      // Each count is the rise of its cumulative function over the trailing day ending now.
      blastsCount +=
          equipmentStats.getBlastsCountCumulative().get(miningType).valueAt(time()) -
              equipmentStats.getBlastsCountCumulative().get(miningType).valueAt(time() - engine().day());

      runsCount +=
          equipmentStats.getRunsCountCumulative().get(miningType).valueAt(time()) -
              equipmentStats.getRunsCountCumulative().get(miningType).valueAt(time() - engine().day());
    }
    distributionsStats.getDailyBlastsCount().addValue(
        blastsCount,
        DistributionsStats.Indicator.DAILY_BLASTS_COUNT,
        1);
    distributionsStats.getDailyRunsCount().addValue(
        runsCount,
        DistributionsStats.Indicator.DAILY_RUNS_COUNT,
        1);
    distributionsStats.getDailyMinedMass().addValue(
        getStatisticFunctions().getMinedMass(MiningType.PRODUCTION, time() - engine().day(), time()) +
            getStatisticFunctions().getMinedMass(MiningType.DEVELOPMENT, time() - engine().day(), time()),
        DistributionsStats.Indicator.DAILY_MINED_MASS,
        1);
    double remainingActionsCount = miningFronts.stream().mapToDouble(b -> b.getRemainingRockMaterial().getSum()).sum();
    // Stops when the end date is reached, or when stopping on exhaustion is enabled and no
    // material remains. The && binds tighter than the ||, so the flag only guards the exhaustion
    // test.
    if (Compare.moreEqualThan(time(), dateToTime(endDate)) ||
        stopSimulationWhenNothingToMine && Compare.equalTo(miningFronts.stream()
            .mapToDouble(b -> b.getTotalRemainingMaterial().getSum())
            .sum(), 0.0)
    ) {
      simulationEndCriteriaMet = true;
      engine().stop();
    } else {
      // Reschedules itself one day ahead, so the daily chain ends only when the stop branch runs.
      engine().scheduleRelative(engine().day(), this::onDayEnded);
    }

    // Runs after the stop-or-continue decision, so bunkers are mixed on the final day too.
    mixBunkersContents();
  }

  public boolean isSimulationEndCriteriaMet() {
    return simulationEndCriteriaMet;
  }

  private boolean isMixable(Storage s) {
    // Storages with either mixing feature take part in the daily mix.
    return s.hasFeature(MixingFeature.class) || s.hasFeature(AutoMixingFeature.class);
  }

  protected void mixBunkersContents() {
    storages.stream()
        .filter(this::isMixable)
        .forEach(s -> s.mixContents());
  }

  protected void onBlastPeriodBegin(BlastPeriod blastPeriod) {
    for (MiningFront miningFront : miningFronts) {
      ActiveMiningFrontFeature currentlyActiveFeature = miningFront.getFeature(ControlFeature.class).getCurrentlyActiveFeature();
      if (currentlyActiveFeature instanceof BlastMiningFrontFeature) {
        BlastMiningFrontFeature blastFeature = (BlastMiningFrontFeature) currentlyActiveFeature;
        // Only fronts whose active feature is blasting and whose areas match are started. Each
        // completes after the period's duration.
        if (matchMineAreas(blastPeriod, miningFront)) {
          blastFeature.start();
          engine().scheduleRelative(blastPeriod.getDuration(), () -> blastFeature.complete());
        }
      }
    }
  }

  /**
   * Equipment without an assignment, and a null on either side, match everything.
   */
  public boolean matchMineAreas(Equipment equipment, MineAreasClosureOwner owner2) {
    if (equipment != null
        && owner2 != null
        && equipment.hasFeature(AssignmentFeature.class))
      return matchMineAreas(equipment.getFeature(AssignmentFeature.class), owner2);
    else
      return true;
  }

  /**
   * Results are stored under both orders of the pair, so a later call with the arguments swapped
   * hits the cache without recomputing.
   */
  public boolean matchMineAreas(MineAreasClosureOwner owner1, MineAreasClosureOwner owner2) {
    // A missing owner imposes no area restriction, so the pair counts as matched.
    if (owner1 == null || owner2 == null)
      return true;

    if (!matchedMineAreasCache.containsKey(owner1)
        || !matchedMineAreasCache.get(owner1).containsKey(owner2)) {
      boolean result = MineArea.match(owner1.getMineAreasClosure(), owner2.getMineAreasClosure());
      matchedMineAreasCache.computeIfAbsent(owner1, e -> new HashMap<>()).put(owner2, result);
      matchedMineAreasCache.computeIfAbsent(owner2, e -> new HashMap<>()).put(owner1, result);
    }

    return matchedMineAreasCache.get(owner1).get(owner2);
  }

  public double getProductionDrillsCount(TimeInterval ti) {
    return equipmentStats.getDrillsCountCumulative().get(MiningType.PRODUCTION).valueAt(ti.endTime())
        - equipmentStats.getDrillsCountCumulative().get(MiningType.PRODUCTION).valueAt(ti.beginTime());
  }

  public double getDevelopmentDrillsCount(TimeInterval ti) {
    return equipmentStats.getDrillsCountCumulative().get(MiningType.DEVELOPMENT).valueAt(ti.endTime())
        - equipmentStats.getDrillsCountCumulative().get(MiningType.DEVELOPMENT).valueAt(ti.beginTime());
  }

  public double getProductionBlastsCount(TimeInterval ti) {
    return equipmentStats.getBlastsCountCumulative().get(MiningType.PRODUCTION).valueAt(ti.endTime())
        - equipmentStats.getBlastsCountCumulative().get(MiningType.PRODUCTION).valueAt(ti.beginTime());
  }

  public double getDevelopmentBlastsCount(TimeInterval ti) {
    return equipmentStats.getBlastsCountCumulative().get(MiningType.DEVELOPMENT).valueAt(ti.endTime())
        - equipmentStats.getBlastsCountCumulative().get(MiningType.DEVELOPMENT).valueAt(ti.beginTime());
  }
}
