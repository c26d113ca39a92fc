package com.quanotec.minetwin.core;

import com.quanotec.discreterate.Bunker;
import com.quanotec.discreterate.FlowEnvironment;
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

/**
 * Abstract base for the mine model. It holds the scenario settings, the lists of mine objects, the
 * road, train and RailVeyor environments, and the statistics containers. Subclasses supply the
 * concrete behaviour.
 */
public abstract class Model extends com.quanotec.engine.Model {

    public static final double IMPROPER_ARC_WEIGHT = 100000;

    /**
     * An instance field rather than a static one, so each Model holds its own copy. It is final,
     * so subclasses can read it but never reassign it.
     */
    protected final double MIN_MIX_LAYERS_COUNT = 10000;
    /**
     * Blank final: Java requires every constructor to assign it exactly once, and it cannot change
     * after construction.
     */
    public final int MAX_POSITION_SLOTS_COUNT;
    /**
     * Same rule as MAX_POSITION_SLOTS_COUNT: each constructor sets it once, and it stays fixed for
     * the model's lifetime.
     */
    public final int MAX_VELOCITY_STATS_POINTS_COUNT;
    /**
     * Static and not final: every Model in the same JVM shares this comparator, and reassigning it
     * changes it for all of them.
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
                    ScheduledDowntimePeriodu421ategory.UNAVAILABILITY);

    protected int nextAlternativeId;
    protected int nextScheduleId;
    protected int nextTaskId;
    /**
     * Returns the current value and then advances it. With nextScheduleId at 5, the call returns 5
     * and leaves 6. The first call returns 0 unless the field was set earlier. This is a plain int
     * increment, not an atomic one like materialsCounter.
     */
    public int getNextScheduleId() {
        return nextScheduleId++;
    }

    /**
     * @return следующий номер задания по порядку
     */
    public int getNextTaskId() {
        // Same post-increment rule as getNextScheduleId. Ids come out as 0, 1, 2 and so on, with
        // no repeats unless nextTaskId is reset.
        return nextTaskId++;
    }

    protected int nextMaterialId;

    /**
     * Имя сценария
     */
    protected String scenarioName;

    /**
     * Описание сценария
     */
    protected String scenarioDescription;

    /**
     * Seed для генератора случайный чисел
     */
    protected int randomSeed;
    /**
     * A hash set, so adding the same callout twice keeps a single entry, and iteration order is
     * not defined.
     */
    protected Set<Object> visibleCallouts = new HashSet<>();

    protected boolean detailedStatisticsEnabled = false; //Включена или выключена подробная статистика


    protected double baseMapLocationX;
    protected double baseMapLocationY;
    protected int baseMapZoom;
    protected double x;
    protected double y;

    /**
     * Дата окончания расчёта симуляции
     */
    protected LocalDateTime endDate;

    /**
     * Граф конвейеров
     */
    protected Graph<ConveyorNode, ConveyorGraphArc> conveyorsGraph;

    /**
     * Stays null until conveyorsGraph is assigned, so callers must not rely on a graph being
     * present before that.
     */
    public Graph<ConveyorNode, ConveyorGraphArc> getConveyorsGraph() {
        return conveyorsGraph;
    }

    /**
     * Навигационный граф дорог
     */
    protected MineRoadsEnvironment roadsEnvironment;
    protected TrainsEnvironment trainsEnvironment;
    protected RailVeyorsEnvironment railVeyorsEnvironment;

    protected FlowEnvironment<Material> flowEnvironment;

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
     */
    protected boolean checkAltDestsBeforeMovingToUnloading;
    /**
     * Проверять ли допустимость альтернативных назначений перед
     * постановкой в очередь
     */
    protected boolean checkAltDestsBeforeJoiningQueue;
    /**
     * Проверять ли допустимость альтернативных назначений перед
     * самой разгрузкой
     */
    protected boolean checkAltDestsBeforeUnloadingStarted;
    /** Останавливать ли симуляцию, когда нечего добывать */
    protected boolean stopSimulationWhenNothingToMine;

    protected Accumulator<Material> materialsSample;

    /**
     * These collections start as empty lists rather than null, so they can be iterated before any
     * objects are loaded.
     */
    protected List<FuelingStation> fuelingStations = new ArrayList<>();
    protected List<FixedBatteryRechargingStation> rechargingStations = new ArrayList<>();
    protected List<SwappableBatteryRechargingBay> rechargingBays = new ArrayList<>();

    protected List<Zone> zones = new ArrayList<>();
    protected List<ScheduledDowntimePeriodType> offSchedulePeriodTypes = new ArrayList<>();
    protected List<ScheduledDowntimePeriod> offSchedulePeriods = new ArrayList<>();

    protected List<MineArea> mineAreas = new ArrayList<>();

