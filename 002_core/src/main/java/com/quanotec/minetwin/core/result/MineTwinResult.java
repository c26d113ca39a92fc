/*
 * Builds the results of one simulation run from a Model. The constructor records scenario data,
 * mined tons and volumes, plans, plan fulfillment and deviation ratios, WIP, lead times, energy
 * and model-wide costs, then adds route, conveyor, crusher, processing-plant, zone and stoppage
 * groups. Some values are stored as computed numbers; others are suppliers that read earlier
 * entries back by id through getOrThrow, so those ids must exist when a supplier runs.
 * equipmentGroup is the shared builder for equipment lists, adding utilization, counters and a
 * cost tree for the whole list and optionally for each unit. Subclasses supply source and
 * destination type names and the truck and drill figures.
 */
package com.quanotec.minetwin.core.result;

import com.quanotec.core.piecewise.PiecewiseFunction;
import com.quanotec.core.scheduling.TimeInterval;
import com.quanotec.graph.Graph;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.MineArea;
import com.quanotec.minetwin.core.MiningType;
import com.quanotec.minetwin.core.Model;
import com.quanotec.minetwin.core.PlanType;
import com.quanotec.minetwin.core.StoppageStats;
import com.quanotec.minetwin.core.energy.EnergyConsumptionFeature;
import com.quanotec.minetwin.core.energy.replenishment.battery.fixed.FixedBatteryEnergySourceRecord;
import com.quanotec.minetwin.core.energy.replenishment.battery.swappable.SwappableBatteryEnergySourceRecord;
import com.quanotec.minetwin.core.energy.replenishment.fuel.FuelEnergySourceRecord;
import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.minetwin.core.equipment.GraphAgentEquipment;
import com.quanotec.minetwin.core.features.AssignmentFeature;
import com.quanotec.minetwin.core.features.CostsFeature;
import com.quanotec.minetwin.core.features.EquipmentStatsFeature;
import com.quanotec.minetwin.core.features.UtilizationStatistics;
import com.quanotec.minetwin.core.graph.Destination;
import com.quanotec.minetwin.core.graph.Source;
import com.quanotec.minetwin.core.graph.flows.FlowArc;
import com.quanotec.minetwin.core.graph.flows.FlowGraph;
import com.quanotec.minetwin.core.graph.flows.FlowNode;
import com.quanotec.studies.result.DoubleFormats;
import com.quanotec.studies.result.ResultElement;
import com.quanotec.studies.result.ResultGroup;
import com.quanotec.studies.result.SimulationRunResult;
import com.quanotec.studies.result.SummaryResultGroup;
import com.quanotec.utils.Pair;
import com.quanotec.utils.Utils;
import com.quanotec.utils.container.Accumulator;
import com.quanotec.utils.format.Formats;

import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * Subclasses must provide the source and destination type labels used in route groups and the
 * truck and drill figures read by addTruckAdditionalStats and addDrillAdditionalStats. Everything
 * else is built here in the constructor, which calls the protected helpers below, so an override
 * of a helper changes what the constructor records.
 */
