/*
 * Adapts the generic study framework to underground mine scenarios. For each study step it tells
 * the study interface which reports, scenario modifications and study types are supported, and it
 * builds the chosen study or modified child step. It also writes an Excel workbook over every
 * correct result in the study tree. Static registries map report types, modification types and
 * study ids to generators, and the offer methods reportTypes, modificationTypes and studyTypes
 * produce the keys that report, applyModificationToStep and applyStudyTypeToStep later resolve.
 * The variation-study methods add underground equipment axes and default ranges, and let an
 * existing variation study be rebuilt with one more axis. An inner mappings object lazily builds
 * the slot-to-label tables that localizedResultPathTitle reads and that is handed to the Excel
 * report.
 */
package com.quanotec.minetwin.underground.studies;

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
import com.quanotec.minetwin.core.slots.stats.GraphAgentScheduleSlot;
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
import com.quanotec.minetwin.core.tasks.LoadOutTask;
import com.quanotec.minetwin.core.tasks.Task;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.minetwin.studies.EquipmentClusterAnalysisStudy;
import com.quanotec.minetwin.studies.ExcelReport;
import com.quanotec.minetwin.studies.FleetSizingStudy;
import com.quanotec.minetwin.studies.MineTwinStudySession;
import com.quanotec.minetwin.studies.scenariomodifications.DuplicateChargers;
import com.quanotec.minetwin.studies.scenariomodifications.DuplicateConveyorsSpeed;
import com.quanotec.minetwin.studies.scenariomodifications.DuplicateRailveyorsSpeed;
import com.quanotec.minetwin.studies.scenariomodifications.DuplicateTargetPlan;
import com.quanotec.minetwin.studies.scenariomodifications.DuplicateTrainsSpeed;
import com.quanotec.minetwin.studies.scenariomodifications.DuplicateTrucks;
import com.quanotec.minetwin.studies.scenariomodifications.MakeAllRoadsBidirectional;
import com.quanotec.minetwin.studies.scenariomodifications.MakeArcsPassableByAllEquipmentTypes;
import com.quanotec.minetwin.studies.scenariomodifications.RemoveEquipmentFailures;
import com.quanotec.minetwin.studies.scenariomodifications.RemoveEquipmentMaintenances;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundScenario;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;
import com.quanotec.minetwin.underground.simulation.backfill.BackfillScheduleSlot;
import com.quanotec.minetwin.underground.simulation.backfill.BackfillStopeSlot;
import com.quanotec.minetwin.underground.simulation.charging.ChargingTask;
import com.quanotec.minetwin.underground.simulation.continuousmining.ContinuousMiningTask;
import com.quanotec.minetwin.underground.simulation.drilling.DrillingTask;
import com.quanotec.minetwin.underground.simulation.haulage.loader.LoaderHaulageTask;
import com.quanotec.minetwin.underground.simulation.roofbolting.RoofBoltingTask;
import com.quanotec.minetwin.underground.simulation.scaling.ScalingTask;
import com.quanotec.minetwin.underground.simulation.shotcreting.ShotcretingTask;
import com.quanotec.minetwin.underground.simulation.shuttling.ShuttlingTask;
import com.quanotec.minetwin.underground.simulation.slots.scheduling.equipment.ChargingScheduleSlot;
import com.quanotec.minetwin.underground.simulation.slots.scheduling.equipment.ContinuousMiningScheduleSlot;
import com.quanotec.minetwin.underground.simulation.slots.scheduling.equipment.DrillingScheduleSlot;
import com.quanotec.minetwin.underground.simulation.slots.scheduling.equipment.LoaderHaulageScheduleSlot;
import com.quanotec.minetwin.underground.simulation.slots.scheduling.equipment.RoofBoltingScheduleSlot;
import com.quanotec.minetwin.underground.simulation.slots.scheduling.equipment.ScalingScheduleSlot;
import com.quanotec.minetwin.underground.simulation.slots.scheduling.equipment.ShotcretingScheduleSlot;
import com.quanotec.minetwin.underground.simulation.slots.scheduling.equipment.ShuttlingScheduleSlot;
import com.quanotec.minetwin.underground.simulation.slots.scheduling.equipment.TruckHaulageScheduleSlot;
import com.quanotec.minetwin.underground.simulation.slots.scheduling.stope.BlastStopeSlot;
import com.quanotec.minetwin.underground.simulation.slots.scheduling.stope.ChargingStopeSlot;
import com.quanotec.minetwin.underground.simulation.slots.scheduling.stope.ContinuousMiningStopeSlot;
import com.quanotec.minetwin.underground.simulation.slots.scheduling.stope.DrillingStopeSlot;
import com.quanotec.minetwin.underground.simulation.slots.scheduling.stope.HaulageStopeSlot;
import com.quanotec.minetwin.underground.simulation.slots.scheduling.stope.RoofBoltingStopeSlot;
import com.quanotec.minetwin.underground.simulation.slots.scheduling.stope.ScalingStopeSlot;
import com.quanotec.minetwin.underground.simulation.slots.scheduling.stope.ShotcretingStopeSlot;
import com.quanotec.minetwin.underground.simulation.slots.scheduling.stope.TrainScheduleSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.charging.ChargerChargingStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.charging.ChargerMovingStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.continuousmining.ContinuousMinerAuxWorkStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.continuousmining.ContinuousMinerBlockedStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.continuousmining.ContinuousMinerFinishingStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.continuousmining.ContinuousMinerMiningStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.continuousmining.ContinuousMinerMovingStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.continuousmining.ContinuousMinerRelocationSetupStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.continuousmining.ContinuousMinerRelocationStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.continuousmining.ContinuousMinerRoofboltingStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.drilling.DrillingMachineDrillingStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.drilling.DrillingMachineMovingStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.haulage.TransporterLoadingStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.haulage.TransporterMovingToLoadingPositionStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.haulage.TransporterMovingToUnloadingPositionStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.haulage.TransporterSpottingAtLoadingStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.haulage.TransporterSpottingAtUnloadingStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.haulage.TransporterUnloadingStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.haulage.TransporterWaitingForLoadingStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.haulage.TransporterWaitingForUnloadingStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.mobilefeeder.MobileFeederTransferingStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.mobilefeeder.MobileFeederWaitingStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.mobilefeeder.MobileFeederWorkingStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.roofbolting.RoofBolterMovingStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.roofbolting.RoofBolterRoofBoltingStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.scaling.ScalerMovingStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.scaling.ScalerScalingStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.shotcreting.ShotcreteMachineMovingStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.shotcreting.ShotcreteMachineShotcretingStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.shuttling.ShuttleCarRelocationSetupStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.shuttling.ShuttleCarRelocationStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.skiphoist.SkipHoistUnableToDumpStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.skiphoist.SkipHoistUnableToLoadStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.skiphoist.SkipHoistWorkingSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.stope.StopeAuxWorkStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.stope.StopeBackfillStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.stope.StopeBlastingStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.stope.StopeChargingStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.stope.StopeContinuousMiningStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.stope.StopeDrillingStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.stope.StopeHaulageStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.stope.StopeRoofBoltingStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.stope.StopeScalingStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.stope.StopeShotcretingStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.stope.StopeWaitDependencyStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.stope.StopeWaitForAuxWorkStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.stope.StopeWaitForBackfillStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.stope.StopeWaitForBlastingStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.stope.StopeWaitForChargingStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.stope.StopeWaitForContinuousMiningStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.stope.StopeWaitForDrillingStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.stope.StopeWaitForHaulageStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.stope.StopeWaitForRoofBoltingStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.stope.StopeWaitForScalingStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.stope.StopeWaitForShotcretingStatsSlot;
import com.quanotec.minetwin.underground.studies.mappings.UndergroundResultPathLabelsMapping;
import com.quanotec.minetwin.underground.studies.scenariomodifications.AllowUnminedPassage;
import com.quanotec.minetwin.underground.studies.scenariomodifications.DuplicateCDPsCapacity;
import com.quanotec.minetwin.underground.studies.scenariomodifications.DuplicateHorizontalDrillingMachines;
import com.quanotec.minetwin.underground.studies.scenariomodifications.DuplicateLoaders;
import com.quanotec.minetwin.underground.studies.scenariomodifications.DuplicateOrePassesCapacity;
import com.quanotec.minetwin.underground.studies.scenariomodifications.DuplicateRoofBolters;
import com.quanotec.minetwin.underground.studies.scenariomodifications.DuplicateScalers;
import com.quanotec.minetwin.underground.studies.scenariomodifications.DuplicateShotcreteMachines;
import com.quanotec.minetwin.underground.studies.scenariomodifications.DuplicateSkipHoistsSpeed;
import com.quanotec.minetwin.underground.studies.scenariomodifications.DuplicateTonsInStopes;
import com.quanotec.minetwin.underground.studies.scenariomodifications.DuplicateVerticalDrillingMachines;
import com.quanotec.minetwin.underground.studies.scenariomodifications.RemoveEquipmentMineAreasAssignments;
import com.quanotec.minetwin.underground.studies.scenariomodifications.RemoveStopeDependencies;
import com.quanotec.minetwin.underground.studies.scenariomodifications.RemoveStopePriorities;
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
 * The static registries are shared by every session in the JVM, while studyAppliers and mappings
 * belong to each instance. Much of the work is delegated to inherited helpers: isApplicable,
 * equipmentVariationConfigSpec, equipmentVariationAxisFromConfig, defaultScopeFromCount,
 * replaceStudyStep, scenario and root.
 */