    protected List<OreType> oreTypes = new ArrayList<>();

    protected List<SwappableBatteryType> swappableBatteries = new ArrayList<>();
    /**
     * Returns the model's own list, not a copy, so anything a caller adds or removes changes the
     * model's swappable battery types.
     */
    public List<SwappableBatteryType> getSwappableBatteries() {
        return swappableBatteries;
    }
    protected List<FixedBatteryType> fixedBatteries = new ArrayList<>();
    /**
     * Also the live list: changes made through it are seen by the model.
     */
    public List<FixedBatteryType> getFixedBatteries() {
        return fixedBatteries;
    }


    /**
     * Starts at 0. AtomicInteger keeps each increment whole even when calls come from more than
     * one thread.
     */
    protected AtomicInteger materialsCounter = new AtomicInteger();

    /**
     * Пары материалов по шаблону материала
     */
    protected Map<Material.MaterialTemplate, Material.MaterialsPair> materials = new LinkedHashMap<>();

    protected List<Shift> shifts = new ArrayList<>();
    protected List<BlastPeriod> blastPeriods = new ArrayList<>();
    protected List<Conveyor> conveyors = new ArrayList<>();
    /** РВС */
    protected List<RailVeyor> railVeyors = new ArrayList<>();
    /** Маршруты РВС */
    protected List<RailVeyorRoute> railVeyorRoutes = new ArrayList<>();

    protected List<Storage> storages = new ArrayList<>();
    protected List<Crusher> crushers = new ArrayList<>();
    protected List<TextLabel> textLabels = new ArrayList<>();
    protected List<ProcessingPlant> processingPlants = new ArrayList<>();


    protected EngineEventContainer<Shift> shiftsEventContainer;

    protected EngineEventContainer<BlastPeriod> blastPeriodEventsContainer;

    protected List<MiningFrontPlanRecord> miningFrontPlanRecords = new ArrayList<>();
    protected List<TargetPlanRecord> targetPlanRecords = new ArrayList<>();
    protected List<MiningFront> miningFronts = new ArrayList<>();

    protected List<Equipment> equipmentUnits = new ArrayList<>();
    /**
     * Пункты назначения транспортировки
     */
    protected List<TransportationDestination> destinations = new ArrayList<>();

    protected List<SingleFlowElementMaterialContainer> singleFlowElementMaterialContainers = new ArrayList<>();

    /**
     * Ограничения на скорость перемещения, заданные на конкретной дуге графа
     */
    protected List<ArcSpeedLimit> arcSpeedLimits = new ArrayList<>();
    /**
     * Диспатч
     */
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
     */
    protected RandomGenerator randomGenerator = RandomGeneratorFactory.createRandomGenerator(new Random(0));
    protected Map<Storage, MaterialContainerStats> storagesStats = new HashMap<>();

    /**
     * instanceof also matches subclasses of DependencyMiningFrontFeature, and it yields false for
     * a null feature.
     */
    protected Predicate<MiningFrontFeature> isDependencyFeature = f -> f instanceof DependencyMiningFrontFeature;
    /**
     * Same as isDependencyFeature: subclasses of ControlFeature match, and null never does.
     */
    protected Predicate<MiningFrontFeature> isControlFeature = f -> f instanceof ControlFeature;

    protected StatsSlotsMapping<UtilizationSlotType> utilizationSlotsMapping = new StatsSlotsMapping<>();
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

    /**
     * A slot class without an entry in initializeUtilizationSlotMapping falls back to OTHER. A new
     * slot type therefore counts as OTHER until a line for it is added there.
     */
    public UtilizationSlotType getUtilizationSlotType(Class<?> statsSlotClass) {
        return utilizationSlotsMapping.getOrDefault(statsSlotClass, UtilizationSlotType.OTHER);
    }

    /**
     * Falls back to TimeUsageSlotType.OTHER for any class that has no entry in
     * timeUsageSlotSlotsMapping.
     */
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
     */
    protected FlowGraph flowGraph;

    protected Map<MineArea, MineAreaFlowNode> mineAreaToFlowNode = new HashMap<>();
    /**
     * The nested Map.get returns null for a pair that has no entry, not false. Callers must
     * therefore tell an uncomputed pair apart from a stored false.
     */
    protected Map<MineAreasClosureOwner, Map<MineAreasClosureOwner, Boolean>> matchedMineAreasCache = new HashMap<>();
    protected Event dynamicScheduleEvent;

    protected boolean simulationEndCriteriaMet;

    private Map<ChronoUnit, List<Double>> wholeHourTimes = new HashMap<>();

    /**
     * Returns the live ore type list. Callers get no snapshot, and later changes to the model's
     * list show through it.
     */
    public List<OreType> getOreTypes() {
        return oreTypes;
    }
}