public  abstract class MineTwinResult extends SimulationRunResult {
  /**
   * These strings are the ids and display names of result entries. The constructor stores values
   * under them with id(...) or element(name, ...), and the suppliers read them back with
   * getOrThrow using the same string, so changing a value both renames the output and changes what
   * those lookups find.
   */
  public static final String SCENARIO_NAME = "Scenario name";
  public static final String SCENARIO_DESCRIPTION = "Scenario description";
  public static final String RANDOM_SEED = "Random seed";
  public static final String TOTAL_TIME = "Total time";
  public static final String DAYS = "Days";
  public static final String MONTHS = "Months";
  public static final String ACTUAL_SUBSTANCE_DEVELOPMENT_MASS_CUMULATIVE = "Actual substance development mass cumulative";
  public static final String ACTUAL_SUBSTANCE_MASS_CUMULATIVE = "Actual substance mass cumulative";
  public static final String PLANNED_VS_ACTUAL_SUBSTANCE_DEVELOPMENT_MASS_DEVIATION = "Planned vs actual substance development mass deviation";
  public static final String PLANNED_VS_ACTUAL_SUBSTANCE_MASS_DEVIATION = "Planned vs actual substance mass deviation";
  public static final String PLANNED_SUBSTANCE_MASS_CUMULATIVE = "Planned substance mass cumulative";
  /**
   * The constant name and its text differ: the entry shown as "Development volume" holds the
   * original mined development volume, and UNMINED_PRODUCTION_VOLUME below does the same for
   * production.
   */
  public static final String UNMINED_DEVELOPMENT_VOLUME = "Development volume";
  public static final String UNMINED_PRODUCTION_VOLUME = "Production volume";
  public static final String DEVELOPMENT_VOLUME_PLAN = "Development volume plan";
  public static final String PRODUCTION_VOLUME_PLAN = "Production volume plan";
  public static final String TOTAL_TONS = "Total tons";
  public static final String TOTAL_PLAN = "Total planned tons";
  public static final String PRODUCTION_TONS = "Production tons";
  public static final String DEVELOPMENT_TONS = "Development tons";
  public static final String PRODUCTION_PLAN = "Production plan";
  public static final String DEVELOPMENT_PLAN = "Development plan";
  public static final String PRODUCTION_PLAN_FULFILLMENT = "Production plan fulfillment";
  public static final String DEVELOPMENT_PLAN_FULFILLMENT = "Development plan fulfillment";
  /**
   * The displayed label is "Worst plan fulfillment"; the value is the lower of the production and
   * development fulfillments, as computed in the constructor.
   */
  public static final String LIMITING_PLAN_FULFILLMENT = "Worst plan fulfillment";
  public static final String COUNT = "Count";
  public static final String AVAILABILITY = "Availability";
  public static final String UTILIZATION = "Utilization";
  public static final String EFFECTIVE_UTILIZATION = "Effective utilization";
  public static final String LOST_TIME_FRACTION = "Lost time fraction";
  public static final String SCHEDULED_TIME_FRACTION = "scheduled Time Fraction";
  public static final String SCHEDULED_TIME = "Scheduled time, days";
  public static final String AVERAGE_RELATIVE_STOCK = "Average relative stock";
  public static final String AVERAGE_STOCK = "Average stock";
  public static final String PLANNED_VS_ACTUAL_TOTAL_DEVELOPMENT_MASS_DEVIATION = "Planned vs actual total development mass deviation";
  public static final String PLANNED_VS_ACTUAL_TOTAL_DEVELOPMENT_VOLUME_DEVIATION = "Planned vs actual total development volume deviation";
  public static final String PLANNED_VS_ACTUAL_TOTAL_MASS_DEVIATION = "Planned vs actual total mass deviation";
  public static final String PLANNED_VS_ACTUAL_TOTAL_VOLUME_DEVIATION = "Planned vs actual total volume deviation";
  public static final String OVERALL = "Overall";
  public static final String DRILLING_MACHINES = "Drilling machines";
  public static final String DRILL_HOLES_DRILLED = "Drill holes drilled";
  public static final String DRILL_HOLES_DRILLED_PER_CYCLE = "Drill holes drilled per cycle";
  public static final String DRILL_HOLE_METERS_DRILLED = "Drill hole meters drilled";
  public static final String COMPLETED_DRILLING_CYCLES = "Completed drilling cycles";
  public static final String CHARGERS = "Chargers";
  public static final String TRAINS = "Trains";
  public static final String DIRECT_LOADING = "Direct loading";
  public static final String TRUCKS = "Trucks";
  public static final String MOVED_MASS_PRODUCTION = "Moved mass production";
  public static final String MOVED_MASS_DEVELOPMENT = "Moved mass development";
  public static final String HAULAGE_CYCLE_DURATION = "Haulage Cycle Duration";
  public static final String HAULAGE_CYCLES_COUNT = "Haulage Cycles Count";
  public static final String LOADERS = "Loaders";
  public static final String PROCESSING_PLANTS = "Processing plants";
  public static final String CRUSHERS = "Crushers";
  public static final String CONVEYORS = "Conveyors";
  public static final String MINE_AREAS = "Mine areas";
  public static final String TYPE = "Type";
  public static final String TOTAL_COSTS = "Total costs";
  public static final String FIXED_COST = "Fixed cost";
  public static final String MONTHLY_FIXED_COST = "Monthly fixed cost";
  public static final String VARIABLE_COST = "Variable cost";
  public static final String CAPITAL_COST = "Capital cost";
  public static final String COST_PER_TON = "Cost per ton";
  public static final String DISTANCE_TRAVELED_COST = "Distance traveled cost";
  public static final String ACTIVE_SHIFT_COST = "Active shifts cost";
  public static final String WORKING_HOURS_COST = "WorkingHours cost";
  public static final String MAINTENANCES_COST = "Maintenances cost";
  public static final String FAILURES_COST = "Failures cost";
  public static final String COMMISSIONING_COST = "Commissioning cost";
  public static final String DECOMMISSIONING_COST = "Decommissioning cost";
  public static final String SCHEDULED_DOWNTIME_COST = "Scheduled downtime cost";
  public static final String FUEL_COST = "Fuel cost";
  public static final String POWER_COST = "Power cost";
  public static final String DISTANCE_TRAVELED = "Distance traveled";
  public static final String ACTIVE_SHIFTS_COUNT = "Active shifts count";
  public static final String WORKING_HOURS = "Working hours";
  public static final String MAINTENANCES_COUNT = "Maintenances count";
  public static final String FAILURES_COUNT = "Failures count";
  public static final String COMMISSIONING_COUNT = "Commissioning count";
  public static final String DECOMMISSIONING_COUNT = "Decommissioning count";
  public static final String DOWNTIMES_COUNT = "Downtimes count";
  public static final String FUEL_CONSUMED = "Fuel consumed";
  public static final String POWER_CONSUMED = "Power consumed";
  public static final String ZONES = "Zones";
  public static final String TOTAL_TONNE_KILOMETERS = "Total Tonne Kilometers";
  public static final String AVERAGE_LOADED_SPEED = "Average Loaded Speed";
  public static final String AVERAGE_EMPTY_SPEED = "Average Empty Speed";
  public static final String AVERAGE_PRODUCTION_WIP = "Average production WIP";
  public static final String AVERAGE_PRODUCTION_LEAD_TIME = "Average production lead time";
  public static final String AVERAGE_PRODUCTION_TONNES_HAULED_PER_DAY = "Average production tonnes hauled per day";
  public static final String AVERAGE_WIP = "Average WIP";
  public static final String AVERAGE_LEAD_TIME = "Average Lead Time";
  public static final String AVERAGE_DEVELOPMENT_WIP = "Average Development WIP";
  public static final String AVERAGE_DEVELOPMENT_LEAD_TIME = "Average Development Lead Time";
  public static final String TOTAL_FUEL_BURNDED = "Total fuel burned";
  public static final String TOTAL_POWER_CONSUMED = "Total power consumed";
  public static final String TOTAL_EMISSION = "Total emission";
  public static final String EMISSION_PER_TON = "Emission per ton";
  public static final String TIME_IN_STATES_TOTAL = "Time in states total";
  public static final String TIME_IN_STATES_ON_SHIFT = "Time in states on shift";
  public static final String SOURCE_NAME = "Source name";
  public static final String DEST_NAME = "Dest name";
  public static final String AVERAGE_LOADED_HAULAGE_DISTANCE = "Average loaded haulage distance";
  public static final String AVERAGE_EMPTY_HAULAGE_DISTANCE = "Average empty haulage distance";
  public static final String FORWARD_ASCENT = "Forward ascent";
  public static final String FORWARD_DESCENT = "Forward descent";
  public static final String BACKWARD_ASCENT = "Backward ascent";
  public static final String BACKWARD_DESCENT = "Backward descent";
  public static final String FORWARD_RUNS_COUNT = "Forward runs count";
  public static final String BACKWARD_RUNS_COUNT = "Backward runs count";
  public static final String TOTAL_HAULAGE_DISTANCE = "Total haulage distance";
  public static final String TOTAL_MOVED_MASS = "Total moved mass";
  public static final String AVERAGE_FORWARD_TRAVEL_TIME = "Average forward travel time";
  public static final String AVERAGE_FORWARD_MOVING_SPEED = "Average forward moving speed";
  public static final String AVERAGE_BACKWARD_TRAVEL_TIME = "Average backward travel time";
  public static final String AVERAGE_BACKWARD_MOVING_SPEED = "Average backward moving speed";
  public static final String FULL_CYCLE_TIME = "Full cycle time";
  public static final String LOADING_STATE_PERCENT = "Loading state percent";
  public static final String UNLOADING_STATE_PERCENT = "Unloading state percent";
  public static final String WAITING_FOR_LOADING_STATE_PERCENT = "Waiting for loading state percent";
  public static final String WAITING_FOR_UNLOADING_STATE_PERCENT = "Waiting for unloading state percent";
  public static final String QUALITY_PERCENT = "Quality percent";
  public static final String EQUIPMENT_UNITS = "Equipment units";
  public static final String EQUIPMENT_TYPES = "Equipment types";
  public static final String STOPPAGES = "Stoppages";
  public static final String UNITS_COUNT = "Units count";
  public static final String TOTAL_EVENTS = "Total events";
  public static final String TOTAL_DURATION = "Total duration";
  public static final String DESCRIPTION = "Stoppage description";
  public static final String CAPACITY = "Capacity";
  public static final String ORE_TYPE_NAMES = "Ore type names";
  public static final String CAPACITY_UTILIZATION = "Capacity utilization";
  public static final String LOADED_TONS = "Loaded tons";
  public static final String UNLOADED_TONS = "Unloaded tons";
  public static final String CURRENT_QUALITY = "Current quality";
  public static final String QUALITY_ST_DEV = "Quality st dev";
  public static final String INPUT_RATE_TONNES_PER_MINUTE = "Input rate tonnes per minute";
  public static final String OUTPUT_RATE_TONNES_PER_MINUTE = "Output rate tonnes per minute";
  public static final String DAILY_VOLUME_REACHED = "Daily volume reached";
  public static final String DAILY_VOLUME_DRILLED = "Daily volume drilled";
  public static final String DAILY_VOLUME_BLASTED = "Daily volume blasted";
  public static final String DAILY_VOLUME_PLAN = "Daily volume plan";
  public static final String DAILY_VOLUME_ACT_PLAN_DEVIATION = "Daily volume act plan deviation";
  public static final String DAILY_VOLUME_PLAN_QUALITY = "Daily volume plan quality";
  public static final String DAILY_VOLUME_QUALITY_DEVIATION = "Daily volume quality deviation";
  public static final String DAILY_VOLUME_RUNS_COUNT = "Daily volume runs count";
  public static final String DAILY_VOLUME_BLASTS_COUNT = "Daily volume blasts count";
  public static final String DAILY_VOLUME_QUALITY = "Daily volume quality";
  public static final String DAILY_VOLUME_DRILLED_HOLES = "Daily volume drilled holes";
  public static final String PLAN_TYPE_FUNCTIONS = "Plan type functions";
  public static final String ROUTES = "Routes";
  public static final String SOURCE = "Source";
  public static final String SOURCE_TYPE = "Source type";
  public static final String DESTINATION = "Destination";
  public static final String DESTINATION_TYPE = "Destination type";
  public static final String EQUIPMENT = "Equipment";
  public static final String TRANSPORTATION_TYPE = "Transportation type";
  public static final String TOTAL_MOVED_VOLUME = "Total moved volume";
  public static final String ASCENT = "Ascent";
  public static final String DESCENT = "Descent";
  public static final String DISTANCE = "Distance";
  public static final String RUNS_COUNT = "Runs count";
  public static final String TRAVEL_TIME = "Travel time";
  public static final String LEAD_TIME = "Lead time";
  public static final String AVG_MOVING_SPEED_KM_H = "Avg. moving speed";
  public static final String ROAD = "Road";
  public static final String STORAGES = "Storages";
  public static final String RAIL_VEYORS = "Rail veyors";
  /**
   * From here down the constants are tags put on groups, not entry ids: OBJECTS_GROUP and
   * EQUIPMENTS_GROUP mark top-level groups, UNIT_GROUP marks a group for one route, zone, stoppage
   * or unit, and MOVABLE, CONSUMING_FUEL and CONSUMING_POWER are set by addEquipmnetsStats
   * depending on the kinds of equipment in a list.
   */
  public static final String OBJECTS_GROUP = "OBJECTS_GROUP";
  public static final String EQUIPMENTS_GROUP = "EQUIPMENTS_GROUP";
  public static final String UNIT_GROUP = "EQUIPMENT";
  public static final String MOVABLE = "MOVABLE";
  public static final String CONSUMING_FUEL = "CONSUMING_FUEL";
  public static final String CONSUMING_POWER = "CONSUMING_POWER";
    
    /**
     * Stays null until addPlanTypeFunctions runs; that method only creates the empty group and
     * keeps it here so later code can add plan-type entries to it.
     */
    protected ResultGroup planTypeFunctionsGroup;
    
    /**
     * One TimeInterval per model day from time 0 up to the engine's time. The constructor rebuilds
     * the list in initDailyIntervals, which replaces this initial empty list.
     */
    protected List<TimeInterval> dailyIntervals = new ArrayList<>();