public class UndergroundStudySession extends MineTwinStudySession {

	/**
	 * Its id is the class name of UndergroundScenarioSummaryReport. Study reports listed by
	 * reportTypes also use a report's class name as their id, so both kinds of report type share
	 * one id format.
	 */
	private static final ReportType SUMMARY_REPORT = new ReportType("Summary report", UndergroundScenarioSummaryReport.class.getName());

	/**
	 * Holds the generator for each built-in report type, and report() consults it before a study's
	 * own reports. The lambda casts the step, so it may only be applied to a ScenarioStudyStep;
	 * any other step raises ClassCastException. reportTypes guards this by offering SUMMARY_REPORT
	 * only for scenario steps. Map.of makes the table immutable.
	 */
	private static final Map<ReportType, Function<StudyStep, Report>> REPORT_GENERATORS = 
			Map.of(SUMMARY_REPORT, 
					(StudyStep step) -> new UndergroundScenarioSummaryReport((ScenarioStudyStep) step));

	/**
	 * Holds one shared instance of each of the 24 scenario modifications, keyed by a
	 * ModificationType built from the modification's name and class name. Because the field is
	 * static, any state these Modification objects hold is shared by all sessions.
	 * Collectors.toMap throws IllegalStateException during class initialization if two entries
	 * produce equal keys. It also gives the map no defined iteration order, so modificationTypes
	 * and modifications list their entries in no fixed order.
	 */
	private static final Map<ModificationType, Modification> SCENARIO_STUDY_STEP_MODIFICATIONS =
			Stream.of(new RemoveEquipmentMaintenances(),	new RemoveEquipmentFailures(), new RemoveEquipmentMineAreasAssignments(), new RemoveStopeDependencies(), new RemoveStopePriorities(),
					 new DuplicateTonsInStopes(),
					new DuplicateHorizontalDrillingMachines(), new DuplicateVerticalDrillingMachines(), new DuplicateChargers(), new DuplicateTrucks(), new DuplicateLoaders(),
					new DuplicateScalers(), new DuplicateRoofBolters(), new DuplicateShotcreteMachines(), new AllowUnminedPassage(),
					new MakeAllRoadsBidirectional(), new DuplicateCDPsCapacity(), new DuplicateConveyorsSpeed(), new DuplicateOrePassesCapacity(), new DuplicateTrainsSpeed(),
					new DuplicateRailveyorsSpeed(), new DuplicateSkipHoistsSpeed(), new MakeArcsPassableByAllEquipmentTypes(), new DuplicateTargetPlan())
			.collect(Collectors.toMap(m -> new ModificationType(m.name(), m.getClass().getName()), m -> m));

