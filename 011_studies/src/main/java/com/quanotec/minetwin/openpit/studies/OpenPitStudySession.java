/*
 * Connects open-pit scenarios to the generic study session. For each step of the study tree it
 * works out which reports, scenario modifications and studies can be offered, builds them on
 * request, and exports every result to an Excel workbook. The listing methods (reportTypes,
 * modificationTypes, studyTypes) hand out ReportType, ModificationType and StudyType values. The
 * applying methods (report, applyModificationToStep, applyStudyTypeToStep) take those values back
 * and use their ids to find the matching generator, modification or study applier in the tables
 * held by this class. Equipment-count variation studies gain an excavator axis when the scenario
 * has excavators, and further axes can be added later by swapping the study step for a rebuilt
 * one. A slot-label mapping, built on first use, turns slot classes into localized state texts for
 * result path titles and for the Excel report.
 */
package com.quanotec.minetwin.openpit.studies;

import com.quanotec.core.combinatorics.Combinatorics;
import com.quanotec.core.scheduling.Slot;
import com.quanotec.features.Feature;
import com.quanotec.minetwin.core.Stoppage;
import com.quanotec.minetwin.core.mappings.IMappings;
import com.quanotec.minetwin.core.slots.scheduling.equipment.LoadOutScheduleSlot;
import com.quanotec.minetwin.core.slots.scheduling.equipment.MaintenanceSlot;
import com.quanotec.minetwin.core.slots.scheduling.equipment.OffScheduleSlot;
import com.quanotec.minetwin.core.slots.scheduling.miningfront.AdvancementDelayScheduleSlot;
import com.quanotec.minetwin.core.slots.scheduling.miningfront.UnavailableMiningFrontSlot;
import com.quanotec.minetwin.core.slots.stats.EquipmentAfterDecommissioningStatsSlot;
import com.quanotec.minetwin.core.slots.stats.EquipmentBeforeCommissioningStatsSlot;
import com.quanotec.minetwin.core.slots.stats.EquipmentFailureStatsSlot;
import com.quanotec.minetwin.core.slots.stats.EquipmentIdlingStatsSlot;
import com.quanotec.minetwin.core.slots.stats.EquipmentMaintenanceStatsSlot;
import com.quanotec.minetwin.core.slots.stats.EquipmentOffScheduleStatsSlot;
import com.quanotec.minetwin.core.slots.stats.EquipmentWorkingSuspensionStatsSlot;
import com.quanotec.minetwin.core.slots.stats.GraphAgentAfterDecommissioningStatsSlot;
import com.quanotec.minetwin.core.slots.stats.GraphAgentBeforeCommissioningStatsSlot;
import com.quanotec.minetwin.core.slots.stats.GraphAgentFailureStatsSlot;
import com.quanotec.minetwin.core.slots.stats.GraphAgentIdlingStatsSlot;
import com.quanotec.minetwin.core.slots.stats.GraphAgentMaintenanceStatsSlot;
import com.quanotec.minetwin.core.slots.stats.GraphAgentMovingToIdleStatsSlot;
import com.quanotec.minetwin.core.slots.stats.GraphAgentMovingToMaintenanceStatsSlot;
import com.quanotec.minetwin.core.slots.stats.GraphAgentMovingToOffSchedulePeriodStatsSlot;
import com.quanotec.minetwin.core.slots.stats.GraphAgentMovingToUnscheduledPeriodStatsSlot;
import com.quanotec.minetwin.core.slots.stats.GraphAgentOffScheduleStatsSlot;
import com.quanotec.minetwin.core.slots.stats.GraphAgentStoppedOvertakingStatsSlot;
import com.quanotec.minetwin.core.slots.stats.GraphAgentWaitingForPassbyStatsSlot;
import com.quanotec.minetwin.core.slots.stats.GraphAgentWayUnblockedWaitingStatsSlot;
import com.quanotec.minetwin.core.slots.stats.MiningFrontAdvancementDelayStatsSlot;
import com.quanotec.minetwin.core.slots.stats.MiningFrontReachedStatsSlot;
import com.quanotec.minetwin.core.slots.stats.conveyor.ConveyorBlockedStatsSlot;
import com.quanotec.minetwin.core.slots.stats.conveyor.ConveyorWaitingStatsSlot;
import com.quanotec.minetwin.core.slots.stats.conveyor.ConveyorWorkingStatsSlot;
import com.quanotec.minetwin.core.slots.stats.crusher.CrusherBlockedStatsSlot;
import com.quanotec.minetwin.core.slots.stats.crusher.CrusherWaitingStatsSlot;
import com.quanotec.minetwin.core.slots.stats.crusher.CrusherWorkingStatsSlot;
import com.quanotec.minetwin.core.slots.stats.energy.fixedbattery.FixedBatteryMovingToRechargingStatSlot;
import com.quanotec.minetwin.core.slots.stats.energy.fixedbattery.FixedBatteryRechargingPreparationStatSlot;
import com.quanotec.minetwin.core.slots.stats.energy.fixedbattery.FixedBatteryRechargingStatSlot;
import com.quanotec.minetwin.core.slots.stats.energy.fixedbattery.FixedBatteryRechargingStationIdlingStatsSlot;
import com.quanotec.minetwin.core.slots.stats.energy.fixedbattery.FixedBatteryRechargingStationWorkingStatsSlot;
import com.quanotec.minetwin.core.slots.stats.energy.fixedbattery.FixedBatteryWaitForRechargingStatSlot;
import com.quanotec.minetwin.core.slots.stats.energy.fixedbattery.FixedBatteryWaitingForRechargingStationStatsSlot;
import com.quanotec.minetwin.core.slots.stats.energy.fuel.FuelingPreparationStatsSlot;
import com.quanotec.minetwin.core.slots.stats.energy.fuel.FuelingStationIdlingStatsSlot;
import com.quanotec.minetwin.core.slots.stats.energy.fuel.FuelingStationWorkingStatsSlot;
import com.quanotec.minetwin.core.slots.stats.energy.fuel.FuelingStatsSlot;
import com.quanotec.minetwin.core.slots.stats.energy.fuel.MovingToFuelingStatsSlot;
import com.quanotec.minetwin.core.slots.stats.energy.fuel.WaitForFuelingStatsSlot;
import com.quanotec.minetwin.core.slots.stats.energy.fuel.WaitingForFuelingStationStatsSlot;
import com.quanotec.minetwin.core.slots.stats.energy.swappablebattery.SwappableBatteryDismountStatsSlot;
import com.quanotec.minetwin.core.slots.stats.energy.swappablebattery.SwappableBatteryMountStatsSlot;
import com.quanotec.minetwin.core.slots.stats.energy.swappablebattery.SwappableBatteryMovingToRechargingStatsSlot;
import com.quanotec.minetwin.core.slots.stats.energy.swappablebattery.SwappableBatteryRechargingBayIdlingStatsSlot;
import com.quanotec.minetwin.core.slots.stats.energy.swappablebattery.SwappableBatteryRechargingBayWorkingStatsSlot;
import com.quanotec.minetwin.core.slots.stats.energy.swappablebattery.SwappableBatteryWaitForRechargingStatsSlot;
import com.quanotec.minetwin.core.slots.stats.energy.swappablebattery.SwappableBatteryWaitingForRechargingBayStatsSlot;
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
import com.quanotec.minetwin.core.tasks.Task;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitScenario;
import com.quanotec.minetwin.openpit.localization.OpenPitMessages;
import com.quanotec.minetwin.openpit.simulation.blasting.BlastBlockSlot;
import com.quanotec.minetwin.openpit.simulation.slots.scheduling.block.ChargingBlockSlot;
import com.quanotec.minetwin.openpit.simulation.slots.scheduling.block.DozingBlockSlot;
import com.quanotec.minetwin.openpit.simulation.slots.scheduling.block.DrillingBlockSlot;
import com.quanotec.minetwin.openpit.simulation.slots.scheduling.block.HaulageBlockSlot;
import com.quanotec.minetwin.openpit.simulation.slots.scheduling.block.TrainScheduleSlot;
import com.quanotec.minetwin.openpit.simulation.slots.scheduling.dumparea.UnavailableDumpAreaScheduleSlot;
import com.quanotec.minetwin.openpit.simulation.slots.scheduling.equipment.ChargingScheduleSlot;
import com.quanotec.minetwin.openpit.simulation.slots.scheduling.equipment.DozingScheduleSlot;
import com.quanotec.minetwin.openpit.simulation.slots.scheduling.equipment.DrillingScheduleSlot;
import com.quanotec.minetwin.openpit.simulation.slots.scheduling.equipment.ExcavatorRelocationScheduleSlot;
import com.quanotec.minetwin.openpit.simulation.slots.scheduling.equipment.HaulageScheduleSlot;
import com.quanotec.minetwin.openpit.simulation.slots.scheduling.equipment.LevelingDozingScheduleSlot;
import com.quanotec.minetwin.openpit.simulation.slots.scheduling.equipment.OpenpitLoadOutScheduleSlot;
import com.quanotec.minetwin.openpit.simulation.slots.stats.block.BlockBlastingStatsSlot;
import com.quanotec.minetwin.openpit.simulation.slots.stats.block.BlockChargingStatsSlot;
import com.quanotec.minetwin.openpit.simulation.slots.stats.block.BlockDozingStatsSlot;
import com.quanotec.minetwin.openpit.simulation.slots.stats.block.BlockDrillingStatsSlot;
import com.quanotec.minetwin.openpit.simulation.slots.stats.block.BlockExcavatingStatsSlot;
import com.quanotec.minetwin.openpit.simulation.slots.stats.block.BlockHaulageStatsSlot;
import com.quanotec.minetwin.openpit.simulation.slots.stats.block.BlockWaitForBlastingStatsSlot;
import com.quanotec.minetwin.openpit.simulation.slots.stats.block.BlockWaitForChargingStatsSlot;
import com.quanotec.minetwin.openpit.simulation.slots.stats.block.BlockWaitForDozingStatsSlot;
import com.quanotec.minetwin.openpit.simulation.slots.stats.block.BlockWaitForDrillingStatsSlot;
import com.quanotec.minetwin.openpit.simulation.slots.stats.block.BlockWaitForExcavatingStatsSlot;
import com.quanotec.minetwin.openpit.simulation.slots.stats.block.BlockWaitForHaulageStatsSlot;
import com.quanotec.minetwin.openpit.simulation.slots.stats.charging.ChargerChargingStatsSlot;
import com.quanotec.minetwin.openpit.simulation.slots.stats.charging.ChargerMovingStatsSlot;
import com.quanotec.minetwin.openpit.simulation.slots.stats.dozing.DozerDozingStatsSlot;
import com.quanotec.minetwin.openpit.simulation.slots.stats.dozing.DozerMovingStatsSlot;
import com.quanotec.minetwin.openpit.simulation.slots.stats.dozing.LevelingMovingStatsSlot;
import com.quanotec.minetwin.openpit.simulation.slots.stats.dozing.LevelingStatsSlot;
import com.quanotec.minetwin.openpit.simulation.slots.stats.drilling.DrillingMachineDrillingStatsSlot;
import com.quanotec.minetwin.openpit.simulation.slots.stats.drilling.DrillingMachineMovingStatsSlot;
import com.quanotec.minetwin.openpit.simulation.slots.stats.dumparea.UnavailableDumpAreaSlot;
import com.quanotec.minetwin.openpit.simulation.slots.stats.excavation.ExcavatorRelocationSetupStatsSlot;
import com.quanotec.minetwin.openpit.simulation.slots.stats.haulage.TruckLoadingStatsSlot;
import com.quanotec.minetwin.openpit.simulation.slots.stats.haulage.TruckMovingToLoadingPositionStatsSlot;
import com.quanotec.minetwin.openpit.simulation.slots.stats.haulage.TruckMovingToUnloadingPositionStatsSlot;
import com.quanotec.minetwin.openpit.simulation.slots.stats.haulage.TruckSpottingAtLoadingStatsSlot;
import com.quanotec.minetwin.openpit.simulation.slots.stats.haulage.TruckSpottingAtUnloadingStatsSlot;
import com.quanotec.minetwin.openpit.simulation.slots.stats.haulage.TruckUnloadingStatsSlot;
import com.quanotec.minetwin.openpit.simulation.slots.stats.haulage.TruckWaitingForLoadingStatsSlot;
import com.quanotec.minetwin.openpit.simulation.slots.stats.haulage.TruckWaitingForUnloadingStatsSlot;
import com.quanotec.minetwin.openpit.simulation.slots.stats.loadout.OpenpitLoadOutStatsSlot;
import com.quanotec.minetwin.openpit.studies.mappings.OpenpitResultPathLabelsMapping;
import com.quanotec.minetwin.openpit.studies.scenariomodifications.AllowUnminedPassage;
import com.quanotec.minetwin.openpit.studies.scenariomodifications.DuplicateExcavators;
import com.quanotec.minetwin.openpit.studies.scenariomodifications.DuplicateTonsInBlocks;
import com.quanotec.minetwin.openpit.studies.scenariomodifications.DuplicateUnloadingPoints;
import com.quanotec.minetwin.openpit.studies.scenariomodifications.RemoveBlockDependencies;
import com.quanotec.minetwin.openpit.studies.scenariomodifications.RemoveBlockPriorities;
import com.quanotec.minetwin.openpit.studies.scenariomodifications.RemoveEquipmentMineAreasAssignments;
import com.quanotec.minetwin.studies.EquipmentClusterAnalysisStudy;
import com.quanotec.minetwin.studies.FleetSizingStudy;
import com.quanotec.minetwin.studies.MineTwinStudySession;
import com.quanotec.minetwin.studies.scenariomodifications.AllowBypassingForAllRoads;
import com.quanotec.minetwin.studies.scenariomodifications.DuplicateChargers;
import com.quanotec.minetwin.studies.scenariomodifications.DuplicateConveyorsSpeed;
import com.quanotec.minetwin.studies.scenariomodifications.DuplicateDrillingMachines;
import com.quanotec.minetwin.studies.scenariomodifications.DuplicateTargetPlan;
import com.quanotec.minetwin.studies.scenariomodifications.DuplicateTrucks;
import com.quanotec.minetwin.studies.scenariomodifications.MakeAllRoadsBidirectional;
import com.quanotec.minetwin.studies.scenariomodifications.RemoveEquipmentFailures;
import com.quanotec.minetwin.studies.scenariomodifications.RemoveEquipmentMaintenances;
import com.quanotec.studies.core.IRemoteRunHelper;
import com.quanotec.studies.core.Modification;
import com.quanotec.studies.core.ModifiedScenarioStudyStep;
import com.quanotec.studies.core.NumericVariationScope;
import com.quanotec.studies.core.ReplicationStudyStep;
import com.quanotec.studies.core.Report;
import com.quanotec.studies.core.Run;
import com.quanotec.studies.core.ScenarioStudyStep;
import com.quanotec.studies.core.Study;
import com.quanotec.studies.core.StudySession;
import com.quanotec.studies.core.StudyStep;
import com.quanotec.studies.core.VariationAxis;
import com.quanotec.studies.result.Result;
import com.quanotec.studies.result.ResultPath;
import com.quanotec.utils.Mapping;