    /**
     * Values passed directly to element(...) are read once here at the model's current time.
     * Values passed as suppliers are computed from other entries by id, so their order in this
     * constructor matters only in that each id they read must be registered before they are
     * evaluated.
     */
    public MineTwinResult(Model model) {
        super(model);
        initDailyIntervals(model);
        // Scenario metadata and run length come first; they are plain values with no dependency on
        // other entries.
        element(model.getScenarioName()).id(SCENARIO_NAME);
        element(model.getScenarioDescription()).id(SCENARIO_DESCRIPTION);
        element(model.getRandomSeed()).id(RANDOM_SEED);
        element(model.getEndTime()).id(TOTAL_TIME).format(DoubleFormats.NO_DECIMALS);
        element(model.getSimulatedDays()).id(DAYS).format(DoubleFormats.NO_DECIMALS);
        // Months are counted as 30-day blocks of the simulated days; for example 90 simulated days
        // give 3, shown with no decimals.
        element(model.getSimulatedDays() / 30).id(MONTHS).format(DoubleFormats.NO_DECIMALS);
                
        // Tons
        element(model.getStatisticFunctions().getMinedMass(MiningType.PRODUCTION, 0, model.time()))
                .id(PRODUCTION_TONS).format(DoubleFormats.NO_DECIMALS);
        // Both tons values cover the run from time 0 to the model's current time. PRODUCTION_TONS
        // and DEVELOPMENT_TONS are the inputs of the fulfillment, deviation and tonnes-per-day
        // suppliers below.
        element(model.getStatisticFunctions().getMinedMass(MiningType.DEVELOPMENT, 0, model.time()))
                .id(DEVELOPMENT_TONS).format(DoubleFormats.NO_DECIMALS);
        
        // Volumes
        element(model.getStatisticFunctions().getOriginalMinedVolume(MiningType.DEVELOPMENT, 0, model.time()))
                .id(UNMINED_DEVELOPMENT_VOLUME).format(DoubleFormats.NO_DECIMALS);
        // The two volume entries hold the original mined volume for development and production
        // over the same 0 to current-time window; the production one is compared against
        // PRODUCTION_VOLUME_PLAN further down.
        element(model.getStatisticFunctions().getOriginalMinedVolume(MiningType.PRODUCTION, 0, model.time()))
                .id(UNMINED_PRODUCTION_VOLUME).format(DoubleFormats.NO_DECIMALS);

        // Cost per ton is a supplier because it reads TOTAL_COSTS, registered only later by the
        // costs summary group, and TOTAL_TONS, registered on the next statement. The division goes
        // through Utils.zidz with TOTAL_COSTS as numerator and TOTAL_TONS as denominator.
        element(() -> Utils.zidz(getOrThrow(TOTAL_COSTS), getOrThrow(TOTAL_TONS)))
                .id(COST_PER_TON).format(DoubleFormats.KMB);
        
        // Total tons come from the statistic functions' own total rather than from adding
        // PRODUCTION_TONS and DEVELOPMENT_TONS here.
        element(() -> model.getStatisticFunctions().getTotalTons())
        	.id(TOTAL_TONS).format(DoubleFormats.NO_DECIMALS);
        
        // Total plan is the sum of the production and development plan entries registered on the
        // next two statements; for example 10000 planned production tons and 2000 planned
        // development tons give 12000.
        element(() -> getOrThrow(PRODUCTION_PLAN) + getOrThrow(DEVELOPMENT_PLAN))
    		.id(TOTAL_PLAN).format(DoubleFormats.NO_DECIMALS);
        
        // A plan's total mass is a function of time; the value taken is its reading at the model's
        // current time, so it is the plan for the same 0 to now window as the mined tons it is
        // compared with.
        element(model.getProductionPlan().getTotalMass().valueAt(model.time()))
    		.id(PRODUCTION_PLAN).format(DoubleFormats.NO_DECIMALS);
        
        element(model.getDevelopmentPlan().getTotalMass().valueAt(model.time()))
        	.id(DEVELOPMENT_PLAN).format(DoubleFormats.NO_DECIMALS);
        
        // Planned volume is the planned mass at the current time divided by the plan's average
        // density modifier via Utils.zidz; for example 5000 t with a modifier of 2.5 gives 2000.
        // The development volume plan below is derived the same way from the development plan.
        element(Utils.zidz(model.getProductionPlan().getTotalMass().valueAt(model.time()),
        		model.getProductionPlan().getAverageDensityModifier()))
        	.id(PRODUCTION_VOLUME_PLAN).format(DoubleFormats.NO_DECIMALS);

        element(Utils.zidz(model.getDevelopmentPlan().getTotalMass().valueAt(model.time()),
        		model.getDevelopmentPlan().getAverageDensityModifier()))
        	.id(DEVELOPMENT_VOLUME_PLAN).format(DoubleFormats.NO_DECIMALS);
        
        // Fulfillment is the signed relative gap (tons minus plan) divided by plan, computed by
        // Utils.xidz with 0 as its third argument. For example 900 t mined against a 1000 t plan
        // gives -0.10, shown as -10.00%; 1100 t gives +10.00%.
        element(() -> Utils.xidz(getOrThrow(PRODUCTION_TONS) - getOrThrow(PRODUCTION_PLAN), getOrThrow(PRODUCTION_PLAN), 0))
        	.id(PRODUCTION_PLAN_FULFILLMENT).format(DoubleFormats.PERCENT_TWO_DECIMALS_SIGN);

        element(() -> Utils.xidz(getOrThrow(DEVELOPMENT_TONS) - getOrThrow(DEVELOPMENT_PLAN), getOrThrow(DEVELOPMENT_PLAN), 0))
        	.id(DEVELOPMENT_PLAN_FULFILLMENT)
        	.format(DoubleFormats.PERCENT_TWO_DECIMALS_SIGN);
        
        // Only plans with a positive planned mass take part, so a run with no development plan is
        // judged by production alone. The lowest value wins: production -5% and development +3%
        // give -5%. With both plans at zero the list is empty and the result is 0.
        element(() -> {
    		List<Double> planFulfillments = new ArrayList<>();
    		if (getOrThrow(PRODUCTION_PLAN) > 0) planFulfillments.add(getOrThrow(PRODUCTION_PLAN_FULFILLMENT));
    		if (getOrThrow(DEVELOPMENT_PLAN) > 0) planFulfillments.add(getOrThrow(DEVELOPMENT_PLAN_FULFILLMENT));
            return planFulfillments.stream().mapToDouble(x -> x).min().orElse(0);
        }).id(LIMITING_PLAN_FULFILLMENT).format(DoubleFormats.PERCENT_TWO_DECIMALS_SIGN);
        
        // The total development mass deviation is taken as computed by the statistic functions,
        // not derived from the entries above.
        element(() -> model.getStatisticFunctions().getPlannedVsActualDevelopmentMassDeviation())
        	.id(PLANNED_VS_ACTUAL_TOTAL_DEVELOPMENT_MASS_DEVIATION)
        	.format(DoubleFormats.PERCENT_TWO_DECIMALS_SIGN);

        // This entry is computed from DEVELOPMENT_TONS and DEVELOPMENT_PLAN as (tons minus plan)
        // divided by plan through Utils.zidz; for example 1800 t against 2000 t gives -10.00%.
        element(() -> Utils.zidz(getOrThrow(DEVELOPMENT_TONS) - getOrThrow(DEVELOPMENT_PLAN), getOrThrow(DEVELOPMENT_PLAN)))
        	.id(PLANNED_VS_ACTUAL_TOTAL_DEVELOPMENT_VOLUME_DEVIATION)
        	.format(DoubleFormats.PERCENT_TWO_DECIMALS_SIGN);
        
        // The total mass deviation is taken as computed by the statistic functions.
        element(() -> model.getStatisticFunctions().getPlannedVsActualMassDeviation())
    		.id(PLANNED_VS_ACTUAL_TOTAL_MASS_DEVIATION)
    		.format(DoubleFormats.PERCENT_TWO_DECIMALS_SIGN);

        // Compares the original mined production volume with the production volume plan as (actual
        // minus plan) divided by plan through Utils.zidz; for example 2200 against a 2000 plan
        // gives +10.00%.
        element(() -> Utils.zidz(getOrThrow(UNMINED_PRODUCTION_VOLUME) - getOrThrow(PRODUCTION_VOLUME_PLAN), getOrThrow(PRODUCTION_VOLUME_PLAN)))
        	.id(PLANNED_VS_ACTUAL_TOTAL_VOLUME_DEVIATION)
        	.format(DoubleFormats.PERCENT_TWO_DECIMALS_SIGN);

        // The substance figures below are plain values read once. The two cumulative actual masses
        // and the development deviation go through the protected helpers at the end of the class,
        // so a subclass override changes what is recorded here.
        element(getActualSubstanceDevelopmentMassCumulative(model))
        	.id(ACTUAL_SUBSTANCE_DEVELOPMENT_MASS_CUMULATIVE)
        	.format(DoubleFormats.NO_DECIMALS);

        element(getActualSubstanceMassCumulative(model))
        	.id(ACTUAL_SUBSTANCE_MASS_CUMULATIVE)
        	.format(DoubleFormats.NO_DECIMALS);

        element(getPlannedVsActualSubstanceDevelopmentMassDeviation(model))
        	.id(PLANNED_VS_ACTUAL_SUBSTANCE_DEVELOPMENT_MASS_DEVIATION)
        	.format(DoubleFormats.PERCENT_TWO_DECIMALS_SIGN);

        // The production substance deviation and the planned substance cumulative come straight
        // from the statistic functions, unlike the development deviation above, which is computed
        // locally.
        element(model.getStatisticFunctions().getPlannedVsActualSubstanceMassDeviation())
        	.id(PLANNED_VS_ACTUAL_SUBSTANCE_MASS_DEVIATION)
        	.format(DoubleFormats.PERCENT_TWO_DECIMALS_SIGN);

        element(model.getStatisticFunctions().getPlannedSubstanceMassCumulative())
        	.id(PLANNED_SUBSTANCE_MASS_CUMULATIVE)
        	.format(DoubleFormats.NO_DECIMALS);


        // This three-argument form of element takes the id first, then a supplier, then the
        // display format.
        element(AVERAGE_WIP, () -> model.getStatisticFunctions().getAverageWIP(), DoubleFormats.NO_DECIMALS);
        element(AVERAGE_PRODUCTION_WIP, () -> model.getStatisticFunctions().getAverageProductionWIP(), DoubleFormats.NO_DECIMALS);
        element(AVERAGE_PRODUCTION_LEAD_TIME, () -> model.getStatisticFunctions().getAverageProductionLeadTime(), DoubleFormats.TWO_DECIMALS);
        // Elapsed days are the model time divided by one model day, and production tons are
        // divided by them through Utils.zidz; for example 45000 t after 30 days gives 1500.00 t
        // per day.
        element(AVERAGE_PRODUCTION_TONNES_HAULED_PER_DAY, () -> Utils.zidz(getOrThrow(PRODUCTION_TONS), model.time() / model.day()), DoubleFormats.TWO_DECIMALS);
        element(AVERAGE_LEAD_TIME, () -> model.getStatisticFunctions().getAverageLeadTime(), DoubleFormats.TWO_DECIMALS);

        element(AVERAGE_DEVELOPMENT_WIP, () -> model.getStatisticFunctions().getAverageDevelopmentWIP(), DoubleFormats.NO_DECIMALS);
        element(AVERAGE_DEVELOPMENT_LEAD_TIME, () -> model.getStatisticFunctions().getAverageDevelopmentLeadTime(), DoubleFormats.TWO_DECIMALS);
        
        // Energy and emission totals are suppliers reading the statistic functions; the names and
        // formats are all that this class adds.
        element(TOTAL_FUEL_BURNDED, () -> model.getStatisticFunctions().getTotalFuelBurned(), DoubleFormats.TWO_DECIMALS);
        element(TOTAL_POWER_CONSUMED, () -> model.getStatisticFunctions().getTotalPowerConsumed(), DoubleFormats.TWO_DECIMALS);
        element(TOTAL_EMISSION, () -> model.getStatisticFunctions().getTotalEmission(), DoubleFormats.TWO_DECIMALS);
        element(EMISSION_PER_TON, () -> model.getStatisticFunctions().getEmissionPerTon(), DoubleFormats.TWO_DECIMALS);

        // The top-level TOTAL_COSTS group is the entry that the COST_PER_TON supplier reads with
        // getOrThrow. Its three children hold the model-wide fixed, variable and capital costs,
        // read once here.
        SummaryResultGroup costsGroup = summaryResultGroup(TOTAL_COSTS, DoubleFormats.KMB);
            costsGroup.element(FIXED_COST, model.getFixedCosts(), DoubleFormats.KMB);
            costsGroup.element(VARIABLE_COST, model.getVariableCosts(), DoubleFormats.KMB);
            costsGroup.element(CAPITAL_COST, model.getCapitalCosts(), DoubleFormats.KMB);

        // Route statistics come before the equipment groups. For conveyors, crushers and
        // processing plants, equipmentGroup adds nothing and returns null when the model has none
        // of that kind, so empty categories do not appear.
        addRoutesStatistic(model);
        //Conveyors
        equipmentGroup(CONVEYORS, model.getConveyors());
        //Crushers
        equipmentGroup(CRUSHERS, model.getCrushers());
        //Processing plants
        equipmentGroup(PROCESSING_PLANTS, model.getProcessingPlants());
        addZones(model);
        addStopages(model);
    }
    