	/**
	 * Lists the 33 result paths shown as table columns. The first five are mine-wide tonnage and
	 * plan-fulfilment figures. They are followed by count, utilization, effective utilization and
	 * lost time fraction for each of seven equipment groups, so adding a group takes four more
	 * paths to keep the pattern. List.of makes the list immutable, and visibleTableColumns returns
	 * this same instance.
	 */
	private final List<ResultPath> visibleColumns = List.of(
			ResultPath.of("Total tons"),
			ResultPath.of("Production tons"),
			ResultPath.of("Development tons"),
			ResultPath.of("Production plan fulfillment"),
			ResultPath.of("Development plan fulfillment"),
			ResultPath.of("Loaders", "Count"),
			ResultPath.of("Loaders", "Utilization"),
			ResultPath.of("Loaders", "Effective utilization"),
			ResultPath.of("Loaders", "Lost time fraction"),
			ResultPath.of("Trucks", "Count"),
			ResultPath.of("Trucks", "Utilization"),
			ResultPath.of("Trucks", "Effective utilization"),
			ResultPath.of("Trucks", "Lost time fraction"),
			ResultPath.of("Drilling machines", "Count"),
			ResultPath.of("Drilling machines", "Utilization"),
			ResultPath.of("Drilling machines", "Effective utilization"),
			ResultPath.of("Drilling machines", "Lost time fraction"),
			ResultPath.of("Chargers", "Count"),
			ResultPath.of("Chargers", "Utilization"),
			ResultPath.of("Chargers", "Effective utilization"),
			ResultPath.of("Chargers", "Lost time fraction"),			
			ResultPath.of("Roof bolters", "Count"),
			ResultPath.of("Roof bolters", "Utilization"),
			ResultPath.of("Roof bolters", "Effective utilization"),
			ResultPath.of("Roof bolters", "Lost time fraction"),
			ResultPath.of("Shotcrete machines", "Count"),
			ResultPath.of("Shotcrete machines", "Utilization"),
			ResultPath.of("Shotcrete machines", "Effective utilization"),
			ResultPath.of("Shotcrete machines", "Lost time fraction"),
			ResultPath.of("Scalers", "Count"),
			ResultPath.of("Scalers", "Utilization"),
			ResultPath.of("Scalers", "Effective utilization"),
			ResultPath.of("Scalers", "Lost time fraction")
    );

	/**
	 * These study types can be offered for scenario steps. Their display names come from the
	 * message bundles and are read once, when the class initializes; the second argument is the
	 * study's class name. studyAppliers, studyConfigSpecV2 and applyStudyTypeToStep compare study
	 * types by id() rather than by object identity.
	 */
	private static final StudyType CONSTRAINT_ANALYSIS_STUDY = 
			new StudyType(UndergroundMessages.messages().STUDY_CONSTRAINT_ANALYSIS, UndergroundConstraintAnalysisStudy.class.getName());
	private static final StudyType FLEET_SIZING_STUDY =
			new StudyType(MineTwinMessages.messages().FLEET_SIZING_STUDY, FleetSizingStudy.class.getName());
	/**
	 * This is the only one of the four study types that takes configuration. Its applier builds an
	 * axis from cfg, and studyConfigSpecV2 returns a spec only for this type.
	 */
	private static final StudyType EQUIPMENT_UNITS_COUNT_VARIATION =
			new StudyType(MineTwinMessages.messages().EQIPMENT_UNITS_COUNT_VARIATION, UndergroundVariationStudy.class.getName());
	private static final StudyType EQUIPMENT_CLUSTER_ANALYSIS_STUDY =
			new StudyType(MineTwinMessages.messages().EQUIPMENT_CLUSTER_ANALYSIS_STUDY, EquipmentClusterAnalysisStudy.class.getName());

	/**
	 * Maps each study type id to a factory. It is an instance field rather than static because the
	 * variation applier calls the inherited instance method equipmentVariationAxisFromConfig.
	 * Map.of rejects duplicate keys with IllegalArgumentException, so two study types with equal
	 * ids would fail when a session is constructed. Each applier creates a new study and calls
	 * apply(targetStep) on it before returning it; only the variation applier reads cfg.
	 */
	private final Map<String, BiFunction<StudyStep, Map<String, Object>, Study>> studyAppliers = Map.of(
		CONSTRAINT_ANALYSIS_STUDY.id(), (targetStep, cfg) -> {
			UndergroundConstraintAnalysisStudy study = new UndergroundConstraintAnalysisStudy();
			study.apply(targetStep);
			return study;
		},
		FLEET_SIZING_STUDY.id(), (targetStep, cfg) -> {
			FleetSizingStudy study = new FleetSizingStudy();
			study.apply(targetStep);
			return study;
		},
		EQUIPMENT_UNITS_COUNT_VARIATION.id(), (targetStep, cfg) -> {
			// Builds a single axis from the dialog configuration for the target step. Further axes
			// are added later through appendStudyConfig, which replaces the whole study instead of
			// mutating this one.
			UndergroundVariationStudy study = new UndergroundVariationStudy(List.of(equipmentVariationAxisFromConfig(targetStep, cfg)));
			study.apply(targetStep);
			return study;
		},
		EQUIPMENT_CLUSTER_ANALYSIS_STUDY.id(), (targetStep, cfg) -> {
			EquipmentClusterAnalysisStudy study = new EquipmentClusterAnalysisStudy();
			study.apply(targetStep);
			return study;
		}
	);

	/**
	 * Passes every argument to MineTwinStudySession. Constructing the session also runs the field
	 * initializers, so studyAppliers and the mappings object exist before the constructor body
	 * finishes.
	 */
	public UndergroundStudySession(String name, String nl, BiFunction<EObject, Integer, Run<?>> localRunSupplier, IRemoteRunHelper remoteRunHelper) {
		super(name, nl, localRunSupplier, remoteRunHelper);
	}

	/**
	 * Works like the name-based constructor, but starts the session from an existing Study instead
	 * of a name.
	 */
	public UndergroundStudySession(Study study, String nl, BiFunction<EObject, Integer, Run<?>> localRunSupplier, IRemoteRunHelper remoteRunHelper) {
		super(study, nl, localRunSupplier, remoteRunHelper);
	}

	@Override
	public List<Report> reports(StudyStep step) {
		// Collects every report for the step. A scenario step gets a newly built summary report
		// first, and a study then adds each report it already holds. The two checks are
		// independent, so a step of both kinds gets both, and any other step gets an empty but
		// mutable list.
		List<Report> reports = new ArrayList<>();
		if (step instanceof ScenarioStudyStep scenarioStudyStep) {
			reports.add(new UndergroundScenarioSummaryReport(scenarioStudyStep));
		}
		if (step instanceof Study study) {
			reports.addAll(study.reports());
		}
		return reports;
	}