import java.awt.Color;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.eclipse.emf.ecore.EObject;

/**
 * Open-pit session whose constructors only forward to MineTwinStudySession; the overrides below
 * hold all of its behaviour, and several of them depend on the static tables and the studyAppliers
 * map declared first.
 */
public class OpenPitStudySession extends MineTwinStudySession {
	
	/**
	 * The id is the report class's fully qualified name, which is the same form reportTypes builds
	 * for a study's own reports, so report() can match both kinds by id.
	 */
	private static final ReportType SUMMARY_REPORT = new ReportType(
			"Summary report",
			OpenpitScenarioSummaryReport.class.getName()
	);
	
	/**
	 * A single generator, looked up by report type in report(); the lambda casts its step to
	 * ScenarioStudyStep, so it expects the same kind of step for which reportTypes lists
	 * SUMMARY_REPORT.
	 */
	private static final Map<ReportType, Function<StudyStep, Report>> REPORT_GENERATORS = Map.of(
		SUMMARY_REPORT,
		s -> new OpenpitScenarioSummaryReport((ScenarioStudyStep) s)
	);
	
	/**
	 * Built once and shared by every session: each modification instance is keyed by a
	 * ModificationType made of its name and class name. Collectors.toMap throws
	 * IllegalStateException if two entries produce equal keys, and the resulting map has no
	 * defined iteration order, so the order of modificationTypes and modifications is not fixed.
	 * The identity modification lets a scenario be rerun unchanged as a child step.
	 */
	private static final Map<ModificationType, Modification> SCENARIO_STUDY_STEP_MODIFICATIONS = Stream.of(
		Modification.identity(),
		new RemoveEquipmentMaintenances(),
		new RemoveEquipmentFailures(),
		new RemoveEquipmentMineAreasAssignments(),
		new RemoveBlockDependencies(),
		new RemoveBlockPriorities(),
		new DuplicateTonsInBlocks(),
		new DuplicateTrucks(),
		new DuplicateExcavators(),
		new DuplicateUnloadingPoints(),
		new DuplicateDrillingMachines(),
		new DuplicateChargers(),
		new DuplicateConveyorsSpeed(),
		new AllowUnminedPassage(),
		new MakeAllRoadsBidirectional(),
		new DuplicateTargetPlan(),
		new AllowBypassingForAllRoads()
	).collect(Collectors.toMap(
		m -> new ModificationType(m.name(), m.getClass().getName()), m -> m
	));