    /**
     * Builds one group per lowest-level flow arc. An arc qualifies when it appears as the child in
     * at least one child-to-parent pair and never appears as the parent in any pair; an arc that
     * is in no pair at all is never looked at. The check scans the whole list for each pair, so
     * the cost grows with the square of the number of pairs, and a child listed under several
     * parents is added once per such pair.
     */
    protected void addRoutesStatistic(Model model) {
    	List<Pair<Graph.Arc, Graph.Arc>> childToParentArcs = model.getFlowGraph().getChildToParentArcs();
    	List<Graph.Arc> lowestLeveArcs = new ArrayList<>();
    	// only arcs that are not a parent of any other arc
    	for (Pair<Graph.Arc, Graph.Arc> pair: childToParentArcs) {
    		Graph.Arc childArc = pair.first;
    		if (childToParentArcs.stream().noneMatch(childToParent -> childArc.equals(childToParent.second))) {
    			lowestLeveArcs.add(childArc);
    		}
    	}
    	// Tagged OBJECTS_GROUP like the zone and stoppage groups, while each route inside is
    	// tagged UNIT_GROUP.
    	ResultElement routeGroup = group(ROUTES).tag(OBJECTS_GROUP);
    	for (Graph.Arc arc: lowestLeveArcs) {
    		// The casts require the arc value to be a FlowArc, its source node value a Source and
    		// its destination node value a Destination; any other type throws ClassCastException.
    		// The group name has the form "Source -> Destination (Type) ", including the trailing
    		// space.
    		FlowArc flowArc = (FlowArc) arc.getValue();
    		ResultElement flowArcGroup = routeGroup.group(((FlowNode) arc.getSource().getValue()).getName() + " -> " + ((FlowNode) arc.getDest().getValue()).getName() + " (" + getTransportationType(model, arc) + ") ", true).tag(UNIT_GROUP);
    		flowArcGroup.element(SOURCE, ((FlowNode) arc.getSource().getValue()).getName());
    		flowArcGroup.element(SOURCE_TYPE, getTransportationSourceTypeName((Source) arc.getSource().getValue()));
    		flowArcGroup.element(DESTINATION, ((FlowNode) arc.getDest().getValue()).getName());
    		flowArcGroup.element(DESTINATION_TYPE, getTransportationDestinationTypeName((Destination) arc.getDest().getValue()));
    		flowArcGroup.element(EQUIPMENT, flowArc.getEquipmentsDescription());
    		flowArcGroup.element(TRANSPORTATION_TYPE, getTransportationType(model, arc));
    		// Mass, volume and quality are cumulative outflow readings of the arc at the model's
    		// current time.
    		flowArcGroup.element(TOTAL_MOVED_MASS, flowArc.getOutFlowSum(model.time()), DoubleFormats.NO_DECIMALS);
    		flowArcGroup.element(TOTAL_MOVED_VOLUME, flowArc.getOutFlowSumVolume(model.time()), DoubleFormats.NO_DECIMALS);
    		flowArcGroup.element(QUALITY_PERCENT, flowArc.getCummulativeQuality(model.time()), DoubleFormats.PERCENT_TWO_DECIMALS);
    		flowArcGroup.element(ASCENT, flowArc.getAverageAscentHeight(), DoubleFormats.NO_DECIMALS);
    		flowArcGroup.element(DESCENT, flowArc.getAverageDescentHeight(), DoubleFormats.NO_DECIMALS);
    		flowArcGroup.element(DISTANCE, flowArc.getAverageTraveledDistamce(), DoubleFormats.NO_DECIMALS);
    		flowArcGroup.element(RUNS_COUNT, flowArc.getRunsCount(), DoubleFormats.NO_DECIMALS);
    		// Tonne kilometers are the arc's total outflow mass times its total traveled distance,
    		// with the distance converted from model units to kilometers by dividing by
    		// model.kmToPx(). For example 500 t and 2400 model units at 400 units per km give 500
    		// × 6 = 3000.
    		flowArcGroup.element(TOTAL_TONNE_KILOMETERS, flowArc.getOutFlowSum(model.time()) * flowArc.getTotalTraveledDistamce() / model.kmToPx(), DoubleFormats.KMB);
    		// Travel time and lead time are formatted as durations in hours by the default Formats
    		// instance, so these two entries hold text rather than numbers.
    		flowArcGroup.element(TRAVEL_TIME, Formats.getDefaultFormats().duration(flowArc.getAverageTraveledTime(), ChronoUnit.HOURS));
    		flowArcGroup.element(LEAD_TIME, Formats.getDefaultFormats().duration(flowArc.getAverageLeadTime(model.time()), ChronoUnit.HOURS));
    		// Average speed is total traveled distance over total traveled time, with Double.NaN
    		// as the third argument of Utils.xidz, then divided by model.kmhToPxtu() to turn model
    		// distance per model time into km/h.
    		flowArcGroup.element(AVG_MOVING_SPEED_KM_H, Utils.xidz(flowArc.getTotalTraveledDistamce(), flowArc.getTotalTraveledTime(), Double.NaN) / model.kmhToPxtu(), DoubleFormats.TWO_DECIMALS);
    	}
    }