	@Override
	public Optional<Report> report(ReportType reportType, StudyStep step) {
		// Built-in types take priority. The summary report is generated anew on every call, and
		// through REPORT_GENERATORS it requires a ScenarioStudyStep. The lookup depends on
		// ReportType equality with SUMMARY_REPORT.
		if (REPORT_GENERATORS.containsKey(reportType)) {
			return Optional.of(REPORT_GENERATORS.get(reportType).apply(step));
		}
		// Otherwise the id is treated as a report class name, the form produced by reportTypes. If
		// a study holds several reports of that class, only the first in its list is returned.
		if (step instanceof Study study) {
			return study.reports().stream().filter(el -> el.getClass().getName().equals(reportType.id())).findFirst();
		}
		// An unknown type on a step that is not a study yields an empty Optional rather than an
		// exception.
		return Optional.empty();

	}

	@Override
	public List<ReportType> reportTypes(StudyStep step) {
		// Mirrors reports(): the same conditions apply in the same order, so the n-th type
		// describes the n-th report as long as study.reports() keeps its order between calls. Each
		// study report type carries the report's title and uses its class name as id, which is the
		// key report() later matches on.
		List<ReportType> reports = new ArrayList<>();
        if (step instanceof ScenarioStudyStep) {
            reports.add(SUMMARY_REPORT);
        }
        if (step instanceof Study study) {
        	study.reports().forEach(
        			el -> reports.add(new ReportType(el.title(), el.getClass().getName())));
        }
        return reports;
	}

	@Override
	public List<ModificationType> modificationTypes(StudyStep step) {
		// Only scenario steps get modifications. A registered type is offered only if its
		// modification reports itself applicable to that step's scenario. This pattern switch has
		// no null case, so a null step throws NullPointerException. The order of the result
		// follows the registry's unordered key set.
		return switch (step) {
			case ScenarioStudyStep sss ->
					SCENARIO_STUDY_STEP_MODIFICATIONS.keySet().stream()
					.filter(mt -> SCENARIO_STUDY_STEP_MODIFICATIONS.get(mt).isApplicable(sss.scenario()))
					.toList();
			default -> List.of();
		};
	}

	@Override
	public List<ResultPath> visibleTableColumns() {
		return visibleColumns;
	}

	@Override
	public List<Modification> modifications(ScenarioStudyStep step) {
		// Ignores the step and returns every registered modification, applicable or not. The new
		// list is mutable, but its elements are the shared static instances.
		return new ArrayList<>(SCENARIO_STUDY_STEP_MODIFICATIONS.values());
	}

	@Override
	public Optional<Study> applyStudyTypeToStep(StudyType studyType, Map<String, Object> config, StudyStep step) {
		// Looks the applier up by study type id and passes it the step without checking it, so the
		// study's own apply decides how to handle that step. An unknown id throws
		// IllegalArgumentException instead of returning empty; ofNullable only guards the
		// applier's return value.
		var applier = studyAppliers.get(studyType.id());
		if (applier != null) {
			return Optional.ofNullable(applier.apply(step, config));
		}

		throw new IllegalArgumentException("Unsupported study type id: " + studyType.id());
	}

	@Override
	public void applyModificationToStep(ModificationType modificationType, StudyStep step) {
		// Attaches a new child step that runs with the chosen modification and keeps the parent's
		// replication count. It expects a type obtained from modificationTypes(step), because the
		// registry lookup and the applicability test both happen there and not here.
		step.addChild(new ModifiedScenarioStudyStep(step, SCENARIO_STUDY_STEP_MODIFICATIONS.get(modificationType), step.replicationsCount()));
	}

	@Override
	public List<StudyType> studyTypes(StudyStep step) {
		return switch (step) {
		case ScenarioStudyStep sss -> {
			// Builds throwaway study instances only to ask the inherited isApplicable whether each
			// study fits. The variation study is offered when a config spec can be built for the
			// step, which is the same call studyConfigSpecV2 makes. Results keep a fixed order:
			// constraint analysis, fleet sizing, count variation, then cluster analysis.
			ArrayList<StudyType> result = new ArrayList<>();
			if (isApplicable(new UndergroundConstraintAnalysisStudy(), sss)) {
				result.add(CONSTRAINT_ANALYSIS_STUDY);
			}
			if (isApplicable(new FleetSizingStudy(), sss)) {
				result.add(FLEET_SIZING_STUDY);
			}
			if (equipmentVariationConfigSpec(sss, true).isPresent()) {
				result.add(EQUIPMENT_UNITS_COUNT_VARIATION);
			}
			if (isApplicable(new EquipmentClusterAnalysisStudy(), sss)) {
				result.add(EQUIPMENT_CLUSTER_ANALYSIS_STUDY);
			}
			yield result;
		}
		default -> List.of();
		};
	}

	@Override
	public Optional<StudyConfigSpecV2> studyConfigSpecV2(StudyType studyType, StudyStep step) {
		// Only the count-variation study has a configuration dialog, so other types get an empty
		// Optional. Passing true here matches the flag used in studyTypes, so a type offered there
		// also gets its spec for the same step.
		if (!studyType.id().equals(EQUIPMENT_UNITS_COUNT_VARIATION.id())) {
			return Optional.empty();
		}
		return equipmentVariationConfigSpec(step, true);
	}

	/**
	 * Returns the spec for adding one more axis to an existing variation study. The result is
	 * empty unless the step is an UndergroundVariationStudy that canAddAxis accepts; otherwise the
	 * spec is built from the parent scenario step in the same way as the first axis's spec.
	 * appendStudyConfig consumes the config filled from this spec.
	 */
	public java.util.Optional<com.quanotec.studies.core.StudySession.StudyConfigSpecV2> appendStudyConfigSpecV2(StudyStep studyStep) {
		if (!(studyStep instanceof UndergroundVariationStudy)) {
			return Optional.empty();
		}
		if (!canAddAxis(studyStep)) {
			return Optional.empty();
		}
		// flatMap keeps the result empty when the step has no parent scenario step.
		return studyStep.parentScenarioStudyStep()
				.flatMap(scenarioStep -> equipmentVariationConfigSpec(scenarioStep, true));
	}
	