	/**
	 * Default result columns for the study table: five plant-wide figures, then the same four
	 * measures (count, availability, utilization, effective utilization) for each of three
	 * equipment groups, 17 paths in all, held as an immutable list.
	 */
	private final List<ResultPath> visibleColumns = List.of(
			ResultPath.of("Total tons"),
			ResultPath.of("Production tons"),
			ResultPath.of("Development tons"),
			ResultPath.of("Production plan fulfillment"),
			ResultPath.of("Development plan fulfillment"),
			ResultPath.of("Excavators", "Count"),
			ResultPath.of("Excavators", "Availability"),
			ResultPath.of("Excavators", "Utilization"),
			ResultPath.of("Excavators", "Effective utilization"),
			ResultPath.of("Trucks", "Count"),
			ResultPath.of("Trucks", "Availability"),
			ResultPath.of("Trucks", "Utilization"),
			ResultPath.of("Trucks", "Effective utilization"),
			ResultPath.of("Drilling machines", "Count"),
			ResultPath.of("Drilling machines", "Availability"),
			ResultPath.of("Drilling machines", "Utilization"),
			ResultPath.of("Drilling machines", "Effective utilization")
	);

	/**
	 * Each study type pairs a localized label with an id equal to the study class name;
	 * studyAppliers is keyed by these ids and studyTypes returns these constants.
	 */
	private static final StudyType CONSTRAINT_ANALYSIS_STUDY = new StudyType(
			OpenPitMessages.messages().CONSTRAINT_ANALYSIS_STUDY,
			OpenpitConstraintAnalysisStudy.class.getName());

	private static final StudyType FLEET_SIZING_STUDY = new StudyType(
			MineTwinMessages.messages().FLEET_SIZING_STUDY,
			FleetSizingStudy.class.getName());

	/**
	 * The id of this type is OpenpitVariationStudy's class name, and studyConfigSpecV2 compares
	 * against it to decide whether a configuration form exists.
	 */
	private static final StudyType EQUIPMENT_UNITS_COUNT_VARIATION = new StudyType(
			MineTwinMessages.messages().EQIPMENT_UNITS_COUNT_VARIATION,
			OpenpitVariationStudy.class.getName());

	private static final StudyType EQUIPMENT_CLUSTER_ANALYSIS_STUDY = new StudyType(
			MineTwinMessages.messages().EQUIPMENT_CLUSTER_ANALYSIS_STUDY,
			EquipmentClusterAnalysisStudy.class.getName());