	protected abstract String getTransportationSourceTypeName(Source source);

	protected abstract String getTransportationDestinationTypeName(Destination destination);

    /**
     * Maps each equipment on the arc to its transportation label, removes repeated labels with
     * distinct(), and joins the rest with "/"; for example two road units and one conveyor unit
     * give "Road/Conveyors".
     */
    private String getTransportationType(Model model, Graph.Arc arc) {
    	return String.join("/", ((FlowArc) arc.getValue()).getEquipments().stream().map(type -> getTransportationType(model, type)).distinct().toList());
    }

	/**
	 * Returns a fixed label for each known flow-graph equipment mode; any other mode, including
	 * none, falls back to the name of the equipment's type. Subclasses can override this to add
	 * labels for more modes.
	 */
	protected String getTransportationType(Model model, Equipment equipment) {
		Enum<?> mode = model.getFlowGraph().getEquipmentMode(equipment);
		if (mode == FlowGraph.EquipmentMode.ROAD) {
			return ROAD;
		} else if (mode == FlowGraph.EquipmentMode.CONVEYOR) {
			return CONVEYORS;
		} else if (mode == FlowGraph.EquipmentMode.CRUSHER) {
			return CRUSHERS;
		} else if (mode == FlowGraph.EquipmentMode.PROCESSING_PLANT) {
			return PROCESSING_PLANTS;
		} else if (mode == FlowGraph.EquipmentMode.TRAIN) {
			return TRAINS;
		} else if (mode == FlowGraph.EquipmentMode.DIRECT_LOADING) {
			return DIRECT_LOADING;
		} else {
			return equipment.type().name();
		}
	}
    
    /**
     * Only creates the group and stores it in planTypeFunctionsGroup; the model argument is not
     * read here.
     */
    protected void addPlanTypeFunctions(Model model) {
    	planTypeFunctionsGroup = group(PLAN_TYPE_FUNCTIONS);
    }
    
    /**
     * One group per zone, each tagged UNIT_GROUP. Tonne kilometers divide the zone's haulage
     * length-mass total by model.kmToPx() to convert the distance part to kilometers, and both
     * speeds are divided by model.kmhToPxtu() to give km/h.
     */
    protected void addZones(Model model) {
        ResultElement zonesGroup = group(ZONES).tag(OBJECTS_GROUP);

        model.getZones().forEach(modelZone -> {
            ResultElement zone = zonesGroup.group(modelZone.getName(), true).tag(UNIT_GROUP);
            zone.element(TOTAL_TONNE_KILOMETERS, modelZone.getTotalHaulageLengthMass() / model.kmToPx(), DoubleFormats.NO_DECIMALS);
            zone.element(AVERAGE_LOADED_SPEED, modelZone.getAverageTransporterLoadedSpeed() / model.kmhToPxtu(), DoubleFormats.NO_DECIMALS);
            zone.element(AVERAGE_EMPTY_SPEED, modelZone.getAverageTransporterEmptySpeed() / model.kmhToPxtu(), DoubleFormats.NO_DECIMALS);
        });
    }
    
    /**
     * The group id literal "Stoppages" is the same text as the STOPPAGES constant. Each stoppage
     * is named by its position found with indexOf, starting at "Stoppage #0"; indexOf returns the
     * first equal entry, so two equal stats objects would get the same number, and the lookup
     * rescans the list for each entry.
     */
    protected void addStopages(Model model) {
    	ResultElement stoppagesGroup = group("Stoppages").tag(OBJECTS_GROUP);
    	List<StoppageStats> stoppageStats = model.getStoppageStats();
    	stoppageStats.forEach(stoppageStat -> {
    		ResultElement stoppage = stoppagesGroup.group("Stoppage #" + stoppageStats.indexOf(stoppageStat), true).tag(UNIT_GROUP);
    		stoppage.element(TYPE, stoppageStat.getStoppageType().toString());
    		stoppage.element(UNITS_COUNT, stoppageStat.getUnitsCount(), DoubleFormats.NO_DECIMALS);
    		stoppage.element(TOTAL_EVENTS, stoppageStat.getTotalEvents(), DoubleFormats.NO_DECIMALS);
    		stoppage.element(TOTAL_DURATION, stoppageStat.getTotalDuration(), DoubleFormats.TWO_DECIMALS);
    		stoppage.element(TOTAL_COSTS, stoppageStat.getTotalCost(), DoubleFormats.TWO_DECIMALS);
    		stoppage.element(EQUIPMENT_TYPES, stoppageStat.getEquipmentTypeName());
    		stoppage.element(DESCRIPTION, stoppageStat.getStoppageDescription());
    	});
    }

    /**
     * Shortcut with no extra per-list statistics and per-unit groups turned on.
     */
    protected ResultGroup equipmentGroup(String id, List<? extends Equipment> equipmentUnits) {
    	return equipmentGroup(id, equipmentUnits, (g,e)->{});
    }
    
    /**
     * Shortcut with no extra per-list statistics; the flag decides whether per-unit groups are
     * added.
     */
    protected ResultGroup equipmentGroup(String id, List<? extends Equipment> equipmentUnits, boolean addEachEquipmentStats) {
    	return equipmentGroup(id, equipmentUnits, (g,e)->{}, addEachEquipmentStats);
    }

    /**
     * Shortcut that keeps per-unit groups on; additionalStats is called for the whole list and for
     * each unit, as in the full overload below.
     */
    protected ResultGroup equipmentGroup(String id, List<? extends Equipment> equipmentUnits, BiConsumer<ResultElement, List<? extends Equipment>> additionalStats) {
    	return equipmentGroup(id, equipmentUnits, additionalStats, true);
    }

