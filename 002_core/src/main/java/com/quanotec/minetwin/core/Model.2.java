package com.quanotec.minetwin.core;
import com.quanotec.discreterate.FlowEnvironment;
import com.quanotec.engine.Engine;
import com.quanotec.geometry.Point;
import com.quanotec.graph.Graph;
import com.quanotec.graphagent.GeometricGraphPosition;
import com.quanotec.graphagent.GraphAgentComparators;
import com.quanotec.graphagent.LongAgent;
import com.quanotec.graphagent.LongAgentGraphArc;
import com.quanotec.graphagent.LongAgentWeightKey;
import com.quanotec.minetwin.core.conveyor.ConveyingDirectionFeature;
import com.quanotec.minetwin.core.conveyor.Conveyor;
import com.quanotec.minetwin.core.energy.battery.types.BatteryType;
import com.quanotec.minetwin.core.energy.battery.types.SwappableBatteryType;
import com.quanotec.minetwin.core.energy.replenishment.battery.fixed.FixedBatteryRechargingStation;
import com.quanotec.minetwin.core.energy.replenishment.battery.swappable.SwappableBatteryRechargingBay;
import com.quanotec.minetwin.core.energy.replenishment.battery.swappable.SwappableBatteryRechargingBayFeature;
import com.quanotec.minetwin.core.energy.replenishment.battery.swappable.SwappableBatteryRechargingBayStatsFeature;
import com.quanotec.minetwin.core.energy.replenishment.fuel.FuelingStation;
import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.minetwin.core.equipment.MobileEquipment;
import com.quanotec.minetwin.core.graph.ConveyorGraphArc;
import com.quanotec.minetwin.core.graph.ConveyorNode;
import com.quanotec.minetwin.core.graph.RailGraphArc;
import com.quanotec.minetwin.core.graph.RoadGraphArc;
import com.quanotec.minetwin.core.graph.RoadGraphPath;
import com.quanotec.minetwin.core.graph.RoadNode;
import com.quanotec.minetwin.core.graph.TransportationDestination;
import com.quanotec.minetwin.core.graph.TransportationSource;
import com.quanotec.minetwin.core.graph.flows.FlowGraph;
import com.quanotec.minetwin.core.miningfront.BlastMiningFrontFeature;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.core.miningfront.RockMiningFrontFeature;
import com.quanotec.minetwin.core.rail.MineTrain;
import com.quanotec.minetwin.datamodel.MineNode;
import com.quanotec.minetwin.datamodel.RechargingBay;
import com.quanotec.minetwin.datamodel.RechargingStation;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.datamodel.SwappableBattery;
import com.quanotec.utils.container.Accumulator;

import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Random;
import org.apache.commons.math3.random.RandomGenerator;
import org.apache.commons.math3.random.RandomGeneratorFactory;

/**
 * Расширение базового класса модели {@link com.quanotec.engine.Model}.
 * Содержит функции генерации, предоставления среды и управления для всех агентов, задействованных в
 * симуляции.
 */
public abstract class Model extends com.quanotec.engine.Model {

	/**
	 * Максимальное количество слотов для записи истории позиции транспортных агентов {@link MobileEquipment}
	 */
	public final int MAX_POSITION_SLOTS_COUNT;

	/**
	 * Максимальное количество сохраняемых замеров скорости для транспортных агентов {@link MobileEquipment}
	 */
	public final int MAX_VELOCITY_STATS_POINTS_COUNT;

	/**
	 * Название сценария
	 */
	protected String scenarioName;

	/**
	 * Описание сценария
	 */
	protected String scenarioDescription;

	/**
	 * Начальное значение для генератора псевдослучайных чисел
	 */
	protected int randomSeed;

	/**
	 * Признак активированной записи подробной статистики
	 */
	protected boolean detailedStatisticsEnabled = false;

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
	 * Дата и время окончания симуляции
	 */
	protected LocalDateTime endDate;

	/**
	 * Транспортная среда для перемещения техники на колёсах по карьерным дорогам
	 */
	protected MineRoadsEnvironment roadsEnvironment;

	/**
	 * Транспортная среда для перемещения железнодорожных поездов
	 */
	protected TrainsEnvironment trainsEnvironment;

	/**
	 * Граф ленточных конвейеров
	 */
	protected Graph<ConveyorNode, ConveyorGraphArc> conveyorsGraph;

	/**
	 * Среда материальных потоков
	 */
	protected FlowEnvironment<Material> flowEnvironment;

	/**
	 * Признак проверки альтернативных пунктов выгрузки перед движением к выгрузке
	 */
	protected boolean checkAltDestsBeforeMovingToUnloading;

	/**
	 * Признак проверки альтернативных пунктов выгрузки перед постановкой в очередь
	 */
	protected boolean checkAltDestsBeforeJoiningQueue;

	/**
	 * Признак проверки альтернативных пунктов выгрузки перед началом выгрузки
	 */
	protected boolean checkAltDestsBeforeUnloadingStarted;