	/**
	 * An instance field rather than a static one, because the variation applier calls the instance
	 * method equipmentVariationAxisFromConfig. Each applier builds a fresh study and attaches it
	 * to the target step with apply before returning it. Only the variation applier reads cfg; the
	 * others ignore it.
	 */
	private final Map<String, BiFunction<StudyStep, Map<String, Object>, Study>> studyAppliers = Map.of(
			CONSTRAINT_ANALYSIS_STUDY.id(),
			(targetStep, cfg) -> {
				OpenpitConstraintAnalysisStudy study = new OpenpitConstraintAnalysisStudy();
				study.apply(targetStep);
				return study;
			},
			FLEET_SIZING_STUDY.id(),
			(targetStep, cfg) -> {
				FleetSizingStudy study = new FleetSizingStudy();
				study.apply(targetStep);
				return study;
			},
			EQUIPMENT_UNITS_COUNT_VARIATION.id(),
			(targetStep, cfg) -> {
				// The configuration chosen by the user becomes exactly one axis, and
				// appendStudyConfig can add more axes later.
				OpenpitVariationStudy study = new OpenpitVariationStudy(List.of(equipmentVariationAxisFromConfig(targetStep, cfg)));
				study.apply(targetStep);
				return study;
			},
			EQUIPMENT_CLUSTER_ANALYSIS_STUDY.id(),
			(targetStep, cfg) -> {
				EquipmentClusterAnalysisStudy study = new EquipmentClusterAnalysisStudy();
				study.apply(targetStep);
				return study;
			}
	);

	/**
	 * Forwards a session name, nl, a factory for local runs (scenario object and an integer) and
	 * the remote run helper to the superclass.
	 */
	public OpenPitStudySession(
		String name,
		String nl,
		BiFunction<EObject, Integer, Run<?>> localRunSupplier,
		IRemoteRunHelper remoteRunHelper
	) {
		super(name, nl, localRunSupplier, remoteRunHelper);
	}

	/**
	 * Same as the other constructor, but the session starts from an existing study.
	 */
	public OpenPitStudySession(
		Study study,
		String nl,
		BiFunction<EObject, Integer, Run<?>> localRunSupplier,
		IRemoteRunHelper remoteRunHelper
	) {
		super(study, nl, localRunSupplier, remoteRunHelper);
	}

	/**
	 * Builds new report objects on every call. A scenario step gets a new summary report first; if
	 * the step is also a Study, the study's own reports follow, so one step can return both kinds.
	 * Any other step gives an empty mutable list.
	 */
	@Override
	public List<Report> reports(StudyStep step) {
		final List<Report> reports = new ArrayList<>();

		// Uses the same condition as reportTypes, so the summary report is listed exactly when it
		// can be built.
		if (step instanceof ScenarioStudyStep scenarioStudyStep) {
			reports.add(new OpenpitScenarioSummaryReport(scenarioStudyStep));
		}

		if (step instanceof Study study) {
			reports.addAll(study.reports());
		}

		return reports;
	}

	/**
	 * Mirrors reports() but returns descriptors only. Each study report is described by its title
	 * and class name, and report() later finds the report again by that class name.
	 */
	@Override
	public List<ReportType> reportTypes(StudyStep step) {
		final List<ReportType> reports = new ArrayList<>();

		if (step instanceof ScenarioStudyStep) {
			reports.add(SUMMARY_REPORT);
		}

		if (step instanceof Study study) {
			// Study reports are fetched again here, so the titles come from whatever
			// study.reports() returns at this call.
			study.reports().forEach(el -> reports.add(new ReportType(el.title(), el.getClass().getName())));
		}

		return reports;
	}

	/**
	 * Resolves a descriptor from reportTypes. A type found in the generator table is built new.
	 * Otherwise, on a Study step, the first study report whose class name equals the id is
	 * returned, so two reports of the same class cannot be told apart. Any other case returns
	 * empty.
	 */
	@Override
	public Optional<Report> report(ReportType reportType, StudyStep step) {
		// When reportType matches SUMMARY_REPORT this branch wins even for a Study step, and the
		// generator casts the step to ScenarioStudyStep.
		if (REPORT_GENERATORS.containsKey(reportType)) {
			return Optional.of(REPORT_GENERATORS.get(reportType).apply(step));
		} else if (step instanceof Study study) {
			// Matching is by class name only; the title stored in the ReportType is ignored here.
			return study.reports().stream().filter(el -> el.getClass().getName().equals(reportType.id())).findFirst();
		}
		return Optional.empty();
	}

	/**
	 * Only scenario steps can be modified; the switch uses type patterns, so every other step type
	 * falls to the default branch.
	 */
	@Override
	public List<ModificationType> modificationTypes(StudyStep step) {
		return switch (step) {
			// Keeps only the modifications whose isApplicable accepts this step's scenario, so the
			// list depends on the scenario content. The order follows the unordered map's key set.
			case ScenarioStudyStep sss -> {
				yield SCENARIO_STUDY_STEP_MODIFICATIONS.keySet().stream()
						.filter(mt -> SCENARIO_STUDY_STEP_MODIFICATIONS.get(mt).isApplicable(sss.scenario())).toList();
			}
			default -> List.of();
		};
	}

	/**
	 * Returns every registered modification in a new mutable list, without the applicability
	 * filter used by modificationTypes; the instances in it are the shared static ones.
	 */
	@Override
	public List<Modification> modifications(ScenarioStudyStep step) {
		return new ArrayList<>(SCENARIO_STUDY_STEP_MODIFICATIONS.values());
	}

	/**
	 * Adds a child step to the given step rather than changing it. The modification is looked up
	 * by the ModificationType key, so the key should be one returned by modificationTypes. The
	 * child keeps the parent's replication count.
	 */
	@Override
	public void applyModificationToStep(ModificationType modificationType, StudyStep step) {
		step.addChild(new ModifiedScenarioStudyStep(
				step,
				SCENARIO_STUDY_STEP_MODIFICATIONS.get(modificationType),
				step.replicationsCount()
		));
	}

	/**
	 * Lists the studies that can be attached to a scenario step, always in this order: constraint
	 * analysis, fleet sizing, equipment-count variation, cluster analysis. Other steps get an
	 * empty list.
	 */
	@Override
	public List<StudyType> studyTypes(StudyStep step) {
		return switch (step) {
			case ScenarioStudyStep sss -> 
			{
				ArrayList<StudyType> result = new ArrayList<>();
				// A throwaway study instance is created only to ask isApplicable;
				// applyStudyTypeToStep later builds a separate instance through studyAppliers.
				if (isApplicable(new OpenpitConstraintAnalysisStudy(), sss)) result.add(CONSTRAINT_ANALYSIS_STUDY);
				if (isApplicable(new FleetSizingStudy(), sss)) result.add(FLEET_SIZING_STUDY);
				// The variation study is offered only when a configuration spec can be produced
				// for this step, the same test that studyConfigSpecV2 uses.
				if (equipmentVariationConfigSpec(sss, true).isPresent()) result.add(EQUIPMENT_UNITS_COUNT_VARIATION);
				if (isApplicable(new EquipmentClusterAnalysisStudy(), sss)) result.add(EQUIPMENT_CLUSTER_ANALYSIS_STUDY);
				yield result;
			}
			default -> List.of();
		};
	}