    /**
     * Returns null and adds nothing for an empty list, which also keeps getFirst() below from
     * running on an empty list. The OVERALL group gets no tags; every other group is tagged
     * EQUIPMENTS_GROUP and OBJECTS_GROUP. When addEachEquipmentStats is true, each unit gets its
     * own UNIT_GROUP subgroup with the same figures computed for that unit alone, plus its time in
     * states.
     */
    protected ResultGroup equipmentGroup(String id, List<? extends Equipment> equipmentUnits, BiConsumer<ResultElement, List<? extends Equipment>> additionalStats, boolean addEachEquipmentStats) {
        if (!equipmentUnits.isEmpty()) {
            ResultGroup result = group(id);
            if (!OVERALL.equals(id)) { 
                result.tag(EQUIPMENTS_GROUP);
                result.tag(OBJECTS_GROUP);
            }
            
            UtilizationStatistics utilizationStats = UtilizationStatistics.of(equipmentUnits);
    		result.element(COUNT, equipmentUnits.size(), DoubleFormats.NO_DECIMALS);
            // Scheduled time is summed over the units, divided by the first unit's day length and
            // floored to whole days; for example 2.6 days of scheduled time is stored as 2, even
            // though the format shows two decimals.
            result.element(SCHEDULED_TIME, (int) Math.floor(utilizationStats.totalScheduledTime()/equipmentUnits.getFirst().day()), DoubleFormats.TWO_DECIMALS);
            result.element(AVAILABILITY, utilizationStats.availability(), DoubleFormats.PERCENT_TWO_DECIMALS);
            result.element(UTILIZATION, utilizationStats.utilization(), DoubleFormats.PERCENT_TWO_DECIMALS);
            result.element(EFFECTIVE_UTILIZATION, utilizationStats.effectiveUtilization(), DoubleFormats.PERCENT_TWO_DECIMALS);
            result.element(LOST_TIME_FRACTION, utilizationStats.lostTimeFraction(), DoubleFormats.PERCENT_TWO_DECIMALS);
            result.element(SCHEDULED_TIME_FRACTION, utilizationStats.scheduledTimeFraction(), DoubleFormats.PERCENT_TWO_DECIMALS);
            
            // Combines the standard counters with the caller's extra statistics so both run in the
            // same order for the whole list and for each unit; the extra statistics are always
            // added after the counters.
            BiConsumer<ResultElement, List<? extends Equipment>> equipmnetsStats = (r, e) -> {
            	addEquipmnetsStats(r, e);
            	additionalStats.accept(r, e);
            };
            
            // List-level counters and costs are sums over all units; the per-unit pass below
            // repeats them on single-element lists so each unit's numbers add up to the list total
            // where the figure is a plain sum.
            equipmnetsStats.accept(result, equipmentUnits);
            addCostStat(result, equipmentUnits);
            
            if (addEachEquipmentStats) {
            	for (Equipment equipmentUnit : equipmentUnits) {
	                ResultElement equipmentUnitGroup = result.group(equipmentUnit.getName(), true).tag(UNIT_GROUP);
	                equipmentUnitGroup.element(TYPE, equipmentUnit.type().name());
	                equipmentUnitGroup.element(MINE_AREAS, equipmentUnit.calculateIfFeaturePresent(AssignmentFeature.class, f -> f.getMineAreas().stream().map(MineArea::getName).collect(Collectors.joining(", ")), ""));
	                // The unit's own scheduled time is floored to whole days of that unit's day
	                // length, matching the list-level figure above.
	                equipmentUnitGroup.element(SCHEDULED_TIME, (int) Math.floor(equipmentUnit.scheduledTime()/equipmentUnit.day()), DoubleFormats.TWO_DECIMALS);
	                equipmentUnitGroup.element(AVAILABILITY, equipmentUnit.availability(), DoubleFormats.PERCENT_TWO_DECIMALS);
	                equipmentUnitGroup.element(UTILIZATION, equipmentUnit.utilization(), DoubleFormats.PERCENT_TWO_DECIMALS);
	                equipmentUnitGroup.element(EFFECTIVE_UTILIZATION, equipmentUnit.effectiveUtilization(), DoubleFormats.PERCENT_TWO_DECIMALS);
	                equipmentUnitGroup.element(LOST_TIME_FRACTION, equipmentUnit.lostTimeFraction(), DoubleFormats.PERCENT_TWO_DECIMALS);
	                equipmentUnitGroup.element(SCHEDULED_TIME_FRACTION, equipmentUnit.scheduledTimeFraction(), DoubleFormats.PERCENT_TWO_DECIMALS);

	                // A one-element list is passed so the same helpers that sum over a list
	                // produce the figures of this one unit.
	                equipmnetsStats.accept(equipmentUnitGroup, List.of(equipmentUnit));
	                
	                addCostStat(equipmentUnitGroup, List.of(equipmentUnit));
	                addStates(equipmentUnitGroup, equipmentUnit);
	            }
            }
            return result;
        }
        return null;
    }
    
    /**
     * Every counter is the sum over the units of a CostsFeature value; units without that feature
     * add 0. Distance traveled is only added, and MOVABLE only set, when at least one unit is a
     * GraphAgentEquipment; the distance is divided by 1000 before it is stored.
     */
    protected void addEquipmnetsStats(ResultElement equipmentUnitGroup, List<? extends Equipment> equipmentUnits) {
    	equipmentUnitGroup.element(ACTIVE_SHIFTS_COUNT, getCostsParameter(equipmentUnits, (CostsFeature f) -> (double) f.getActiveShifts()), DoubleFormats.KMB);
        equipmentUnitGroup.element(WORKING_HOURS, getCostsParameter(equipmentUnits, (CostsFeature f) -> f.getWorkingHours()), DoubleFormats.KMB);
        equipmentUnitGroup.element(MAINTENANCES_COUNT, getCostsParameter(equipmentUnits, (CostsFeature f) -> (double) f.getMaintenancesCount()), DoubleFormats.KMB);
        equipmentUnitGroup.element(FAILURES_COUNT, getCostsParameter(equipmentUnits, (CostsFeature f) -> (double) f.getFailuresCount()), DoubleFormats.KMB);
		equipmentUnitGroup.element(COMMISSIONING_COUNT, getCostsParameter(equipmentUnits, (CostsFeature f) -> (double) f.getCommissioningCount()), DoubleFormats.KMB);
        equipmentUnitGroup.element(DECOMMISSIONING_COUNT, getCostsParameter(equipmentUnits, (CostsFeature f) -> (double) f.getDecommissioningCount()), DoubleFormats.KMB);
        equipmentUnitGroup.element(DOWNTIMES_COUNT, getCostsParameter(equipmentUnits, (CostsFeature f) -> (double) f.getScheduledDowntimeCount()), DoubleFormats.KMB);
        if (equipmentUnits.stream().anyMatch(e -> e instanceof GraphAgentEquipment)) {
        	equipmentUnitGroup.tag(MOVABLE);
        	equipmentUnitGroup.element(DISTANCE_TRAVELED, getCostsParameter(equipmentUnits, (CostsFeature f) -> f.getDistanceTraveled() / 1000.0), DoubleFormats.KMB);
        }
    	// A unit counts as fuel-consuming when it has an EnergyConsumptionFeature whose power
    	// source record is a FuelEnergySourceRecord; units without the feature count as false. One
    	// such unit is enough for the tag and for the fuel total, which still sums the value from
    	// every unit in the list.
    	if (equipmentUnits.stream().anyMatch(e -> e.calculateIfFeaturePresent(EnergyConsumptionFeature.class, f -> f.getPowerSourceRecord() instanceof FuelEnergySourceRecord, false))) {
    		equipmentUnitGroup.tag(CONSUMING_FUEL);
    		equipmentUnitGroup.element(FUEL_CONSUMED, getCostsParameter(equipmentUnits, (CostsFeature f) -> f.getConsumedFuel()), DoubleFormats.KMB);
    	}
    	// Fixed and swappable battery records both count as power consumption. A list with fuel
    	// and battery units gets both tags and both totals.
    	if (equipmentUnits.stream().anyMatch(e -> e.calculateIfFeaturePresent(EnergyConsumptionFeature.class, f -> f.getPowerSourceRecord() instanceof FixedBatteryEnergySourceRecord || 
    			f.getPowerSourceRecord() instanceof SwappableBatteryEnergySourceRecord, false))) {
    		equipmentUnitGroup.tag(CONSUMING_POWER);
    		equipmentUnitGroup.element(POWER_CONSUMED, getCostsParameter(equipmentUnits, (CostsFeature f) -> f.getConsumedPower()), DoubleFormats.KMB);
    	}
    }
    
    /**
     * Adds two groups, total time and on-shift time per equipment state, with entries named by the
     * canonical name of the state class and values in days. When the unit has no
     * EquipmentStatsFeature, an empty Accumulator is used and both groups stay empty but are still
     * created.
     */
    protected void addStates(ResultElement equipmentUnitGroup, Equipment equipmentUnit) {
        ResultGroup timeInStateTotalGroup = equipmentUnitGroup.group(TIME_IN_STATES_TOTAL);
        Accumulator timeInState = equipmentUnit.calculateIfFeaturePresent(EquipmentStatsFeature.class, f -> f.timeInStates(), Accumulator.of());
        // Only entries that are Pair instances are read; anything else returned by getPairs is
        // skipped. The key is taken as a class and the value as a Double. Class.getCanonicalName()
        // returns null for local and anonymous classes, so such a state would get a null entry
        // name.
        for (Object pair: timeInState.getPairs()) {
        	if (pair instanceof Pair) {
        		Pair<Class<?>, Double> classToValue = (Pair<Class<?>, Double>) pair;
        		// Dividing by the unit's day length turns model time into days; for example 36
        		// hours of a 24-hour day gives 1.5.
        		timeInStateTotalGroup.element(classToValue.first.getCanonicalName(), (double) classToValue.second / equipmentUnit.day());
        	}
        }
        
        ResultGroup timeInStateTotalOnShift = equipmentUnitGroup.group(TIME_IN_STATES_ON_SHIFT);
        Accumulator timeInStateOnshift = equipmentUnit.calculateIfFeaturePresent(EquipmentStatsFeature.class, f -> f.timeInStatesOnShift(), Accumulator.of());
        for (Object pair: timeInStateOnshift.getPairs()) {
        	if (pair instanceof Pair) {
        		Pair<Class<?>, Double> classToValue = (Pair<Class<?>, Double>) pair;
        		timeInStateTotalOnShift.element(classToValue.first.getCanonicalName(), (double) classToValue.second / equipmentUnit.day());
        	}
        }
    }
    
    /**
     * Builds a TOTAL_COSTS summary group under the given group with fixed, variable and capital
     * summary groups inside it, in that order. Each cost is summed over the units through
     * getCostsParameter.
     */
    protected void addCostStat(ResultElement group, List<? extends Equipment> equipmentUnits) {
    	SummaryResultGroup costsGroup = group.summaryResultGroup(TOTAL_COSTS, DoubleFormats.KMB);
    	addFixedCostStat(group, equipmentUnits, costsGroup);
    	addVariableCostStat(group, equipmentUnits, costsGroup);
    	addCapitalCostStat(group, equipmentUnits, costsGroup);
    }
    
