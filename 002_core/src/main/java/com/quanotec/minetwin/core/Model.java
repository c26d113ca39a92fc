/*
 * Builds and runs the simulated mine. The constructor turns a data-model Scenario into road,
 * train, rail-veyor and conveyor graphs, material-flow elements, equipment units and event
 * containers. As it goes it fills a Mapping from data objects to model objects, and later steps
 * look objects up there, so the order of the steps matters. Route weights put IMPROPER_ARC_WEIGHT
 * on arcs that an equipment type may not use or that an unmined front blocks, and path searches,
 * reachability updates and dispatch all read these weights. During the run, self-rescheduling
 * engine events accrue fixed cost, offer idle units to the schedule and record daily statistics.
 * Many queries turn cumulative statistics into per-interval figures by subtracting the values at
 * the interval's two ends.
 */
package com.quanotec.minetwin.core;

import com.quanotec.discreterate.Bunker;
import com.quanotec.discreterate.FlowEnvironment;
import com.quanotec.discreterate.flowstatistic.FlowProfile;
import com.quanotec.discreterate.flowstatistic.FlowStatistics;
import com.quanotec.engine.EngineEventContainer;
import com.quanotec.engine.Event;
import com.quanotec.graph.Graph;
import com.quanotec.minetwin.core.conveyor.Conveyor;
import com.quanotec.minetwin.core.conveyor.connections.ConveyorInputConnectionDescriptor;
import com.quanotec.minetwin.core.crusher.Crusher;
import com.quanotec.minetwin.core.energy.battery.types.FixedBatteryType;
import com.quanotec.minetwin.core.energy.battery.types.SwappableBatteryType;
import com.quanotec.minetwin.core.energy.replenishment.battery.fixed.FixedBatteryRechargingStation;
import com.quanotec.minetwin.core.energy.replenishment.battery.swappable.SwappableBatteryRechargingBay;
import com.quanotec.minetwin.core.energy.replenishment.fuel.FuelingStation;
import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.minetwin.core.graph.ArcSpeedLimit;
import com.quanotec.minetwin.core.graph.ConveyorGraphArc;
import com.quanotec.minetwin.core.graph.ConveyorNode;
import com.quanotec.minetwin.core.graph.MineAreaFlowNode;
import com.quanotec.minetwin.core.graph.TransportationDestination;
import com.quanotec.minetwin.core.graph.flows.FlowGraph;
import com.quanotec.minetwin.core.miningfront.ControlFeature;
import com.quanotec.minetwin.core.miningfront.DependencyMiningFrontFeature;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.core.miningfront.MiningFrontFeature;
import com.quanotec.minetwin.core.processingplant.ProcessingPlant;
import com.quanotec.minetwin.core.railveyor.RailVeyor;
import com.quanotec.minetwin.core.railveyor.RailVeyorRoute;
import com.quanotec.minetwin.core.railveyor.RailVeyorsEnvironment;
import com.quanotec.minetwin.core.result.MineTwinResult;
import com.quanotec.minetwin.core.scheduling.BasicSchedule;
import com.quanotec.minetwin.core.scheduling.Dispatch;
import com.quanotec.minetwin.core.scheduling.IPlan;
import com.quanotec.minetwin.core.scheduling.policy.SchedulingPolicy;
import com.quanotec.minetwin.core.slots.stats.EquipmentAfterDecommissioningStatsSlot;
import com.quanotec.minetwin.core.slots.stats.EquipmentBeforeCommissioningStatsSlot;
import com.quanotec.minetwin.core.slots.stats.GraphAgentAfterDecommissioningStatsSlot;
import com.quanotec.minetwin.core.slots.stats.GraphAgentBeforeCommissioningStatsSlot;
import com.quanotec.minetwin.core.slots.stats.GraphAgentStoppedOvertakingStatsSlot;
import com.quanotec.minetwin.core.slots.stats.GraphAgentWaitingForPassbyStatsSlot;
import com.quanotec.minetwin.core.slots.stats.GraphAgentWayUnblockedWaitingStatsSlot;
import com.quanotec.minetwin.core.slots.stats.StoppageSlot;
import com.quanotec.minetwin.core.slots.stats.conveyor.ConveyorBlockedStatsSlot;
import com.quanotec.minetwin.core.slots.stats.conveyor.ConveyorWaitingStatsSlot;
import com.quanotec.minetwin.core.slots.stats.conveyor.ConveyorWorkingStatsSlot;
import com.quanotec.minetwin.core.slots.stats.crusher.CrusherBlockedStatsSlot;
import com.quanotec.minetwin.core.slots.stats.crusher.CrusherWaitingStatsSlot;
import com.quanotec.minetwin.core.slots.stats.crusher.CrusherWorkingStatsSlot;
import com.quanotec.minetwin.core.slots.stats.energy.fixedbattery.FixedBatteryRechargingStationWorkingStatsSlot;
import com.quanotec.minetwin.core.slots.stats.energy.fuel.FuelingStationWorkingStatsSlot;
import com.quanotec.minetwin.core.slots.stats.energy.swappablebattery.SwappableBatteryRechargingBayWorkingStatsSlot;
import com.quanotec.minetwin.core.slots.stats.loadout.FirstBucketLoadingStatsSlot;
import com.quanotec.minetwin.core.slots.stats.loadout.LoadOutStatsSlot;
import com.quanotec.minetwin.core.slots.stats.loadout.MovingToLoadOutPositionStatsSlot;
import com.quanotec.minetwin.core.slots.stats.loadout.WaitingForLoadOutStatsSlot;
import com.quanotec.minetwin.core.slots.stats.loadout.WaitingForSpottingStatsSlot;
import com.quanotec.minetwin.core.slots.stats.processingplant.ProcessingPlantBlockedStatsSlot;
import com.quanotec.minetwin.core.slots.stats.processingplant.ProcessingPlantWaitingStatsSlot;
import com.quanotec.minetwin.core.slots.stats.processingplant.ProcessingPlantWorkingStatsSlot;
import com.quanotec.minetwin.core.slots.stats.rail.TrainLoadingStatsSlot;
import com.quanotec.minetwin.core.slots.stats.rail.TrainMovingToLoadingPositionStatsSlot;
import com.quanotec.minetwin.core.slots.stats.rail.TrainMovingToUnloadingPositionStatsSlot;
import com.quanotec.minetwin.core.slots.stats.rail.TrainUnloadingStatsSlot;
import com.quanotec.minetwin.core.slots.stats.rail.TrainWaitingForLoadingStatsSlot;
import com.quanotec.minetwin.core.slots.stats.rail.TrainWaitingForUnloadingStatsSlot;
import com.quanotec.minetwin.core.slots.stats.railveyor.EmptyingDestBunkerWaitingSlot;
import com.quanotec.minetwin.core.slots.stats.railveyor.RailVeyorLoadingStatsSlot;
import com.quanotec.minetwin.core.slots.stats.railveyor.RailVeyorMovingToLoadingPositionStatsSlot;
import com.quanotec.minetwin.core.slots.stats.railveyor.RailVeyorMovingToUnloadingPositionStatsSlot;
import com.quanotec.minetwin.core.slots.stats.railveyor.RailVeyorUnbookWaitingSlot;
import com.quanotec.minetwin.core.slots.stats.railveyor.RailVeyorUnloadingStatsSlot;
import com.quanotec.minetwin.core.slots.timeusage.StatsSlotsMapping;
import com.quanotec.minetwin.core.slots.timeusage.TimeUsageSlotType;
import com.quanotec.minetwin.core.slots.timeusage.UtilizationSlotType;
import com.quanotec.utils.EpsilonComparator;
import com.quanotec.utils.container.Accumulator;

import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;
import org.apache.commons.math3.random.RandomGenerator;
import org.apache.commons.math3.random.RandomGeneratorFactory;
import com.quanotec.core.combinatorics.Combinatorics;
import com.quanotec.core.intervals.Interval;
import com.quanotec.core.intervals.IntervalSet;
import com.quanotec.core.piecewise.PiecewiseFunction;
import com.quanotec.core.scheduling.TimeInterval;
import com.quanotec.core.statistics.DistributionStatistics;
import com.quanotec.discreterate.FlowRateDistributionPolicy;
import com.quanotec.discreterate.Split;
import com.quanotec.discreterate.Valve;
import com.quanotec.engine.Engine;
import com.quanotec.geometry.Point;
import com.quanotec.geometry.Polyline;
import com.quanotec.graphagent.AgentGraphPath;
import com.quanotec.graphagent.GeometricGraphPath;
import com.quanotec.graphagent.GeometricGraphPosition;
import com.quanotec.graphagent.GraphAgentComparators;
import com.quanotec.graphagent.LongAgent;
import com.quanotec.graphagent.LongAgentGraphArc;
import com.quanotec.graphagent.LongAgentWeightKey;
import com.quanotec.minetwin.core.conveyor.ConveyingDirectionFeature;
import com.quanotec.minetwin.core.conveyor.ConveyorReversionRecord;
import com.quanotec.minetwin.core.conveyor.connections.BunkerInputConnectionDescriptor;
import com.quanotec.minetwin.core.energy.EnergyConsumptionFeature;
import com.quanotec.minetwin.core.energy.EnergySourceRecord;
import com.quanotec.minetwin.core.energy.battery.types.BatteryType;
import com.quanotec.minetwin.core.energy.replenishment.battery.fixed.FixedBatteryEnergySourceRecord;
import com.quanotec.minetwin.core.energy.replenishment.battery.fixed.FixedBatteryRechargingStationFeature;
import com.quanotec.minetwin.core.energy.replenishment.battery.swappable.SwappableBatteryEnergySourceRecord;
import com.quanotec.minetwin.core.energy.replenishment.battery.swappable.SwappableBatteryRechargingBayFeature;
import com.quanotec.minetwin.core.energy.replenishment.battery.swappable.SwappableBatteryRechargingBayStatsFeature;
import com.quanotec.minetwin.core.energy.replenishment.fuel.FuelEnergySourceRecord;
import com.quanotec.minetwin.core.equipment.MobileEquipment;
import com.quanotec.minetwin.core.equipment.MobileEquipmentFeature;
import com.quanotec.minetwin.core.features.AssignmentFeature;
import com.quanotec.minetwin.core.features.CostsFeature;
import com.quanotec.minetwin.core.features.EquipmentControlFeature;
import com.quanotec.minetwin.core.features.EquipmentStatsFeature;
import com.quanotec.minetwin.core.features.FailureFeature;
import com.quanotec.minetwin.core.features.IdlingFeature;
import com.quanotec.minetwin.core.features.MaintenanceFeature;
import com.quanotec.minetwin.core.features.ScheduledDowntimeFeature;
import com.quanotec.minetwin.core.features.ShiftsFeature;
import com.quanotec.minetwin.core.features.UnscheduledPeriodFeature;
import com.quanotec.minetwin.core.graph.AgentRoadGraphPath;
import com.quanotec.minetwin.core.graph.RailDestination;
import com.quanotec.minetwin.core.graph.RailGraphArc;
import com.quanotec.minetwin.core.graph.RailNode;
import com.quanotec.minetwin.core.graph.RailSource;
import com.quanotec.minetwin.core.graph.RoadArc;
import com.quanotec.minetwin.core.graph.RoadGraphArc;
import com.quanotec.minetwin.core.graph.RoadGraphPath;
import com.quanotec.minetwin.core.graph.RoadNode;
import com.quanotec.minetwin.core.graph.TransportationSource;
import com.quanotec.minetwin.core.miningfront.ActiveMiningFrontFeature;
import com.quanotec.minetwin.core.miningfront.BlastMiningFrontFeature;
import com.quanotec.minetwin.core.miningfront.ChargingDependencyFeature;
import com.quanotec.minetwin.core.miningfront.IMiningFrontFeatureContainer;
import com.quanotec.minetwin.core.miningfront.RockMiningFrontFeature;
import com.quanotec.minetwin.core.miningfront.TransportationMiningFrontFeature;
import com.quanotec.minetwin.core.miningfront.advancement.delay.AdvancementDelayFeature;
import com.quanotec.minetwin.core.miningfront.advancement.delay.AdvancementDelayRecord;
import com.quanotec.minetwin.core.rail.MineTrain;
import com.quanotec.minetwin.core.railveyor.RailVeyorLongAgent;
import com.quanotec.minetwin.core.scheduling.HaulageSchedulingMode;
import com.quanotec.minetwin.core.scheduling.PlanBasedSchedule;
import com.quanotec.minetwin.core.scheduling.policy.TargetSchedulingPolicy;
import com.quanotec.minetwin.core.tasks.ActiveMiningFrontFeatureTask;
import com.quanotec.minetwin.core.tasks.ILoadOutTask;
import com.quanotec.minetwin.core.tasks.ITransportationTask;
import com.quanotec.minetwin.core.tasks.Task;
import com.quanotec.minetwin.datamodel.AdvancementDelay;
import com.quanotec.minetwin.datamodel.AdvancementType;
import com.quanotec.minetwin.datamodel.AngularFuelConsumptionRecord;
import com.quanotec.minetwin.datamodel.AngularSpeedRecord;
import com.quanotec.minetwin.datamodel.ArcType;
import com.quanotec.minetwin.datamodel.EnergySource;
import com.quanotec.minetwin.datamodel.EnergySourceEquipmentType;
import com.quanotec.minetwin.datamodel.EquipmentUnit;
import com.quanotec.minetwin.datamodel.FailureSet;
import com.quanotec.minetwin.datamodel.FixedBatteryEnergySource;
import com.quanotec.minetwin.datamodel.FuelEnergySource;
import com.quanotec.minetwin.datamodel.HaulerType;
import com.quanotec.minetwin.datamodel.LayoutLayer;
import com.quanotec.minetwin.datamodel.MaintenanceBasis;
import com.quanotec.minetwin.datamodel.MaintenanceRun;
import com.quanotec.minetwin.datamodel.MaintenanceSet;
import com.quanotec.minetwin.datamodel.MaterialMixRecord;
import com.quanotec.minetwin.datamodel.MineArc;
import com.quanotec.minetwin.datamodel.MineNode;
import com.quanotec.minetwin.datamodel.MineSegment;
import com.quanotec.minetwin.datamodel.MinedOreRecognitionRule;
import com.quanotec.minetwin.datamodel.OffschedulePeriodSet;
import com.quanotec.minetwin.datamodel.OreFlowDestination;
import com.quanotec.minetwin.datamodel.OreFlowNode;
import com.quanotec.minetwin.datamodel.RechargingBay;
import com.quanotec.minetwin.datamodel.RechargingStation;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.datamodel.SpeedCalculationRule;
import com.quanotec.minetwin.datamodel.SwappableBattery;
import com.quanotec.minetwin.datamodel.SwappableBatteryEnergySource;
import com.quanotec.minetwin.datamodel.Transporter;
import com.quanotec.minetwin.datamodel.UnavailabilityRecord;
import com.quanotec.utils.Colors;
import com.quanotec.utils.Compare;
import com.quanotec.utils.Pair;
import com.quanotec.utils.Utils;
import com.quanotec.utils.random.Distributions;
import com.quanotec.utils.time.SingleTimeSeries;
import com.quanotec.utils.time.TimeSeries;
import com.quanotec.utils.time.Timeable;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import org.apache.commons.math3.distribution.ConstantRealDistribution;
import org.apache.commons.math3.distribution.RealDistribution;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * Abstract base for the mine model. It holds the scenario settings, the lists of mine objects, the
 * road, train and RailVeyor environments, and the statistics containers. Subclasses supply the
 * concrete behaviour.
 * <p>
 * Расширение базового класса модели {@link com.quanotec.engine.Model}.
 * Содержит функции генерации, предоставления среды и управления для всех агентов, задействованных в
 * симуляции.
 * <p>
 * Base model holding the mine's rail veyors, their routes, equipment, flow graph and statistics.
 * Subclasses supply the result object and mass statistics.
 */
public abstract class Model extends com.quanotec.engine.Model {

    /**
     * Marks an arc that the asking agent may not use or that an unmined mining front blocks. Path
     * searches and reachability checks treat any weight at or above this value as improper, so a
     * real arc weight has to stay well below it for the arc to count as usable.
     */
    public static final double IMPROPER_ARC_WEIGHT = 100000;

    protected final double MIN_MIX_LAYERS_COUNT = 10000;
    /**
     * Blank final: Java requires every constructor to assign it exactly once, and it cannot change
     * after construction.
     * Максимальное количество слотов для записи истории позиции транспортных агентов {@link MobileEquipment}
     */
    public final int MAX_POSITION_SLOTS_COUNT;
    /**
     * Same rule as MAX_POSITION_SLOTS_COUNT: each constructor sets it once, and it stays fixed for
     * the model's lifetime.
     * Максимальное количество сохраняемых замеров скорости для транспортных агентов {@link MobileEquipment}
     */
    public final int MAX_VELOCITY_STATS_POINTS_COUNT;
    /**
     * Static and not final: every Model in the same JVM shares this comparator, and reassigning it
     * changes it for all of them.
     * Tolerance of 0.01 used to snap mining-front offsets to the segment end.
     */
    public static EpsilonComparator miningFrontsEpsilonComparator = new EpsilonComparator(0.01);

    /**
     * Тип периода недоступности, связанного со сменой
     */
    protected ScheduledDowntimePeriodType shiftUnavailabilityType =
            new ScheduledDowntimePeriodType(
                    "ShiftUnavailabilityType",
                    "",
                    0.0,
                    0,
                    ScheduledDowntimePeriodCategory.UNAVAILABILITY);

    //Model-level data
    protected int nextAlternativeId;
    /**
     * These counters back the getNext...Id methods. As int fields they start at 0, and each call
     * returns the current value and then advances it by one.
     */
    protected int nextScheduleId;
    protected int nextTaskId;
    /**
     * Post-increment, so the first call returns 0, the next call returns 1, and so on.
     */
    public int getNextScheduleId() {
        return nextScheduleId++;
    }

    /**
     * @return следующий номер задания по порядку
     */
    public int getNextTaskId() {
        return nextTaskId++;
    }

    protected int nextMaterialId;

    /**
     * Имя сценария
     * Название сценария
     */
    protected String scenarioName;

    /**
     * Описание сценария
     */
    protected String scenarioDescription;

    /**
     * Seed для генератора случайный чисел
     * Начальное значение для генератора псевдослучайных чисел
     */
    protected int randomSeed;
    /**
     * This mutable set is returned as is by getVisibleCallouts, so callers add and remove entries
     * on the model's own set.
     */
    protected Set<Object> visibleCallouts = new HashSet<>();

    /**
    * Признак активированной записи подробной статистики
    */
    protected boolean detailedStatisticsEnabled = false; //Включена или выключена подробная статистика


    /**
    * Смещение центра базовой карты по оси Х
    */
    protected double baseMapLocationX;
    /**
    * Смещение центра базовой карты по оси Y
    */
    protected double baseMapLocationY;
    /**
    * Величина масштабирования базовой карты
    */
    protected int baseMapZoom;
    /**
    * Смещение модели относительно базовой карты по оси Х
    */
    protected double x;
    /**
    * Смещение модели относительно базовой карты по оси Y
    */
    protected double y;

    /**
     * Дата окончания расчёта симуляции
     * Дата и время окончания симуляции
     */
    protected LocalDateTime endDate;

    /**
     * Граф конвейеров
     * Граф ленточных конвейеров
     */
    protected Graph<ConveyorNode, ConveyorGraphArc> conveyorsGraph;

    public Graph<ConveyorNode, ConveyorGraphArc> getConveyorsGraph() {
        return conveyorsGraph;
    }

    /**
     * Навигационный граф дорог
     * Транспортная среда для перемещения техники на колёсах по карьерным дорогам
     */
    protected MineRoadsEnvironment roadsEnvironment;
    /**
    * Транспортная среда для перемещения железнодорожных поездов
    */
    protected TrainsEnvironment trainsEnvironment;
    /**
     * Built first among the graphs by initializeRailVeyorsEnvironment. Its arc weights add a
     * penalty for arcs that are booked only in the reverse direction.
     */
    protected RailVeyorsEnvironment railVeyorsEnvironment;

    /**
    * Среда материальных потоков
    */
    protected FlowEnvironment<Material> flowEnvironment;

    /**
     * Maps each junction bunker created by connectConveyorToOtherConveyors to the
     * conveyor-to-conveyor connections it feeds. getConveyorConnections reads this map and returns
     * an empty list for a bunker that has no entry.
     */
    protected Map<Bunker<Material>, List<ConveyorInputConnectionDescriptor>> connectionBunkersToConveyorConnections
            = new HashMap<>();
    /**
     * Алгоритм диспатчирования
     */
    protected SchedulingPolicy schedulingPolicy;
    /** Фиксированная стоимость в месяц */
    protected double monthlyFixedCost = 0;
    /**
     * Проверять ли допустимость альтернативных назначений перед
     * движением на разгрузку
     * Признак проверки альтернативных пунктов выгрузки перед движением к выгрузке
     */
    protected boolean checkAltDestsBeforeMovingToUnloading;
    /**
     * Проверять ли допустимость альтернативных назначений перед
     * постановкой в очередь
     * Признак проверки альтернативных пунктов выгрузки перед постановкой в очередь
     */
    protected boolean checkAltDestsBeforeJoiningQueue;
    /**
     * Проверять ли допустимость альтернативных назначений перед
     * самой разгрузкой
     * Признак проверки альтернативных пунктов выгрузки перед началом выгрузки
     */
    protected boolean checkAltDestsBeforeUnloadingStarted;
    /**
     * Останавливать ли симуляцию, когда нечего добывать
     * Признак остановки симуляции, когда добывать больше нечего
     */
    protected boolean stopSimulationWhenNothingToMine;

    /**
     * Built lazily by getMaterialsSample and kept after that. Materials registered after the first
     * call are not added to it.
     */
    protected Accumulator<Material> materialsSample;

    /**
     * These collections start as empty lists rather than null, so they can be iterated before any
     * objects are loaded.
     * Список заправочных станций
     */
    protected List<FuelingStation> fuelingStations = new ArrayList<>();
    /**
    * Список станций зарядки несъёмных батарей
    */
    protected List<FixedBatteryRechargingStation> rechargingStations = new ArrayList<>();
    /**
    * Список станций зарядки сменных батарей
    */
    protected List<SwappableBatteryRechargingBay> rechargingBays = new ArrayList<>();

    /**
     * After initializeZones, index 0 holds the default "(none)" zone, followed by one zone per
     * data-model zone in input order.
     */
    protected List<Zone> zones = new ArrayList<>();
    /**
     * Gets one new type per off-schedule record each time initializeOffSchedulePeriods runs. A
     * data record shared by two units therefore yields two separate types here.
     */
    protected List<ScheduledDowntimePeriodType> offSchedulePeriodTypes = new ArrayList<>();
    protected List<ScheduledDowntimePeriod> offSchedulePeriods = new ArrayList<>();

    protected List<MineArea> mineAreas = new ArrayList<>();

