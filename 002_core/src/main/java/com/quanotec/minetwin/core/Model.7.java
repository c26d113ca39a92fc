package com.quanotec.minetwin.core;
import com.quanotec.discreterate.Bunker;
import com.quanotec.discreterate.FlowEnvironment;
import com.quanotec.discreterate.Valve;
import com.quanotec.engine.EngineEventContainer;
import com.quanotec.geometry.Point;
import com.quanotec.minetwin.core.conveyor.connections.BunkerInputConnectionDescriptor;
import com.quanotec.minetwin.core.crusher.Crusher;
import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.minetwin.core.features.CostsFeature;
import com.quanotec.minetwin.core.features.ScheduledDowntimeFeature;
import com.quanotec.minetwin.core.features.ShiftsFeature;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.core.processingplant.ProcessingPlant;
import com.quanotec.minetwin.datamodel.EquipmentUnit;
import com.quanotec.minetwin.datamodel.LayoutLayer;
import com.quanotec.minetwin.datamodel.MineArc;
import com.quanotec.minetwin.datamodel.MineNode;
import com.quanotec.minetwin.datamodel.MinedOreRecognitionRule;
import com.quanotec.minetwin.datamodel.OffschedulePeriodSet;
import com.quanotec.minetwin.datamodel.OreFlowDestination;
import com.quanotec.minetwin.datamodel.OreFlowNode;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.datamodel.UnavailabilityRecord;
import com.quanotec.utils.Colors;
import com.quanotec.utils.Pair;
import com.quanotec.utils.time.SingleTimeSeries;
import com.quanotec.utils.time.TimeSeries;
import com.quanotec.utils.time.Timeable;