	/**
	 * Dispatches on studyType.id() to the matching applier in studyAppliers, which creates the
	 * study and attaches it to the step. An id with no applier throws rather than returning empty.
	 */
	@Override
	public Optional<Study> applyStudyTypeToStep(StudyType studyType, Map<String, Object> config, StudyStep step) {
		BiFunction<StudyStep, Map<String, Object>, Study> applier = studyAppliers.get(studyType.id());
		if (applier != null) {
			// Each applier shown returns the study it created, so the Optional is present whenever
			// an applier exists.
			return Optional.ofNullable(applier.apply(step, config));
		}
		throw new IllegalArgumentException("Unsupported study type id: " + studyType.id());
	}

	@Override
	public List<ResultPath> visibleTableColumns() {
		return visibleColumns;
	}

	/**
	 * Writes one workbook covering the whole study tree. First it maps each replication's first
	 * result to that replication's id; then it gathers every correct child result in the tree and
	 * writes them with the slot-label mapping.
	 */
	@Override
	public void saveGeneralReport(Path path) {
		// Only replication steps that report a correct result are used. Collectors.toMap throws
		// IllegalStateException if two replications return an equal first result, so each first
		// result must be distinct.
		Map<? extends Result, String> resultsToRunIds = root().descendants().stream()
				.filter(ReplicationStudyStep.class::isInstance)
				.map(ReplicationStudyStep.class::cast)
				.filter(s -> s.hasCorrectResult())
				.collect(Collectors.toMap(s->s.results().getFirst(), s->s.id().toString()));

		// Results reachable from several descendants are kept once, by equals, before reaching the
		// report.
		List<Result> results = root().descendants().stream()
				.flatMap(d -> d.correctChildrenResults().stream())
				.distinct()
				.toList();

		// The report receives the session's own IMappings, so slot texts in the workbook come from
		// the table in initSlotsToTexts.
		OpenpitExcelReport report = new OpenpitExcelReport(results, mappings);
		// A result with no entry in the run-id map gets null from Map.get, for example a result
		// that is not the first result of some replication.
		report.setResultIdSupplier(resultsToRunIds::get);
		// The path is made absolute before conversion, so a relative path is resolved against the
		// working directory.
		report.excelFile().write(path.toAbsolutePath().toString());
	}

	/**
	 * Adds one excavator-count axis for open-pit scenarios that have at least one excavator; other
	 * scenarios, or steps whose scenario is not open-pit, add none.
	 */
	@Override
	protected List<AxisDefinition> additionalEquipmentVariationAxes(StudyStep step) {
		// scenario(step) comes from the superclass; the pattern check also handles a value that is
		// not an OpenpitScenario, including null, by falling through to the empty list.
		if (scenario(step) instanceof OpenpitScenario openpitScenario) {
			List<AxisDefinition> axes = new ArrayList<>();
			// The axis id is ExcavatorsCountVariationAxis's class name, which must equal the key
			// used in additionalEquipmentVariationDefaults so that the default range matches this
			// axis.
			if (!openpitScenario.getExcavators().isEmpty()) {
				axes.add(new AxisDefinition(
						ExcavatorsCountVariationAxis.class.getName(),
						OpenPitMessages.messages().EXCAVATORS,
						ExcavatorsCountVariationAxis::new
				));
			}

			return axes;
		}
		return List.of();
	}

	/**
	 * Supplies the default range for the excavator axis under the same guard as
	 * additionalEquipmentVariationAxes. The range is computed from the current excavator count;
	 * for example, 4 excavators gives defaultScopeFromCount(4).
	 */
	@Override
	protected Map<String, NumericVariationScope> additionalEquipmentVariationDefaults(StudyStep step) {
		if (scenario(step) instanceof OpenpitScenario openpitScenario) {
			if (!openpitScenario.getExcavators().isEmpty()) {
				// Keyed by the class name that additionalEquipmentVariationAxes uses as the axis
				// id.
				return Map.of(ExcavatorsCountVariationAxis.class.getName(),
						defaultScopeFromCount(openpitScenario.getExcavators().size()));
			}
		}
		return Map.of();
	}

	/**
	 * Only the equipment-count variation study has a configuration form; every other study type
	 * gets empty. The true flag is passed on exactly as studyTypes passes it, so listing and
	 * configuring agree.
	 */
	@Override
	public Optional<StudyConfigSpecV2> studyConfigSpecV2(StudyType studyType, StudyStep step) {
		if (!studyType.id().equals(EQUIPMENT_UNITS_COUNT_VARIATION.id())) {
			return Optional.empty();
		}
		return equipmentVariationConfigSpec(step, true);
	}

	/**
	 * Offers a form for adding one more axis to an existing variation study. It needs an
	 * OpenpitVariationStudy that canAddAxis accepts, and the form is built from the study's parent
	 * scenario step, not from the study itself.
	 */
	@Override
	public Optional<StudyConfigSpecV2> appendStudyConfigSpecV2(StudyStep studyStep) {
		if (!(studyStep instanceof OpenpitVariationStudy)) {
			return Optional.empty();
		}
		// canAddAxis already requires an open-pit parent scenario, so the parent lookup below is
		// expected to succeed.
		if (!canAddAxis(studyStep)) {
			return Optional.empty();
		}
		return studyStep.parentScenarioStudyStep()
				.flatMap(scenarioStep -> equipmentVariationConfigSpec(scenarioStep, true));
	}

	/**
	 * Adds an axis by replacing the study step with a newly built one rather than changing the
	 * existing study. The new axis is built from the submitted config against the parent scenario,
	 * joined to the current axes, and the result takes the old study's replication count and place
	 * in the tree.
	 */
	@Override
	public void appendStudyConfig(StudyStep studyStep, Map<String, Object> config) {
		if (studyStep instanceof OpenpitVariationStudy variationStudy) {
			// The axis must be built against the scenario step, not the study, because the config
			// refers to that scenario's equipment.
			ScenarioStudyStep scenarioStep = variationStudy.parentScenarioStudyStep()
					.orElseThrow(() -> new IllegalArgumentException("Study step has no parent scenario"));
			VariationAxis<?> newAxis = equipmentVariationAxisFromConfig(scenarioStep, config);
			// Combinatorics.union joins the existing axes with the new one, and List.copyOf
			// freezes the result; List.copyOf throws NullPointerException on a null element.
			OpenpitVariationStudy newStudy = new OpenpitVariationStudy(List.copyOf(Combinatorics.union(
					variationStudy.axes(),
					List.of(newAxis)
			)));
			// Copied before the swap so the rebuilt study runs as many replications as the one it
			// replaces.
			newStudy.changeReplicationsCount(variationStudy.replicationsCount());
			// replaceStudyStep is inherited; after it the old variationStudy object is no longer
			// the step used for this position.
			replaceStudyStep(variationStudy, newStudy);
			return;
		}
		// Reached for any step that is not an OpenpitVariationStudy.
		throw new IllegalArgumentException("Append config is supported only for numeric variation studies");
	}