    /**
    * Список типов руды {@link OreType}
    */
    protected List<OreType> oreTypes = new ArrayList<>();

    /**
     * Filled by initializeBatteries in data order. getSwappableBatteries and getFixedBatteries
     * return the lists themselves, not read-only views.
     */
    protected List<SwappableBatteryType> swappableBatteries = new ArrayList<>();
    public List<SwappableBatteryType> getSwappableBatteries() {
        return swappableBatteries;
    }
    protected List<FixedBatteryType> fixedBatteries = new ArrayList<>();
    public List<FixedBatteryType> getFixedBatteries() {
        return fixedBatteries;
    }


    /**
     * Supplies ids to the material pairs that createMaterialMix creates; ids are drawn only when a
     * template is seen for the first time.
     */
    protected AtomicInteger materialsCounter = new AtomicInteger();

    /**
     * Пары материалов по шаблону материала
     */
    protected Map<Material.MaterialTemplate, Material.MaterialsPair> materials = new LinkedHashMap<>();

    protected List<Shift> shifts = new ArrayList<>();
    protected List<BlastPeriod> blastPeriods = new ArrayList<>();
    /**
    * Список ленточных конвейеров
    */
    protected List<Conveyor> conveyors = new ArrayList<>();
    /** РВС */
    protected List<RailVeyor> railVeyors = new ArrayList<>();
    /** Маршруты РВС */
    protected List<RailVeyorRoute> railVeyorRoutes = new ArrayList<>();

    protected List<Storage> storages = new ArrayList<>();
    protected List<Crusher> crushers = new ArrayList<>();
    protected List<TextLabel> textLabels = new ArrayList<>();
    protected List<ProcessingPlant> processingPlants = new ArrayList<>();


    /**
     * Built by initializeShifts. getShiftAtTime, getNextShiftBeginTime and
     * getCurrentOrNextShiftInterval query it, and clear() sets it to null, after which those
     * methods throw NullPointerException.
     */
    protected EngineEventContainer<Shift> shiftsEventContainer;

    /**
     * Built by initializeBlastPeriods with one event series per blast period; clear() sets it to
     * null.
     */
    protected EngineEventContainer<BlastPeriod> blastPeriodEventsContainer;

    /**
     * Filled by initializeMiningFrontPlanRecords, which this constructor does not call; the target
     * plan records below are filled during construction.
     */
    protected List<MiningFrontPlanRecord> miningFrontPlanRecords = new ArrayList<>();
    protected List<TargetPlanRecord> targetPlanRecords = new ArrayList<>();
    /**
    * Список забоев {@link MiningFront}
    */
    protected List<MiningFront> miningFronts = new ArrayList<>();

    /**
    * Список единиц оборудования {@link Equipment}
    */
    protected List<Equipment> equipmentUnits = new ArrayList<>();
    /**
     * Пункты назначения транспортировки
     * Список пунктов выгрузки {@link TransportationDestination}
     */
    protected List<TransportationDestination> destinations = new ArrayList<>();

    /**
     * Holds conveyors, storages, crushers and processing plants in the order they are created.
     * getSingleFlowElementMaterialContainers exposes it only as a read-only view.
     */
    protected List<SingleFlowElementMaterialContainer> singleFlowElementMaterialContainers = new ArrayList<>();

    /**
     * Ограничения на скорость перемещения, заданные на конкретной дуге графа
     */
    protected List<ArcSpeedLimit> arcSpeedLimits = new ArrayList<>();
    /**
     * Диспатч
     */
    // scheduling
    // Dispatching logic should react to mining front path changes
    protected Dispatch dispatch;
    /**
     * Текущее расписание
     */
    protected BasicSchedule<?> currentSchedule;

    /**
     * План добычи
     */
    protected IPlan productionPlan;

    /**
     * План проходки горных выработок
     */
    protected IPlan developmentPlan;

    /**
     * Seeded with the fixed value 0, so repeated runs draw the same random sequence as long as
     * this generator is not replaced. The randomSeed field is not applied here.
     * Генератор псевдослучайных чисел
     * Every distribution built in this class draws from this one generator, seeded with 0, so a
     * run is repeatable only while distributions are created and sampled in the same order.
     * Fixed seed, so runs repeat exactly. All distributions and nextDouble draws share this
     * generator, so changing the order of initialization or any random flag shifts every later
     * draw.
     * A fixed seed makes random draws repeat across runs.
     */
    protected RandomGenerator randomGenerator = RandomGeneratorFactory.createRandomGenerator(new Random(0));
    /**
     * Holds one MaterialContainerStats per storage, created in initializeStorages.
     * getStoragesStats returns null for a storage that was not built there.
     */
    protected Map<Storage, MaterialContainerStats> storagesStats = new HashMap<>();

    /**
     * Shared type tests for filtering a mining front's features into dependency features or
     * control features.
     */
    protected Predicate<MiningFrontFeature> isDependencyFeature = f -> f instanceof DependencyMiningFrontFeature;
    protected Predicate<MiningFrontFeature> isControlFeature = f -> f instanceof ControlFeature;

    /**
     * Filled by initializeUtilizationSlotMapping during construction. getUtilizationSlotType falls
     * back to OTHER for any slot class that was never added.
     */
    protected StatsSlotsMapping<UtilizationSlotType> utilizationSlotsMapping = new StatsSlotsMapping<>();
    /**
     * This class adds no entries to this mapping, so getTimeUsageSlotTypeSlotType returns OTHER
     * for any class without an entry.
     */
    protected StatsSlotsMapping<TimeUsageSlotType> timeUsageSlotSlotsMapping = new StatsSlotsMapping<>();

    /**
     * Соответствие классов слотов статистики типам использования времени
     */
    protected void initializeUtilizationSlotMapping() {
        //Простои
        utilizationSlotsMapping.add(StoppageSlot.class, UtilizationSlotType.UNAVAILABLE);

        utilizationSlotsMapping.add(TrainWaitingForLoadingStatsSlot.class, UtilizationSlotType.UNAVAILABLE);
        utilizationSlotsMapping.add(TrainWaitingForUnloadingStatsSlot.class, UtilizationSlotType.UNAVAILABLE);

        //Работающие
        utilizationSlotsMapping.add(ConveyorWorkingStatsSlot.class, UtilizationSlotType.ACTUAL_WORKING);
        utilizationSlotsMapping.add(TrainMovingToLoadingPositionStatsSlot.class, UtilizationSlotType.ACTUAL_WORKING);
        utilizationSlotsMapping.add(TrainLoadingStatsSlot.class, UtilizationSlotType.ACTUAL_WORKING);
        utilizationSlotsMapping.add(TrainMovingToUnloadingPositionStatsSlot.class, UtilizationSlotType.ACTUAL_WORKING);
        utilizationSlotsMapping.add(TrainUnloadingStatsSlot.class, UtilizationSlotType.ACTUAL_WORKING);

        //Всё время проведенное в очереди
        utilizationSlotsMapping.add(TrainWaitingForLoadingStatsSlot.class, UtilizationSlotType.LOST_TIME);
        utilizationSlotsMapping.add(TrainWaitingForUnloadingStatsSlot.class, UtilizationSlotType.LOST_TIME);

        //Исключают из расчёта загрузки
        utilizationSlotsMapping.add(EquipmentBeforeCommissioningStatsSlot.class, UtilizationSlotType.UNSCHEDULED);
        utilizationSlotsMapping.add(GraphAgentBeforeCommissioningStatsSlot.class, UtilizationSlotType.UNSCHEDULED);
        utilizationSlotsMapping.add(EquipmentAfterDecommissioningStatsSlot.class, UtilizationSlotType.UNSCHEDULED);
        utilizationSlotsMapping.add(GraphAgentAfterDecommissioningStatsSlot.class, UtilizationSlotType.UNSCHEDULED);

        //Дробилка
        utilizationSlotsMapping.add(CrusherWaitingStatsSlot.class, UtilizationSlotType.LOST_TIME); //в ожидании работы
        utilizationSlotsMapping.add(CrusherWorkingStatsSlot.class, UtilizationSlotType.ACTUAL_WORKING); //срабатывание
        utilizationSlotsMapping.add(CrusherBlockedStatsSlot.class, UtilizationSlotType.LOST_TIME); //в блоке

        //Обогатительная фабрика
        utilizationSlotsMapping.add(ProcessingPlantWaitingStatsSlot.class, UtilizationSlotType.LOST_TIME);
        utilizationSlotsMapping.add(ProcessingPlantWorkingStatsSlot.class, UtilizationSlotType.ACTUAL_WORKING);
        utilizationSlotsMapping.add(ProcessingPlantBlockedStatsSlot.class, UtilizationSlotType.LOST_TIME);

        //Конвейер
        utilizationSlotsMapping.add(ConveyorWaitingStatsSlot.class, UtilizationSlotType.LOST_TIME); //ожидает загрузки/разгрузки
        utilizationSlotsMapping.add(ConveyorWorkingStatsSlot.class, UtilizationSlotType.ACTUAL_WORKING); //работает на полную
        utilizationSlotsMapping.add(ConveyorBlockedStatsSlot.class, UtilizationSlotType.LOST_TIME); //конвейер в блоке

        //РВС
        utilizationSlotsMapping.add(RailVeyorMovingToLoadingPositionStatsSlot.class, UtilizationSlotType.ACTUAL_WORKING);
        utilizationSlotsMapping.add(RailVeyorLoadingStatsSlot.class, UtilizationSlotType.ACTUAL_WORKING);
        utilizationSlotsMapping.add(RailVeyorMovingToUnloadingPositionStatsSlot.class, UtilizationSlotType.ACTUAL_WORKING);
        utilizationSlotsMapping.add(RailVeyorUnloadingStatsSlot.class, UtilizationSlotType.ACTUAL_WORKING);
        utilizationSlotsMapping.add(RailVeyorUnbookWaitingSlot.class, UtilizationSlotType.LOST_TIME);
        utilizationSlotsMapping.add(EmptyingDestBunkerWaitingSlot.class, UtilizationSlotType.LOST_TIME);

        //Погрузка
        utilizationSlotsMapping.add(WaitingForLoadOutStatsSlot.class, UtilizationSlotType.LOST_TIME);
        utilizationSlotsMapping.add(WaitingForSpottingStatsSlot.class, UtilizationSlotType.LOST_TIME);
        utilizationSlotsMapping.add(LoadOutStatsSlot.class, UtilizationSlotType.ACTUAL_WORKING);
        utilizationSlotsMapping.add(FirstBucketLoadingStatsSlot.class, UtilizationSlotType.ACTUAL_WORKING);
        utilizationSlotsMapping.add(MovingToLoadOutPositionStatsSlot.class, UtilizationSlotType.ACTUAL_WORKING);

        //Ожидание при перемещении агента графа
        utilizationSlotsMapping.add(GraphAgentStoppedOvertakingStatsSlot.class, UtilizationSlotType.LOST_TIME);
        utilizationSlotsMapping.add(GraphAgentWayUnblockedWaitingStatsSlot.class, UtilizationSlotType.LOST_TIME);
        utilizationSlotsMapping.add(GraphAgentWaitingForPassbyStatsSlot.class, UtilizationSlotType.LOST_TIME);

        //Заправка и подзарядка техники
        utilizationSlotsMapping.add(FuelingStationWorkingStatsSlot.class, UtilizationSlotType.ACTUAL_WORKING);
        utilizationSlotsMapping.add(FixedBatteryRechargingStationWorkingStatsSlot.class, UtilizationSlotType.ACTUAL_WORKING);
        utilizationSlotsMapping.add(SwappableBatteryRechargingBayWorkingStatsSlot.class, UtilizationSlotType.ACTUAL_WORKING);
    }

    public UtilizationSlotType getUtilizationSlotType(Class<?> statsSlotClass) {
        return utilizationSlotsMapping.getOrDefault(statsSlotClass, UtilizationSlotType.OTHER);
    }

    public TimeUsageSlotType getTimeUsageSlotTypeSlotType(Class<?> statsSlotClass) {
        return timeUsageSlotSlotsMapping.getOrDefault(statsSlotClass, TimeUsageSlotType.OTHER);
    }

    /** время последнего обновления рассчитанной статистики */
    protected double lastResultTimeUpdated = Double.NEGATIVE_INFINITY;

    protected MineTwinResult mineTwinResult;

    protected StatisticFunctions<? extends Model, ? extends Enum<?>> statisticFunctions;

    /** статистики массы по видам добычи */
    protected Map<MiningType, StageStats<?>> massStats = new HashMap<>();

    /**
     * Статистики потока руды по видам добычи
     */
    protected Map<MiningType, FlowStatistics<Material>>
            oreFlowContainerStatistics = new HashMap<>();
    /**
     * Статистики добытой массы по видам добычи
     */
    protected Map<MiningType, FlowStatistics<Material>>
            minedMaterialStatistics = new HashMap<>();
    /**
     * Статистики оборудования
     */
    // stats
    protected EquipmentStats equipmentStats;

    protected DistributionsStats distributionsStats;

    /**
     * Бункеры, суммирующие всю добываемую массу.
     */
    protected List<Bunker<Material>> minedMaterialBunkers = new ArrayList<>();

    /**
     * Бункеры, суммирующие поток руды
     */
    protected List<Bunker<Material>> oreFlowContainerBunkers = new ArrayList<>();

    /**
     * Граф потоков массы в модели шахты
     * Граф материальных потоков
     */
    protected FlowGraph flowGraph;

    /**
     * Cache filled on demand by getMineAreaFlowNode, one flow node per mine area. The FlowGraph
     * created in initializeFlowGraph resolves materials to their nodes through it.
     */
    protected Map<MineArea, MineAreaFlowNode> mineAreaToFlowNode = new HashMap<>();
    /**
     * The nested Map.get returns null for a pair that has no entry, not false. Callers must
     * therefore tell an uncomputed pair apart from a stored false.
     */
    //Caches
    protected Map<MineAreasClosureOwner, Map<MineAreasClosureOwner, Boolean>> matchedMineAreasCache = new HashMap<>();
    /**
     * Non-null while a zero-delay dynamic scheduling event is pending. tryScheduleDynamicTasks
     * checks it so that at most one such event is queued at a time.
     */
    protected Event dynamicScheduleEvent;

    /**
     * Set only by onDayEnded, just before it stops the engine.
     */
    protected boolean simulationEndCriteriaMet;

    /**
     * Keyed by ChronoUnit. Holds the cached boundary times of every period unit that
     * wholePeriodTimes has been asked for, not only hours.
     */
    private Map<ChronoUnit, List<Double>> wholeHourTimes = new HashMap<>();

    public List<OreType> getOreTypes() {
        return oreTypes;
    }


	/**
	 * The initialization steps run in a fixed order because later steps read what earlier ones
	 * build. initializeScenario sets the engine begin date that every dateToTime call uses. The
	 * road graph has to exist before stations look up their positions, batteries before recharging
	 * stations, and conveyors before storages connect to them. The abstract initializers called
	 * here run before subclass field initializers, so overrides must not rely on subclass fields.
	 */
	public Model(Scenario scenario, Engine engine, Mapping mapping, boolean detailedStatisticsEnabled,
			int randomSeed) {
		super(engine);
		MAX_POSITION_SLOTS_COUNT = scenario.getLastSavedPositionSlotsCount();
		MAX_VELOCITY_STATS_POINTS_COUNT = scenario.getLastSavedVelocityStatsCount();
		stopSimulationWhenNothingToMine = scenario.isStopSimulationWhenNothingToMine();
		// Sets the engine's begin date, temporal unit and time scale, plus the distance, velocity
		// and time comparison tolerances, before any date is converted to model time below.
		initializeScenario(scenario);
		initializeEquipmentStats();
		initializeDistributionsStats();
		initializeUtilizationSlotMapping();
		this.randomSeed = randomSeed;
		initializeStatiscticFunctions();
		// Replaces the generator with one seeded from randomSeed. Every distribution created after
		// this point, in the initializers below, draws from it, so one seed gives one random
		// sequence as long as the calls happen in the same order.
		randomGenerator = RandomGeneratorFactory.createRandomGenerator(new Random(randomSeed));
		this.detailedStatisticsEnabled = detailedStatisticsEnabled;
		// Must come after the assignment of detailedStatisticsEnabled just above, because
		// FlowGraph receives that flag.
		initializeFlowGraph();
		// Abstract: the subclass sets schedulingPolicy from the scenario here.
		initializeSchedulingPolicy(scenario);
		// The road environment's arc weights call back into this model's getArcWeight and
		// getPartialArcWeight.
		roadsEnvironment = createMineTransportEnvironment();
		flowEnvironment = new FlowEnvironment<Material>(engine);
		// Train routing weights take the base arc weight divided by 100 and add 1000 when
		// arcValue.isBooked reports the arc booked for the train asked about. That train is null
		// when the agent is not a train. Example: a base weight of 500 gives 5 on a free arc and
		// 1005 on a booked one, so a detour of up to about 100000 base units is preferred over a
		// booked arc. A null weight key keeps the base weight unchanged.
		trainsEnvironment = new TrainsEnvironment() {
			@Override
			public double getArcWeight(RailGraphArc arcValue, LongAgentWeightKey weightKey) {
				if (weightKey == null) return super.getArcWeight(arcValue, weightKey);
				double d = super.getArcWeight(arcValue, weightKey) / 100d;

				TrainLongAgent trainLongAgent;
				MineTrain train;
				// The pattern variable t binds only when the agent is a TrainLongAgent; any other
				// agent gets a null train.
				if ((trainLongAgent = (weightKey.getLongAgent() instanceof TrainLongAgent t) ? t : null) != null) {
					train = trainLongAgent.getTrain();
				} else {
					train = null;
				}
				return d + (arcValue.isBooked(train) ? 1_000d : 0d);
			}

			// Applies the same rule to part of an arc: the base partial weight divided by 100,
			// plus 1000 when the arc is booked.
			@Override
			public double getPartialArcWeight(RailGraphArc arcValue, double startAbsOffset, double endAbsOffset,
											  double startRelOffset, double endRelOffset, LongAgentWeightKey weightKey) {
				if (weightKey == null) return super.getPartialArcWeight(
						arcValue, startAbsOffset, endAbsOffset, startRelOffset, endRelOffset, weightKey);
				double d = super.getPartialArcWeight(arcValue, startAbsOffset, endAbsOffset,
						startRelOffset, endRelOffset, weightKey) / 100d;

				TrainLongAgent trainLongAgent;
				MineTrain train;
				if ((trainLongAgent = (weightKey.getLongAgent() instanceof TrainLongAgent t) ? t : null) != null) {
					train = trainLongAgent.getTrain();
				} else {
					train = null;
				}
				return d + (arcValue.isBooked(train) ? 1_000d : 0d);
			}

		};
		// Created empty here; initializeConveyorGraph adds the conveyor nodes and arcs.
		conveyorsGraph = new Graph<>();

		// Rail-veyor nodes go into mapping.railNodesMap first. initializeTrainsEnvironment later
		// puts train nodes into the same map, replacing the entry for any data node used by both
		// kinds of track.
		initializeRailVeyorsEnvironment(scenario.getMineArcs(), mapping);
		initializeZones(scenario.getZones(), mapping);
		// Batteries must exist before recharging stations and bays, which map their allowed
		// batteries through mapping.batteriesMap.
		initializeBatteries(scenario, mapping);
		initializeMineAreas(scenario.getMineAreas(), mapping);
		initializeOreTypes(scenario.getOreTypes(), mapping);
		// Adds every data node to the road graph. Later steps take connection points and station
		// positions from the mapping.mineNodesMap filled here.
		initializeRoadsGraph(scenario.getMineNodes(), scenario.getMineArcs(), mapping);
		initializeTrainsEnvironment(scenario.getMineArcs(), mapping);
		initializeConveyorGraph(scenario.getMineArcs(), mapping);
		initializeShifts(scenario.getShifts(), mapping);
		initializeBlastPeriods(scenario.getBlastPeriods(), mapping);
		initializeTargetPlanRecords(scenario.getTargetPlanRecords(), mapping);
		// Conveyors are created before storages because initializeStorages looks conveyors up in
		// mapping.conveyorsMap to connect them.
		initializeConveyors(scenario.getConveyors(), mapping);
		initializeStorages(scenario.getStorages(), mapping);
		initializeFuelingStations(scenario.getFuelingStations(), mapping);
		initializeRechargingStations(scenario.getRechargingStations(), mapping);
		initializeRechargingBays(scenario.getRechargingBays(), mapping);
		initializeTextLabels(scenario, mapping);
		// Each conveyor's direction events are initialized only after every conveyor has been
		// created and linked.
		conveyors.stream().forEach(conveyor -> conveyor.getFeature(ConveyingDirectionFeature.class)
				.getEventContainer().initialize());
		// Starts the daily fixed-cost accrual from the scenario's monthly figure, and also
		// schedules the daily event chain.
		calculateMonthlyFixedCost(scenario.getMonthlyFixedCost());
		scheduleDailyEvent();

	}

	/**
	 * Averages the fragmentation rate of blasting fronts whose rock mix shares at least one ore
	 * type with the accumulator, and returns 1.0 when no front matches. Example: two matching
	 * fronts with rates 1.1 and 1.3 give 1.2. A front with the blast feature is expected to also
	 * have the rock feature, since that feature is read without a check.
	 */
	public double getAverageFragmentationRate(Accumulator<Material> accumulator) {
		List<OreType> oreTypes = getOreTypes(accumulator);
		return miningFronts.stream()
				.filter(mf -> mf.hasFeature(BlastMiningFrontFeature.class))
				.filter(mf -> getOreTypes(mf.getFeature(RockMiningFrontFeature.class).getMaterialMix())
						.stream().anyMatch(ot -> oreTypes.contains(ot)))
				.mapToDouble(mf -> mf.getFeature(BlastMiningFrontFeature.class).getFragmentationRate())
				.average().orElse(1.0d);
	}

	/**
	 * The density (mass over volume) of the rock that the mining fronts of the mining type hold,
	 * by which a plan of that type turns its mass into a volume: 0 when they hold none.
	 */
	public double getAverageDensity(MiningType miningType) {
		return Material.getDensity(miningFronts.stream()
				.filter(mf -> mf.getOreType() != null && mf.getOreType().getMiningType() == miningType)
				.map(MiningFront::getRemainingRockMaterial).reduce(new Accumulator<>(), Accumulator::getSum));
	}

	/**
	 * Returns the distinct ore types in the order the accumulator's elements are first seen; a
	 * null ore type appears once as a null entry.
	 */
	public List<OreType> getOreTypes(Accumulator<Material> accumulator) {
		return accumulator.getElements().stream()
				.map(m -> m.getOreType()).distinct().toList();
	}

	/**
	 * Returns the position at the road node mapped from the data node, so initializeRoadsGraph
	 * must have run first.
	 */
	protected GeometricGraphPosition<RoadNode, RoadGraphArc> getPosition(
			MineNode dmMineNode, Mapping mapping) {
		return new GeometricGraphPosition<RoadNode, RoadGraphArc>(
				getRoadsEnvironment().getGraph().getNode(mapping.mineNodesMap.get(dmMineNode)));
	}