	@Override
	public void saveGeneralReport(Path path) {
		// Maps the first result of each replication step that has a correct result to that step's
		// id as text, so the report can label rows with run ids. toMap throws
		// IllegalStateException if two replications yield equal first results. getFirst throws
		// NoSuchElementException if such a step's result list is empty.
		Map<? extends Result, String> resultsToRunIds = root().descendants().stream()
			.filter(ReplicationStudyStep.class::isInstance)
			.map(ReplicationStudyStep.class::cast)
			.filter(s -> s.hasCorrectResult())
			.collect(Collectors.toMap(s -> s.results().getFirst(), s -> s.id().toString()));
		// Gathers each correct result that any descendant reports for its children, then drops
		// repeats by equals so each result appears once in the workbook.
		List<Result> results = root().descendants().stream()
			.flatMap(d -> d.correctChildrenResults().stream())
			.distinct()
			.toList();
		// The report receives this session's mappings object, whose only non-null tables are the
		// slot label tables.
		ExcelReport report = new UndergroundExcelReport(results, mappings);
		// A result with no replication entry gets null from this supplier, since Map.get returns
		// null for a missing key.
		report.setResultIdSupplier(resultsToRunIds::get);
		// Resolves the path against the working directory before passing it to the workbook writer
		// as a string.
		report.excelFile().write(path.toAbsolutePath().toString());
	}

	@Override
	public boolean canAddAxis(StudyStep step) {
		// Adds an underground-only condition to the inherited check: the step must sit under a
		// scenario step whose scenario is an UndergroundScenario. For example, a step under
		// another kind of scenario returns false even when the superclass allows a new axis.
		// super.canAddAxis is evaluated first, and && stops at the first false condition.
		if(super.canAddAxis(step)
			&& step.parentScenarioStudyStep().isPresent()
			&& step.parentScenarioStudyStep()
			.map(el -> el.scenario())
			.filter(UndergroundScenario.class::isInstance)
			.isPresent()) {
			return true;
		}
 		return false;
	}




	@Override
	public void appendStudyConfig(StudyStep studyStep, Map<String, Object> config) {
		// The study is not extended in place. A new variation study is built from the old axes
		// plus one axis made from config, and then swapped in with replaceStudyStep. For example,
		// a study over loaders and trucks that receives a scalers config is replaced by a study
		// whose axes are Combinatorics.union of those two axes and the scalers axis.
		if (studyStep instanceof UndergroundVariationStudy variationStudy) {
			// Throws IllegalArgumentException when there is no parent scenario step, before any
			// axis or study is built.
			ScenarioStudyStep scenarioStep = studyStep.parentScenarioStudyStep()
					.orElseThrow(() -> new IllegalArgumentException("Study step has no parent scenario"));
			VariationAxis<?> newAxis = equipmentVariationAxisFromConfig(scenarioStep, config);
			UndergroundVariationStudy newStudy = new UndergroundVariationStudy(List.copyOf(Combinatorics.union(variationStudy.axes(), List.of(newAxis))));
			// Copies the replication count so the rebuilt study runs the same number of
			// replications as the study it replaces.
			newStudy.changeReplicationsCount(variationStudy.replicationsCount());
			replaceStudyStep(variationStudy, newStudy);
			return;
		}
		// Any other step type, including studies of other classes, is rejected with
		// IllegalArgumentException.
		throw new IllegalArgumentException("Append config is supported only for numeric variation studies");
	}



	@Override
	protected List<AxisDefinition> additionalEquipmentVariationAxes(StudyStep step) {
		// Offers a count axis only for equipment the scenario actually has. Each axis id is the
		// axis class name, the same key used in additionalEquipmentVariationDefaults. For example,
		// with two scalers and no shuttle cars, the scalers axis is listed and the shuttle car
		// axis is not. The order of the checks fixes the list order, and scenarios that are not
		// underground get no extra axes.
		if (scenario(step) instanceof UndergroundScenario scenario) {
			List<AxisDefinition> axes = new ArrayList<>();
			if (!scenario.getRoofBolters().isEmpty()) {
				axes.add(new AxisDefinition(
						RoofBoltersCountVariationAxis.class.getName(),
						UndergroundMessages.messages().ROOFBOLTERS,
						RoofBoltersCountVariationAxis::new));
			}
			if (!scenario.getShotcreteMachines().isEmpty()) {
				axes.add(new AxisDefinition(
						ShotcreteMachinesCountVariationAxis.class.getName(),
						UndergroundMessages.messages().SHOTCRETE_MACHINES,
						ShotcreteMachinesCountVariationAxis::new));
			}
			if (!scenario.getScalers().isEmpty()) {
				axes.add(new AxisDefinition(
						ScalersCountVariationAxis.class.getName(),
						UndergroundMessages.messages().SCALERS,
						ScalersCountVariationAxis::new));
			}
			if (!scenario.getContinuousMiners().isEmpty()) {
				axes.add(new AxisDefinition(
						ContinuousMinersCountVariationAxis.class.getName(),
						UndergroundMessages.messages().CONTINUOUS_MINERS,
						ContinuousMinersCountVariationAxis::new));
			}
			if (!scenario.getShuttleCars().isEmpty()) {
				axes.add(new AxisDefinition(
						ShuttleCarsCountVariationAxis.class.getName(),
						UndergroundMessages.messages().SHUTTLE_CARS,
						ShuttleCarsCountVariationAxis::new));
			}
			return axes;
		}
		return List.of();		
	}

	@Override
	protected Map<String, NumericVariationScope> additionalEquipmentVariationDefaults(StudyStep step) {
		if (scenario(step) instanceof UndergroundScenario scenario) {
			// Returns defaults for all five equipment types, even when a list is empty, keyed by
			// the same axis class names used as axis ids. Each scope comes from the inherited
			// defaultScopeFromCount. For example, a scenario with three scalers gets the scope
			// that method computes for a count of 3.
			return Map.of(
					ScalersCountVariationAxis.class.getName(), defaultScopeFromCount(scenario.getScalers().size()),
					RoofBoltersCountVariationAxis.class.getName(), defaultScopeFromCount(scenario.getRoofBolters().size()),
					ShotcreteMachinesCountVariationAxis.class.getName(), defaultScopeFromCount(scenario.getShotcreteMachines().size()),
					ShuttleCarsCountVariationAxis.class.getName(), defaultScopeFromCount(scenario.getShuttleCars().size()),
					ContinuousMinersCountVariationAxis.class.getName(), defaultScopeFromCount(scenario.getContinuousMiners().size()));
		}
		return Map.of();
	}
	