    /**
     * The fixed part holds only the summed monthly fixed cost. The returned group lets a subclass
     * override add more fixed-cost entries to it.
     */
    protected SummaryResultGroup addFixedCostStat(ResultElement group, List<? extends Equipment> equipmentUnits, SummaryResultGroup costsGroup) {
    	SummaryResultGroup fixedCosts = costsGroup.summaryResultGroup(FIXED_COST, DoubleFormats.KMB);
    	fixedCosts.element(MONTHLY_FIXED_COST, getCostsParameter(equipmentUnits, (CostsFeature f) -> f.getMonthlyFixedCost()), DoubleFormats.KMB);
    	return fixedCosts;
    }
    
    /**
     * Shift, working-hours, maintenance, failure and scheduled-downtime costs are always added.
     * Distance, fuel and power costs follow the same conditions as the matching counters in
     * addEquipmnetsStats, so a list that has, say, a fuel counter also has a fuel cost.
     */
    protected SummaryResultGroup addVariableCostStat(ResultElement group, List<? extends Equipment> equipmentUnits, SummaryResultGroup costsGroup) {
    	SummaryResultGroup variableCosts = costsGroup.summaryResultGroup(VARIABLE_COST, DoubleFormats.KMB);
    	variableCosts.element(ACTIVE_SHIFT_COST, getCostsParameter(equipmentUnits, (CostsFeature f) -> f.getActiveShiftCost()), DoubleFormats.KMB);
    	variableCosts.element(WORKING_HOURS_COST, getCostsParameter(equipmentUnits, (CostsFeature f) -> f.getWorkHourCost()), DoubleFormats.KMB);
    	variableCosts.element(MAINTENANCES_COST, getCostsParameter(equipmentUnits, (CostsFeature f) -> f.getMaintenanceCost()), DoubleFormats.KMB);
    	variableCosts.element(FAILURES_COST, getCostsParameter(equipmentUnits, (CostsFeature f) -> f.getFailureCost()), DoubleFormats.KMB);
    	variableCosts.element(SCHEDULED_DOWNTIME_COST, getCostsParameter(equipmentUnits, (CostsFeature f) -> f.getScheduledDowntimeCost()), DoubleFormats.KMB);
    	if (equipmentUnits.stream().anyMatch(e -> e instanceof GraphAgentEquipment)) {
    		variableCosts.element(DISTANCE_TRAVELED_COST, getCostsParameter(equipmentUnits, (CostsFeature f) -> f.getDistanceTraveledCost()), DoubleFormats.KMB);
    	}
    	if (equipmentUnits.stream().anyMatch(e -> e.calculateIfFeaturePresent(EnergyConsumptionFeature.class, f -> f.getPowerSourceRecord() instanceof FuelEnergySourceRecord, false))) {
    		variableCosts.element(FUEL_COST, getCostsParameter(equipmentUnits, (CostsFeature f) -> f.getFuelCost()), DoubleFormats.KMB);
    	}
    	if (equipmentUnits.stream().anyMatch(e -> e.calculateIfFeaturePresent(EnergyConsumptionFeature.class, f -> f.getPowerSourceRecord() instanceof FixedBatteryEnergySourceRecord || 
    			f.getPowerSourceRecord() instanceof SwappableBatteryEnergySourceRecord, false))) {
    		variableCosts.element(POWER_COST, getCostsParameter(equipmentUnits, (CostsFeature f) -> f.getPowerCost()), DoubleFormats.KMB);
    	}
    	return variableCosts;
    }
    
    /**
     * Capital costs are the summed commissioning and decommissioning costs of the units.
     */
    protected SummaryResultGroup addCapitalCostStat(ResultElement group, List<? extends Equipment> equipmentUnits, SummaryResultGroup costsGroup) {
    	SummaryResultGroup capitalCosts = costsGroup.summaryResultGroup(CAPITAL_COST, DoubleFormats.KMB);
    	capitalCosts.element(COMMISSIONING_COST, getCostsParameter(equipmentUnits, (CostsFeature f) -> f.getCommissioningCost()), DoubleFormats.KMB);
    	capitalCosts.element(DECOMMISSIONING_COST, getCostsParameter(equipmentUnits, (CostsFeature f) -> f.getDecommissioningCost()), DoubleFormats.KMB);
    	return capitalCosts;
    }
    
    /**
     * Hooked in by callers through the additionalStats argument of equipmentGroup. All four values
     * are suppliers backed by the abstract truck methods. Cycle duration is divided by the first
     * unit's hour length, so the list must not be empty when the supplier runs; equipmentGroup
     * never passes an empty list.
     */
    protected void addTruckAdditionalStats(ResultElement group, List<? extends Equipment> equipmentUnits) {
    	group.element(MOVED_MASS_PRODUCTION, () -> getTruckTotalTonsHauledProduction(equipmentUnits), DoubleFormats.TWO_DECIMALS);
    	group.element(MOVED_MASS_DEVELOPMENT, () -> getTruckTotalTonsHauledDevelopment(equipmentUnits), DoubleFormats.TWO_DECIMALS);
    	group.element(HAULAGE_CYCLE_DURATION, () -> getTruckHaulageCycleDuration(equipmentUnits) / equipmentUnits.getFirst().hour(), DoubleFormats.TWO_DECIMALS);
    	group.element(HAULAGE_CYCLES_COUNT, () -> getTruckHaulageCyclesCount(equipmentUnits), DoubleFormats.NO_DECIMALS);
    }
    
    /**
     * No extra loader statistics by default; subclasses can override to add them to the group.
     */
    protected void addLoaderAdditionalStats(ResultElement group, List<? extends Equipment> equipmentUnits) {}

    protected abstract double getTruckTotalTonsHauledProduction(List<? extends Equipment> equipmentUnits);
    
    protected abstract double getTruckTotalTonsHauledDevelopment(List<? extends Equipment> equipmentUnits);
    
    protected abstract double getTruckHaulageCycleDuration(List<? extends Equipment> equipmentUnits);
    
    protected abstract double getTruckHaulageCyclesCount(List<? extends Equipment> equipmentUnits); 

    /**
     * Drill figures come from the abstract methods and are registered as suppliers; the hole count
     * is an int, so it is widened to double for the element.
     */
    protected void addDrillAdditionalStats(ResultElement group, List<? extends Equipment> equipmentUnits) {
    	group.element(DRILL_HOLES_DRILLED, () -> (double)getDrillHolesDrilled(equipmentUnits), DoubleFormats.NO_DECIMALS);
    	group.element(DRILL_HOLES_DRILLED_PER_CYCLE, () -> getDrillHolesDrilledPerCycle(equipmentUnits), DoubleFormats.TWO_DECIMALS);
    	group.element(DRILL_HOLE_METERS_DRILLED, () -> getDrillHoleMetersDrilled(equipmentUnits), DoubleFormats.TWO_DECIMALS);
    	group.element(COMPLETED_DRILLING_CYCLES, () -> getCompletedDrillingCycles(equipmentUnits), DoubleFormats.TWO_DECIMALS);
    }

    protected abstract int getDrillHolesDrilled(List<? extends Equipment> equipmentUnits);
    
    protected abstract double getDrillHolesDrilledPerCycle(List<? extends Equipment> equipmentUnits);

	protected abstract double getDrillHoleMetersDrilled(List<? extends Equipment> equipmentUnits);
	
	protected abstract double getCompletedDrillingCycles(List<? extends Equipment> equipmentUnits);
    
    /**
     * Sums one CostsFeature value over the units; a unit without the feature adds 0.0, and an
     * empty list gives 0.0. Every cost and counter in this class is computed through here.
     */
    protected double getCostsParameter(List<? extends Equipment> equipments, Function<CostsFeature, Double> valueExtractor) {
        return equipments.stream().mapToDouble(t -> t.calculateIfFeaturePresent(CostsFeature.class, f -> valueExtractor.apply(f), 0.0)).sum();
    }
    
    /**
     * Substance mass mined in development from time 0 to the model's current time.
     */
    protected double getActualSubstanceDevelopmentMassCumulative(Model model) {
    	return model.getStatisticFunctions().getMaterialMinedMass(MiningType.DEVELOPMENT, Material.Type.SUBSTANCE, 0.0, model.time());
    }

    protected double getActualSubstanceMassCumulative(Model model) {
    	return model.getStatisticFunctions().getMaterialMinedMass(MiningType.PRODUCTION, Material.Type.SUBSTANCE, 0.0, model.time());
    }

    /**
     * Relative gap of actual against planned substance development mass via Utils.zidz; for
     * example 150 t actual against 200 t planned gives (150 - 200) / 200 = -0.25.
     */
    protected double getPlannedVsActualSubstanceDevelopmentMassDeviation(Model model) {
        double planned = getPlannedSubstanceDevelopmentMassCumulative(model);
        double actual = getActualSubstanceDevelopmentMassCumulative(model);
        return Utils.zidz(actual - planned, planned);
    }