	/**
	 * Creates one station per data record and registers it both as a fueling station and as an
	 * equipment unit. Its fueling position comes from the road graph.
	 */
	protected void initializeFuelingStations(List<com.quanotec.minetwin.datamodel.FuelingStation> dmFuelingStations,
			Mapping mapping) {
		dmFuelingStations.forEach(dmFuelingStation -> {
			// Data coordinates become model points by adding the model offset and negating y.
			// Example: data (10, 20) with offset (5, 3) gives (15, -23). Every other placement in
			// this class uses the same transform.
			FuelingStation fuelingStation = new FuelingStation(this, dmFuelingStation.getIdentifier(),
					new Point(dmFuelingStation.getX() + this.x, -dmFuelingStation.getY() - this.y),
					dmFuelingStation.getZ(), dmFuelingStation.getFuelingPlaceCount(),
					getPosition(dmFuelingStation.getFuelingPosition(), mapping),
					getMineAreas(dmFuelingStation.getMineAreas(), mapping));
			mapping.fuelingStationsMap.put(dmFuelingStation, fuelingStation);
			fuelingStations.add(fuelingStation);
			equipmentUnits.add(fuelingStation);
		});
	}

	/**
	 * Allowed batteries are mapped through batteriesMap, which holds fixed and swappable types
	 * alike. A data battery with no entry becomes a null element in the list.
	 */
	protected void initializeRechargingStations(List<RechargingStation> dmRechargingStations, Mapping mapping) {
		dmRechargingStations.forEach(dmRechargingStation -> {
			FixedBatteryRechargingStation rechargingStation = new FixedBatteryRechargingStation(
					this, dmRechargingStation.getIdentifier(),
					new Point(dmRechargingStation.getX() + this.x, -dmRechargingStation.getY() - this.y),
					dmRechargingStation.getZ(),
					dmRechargingStation.getAllowedBatteries().stream()
							.map(dmB -> mapping.batteriesMap.get(dmB)).toList(),
					dmRechargingStation.getRechargingPlaceCount(),
					getPosition(dmRechargingStation.getRechargingPosition(), mapping),
					getMineAreas(dmRechargingStation.getMineAreas(), mapping));
			// Registered in its own map and also in rechargingEquipmentMap, which recharging bays
			// share.
			mapping.rechargingStationsMap.put(dmRechargingStation, rechargingStation);
			mapping.rechargingEquipmentMap.put(dmRechargingStation, rechargingStation);
			rechargingStations.add(rechargingStation);
			equipmentUnits.add(rechargingStation);
		});
	}

	protected void initializeRechargingBays(List<RechargingBay> dmRechargingBays, Mapping mapping) {
		dmRechargingBays.forEach(dmRechargingBay -> {
			SwappableBatteryRechargingBay rechargingBay = new SwappableBatteryRechargingBay(
					this, dmRechargingBay.getIdentifier(),
					new Point(dmRechargingBay.getX() + this.x, -dmRechargingBay.getY() - this.y),
					dmRechargingBay.getZ(),
					dmRechargingBay.getAllowedBatteries().stream().map(dmB -> mapping.batteriesMap.get(dmB)).toList(),
					dmRechargingBay.getRechargingPlaceCount(),
					getPosition(dmRechargingBay.getRechargingPosition(), mapping),
					getMineAreas(dmRechargingBay.getMineAreas(), mapping));
			mapping.rechargingBaysMap.put(dmRechargingBay, rechargingBay);
			mapping.rechargingEquipmentMap.put(dmRechargingBay, rechargingBay);
			rechargingBays.add(rechargingBay);
			equipmentUnits.add(rechargingBay);
			// Initial stock: each record adds its quantity of charged batteries of its type to the
			// bay, and counts each one in the bay's stats feature. A quantity of 0 adds none.
			dmRechargingBay.getInitialStockRecords().forEach(isr -> {
				for (int i = 0; i < isr.getQuantity(); i++) {
					rechargingBay.getFeatureOrThrow(SwappableBatteryRechargingBayFeature.class).getRechargedBatteries()
							.add(new com.quanotec.minetwin.core.energy.battery.units.SwappableBattery(
									mapping.swappableBatteriesMap.get(isr.getBattery())));
					rechargingBay.getFeature(SwappableBatteryRechargingBayStatsFeature.class).addChargedBattery();
				}
			});
		});
	}

	/**
	 * The lambda maps a material to the flow node of its mine area; getMineAreaFlowNode creates
	 * that node on first use.
	 */
	protected void initializeFlowGraph() {
		flowGraph = new FlowGraph(detailedStatisticsEnabled, m -> getMineAreaFlowNode(m.getMineArea()));
	}

	/**
	 * A null scenario identifier or description is stored as an empty string.
	 */
	protected void initializeScenario(Scenario scenario) {
		scenarioName = (scenario.getIdentifier() != null ? scenario.getIdentifier() : "");
		scenarioDescription = (scenario.getDescription() != null ? scenario.getDescription() : "");
		checkAltDestsBeforeMovingToUnloading = scenario.isCheckAltDestsBeforeMovingToUnloading();
		checkAltDestsBeforeJoiningQueue = scenario.isCheckAltDestsBeforeJoiningQueue();
		checkAltDestsBeforeUnloadingStarted = scenario.isCheckAltDestsBeforeUnloadingStarted();
		baseMapLocationX = scenario.getBaseMapLocationX();
		baseMapLocationY = scenario.getBaseMapLocationY();
		baseMapZoom = scenario.getBaseMapZoom();
		x = scenario.getX();
		y = scenario.getY();
		endDate = scenario.getEndDate();
		GraphAgentComparators.compareDistance().setEpsilon(scenario.getDistanceComparisonTolerance());
		GraphAgentComparators.compareVelocity().setEpsilon(scenario.getVelocityComparisonTolerance());
		GraphAgentComparators.compareTime().setEpsilon(scenario.getTimeComparisonTolerance());
		// Every later dateToTime and timeToDate conversion depends on this begin date and the time
		// scale set on the next line.
		engine().setTemporal(scenario.getBeginDate(), ChronoUnit.HOURS);
		engine().setTimeScale(minute());
	}

	/**
	 * Orders destinations by scaled road length from the source's outbound entry to each
	 * destination's inbound position for this equipment. A destination with no proper path gets
	 * 99999, so it sorts after every reachable destination shorter than that. The sort is stable,
	 * so equal keys keep their input order.
	 */
	protected <D extends TransportationDestination> List<D> getSortedDestinations(
			TransportationSource source, List<D> destinations, MobileEquipment mobileEquipment) {
		return destinations.stream().sorted(Comparator.comparingDouble(dest -> {
			RoadGraphPath path = getRoadGraphPath(source.getOutboundEntryPosition(),
					dest.getInboundPosition(), mobileEquipment);
			if (path != null && path.exists() && path.isProper())
				return getPathScaledLength(path);
			else
				return 99999d;
		})).toList();
	}


	/**
	 * Builds the energy record for a transporter from its equipment type's energy source, which
	 * can be fuel, a fixed battery or a swappable battery. The initial level is a fraction of tank
	 * or battery capacity, sampled once and clamped to [0, 1]. Example: a sample of 1.3 becomes 1,
	 * so a 500 tank starts at 500. Returns null when the source is of another kind or names no
	 * battery.
	 */
	protected EnergySourceRecord<?> getPowerSource(
			Transporter transporter,
			EnergySourceEquipmentType poweredEquipmentType,
			Mapping mapping,
			boolean useRefueling) {

		// When an initial-level distribution is given, the sample is drawn before the source kind
		// is checked. It therefore takes a value from the shared generator even when the method
		// ends up returning null.
		var initLevel = (transporter.getInitialEnergyLevel() == null
				? new ConstantRealDistribution(1)
				: Distributions.withRandomGenerator(transporter.getInitialEnergyLevel(), randomGenerator))
						.sample();

		initLevel = Math.min(Math.max(initLevel, 0), 1);
		EnergySource energySource;
		if ((energySource = poweredEquipmentType.getEnergySource()) instanceof FuelEnergySource dmFuelPowerSource) {

			// The minimum level is the tank volume times the min-level fraction, e.g. 400 × 0.2 =
			// 80. Preparation time is given in minutes and is zero when absent.
			return new FuelEnergySourceRecord(
					getFuelConsumptionTableFunction(dmFuelPowerSource, false),
					getFuelConsumptionTableFunction(dmFuelPowerSource, true),
					initLevel * dmFuelPowerSource.getFuelTankVolume(),
					dmFuelPowerSource.getIdlingFuelConsumptionRate(),
					dmFuelPowerSource.getFuelingRate() * hour() * 60,
					dmFuelPowerSource.getFuelTankVolume(),
					dmFuelPowerSource.getFuelTankVolume() * dmFuelPowerSource.getFuelTankMinLevel(),
					(dmFuelPowerSource.getFuelingPreparationDuration() == null
							? new ConstantRealDistribution(0)
							: Distributions.withRandomGenerator(
									Distributions.multipliedBy(dmFuelPowerSource.getFuelingPreparationDuration(),
											minute()),
									randomGenerator)),
					useRefueling,
					getFuelingStations());
		} else if ((energySource = poweredEquipmentType.getEnergySource()) instanceof FixedBatteryEnergySource dmBatteryPowerSource) {
			// Candidate stations are those whose allowed battery types include this battery type;
			// the bay branch below filters recharging bays the same way.
			if (dmBatteryPowerSource.getFixedBattery() != null) {
				var batteryType = mapping.fixedBatteriesMap.get(dmBatteryPowerSource.getFixedBattery());
				return new FixedBatteryEnergySourceRecord(
						new com.quanotec.minetwin.core.energy.battery.units.FixedBattery(batteryType),
						new PiecewiseFunction().addStepChange(Double.NEGATIVE_INFINITY,
								dmBatteryPowerSource.getEmptyPowerConsumptionRate()),
						new PiecewiseFunction().addStepChange(Double.NEGATIVE_INFINITY,
								dmBatteryPowerSource.getLoadedPowerConsumptionRate()),
						initLevel * batteryType.getCapacity(),
						dmBatteryPowerSource.getIdlingPowerConsumptionRate(),
						(dmBatteryPowerSource.getRechargingPreparationDuration() == null
								? new ConstantRealDistribution(0)
								: Distributions.withRandomGenerator(
										Distributions
												.multipliedBy(dmBatteryPowerSource.getRechargingPreparationDuration(),
														minute()),
										randomGenerator)),
						useRefueling,
						getRechargingStations().stream()
								.filter(rs -> rs.getFeature(FixedBatteryRechargingStationFeature.class)
										.getAllowedBatteryTypes().contains(batteryType))
								.toList());
			}
		} else if ((energySource = poweredEquipmentType.getEnergySource()) instanceof SwappableBatteryEnergySource dmBatteryPowerSource) {
			if (dmBatteryPowerSource.getSwappableBattery() != null) {
				var batteryType = mapping.swappableBatteriesMap.get(dmBatteryPowerSource.getSwappableBattery());
				return new SwappableBatteryEnergySourceRecord(
						new com.quanotec.minetwin.core.energy.battery.units.SwappableBattery(batteryType),
						new PiecewiseFunction().addStepChange(Double.NEGATIVE_INFINITY,
								dmBatteryPowerSource.getEmptyPowerConsumptionRate()),
						new PiecewiseFunction().addStepChange(Double.NEGATIVE_INFINITY,
								dmBatteryPowerSource.getLoadedPowerConsumptionRate()),
						initLevel * batteryType.getCapacity(),
						dmBatteryPowerSource.getIdlingPowerConsumptionRate(),
						useRefueling,
						dmBatteryPowerSource.getMountDuration() * minute(),
						dmBatteryPowerSource.getDismountDuration() * minute(),
						getRechargingBays().stream()
								.filter(rs -> rs.getFeature(SwappableBatteryRechargingBayFeature.class)
										.getAllowedBatteryTypes().contains(batteryType))
								.toList());
			}
		}

		return null;
	}

	/**
	 * Sums, for each record, its covered length times its arc's scaled-to-real length ratio.
	 * Example: 50 units of a 100-long arc whose scaled length is 120 count as 60. Records without
	 * an arc add nothing.
	 */
	public double getPathScaledLength(RoadGraphPath roadGraphPath) {
		return roadGraphPath.getArcRecords().stream()
				.filter(ar -> ar.arc() != null)
				.mapToDouble(ar -> ar.arcAbsOffsets().length() *
						((ar.arc().getValue().getScaledLength() /
								ar.arc().getValue().getLength())))
				.sum();
	}

	/**
	 * Uses each mining front itself as its feature container and treats no nodes as prohibited.
	 */
	public RoadGraphPath getRoadGraphPath(
			GeometricGraphPosition<RoadNode, RoadGraphArc> sourcePosition,
			GeometricGraphPosition<RoadNode, RoadGraphArc> destPosition,
			Equipment equipment) {
		return getRoadGraphPath(sourcePosition, destPosition, equipment, mf -> mf, p -> false);
	}

	/**
	 * Returns true at once when the equipment already stands at the position in either direction.
	 * Otherwise it searches from the base position when the unit must return there for idling, and
	 * from its current position if not. A path that exists and is proper is then required.
	 */
	public boolean isWorkPositionReachable(MobileEquipment equipment,
			GeometricGraphPosition<RoadNode, RoadGraphArc> workPosition) {
		if (equipment.getFeature(MobileEquipmentFeature.class).isAtPositionOrReverse(workPosition)) {
			return true;
		}
		var path = getRoadGraphPath(
				equipment.calculateIfFeaturePresent(
						IdlingFeature.class,
						f -> f.isMustReturnToBasePositionForIdling(),
						false)
								? equipment.getBasePosition()
								: equipment.getCurrentPosition(),
				workPosition, equipment);
		if ((path != null) && path.exists() && path.isProper()) {
			return true;
		}
		return false;
	}

	/**
	 * Positions that are equal, or reverses of each other, count as reachable without a path
	 * search.
	 */
	public boolean isPositionReachable(MobileEquipment equipment,
			GeometricGraphPosition<RoadNode, RoadGraphArc> sourcePosition,
			GeometricGraphPosition<RoadNode, RoadGraphArc> destPosition) {
		if (sourcePosition.equalsOrReverse(destPosition, getRoadsEnvironment().getGraph())) {
			return true;
		}
		var path = getRoadGraphPath(sourcePosition, destPosition, equipment);
		if ((path != null) && path.exists() && path.isProper()) {
			return true;
		}
		return false;
	}

	/**
	 * The extractor lets a caller test a path against another feature container of a front instead
	 * of the front itself. The predicate rejects paths that contain forbidden nodes. A null
	 * equipment searches without an agent, so no equipment prohibition applies. The result is
	 * never null: when no path is usable it is RoadGraphPath.nonexistentPath().
	 */
	public RoadGraphPath getRoadGraphPath(
			GeometricGraphPosition<RoadNode, RoadGraphArc> sourcePosition,
			GeometricGraphPosition<RoadNode, RoadGraphArc> destPosition,
			Equipment equipment,
			Function<MiningFront, IMiningFrontFeatureContainer> miningFrontFeatureContainerExtractor,
			Predicate<AgentGraphPath<RoadNode, RoadGraphArc>> pathContainsProhibitedNodes) {
		MineRoadsEnvironment roadsEnvironment = getRoadsEnvironment();
		MineGraphAgent agent = (equipment != null) ? equipment.getFeature(MobileEquipmentFeature.class).getGraphAgent()
				: null;

		AgentGraphPath<RoadNode, RoadGraphArc> path = roadsEnvironment.getShortestPath(
				sourcePosition, destPosition, agent);
		// a weight this high means the path may cross mining fronts; recompute it arc by arc
		if ((path != null) && (path.getWeight() >= IMPROPER_ARC_WEIGHT)) {
			// Rebuilds the weight arc by arc. An arc with fronts that forbid unmined passage adds
			// its traversed length times its length factor, plus IMPROPER_ARC_WEIGHT when an
			// impassable interval overlaps the traversed part. Any other arc adds its environment
			// weight.
			double weight = 0;

			for (var arcRecord : path.getArcRecords()) {
				// Zero-length records, such as a start or end lying on a node, add nothing.
				if (arcRecord.arcAbsOffsets().isZeroLength()) {
					continue;
				}

				var potentialNonPassedMiningFronts = arcRecord.arc().getValue()
						.getRoadArc().getMiningFronts().stream()
						.filter(mf -> !mf.isUnminedPassageAllowed())
						.toList();

				if (!potentialNonPassedMiningFronts.isEmpty()) {
					weight += arcRecord.arcAbsOffsets().length() *
							arcRecord.arc().getValue().getRoadArc().getLengthFactor();

					GeometricGraphPath<RoadNode, RoadGraphArc> arcPath = new GeometricGraphPath<>(
							arcRecord.arc(), arcRecord.arcAbsOffsets().min(),
							arcRecord.arcAbsOffsets().max());

					for (var miningFront : potentialNonPassedMiningFronts) {
						var featureContainer = miningFrontFeatureContainerExtractor.apply(miningFront);
						// A front's impassable set is the union of the non-zero impassable
						// intervals of the active features in the extracted container.
						var impassableMiningFrontIntervalSet = new IntervalSet(
								featureContainer.features().stream()
										.filter(ActiveMiningFrontFeature.class::isInstance)
										.map(ActiveMiningFrontFeature.class::cast)
										.map(ActiveMiningFrontFeature::getImpassableInterval)
										.filter(i -> !i.isZeroLength()).toList())
												.withoutZeroIntervals();

						if (!impassableMiningFrontIntervalSet.isZeroLength()) {
							// Overlap is tested on the front's path cut to those intervals,
							// ignoring direction. One overlapping front is enough, so the loop
							// over the remaining fronts stops there.
							boolean anyPathInterferes = miningFront.getPath()
									.getSubPaths(impassableMiningFrontIntervalSet)
									.stream()
									.anyMatch(p -> !arcPath.getIntersectionOffsetsIgnoreDirection(p,
											roadsEnvironment.getGraph()).isZeroLength());
							if (anyPathInterferes) {
								weight += IMPROPER_ARC_WEIGHT;
								break;
							}
						}
					}
				} else {
					// For an arc without blocking fronts, this adds the whole arc's weight even
					// when only part of the arc is traversed.
					weight += roadsEnvironment.getArcWeight(arcRecord.arc().getValue(), agent);
				}

				// Once the sum has reached the improper level it stays improper, so the remaining
				// arcs are not examined.
				if (weight >= IMPROPER_ARC_WEIGHT) {
					break;
				}
			}

			path.setWeight(weight);
		}
		// A null path from the search also ends in the nonexistent path, not null.
		if ((path != null) && (!pathContainsProhibitedNodes.test(path))) {
			return new AgentRoadGraphPath(path, equipment);
		}
		return RoadGraphPath.nonexistentPath();
	}

	public boolean isCheckAltDestsBeforeMovingToUnloading() {
		return checkAltDestsBeforeMovingToUnloading;
	}

	public boolean isCheckAltDestsBeforeJoiningQueue() {
		return checkAltDestsBeforeJoiningQueue;
	}

	public boolean isCheckAltDestsBeforeUnloadingStarted() {
		return checkAltDestsBeforeUnloadingStarted;
	}

	public Dispatch getDispatch() {
		return dispatch;
	}

	protected void initializeEquipmentStats() {
		equipmentStats = new EquipmentStats();
	}

	protected void initializeDistributionsStats() {
		distributionsStats = new DistributionsStats();
	}

	public List<Bunker<Material>> getOreFlowContainerBunkers() {
		return oreFlowContainerBunkers;
	}

	public List<Bunker<Material>> getMinedMaterialBunkers() {
		return minedMaterialBunkers;
	}

	/** A stage profile for recordFlowStages: it reads no later than now, as the rate it grows at holds from its last change on. */
	protected FlowProfile<Material> stageProfile() {
		return new FlowProfile<>() {
			@Override
			public Accumulator<Material> valueAt(double time) {
				return super.valueAt(Math.min(time, time()));
			}
		};
	}

	/**
	 * Books the MINED stage with the material not yet mined that has flowed into the
	 * mined-material bunkers, and HAULAGE_COMPLETED with the mined material (mined on its way in,
	 * where the bunker mines it) that has flowed into the bunkers that end the ore flow, each by the
	 * mining type of its ore.
	 */
	protected void recordFlowStages(Map<MiningType, FlowProfile<Material>> minedProfiles,
			Map<MiningType, FlowProfile<Material>> haulageCompletedProfiles) {
		Accumulator<Material> mined = new Accumulator<>(), minedRate = new Accumulator<>();
		Accumulator<Material> hauled = new Accumulator<>(), hauledRate = new Accumulator<>();
		// Mined-stage totals come from every mined-material bunker. The filter passed to
		// recordStage later keeps only material that is not yet mined.
		minedMaterialBunkers.forEach(b -> {
			mined.add(b.getTotalInflowDescriptor());
			minedRate.add(b.inflowRateDescriptor());
		});
		for (Bunker<Material> b : oreFlowContainerBunkers) {
			// A bunker that is in both lists mines material as it arrives, so its raw inflow is
			// first turned into mined material before the mined part is taken.
			boolean minesOnWayIn = minedMaterialBunkers.contains(b);
			hauled.add(Material.getMinedMaterials(minesOnWayIn ? Material.toMinedMaterials(b.getTotalInflowDescriptor()) : b.getTotalInflowDescriptor()));
			hauledRate.add(Material.getMinedMaterials(minesOnWayIn ? Material.toMinedMaterials(b.inflowRateDescriptor()) : b.inflowRateDescriptor()));
		}
		recordStage(minedProfiles, mined, minedRate, m -> !m.isMined());
		recordStage(haulageCompletedProfiles, hauled, hauledRate, m -> true);
	}

	/**
	 * Books each mining type's stage so that it holds now the part of the total that is of that type
	 * and passes the filter, and grows from now on at that part of the rate: loads keep the amounts
	 * they were, and a steady flow counts as it flows.
	 */
	private void recordStage(Map<MiningType, FlowProfile<Material>> profiles, Accumulator<Material> total,
			Accumulator<Material> rate, Predicate<Material> filter) {
		profiles.forEach((miningType, profile) -> {
			Predicate<Material> counted = m -> filter.test(m) && m.getOreType() != null && m.getOreType().getMiningType() == miningType;
			Accumulator<Material> stageTotal = new Accumulator<>(), stageRate = new Accumulator<>();
			// Copies only pairs whose material passes the filter and has an ore type of this
			// mining type; material with a null ore type is dropped.
			total.getPairs().stream().filter(p -> counted.test(p.first)).forEach(p -> stageTotal.add(p.first, p.second));
			rate.getPairs().stream().filter(p -> counted.test(p.first)).forEach(p -> stageRate.add(p.first, p.second));
			// The step is the stage total minus what the profile already reads now, so afterwards
			// it reads exactly that total. Example: a profile at 80 with a total of 100 gets a
			// step of 20.
			profile.addStepChange(time(), stageTotal.getDifference(profile.valueAt(time())));
			// From now on the profile grows at this stage rate until the next call sets a new
			// rate.
			profile.setRate(time(), stageRate);
		});
	}