import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class Model extends com.quanotec.engine.Model {

	protected double x;
	protected double y;
	protected LocalDateTime endDate;

	protected double monthlyFixedCost = 0;
	protected List<ScheduledDowntimePeriodType> offSchedulePeriodTypes = new ArrayList<>();
	protected List<ScheduledDowntimePeriod> offSchedulePeriods = new ArrayList<>();
	protected List<Storage> storages = new ArrayList<>();
	protected List<Crusher> crushers = new ArrayList<>();
	protected List<TextLabel> textLabels = new ArrayList<>();
	protected List<ProcessingPlant> processingPlants = new ArrayList<>();
	protected EngineEventContainer<Shift> shiftsEventContainer;
	protected EngineEventContainer<BlastPeriod> blastPeriodEventsContainer;

	protected List<Equipment> equipmentUnits = new ArrayList<>();

	protected List<SingleFlowElementMaterialContainer> singleFlowElementMaterialContainers = new ArrayList<>();
	protected FlowEnvironment<Material> flowEnvironment;

	protected Map<Storage, MaterialContainerStats> storagesStats = new HashMap<>();

	protected List<Bunker<Material>> minedMaterialBunkers = new ArrayList<>();
	protected List<Bunker<Material>> oreFlowContainerBunkers = new ArrayList<>();

	protected void initializeStorages(List<com.quanotec.minetwin.datamodel.Storage> dmStorages, Mapping mapping) {
		dmStorages.forEach(dmStorage -> {
			// Only the first outbound and first inbound ore-flow node is used; any further nodes
			// on the storage are ignored.
			OreFlowNode outFlowConnectorOwner = dmStorage.getOutboundOreFlowNodes().stream().findFirst().orElse(null);
			OreFlowNode inFlowConnectorOwner = dmStorage.getInboundOreFlowNodes().stream().findFirst().orElse(null);
			// Model-layer Y is negated and the model offset applied, so a data-model point (10,
			// 20) with x = 100, y = 50 lands at (110, -70). Crushers, plants and text labels use
			// the same transform.
			Storage storage = new Storage(this, dmStorage.getIdentifier(), new Point(dmStorage.getX() + x, -dmStorage.getY() - y), dmStorage.getVolume(),
					dmStorage.getZ(), isOreFlowDestination(dmStorage, outFlowConnectorOwner != null), outFlowConnectorOwner != null, dmStorage.getInputConveyorBlockageTreshold(),
					dmStorage.isVisible() ? new TextLabel(dmStorage.getIdentifier(), dmStorage.getFontSize(), dmStorage.getColor(), dmStorage.getOffsetX(),
							dmStorage.getOffsetY()) : null);
			storages.add(storage);
			// A storage with no outbound node is an end point of the ore flow and is collected
			// separately.
			if (!storage.isOutFlowConnectorOwnerExist()) {
				oreFlowContainerBunkers.add(storage.getBunker());
			}
			if (storage.isOreFlowDestination()) {
				minedMaterialBunkers.add(storage.getBunker());
			}
			// Statistics are kept for every storage, whatever its role in the ore flow.
			storagesStats.put(storage, new MaterialContainerStats(engine(), storage, 5000));
			mapping.storagesMap.put(dmStorage, storage);
			mapping.materialBunkerMap.put(dmStorage, storage);
			mapping.materialFlowContainerMap.put(dmStorage, storage);
			mapping.railDestinationsMap.put(dmStorage, storage);
			singleFlowElementMaterialContainers.add(storage);
			// A conveyor feeds this storage when its last arc ends at the inbound node, or, if
			// reversible, when its first arc starts there; the second case passes true. The
			// isEmpty checks keep get(size - 1) and get(0) from throwing on conveyors without
			// arcs.
			if (inFlowConnectorOwner != null && inFlowConnectorOwner instanceof MineNode) {
				MineNode dmMineNode = (MineNode) inFlowConnectorOwner;
				for (com.quanotec.minetwin.datamodel.Conveyor dmConveyor : mapping.conveyorsMap.keys()) {
					if (!dmConveyor.getMineArcs().isEmpty() && dmConveyor.getMineArcs().get(dmConveyor.getMineArcs().size() - 1).getDestNode() == dmMineNode) {
						mapping.conveyorsMap.get(dmConveyor).initializeOutputConnection(storage.getBunker(), dmStorage.getInputConveyorBlockageTreshold(), false);
					}

					if (dmConveyor.isReversible() && !dmConveyor.getMineArcs().isEmpty() && dmConveyor.getMineArcs().get(0).getSourceNode() == dmMineNode) {
						mapping.conveyorsMap.get(dmConveyor).initializeOutputConnection(storage.getBunker(), dmStorage.getInputConveyorBlockageTreshold(), true);
					}
				}
				storage.setInboundRailNode(mapping.railNodesMap.get(dmMineNode));
			}
			if (outFlowConnectorOwner != null && outFlowConnectorOwner instanceof MineNode) {
				MineNode dmMineNode = (MineNode) outFlowConnectorOwner;
				com.quanotec.minetwin.datamodel.Conveyor outputConveyor = getOutputConveyor(mapping, dmMineNode);
				if (outputConveyor != null) {
					Point connectionPoint = mapping.mineNodesMap.get(dmMineNode).getPoint();
					// Both limits are Double.MAX_VALUE, so this connection sets no finite rate cap
					// of its own.
					BunkerInputConnectionDescriptor connectionDescriptor = new BunkerInputConnectionDescriptor(flowEnvironment, connectionPoint, storage,
							mapping.conveyorsMap.get(outputConveyor), new Valve<>(flowEnvironment, Double.MAX_VALUE), Double.MAX_VALUE, false);
					connectionDescriptor.connect();
				}
			}
		});
	}

	/**
	 * An explicit ALWAYS or NEVER rule wins; otherwise a destination counts as mined only when
	 * nothing flows out of it.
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
	 * Returns the first conveyor in key iteration order that has any arc, not only its first,
	 * leaving the node; null when none does.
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

	protected void initializeCrushers(Scenario scenario, List<com.quanotec.minetwin.datamodel.Crusher> dmCrushers, Mapping mapping) {
		dmCrushers.forEach(dmCrusher -> {
			// The cast fails with ClassCastException if the mapped container is not a bunker
			// container; a missing mapping gives null and the check below.
			SingleBunkerMaterialContainer inputMaterialContainer = (SingleBunkerMaterialContainer) mapping.materialBunkerMap
					.get(dmCrusher.getInboundOreFlowNodes().stream().findFirst().orElse(null));
			SingleFlowElementMaterialContainer outputMaterialContainer = (SingleFlowElementMaterialContainer) mapping.materialFlowContainerMap
					.get(dmCrusher.getOutboundOreFlowNodes().stream().findFirst().orElse(null));

			// A crusher needs both an input and an output container; construction stops with the
			// whole model rather than building a partial one.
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

	protected void initializeProcessingPlants(List<com.quanotec.minetwin.datamodel.ProcessingPlant> dmProcessingPlants, Mapping mapping) {
		dmProcessingPlants.forEach(dmProcessingPlant -> {
			// Same rules as for crushers: first inbound node for input, first outbound node for
			// output, both required.
			SingleBunkerMaterialContainer inputMaterialContainer = (SingleBunkerMaterialContainer) mapping.materialBunkerMap
					.get(dmProcessingPlant.getInboundOreFlowNodes().stream().findFirst().orElse(null));
			SingleFlowElementMaterialContainer outputMaterialContainer = (SingleFlowElementMaterialContainer) mapping.materialFlowContainerMap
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

	protected void initializeTextLabels(Scenario scenario, Mapping mapping) {
		List<com.quanotec.minetwin.datamodel.TextLabel> dmTextLabels = new ArrayList<>();
		dmTextLabels.addAll(scenario.getTextLabels());
		// Null layers are skipped; the scenario's own labels come first, then each layer's in
		// order.
		for (LayoutLayer layer : scenario.getLayoutLayers()) {
			if (layer != null) {
				dmTextLabels.addAll(layer.getTextLabels());
			}
		}
		initializeTextLabels(dmTextLabels, mapping);
	}

	protected void initializeTextLabels(List<com.quanotec.minetwin.datamodel.TextLabel> dmTextLabels, Mapping mapping) {
		dmTextLabels.forEach(dmTextLabel -> {
			// Labels whose layer is hidden are not created; a missing colour falls back to black.
			if (dmTextLabel.getLayoutLayer().isVisible()) {
				TextLabel textLabel = new TextLabel(dmTextLabel.getText(), dmTextLabel.getFontSize(), dmTextLabel.getColor() == null ? Colors.BLACK : dmTextLabel.getColor(),
						dmTextLabel.getX() + x, -dmTextLabel.getY() - y);
				textLabels.add(textLabel);
			}
		});
	}

	/**
	 * Collects shift-based downtime, scheduled off-schedule periods and unavailability records for
	 * one equipment unit.
	 */
	protected void initializeOffSchedulePeriods(Equipment equipmentUnit, List<OffschedulePeriodSet> dmOffschedulePeriodSets,
			List<UnavailabilityRecord> unavailabilityRecords) {
		EngineEventContainer<ScheduledDowntimePeriod> container = new EngineEventContainer<>(engine());
		// Random shift downtime needs both features; without either, no draws are made.
		if (equipmentUnit.hasFeature(ScheduledDowntimeFeature.class) && equipmentUnit.hasFeature(ShiftsFeature.class)) {
			ScheduledDowntimeFeature offScheduleFeature = equipmentUnit.getFeature(ScheduledDowntimeFeature.class);
			ShiftsFeature shiftsFeature = equipmentUnit.getFeature(ShiftsFeature.class);
			for (Pair<Shift, Double> value : shiftsFeature.getEventContainer().getEvents(0, getEndTime())) {
				double shiftBeginTime = value.second;
				double shiftDuration = value.first.getDuration();
				// One draw per shift, in shift order. A draw above availability takes the whole
				// shift down, so with availability 0.9 and uniform draws about one shift in ten is
				// lost. Adding or removing draws here shifts every later random value in the run.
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
				ScheduledDowntimePeriodType offSchedulePeriodType = new ScheduledDowntimePeriodType(dmOffschedulePeriodSetRecord.getDescription(),
						dmOffschedulePeriodSetRecord.getDescription(), dmOffschedulePeriodSetRecord.getCost(), dmOffschedulePeriodSetRecord.getPriority(),
						ScheduledDowntimePeriodu421ategory.OFF_SCHEDULE);
				// Every record gets its own type, even when descriptions repeat, so the list can
				// hold duplicates.
				offSchedulePeriodTypes.add(offSchedulePeriodType);
				// Record durations are in hours and are scaled to model time by hour().
				ScheduledDowntimePeriod offSchedulePeriod = new ScheduledDowntimePeriod(offSchedulePeriodType, dmOffschedulePeriodSetRecord.getDuration() * hour());
				offSchedulePeriod.setHardStopAtEndTime(dmOffschedulePeriodSetRecord.isHardStopAtEndTime());
				offSchedulePeriods.add(offSchedulePeriod);
				LocalDateTime beginDate = dmOffschedulePeriodSetRecord.getBeginDate();
				LocalDateTime endDate = dmOffschedulePeriodSetRecord.getEndDate();
				// A missing begin date starts the series at model time 0; a missing end date runs
				// it to the scenario end.
				TimeSeries timeSeries = TimeSeries.of(dmOffschedulePeriodSetRecord.getTimeSeries().createTimeSeries(this), beginDate == null ? 0 : engine().dateToTime(beginDate),
						engine().dateToTime(endDate == null ? dmOffschedulePeriodSet.getScenario().getEndDate() : endDate));
				container.addEvent(offSchedulePeriod, timeSeries);
			});
		}
		for (UnavailabilityRecord unavailabilityRecord : unavailabilityRecords) {
			ScheduledDowntimePeriodType offSchedulePeriodType = new ScheduledDowntimePeriodType(unavailabilityRecord.getDescription(), unavailabilityRecord.getDescription(),
					unavailabilityRecord.getCost(), unavailabilityRecord.getPriority(), ScheduledDowntimePeriodu421ategory.UNAVAILABILITY);
			// Duration is end minus begin in model time units; a record ending before it begins
			// gives a negative value.
			ScheduledDowntimePeriod offSchedulePeriod = new ScheduledDowntimePeriod(offSchedulePeriodType,
					engine().dateToTime(unavailabilityRecord.getEndDate()) - engine().dateToTime(unavailabilityRecord.getBeginDate()));

			// These go straight into the feature's own container, not the local one used for
			// shifts and off-schedule periods.
			equipmentUnit.getFeature(ScheduledDowntimeFeature.class).getEventContainer()
					.addEvent(offSchedulePeriod, TimeSeries.singleTimeSeries(unavailabilityRecord.getBeginDate(), engine()));

		}
		// Local events are handed over only if the unit has the feature; otherwise they are
		// dropped.
		if (!container.getEvents().isEmpty()) {
			equipmentUnit.doIfFeaturePresent(ScheduledDowntimeFeature.class, f -> f.addEvents(container.getEvents()));
		}

	}

	/**
	 * Builds the mining front's unavailability periods and the events that toggle them on and off.
	 */
	protected void initializeUnavailabilityRecords(MiningFront miningFront, List<UnavailabilityRecord> dmUnavailabilityRecords) {
		Timeable timeable = Timeable.of(beginDate(), timeUnit());
		// With no records, no container is created and the front's current set is never touched.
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
			// Called after the handler is added so that both events of every period go through it.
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
	 * Units without CostsFeature add 0; the model's monthly fixed cost is always included.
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

}