	/**
	 * Tightens the inherited check: besides what the superclass requires, the step must have a
	 * parent scenario step whose scenario is an OpenpitScenario.
	 */
	@Override
	public boolean canAddAxis(StudyStep step) {
		// The second parent check returns false both when there is no parent and when its scenario
		// is of another type.
		if (
				super.canAddAxis(step)
				&& step.parentScenarioStudyStep().isPresent()
				&& step.parentScenarioStudyStep()
						.map(ScenarioStudyStep::scenario)
						.filter(OpenpitScenario.class::isInstance)
						.isPresent()
		) {
			return true;
		}
		return false;
	}

	/**
	 * Label for a result column: the last path element is looked up as a slot class name in the
	 * slot-label mapping. Only if that lookup gives null is the open-pit path-label table used,
	 * and that fallback can itself return null for an unknown path.
	 */
	public String localizedResultPathTitle(ResultPath path) {
		// slotsClassNamesToText builds the labels on first use, so this call also fills the slot
		// mapping if nothing has done so yet.
		String slotLable = mappings.slotsClassNamesToText().apply(path.elements().getLast());

		if (slotLable != null) {
			return slotLable;
		}

		return OpenpitResultPathLabelsMapping.mapping().getOrDefault(path, null);
	}

	/**
	 * A partial IMappings used by this session for result titles and the Excel report. Only the
	 * two slot-text mappings are filled in, both built lazily and together. Every other getter
	 * returns null.
	 */
	private IMappings mappings = new IMappings() {

		// This getter and the other task, stoppage, colour, equipment and details getters return
		// null; code holding this IMappings must not call their results.
		@Override
		public Mapping<Task, String> tasksToStatusStrings() {
			return null;
		}

		@Override
		public Mapping<Task, Color> tasksToColors() {
			return null;
		}

		@Override
		public Mapping<Task, Double> tasksProgress() {
			return null;
		}

		@Override
		public Mapping<Stoppage.Type, String> stoppageTypesToNames() {
			return null;
		}

		@Override
		public Mapping<Slot, String> slotsToWorkingPlaceText() {
			return null;
		}

		@Override
		public Mapping<Slot, String> slotsToWorkQuantityText() {
			return null;
		}

		@Override
		public Mapping<Slot, String> slotsToTonnesText() {
			return null;
		}

		// Keyed by canonical class name and filled only as a side effect of slotsToTexts'
		// overridden map. It has no default value set, so a missing name can come back as null,
		// which localizedResultPathTitle checks for.
		protected Mapping<String, String> slotsClassNamesToText;
		protected Mapping<Slot, String> slotsToTexts;

		// Builds both mappings on the first call only, keyed on slotsToTexts being null.
		// slotsClassNamesToText must exist before any entry is added, because the overridden map
		// writes into it.
		@Override
		public Mapping<Slot, String> slotsToTexts() {
			if (slotsToTexts == null) {
				// Created first because each map call below adds an entry to it.
				slotsClassNamesToText = new Mapping();
				// every slot class mapping is also recorded under the class's canonical name
				slotsToTexts = new Mapping<>() {
					@Override
					public <T extends Slot> Mapping<Slot, String> map(Class<T> theClass, String value) {
						// Canonical names differ from Class.getName for nested classes, so lookups
						// in slotsClassNamesToText must use the canonical form.
						slotsClassNamesToText.map(theClass.getCanonicalName(), value);
						// The chain in initSlotsToTexts calls map on whatever this returns, so
						// later entries are also recorded by name only if super.map returns this
						// same mapping.
						return super.map(theClass, value);
					}
				};
				// Slot classes with no entry map to an empty text in slotsToTexts; this default is
				// not copied to slotsClassNamesToText.
				slotsToTexts.defaultValue("");
				// Runs after the default is set and after both fields exist, so every entry
				// reaches both mappings.
				initSlotsToTexts();
			}
			return slotsToTexts;
		}

		// Each slot class gets one text, and many classes share the same text: schedule slots and
		// stats slots for the same activity get the same label, and several moving and idle states
		// reuse one message. Open-pit texts come from OpenPitMessages and shared ones from
		// MineTwinMessages. A slot class missing here falls back to the default text in
		// slotsToTexts and to a null lookup by name.
		protected void initSlotsToTexts() {
			// localized state text for each slot class
			slotsToTexts.map(DrillingMachineMovingStatsSlot.class, OpenPitMessages.messages().STATS_STATE_MOVING)
					.map(DrillingMachineDrillingStatsSlot.class, OpenPitMessages.messages().STATS_STATE_DRILLING)
					.map(TruckMovingToLoadingPositionStatsSlot.class, OpenPitMessages.messages().STATS_STATE_MOVE_TO_LOADING)
					.map(TruckMovingToUnloadingPositionStatsSlot.class, OpenPitMessages.messages().STATS_STATE_MOVE_TO_UNLOADING)
					.map(TruckUnloadingStatsSlot.class, OpenPitMessages.messages().STATS_STATE_UNLOADING)
					.map(TruckLoadingStatsSlot.class, OpenPitMessages.messages().STATS_STATE_LOADING)
					.map(TruckWaitingForLoadingStatsSlot.class, OpenPitMessages.messages().STATS_STATE_WAIT_FOR_LOADING)
					.map(TruckWaitingForUnloadingStatsSlot.class, OpenPitMessages.messages().STATS_STATE_WAIT_FOR_UNLOADING)
					.map(ChargerMovingStatsSlot.class, OpenPitMessages.messages().STATS_STATE_MOVING)
					.map(ChargerChargingStatsSlot.class, OpenPitMessages.messages().STATS_CHARGING)
					.map(ExcavatorRelocationSetupStatsSlot.class, OpenPitMessages.messages().STATS_STATE_RELOCATION_SETUP)
					.map(DozerMovingStatsSlot.class, OpenPitMessages.messages().STATS_STATE_MOVING)
					.map(DozerDozingStatsSlot.class, OpenPitMessages.messages().STATS_DOZING)
					
					.map(BlockDrillingStatsSlot.class, OpenPitMessages.messages().BLOCK_DRILLING_STATE)
					.map(BlockChargingStatsSlot.class, OpenPitMessages.messages().BLOCK_CHARGING_STATE)
					.map(BlockDozingStatsSlot.class, OpenPitMessages.messages().BLOCK_DOZING_STATE)
					.map(BlockBlastingStatsSlot.class, OpenPitMessages.messages().BLOCK_BLASTING_STATE)
					.map(BlockExcavatingStatsSlot.class, OpenPitMessages.messages().BLOCK_EXCAVATING_STATE)
					.map(BlockHaulageStatsSlot.class, OpenPitMessages.messages().BLOCK_HAULAGE_STATE)
					
					.map(BlockWaitForDrillingStatsSlot.class, OpenPitMessages.messages().BLOCK_WAIT_FOR_DRILLING_STATE)
					.map(BlockWaitForChargingStatsSlot.class, OpenPitMessages.messages().BLOCK_WAIT_FOR_CHARGING_STATE)
					.map(BlockWaitForBlastingStatsSlot.class, OpenPitMessages.messages().BLOCK_WAIT_FOR_BLASTING_STATE)
					.map(BlockWaitForHaulageStatsSlot.class, OpenPitMessages.messages().BLOCK_WAIT_FOR_HAULAGE_STATE)
					.map(BlockWaitForDozingStatsSlot.class, OpenPitMessages.messages().BLOCK_WAIT_FOR_DOZING_STATE)
					.map(BlockWaitForExcavatingStatsSlot.class, OpenPitMessages.messages().BLOCK_WAIT_FOR_EXCAVATING_STATE)
					
					.map(DrillingBlockSlot.class, OpenPitMessages.messages().BLOCK_DRILLING_STATE)
					.map(ChargingBlockSlot.class, OpenPitMessages.messages().BLOCK_CHARGING_STATE)
					.map(BlastBlockSlot.class, OpenPitMessages.messages().BLOCK_BLASTING_STATE)
					.map(DozingBlockSlot.class, OpenPitMessages.messages().BLOCK_DOZING_STATE)
					.map(HaulageBlockSlot.class, OpenPitMessages.messages().BLOCK_HAULAGE_STATE)
					.map(ChargingScheduleSlot.class, OpenPitMessages.messages().STATS_CHARGING)
					.map(DozingScheduleSlot.class, OpenPitMessages.messages().STATS_DOZING)
					.map(DrillingScheduleSlot.class, OpenPitMessages.messages().STATS_DRILLING)
					.map(TrainScheduleSlot.class, OpenPitMessages.messages().STATS_TRAIN_WORKING)
					.map(ExcavatorRelocationScheduleSlot.class, OpenPitMessages.messages().STATS_STATE_MOVING)
					
					.map(HaulageScheduleSlot.class, OpenPitMessages.messages().STATS_HAULAGE)
					.map(LevelingStatsSlot.class, OpenPitMessages.messages().STATS_LEVELING)
					.map(LevelingMovingStatsSlot.class, OpenPitMessages.messages().STATS_STATE_MOVING)
					.map(LevelingDozingScheduleSlot.class, OpenPitMessages.messages().STATS_LEVELING)

					.map(OpenpitLoadOutStatsSlot.class, MineTwinMessages.messages().STATS_LOAD_OUT)
					.map(OpenpitLoadOutScheduleSlot.class, MineTwinMessages.messages().STATS_LOAD_OUT)
					.map(UnavailableDumpAreaSlot.class, MineTwinMessages.messages().STATS_STATE_UNAVAILABILITY)
					.map(UnavailableDumpAreaScheduleSlot.class, MineTwinMessages.messages().STATS_STATE_UNAVAILABILITY)
					.map(GraphAgentIdlingStatsSlot.class, MineTwinMessages.messages().STATS_STATE_IDLE)
					.map(GraphAgentMovingToIdleStatsSlot.class, MineTwinMessages.messages().STATS_STATE_MOVE_TO_IDLE)
					.map(GraphAgentOffScheduleStatsSlot.class, MineTwinMessages.messages().STATS_STATE_OFFSCHEDULE)
					.map(EquipmentOffScheduleStatsSlot.class, MineTwinMessages.messages().STATS_STATE_OFFSCHEDULE)
					.map(GraphAgentMovingToOffSchedulePeriodStatsSlot.class, MineTwinMessages.messages().STATS_STATE_MOVING_TO_OFFSCHEDULE)
					.map(GraphAgentBeforeCommissioningStatsSlot.class, MineTwinMessages.messages().STATS_STATE_BEFORE_COMMISSIONING)
					.map(EquipmentBeforeCommissioningStatsSlot.class, MineTwinMessages.messages().STATS_STATE_BEFORE_COMMISSIONING)
					.map(GraphAgentAfterDecommissioningStatsSlot.class, MineTwinMessages.messages().STATS_STATE_AFTER_DECOMMISSIONING)
					.map(EquipmentAfterDecommissioningStatsSlot.class, MineTwinMessages.messages().STATS_STATE_AFTER_DECOMMISSIONING)
					.map(GraphAgentMovingToUnscheduledPeriodStatsSlot.class, MineTwinMessages.messages().STATS_STATE_MOVING_TO_UNSCHEDULEDE)
					.map(GraphAgentMaintenanceStatsSlot.class, MineTwinMessages.messages().STATS_STATE_MAINTENANCE)
					.map(EquipmentMaintenanceStatsSlot.class, MineTwinMessages.messages().STATS_STATE_MAINTENANCE)
					.map(GraphAgentMovingToMaintenanceStatsSlot.class, MineTwinMessages.messages().STATS_STATE_MOVING_TO_MAINTENANCE)
					.map(GraphAgentWaitingForPassbyStatsSlot.class, MineTwinMessages.messages().STATS_STATE_WAIT_FOR_PASSBY)
					.map(GraphAgentStoppedOvertakingStatsSlot.class, MineTwinMessages.messages().STATS_STATE_STOPPPED_OVERTAKING)
					.map(GraphAgentWayUnblockedWaitingStatsSlot.class, MineTwinMessages.messages().STATS_STATE_WAY_UNBLOCKED_WAITING)
					.map(GraphAgentFailureStatsSlot.class, MineTwinMessages.messages().STATS_STATE_FAILURE)
					.map(EquipmentFailureStatsSlot.class, MineTwinMessages.messages().STATS_STATE_FAILURE)
					.map(EquipmentWorkingSuspensionStatsSlot.class, MineTwinMessages.messages().STATS_STATE_WORKING_SUSPENSION)
					.map(TrainMovingToLoadingPositionStatsSlot.class, MineTwinMessages.messages().STATS_STATE_MOVE_TO_LOADING)
					.map(TrainMovingToUnloadingPositionStatsSlot.class, MineTwinMessages.messages().STATS_STATE_MOVE_TO_UNLOADING)
					.map(TrainUnloadingStatsSlot.class, MineTwinMessages.messages().STATS_STATE_UNLOADING)
					.map(TrainLoadingStatsSlot.class, MineTwinMessages.messages().STATS_STATE_LOADING)
					.map(TrainWaitingForLoadingStatsSlot.class, MineTwinMessages.messages().STATS_STATE_WAIT_FOR_LOADING)
					.map(TrainWaitingForUnloadingStatsSlot.class, MineTwinMessages.messages().STATS_STATE_WAIT_FOR_UNLOADING)
					.map(OffScheduleSlot.class, MineTwinMessages.messages().STATS_STATE_OFFSCHEDULE)
					.map(MaintenanceSlot.class, MineTwinMessages.messages().STATS_STATE_MAINTENANCE)
					
					.map(UnavailableMiningFrontSlot.class, MineTwinMessages.messages().STATS_STATE_UNAVAILABILITY)
					.map(MiningFrontReachedStatsSlot.class, "")
					
					.map(ConveyorWaitingStatsSlot.class, MineTwinMessages.messages().CONVEYOR__WAITING)
					.map(ConveyorBlockedStatsSlot.class, MineTwinMessages.messages().CONVEYOR__BLOCKED)
					.map(ConveyorWorkingStatsSlot.class, MineTwinMessages.messages().CONVEYOR__WORKING)
					
					.map(CrusherWaitingStatsSlot.class, MineTwinMessages.messages().CRUSHER__WAITING)
					.map(CrusherBlockedStatsSlot.class, MineTwinMessages.messages().CRUSHER__BLOCKED)
					.map(CrusherWorkingStatsSlot.class, MineTwinMessages.messages().CRUSHER__WORKING)
					
					.map(ProcessingPlantWaitingStatsSlot.class, MineTwinMessages.messages().PROCESSING_PLANT__WAITING)
					.map(ProcessingPlantBlockedStatsSlot.class, MineTwinMessages.messages().PROCESSING_PLANT__BLOCKED)
					.map(ProcessingPlantWorkingStatsSlot.class, MineTwinMessages.messages().PROCESSING_PLANT__WORKING)
					
					.map(MovingToFuelingStatsSlot.class, MineTwinMessages.messages().MOVE_TO_FUELING)
					.map(WaitingForFuelingStationStatsSlot.class, MineTwinMessages.messages().FUELING_PREPARATION)
					.map(WaitForFuelingStatsSlot.class, MineTwinMessages.messages().FUELING_QUEUE)
					.map(FuelingPreparationStatsSlot.class, MineTwinMessages.messages().FUELING_PREPARATION)
					.map(FuelingStatsSlot.class, MineTwinMessages.messages().FUELING)
					.map(FuelingStationWorkingStatsSlot.class, MineTwinMessages.messages().FUELING)
					.map(FuelingStationIdlingStatsSlot.class, MineTwinMessages.messages().STATS_STATE_IDLE)
					
					.map(FixedBatteryMovingToRechargingStatSlot.class, MineTwinMessages.messages().MOVE_TO_RECHARGING)
					.map(FixedBatteryWaitingForRechargingStationStatsSlot.class, MineTwinMessages.messages().RECHARGING_PREPARATION)
					.map(FixedBatteryWaitForRechargingStatSlot.class, MineTwinMessages.messages().RECHARGING_QUEUE)
					.map(FixedBatteryRechargingPreparationStatSlot.class, MineTwinMessages.messages().RECHARGING_PREPARATION)
					.map(FixedBatteryRechargingStatSlot.class, MineTwinMessages.messages().RECHARGING)
					.map(FixedBatteryRechargingStationWorkingStatsSlot.class, MineTwinMessages.messages().RECHARGING)
					.map(FixedBatteryRechargingStationIdlingStatsSlot.class, MineTwinMessages.messages().STATS_STATE_IDLE)
					
					.map(SwappableBatteryMovingToRechargingStatsSlot.class, MineTwinMessages.messages().MOVE_TO_RECHARGING)
					.map(SwappableBatteryWaitingForRechargingBayStatsSlot.class, MineTwinMessages.messages().RECHARGING_PREPARATION)
					.map(SwappableBatteryWaitForRechargingStatsSlot.class, MineTwinMessages.messages().RECHARGING_QUEUE)
					.map(SwappableBatteryRechargingBayWorkingStatsSlot.class, MineTwinMessages.messages().RECHARGING)
					.map(SwappableBatteryRechargingBayIdlingStatsSlot.class, MineTwinMessages.messages().STATS_STATE_IDLE)
					.map(SwappableBatteryMountStatsSlot.class, MineTwinMessages.messages().MOUNT_BATTERY)
					.map(SwappableBatteryDismountStatsSlot.class, MineTwinMessages.messages().DISMOUNT_BATTERY)

					.map(EquipmentIdlingStatsSlot.class, MineTwinMessages.messages().STATS_STATE_IDLE)

					.map(RailVeyorMovingToLoadingPositionStatsSlot.class, MineTwinMessages.messages().STATS_STATE_MOVE_TO_LOADING)
					.map(RailVeyorMovingToUnloadingPositionStatsSlot.class, MineTwinMessages.messages().STATS_STATE_MOVE_TO_UNLOADING)
					.map(RailVeyorUnloadingStatsSlot.class, MineTwinMessages.messages().STATS_STATE_UNLOADING)
					.map(RailVeyorLoadingStatsSlot.class, MineTwinMessages.messages().STATS_STATE_LOADING)
					.map(RailVeyorUnbookWaitingSlot.class, MineTwinMessages.messages().STATS_UNBOOK_WAITING)
					.map(EmptyingDestBunkerWaitingSlot.class, MineTwinMessages.messages().STATS_EMPTYING_DEST_BUNKER_WAITING)

					.map(LoadOutStatsSlot.class, MineTwinMessages.messages().STATS_LOAD_OUT)
					.map(LoadOutScheduleSlot.class, MineTwinMessages.messages().STATS_LOAD_OUT)
					.map(WaitingForLoadOutStatsSlot.class, MineTwinMessages.messages().STATS_WAITING_FOR_LOAD_OUT)

					.map(TruckSpottingAtLoadingStatsSlot.class, MineTwinMessages.messages().STATS_STATE_SPOTTING_AT_LOADING)
					.map(TruckSpottingAtUnloadingStatsSlot.class, MineTwinMessages.messages().STATS_STATE_SPOTTING_AT_UNLOADING)
					.map(WaitingForSpottingStatsSlot.class, MineTwinMessages.messages().STATS_WAITING_FOR_SPOTTING)
					.map(MovingToLoadOutPositionStatsSlot.class, MineTwinMessages.messages().STATS_STATE_MOVING)
					.map(MiningFrontAdvancementDelayStatsSlot.class, MineTwinMessages.messages().STATS_STATE_ADVANCEMENT_DELAY)
					.map(AdvancementDelayScheduleSlot.class, MineTwinMessages.messages().STATS_STATE_ADVANCEMENT_DELAY);
		}

		// Not built in this session; returns null.
		@Override
		public Mapping<Slot, String> slotsToEquipmentText() {
			return null;
		}

		@Override
		public Mapping<Slot, String> slotsToDetailsText() {
			return null;
		}

		@Override
		public Mapping<Slot, Color> slotsToColors() {
			return null;
		}

		@Override
		public Mapping<String, String> slotsStoppageTypesClassNames() {
			return null;
		}

		// Triggers a full build through slotsToTexts when needed, so the name mapping is never
		// returned before it has been filled.
		@Override
		public Mapping<String, String> slotsClassNamesToText() {
			// Checks its own field rather than slotsToTexts, but both are assigned in the same
			// block, so either one tells whether the build has run.
			if (slotsClassNamesToText == null) {
				slotsToTexts();
			}
			return slotsClassNamesToText;
		}

		// Mining-front feature texts and colours are not provided here; both getters return null.
		@Override
		public Mapping<Feature, String> miningFrontFeaturesToStatusStrings() {
			return null;
		}

		@Override
		public Mapping<Feature, Color> miningFrontFeaturesToColors() {
			return null;
		}

	};
}