	public abstract List<MineTrain> getTrains();

	public abstract List<RailDestination> getRailDestinations();

	public abstract List<RailSource> getRailSources();

	/**
	 * True only for a TargetSchedulingPolicy whose haulage mode is DYNAMIC_ONLY or
	 * SHIFTWISE_AND_DYNAMIC. Any other policy, or a null one, gives false.
	 */
	public boolean isDynamicSchedulingRequired() {
		SchedulingPolicy schedulingPolicy;
		if ((schedulingPolicy = getSchedulingPolicy()) instanceof TargetSchedulingPolicy p
				&& (p.getHaulageSchedulingMode() == HaulageSchedulingMode.DYNAMIC_ONLY
						|| p.getHaulageSchedulingMode() == HaulageSchedulingMode.SHIFTWISE_AND_DYNAMIC)) {
			return true;
		}

		return false;
	}

	/**
	 * Adds the can-start handler when dynamic scheduling is needed or when trains or rail-veyors
	 * exist, and starts the hourly loop only when rail-veyors exist. It reads getTrains and
	 * getRailVeyors, so both must be filled before this runs.
	 */
	protected void initializeDispatch() {
		dispatch = new Dispatch(this);

		if (isDynamicSchedulingRequired()
				|| !getTrains().isEmpty()
				|| !getRailVeyors().isEmpty()) {
			dispatch.addCanStartTaskHandler(this::tryScheduleDynamicTasks);
		}

		if (!getRailVeyors().isEmpty()) {
			hourlyTryScheduleDynamicTasks();
		}
	}

	/**
	 * Coalesces requests: while an event is pending, further calls do nothing. The zero-delay
	 * event clears the field first, so handlers fired during addTasks can request a new round.
	 * With dynamic scheduling, every idle unit is offered to the plan-based schedule; otherwise
	 * only idle trains and rail-veyors are. A schedule of any other kind gets nothing.
	 */
	protected void tryScheduleDynamicTasks() {
		if (dynamicScheduleEvent == null) {
			dynamicScheduleEvent = engine().scheduleRelative(0, Integer.MAX_VALUE, () -> {
				dynamicScheduleEvent = null;
				if (currentSchedule instanceof PlanBasedSchedule<?> planBasedSchedule) {
					if (isDynamicSchedulingRequired()) {
						dispatch.addTasks(planBasedSchedule.handleIdlingEquipments(
								dispatch.getIdlingEquipments(getEquipmentUnits())));
					} else {
						dispatch.addTasks(planBasedSchedule.handleIdlingEquipments(
								dispatch.getIdlingEquipments(Combinatorics.union(getTrains(), getRailVeyors()))));
					}
				}
			});
		}
	}

	/**
	 * Offers idle rail-veyors to a plan-based schedule, then schedules itself again one hour
	 * later. It reschedules itself unconditionally, even while the current schedule is of another
	 * kind.
	 */
	protected void hourlyTryScheduleDynamicTasks() {
		if (currentSchedule instanceof PlanBasedSchedule<?> planBasedSchedule) {
			dispatch.addTasks(planBasedSchedule.handleIdlingEquipments(
					dispatch.getIdlingEquipments(getRailVeyors())));
		}

		engine().scheduleRelative(hour(),
				() -> hourlyTryScheduleDynamicTasks());
	}

	protected abstract void initializeSchedulingPolicy(Scenario scenario);

	/**
	 * Arc weights call back into this model, so subclass overrides of getArcWeight and
	 * getPartialArcWeight affect path searches. The partial form drops the relative offsets.
	 */
	public MineRoadsEnvironment createMineTransportEnvironment() {
		return new MineRoadsEnvironment(engine()) {
			@Override
			public double getArcWeight(RoadGraphArc arcValue, MineGraphAgent weightKey) {
				return Model.this.getArcWeight(arcValue, weightKey);
			}

			@Override
			public double getPartialArcWeight(RoadGraphArc arcValue, double startAbsOffset, double endAbsOffset,
					double startRelOffset, double endRelOffset, MineGraphAgent weightKey) {
				return Model.this.getPartialArcWeight(arcValue, startAbsOffset, endAbsOffset, weightKey);
			}
		};
	}

	/**
	 * Data equipment types with no entry in equipmentTypesMap are dropped. Both mineArcsMapping
	 * and equipmentTypesMap must be filled before this runs.
	 */
	protected void initializeProhibitedEquipmentTypes(Mapping mapping) {
		mapping.mineArcsMapping.forEach((dmMineArc, roadArc) -> {
			var prohibitedEquipmentTypes = dmMineArc.getProhibitedEquipmentTypes().stream()
					.map(mapping.equipmentTypesMap::get)
					.filter(Objects::nonNull)
					.toList();
			roadArc.addProhibitedEquipmentTypes(prohibitedEquipmentTypes);
		});
	}

	public abstract Map<Graph.Node, TransportationDestination> transportationDestinations();
	public abstract void initializeStatiscticFunctions();

	public ScheduledDowntimePeriodType getShiftUnavailabilityType() {
		return shiftUnavailabilityType;
	}

	protected double getMiningFrontOffset(com.quanotec.minetwin.datamodel.MiningFront dmStope,
			double offset) {
		return getMineSegmentOffset(dmStope.getMineSegment().getLength(), offset);
	}

	/**
	 * Offsets above the length, and offsets within 0.01 of it, become the length; smaller ones,
	 * including negative ones, pass unchanged. Example with length 50: both 60 and 49.995 give 50,
	 * while 49.98 stays 49.98.
	 */
	protected double getMineSegmentOffset(double mineSegmentLength, double offset) {
		if (offset > mineSegmentLength) {
			return mineSegmentLength;
		}
		if (miningFrontsEpsilonComparator.equalTo(offset, mineSegmentLength)) {
			return mineSegmentLength;
		} else {
			return offset;
		}
	}

	/**
	 * Each event only schedules the next one a day later, so one such event stays pending for the
	 * whole run.
	 */
	private void scheduleDailyEvent() {
		double nextDailyEventTime = time() + engine().day();
		engine().scheduleAbsolute(nextDailyEventTime, () -> {
			scheduleDailyEvent();
		});
	}

	/**
	 * Counts whole elapsed days: 2.5 days of model time gives 2.
	 */
	public int getSimulatedDays() {
		return (int) Math.floor(time() / day());
	}


	/**
	 * Each day adds the monthly cost divided by the length of the month that was current when the
	 * accrual was scheduled. Example: 31000 in a 31-day month adds 1000 a day; in a 30-day month
	 * it adds about 1033.33. The month length is read at the start of the day being accrued, and
	 * the event reschedules itself unconditionally.
	 */
	private void calculateMonthlyFixedCost(double monthlyCost) {
		double time = time();
		int daysInCurrentMonth = date().toLocalDate().lengthOfMonth();
		engine().scheduleAbsolute(time + engine().day(), () -> {
			monthlyFixedCost += (monthlyCost / daysInCurrentMonth);
			calculateMonthlyFixedCost(monthlyCost);
		});
	}

	public double getMonthlyFixedCost() {
		return monthlyFixedCost;
	}

	public double getBaseMapLocationX() {
		return baseMapLocationX;
	}

	public double getBaseMapLocationY() {
		return baseMapLocationY;
	}

	public int getBaseMapZoom() {
		return baseMapZoom;
	}

	public Set<Object> getVisibleCallouts() {
		return visibleCallouts;
	}

	public List<MineArea> getMineAreas() {
		return mineAreas;
	}

	public List<TextLabel> getTextLabels() {
		return textLabels;
	}

	/**
	 * Takes the first of the container's previous events at that time, or null when none has
	 * happened yet. It does not check whether that shift is still running.
	 */
	public Shift getShiftAtTime(double time) {
		List<Pair<Shift, Double>> list = shiftsEventContainer.getPreviousEvents(time);
		return list.isEmpty() ? null : list.get(0).first;
	}

	/**
	 * Finds the end of the shift that began last at or before the given time, then the first shift
	 * starting from that end. A shift must already have begun and another must follow, since
	 * getFirst on an empty list throws NoSuchElementException.
	 */
	public double getNextShiftBeginTime(double time) {
		List<Pair<Shift, Double>> previousList = shiftsEventContainer.getPreviousEvents(time);
		List<Pair<Shift, Double>> nextList = shiftsEventContainer
				.getNextEvents(previousList.getFirst().second + previousList.getFirst().first.getDuration(), false);
		return nextList.getFirst().second;
	}

	protected abstract void onShiftBegin(Shift shift);

	public abstract void addScheduleUpdateHandler(Consumer<BasicSchedule<?>> handler);

	public abstract void clearScheduleUpdateHandlers();
	
	public abstract StatisticFunctions<? extends Model, ? extends Enum<?>> getStatisticFunctions();

	/**
	 * For each data prerequisite of each front, the prerequisite's whole path becomes a
	 * dependency. It also becomes a charging dependency when the front has no transportation
	 * feature or its bunker is empty. Fronts that lack these features are skipped without error.
	 */
	protected void calculatePrerequisites(Mapping mapping) {
		for (MiningFront miningFront : miningFronts) {
			for (com.quanotec.minetwin.datamodel.MiningFront dmMiningFront : mapping.miningFrontsMap
					.key(miningFront).getPrerequisites()) {
				MiningFront prerequisite = mapping.miningFrontsMap.get(dmMiningFront);
				miningFront
						.doIfFeaturePresent(DependencyMiningFrontFeature.class,
								f -> f.addPrerequisite(prerequisite, 0,
										prerequisite.getPath().getLength()));
				if (miningFront.calculateIfFeaturePresent(TransportationMiningFrontFeature.class,
						f -> f.getBunker().isEmpty(), true)) {
					miningFront
							.doIfFeaturePresent(ChargingDependencyFeature.class,
									f -> f.addPrerequisite(prerequisite, 0,
											prerequisite.getPath().getLength()));
				}
			}
		}
	}

	/**
	 * Marks each front reachable according to the road graph's passable subgraph. If its source
	 * position lies on an arc shared with other fronts, each other front that forbids unmined
	 * passage and whose impassable path covers that position becomes a prerequisite. The
	 * dependency spans where that front's path meets the arc from its start up to the source
	 * position. Example: a source at offset 30 and another front spanning 10..50 give 10..30.
	 */
	protected void initializeReachabilities() {
		miningFronts.forEach(miningFront -> {
			miningFront
					.doIfFeaturePresent(DependencyMiningFrontFeature.class,
							f -> f.setReachable(isMiningFrontReachable(miningFront)));
			GeometricGraphPosition<RoadNode, RoadGraphArc> sourcePosition = miningFront.getSourcePosition();
			if (sourcePosition.getArc() != null) {
				RoadArc roadArc = sourcePosition.getArc().getValue().getRoadArc();
				if (roadArc.getMiningFronts().size() > 1) {
					GeometricGraphPath<RoadNode, RoadGraphArc> prerequisitePath = sourcePosition
							.getArc().getValue().getPath().getSubPath(new Interval(0, sourcePosition
									.getArcAbsOffset()));
					for (MiningFront otherMiningFrontAtArc : roadArc.getMiningFronts()) {
						if (otherMiningFrontAtArc != miningFront && !otherMiningFrontAtArc.isUnminedPassageAllowed()
								&& otherMiningFrontAtArc.getImpassablePath().containsPosition(sourcePosition)) {
							IntervalSet dependentIntersectionOffsets = otherMiningFrontAtArc.getPath()
									.getIntersectionOffsets(prerequisitePath);
							miningFront
									.doIfFeaturePresent(DependencyMiningFrontFeature.class,
											f -> f.addPrerequisite(otherMiningFrontAtArc,
													dependentIntersectionOffsets.min(),
													dependentIntersectionOffsets.max()));
						}
					}
					// Returns from this front's lambda only; forEach goes on with the next front.
					return;
				}
			}
		});
	}

	/**
	 * Acts only on a MiningFront that forbids unmined passage; other feature containers are
	 * ignored. After invalidating cached passability on the front's arcs, it reports to the road
	 * environment arcs whose weight now falls below IMPROPER_ARC_WEIGHT or reaches it. The route
	 * cache is cleared after each change. Fronts on the changed arcs and on neighbouring arcs are
	 * rechecked, then dispatch is told the path changed.
	 */
	public void onMiningFrontPassablePathChanged(IMiningFrontFeatureContainer featureContainer) {
		if (featureContainer instanceof MiningFront) {
			MiningFront miningFront = (MiningFront) featureContainer;
			if (!miningFront.isUnminedPassageAllowed()) {
				miningFront
						.getPath().getArcs().stream().forEach(arc -> arc.getValue().getRoadArc()
								.invalidatePassability());

				Set<RoadGraphArc> reachabilityChangedArcs = new LinkedHashSet<>();

				GeometricGraphPath<RoadNode, RoadGraphArc> currentPassablePath = miningFront
						.getPassablePath();
				currentPassablePath.getArcs().forEach(arc -> {
					// A null weight key gives the front-based weight alone, with no equipment
					// prohibitions.
					if (getArcWeight(arc.getValue(), null) < IMPROPER_ARC_WEIGHT &&
							!roadsEnvironment.isArcPassable(arc.getValue())) {
						MineRoadsEnvironment.ArcPassabilityChangeResult passabilityChangedResult = roadsEnvironment
								.onArcBecamePassable(arc.getValue());
						roadsEnvironment.clearCache();
						reachabilityChangedArcs.addAll(passabilityChangedResult.reachabilityChangedArcs());
					}
				});

				GeometricGraphPath<RoadNode, RoadGraphArc> currentImpassablePath = miningFront
						.getImpassablePath();
				currentImpassablePath.getArcs().forEach(arc -> {
					if (getArcWeight(arc.getValue(), null) >= IMPROPER_ARC_WEIGHT &&
							roadsEnvironment.isArcPassable(arc.getValue())) {
						MineRoadsEnvironment.ArcPassabilityChangeResult passabilityChangedResult = roadsEnvironment
								.onArcBecameImpassable(arc.getValue());
						roadsEnvironment.clearCache();
						reachabilityChangedArcs.addAll(passabilityChangedResult.reachabilityChangedArcs());
					}
				});

				// Widens the changed set to the arcs entering each changed arc's source and
				// leaving its destination, then collects the distinct fronts on their road arcs.
				List<MiningFront> miningFrontsWithPossibleReachabilityChanged = reachabilityChangedArcs.stream()
						.map(roadsEnvironment.getGraph()::getArc)
						.flatMap((a) -> Stream.concat(Stream.concat(Stream.of(a), a.getSource().getArcsIn().stream()),
								a.getDest().getArcsOut().stream()))
						.map(a -> a.getValue().getRoadArc()).distinct()
						.flatMap(ma -> ma.getMiningFronts().stream()).distinct().toList();
				updateReachabilities(miningFrontsWithPossibleReachabilityChanged);

				dispatch.onPassablePathChanged(miningFront.getPath());
            }
		}
	}

	/**
	 * This only turns fronts from unreachable to reachable, rechecking their prerequisites when it
	 * does. A front that has become unreachable keeps its reachable flag.
	 */
	protected void updateReachabilities(List<? extends MiningFront> miningFrontsToUpdate) {
		miningFrontsToUpdate.forEach(this::checkMiningFrontReachability);
	}

	private void checkMiningFrontReachability(MiningFront miningFront) {
		miningFront
				.doIfFeaturePresent(DependencyMiningFrontFeature.class, f -> {
					if (!f.isReachable() && isMiningFrontReachable(miningFront)) {
						f.setReachable(true);
						f.checkPrerequisites();
					}
				});
	}

	/**
	 * A front is reachable when its source node has a passable subgraph that reports itself
	 * reachable. A missing subgraph counts as unreachable.
	 */
	private boolean isMiningFrontReachable(MiningFront miningFront) {
		PassableSubgraph passableSubgraph = getRoadsEnvironment()
				.getPassableSubgraph(miningFront.getSourceNode());
		if (passableSubgraph != null && passableSubgraph.isReachable()) {
			return true;
		}
		return false;
	}

	/**
	 * Returns the base positions of mobile units only, in equipment-list order.
	 */
	protected List<GeometricGraphPosition<RoadNode, RoadGraphArc>> getEquipmentBasePositions() {
		return equipmentUnits.stream().filter(MobileEquipment.class::isInstance).map(e -> (MobileEquipment) e)
				.map(e -> e.getBasePosition()).toList();
	}

	/**
	 * Joins the forward road arcs of the segment's data arcs in order, then cuts the result to
	 * beginOffset..endOffset along it. Each data arc must be in mineArcsMapping, which has no
	 * entry for zero-length arcs.
	 */
	protected RoadGraphPath createMineGraphPath(MineSegment dmMineSegment, double beginOffset, double endOffset,
			Mapping mapping) {
		List<Graph<RoadNode, RoadGraphArc>.Arc> forwardMineArcs = dmMineSegment.getMineArcs().stream()
				.map(dmMineArc -> getRoadsEnvironment()
						.getGraphArc(mapping.mineArcsMapping.get(dmMineArc).getForwardArc())).toList();
		return new RoadGraphPath(GeometricGraphPath.of(forwardMineArcs)
				.getSubPath(Interval.of(beginOffset, endOffset)));
	}

	/**
	 * Returns the interval of the last started shift when now lies strictly before its end.
	 * Otherwise it returns the next shift's interval, and if there is none, an empty interval at
	 * now. Example: a 12-hour shift begun at 100 gives 100 to 100 plus 12 hours while now is
	 * inside it.
	 */
	public TimeInterval getCurrentOrNextShiftInterval() {
		List<Pair<Shift, Double>> previousShifts = shiftsEventContainer.getPreviousEvents(time());
		if (!previousShifts.isEmpty() && time() < previousShifts.get(0).second + previousShifts.get(0).first.getDuration()) {
			return new TimeInterval(previousShifts.get(0).second, previousShifts.get(0).second + previousShifts.get(0).first.getDuration());
		}

		List<Pair<Shift, Double>> nextShifts = shiftsEventContainer.getNextEvents(time(), true);
		if (!nextShifts.isEmpty()) {
			return new TimeInterval(nextShifts.get(0).second, nextShifts.get(0).second + nextShifts.get(0).first.getDuration());
		}
		return new TimeInterval(time(), time());
	}

	/**
	 * Collects the equipment of the current schedule's EquipmentsSlots for this front that overlap
	 * that interval, in order of slot begin time. A unit in several slots appears once per slot.
	 * With no schedule the result is an empty list.
	 */
	public List<Equipment> getCurrentOrNextShiftScheduledEquipmentUnits(MiningFront miningFront) {
		if (currentSchedule != null) {
			TimeInterval currentOrNextShiftInterval = getCurrentOrNextShiftInterval();
			List<Equipment> result = new ArrayList<>();
			currentSchedule.getMiningFrontSlots(miningFront).stream().filter(currentOrNextShiftInterval::intersectsWith)
					.sorted(Comparator.comparing(TimeInterval::beginTime))
					.filter(EquipmentsSlot.class::isInstance).map(EquipmentsSlot.class::cast)
					.flatMap(s -> s.getEquipments().stream())
					.forEach(result::add);
			return result;
		}
		return Collections.emptyList();
	}

	/**
	 * A unit counts when its current task mines this front, hauls from it or loads out at it, and
	 * it is not idling. Units without a control feature or without a task are left out.
	 */
	public List<Equipment> getCurrentlyWorkingEquipmentUnits(MiningFront miningFront) {
		List<Equipment> result = new ArrayList<>();
		for (Equipment equipment : getEquipmentUnits()) {
			equipment.doIfFeaturePresent(EquipmentControlFeature.class, f -> {
				if (f.currentTask() != null) {
					if (!(f.currentTask() instanceof ActiveMiningFrontFeatureTask) ||
							((ActiveMiningFrontFeatureTask) f.currentTask()).getMiningFront() != miningFront) {
						if (!(f.currentTask() instanceof ITransportationTask ht) ||
								!(ht.getSource() instanceof MiningFront mf) ||
								mf != miningFront) {
							if (!(f.currentTask() instanceof ILoadOutTask ht) ||
									!(ht.getLoadingLocation() instanceof MiningFront mf) ||
									mf != miningFront) {
								return;
							}
						}
					}
					if (!f.isIdling()) {
						result.add(equipment);
					}
				}
			});
		}
		return result;
	}

	public boolean detailedStatisticsEnabled() {
		return detailedStatisticsEnabled;
	}

	public List<ArcSpeedLimit> getArcSpeedLimits() {
		return arcSpeedLimits;
	}