	@Override
	public String localizedResultPathTitle(ResultPath path) {
		// Titles a result path by its last element first. If that element is a slot class
		// canonical name recorded in slotsClassNamesToText, the slot label is used. Only when that
		// lookup gives null is the whole path looked up in UndergroundResultPathLabelsMapping,
		// which can still give null. getLast throws NoSuchElementException on a path with no
		// elements. This call also builds the slot tables on first use.
		String slotLable = mappings.slotsClassNamesToText().apply(path.elements().getLast());
		if(slotLable != null) {
			return slotLable;
		}
		return UndergroundResultPathLabelsMapping.mapping().getOrDefault(path, null);
	}

	/**
	 * Holds the slot-to-label tables for this session's titles and Excel report. The object is
	 * created along with the session, but its tables are built only when first requested.
	 */
	private IMappings mappings = new IMappings() {

		// Every mapping in this object returns null except slotsToTexts and slotsClassNamesToText,
		// so callers of the other accessors receive null.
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


		// Maps a canonical slot class name to its label. It is filled as a side effect of
		// registering slots in slotsToTexts and stays null until that first build.
		protected Mapping<String, String> slotsClassNamesToText;
		// Maps a slot to its label and stays null until first requested. Once it is non-null,
		// slotsClassNamesToText has also been filled.
		protected Mapping<Slot, String> slotsToTexts;

		@Override
		public Mapping<Slot, String> slotsToTexts() {
			// Builds both tables on the first call and returns the cached mapping on later calls.
			if (slotsToTexts == null) {
				// Must exist before initSlotsToTexts runs, because the overriding map method below
				// writes into it for each registration.
				slotsClassNamesToText = new Mapping<>();
				// Also records each mapped slot class by canonical name for slotsClassNamesToText()
				slotsToTexts = new Mapping<Slot, String>() {
					// Only the overload that takes a fixed string is intercepted. Slot classes
					// registered with a function, such as aux work slots and
					// GraphAgentScheduleSlot, therefore get no entry in the name table.
					@Override
					public <T extends Slot> Mapping<Slot, String> map(Class<T> theClass, String value) {
						// Keyed by canonical name, which localizedResultPathTitle compares with a
						// path's last element. For a nested class the canonical name uses a dot
						// where Class.getName uses $, so result paths must carry the dotted form.
						slotsClassNamesToText.map(theClass.getCanonicalName(), value);
						return super.map(theClass, value);
					}
				};
				// Sets the fallback label for slot classes that have no registration.
				slotsToTexts.defaultValue("");
				// Registration runs after the override is in place, so each fixed-string entry is
				// mirrored into the name table.
				initSlotsToTexts();
			}
			return slotsToTexts;
		}

		// Registers the label of each underground and shared slot class. Several classes share one
		// label; for example, the moving slots of drills, bolters, scalers, shotcrete machines,
		// continuous miners and chargers all map to STATS_STATE_MOVING, so a label alone cannot
		// identify its slot class. A new slot class needs an entry here, or it shows the fallback
		// label and has no name entry for result path titles.
		protected void initSlotsToTexts() {
			// Aux work slots and GraphAgentScheduleSlot are labelled per instance through
			// functions: aux work slots use the aux work type's name, and schedule slots use
			// getScheduleSlotText.
			slotsToTexts
				.map(DrillingMachineMovingStatsSlot.class, UndergroundMessages.messages().STATS_STATE_MOVING)
				.map(DrillingMachineDrillingStatsSlot.class, UndergroundMessages.messages().STATS_STATE_DRILLING)
				.map(TransporterMovingToLoadingPositionStatsSlot.class, UndergroundMessages.messages().STATS_STATE_MOVE_TO_LOADING)
				.map(TransporterMovingToUnloadingPositionStatsSlot.class, UndergroundMessages.messages().STATS_STATE_MOVE_TO_UNLOADING)
				.map(TransporterUnloadingStatsSlot.class, UndergroundMessages.messages().STATS_STATE_UNLOADING)
				.map(TransporterLoadingStatsSlot.class, UndergroundMessages.messages().STATS_STATE_LOADING)
				.map(TransporterWaitingForLoadingStatsSlot.class, UndergroundMessages.messages().STATS_STATE_WAIT_FOR_LOADING)
				.map(TransporterWaitingForUnloadingStatsSlot.class, UndergroundMessages.messages().STATS_STATE_WAIT_FOR_UNLOADING)
				.map(RoofBolterMovingStatsSlot.class, UndergroundMessages.messages().STATS_STATE_MOVING)
				.map(RoofBolterRoofBoltingStatsSlot.class, UndergroundMessages.messages().STATS_ROOF_BOLTING)
				.map(ScalerMovingStatsSlot.class, UndergroundMessages.messages().STATS_STATE_MOVING)
				.map(ScalerScalingStatsSlot.class, UndergroundMessages.messages().STATS_SCALING)
				.map(ShotcreteMachineMovingStatsSlot.class, UndergroundMessages.messages().STATS_STATE_MOVING)
				.map(ShotcreteMachineShotcretingStatsSlot.class, UndergroundMessages.messages().STATS_SHOTCRETING)
				.map(ContinuousMinerMovingStatsSlot.class, UndergroundMessages.messages().STATS_STATE_MOVING)
				.map(ContinuousMinerMiningStatsSlot.class, UndergroundMessages.messages().STATS_CONTINUOUS_MINING)
				.map(ContinuousMinerBlockedStatsSlot.class, UndergroundMessages.messages().STATS_CONTINUOUS_MINING_BLOCKED)
				.map(ContinuousMinerFinishingStatsSlot.class, UndergroundMessages.messages().STATS_CONTINUOUS_MINING_FINISHING)
				.map(ContinuousMinerRoofboltingStatsSlot.class, UndergroundMessages.messages().STATS_ROOF_BOLTING)
				.map(ContinuousMinerAuxWorkStatsSlot.class, s -> s.getAuxWork().getAuxWorkType().getName())
				.map(ContinuousMinerAuxWorkStatsSlot.class, UndergroundMessages.messages().AUX_WORKS)
				.map(ContinuousMinerRelocationStatsSlot.class, UndergroundMessages.messages().STATS_STATE_RELOCATION)
				.map(ContinuousMinerRelocationSetupStatsSlot.class, UndergroundMessages.messages().STATS_STATE_RELOCATION_SETUP)
				.map(ShuttleCarRelocationStatsSlot.class, UndergroundMessages.messages().STATS_STATE_RELOCATION)
				.map(ShuttleCarRelocationSetupStatsSlot.class, UndergroundMessages.messages().STATS_STATE_RELOCATION_SETUP)
				.map(SkipHoistWorkingSlot.class, UndergroundMessages.messages().STATS_STATE_SKIP_HOIST_WORKING)
				.map(SkipHoistUnableToLoadStatsSlot.class, UndergroundMessages.messages().STATS_STATE_SKIP_HOIST_UNABLE_TO_LOAD)
				.map(SkipHoistUnableToDumpStatsSlot.class, UndergroundMessages.messages().STATS_STATE_SKIP_HOIST_UNABLE_TO_DUMP)				
				.map(ChargerMovingStatsSlot.class, UndergroundMessages.messages().STATS_STATE_MOVING)
				.map(ChargerChargingStatsSlot.class, UndergroundMessages.messages().STATS_CHARGING)
				.map(DrillingScheduleSlot.class, UndergroundMessages.messages().STATS_DRILLING)
				.map(ContinuousMiningScheduleSlot.class, UndergroundMessages.messages().STATS_CONTINUOUS_MINING)
				.map(RoofBoltingScheduleSlot.class, UndergroundMessages.messages().STATS_ROOF_BOLTING)
				.map(ScalingScheduleSlot.class, UndergroundMessages.messages().STATS_SCALING)
				.map(ShotcretingScheduleSlot.class, UndergroundMessages.messages().STATS_SHOTCRETING)
				.map(TruckHaulageScheduleSlot.class, UndergroundMessages.messages().STATS_HAULAGE)
				.map(LoaderHaulageScheduleSlot.class, UndergroundMessages.messages().STATS_HAULAGE)
				.map(TrainScheduleSlot.class, UndergroundMessages.messages().STATS_TRAIN_WORKING)
				.map(ShuttlingScheduleSlot.class, UndergroundMessages.messages().STATS_SHUTTLING)
				.map(ChargingScheduleSlot.class, UndergroundMessages.messages().STATS_CHARGING)
				.map(StopeDrillingStatsSlot.class, UndergroundMessages.messages().BLOCK_DRILLING_STATE)
				.map(StopeChargingStatsSlot.class, UndergroundMessages.messages().BLOCK_CHARGING_STATE)
				.map(StopeBlastingStatsSlot.class, UndergroundMessages.messages().BLOCK_BLASTING_STATE)
				.map(StopeAuxWorkStatsSlot.class, s -> s.getAuxWork().getAuxWorkType().getName())
				.map(StopeRoofBoltingStatsSlot.class, UndergroundMessages.messages().STOPE_ROOFBOLTING_STATE)
				.map(StopeScalingStatsSlot.class, UndergroundMessages.messages().STOPE_SCALING_STATE)
				.map(StopeShotcretingStatsSlot.class, UndergroundMessages.messages().STOPE_SHOTCRETING_STATE)
				.map(StopeContinuousMiningStatsSlot.class, UndergroundMessages.messages().STOPE_CONTINUOUS_MINING_STATE)
				.map(StopeHaulageStatsSlot.class, UndergroundMessages.messages().BLOCK_HAULAGE_STATE)
				.map(StopeWaitForDrillingStatsSlot.class, UndergroundMessages.messages().BLOCK_WAIT_FOR_DRILLING_STATE)
				.map(StopeWaitForChargingStatsSlot.class, UndergroundMessages.messages().BLOCK_WAIT_FOR_CHARGING_STATE)
				.map(StopeWaitForBlastingStatsSlot.class, UndergroundMessages.messages().BLOCK_WAIT_FOR_BLASTING_STATE)
				.map(StopeWaitForHaulageStatsSlot.class, UndergroundMessages.messages().BLOCK_WAIT_FOR_HAULAGE_STATE)
				.map(StopeWaitForAuxWorkStatsSlot.class, UndergroundMessages.messages().STOPE_WAIT_FOR_AUX_WORK_STATE)
				.map(StopeWaitForRoofBoltingStatsSlot.class, UndergroundMessages.messages().STOPE_WAIT_FOR_ROOFBOLTING_STATE)
				.map(StopeWaitForScalingStatsSlot.class, UndergroundMessages.messages().STOPE_WAIT_FOR_SCALING_STATE)
				.map(StopeWaitForShotcretingStatsSlot.class, UndergroundMessages.messages().STOPE_WAIT_FOR_SHOTCRETING_STATE)
				.map(StopeWaitForContinuousMiningStatsSlot.class, UndergroundMessages.messages().STOPE_WAIT_FOR_CONTINUOUS_MINING_STATE)
				.map(StopeWaitDependencyStatsSlot.class, UndergroundMessages.messages().STOPE_WAIT_DEPENDENCY_STATE)
				.map(DrillingStopeSlot.class, UndergroundMessages.messages().BLOCK_DRILLING_STATE)
				.map(ChargingStopeSlot.class, UndergroundMessages.messages().BLOCK_CHARGING_STATE)
				.map(BlastStopeSlot.class, UndergroundMessages.messages().BLOCK_BLASTING_STATE)
				.map(HaulageStopeSlot.class, UndergroundMessages.messages().BLOCK_HAULAGE_STATE)
				.map(RoofBoltingStopeSlot.class, UndergroundMessages.messages().STOPE_ROOFBOLTING_STATE)
				.map(ScalingStopeSlot.class, UndergroundMessages.messages().STOPE_SCALING_STATE)
				.map(ShotcretingStopeSlot.class, UndergroundMessages.messages().STOPE_SHOTCRETING_STATE)
				.map(ContinuousMiningStopeSlot.class, UndergroundMessages.messages().STOPE_CONTINUOUS_MINING_STATE)
				.map(MobileFeederWaitingStatsSlot.class, UndergroundMessages.messages().MOBILE_FEEDER__EMPTY)
				.map(MobileFeederWorkingStatsSlot.class, UndergroundMessages.messages().MOBILE_FEEDER__WORKING)
				.map(MobileFeederTransferingStatsSlot.class, UndergroundMessages.messages().MOBILE_FEEDER__TRANSFERING)
				.map(StopeBackfillStatsSlot.class, UndergroundMessages.messages().BACKFILL)
				.map(StopeWaitForBackfillStatsSlot.class, UndergroundMessages.messages().WAIT_FOR_BACKFILL)
				.map(BackfillScheduleSlot.class, UndergroundMessages.messages().BACKFILL)
				.map(BackfillStopeSlot.class, UndergroundMessages.messages().BACKFILL)
				.map(GraphAgentScheduleSlot.class, this::getScheduleSlotText)
				.map(GraphAgentIdlingStatsSlot.class, MineTwinMessages.messages().STATS_STATE_IDLE)
				.map(GraphAgentMovingToIdleStatsSlot.class, MineTwinMessages.messages().STATS_STATE_MOVE_TO_IDLE)
				.map(GraphAgentOffScheduleStatsSlot.class, MineTwinMessages.messages().STATS_STATE_OFFSCHEDULE)
				.map(EquipmentOffScheduleStatsSlot.class, MineTwinMessages.messages().STATS_STATE_OFFSCHEDULE)
				.map(GraphAgentMovingToOffSchedulePeriodStatsSlot.class,MineTwinMessages.messages().STATS_STATE_MOVING_TO_OFFSCHEDULE)
				.map(GraphAgentBeforeCommissioningStatsSlot.class,MineTwinMessages.messages().STATS_STATE_BEFORE_COMMISSIONING)
				.map(EquipmentBeforeCommissioningStatsSlot.class,MineTwinMessages.messages().STATS_STATE_BEFORE_COMMISSIONING)
				.map(GraphAgentAfterDecommissioningStatsSlot.class,MineTwinMessages.messages().STATS_STATE_AFTER_DECOMMISSIONING)
				.map(EquipmentAfterDecommissioningStatsSlot.class,MineTwinMessages.messages().STATS_STATE_AFTER_DECOMMISSIONING)
				.map(GraphAgentMovingToUnscheduledPeriodStatsSlot.class,MineTwinMessages.messages().STATS_STATE_MOVING_TO_UNSCHEDULEDE)				
				.map(GraphAgentMaintenanceStatsSlot.class, MineTwinMessages.messages().STATS_STATE_MAINTENANCE)
				.map(EquipmentMaintenanceStatsSlot.class, MineTwinMessages.messages().STATS_STATE_MAINTENANCE)
				.map(GraphAgentMovingToMaintenanceStatsSlot.class, MineTwinMessages.messages().STATS_STATE_MOVING_TO_MAINTENANCE)
				.map(GraphAgentWaitingForPassbyStatsSlot.class, MineTwinMessages.messages().STATS_STATE_WAIT_FOR_PASSBY)
				.map(GraphAgentStoppedOvertakingStatsSlot.class, MineTwinMessages.messages().STATS_STATE_STOPPPED_OVERTAKING)
				.map(GraphAgentWayUnblockedWaitingStatsSlot.class, MineTwinMessages.messages().STATS_STATE_WAY_UNBLOCKED_WAITING)
				.map(GraphAgentFailureStatsSlot.class, MineTwinMessages.messages().STATS_STATE_FAILURE)
				.map(EquipmentFailureStatsSlot.class, MineTwinMessages.messages().STATS_STATE_FAILURE)
				.map(EquipmentWorkingSuspensionStatsSlot.class,	MineTwinMessages.messages().STATS_STATE_WORKING_SUSPENSION)
				.map(TrainMovingToLoadingPositionStatsSlot.class, MineTwinMessages.messages().STATS_STATE_MOVE_TO_LOADING)
				.map(TrainMovingToUnloadingPositionStatsSlot.class,	MineTwinMessages.messages().STATS_STATE_MOVE_TO_UNLOADING)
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
	        	.map(WaitingForSpottingStatsSlot.class, MineTwinMessages.messages().STATS_WAITING_FOR_SPOTTING)
				.map(TransporterSpottingAtLoadingStatsSlot.class, MineTwinMessages.messages().STATS_STATE_SPOTTING_AT_LOADING)
				.map(TransporterSpottingAtUnloadingStatsSlot.class, MineTwinMessages.messages().STATS_STATE_SPOTTING_AT_UNLOADING)
	            .map(MovingToLoadOutPositionStatsSlot.class, MineTwinMessages.messages().STATS_STATE_MOVING)
				.map(MiningFrontAdvancementDelayStatsSlot.class, MineTwinMessages.messages().STATS_STATE_ADVANCEMENT_DELAY)
	            .map(AdvancementDelayScheduleSlot.class, MineTwinMessages.messages().STATS_STATE_ADVANCEMENT_DELAY);
	
		}

		// Labels a schedule slot by the kind of its task, taking the first matching instanceof
		// branch, and appends the task id in brackets. For example, a DrillingTask with id 7 gives
		// the drilling label followed by " [7]". A task of an unlisted type gives only " [7]" with
		// its leading space, and a null task gives an empty label.
		protected String getScheduleSlotText(GraphAgentScheduleSlot<?> scheduleSlot) {
			Task task = (Task) scheduleSlot.getTask();
			String result = "";
			if (task instanceof DrillingTask) {
				result = UndergroundMessages.messages().STATS_STATE_DRILLING;
			} else if (task instanceof ChargingTask) {
				result = UndergroundMessages.messages().STATS_CHARGING;
			} else if (task instanceof RoofBoltingTask) {
				result = UndergroundMessages.messages().STATS_ROOF_BOLTING;
			} else if (task instanceof ScalingTask) {
				result = UndergroundMessages.messages().STATS_SCALING;
			} else if (task instanceof ShotcretingTask) {
				result = UndergroundMessages.messages().STATS_SHOTCRETING;
			} else if (task instanceof LoadOutTask) {
				result = UndergroundMessages.messages().STATS_LOAD_OUT;
			} else if (task instanceof LoaderHaulageTask) {
				result = UndergroundMessages.messages().STATS_HAULAGE;
			} else if (task instanceof ShuttlingTask) {
				result = UndergroundMessages.messages().STATS_SHUTTLING;
			} else if (task instanceof ContinuousMiningTask) {
				result = UndergroundMessages.messages().STATS_CONTINUOUS_MINING;
			}
			return result + (task != null ? " [" + task.getId() + "]" : "");
		}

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

		@Override
		public Mapping<String, String> slotsClassNamesToText() {
			// Forces the shared build when the name table is requested first, because only
			// slotsToTexts creates it.
			if (slotsClassNamesToText == null) {
				slotsToTexts();
			}
			return slotsClassNamesToText;
		}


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