	/**
	 * Признак остановки симуляции, когда добывать больше нечего
	 */
	protected boolean stopSimulationWhenNothingToMine;

	/**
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
	 * Список типов руды {@link OreType}
	 */
	protected List<OreType> oreTypes = new ArrayList<>();

	/**
	 * Список ленточных конвейеров
	 */
	protected List<Conveyor> conveyors = new ArrayList<>();

	/**
	 * Список забоев {@link MiningFront}
	 */
	protected List<MiningFront> miningFronts = new ArrayList<>();

	/**
	 * Список единиц оборудования {@link Equipment}
	 */
	protected List<Equipment> equipmentUnits = new ArrayList<>();

	/**
	 * Список пунктов выгрузки {@link TransportationDestination}
	 */
	protected List<TransportationDestination> destinations = new ArrayList<>();

	/**
	 * Генератор псевдослучайных чисел
	 */
	protected RandomGenerator randomGenerator = RandomGeneratorFactory
			.createRandomGenerator(new Random(0));

	/**
	 * Граф материальных потоков
	 */
	protected FlowGraph flowGraph;

	public Model(Scenario scenario, Engine engine, Mapping mapping, boolean detailedStatisticsEnabled,
			int randomSeed) {
		super(engine);
		MAX_POSITION_SLOTS_COUNT = scenario.getLastSavedPositionSlotsCount();
		MAX_VELOCITY_STATS_POINTS_COUNT = scenario.getLastSavedVelocityStatsCount();
		stopSimulationWhenNothingToMine = scenario.isStopSimulationWhenNothingToMine();
		initializeScenario(scenario);
		initializeEquipmentStats();
		initializeDistributionsStats();
		initializeUtilizationSlotMapping();
		this.randomSeed = randomSeed;
		initializeStatiscticFunctions();
		// The field initializer seeds the generator with 0. Anything drawn from it by the init
		// calls above this line comes from that seed-0 sequence. From here on, the generator is
		// reseeded with the scenario's randomSeed.
		randomGenerator = RandomGeneratorFactory.createRandomGenerator(new Random(randomSeed));
		// This must be assigned before initializeFlowGraph, because the flow graph is built from
		// detailedStatisticsEnabled.
		this.detailedStatisticsEnabled = detailedStatisticsEnabled;
		initializeFlowGraph();
		initializeSchedulingPolicy(scenario);
		roadsEnvironment = createMineTransportEnvironment();
		flowEnvironment = new FlowEnvironment<Material>(engine);
		// Rail arc weights are the base weight divided by 100, plus 1000 if the arc is booked. For
		// example, base 500 gives 5, or 1005 when booked. A booked arc therefore costs far more
		// than most unbooked routes.
		trainsEnvironment = new TrainsEnvironment() {
			@Override
			public double getArcWeight(RailGraphArc arcValue, LongAgentWeightKey weightKey) {
				// With no weight key there is no train to check bookings for, so the base weight
				// is returned without scaling or penalty.
				if (weightKey == null) return super.getArcWeight(arcValue, weightKey);
				double d = super.getArcWeight(arcValue, weightKey) / 100d;

				TrainLongAgent trainLongAgent;
				MineTrain train;
				// The train is null when the long agent is not a TrainLongAgent, and isBooked is
				// then asked about a null train.
				if ((trainLongAgent = (weightKey.getLongAgent() instanceof TrainLongAgent t) ? t : null) != null) {
					train = trainLongAgent.getTrain();
				} else {
					train = null;
				}
				return d + (arcValue.isBooked(train) ? 1_000d : 0d);
			}

			@Override
			public double getPartialArcWeight(RailGraphArc arcValue, double startAbsOffset, double endAbsOffset,
											  double startRelOffset, double endRelOffset, LongAgentWeightKey weightKey) {
				// Same rule as getArcWeight, applied to the covered part of the arc. For example,
				// a partial base weight of 250 gives 2.5, or 1002.5 when booked.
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
		conveyorsGraph = new Graph<>();

		// Order matters because later steps read mapping entries filled by earlier ones. Batteries
		// come before recharging stations and bays, which look up mapping.batteriesMap. Mine areas
		// and the roads graph come before the stations, which resolve areas and road positions.
		initializeRailVeyorsEnvironment(scenario.getMineArcs(), mapping);
		initializeZones(scenario.getZones(), mapping);
		initializeBatteries(scenario, mapping);
		initializeMineAreas(scenario.getMineAreas(), mapping);
		initializeOreTypes(scenario.getOreTypes(), mapping);
		initializeRoadsGraph(scenario.getMineNodes(), scenario.getMineArcs(), mapping);
		initializeTrainsEnvironment(scenario.getMineArcs(), mapping);
		initializeConveyorGraph(scenario.getMineArcs(), mapping);
		initializeShifts(scenario.getShifts(), mapping);
		initializeBlastPeriods(scenario.getBlastPeriods(), mapping);
		initializeTargetPlanRecords(scenario.getTargetPlanRecords(), mapping);
		initializeConveyors(scenario.getConveyors(), mapping);
		initializeStorages(scenario.getStorages(), mapping);
		initializeFuelingStations(scenario.getFuelingStations(), mapping);
		initializeRechargingStations(scenario.getRechargingStations(), mapping);
		initializeRechargingBays(scenario.getRechargingBays(), mapping);
		initializeTextLabels(scenario, mapping);
		// Conveyor direction event containers are initialized only after every conveyor and
		// storage has been created.
		conveyors.stream().forEach(conveyor -> conveyor.getFeature(ConveyingDirectionFeature.class)
				.getEventContainer().initialize());
		calculateMonthlyFixedCost(scenario.getMonthlyFixedCost());
		scheduleDailyEvent();

	}

	/**
	 * Averages fragmentation rates over blast mining fronts whose material mix shares at least one
	 * ore type with the accumulator. It returns 1.0 when no front matches, including for an empty
	 * accumulator. For example, rates 0.8 and 1.2 give 1.0.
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
	 * Returns each ore type once, in encounter order. The list is unmodifiable.
	 */
	public List<OreType> getOreTypes(Accumulator<Material> accumulator) {
		return accumulator.getElements().stream()
				.map(m -> m.getOreType()).distinct().toList();
	}

	/**
	 * The road graph must already be built and mapping.mineNodesMap must contain dmMineNode, since
	 * the node is looked up through them.
	 */
	protected GeometricGraphPosition<RoadNode, RoadGraphArc> getPosition(
			MineNode dmMineNode, Mapping mapping) {
		return new GeometricGraphPosition<RoadNode, RoadGraphArc>(
				getRoadsEnvironment().getGraph().getNode(mapping.mineNodesMap.get(dmMineNode)));
	}

	protected void initializeFuelingStations(List<com.quanotec.minetwin.datamodel.FuelingStation> dmFuelingStations,
			Mapping mapping) {
		dmFuelingStations.forEach(dmFuelingStation -> {
			// The scenario y axis is flipped and the model offset is applied. For example, dm (10,
			// 20) with offset (100, 50) becomes Point(110, -70).
			FuelingStation fuelingStation = new FuelingStation(this, dmFuelingStation.getIdentifier(),
					new Point(dmFuelingStation.getX() + this.x, -dmFuelingStation.getY() - this.y),
					dmFuelingStation.getZ(), dmFuelingStation.getFuelingPlaceCount(),
					getPosition(dmFuelingStation.getFuelingPosition(), mapping),
					getMineAreas(dmFuelingStation.getMineAreas(), mapping));
			mapping.fuelingStationsMap.put(dmFuelingStation, fuelingStation);
			fuelingStations.add(fuelingStation);
			// Fueling stations are registered both as stations and as equipment units.
			equipmentUnits.add(fuelingStation);
		});
	}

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
			mapping.rechargingStationsMap.put(dmRechargingStation, rechargingStation);
			// Recharging stations and bays share rechargingEquipmentMap, so either kind can be
			// looked up there by its datamodel object.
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
			// Each initial stock record adds getQuantity() recharged batteries. A quantity of zero
			// or less adds none.
			dmRechargingBay.getInitialStockRecords().forEach(isr -> {
				for (int i = 0; i < isr.getQuantity(); i++) {
					// The cast requires swappableBatteriesMap to hold a SwappableBatteryType for
					// the record's battery.
					rechargingBay.getFeatureOrThrow(SwappableBatteryRechargingBayFeature.class).getRechargedBatteries()
							.add(new com.quanotec.minetwin.core.energy.battery.units.SwappableBattery(
									(SwappableBatteryType) mapping.swappableBatteriesMap.get(isr.getBattery())));
					// The charged-battery statistic is raised once per added battery, so it
					// matches the initial stock.
					rechargingBay.getFeature(SwappableBatteryRechargingBayStatsFeature.class).addChargedBattery();
				}
			});
		});
	}

	protected void initializeFlowGraph() {
		// The mine-area flow node is resolved by the lambda when the flow graph calls it, not
		// while the graph is being built.
		flowGraph = new FlowGraph(detailedStatisticsEnabled, m -> getMineAreaFlowNode(m.getMineArea()));
	}

	protected void initializeScenario(Scenario scenario) {
		// A null identifier or description is stored as an empty string.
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
		// Distance, velocity and time tolerances are set through GraphAgentComparators rather than
		// stored on this model.
		GraphAgentComparators.compareDistance().setEpsilon(scenario.getDistanceComparisonTolerance());
		GraphAgentComparators.compareVelocity().setEpsilon(scenario.getVelocityComparisonTolerance());
		GraphAgentComparators.compareTime().setEpsilon(scenario.getTimeComparisonTolerance());
		// Model time starts at the scenario begin date. Time unit and time scale are set here.
		engine().setTemporal(scenario.getBeginDate(), ChronoUnit.HOURS);
		engine().setTimeScale(minute());
	}

	/**
	 * Sorts destinations by scaled road path length from the source's outbound entry. Destinations
	 * with a missing, nonexistent or improper path get 99999 and sort after reachable ones. Equal
	 * keys keep their input order.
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

}