	public SchedulingPolicy getSchedulingPolicy() {
		return schedulingPolicy;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	/**
	 * Drops the references to the flow environment and to both event containers; methods that read
	 * them fail afterwards.
	 */
	public void clear() {
		flowEnvironment = null;
		shiftsEventContainer = null;
		blastPeriodEventsContainer = null;
	}

	public RoadNode createMineNode(Point point, int id, String name, double z,
			Level level) {
		return new RoadNode(point, id, name, z, level);
	}

	/**
	 * The arc length is the custom length when one is set, and the polyline length otherwise.
	 */
	public RoadGraphArc createMineGraphArc(Polyline polyline, RoadArc roadArc, boolean isForwardArc, double beginZ,
			double endZ, Zone zone, boolean setCustomLength, double customLength, double maxSpeedTransport) {
		return new RoadGraphArc(polyline, roadArc, isForwardArc, beginZ, endZ, zone,
				setCustomLength ? customLength : polyline.getLength(),
				maxSpeedTransport);
	}

	/**
	 * Defaults: moving overtaking, opposite moving and stopped overtaking are all allowed, there
	 * is no overtaking delay, the arc is bidirectional and has no mine segments.
	 */
	public RoadArc createMineArc(MineRoadsEnvironment mineTransportEnvironment, int id, String name, double roadQuality,
			double rollingResistance) {
		return createMineArc(mineTransportEnvironment, id, name, roadQuality, rollingResistance, true, true, true,
				new ConstantRealDistribution(0), true, false);
	}

	/**
	 * An arc that carries mine segments gets a zero stopped-overtaking delay, whatever delay is
	 * passed in.
	 */
	public RoadArc createMineArc(MineRoadsEnvironment mineTransportEnvironment, int id, String name, double roadQuality,
			double rollingResistance, boolean movingOvertakingAllowed, boolean oppositeMovingAllowed,
			boolean stoppedOverTakingAllowed, RealDistribution stoppedOverTakingDelay, boolean bidirectional, boolean hasMineSegements) {
		return new RoadArc(mineTransportEnvironment, id, name, roadQuality, rollingResistance, movingOvertakingAllowed,
				oppositeMovingAllowed, stoppedOverTakingAllowed, hasMineSegements ? new ConstantRealDistribution(0) : stoppedOverTakingDelay,
				bidirectional);
	}

	// Since weight may depend on equipment, weightKey may be MineGraphAgent
	public double getArcWeight(RoadGraphArc arcValue, Object weightKey) {
		// Three cases, checked in order. A prohibited equipment type gives IMPROPER_ARC_WEIGHT. An
		// arc without fronts gives its plain length. An arc with fronts gives length times length
		// factor, unless an unmined front blocks it. Example: a 200-long arc with factor 1.5
		// weighs 300, but 200 when it has no fronts at all.
		if (weightKey instanceof MineGraphAgent mineGraphAgent &&
				arcValue.getRoadArc().getProhibitedEquipmentTypes().contains(mineGraphAgent.getEquipment().type())) {
			return IMPROPER_ARC_WEIGHT;
		} else if (arcValue.getRoadArc().getMiningFronts().isEmpty()) {
			return arcValue.getLength();
		} else {
			return getPathWeight(arcValue.getPath(), arcValue.getRoadArc());
		}
	}

	public double getPartialArcWeight(RoadGraphArc arcValue, double startAbsOffset, double endAbsOffset, Object weightKey) {
		// Works like getArcWeight over offsets start to end. The prohibition applies only to a
		// span of positive length, so a zero-length piece of a prohibited arc is not penalized.
		if (weightKey instanceof MineGraphAgent mineGraphAgent &&
				(Compare.moreThan(endAbsOffset, startAbsOffset) &&
						arcValue.getRoadArc().getProhibitedEquipmentTypes().contains(mineGraphAgent.getEquipment().type()))) {
			return IMPROPER_ARC_WEIGHT;
		} else if (arcValue.getRoadArc().getMiningFronts().isEmpty()) {
			return endAbsOffset - startAbsOffset;
		} else {
			GeometricGraphPath<RoadNode, RoadGraphArc> path = new GeometricGraphPath<>(
					getRoadsEnvironment().getGraph().getArc(arcValue), startAbsOffset, endAbsOffset);
			return getPathWeight(path, arcValue.getRoadArc());
		}
	}

	private double getPathWeight(GeometricGraphPath<RoadNode, RoadGraphArc> path, RoadArc mineArc) {
		// Only fronts that forbid unmined passage can block; the overlap test ignores direction.
		boolean impassable = mineArc.getMiningFronts().stream().filter(mf -> !mf.isUnminedPassageAllowed())
				.map(mf -> mf.getImpassablePath()).anyMatch(
						mfImpassablePath -> path.hasNonZeroIntersectionIgnoreDirection(mfImpassablePath,
								getRoadsEnvironment().getGraph()));
		return impassable ? IMPROPER_ARC_WEIGHT : path.getLength() * mineArc.getLengthFactor();
	}

	public List<Zone> getZones() {
		return zones;
	}

	/**
	 * One model unit per metre. kmToPx and kmhToPxtu build on this, so a speed in km/h becomes
	 * model units per time unit; for example, 36 km/h gives 36000 divided by the engine's hour.
	 */
	public double mToPx() {
		return 1;
	}

	public double kmToPx() {
		return 1000 * mToPx();
	}

	public double kmhToPxtu() {
		return kmToPx() / engine().hour();
	}

	public MineRoadsEnvironment getRoadsEnvironment() {
		return roadsEnvironment;
	}

	public TrainsEnvironment getTrainsEnvironment() {
		return trainsEnvironment;
	}

	public FlowEnvironment<Material> getFlowEnvironment() {
		return flowEnvironment;
	}

	public List<Shift> getShifts() {
		return shifts;
	}

	public double getEndTime() {
		return dateToTime(endDate);
	}

	public List<Conveyor> getConveyors() {
		return conveyors;
	}

	public List<BlastPeriod> getBlastPeriods() {
		return blastPeriods;
	}

	public List<Storage> getStorages() {
		return storages;
	}

	public List<Crusher> getCrushers() {
		return crushers;
	}

	public List<ProcessingPlant> getProcessingPlants() {
		return processingPlants;
	}


    public List<MiningFrontPlanRecord> getMiningFrontPlanRecords() {
        return miningFrontPlanRecords;
    }

    public List<TargetPlanRecord> getTargetPlanRecords() {
        return targetPlanRecords;
    }

    public List<Equipment> getEquipmentUnits() {
        return equipmentUnits;
    }

    public List<TransportationDestination> getDestinations() {
        return destinations;
    }

    /**
     * Returns the first unit with this name; orElseThrow throws NoSuchElementException when none
     * matches.
     */
    public Equipment equipmentByName(String name) {
        return equipmentUnits.stream()
                .filter(e -> e.getName().equals(name))
                .findFirst()
                .orElseThrow();
    }

    /**
     * Sums each material pair's unit mix at density 1. orElseThrow fails when no materials have
     * been registered yet.
     */
    public Accumulator<Material> getMaterialsSample() {
        if (materialsSample == null) {
            materialsSample = materials.values().stream()
                    .map(p -> p.unitMix(1.0))
                    .reduce(Accumulator::getSum)
                    .orElseThrow();
        }
        return materialsSample;
    }
    public List<MiningFront> getMiningFronts() {
        return  miningFronts;
    }
    /**
     * Delay durations are given in hours and drawn from the shared generator. A delay whose
     * feature class the subclass maps to null is skipped, and so is a front without the delay
     * feature.
     */
    protected void initializeAdvancementDelays(AdvancementType advancementType, MiningFront miningFront) {
        advancementType.getAdvancementDelays().stream()
                .forEach(ad -> miningFront.doIfFeaturePresent(AdvancementDelayFeature.class,
                        f -> {
                            var featureClass = getActiveMiningFrontFeature(ad);
                            if (featureClass != null)
                                f.getDelayRecords().add(new AdvancementDelayRecord(featureClass,
                                        Distributions.withRandomGenerator(
                                                Distributions.multipliedBy(ad.getDuration(), hour()),
                                                randomGenerator),
                                        ad.getDescription()));
                        }));
    }

    protected abstract Class<?> getActiveMiningFrontFeature(AdvancementDelay ad);

    protected void initializeZones(EList<com.quanotec.minetwin.datamodel.Zone> zones, Mapping mapping) {
        // The default zone is stored under the null key, so initializeRoadsGraph resolves an arc
        // without a zone to "(none)".
        var defaultZone = new com.quanotec.minetwin.core.Zone("(none)");
        mapping.zonesMap.put(null, defaultZone);
        this.zones.add(defaultZone);
        zones.forEach(dmZone -> {
            var zone = new com.quanotec.minetwin.core.Zone(dmZone.getIdentifier());
            this.zones.add(zone);
            mapping.zonesMap.put(dmZone, zone);
        });
    }

    protected void initializeOreTypes(EList<com.quanotec.minetwin.datamodel.OreType> dmOreTypes, Mapping mapping) {
        dmOreTypes.forEach(dmOreType -> {
            // MiningType.valueOf needs the data enum constant to have the same name, and throws
            // IllegalArgumentException otherwise.
            var oreType = new com.quanotec.minetwin.core.OreType(dmOreType.getIdentifier(),
                    MiningType.valueOf(dmOreType.getMiningType().toString()));
            oreTypes.add(oreType);
            mapping.oreTypesMap.put(dmOreType, oreType);
        });
    }

    /**
     * The min recharging level is capacity times a fraction: 200 × 0.25 = 50. The charging rate is
     * scaled by hour(), and the cooldown, none when absent, by minute(). batteriesMap receives
     * both kinds, and each kind also has its own map.
     */
    protected void initializeBatteries(Scenario scenario, Mapping mapping) {
        scenario.getSwappableBatteries().forEach(dmSwappableBattery -> {
            var swappableBattery = new SwappableBatteryType(dmSwappableBattery.getIdentifier(),
                    dmSwappableBattery.getCapacity(),
                    dmSwappableBattery.getCapacity() * dmSwappableBattery.getMinRechargingLevel(),
                    dmSwappableBattery.getChargingRate() * hour(),
                    dmSwappableBattery.getCooldownDuration() == null ? new ConstantRealDistribution(0.0) :
                            Distributions.withRandomGenerator(
                                    Distributions.multipliedBy(dmSwappableBattery.getCooldownDuration(), minute()),
                                    randomGenerator));
            swappableBatteries.add(swappableBattery);
            mapping.batteriesMap.put(dmSwappableBattery, swappableBattery);
            mapping.swappableBatteriesMap.put(dmSwappableBattery, swappableBattery);
        });
        scenario.getFixedBatteries().forEach(dmIntegratedBattery -> {
            var fixedBattery = new FixedBatteryType(dmIntegratedBattery.getIdentifier(),
                    dmIntegratedBattery.getCapacity(),
                    dmIntegratedBattery.getCapacity() * dmIntegratedBattery.getMinRechargingLevel(),
                    dmIntegratedBattery.getChargingRate() * hour());
            fixedBatteries.add(fixedBattery);
            mapping.batteriesMap.put(dmIntegratedBattery, fixedBattery);
            mapping.fixedBatteriesMap.put(dmIntegratedBattery, fixedBattery);
        });
    }

    protected void initializeMineAreas(List<com.quanotec.minetwin.datamodel.MineArea> dmMineAreas,
                                       Mapping mapping) {
        dmMineAreas.forEach(dmMineArea -> {
            var mineArea = new MineArea(dmMineArea.getIdentifier(), dmMineArea.getMaxActiveMiningFrontsCount());
            this.mineAreas.add(mineArea);
            mapping.mineAreasMap.put(dmMineArea, mineArea);
        });
        // расставим родительские рудные районы там где они есть
        final Map<MineArea, MineArea> parentMineAreasMap = new HashMap<>();
        final Map<MineArea, List<MineArea>> childMineAreasMap = new HashMap<>();
        // Parents are linked in a second pass, so a parent listed after its child is already
        // mapped when the link is made.
        dmMineAreas.stream().filter(ma -> ma.getParentMineArea() != null).forEach(dmMineArea -> {
            final MineArea childMineArea = mapping.mineAreasMap.get(dmMineArea);
            final MineArea parentMineArea = mapping.mineAreasMap.get(dmMineArea.getParentMineArea());
            parentMineAreasMap.put(childMineArea, parentMineArea);
            childMineAreasMap.computeIfAbsent(parentMineArea, ma -> new ArrayList<>()).add(childMineArea);
            mapping.mineAreasMap.get(dmMineArea).setParent(
                    mapping.mineAreasMap.get(dmMineArea.getParentMineArea()));
        });
    }

    protected void initializeMiningFrontPlanRecords(
            List<com.quanotec.minetwin.datamodel.MiningFrontPlanRecord> dmPlanRecords,
            Mapping mapping) {
        dmPlanRecords.forEach(dmPlanRecord -> {
            // Dates are converted through the engine, so this must run after initializeScenario,
            // and each front must already be in miningFrontsMap.
            miningFrontPlanRecords.add(new MiningFrontPlanRecord(
                    mapping.miningFrontsMap.get(dmPlanRecord.getMiningFront()),
                    engine().dateToTime(dmPlanRecord.getBeginDate()),
                    engine().dateToTime(dmPlanRecord.getEndDate()),
                    dmPlanRecord.getPlannedMass()));
        });
    }

    protected void initializeTargetPlanRecords(List<com.quanotec.minetwin.datamodel.TargetPlanRecord> dmTargetPlanRecords,
                                               Mapping mapping) {
        dmTargetPlanRecords.forEach(dmPlanRecord -> {
            // The mining type goes through its string form, so a null type becomes the string
            // "null" and valueOf throws.
            targetPlanRecords.add(new TargetPlanRecord(
                    dateToTime(dmPlanRecord.getBeginDate()),
                    dateToTime(dmPlanRecord.getEndDate()),
                    MiningType.valueOf(String.valueOf(dmPlanRecord.getMiningType())), dmPlanRecord.getPlannedMass(),
                    dmPlanRecord.getQuality()));
        });
    }

    /**
     * Builds the train graph from RAIL arcs only. A one-way arc gets one rail arc. A two-way arc
     * gets a _FRWRD and a _BCKWRD arc, the second on the reversed polyline with the end heights
     * swapped, and both are added in one call.
     */
    protected void initializeTrainsEnvironment(List<MineArc> dmMineArcs, Mapping mapping) {
        AtomicInteger nodesCouter = new AtomicInteger();
        Map<MineNode, Graph.Node> railNodesMapping = new HashMap<>();
        dmMineArcs.stream().filter(a -> a.getType() == ArcType.RAIL)
                .forEach(dmMineArc -> {
                    // computeIfAbsent builds a node only for a data node not seen before, so arcs
                    // sharing a node share one graph node and ids count only new nodes.
                    var sourceNode = railNodesMapping.computeIfAbsent(dmMineArc.getSourceNode(), n -> trainsEnvironment.addNode(createRailNode(dmMineArc.getSourceNode(), nodesCouter.getAndIncrement())));
                    var destNode = railNodesMapping.computeIfAbsent(dmMineArc.getDestNode(), n -> trainsEnvironment.addNode(createRailNode(dmMineArc.getDestNode(), nodesCouter.getAndIncrement())));
                    mapping.railNodesMap.put(dmMineArc.getSourceNode(), (RailNode) sourceNode.getValue());
                    mapping.railNodesMap.put(dmMineArc.getDestNode(), (RailNode) destNode.getValue());
                    Polyline forwardPolyline = createPolyline(dmMineArc);
                    if (!dmMineArc.isBidirectional()) {
                        var railGraphArc = new RailGraphArc(dmMineArc.getIdentifier(),
                                forwardPolyline,
                                true,
                                dmMineArc.getSourceNode().getZ(),
                                dmMineArc.getDestNode().getZ(),
                                forwardPolyline.getLength(),
                                dmMineArc.getRoadQuality(),
                                dmMineArc.getSpeedLimit() * kmhToPxtu());
                        trainsEnvironment.addArc((RailNode) sourceNode.getValue(), (RailNode) destNode.getValue(),
                                railGraphArc);
                    } else {
                        var forwardRailGraphArc = createRailGraphArc(dmMineArc.getIdentifier() + "_FRWRD",
                                forwardPolyline,
                                true,
                                dmMineArc.getSourceNode().getZ(),
                                dmMineArc.getDestNode().getZ(),
                                forwardPolyline.getLength(),
                                dmMineArc.getRoadQuality(),
                                dmMineArc.getSpeedLimit() * kmhToPxtu());
                        var backwardRailGraphArc = createRailGraphArc(dmMineArc.getIdentifier() + "_BCKWRD",
                                forwardPolyline.getReversed(),
                                true,
                                dmMineArc.getDestNode().getZ(),
                                dmMineArc.getSourceNode().getZ(),
                                forwardPolyline.getLength(),
                                dmMineArc.getRoadQuality(),
                                dmMineArc.getSpeedLimit() * kmhToPxtu());
                        trainsEnvironment.addArc((RailNode) sourceNode.getValue(), (RailNode) destNode.getValue(),
                                forwardRailGraphArc, backwardRailGraphArc);
                    }
                });
    }

    protected RailGraphArc createRailGraphArc(String name,
                                              Polyline polyline,
                                              boolean isForwardArc,
                                              double beginZ,
                                              double endZ,
                                              double scaledLength,
                                              double roadQuality,
                                              double maxSpeedTransport) {
        return new RailGraphArc(name,  polyline, isForwardArc, beginZ, endZ, scaledLength,
                roadQuality, maxSpeedTransport);
    }

    private RailNode createRailNode(MineNode dmMineNode, int id) {
        return new RailNode(new Point(dmMineNode.getX() + x, -dmMineNode.getY() - y),
                id, dmMineNode.getIdentifier(), dmMineNode.getZ());
    }

    private ConveyorNode createConveyorNode(MineNode dmMineNode, int id) {
        return new ConveyorNode(new Point(dmMineNode.getX() + x, -dmMineNode.getY() - y),
                id, dmMineNode.getIdentifier(), dmMineNode.getZ());
    }

    /**
     * Every data node becomes a road node. Arcs of every type get a RoadArc and RoadGraphArcs,
     * which are registered in the mappings and in their zone, but only ROAD arcs enter the road
     * graph and have their path set. An arc whose simplified polyline has no positive length is
     * skipped entirely and stays out of mineArcsMapping.
     */
    protected void initializeRoadsGraph(List<MineNode> dmMineNodes, List<MineArc> dmMineArcs, Mapping mapping) {
        AtomicInteger nodesCounter = new AtomicInteger();
        dmMineNodes.forEach(dmMineNode -> {
            RoadNode mineNode = createMineNode(
                    new Point(dmMineNode.getX() + x, -dmMineNode.getY() - y),
                    nodesCounter.getAndIncrement(),
                    dmMineNode.getIdentifier(),
                    dmMineNode.getZ(),
                    null);
            roadsEnvironment.addNode(mineNode);
            mapping.mineNodesMap.put(dmMineNode, mineNode);
        });
        // The arc counter advances only for arcs that are kept, so RoadArc ids have no gaps.
        AtomicInteger mineArcsCounter = new AtomicInteger();
        dmMineArcs.stream().forEach(dmMineArc -> {
            Polyline forwardPolyline = createPolyline(dmMineArc);
            if(Compare.moreThan(forwardPolyline.getLength(), 0.0)){
                RoadArc mineArc = createMineArc(roadsEnvironment, mineArcsCounter.getAndIncrement(), dmMineArc);
                mapping.mineArcsMapping.put(dmMineArc, mineArc);
                final var zone = mapping.zonesMap.get(dmMineArc.getZone());
                RoadGraphArc forwardArc = createMineGraphArc(
                        forwardPolyline,
                        mineArc,
                        true,
                        dmMineArc.getSourceNode().getZ(),
                        dmMineArc.getDestNode().getZ(),
                        zone,
                        dmMineArc.isSetCustomLength(),
                        dmMineArc.getCustomLength(),
                        dmMineArc.getSpeedLimit() * kmhToPxtu());
                zone.addArc(forwardArc);
                mapping.forwardMineGraphArcsMap.put(dmMineArc, forwardArc);
                if (dmMineArc.isBidirectional()) {
                    RoadGraphArc backwardArc = createMineGraphArc(
                            forwardPolyline.getReversed(),
                            mineArc,
                            false,
                            dmMineArc.getDestNode().getZ(),
                            dmMineArc.getSourceNode().getZ(),
                            zone,
                            dmMineArc.isSetCustomLength(),
                            dmMineArc.getCustomLength(),
                            dmMineArc.getSpeedLimit() * kmhToPxtu());
                    zone.addArc(backwardArc);
                    // Two-way arcs of other types still get their reverse links below, but no
                    // graph arcs and no paths.
                    if (dmMineArc.getType() == ArcType.ROAD) {
                        var graphArcsPair = roadsEnvironment.addArc(
                                mapping.mineNodesMap.get(dmMineArc.getSourceNode()),
                                mapping.mineNodesMap.get(dmMineArc.getDestNode()),
                                forwardArc,
                                backwardArc);
                        forwardArc.setPath(GeometricGraphPath.of(graphArcsPair.first));
                        backwardArc.setPath(GeometricGraphPath.of(graphArcsPair.second));
                    }
                    forwardArc.setReverseArc(backwardArc);
                    backwardArc.setReverseArc(forwardArc);
                } else {
                    if (dmMineArc.getType() == ArcType.ROAD) {

                        var graphArc = roadsEnvironment.addArc(
                                mapping.mineNodesMap.get(dmMineArc.getSourceNode()),
                                mapping.mineNodesMap.get(dmMineArc.getDestNode()),
                                forwardArc);
                        forwardArc.setPath(GeometricGraphPath.of(graphArc));

                    }
                }
                mineArc.setForwardArc(forwardArc);
            }
        });

    }

    /**
     * Maps the data arc's flags onto a RoadArc; the stopped-overtaking delay is given in minutes
     * and is zero when absent.
     */
    protected RoadArc createMineArc(MineRoadsEnvironment mineTransportEnvironment, int id, MineArc dmMineArc) {
        return createMineArc(
                mineTransportEnvironment,
                id,
                dmMineArc.getIdentifier(),
                dmMineArc.getRoadQuality(),
                dmMineArc.getRollingResistance(),
                dmMineArc.isMovingOvertakingAllowed(),
                dmMineArc.isOppositeMovingAllowed(),
                dmMineArc.isStoppedOvertakingAllowed(),
                dmMineArc.getStoppedOvertakingDelay() == null ?
                        new ConstantRealDistribution(0.0)
                        : Distributions.withRandomGenerator(
                        Distributions.multipliedBy(dmMineArc.getStoppedOvertakingDelay(), minute()),
                        randomGenerator),
                dmMineArc.isBidirectional(),
                !dmMineArc.getMineSegments().isEmpty());
    }

    /**
     * Takes the source node, the bend points and the destination node in order, applies the usual
     * coordinate transform, and simplifies the result.
     */
    private Polyline createPolyline(MineArc dmMineArc) {
        List<Point> points = new ArrayList<>();
        points.add(new Point(dmMineArc.getSourceNode().getX() + x, -dmMineArc.getSourceNode().getY() - y));
        dmMineArc.getBendpoints().forEach(bendpoint -> points.add(new Point(bendpoint.getX() + x, -bendpoint.getY() - y)));
        points.add(new Point(dmMineArc.getDestNode().getX() + x, -dmMineArc.getDestNode().getY() - y));
        return new Polyline(points).getSimplified();
    }

    /**
     * For each record, finds or creates the material pair for its template (material type,
     * identifier, ore type) and adds that pair's unit mix at the given density, scaled by the
     * record's fraction. Example: fractions 0.7 and 0.3 add 0.7 and 0.3 of the two unit mixes.
     * Equal templates in later calls reuse the same pair.
     */
    public Accumulator<Material> createMaterialMix(List<? extends MaterialMixRecord> materialContainmentRecords,
                                                   Mapping mapping,
                                                   double density,
                                                   OreType oreType) {
        var result = new Accumulator<Material>();
        for (MaterialMixRecord record : materialContainmentRecords) {
            var template = new Material.MaterialTemplate(Material.Type.valueOf(record.getMaterial().getMaterialType().toString()),
                    record.getMaterial().getIdentifier(), oreType);
            var materialsPair = materials.computeIfAbsent(template,
                    x -> template.createMaterialPair(materialsCounter::getAndIncrement));
            result.add(materialsPair.unitMix(density).getMultiplied(record.getFraction()));
        }
        return result;
    }

    /**
     * Durations are in hours. Each shift's schedule becomes its event series, and onShiftBegin
     * handles every shift start.
     */
    protected void initializeShifts(List<com.quanotec.minetwin.datamodel.Shift> dmShifts, Mapping mapping) {
        shiftsEventContainer = new EngineEventContainer<>(engine(), Integer.MAX_VALUE);
        dmShifts.forEach(dmShift -> {
            final var shift = new Shift(dmShift.getShiftIndex(), dmShift.getDuration() * hour());
            shifts.add(shift);
            mapping.shiftsMap.put(dmShift, shift);
            shiftsEventContainer.addEvent(shift, dmShift.getSchedule().createTimeSeries(this));
        });
        shiftsEventContainer.addHandler(this::onShiftBegin);
    }

    /**
     * Durations are in minutes, and each blast period keeps only the mine areas that have a
     * mapping.
     */
    protected void initializeBlastPeriods(
            List<com.quanotec.minetwin.datamodel.BlastPeriod> dmBlastPeriods,
            Mapping mapping) {
        blastPeriodEventsContainer = new EngineEventContainer<>(engine());
        dmBlastPeriods.forEach(dmBlastPeriod -> {
            final var blastPeriod = new BlastPeriod(
                    dmBlastPeriod.getIdentifier(),
                    dmBlastPeriod.getDuration() * minute(),
                    getMineAreas(dmBlastPeriod.getMineAreas(), mapping));
            blastPeriods.add(blastPeriod);
            blastPeriodEventsContainer.addEvent(
                    blastPeriod,
                    dmBlastPeriod.getTimeSeries().createTimeSeries(this));
        });
    }



    /**
     * Each failure record gets its own distributions on the shared generator. The first-failure
     * factor is a random fraction when requested, and 1.0 otherwise. A missing begin date means
     * the model start, and a missing end date means the scenario end. A unit without the failure
     * feature gets nothing.
     */
    protected void initializeFailures(Equipment equipment, List<FailureSet> dmFailureSets) {
        for (FailureSet dmFailureSet : dmFailureSets) {
            dmFailureSet.getFailureSetRecords().forEach(dmFailureSetRecord -> {
                RealDistribution timeBetweenFailuresDistribution = Distributions.withRandomGenerator(dmFailureSetRecord.getTimeBetweenFailures(), randomGenerator);
                RealDistribution repairDurationDistribution = Distributions.withRandomGenerator(dmFailureSetRecord.getRepairDuration(), randomGenerator);
                Failure failure = new Failure(dmFailureSetRecord.getDescription(), dmFailureSetRecord.isGenerateRandomTimeAfterLastFailure() ? randomGenerator.nextDouble() : 1.0, timeBetweenFailuresDistribution, repairDurationDistribution, dmFailureSetRecord.getRepairCost(), dmFailureSetRecord.getPriority(), dmFailureSetRecord.getBeginDate() == null ? 0.0 : dateToTime(dmFailureSetRecord.getBeginDate()), dateToTime(dmFailureSetRecord.getEndDate() == null ? dmFailureSet.getScenario().getEndDate() : dmFailureSetRecord.getEndDate()));
                equipment.doIfFeaturePresent(FailureFeature.class, f -> f.addFailure(failure));
            });
        }
    }

    /**
     * Before commissioning, the unit is out from time 0 until the commissioning time, which must
     * not lie before the model start. After decommissioning, it is out from max(0, decommissioning
     * time) for the end time minus the decommissioning time. Example: end 1000 and decommissioning
     * at 800 give 200 from 800; decommissioning at -50 gives 1050 from 0, ending at 1000.
     */
    protected void initializeUnscheduledEvents(Equipment equipment, EquipmentUnit euDM, double scenarioEndTime) {
        if (euDM.getCommissioningDate() != null && engine().dateToTime(euDM.getCommissioningDate()) >= 0.0) {
            equipment.doIfFeaturePresent(UnscheduledPeriodFeature.class, f -> f.addUnscheduledPeriod(new UnscheduledPeriod(Stoppage.Type.BEFORE_COMMISSIONING, engine().dateToTime(euDM.getCommissioningDate()), euDM.getCommissioningCost(), Integer.MAX_VALUE), 0.0));
        }
        if (euDM.getDecommissioningDate() != null) {
            equipment.doIfFeaturePresent(UnscheduledPeriodFeature.class, f -> f.addUnscheduledPeriod(new UnscheduledPeriod(Stoppage.Type.AFTER_DECOMMISSIONING, scenarioEndTime - engine().dateToTime(euDM.getDecommissioningDate()), euDM.getDecommissioningCost(), Integer.MAX_VALUE), Math.max(0.0, engine().dateToTime(euDM.getDecommissioningDate()))));
        }

    }

    protected void initializeMaintenances(Equipment equipment, List<MaintenanceRun> maintenanceRuns, List<MaintenanceSet> dmMaintenanceSets) {
        for (MaintenanceSet dmMaintenanceSet : dmMaintenanceSets) {
            dmMaintenanceSet.getMaintenanceSetRecords().forEach(dmMaintenanceSetRecord -> {
                if (dmMaintenanceSetRecord.getBasis() == MaintenanceBasis.TIME) {
                    // The commissioning wait is the before-commissioning period's duration, or 0
                    // when there is none.
                    double commissioningTime = equipment.calculateIfFeaturePresent(
                            UnscheduledPeriodFeature.class,
                            f -> f.getBeforeCommissioningEvent() == null ? 0.0 : f.getBeforeCommissioningEvent().getUnscheduledPeriod().getDuration(),
                            0.0);
                    double initialMaintenanceTime = commissioningTime;
                    if (dmMaintenanceSetRecord.isGenerateRandomRuns()) {
                        // The first time-based maintenance comes after the commissioning wait plus
                        // either a random fraction of the interval or the interval minus hours
                        // already run, never below zero. Example: a 250 h interval with runs of
                        // 100 h and 80 h leaves 70 h.
                        initialMaintenanceTime += dmMaintenanceSetRecord.getInterval() * hour() * randomGenerator.nextDouble();
                    } else {
                        initialMaintenanceTime += Double.max(
                                0.0,
                                dmMaintenanceSetRecord.getInterval() * hour() - maintenanceRuns.stream()
                                        .filter(mr -> mr.getBasis() == MaintenanceBasis.TIME)
                                        .mapToDouble(mr -> mr.getRun() * hour()).sum()
                        );
                    }

                    TimeBasedMaintenance timeBasedMaintenance = new TimeBasedMaintenance(
                            dmMaintenanceSetRecord.getDescription(),
                            initialMaintenanceTime,
                            dmMaintenanceSetRecord.getInterval() * hour(),
                            dmMaintenanceSetRecord.getDuration() * hour(),
                            dmMaintenanceSetRecord.getMaintenanceCost(),
                            dmMaintenanceSetRecord.getPriority()
                    );

                    equipment.doIfFeaturePresent(MaintenanceFeature.class, f -> f.addMaintenance(timeBasedMaintenance));
                } else if (dmMaintenanceSetRecord.getBasis() == MaintenanceBasis.DISTANCE) {
                    // Distance intervals and runs are scaled by 1000. Previous runs are added one
                    // by one, or, when random runs are set, a single random fraction of the
                    // interval is added instead.
                    TraveledDistanceBasedMaintenance traveledDistanceBasedMaintenance = new TraveledDistanceBasedMaintenance(
                            dmMaintenanceSetRecord.getDescription(),
                            dmMaintenanceSetRecord.getInterval() * 1000,
                            dmMaintenanceSetRecord.getDuration() * hour(),
                            dmMaintenanceSetRecord.getMaintenanceCost(),
                            dmMaintenanceSetRecord.getPriority()
                    );
                    if (dmMaintenanceSetRecord.isGenerateRandomRuns()) {
                        traveledDistanceBasedMaintenance.addMaintenanceRun(dmMaintenanceSetRecord.getInterval() * 1000 * randomGenerator.nextDouble());
                    } else {
                        maintenanceRuns.stream()
                                .filter(mr -> mr.getBasis() == MaintenanceBasis.DISTANCE)
                                .forEach(mr -> traveledDistanceBasedMaintenance.addMaintenanceRun(mr.getRun() * 1000));
                    }
                    equipment.doIfFeaturePresent(MaintenanceFeature.class, f -> f.addMaintenance(traveledDistanceBasedMaintenance));
                } else if (dmMaintenanceSetRecord.getBasis() == MaintenanceBasis.WORKING_TIME) {
                    // Working-time maintenance follows the distance case, with intervals and runs
                    // in hours.
                    WorkingHoursBasedMaintenance workBasedMaintenance = new WorkingHoursBasedMaintenance(
                            dmMaintenanceSetRecord.getDescription(),
                            dmMaintenanceSetRecord.getInterval() * hour(),
                            dmMaintenanceSetRecord.getDuration() * hour(),
                            dmMaintenanceSetRecord.getMaintenanceCost(),
                            dmMaintenanceSetRecord.getPriority()
                    );
                    if (dmMaintenanceSetRecord.isGenerateRandomRuns()) {
                        workBasedMaintenance.addMaintenanceRun(dmMaintenanceSetRecord.getInterval() * hour() * randomGenerator.nextDouble());
                    } else {
                        maintenanceRuns.stream()
                                .filter(mr -> mr.getBasis() == MaintenanceBasis.WORKING_TIME)
                                .forEach(mr -> workBasedMaintenance.addMaintenanceRun(mr.getRun() * hour()));
                    }
                    equipment.doIfFeaturePresent(MaintenanceFeature.class, f -> f.addMaintenance(workBasedMaintenance));
                }
            });
        }
    }

    /**
     * Builds the conveyor graph from CONVEYOR arcs only, with nodes created once per data node. A
     * two-way arc adds a reversed arc and links the two as reverses. Arc lengths use the custom
     * length when one is set.
     */
    protected void initializeConveyorGraph(List<MineArc> dmMineArcs, Mapping mapping) {
        AtomicInteger nodesCouter = new AtomicInteger();
        Map<MineNode, Graph.Node> railNodesMapping = new HashMap<>();
        dmMineArcs.stream()
                .filter(a -> a.getType() == ArcType.CONVEYOR)
                .forEach(dmMineArc -> {
                    Graph.Node sourceNode = railNodesMapping.computeIfAbsent(dmMineArc.getSourceNode(), n -> conveyorsGraph.addNode(createConveyorNode(dmMineArc.getSourceNode(), nodesCouter.getAndIncrement())));
                    Graph.Node destNode = railNodesMapping.computeIfAbsent(dmMineArc.getDestNode(), n -> conveyorsGraph.addNode(createConveyorNode(dmMineArc.getDestNode(), nodesCouter.getAndIncrement())));
                    mapping.conveyorNodesMap.put(dmMineArc.getSourceNode(), (ConveyorNode) sourceNode.getValue());
                    mapping.conveyorNodesMap.put(dmMineArc.getDestNode(), (ConveyorNode) destNode.getValue());
                    Polyline forwardPolyline = createPolyline(dmMineArc);
                    ConveyorGraphArc conveyorGraphArc = new ConveyorGraphArc(forwardPolyline, true, dmMineArc.getSourceNode().getZ(), dmMineArc.getDestNode().getZ(), dmMineArc.isSetCustomLength() ? dmMineArc.getCustomLength() : forwardPolyline.getLength());
                    mapping.conveyorArcsMapping.put(dmMineArc, conveyorGraphArc);
                    if (!dmMineArc.isBidirectional()) {
                        conveyorsGraph.addArc(conveyorGraphArc, (ConveyorNode) sourceNode.getValue(), (ConveyorNode) destNode.getValue());
                    } else {
                        ConveyorGraphArc backwardConveyorGraphArc = new ConveyorGraphArc(forwardPolyline.getReversed(), true, dmMineArc.getDestNode().getZ(), dmMineArc.getSourceNode().getZ(), dmMineArc.isSetCustomLength() ? dmMineArc.getCustomLength() : forwardPolyline.getLength());
                        conveyorsGraph.addArc(conveyorGraphArc, (ConveyorNode) sourceNode.getValue(), (ConveyorNode) destNode.getValue());
                        conveyorsGraph.addArc(backwardConveyorGraphArc, (ConveyorNode) destNode.getValue(), (ConveyorNode) sourceNode.getValue());
                        conveyorGraphArc.setReverseArc(backwardConveyorGraphArc);
                        backwardConveyorGraphArc.setReverseArc(conveyorGraphArc);
                    }
                });
    }

    /**
     * A first pass builds every conveyor and skips those without arcs. A second pass, once all
     * conveyors exist, links each conveyor's end to the other conveyors, and for a reversible
     * conveyor its start as well.
     */
    protected void initializeConveyors(List<com.quanotec.minetwin.datamodel.Conveyor> dmConveyors, Mapping mapping) {
        dmConveyors.forEach(dmConveyor -> {
            if (dmConveyor.getMineArcs().isEmpty()) return;
            GeometricGraphPath<ConveyorNode, ConveyorGraphArc> path = new GeometricGraphPath<>();
            dmConveyor.getMineArcs().stream().forEach(dmMineArc -> path.appendArc(conveyorsGraph.getArc(mapping.conveyorArcsMapping.get(dmMineArc))));
            EngineEventContainer<ConveyorReversionRecord> scheduleRecordsEventContainer = new EngineEventContainer<>(engine());
            if (dmConveyor.isReversible()) {
                // Reversion records count only for reversible conveyors; each has its duration in
                // hours and fires on its own schedule.
                dmConveyor.getReversionRecords().forEach(dmReversionRecord -> scheduleRecordsEventContainer.addEvent(new ConveyorReversionRecord(dmReversionRecord.getDuration() * hour()), dmReversionRecord.getSchedule().createTimeSeries(this)));
            }
            // Performance per hour divided by hour() gives a rate per model time unit. Speed per
            // second divided by second() and mToPx() gives model units per time unit. The heights
            // come from the first arc's source and the last arc's destination.
            Conveyor conveyor = new Conveyor(this, dmConveyor.getIdentifier(), path, dmConveyor.isReversible(), dmConveyor.getPerformance() / hour(), 1,dmConveyor.getSpeed() / (second() * mToPx()), dmConveyor.getMineArcs().get(0).getSourceNode().getZ(), dmConveyor.getMineArcs().get(dmConveyor.getMineArcs().size() - 1).getDestNode().getZ(), scheduleRecordsEventContainer);
            conveyors.add(conveyor);
            equipmentUnits.add(conveyor);
            mapping.conveyorsMap.put(dmConveyor, conveyor);
            singleFlowElementMaterialContainers.add(conveyor);
            // Every arc's source node maps to this conveyor, so crushers and plants can output
            // onto it. A node shared by two conveyors ends up mapped to the later one.
            for (MineArc mineArc : dmConveyor.getMineArcs()) {
                mapping.materialFlowContainerMap.put(mineArc.getSourceNode(), conveyor);
            }
            initializeOffSchedulePeriods(conveyor, dmConveyor.getOffschedulePeriodSets(), dmConveyor.getUnavailabilityRecords());
            initializeFailures(conveyor, dmConveyor.getFailureSets());
            initializeMaintenances(conveyor, dmConveyor.getMaintenanceRuns(), dmConveyor.getMaintenanceSets());
        });

        for (com.quanotec.minetwin.datamodel.Conveyor dmConveyor : dmConveyors) {
            if (dmConveyor.getMineArcs().isEmpty()) continue;
            connectConveyorToOtherConveyors(dmConveyor, dmConveyors, mapping, false);
            if (dmConveyor.isReversible()) {
                connectConveyorToOtherConveyors(dmConveyor, dmConveyors, mapping, true);
            }
        }
    }

    /**
     * Finds the other conveyors that have an arc starting at this conveyor's end node, or at its
     * start node when reversed, and feeds them through a new junction bunker sized by the output
     * bunker capacity. Two or more targets share that bunker through a priority split, while a
     * single target connects directly. With no target, nothing is created.
     */
    protected void connectConveyorToOtherConveyors(com.quanotec.minetwin.datamodel.Conveyor dmConveyor, List<com.quanotec.minetwin.datamodel.Conveyor> dmConveyors, Mapping mapping, boolean resersed) {
        Conveyor conveyor = mapping.conveyorsMap.get(dmConveyor);
        ArrayList<com.quanotec.minetwin.datamodel.Conveyor> dmOutputConveyors = new ArrayList<>();
        MineNode destNode = resersed ? dmConveyor.getMineArcs().get(0).getSourceNode() : dmConveyor.getMineArcs().get(dmConveyor.getMineArcs().size() - 1).getDestNode();
        Point connectionPoint = mapping.mineNodesMap.get(destNode).getPoint();
        for (com.quanotec.minetwin.datamodel.Conveyor dmTargetConveyor : dmConveyors) {
            if (dmTargetConveyor == dmConveyor) continue;
            Set<MineNode> conveyorNodes = dmTargetConveyor.getMineArcs().stream().map(ma -> ma.getSourceNode()).distinct().collect(Collectors.toSet());
            if(conveyorNodes.contains(destNode)) {
                dmOutputConveyors.add(dmTargetConveyor);
            }
        }
        if (!dmOutputConveyors.isEmpty()) {
            //При необходимости создаём Bunker, к которому подключаются все output-соединения
            Bunker<Material> connectionBunker = new Bunker<>(flowEnvironment, "Conveyor input connection [" + connectionPoint + "]", Double.MAX_VALUE, dmConveyor.getOutputBunkerCapacity(), Double.MAX_VALUE);
            if (dmOutputConveyors.size() != 1) {
                //Если выходных conveyors несколько, добавляем Split
                Split<Material> split = new Split<>(flowEnvironment, FlowRateDistributionPolicy.PRIORITY);
                connectionBunker.connectToElement(split);
                for (com.quanotec.minetwin.datamodel.Conveyor dmOutputConveyor : dmOutputConveyors) {
                    ConveyorInputConnectionDescriptor inputConnection = new ConveyorInputConnectionDescriptor(flowEnvironment, connectionPoint, conveyor, mapping.conveyorsMap.get(dmOutputConveyor), split);
                    inputConnection.connect();
                    connectionBunkersToConveyorConnections.computeIfAbsent(connectionBunker, b -> new ArrayList<>()).add(inputConnection);
                }
            } else {
                ConveyorInputConnectionDescriptor inputConnection = new ConveyorInputConnectionDescriptor(flowEnvironment, connectionPoint, conveyor, mapping.conveyorsMap.get(dmOutputConveyors.get(0)), connectionBunker);
                inputConnection.connect();
                connectionBunkersToConveyorConnections.computeIfAbsent(connectionBunker, b -> new ArrayList<>()).add(inputConnection);
            }
            conveyor.initializeOutputConnection(connectionBunker, dmConveyor.getOutputBunkerBlockageTreshold(), resersed);
            conveyor.setOutputBufferBunker(connectionBunker);
        }
    }


	/**
	 * Each storage uses only its first inbound and first outbound flow node. Without an outbound
	 * node, its bunker ends the ore flow. When the storage counts as an ore-flow destination, its
	 * bunker collects mined material. Conveyors ending at its inbound node feed it, and so do
	 * reversible conveyors starting there. The first conveyor with an arc starting at its outbound
	 * node is fed from it through a valve.
	 */
	protected void initializeStorages(List<com.quanotec.minetwin.datamodel.Storage> dmStorages, Mapping mapping) {
		dmStorages.forEach(dmStorage -> {
			OreFlowNode outFlowConnectorOwner = dmStorage.getOutboundOreFlowNodes().stream().findFirst().orElse(null);
			OreFlowNode inFlowConnectorOwner = dmStorage.getInboundOreFlowNodes().stream().findFirst().orElse(null);
			Storage storage = new Storage(this, dmStorage.getIdentifier(), new Point(dmStorage.getX() + x, -dmStorage.getY() - y), dmStorage.getVolume(),
					dmStorage.getZ(), isOreFlowDestination(dmStorage, outFlowConnectorOwner != null), outFlowConnectorOwner != null, dmStorage.getInputConveyorBlockageTreshold(),
					dmStorage.isVisible() ? new TextLabel(dmStorage.getIdentifier(), dmStorage.getFontSize(), dmStorage.getColor(), dmStorage.getOffsetX(),
							dmStorage.getOffsetY()) : null);
			storages.add(storage);
			if (!storage.isOutFlowConnectorOwnerExist()) {
				oreFlowContainerBunkers.add(storage.getBunker());
			}
			if (storage.isOreFlowDestination()) {
				minedMaterialBunkers.add(storage.getBunker());
			}
			storagesStats.put(storage, new MaterialContainerStats(engine(), storage, 5000));
			mapping.storagesMap.put(dmStorage, storage);
			mapping.materialBunkerMap.put(dmStorage, storage);
			mapping.materialFlowContainerMap.put(dmStorage, storage);
			// The same storage is registered as bunker, flow container and rail destination.
			mapping.railDestinationsMap.put(dmStorage, storage);
			singleFlowElementMaterialContainers.add(storage);
			if (inFlowConnectorOwner != null && inFlowConnectorOwner instanceof MineNode) {
				MineNode dmMineNode = (MineNode) inFlowConnectorOwner;
				for (com.quanotec.minetwin.datamodel.Conveyor dmConveyor : mapping.conveyorsMap.keys()) {
					if (!dmConveyor.getMineArcs().isEmpty() && dmConveyor.getMineArcs().get(dmConveyor.getMineArcs().size() - 1).getDestNode() == dmMineNode) {
						// Passes false for a conveyor's normal end here, and true below for a
						// reversible conveyor's start.
						mapping.conveyorsMap.get(dmConveyor).initializeOutputConnection(storage.getBunker(), dmStorage.getInputConveyorBlockageTreshold(), false);
					}

					if (dmConveyor.isReversible() && !dmConveyor.getMineArcs().isEmpty() && dmConveyor.getMineArcs().get(0).getSourceNode() == dmMineNode) {
						mapping.conveyorsMap.get(dmConveyor).initializeOutputConnection(storage.getBunker(), dmStorage.getInputConveyorBlockageTreshold(), true);
					}
				}
				// Null when no rail or rail-veyor arc uses that node.
				storage.setInboundRailNode(mapping.railNodesMap.get(dmMineNode));
			}
			if (outFlowConnectorOwner != null && outFlowConnectorOwner instanceof MineNode) {
				MineNode dmMineNode = (MineNode) outFlowConnectorOwner;
				com.quanotec.minetwin.datamodel.Conveyor outputConveyor = getOutputConveyor(mapping, dmMineNode);
				if (outputConveyor != null) {
					Point connectionPoint = mapping.mineNodesMap.get(dmMineNode).getPoint();
					BunkerInputConnectionDescriptor connectionDescriptor = new BunkerInputConnectionDescriptor(flowEnvironment, connectionPoint, storage,
							mapping.conveyorsMap.get(outputConveyor), new Valve<>(flowEnvironment, Double.MAX_VALUE), Double.MAX_VALUE, false);
					connectionDescriptor.connect();
				}
			}
		});
	}

	/**
	 * The rule decides when it is ALWAYS_CONSIDER_MINED or NEVER_CONSIDER_MINED. Otherwise a
	 * storage counts as a destination only when nothing flows out of it.
	 */
	protected boolean isOreFlowDestination(OreFlowDestination oreFlowDestination, boolean isOutFlowConnectorOwnerExist) {
		if (oreFlowDestination.getMinedOreRecognitionRule() == MinedOreRecognitionRule.ALWAYS_CONSIDER_MINED) {
			return true;
		} else if (oreFlowDestination.getMinedOreRecognitionRule() == MinedOreRecognitionRule.NEVER_CONSIDER_MINED) {
			return false;
		} else if (!isOutFlowConnectorOwnerExist) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Scans conveyors in the map's key order and returns the first one with any arc, not only its
	 * first arc, starting at the node; null when none does.
	 */
	protected com.quanotec.minetwin.datamodel.Conveyor getOutputConveyor(Mapping mapping, MineNode dmMineNode) {
		for (com.quanotec.minetwin.datamodel.Conveyor dmConveyor : mapping.conveyorsMap.keys()) {
			for (MineArc dmMineArc : dmConveyor.getMineArcs()) {
				if (dmMineArc.getSourceNode() == dmMineNode) {
					return dmConveyor;
				}
			}
		}
		return null;
	}

	/**
	 * The input must be a mapped bunker container and the output a mapped flow container, both
	 * found from the first inbound and outbound nodes. If either is missing, it throws with both
	 * lookups in the message, so storages and conveyors must be initialized first.
	 */
	protected void initializeCrushers(Scenario scenario, List<com.quanotec.minetwin.datamodel.Crusher> dmCrushers, Mapping mapping) {
		dmCrushers.forEach(dmCrusher -> {
			SingleBunkerMaterialContainer inputMaterialContainer = mapping.materialBunkerMap
					.get(dmCrusher.getInboundOreFlowNodes().stream().findFirst().orElse(null));
			SingleFlowElementMaterialContainer outputMaterialContainer = mapping.materialFlowContainerMap
					.get(dmCrusher.getOutboundOreFlowNodes().stream().findFirst().orElse(null));

			if (inputMaterialContainer == null || outputMaterialContainer == null) {
				throw new RuntimeException("inputMaterialontainer = " + inputMaterialContainer + " class: "
						+ dmCrusher.getInboundOreFlowNodes().getFirst().getClass() + " outputMaterialontainer = " + outputMaterialContainer + " class: "
						+ dmCrusher.getOutboundOreFlowNodes().getFirst().getClass() + " for " + dmCrusher.getIdentifier());
			}
			Crusher crusher = new Crusher(this, dmCrusher.getIdentifier(), new Point(dmCrusher.getX() + x, -dmCrusher.getY() - y), dmCrusher.getZ(),
					inputMaterialContainer, outputMaterialContainer, dmCrusher.getPerformance(), 1.0,
					dmCrusher.isVisible() ? new TextLabel(dmCrusher.getIdentifier(), dmCrusher.getFontSize(), dmCrusher.getColor(), dmCrusher.getOffsetX(),
							dmCrusher.getOffsetY()) : null);
			crushers.add(crusher);
			mapping.crushersMap.put(dmCrusher, crusher);
			equipmentUnits.add(crusher);
			singleFlowElementMaterialContainers.add(crusher);
			initializeOffSchedulePeriods(crusher, dmCrusher.getOffschedulePeriodSets(), dmCrusher.getUnavailabilityRecords());
		});
	}

	/**
	 * Uses the same lookups and the same failure rule as initializeCrushers.
	 */
	protected void initializeProcessingPlants(List<com.quanotec.minetwin.datamodel.ProcessingPlant> dmProcessingPlants, Mapping mapping) {
		dmProcessingPlants.forEach(dmProcessingPlant -> {
			SingleBunkerMaterialContainer inputMaterialContainer = mapping.materialBunkerMap
					.get(dmProcessingPlant.getInboundOreFlowNodes().stream().findFirst().orElse(null));
			SingleFlowElementMaterialContainer outputMaterialContainer = mapping.materialFlowContainerMap
					.get(dmProcessingPlant.getOutboundOreFlowNodes().stream().findFirst().orElse(null));

			if (inputMaterialContainer == null || outputMaterialContainer == null) {
				throw new RuntimeException("inputMaterialontainer = " + inputMaterialContainer + " class: "
						+ dmProcessingPlant.getInboundOreFlowNodes().getFirst().getClass() + " outputMaterialontainer = " + outputMaterialContainer + " class: "
						+ dmProcessingPlant.getOutboundOreFlowNodes().getFirst().getClass() + " for " + dmProcessingPlant.getIdentifier());
			}
			ProcessingPlant processingPlant = new ProcessingPlant(this, dmProcessingPlant.getIdentifier(), new Point(dmProcessingPlant.getX() + x, -dmProcessingPlant.getY() - y),
					dmProcessingPlant.getZ(), inputMaterialContainer, outputMaterialContainer, dmProcessingPlant.getPerformance(), 1.0,
					dmProcessingPlant.isVisible() ? new TextLabel(dmProcessingPlant.getIdentifier(), dmProcessingPlant.getFontSize(), dmProcessingPlant.getColor(),
							dmProcessingPlant.getOffsetX(), dmProcessingPlant.getOffsetY()) : null);
			processingPlants.add(processingPlant);
			mapping.processingPlantsMap.put(dmProcessingPlant, processingPlant);
			equipmentUnits.add(processingPlant);
			singleFlowElementMaterialContainers.add(processingPlant);
			initializeOffSchedulePeriods(processingPlant, dmProcessingPlant.getOffschedulePeriodSets(), dmProcessingPlant.getUnavailabilityRecords());
		});
	}

	/**
	 * Collects the scenario's own labels first, then those of each non-null layout layer.
	 */
	protected void initializeTextLabels(Scenario scenario, Mapping mapping) {
		List<com.quanotec.minetwin.datamodel.TextLabel> dmTextLabels = new ArrayList<>();
		dmTextLabels.addAll(scenario.getTextLabels());
		for (LayoutLayer layer : scenario.getLayoutLayers()) {
			if (layer != null) {
				dmTextLabels.addAll(layer.getTextLabels());
			}
		}
		initializeTextLabels(dmTextLabels, mapping);
	}

	/**
	 * Keeps only labels whose layer is visible, and a missing color becomes black. Each label's
	 * layer must be set, since its visibility is read directly.
	 */
	protected void initializeTextLabels(List<com.quanotec.minetwin.datamodel.TextLabel> dmTextLabels, Mapping mapping) {
		dmTextLabels.forEach(dmTextLabel -> {
			if (dmTextLabel.getLayoutLayer().isVisible()) {
				TextLabel textLabel = new TextLabel(dmTextLabel.getText(), dmTextLabel.getFontSize(), dmTextLabel.getColor() == null ? Colors.BLACK : dmTextLabel.getColor(),
						dmTextLabel.getX() + x, -dmTextLabel.getY() - y);
				textLabels.add(textLabel);
			}
		});
	}

	/**
	 * Gathers downtime into one container, in order: shift unavailability drawn per shift, then
	 * off-schedule records. Unavailability records go straight into the feature's own container
	 * instead.
	 */
	protected void initializeOffSchedulePeriods(Equipment equipmentUnit, List<OffschedulePeriodSet> dmOffschedulePeriodSets,
			List<UnavailabilityRecord> unavailabilityRecords) {
		EngineEventContainer<ScheduledDowntimePeriod> container = new EngineEventContainer<>(engine());
		// For each shift up to the end time, one draw above the availability marks that whole
		// shift unavailable, so availability 0.9 takes about one shift in ten. A draw is made for
		// every shift, which moves the shared generator.
		if (equipmentUnit.hasFeature(ScheduledDowntimeFeature.class) && equipmentUnit.hasFeature(ShiftsFeature.class)) {
			ScheduledDowntimeFeature offScheduleFeature = equipmentUnit.getFeature(ScheduledDowntimeFeature.class);
			ShiftsFeature shiftsFeature = equipmentUnit.getFeature(ShiftsFeature.class);
			for (Pair<Shift, Double> value : shiftsFeature.getEventContainer().getEvents(0, getEndTime())) {
				double shiftBeginTime = value.second;
				double shiftDuration = value.first.getDuration();
				double rndValue = getRandomGenerator().nextDouble();
				if (rndValue > offScheduleFeature.getAvailability()) {
					Timeable timeable = Timeable.of(beginDate(), timeUnit());
					container.addEvent(new ScheduledDowntimePeriod(getShiftUnavailabilityType(), shiftDuration),
							SingleTimeSeries.singleTimeSeries(timeable.timeToDate(shiftBeginTime), timeable));
				}

			}
		}
		for (OffschedulePeriodSet dmOffschedulePeriodSet : dmOffschedulePeriodSets) {
			dmOffschedulePeriodSet.getOffschedulePeriodSetRecords().forEach(dmOffschedulePeriodSetRecord -> {
				// A new type is created per record, even for identical records. The period lasts
				// the record's duration in hours, and its series runs from the record's begin
				// date, or time 0, to its end date, or the scenario end.
				ScheduledDowntimePeriodType offSchedulePeriodType = new ScheduledDowntimePeriodType(dmOffschedulePeriodSetRecord.getDescription(),
						dmOffschedulePeriodSetRecord.getDescription(), dmOffschedulePeriodSetRecord.getCost(), dmOffschedulePeriodSetRecord.getPriority(),
						ScheduledDowntimePeriodCategory.OFF_SCHEDULE);
				offSchedulePeriodTypes.add(offSchedulePeriodType);
				ScheduledDowntimePeriod offSchedulePeriod = new ScheduledDowntimePeriod(offSchedulePeriodType, dmOffschedulePeriodSetRecord.getDuration() * hour());
				offSchedulePeriod.setHardStopAtEndTime(dmOffschedulePeriodSetRecord.isHardStopAtEndTime());
				offSchedulePeriods.add(offSchedulePeriod);
				LocalDateTime beginDate = dmOffschedulePeriodSetRecord.getBeginDate();
				LocalDateTime endDate = dmOffschedulePeriodSetRecord.getEndDate();
				TimeSeries timeSeries = TimeSeries.of(dmOffschedulePeriodSetRecord.getTimeSeries().createTimeSeries(this), beginDate == null ? 0 : engine().dateToTime(beginDate),
						engine().dateToTime(endDate == null ? dmOffschedulePeriodSet.getScenario().getEndDate() : endDate));
				container.addEvent(offSchedulePeriod, timeSeries);
			});
		}
		for (UnavailabilityRecord unavailabilityRecord : unavailabilityRecords) {
			ScheduledDowntimePeriodType offSchedulePeriodType = new ScheduledDowntimePeriodType(unavailabilityRecord.getDescription(), unavailabilityRecord.getDescription(),
					unavailabilityRecord.getCost(), unavailabilityRecord.getPriority(), ScheduledDowntimePeriodCategory.UNAVAILABILITY);
			// The duration is end minus begin in model time. The event is added to the feature
			// directly, so a unit with such records must have ScheduledDowntimeFeature.
			ScheduledDowntimePeriod offSchedulePeriod = new ScheduledDowntimePeriod(offSchedulePeriodType,
					engine().dateToTime(unavailabilityRecord.getEndDate()) - engine().dateToTime(unavailabilityRecord.getBeginDate()));

			equipmentUnit.getFeature(ScheduledDowntimeFeature.class).getEventContainer()
					.addEvent(offSchedulePeriod, TimeSeries.singleTimeSeries(unavailabilityRecord.getBeginDate(), engine()));

		}
		// The container is handed over only when it holds events, and only to a unit that has the
		// feature.
		if (!container.getEvents().isEmpty()) {
			equipmentUnit.doIfFeaturePresent(ScheduledDowntimeFeature.class, f -> f.addEvents(container.getEvents()));
		}

	}

	/**
	 * Each period is added to the front's list and scheduled twice, at its begin date and at its
	 * end date. Nothing is scheduled when there are no records.
	 */
	protected void initializeUnavailabilityRecords(MiningFront miningFront, List<UnavailabilityRecord> dmUnavailabilityRecords) {
		Timeable timeable = Timeable.of(beginDate(), timeUnit());
		if (!dmUnavailabilityRecords.isEmpty()) {
			EngineEventContainer<UnavailabilityPeriod> startEventContainer = new EngineEventContainer<>(engine());
			dmUnavailabilityRecords.forEach(dmUnavailabilityRecord -> {
				UnavailabilityPeriod unavailabilityPeriod = new UnavailabilityPeriod(dmUnavailabilityRecord.getDescription(), dmUnavailabilityRecord.getBeginDate(),
						dmUnavailabilityRecord.getEndDate());
				startEventContainer.addEvent(unavailabilityPeriod, SingleTimeSeries.singleTimeSeries(unavailabilityPeriod.getBeginDate(), timeable));
				startEventContainer.addEvent(unavailabilityPeriod, SingleTimeSeries.singleTimeSeries(unavailabilityPeriod.getEndDate(), timeable));
				miningFront.getUnavailabilityPeriods().add(unavailabilityPeriod);
			});
			// The same period fires at its begin and its end: the first event starts it, the second ends it
			startEventContainer.addHandler(up -> {
				if (miningFront.getCurrentUnavailabilityPeriods().contains(up)) {
					miningFront.getCurrentUnavailabilityPeriods().remove(up);
				} else {
					miningFront.getCurrentUnavailabilityPeriods().add(up);
				}
			});
			startEventContainer.initialize();
		}
	}

	protected void initializeFailure(EquipmentUnit dmEquipmentUnit, Failure failure, Mapping mapping) {

	}

	public List<ScheduledDowntimePeriodType> getOffSchedulePeriodTypes() {
		return offSchedulePeriodTypes;
	}

	public EngineEventContainer<Shift> getShiftsEventContainer() {
		return shiftsEventContainer;
	}

	public EngineEventContainer<BlastPeriod> getBlastPeriodEventsContainer() {
		return blastPeriodEventsContainer;
	}

	public LocalDateTime beginDate() {
		return engine().beginDate();
	}

	public ChronoUnit timeUnit() {
		return engine().timeUnit();
	}

	/**
	 * Adds the accrued monthly fixed cost to each unit's fixed costs; units without a cost feature
	 * add 0.
	 */
	public double getFixedCosts() {
		return monthlyFixedCost + equipmentUnits.stream().mapToDouble(t -> t.calculateIfFeaturePresent(CostsFeature.class, f -> f.getFixedCosts(), 0.0)).sum();
	}

	public double getVariableCosts() {
		return equipmentUnits.stream().mapToDouble(t -> t.calculateIfFeaturePresent(CostsFeature.class, f -> f.getVariableCosts(), 0.0)).sum();
	}

	public double getCapitalCosts() {
		return equipmentUnits.stream().mapToDouble(t -> t.calculateIfFeaturePresent(CostsFeature.class, f -> f.getCapitalCosts(), 0.0)).sum();
	}


  public double getTotalCosts() {
    return getFixedCosts() + getVariableCosts() + getCapitalCosts();

  }

  /**
   * Sums the consumed energy of the given units; a unit without the consumption feature adds 0.
   */
  public static double getFuelConsumption(List<? extends Equipment> equipmentUnitsList) {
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

  /**
   * These are read-only views of the live lists, so later additions show through them.
   */
  public List<FuelingStation> getFuelingStations() {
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
    return nextAlternativeId++;
  }


  protected PiecewiseFunction getSpeedTableFunction(HaulerType haulerType, boolean loaded) {
    return getSpeedTableFunction(haulerType, loaded, kmhToPxtu());
  }

  /**
   * Gives speed against grade percent, with records sorted by grade and, at equal grades, by list
   * position. Speeds are scaled by speedFactor, which converts km/h to model units in the default
   * overload.
   */
  protected PiecewiseFunction getSpeedTableFunction(HaulerType haulerType, boolean loaded, double speedFactor) {
    return createPiecewiseFunction(haulerType.getAngularSpeedRecords().stream()
            .sorted(Comparator.<AngularSpeedRecord>comparingDouble(sr -> sr.getGradePercent())
                .thenComparingInt(sr -> haulerType.getAngularSpeedRecords().indexOf(sr))).toList(),
        sr -> sr.getGradePercent(), sr -> loaded ? sr.getLoadedSpeed() * speedFactor : sr.getEmptySpeed() * speedFactor);
  }

  protected PiecewiseFunction getFuelConsumptionTableFunction(FuelEnergySource dmFuelPowerSource, boolean loaded) {
    // Uses the grade-based table only when it is enabled and non-empty. Otherwise the result is a
    // constant loaded or empty rate for every grade.
    if (dmFuelPowerSource.isUseAngularFuelConsumptionSetup() && !dmFuelPowerSource.getAngularFuelConsumptionRecords().isEmpty()) {
      return createPiecewiseFunction(dmFuelPowerSource.getAngularFuelConsumptionRecords().stream()
              .sorted(Comparator.<AngularFuelConsumptionRecord>comparingDouble(sr -> sr.getGradePercent())
                  .thenComparingInt(sr -> dmFuelPowerSource.getAngularFuelConsumptionRecords().indexOf(sr))).toList(),
          fcr -> fcr.getGradePercent(), fcr -> loaded ? fcr.getLoadedFuelConsumptionRate() : fcr.getEmptyFuelConsumptionRate());
    } else {
      PiecewiseFunction result = new PiecewiseFunction();
      result.addStepChange(Double.NEGATIVE_INFINITY, loaded ? dmFuelPowerSource.getLoadedFuelConsumptionRate() : dmFuelPowerSource.getEmptyFuelConsumptionRate());
      return result;
    }
  }

  /**
   * Starts with the first record's value from minus infinity and adds a straight rate between each
   * pair of consecutive arguments; equal arguments add no rate. Example: (-10, 20), (0, 30), (10,
   * 25) give 20 up to -10, then a rise of 1 per unit to 30 at 0, then a fall of 0.5 per unit to 25
   * at 10. No rate is added past the last argument, and an empty list gives an empty function.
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
        if (nextArgument > currentArgument) {
          result.addRate(new Interval(currentArgument, nextArgument),
              (nextValue - currentValue) / (nextArgument - currentArgument));
        }
      }
    }
    return result;
  }

  /**
   * Groups the stoppage statistics of every unit that has a stats feature by stoppage type,
   * equipment type name and description, in first-seen order. Each group knows how many units of
   * that type exist. Event counts add up, total duration adds average times count (2 × 3 gives 6),
   * and cost adds that stoppage's cost. Null names and descriptions count as empty strings.
   */
  public List<StoppageStats> getStoppageStats() {
    Map<List<Object>, StoppageStats> result = new LinkedHashMap<>();

    Accumulator<String> equipmentTypeNamesCount = new Accumulator<>();
    for (Equipment equipment : getEquipmentUnits()) {
      if (equipment.hasFeature(EquipmentStatsFeature.class)) {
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

  /**
   * Data areas without a mapping are dropped, and the result is a new mutable list.
   */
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

  /**
   * Plan mass in an interval is the difference of the plan's cumulative total at its two ends:
   * 1200 at the end and 900 at the begin give 300. Any other plan type gives 0.
   */
  public double getPlanMass(TimeInterval ti, PlanType planType) {
    return switch (planType) {
      case PRODUCTION_AND_DEVELOPMENT -> getProductionPlanMass(ti) + getDevelopmentPlanMass(ti);
      case PRODUCTION -> getProductionPlanMass(ti);
      case DEVELOPMENT -> getDevelopmentPlanMass(ti);
      default -> 0.0;
    };
  }

  public double getProductionPlanMass(TimeInterval ti) {
    return getProductionPlan().getTotalMass().valueAt(ti.endTime()) - getProductionPlan().getTotalMass().valueAt(ti.beginTime());
  }

  public double getDevelopmentPlanMass(TimeInterval ti) {
    return getDevelopmentPlan().getTotalMass().valueAt(ti.endTime()) - getDevelopmentPlan().getTotalMass().valueAt(ti.beginTime());
  }

  public MaterialContainerStats getStoragesStats(Storage element) {
    return storagesStats.get(element);
  }

  /**
   * Extends the cached list with each next boundary, one period after the last, that lies before
   * now as Compare.lessThan judges it. Example: with a begin date at 06:30, hourly boundaries fall
   * at 07:30, 08:30 and so on, not on whole clock hours. Each list starts with 0.0 and never
   * shrinks.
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
    return Utils.zidz(actualMass - plannedMass, plannedMass);
  }

  public double getActPlanMassDeviation(TimeInterval ti, PlanType planType) {
    return switch (planType) {
      case PRODUCTION_AND_DEVELOPMENT -> getDeviation(getPlanMass(ti, planType), getMinedMass(ti, planType));
      case PRODUCTION -> getDeviation(getPlanMass(ti, planType), getMinedMass(ti, planType));
      case DEVELOPMENT -> getDeviation(getPlanMass(ti, planType), getMinedMass(ti, planType));
      default -> 0.0;
    };
  }

  public double getMinedMass(TimeInterval ti, PlanType planType) {
    return switch (planType) {
      case PRODUCTION_AND_DEVELOPMENT -> getProductionMinedMass(ti) + getDevelopmentMinedMass(ti);
      case PRODUCTION -> getProductionMinedMass(ti);
      case DEVELOPMENT -> getDevelopmentMinedMass(ti);
      default -> 0.0;
    };
  }

  /**
   * Goes through getStatsEndTime, so an interval that reaches past now counts only up to now.
   */
  public double getProductionMinedMass(TimeInterval ti) {
    return getStatisticFunctions().getMinedMass(MiningType.PRODUCTION, ti.beginTime(), getStatsEndTime(ti));
  }

  public double getDevelopmentMinedMass(TimeInterval ti) {
    return getStatisticFunctions().getMinedMass(MiningType.DEVELOPMENT, ti.beginTime(), getStatsEndTime(ti));
  }

  /**
   * The combined plan type reports production quality only, and development alone gives NaN.
   */
  public double getMinedMassQuality(TimeInterval ti, PlanType planType) {
    return switch (planType) {
      case PRODUCTION_AND_DEVELOPMENT -> getMinedMassQuality(ti, MiningType.PRODUCTION);
      case PRODUCTION -> getMinedMassQuality(ti, MiningType.PRODUCTION);
      case DEVELOPMENT -> Double.NaN;
      default -> 0.0;
    };
  }

  /**
   * Substance mass over total mined mass in the interval, both clipped to now, combined through
   * Utils.zidz.
   */
  public double getMinedMassQuality(TimeInterval ti, MiningType miningType) {
    return Utils.zidz(
        getStatisticFunctions().getMaterialMinedMass(miningType, Material.Type.SUBSTANCE, ti.beginTime(), getStatsEndTime(ti)),
        getStatisticFunctions().getMinedMass(miningType, ti.beginTime(), getStatsEndTime(ti))
    );
  }

  public double getPlanQuality(TimeInterval ti, PlanType planType) {
    return switch (planType) {
      case PRODUCTION_AND_DEVELOPMENT -> Utils.zidz(getProductionSubstanceMass(ti), getProductionPlanMass(ti));
      case PRODUCTION -> Utils.zidz(getProductionSubstanceMass(ti), getProductionPlanMass(ti));
      case DEVELOPMENT -> Double.NaN;
      default -> 0.0;
    };
  }

  /**
   * A plan quality of exactly 0 gives 0. For DEVELOPMENT the plan is NaN, which is not equal to 0,
   * so the result is NaN.
   */
  public double getQualityDeviation(TimeInterval ti, PlanType planType) {
    double plan = getPlanQuality(ti, planType);
    if (plan == 0.0)
      return 0.0;
    return getMinedMassQuality(ti, planType) - plan;
  }

  /**
   * Rebuilds the result only when model time has moved past the last build, so repeated calls at
   * one time share one result object.
   */
  public MineTwinResult getMineTwinResult() {
    if (Compare.moreThan(time(), lastResultTimeUpdated)) {
      lastResultTimeUpdated = time();
      mineTwinResult = createNewResult();
    }
    return mineTwinResult;
  }

  /**
   * Records the last day's blasts, runs and mined mass as cumulative values now minus values one
   * day earlier. The run stops once the end date is reached, or when stopping on nothing to mine
   * is enabled and the fronts' remaining material sums to 0. Otherwise the next call is scheduled
   * a day later. Storages are mixed in both cases.
   */
  protected void onDayEnded() {
    double blastsCount = 0;
    double runsCount = 0;
    for (MiningType miningType : MiningType.values()) {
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
    // && binds tighter than ||, so the flag guards only the nothing-to-mine test.
    if (Compare.moreEqualThan(time(), dateToTime(endDate)) ||
        stopSimulationWhenNothingToMine && Compare.equalTo(miningFronts.stream()
            .mapToDouble(b -> b.getTotalRemainingMaterial().getSum())
            .sum(), 0.0)
    ) {
      simulationEndCriteriaMet = true;
      engine().stop();
    } else {
      engine().scheduleRelative(engine().day(), this::onDayEnded);
    }

    mixBunkersContents();
  }

  public boolean isSimulationEndCriteriaMet() {
    return simulationEndCriteriaMet;
  }

  private boolean isMixable(Storage s) {
    return s.hasFeature(MixingFeature.class) || s.hasFeature(AutoMixingFeature.class);
  }

  protected void mixBunkersContents() {
    storages.stream()
        .filter(this::isMixable)
        .forEach(s -> s.mixContents());
  }

  /**
   * Starts the blast on every front whose currently active feature is a blast and whose mine areas
   * match the period's, and completes it after the period's duration. Each front must have a
   * ControlFeature, since it is read without a check.
   */
  protected void onBlastPeriodBegin(BlastPeriod blastPeriod) {
    for (MiningFront miningFront : miningFronts) {
      ActiveMiningFrontFeature currentlyActiveFeature = miningFront.getFeature(ControlFeature.class).getCurrentlyActiveFeature();
      if (currentlyActiveFeature instanceof BlastMiningFrontFeature) {
        BlastMiningFrontFeature blastFeature = (BlastMiningFrontFeature) currentlyActiveFeature;
        if (matchMineAreas(blastPeriod, miningFront)) {
          blastFeature.start();
          engine().scheduleRelative(blastPeriod.getDuration(), () -> blastFeature.complete());
        }
      }
    }
  }

  /**
   * A null equipment, a null owner or a unit without an assignment feature counts as a match.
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
   * Results are cached in both directions, so asking for (b, a) after (a, b) reuses the stored
   * value. A null owner matches without any caching.
   */
  public boolean matchMineAreas(MineAreasClosureOwner owner1, MineAreasClosureOwner owner2) {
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

  /**
   * Subtracts the cumulative drill count at the interval's begin from the count at its end; the
   * blast and run counts below work the same way.
   */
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


    //region ================ Геттеры ================


    public double getBlastsCount(TimeInterval ti, PlanType planType) {
        switch (planType) {
            case PRODUCTION_AND_DEVELOPMENT:
                return getProductionBlastsCount(ti) + getDevelopmentBlastsCount(ti);
            case PRODUCTION:
                return getProductionBlastsCount(ti);
            case DEVELOPMENT:
                return getDevelopmentBlastsCount(ti);
            default:
                return 0;
        }
    }

    public double getRunsCount(TimeInterval ti, PlanType planType) {
        switch (planType) {
            case PRODUCTION_AND_DEVELOPMENT:
                return getProductionRunsCount(ti) + getDevelopmentRunsCount(ti);
            case PRODUCTION:
                return getProductionRunsCount(ti);
            case DEVELOPMENT:
                return getDevelopmentRunsCount(ti);
            default:
                return 0;
        }
    }

    public double getDrillsCount(TimeInterval ti, PlanType planType) {
        switch (planType) {
            case PRODUCTION_AND_DEVELOPMENT:
                return getProductionDrillsCount(ti) + getDevelopmentDrillsCount(ti);
            case PRODUCTION:
                return getProductionDrillsCount(ti);
            case DEVELOPMENT:
                return getDevelopmentDrillsCount(ti);
            default:
                return 0;
        }
    }

    public double getProductionRunsCount(TimeInterval ti) {
        return equipmentStats.getRunsCountCumulative().get(MiningType.PRODUCTION).valueAt(ti.endTime())
                - equipmentStats.getRunsCountCumulative().get(MiningType.PRODUCTION).valueAt(ti.beginTime());
    }

    public double getDevelopmentRunsCount(TimeInterval ti) {
        return equipmentStats.getRunsCountCumulative().get(MiningType.DEVELOPMENT).valueAt(ti.endTime())
                - equipmentStats.getRunsCountCumulative().get(MiningType.DEVELOPMENT).valueAt(ti.beginTime());
    }

    public double getHaulageBlocksCount(TimeInterval ti, PlanType planType) {
        switch (planType) {
            case PRODUCTION_AND_DEVELOPMENT:
                return getProductionHaulageBlocksCount(ti) + getDevelopmentHaulageBlocksCount(ti);
            case PRODUCTION:
                return getProductionHaulageBlocksCount(ti);
            case DEVELOPMENT:
                return getDevelopmentHaulageBlocksCount(ti);
            default:
                return 0;
        }
    }

    public double getProductionHaulageBlocksCount(TimeInterval ti) {
        return equipmentStats.getHaulageBlocksCountCumulative().get(MiningType.PRODUCTION).valueAt(ti.beginTime());
    }

    public double getDevelopmentHaulageBlocksCount(TimeInterval ti) {
        return equipmentStats.getHaulageBlocksCountCumulative().get(MiningType.DEVELOPMENT).valueAt(ti.beginTime());
    }

    public EquipmentStats getEquipmentStats() {
        return equipmentStats;
    }
    public DistributionsStats getDistributionsStats() {
        return distributionsStats;
    }

    protected abstract MineTwinResult createNewResult();


    public int getRandomSeed() {
        return randomSeed;
    }

    public String getScenarioName() {
        return scenarioName;
    }

    public String getScenarioDescription() {
        return scenarioDescription;
    }

    /**
     * Clamps the end to now but never below the begin. Example: for the interval 10..50, time 30
     * gives 30 and time 5 gives 10.
     */
    protected double getStatsEndTime(TimeInterval ti) {
        return Math.max(ti.beginTime(), Math.min(ti.endTime(), time()));
    }

    public abstract StageStats<?> getMassStats(MiningType miningType);


    public void onMiningFrontStateChanged(MiningFront miningFront) {
        dispatch.onMiningFrontStateChanged(miningFront);
    }


    protected HaulerSpeedCalculation getHaulerSpeedCalculation(HaulerType type) {
        return getHaulerSpeedCalculation(type, kmhToPxtu());
    }

    /**
     * Maps each of the three rules to a speed calculation, with speeds scaled by speedFactor; any
     * other rule throws IllegalArgumentException.
     */
    protected HaulerSpeedCalculation getHaulerSpeedCalculation(HaulerType type, double speedFactor) {
        if (type.getSpeedCalculationRule() == SpeedCalculationRule.ANGLE_BASED) {
            return new AngleBasedSpeedCalculation(
                    type.getMaxEmptySpeed() * speedFactor,
                    type.getMaxLoadedSpeed() * speedFactor,
                    getSpeedTableFunction(type, false, speedFactor),
                    getSpeedTableFunction(type, true, speedFactor)
            );
        } else if (type.getSpeedCalculationRule() == SpeedCalculationRule.SIMPLE) {
            return new SimpleSpeedCalculation(
                    type.getMaxEmptySpeed() * speedFactor,
                    type.getMaxLoadedSpeed() * speedFactor
            );
        } else if (type.getSpeedCalculationRule() == SpeedCalculationRule.RIMPULL) {
            return new RimpullSpeedCalculation(
                    type.getEmptyWeight(),
                    type.getMaxEmptySpeed() * speedFactor,
                    type.getMaxLoadedSpeed() * speedFactor,
                    getRimpullCurve(type, speedFactor),
                    getRetardingCurve(type, speedFactor)
            );
        }
        throw new IllegalArgumentException("Speed calculation rule: " + type.getSpeedCalculationRule());
    }

    /**
     * Points are (speed, force) pairs sorted by speed and, at equal speeds, by higher force first.
     * A leading point at minus infinity with the first force holds that force for speeds below the
     * first record. Example: records (5, 300) and (10, 200) start with (-inf, 300). An empty table
     * gives a function built from an empty list.
     */
    protected PiecewiseFunction getRimpullCurve(HaulerType type, double speedFactor) {
        var points = type.getRimpullCurveRecords().stream()
                // by speed ascending, then by force descending
                .sorted((r1, r2) -> {
                    int bySpeed = Double.compare(r1.getSpeed(), r2.getSpeed());
                    return bySpeed != 0 ? bySpeed : Double.compare(-r1.getForce(), -r2.getForce());
                })
                .map(r -> new Pair<>(r.getSpeed() * speedFactor, r.getForce()))
                .collect(Collectors.toCollection(ArrayList::new));
        if (!points.isEmpty())
            points.add(0, Pair.of(Double.NEGATIVE_INFINITY, points.getFirst().second));
        return new PiecewiseFunction(points);
    }

    /**
     * Works the same as the rimpull curve, except that an empty table gives null.
     */
    protected PiecewiseFunction getRetardingCurve(HaulerType type, double speedFactor) {
        var points = type.getRetardingCurveRecords().stream()
                // by speed ascending, then by force descending
                .sorted((r1, r2) -> {
                    int bySpeed = Double.compare(r1.getSpeed(), r2.getSpeed());
                    return bySpeed != 0 ? bySpeed : Double.compare(-r1.getForce(), -r2.getForce());
                })
                .map(r -> new Pair<>(r.getSpeed() * speedFactor, r.getForce()))
                .collect(Collectors.toCollection(ArrayList::new));
        if (points.isEmpty())
            return null;
        points.add(0, Pair.of(Double.NEGATIVE_INFINITY, points.getFirst().second));
        return new PiecewiseFunction(points);
    }


    //endregion ================ Геттеры ================

    //region ================ Рельсы ================

    protected void initializeRailVeyorsEnvironment(List<MineArc> dmMineArcs, Mapping mapping) {

        // Rail-veyor weights take the base weight divided by 100 and add 1000 when
        // isBookedOnlyReverse reports the arc booked only in reverse for this rail-veyor. A null
        // key keeps the base weight. Example: a base of 300 gives 3, or 1003 against reverse
        // traffic.
        railVeyorsEnvironment = new RailVeyorsEnvironment() {
            @Override
            public double getArcWeight(RailGraphArc arcValue, LongAgentWeightKey weightKey) {
                if (weightKey == null) return super.getArcWeight(arcValue, weightKey);
                var d = super.getArcWeight(arcValue, weightKey) / 100;
                LongAgent longAgent;
                RailVeyor railVeyor;
                if ((longAgent = weightKey.getLongAgent()) instanceof RailVeyorLongAgent) {
                    var railVeyorLongAgent = (RailVeyorLongAgent) longAgent;
                    railVeyor = railVeyorLongAgent.getRailVeyor();
                } else {
                    railVeyor = null;
                }
                return d + (arcValue.isBookedOnlyReverse(railVeyor) ? 1000.0 : 0);
            }

            @Override
            public double getPartialArcWeight(
                    RailGraphArc arcValue,
                    double startAbsOffset,
                    double endAbsOffset,
                    double startRelOffset,
                    double endRelOffset,
                    LongAgentWeightKey weightKey
            ) {
                if (weightKey == null)
                    return super.getPartialArcWeight(
                            arcValue, startAbsOffset,
                            endAbsOffset, startRelOffset,
                            endRelOffset, weightKey
                    );
                var d = super.getPartialArcWeight(
                                arcValue, startAbsOffset,
                                endAbsOffset, startRelOffset,
                                endRelOffset, weightKey
                        ) / 100;
                LongAgent longAgent;
                RailVeyor railVeyor;
                if ((longAgent = weightKey.getLongAgent()) instanceof RailVeyorLongAgent) {
                    var railVeyorLongAgent = (RailVeyorLongAgent) longAgent;
                    railVeyor = railVeyorLongAgent.getRailVeyor();
                } else {
                    railVeyor = null;
                }
                return d + (arcValue.isBookedOnlyReverse(railVeyor) ? 1000.0 : 0);
            }
        };

        // Nodes are created once per data node from RAIL_VEYOR arcs, numbered in first-seen order.
        // Both directions of a two-way arc are added in one call.
        AtomicInteger nodesCouter = new AtomicInteger();
        Map<MineNode, Graph.Node> railVeyorNodesMapping = new HashMap<>();

        dmMineArcs.stream().filter(a -> a.getType() == ArcType.RAIL_VEYOR).forEach(dmMineArc -> {
            var sourceNode = railVeyorNodesMapping.computeIfAbsent(
                    dmMineArc.getSourceNode(),
                    n -> railVeyorsEnvironment.addNode(createRailNode(dmMineArc.getSourceNode(), nodesCouter.getAndIncrement()))
            );
            var destNode = railVeyorNodesMapping.computeIfAbsent(
                    dmMineArc.getDestNode(),
                    n -> railVeyorsEnvironment.addNode(createRailNode(dmMineArc.getDestNode(), nodesCouter.getAndIncrement()))
            );

            mapping.railNodesMap.put(dmMineArc.getSourceNode(), (RailNode) sourceNode.getValue());
            mapping.railNodesMap.put(dmMineArc.getDestNode(), (RailNode) destNode.getValue());

            var forwardPolyline = createPolyline(dmMineArc);
            if (!dmMineArc.isBidirectional()) {
                var railGraphArc = createRailGraphArc(
                        dmMineArc.getIdentifier(),
                        forwardPolyline,
                        true,
                        dmMineArc.getSourceNode().getZ(),
                        dmMineArc.getDestNode().getZ(),
                        forwardPolyline.getLength(),
                        dmMineArc.getRoadQuality(),
                        dmMineArc.getSpeedLimit() * kmhToPxtu()
                );
                railVeyorsEnvironment.addArc((RailNode) sourceNode.getValue(), (RailNode) destNode.getValue(), railGraphArc);
            } else {
                var forwardRailGraphArc = createRailGraphArc(
                        dmMineArc.getIdentifier() + "_FRWRD",
                        forwardPolyline,
                        true,
                        dmMineArc.getSourceNode().getZ(),
                        dmMineArc.getDestNode().getZ(),
                        forwardPolyline.getLength(),
                        dmMineArc.getRoadQuality(),
                        dmMineArc.getSpeedLimit() * kmhToPxtu()
                );
                var backwardRailGraphArc = createRailGraphArc(
                        dmMineArc.getIdentifier() + "_BCKWRD",
                        forwardPolyline.getReversed(),
                        true,
                        dmMineArc.getDestNode().getZ(),
                        dmMineArc.getSourceNode().getZ(),
                        forwardPolyline.getLength(),
                        dmMineArc.getRoadQuality(),
                        dmMineArc.getSpeedLimit() * kmhToPxtu()
                );
                railVeyorsEnvironment.addArc((RailNode) sourceNode.getValue(), (RailNode) destNode.getValue(), forwardRailGraphArc, backwardRailGraphArc);
            }
        });

        // Called once the graph holds every rail-veyor arc.
        railVeyorsEnvironment.initPassingRailVeyorsNodes();
    }

    /**
     * Builds only rail-veyors marked as included. Each starts on its base node's first inbound
     * arc, 0.01 before its end, or at the end when that arc is 0.01 long or shorter. Speeds are
     * converted from km/h into model units. Routes must already be in railVeyorRoutesMap. Each
     * unit then gets its unscheduled periods, off-schedule periods, failures and maintenance.
     */
    protected void initializeRailVeyors(List<com.quanotec.minetwin.datamodel.RailVeyor> dmRailVeyors, Mapping mapping) {
        dmRailVeyors.stream().filter(t -> t.isIncluded()).forEach(dmRailVeyor -> {
            Graph.Node railNode = railVeyorsEnvironment.getGraphNode(mapping.railNodesMap.get(dmRailVeyor.getBaseNode()));
            var railVeyor = new RailVeyor(
                    this,
                    dmRailVeyor.getIdentifier(),
                    dmRailVeyor.getCarCapacity(),
                    dmRailVeyor.getSpeed() * kmhToPxtu(),
                    dmRailVeyor.getLoadingSpeed() * kmhToPxtu(),
                    dmRailVeyor.getUnloadingSpeed() * kmhToPxtu(),
                    dmRailVeyor.getLoadingRate(),
                    dmRailVeyor.getCarLength(),
                    dmRailVeyor.getCarsCount(),
                    GeometricGraphPosition.of(railNode.getFirstArcIn(),
                            ((RailGraphArc) railNode.getFirstArcIn().getValue()).getLength() > 0.01 ? ((RailGraphArc) railNode.getFirstArcIn().getValue()).getLength() - 0.01 : ((RailGraphArc) railNode.getFirstArcIn().getValue()).getLength()
                    ),
                    dmRailVeyor.getAvailableRoutes().stream().map(dm -> mapping.railVeyorRoutesMap.get(dm)).toList()
            );
            railVeyors.add(railVeyor);
            equipmentUnits.add(railVeyor);
            mapping.railVeyorsMap.put(dmRailVeyor, railVeyor);

            initializeUnscheduledEvents(
                    railVeyor,
                    dmRailVeyor,
                    engine().dateToTime(dmRailVeyor.getScenario().getEndDate())
            );

            initializeOffSchedulePeriods(
                    railVeyor,
                    dmRailVeyor.getOffschedulePeriodSets(),
                    dmRailVeyor.getUnavailabilityRecords()
            );

            initializeFailures(railVeyor, dmRailVeyor.getFailureSets());
            initializeMaintenances(railVeyor, dmRailVeyor.getMaintenanceRuns(), dmRailVeyor.getMaintenanceSets());
        });
    }

    /**
     * Each route's positions run from the unloading place, through the loading places in order,
     * back to the unloading place, and a shortest path joins each consecutive pair. Example: two
     * loading places give three paths, U→L1, L1→L2 and L2→U. A missing path throws and names the
     * two places.
     */
    protected void initializeRailVeyorRoutes(List<com.quanotec.minetwin.datamodel.RailVeyorRoute> dmRailVeyorRoutes, Mapping mapping) {
        dmRailVeyorRoutes.forEach(dmRoute -> {
            List<RailSource> loadingPlaces = dmRoute.getLoadingPlaces().stream()
                    .map(r -> mapping.railSourcesMap.get(r))
                    .toList();
            RailDestination unloadingPlace = mapping.railDestinationsMap.get(dmRoute.getOreFlowDestination());

            List<AgentGraphPath<RailNode, RailGraphArc>> paths = new ArrayList<>();

            List<GeometricGraphPosition<RailNode, RailGraphArc>> positions = new ArrayList<>();
            List<String> names = new ArrayList<>();
            positions.add(unloadingPlace.getInboundRailPosition());
            positions.addAll(loadingPlaces.stream()
                    .map(n -> n.getOutboundRailPosition())
                    .toList());
            positions.add(unloadingPlace.getInboundRailPosition());
            names.add(unloadingPlace.getName());
            names.addAll(loadingPlaces.stream().map(n -> n.getName()).toList());
            names.add(unloadingPlace.getName());
            for (int i = 0; i < positions.size() - 1; i++) {
                var path = railVeyorsEnvironment.getShortestPath(positions.get(i), positions.get(i + 1));
                if (path == null)
                    throw new RuntimeException("Not found path for " + dmRoute.getIdentifier()
                            + " between " + names.get(i) + " and " + names.get(i + 1));
                paths.add(path);
            }


            RailVeyorRoute railVeyorRoute = new RailVeyorRoute(
                    dmRoute.getIdentifier(),
                    dmRoute.getMinTriggerMass(),
                    loadingPlaces,
                    unloadingPlace,
                    paths
            );
            mapping.railVeyorRoutesMap.put(dmRoute, railVeyorRoute);
            railVeyorRoutes.add(railVeyorRoute);
        });
    }

    public List<RailVeyor> getRailVeyors() {
        return Collections.unmodifiableList(railVeyors);
    }

    public List<RailVeyorRoute> getRailVeyorRoutes() {
        return Collections.unmodifiableList(railVeyorRoutes);
    }

    public RailVeyorsEnvironment getRailVeyorsEnvironment() {
        return railVeyorsEnvironment;
    }

    /**
     * Returns null for a null node. The train graph is checked first, then the rail-veyor graph.
     */
    public GeometricGraphPosition<RailNode, RailGraphArc> getRailPosition(RailNode railNode) {
        if (railNode == null) return null;
        if (getTrainsEnvironment().getGraph().getNode(railNode) != null)
            return new GeometricGraphPosition<>(getTrainsEnvironment().getGraph().getNode(railNode));
        return new GeometricGraphPosition<>(getRailVeyorsEnvironment().getGraph().getNode(railNode));
    }

    /**
     * A train stands at its base node as a rail-veyor does: on the node's first inbound arc, 0.01 short
     * of its end.
     */
    public GeometricGraphPosition<RailNode, RailGraphArc> getTrainBasePosition(RailNode railNode) {
        Graph<RailNode, RailGraphArc>.Arc arc = getTrainsEnvironment().getGraph().getNode(railNode).getFirstArcIn();
        double length = arc.getValue().getLength();
        return GeometricGraphPosition.of(arc, length > 0.01 ? length - 0.01 : length);
    }

    //endregion ================ Рельсы ================

    //region ================ Потоки ================

    public FlowGraph getFlowGraph() {
        return flowGraph;
    }

    public List<SingleFlowElementMaterialContainer> getSingleFlowElementMaterialContainers() {
        return Collections.unmodifiableList(singleFlowElementMaterialContainers);
    }

    /**
     * Returns a read-only view of the connections fed from this junction bunker, or an empty list
     * when it has none.
     */
    public List<ConveyorInputConnectionDescriptor> getConveyorConnections(Bunker<Material> bunker) {
        List<ConveyorInputConnectionDescriptor> result = connectionBunkersToConveyorConnections.get(bunker);
        if (result != null)
            return Collections.unmodifiableList(result);
        else
            return List.of();
    }

    /**
     * Creates the flow node on first request and returns the same node for every later request for
     * that area.
     */
    public MineAreaFlowNode getMineAreaFlowNode(MineArea mineArea) {
        return mineAreaToFlowNode.computeIfAbsent(
                mineArea,
                x -> new MineAreaFlowNode(mineArea)
        );
    }

    //endregion ================ Потоки ================
}