    /**
     * Reads the development plan's substance mass function at the model's current time.
     */
    protected double getPlannedSubstanceDevelopmentMassCumulative(Model model) {
        return model.getDevelopmentPlan().getSubstanceMass().valueAt(model.time());
    }

    /**
     * The end of the window is clamped to the model's current time, so asking for a period past
     * the current time returns only what has been mined so far.
     */
    protected double getMinedMass(Model model, MiningType miningType,
			double beginTime, double endTime) {
		return model.getStatisticFunctions().getMinedMass(miningType, beginTime, Math.min(model.time(), endTime)); 
	}
    
    /**
     * Development volume so far is the mined development mass from 0 to now divided by the
     * development plan's average density modifier through Utils.zidz; the production version below
     * uses the production plan's modifier.
     */
    protected double getActualTotalDevelopmentVolumeCumulative(Model model) {
    	return Utils.zidz(model.getMinedMass(new TimeInterval(0,  model.time()), PlanType.DEVELOPMENT), model.getDevelopmentPlan().getAverageDensityModifier());

    }

    protected double getActualTotalVolumeCumulative(Model model) {
    	return Utils.zidz(model.getMinedMass(new TimeInterval(0,  model.time()), PlanType.PRODUCTION), model.getProductionPlan().getAverageDensityModifier());
    }

    /**
     * Planned volumes take the plan's cumulative mass at the current time and divide it by the
     * same plan's average density modifier, as the volume plan entries in the constructor do.
     */
    protected double getPlannedTotalDevelopmentVolumeCumulative(Model model) {
    	return Utils.zidz(model.getDevelopmentPlan().getTotalMass().valueAt(model.time()), model.getDevelopmentPlan().getAverageDensityModifier());
    }

    protected double getPlannedTotalVolumeCumulative(Model model) {
    	return Utils.zidz(model.getProductionPlan().getTotalMass().valueAt(model.time()), model.getProductionPlan().getAverageDensityModifier());
    }

    /**
     * Turns the cumulative plan mass into a function stepped at each model day using STEP_AFTER
     * interpolation. For PRODUCTION_AND_DEVELOPMENT the two plan functions are added before
     * stepping; any other plan type gets a new empty PiecewiseFunction.
     */
    protected PiecewiseFunction getDailyVolumePlan(Model model, PlanType planType) {
    	if (planType == PlanType.PRODUCTION) {
    		return model.getProductionPlan().getTotalMass().discretized(model.day(), PiecewiseFunction.InterpolationType.STEP_AFTER);
    	} else if (planType == PlanType.DEVELOPMENT) {
    		return model.getDevelopmentPlan().getTotalMass().discretized(model.day(), PiecewiseFunction.InterpolationType.STEP_AFTER);
    	} else if (planType == PlanType.PRODUCTION_AND_DEVELOPMENT) {
    		return model.getProductionPlan().getTotalMass().plus(model.getDevelopmentPlan().getTotalMass()).discretized(model.day(), PiecewiseFunction.InterpolationType.STEP_AFTER);
    	} else {
    		return new PiecewiseFunction();
    	}
    }

    /**
     * Same pattern for the cumulative drill count: pick the function for the mining type from the
     * equipment stats, add both for PRODUCTION_AND_DEVELOPMENT, step by model day, or return an
     * empty function for other plan types.
     */
    protected PiecewiseFunction getDailyVolumeDrilledHoles(Model model, PlanType planType) {
    	if (planType == PlanType.PRODUCTION) {
    		return model.getEquipmentStats().getDrillsCountCumulative().get(MiningType.PRODUCTION).discretized(model.day(), PiecewiseFunction.InterpolationType.STEP_AFTER);
    	} else if (planType == PlanType.DEVELOPMENT) {
    		return model.getEquipmentStats().getDrillsCountCumulative().get(MiningType.DEVELOPMENT).discretized(model.day(), PiecewiseFunction.InterpolationType.STEP_AFTER);
    	} else if (planType == PlanType.PRODUCTION_AND_DEVELOPMENT) {
    		return model.getEquipmentStats().getDrillsCountCumulative().get(MiningType.PRODUCTION).plus(model.getEquipmentStats().getDrillsCountCumulative().get(MiningType.DEVELOPMENT)).discretized(model.day(), PiecewiseFunction.InterpolationType.STEP_AFTER);
    	} else {
    		return new PiecewiseFunction();
    	}
    }

    /**
     * Same pattern for the cumulative runs count kept per mining type.
     */
    protected PiecewiseFunction getDailyVolumeRunsCount(Model model, PlanType planType) {
    	if (planType == PlanType.PRODUCTION) {
    		return model.getEquipmentStats().getRunsCountCumulative().get(MiningType.PRODUCTION).discretized(model.day(), PiecewiseFunction.InterpolationType.STEP_AFTER);
    	} else if (planType == PlanType.DEVELOPMENT) {
    		return model.getEquipmentStats().getRunsCountCumulative().get(MiningType.DEVELOPMENT).discretized(model.day(), PiecewiseFunction.InterpolationType.STEP_AFTER);
    	} else if (planType == PlanType.PRODUCTION_AND_DEVELOPMENT) {
    		return model.getEquipmentStats().getRunsCountCumulative().get(MiningType.PRODUCTION).plus(model.getEquipmentStats().getRunsCountCumulative().get(MiningType.DEVELOPMENT)).discretized(model.day(), PiecewiseFunction.InterpolationType.STEP_AFTER);
    	} else {
    		return new PiecewiseFunction();
    	}
    }

    /**
     * Same pattern for the cumulative blasts count kept per mining type.
     */
    protected PiecewiseFunction getDailyVolumeBlastsCount(Model model, PlanType planType) {
    	if (planType == PlanType.PRODUCTION) {
    		return model.getEquipmentStats().getBlastsCountCumulative().get(MiningType.PRODUCTION).discretized(model.day(), PiecewiseFunction.InterpolationType.STEP_AFTER);
    	} else if (planType == PlanType.DEVELOPMENT) {
    		return model.getEquipmentStats().getBlastsCountCumulative().get(MiningType.DEVELOPMENT).discretized(model.day(), PiecewiseFunction.InterpolationType.STEP_AFTER);
    	} else if (planType == PlanType.PRODUCTION_AND_DEVELOPMENT) {
    		return model.getEquipmentStats().getBlastsCountCumulative().get(MiningType.PRODUCTION).plus(model.getEquipmentStats().getBlastsCountCumulative().get(MiningType.DEVELOPMENT)).discretized(model.day(), PiecewiseFunction.InterpolationType.STEP_AFTER);
    	} else {
    		return new PiecewiseFunction();
    	}
    }
    
    /**
     * Same pattern for the cumulative haulage blocks count kept per mining type.
     */
    protected PiecewiseFunction getDailyVolumeHaulageBlocksNumber(Model model, PlanType planType) {
        if (planType == PlanType.PRODUCTION) {
            return model.getEquipmentStats().getHaulageBlocksCountCumulative().get(MiningType.PRODUCTION).discretized(model.day(), PiecewiseFunction.InterpolationType.STEP_AFTER);
        } else if (planType == PlanType.DEVELOPMENT) {
            return model.getEquipmentStats().getHaulageBlocksCountCumulative().get(MiningType.DEVELOPMENT).discretized(model.day(), PiecewiseFunction.InterpolationType.STEP_AFTER);
        } else if (planType == PlanType.PRODUCTION_AND_DEVELOPMENT) {
            return model.getEquipmentStats().getHaulageBlocksCountCumulative().get(MiningType.PRODUCTION)
                    .plus(model.getEquipmentStats().getHaulageBlocksCountCumulative().get(MiningType.DEVELOPMENT))
                    .discretized(model.day(), PiecewiseFunction.InterpolationType.STEP_AFTER);
        } else {
            return new PiecewiseFunction();
        }
    }
    
    /**
     * Splits the time from 0 to the engine's current time into consecutive one-day intervals. The
     * last interval runs a full day and can end after the current time; for example 2.5 days give
     * three intervals, the last from day 2 to day 3. A time of 0 gives an empty list, and the loop
     * needs a positive day length to finish.
     */
    protected void initDailyIntervals(Model model) {
    	double modelTime = model.engine().time();
    	dailyIntervals = new ArrayList<>();
    	for (double time = 0; time < modelTime; time += model.engine().day()) {
    		dailyIntervals.add(new TimeInterval(time, time + model.engine().day()));
    	}
    }

	/**
	 * Returns the stored list itself, so changes a caller makes are seen by every other user of
	 * this result.
	 */
	public List<TimeInterval> getDailyIntervals() {
		return dailyIntervals;
	}
}
