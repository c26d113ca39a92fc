/*
 * Supplies the underground module's display rules by filling lookup tables inherited from
 * CoreMappings. The tables turn mining-front features, tasks, and schedule or statistics slots
 * into status strings, colors, progress values, and slot texts for equipment, working place,
 * tonnes, details and work quantity. Each overridden init method chains map(type,
 * value-or-function) calls on one inherited table and then calls the matching super method, so the
 * underground entries are added before the base class adds its own. The GraphAgentScheduleSlot
 * entries delegate to getScheduleSlotText and getScheduleSlotColor, which choose by the type of
 * the slot's task. Words come from UndergroundMessages.messages() and numbers from
 * Formats.getDefaultFormats(), so all output follows the current localization and number format.
 */
package com.quanotec.minetwin.underground.application.utils;

import com.quanotec.minetwin.application.utils.CoreMappings;
import com.quanotec.minetwin.application.visualization.ColorScheme;
import com.quanotec.minetwin.core.MiningType;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.core.miningfront.advancement.delay.AdvancementDelayFeature;
import com.quanotec.minetwin.core.rail.TrainTask;
import com.quanotec.minetwin.core.slots.stats.GraphAgentScheduleSlot;
import com.quanotec.minetwin.core.tasks.LoadOutTask;
import com.quanotec.minetwin.core.tasks.Task;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;
import com.quanotec.minetwin.underground.simulation.backfill.BackfillScheduleSlot;
import com.quanotec.minetwin.underground.simulation.backfill.BackfillStopeFeature;
import com.quanotec.minetwin.underground.simulation.backfill.BackfillStopeSlot;
import com.quanotec.minetwin.underground.simulation.blasting.BlastStopeFeature;
import com.quanotec.minetwin.underground.simulation.charging.ChargingStopeFeature;
import com.quanotec.minetwin.underground.simulation.charging.ChargingTask;
import com.quanotec.minetwin.underground.simulation.continuousmining.ContinuousMiningStopeFeature;
import com.quanotec.minetwin.underground.simulation.continuousmining.ContinuousMiningTask;
import com.quanotec.minetwin.underground.simulation.drilling.DrillingStopeFeature;
import com.quanotec.minetwin.underground.simulation.drilling.DrillingTask;
import com.quanotec.minetwin.underground.simulation.drilling.HorizontalDrillingStopeFeature;
import com.quanotec.minetwin.underground.simulation.drilling.VerticalDrillingStopeFeature;
import com.quanotec.minetwin.underground.simulation.drilling.VerticalSectionalDrillingStopeFeature;
import com.quanotec.minetwin.underground.simulation.haulage.HaulageStopeFeature;
import com.quanotec.minetwin.underground.simulation.haulage.loader.LoaderHaulageTask;
import com.quanotec.minetwin.underground.simulation.haulage.truck.TruckHaulageTask;
import com.quanotec.minetwin.underground.simulation.roofbolting.RoofBoltingStopeFeature;
import com.quanotec.minetwin.underground.simulation.roofbolting.RoofBoltingTask;
import com.quanotec.minetwin.underground.simulation.scaling.ScalingStopeFeature;
import com.quanotec.minetwin.underground.simulation.scaling.ScalingTask;
import com.quanotec.minetwin.underground.simulation.shotcreting.ShotcretingStopeFeature;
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
import com.quanotec.minetwin.underground.simulation.stope.CleaningRockStopeFeature;
import com.quanotec.minetwin.underground.simulation.stope.CompositeCleaningControlFeature;
import com.quanotec.minetwin.underground.simulation.stope.EmptyCleaningStopeFeature;
import com.quanotec.minetwin.underground.simulation.stope.EmptyStopeFeature;
import com.quanotec.minetwin.underground.simulation.stope.ExcavationControlFeature;
import com.quanotec.minetwin.underground.simulation.stope.RockSectionStopeFeature;
import com.quanotec.minetwin.underground.simulation.stope.RockStopeFeature;
import com.quanotec.minetwin.underground.simulation.stope.WaitDependencyFeature;
import com.quanotec.utils.Colors;
import com.quanotec.utils.Utils;
import com.quanotec.utils.format.Formats;

import java.awt.Color;
import java.time.temporal.ChronoUnit;
import java.util.stream.Collectors;

/**
 * Declares no fields of its own. All state lives in the inherited tables that these init hooks
 * fill, and the public methods getMiningFrontAdvancementTypeName and getStopeType only read the
 * MiningFront they are given.
 */
public class UndergroundMappings extends CoreMappings {

	/**
	 * Строит отображение элементов плана разработки горных работ к строке статуса
	 * в интерфейсе
	 */
	@Override
	protected void initMiningFrontFeaturesToStatusStrings() {
		// Each feature type gets a function that builds "completed, remaining" text from the
		// feature's live counters, so the string is rebuilt on every call. Haulage and continuous
		// mining show summed material and the bunker's animation contents without decimals, and
		// both use the TONNES_HAULED label. Drilling and charging show integer well counts, roof
		// bolting shows bolt counts, and scaling shows square metres, all concatenated as
		// returned. Shotcreting shows volumes with two decimals. For example, a drilling feature
		// with 3 completed and 5 remaining wells yields "3 WELLS_COMPLETED, 5 WELLS_REMAINING",
		// with the localized words. Blasting maps to a single space, not an empty string.
		miningFrontFeaturesToStatusStrings.map(HaulageStopeFeature.class,
				f -> Formats.getDefaultFormats().noDecimals(f.getHauledMaterial().getSum()) + " "
						+ UndergroundMessages.messages().TONNES_HAULED + ", "
						+ Formats.getDefaultFormats().noDecimals(f.getBunker().getAnimationContentsAmount()) + " "
						+ UndergroundMessages.messages().TONNES_REMAINING)
				.map(DrillingStopeFeature.class,
						f -> f.getCompletedWellsCount() + " " + UndergroundMessages.messages().WELLS_COMPLETED + ", "
								+ f.getRemainingWellsCount() + " " + UndergroundMessages.messages().WELLS_REMAINING)
				.map(ChargingStopeFeature.class,
						f -> f.getCompletedWellsCount() + " " + UndergroundMessages.messages().WELLS_COMPLETED + ", "
								+ f.getRemainingWellsCount() + " " + UndergroundMessages.messages().WELLS_REMAINING)
				.map(RoofBoltingStopeFeature.class,
						f -> f.getCompletedBoltsCount() + " " + UndergroundMessages.messages().BOLTS_COMPLETED + ", "
								+ f.getRemainingBoltsCount() + " " + UndergroundMessages.messages().BOLTS_REMAINING)
				.map(ScalingStopeFeature.class,
						f -> f.getCompletedSquareMeters() + " " + UndergroundMessages.messages().SQUARE_METERS_COMPLETED
								+ ", " + f.getRemainingSquareMeters() + " "
								+ UndergroundMessages.messages().SQUARE_METERS_REMAINING)
				.map(ShotcretingStopeFeature.class,
						f -> Formats.getDefaultFormats().twoDecimals(f.getCompletedVolume()) + " "
								+ UndergroundMessages.messages().CUBIC_METERS_COMPLETED + ", "
								+ Formats.getDefaultFormats().twoDecimals(f.getRemainingVolume()) + " "
								+ UndergroundMessages.messages().CUBIC_METERS_REMAINING)
				.map(ContinuousMiningStopeFeature.class,
						f -> Formats.getDefaultFormats().noDecimals(f.getAdvancedMaterial().getSum()) + " "
								+ UndergroundMessages.messages().TONNES_HAULED + ", "
								+ Formats.getDefaultFormats().noDecimals(f.getBunker().getAnimationContentsAmount()) + " "
								+ UndergroundMessages.messages().TONNES_REMAINING)
				.map(BlastStopeFeature.class, f -> " ");
		// Called after the underground entries are chained, so the base-class feature entries go
		// into the same table afterwards.
		super.initMiningFrontFeaturesToStatusStrings();
	}

	/**
	 * Возвращает текст со способом ведения работ
	 */
	public String getMiningFrontAdvancementTypeName(MiningFront s) {
		// A missing front yields an empty label instead of an exception, so callers can pass a
		// null selection directly.
		if (s == null)
			return "";
		// The checks run in a fixed order and the first feature found wins. A front that has both
		// ExcavationControlFeature and BackfillStopeFeature is labelled EXCAVATION. A front with a
		// CompositeCleaningControlFeature and no excavation control is labelled COMPOSITE. A front
		// with none of the three features falls through to CLEANING, so CLEANING is the default
		// label, not an explicit match.
		return s.hasFeature(ExcavationControlFeature.class) ? UndergroundMessages.messages().EXCAVATION
				: s.hasFeature(CompositeCleaningControlFeature.class) ? UndergroundMessages.messages().COMPOSITE
						: s.hasFeature(BackfillStopeFeature.class) ? UndergroundMessages.messages().BACKFILL
								: UndergroundMessages.messages().CLEANING;
	}

	/**
	 * Возвращает текст со способом ведения работ
	 */
	public String getMiningFrontAdvancementTypeName(String s) {
		// Maps a stored type key to its localized label. The keys are exact, case-sensitive
		// literals, so "excavation" in lower case does not match. Because the switch has no null
		// case, a null argument throws NullPointerException rather than returning an empty string.
		return switch (s) {
			case "Excavation" -> UndergroundMessages.messages().EXCAVATION;
			case "Composite" -> UndergroundMessages.messages().COMPOSITE;
			case "Cleaning" -> UndergroundMessages.messages().CLEANING;
			case "Backfill" -> UndergroundMessages.messages().BACKFILL;
			// Any key outside the four literals, including an empty string, produces an empty
			// label.
			default -> "";
		};
	}

	/**
	 * Возвращает текст с типом очистного блока
	 */
	public String getStopeType(MiningFront s) {
		// Returns an empty string in three cases: there is no front, the front has no ore type, or
		// the front is a backfill stope. Backfill stopes stay unlabelled even when they carry an
		// ore type whose mining type is DEVELOPMENT or PRODUCTION.
		if (s == null || s.getOreType() == null || s.hasFeature(BackfillStopeFeature.class))
			return "";

		// Only the DEVELOPMENT and PRODUCTION mining types get a label. Any other MiningType value
		// of the ore type yields an empty string, the same as the early returns above.
		return s.getOreType().getMiningType() == MiningType.DEVELOPMENT
				? UndergroundMessages.messages().DEVELOPMENT_MINING
				: s.getOreType().getMiningType() == MiningType.PRODUCTION
						? UndergroundMessages.messages().PRODUCTION_MINING
						: "";
	}

	/**
	 * Строит отображение элементов плана разработки горных работ к цвету
	 */
	@Override
	protected void initMiningFrontFeaturesToColors() {
		// Several feature classes share a color. The horizontal, vertical and vertical sectional
		// drilling features all use DRILLING, and the three rock features use STOPE_WITH_ORE. The
		// drilling color is registered on those concrete drilling classes, not on
		// DrillingStopeFeature itself. defaultValue sets darkMagenta as the table's default color.
		miningFrontFeaturesToColors.map(HaulageStopeFeature.class, ColorScheme.HAULAGE)
				.map(HorizontalDrillingStopeFeature.class, ColorScheme.DRILLING)
				.map(ChargingStopeFeature.class, ColorScheme.CHARGING)
				.map(RoofBoltingStopeFeature.class, ColorScheme.ROOF_BOLTING)
				.map(ScalingStopeFeature.class, ColorScheme.SCALING)
				.map(ShotcretingStopeFeature.class, ColorScheme.SHOTCRETING)
				.map(ContinuousMiningStopeFeature.class, ColorScheme.CONTINUOUS_MINING)
				.map(EmptyStopeFeature.class, ColorScheme.EMPTY_STOPE)
				.map(EmptyCleaningStopeFeature.class, ColorScheme.EMPTY_IMPASSABLE_STOPE)
				.map(VerticalDrillingStopeFeature.class, ColorScheme.DRILLING)
				.map(VerticalSectionalDrillingStopeFeature.class, ColorScheme.DRILLING)
				.map(RockStopeFeature.class, ColorScheme.STOPE_WITH_ORE)
				.map(CleaningRockStopeFeature.class, ColorScheme.STOPE_WITH_ORE)
				.map(RockSectionStopeFeature.class, ColorScheme.STOPE_WITH_ORE)
				.map(BlastStopeFeature.class, ColorScheme.BLASTING)
				.map(WaitDependencyFeature.class, ColorScheme.WAITING_FOR_DEPENDENCY)
				.map(BackfillStopeFeature.class, ColorScheme.BACKFILL)
				.map(AdvancementDelayFeature.class, ColorScheme.ADVANCEMENT_DELAY).defaultValue(Colors.darkMagenta);
		// Runs after the underground colors and the default value are set, so the base-class color
		// entries are added to the same table afterwards.
		super.initMiningFrontFeaturesToColors();
	}

	/**
	 * Строит отображение заданий к строке статуса в интерфейсе
	 */
	@Override
	protected void initTasksToStatusStrings() {
		// Each task type produces "done OF max unit" from its completed and maximum work amounts.
		// For example, a drilling task with 12 of 40 wells done gives "12 OF 40 WELLS_COMPLETED",
		// with the localized words. The two haulage tasks pass their maximum to the inherited
		// getMaxWorkAmountStr together with the TONNES_HAULED label, and that helper decides how
		// the maximum and unit are written. Shotcreting uses two decimals because its amounts are
		// volumes; all other tasks here are formatted without decimals.
		tasksToStatusStrings
				.map(DrillingTask.class,
						f -> Formats.getDefaultFormats().noDecimals(f.getCompletedWorkAmount()) + " "
								+ UndergroundMessages.messages().OF + " "
								+ Formats.getDefaultFormats().noDecimals(f.getMaxWorkAmount()) + " "
								+ UndergroundMessages.messages().WELLS_COMPLETED)
				.map(ChargingTask.class,
						f -> Formats.getDefaultFormats().noDecimals(f.getCompletedWorkAmount()) + " "
								+ UndergroundMessages.messages().OF + " "
								+ Formats.getDefaultFormats().noDecimals(f.getMaxWorkAmount()) + " "
								+ UndergroundMessages.messages().WELLS_COMPLETED)
				.map(LoaderHaulageTask.class,
						f -> Formats.getDefaultFormats().noDecimals(f.getCompletedWorkAmount()) + " "
								+ UndergroundMessages.messages().OF + " "
								+ getMaxWorkAmountStr(f.getMaxWorkAmount(), UndergroundMessages.messages().TONNES_HAULED))
				.map(TruckHaulageTask.class,
						f -> Formats.getDefaultFormats().noDecimals(f.getCompletedWorkAmount()) + " "
								+ UndergroundMessages.messages().OF + " "
								+ getMaxWorkAmountStr(f.getMaxWorkAmount(), UndergroundMessages.messages().TONNES_HAULED))
				.map(ScalingTask.class,
						f -> Formats.getDefaultFormats().noDecimals(f.getCompletedWorkAmount()) + " "
								+ UndergroundMessages.messages().OF + " "
								+ Formats.getDefaultFormats().noDecimals(f.getMaxWorkAmount()) + " "
								+ UndergroundMessages.messages().SQUARE_METERS_COMPLETED)
				.map(RoofBoltingTask.class,
						f -> Formats.getDefaultFormats().noDecimals(f.getCompletedWorkAmount()) + " "
								+ UndergroundMessages.messages().OF + " "
								+ Formats.getDefaultFormats().noDecimals(f.getMaxWorkAmount()) + " "
								+ UndergroundMessages.messages().BOLTS_COMPLETED)
				.map(ShotcretingTask.class,
						f -> Formats.getDefaultFormats().twoDecimals(f.getCompletedWorkAmount()) + " "
								+ UndergroundMessages.messages().OF + " "
								+ Formats.getDefaultFormats().twoDecimals(f.getMaxWorkAmount()) + " "
								+ UndergroundMessages.messages().CUBIC_METERS_COMPLETED);
		// The base-class task status entries are added to the same table after these underground
		// ones.
		super.initTasksToStatusStrings();
	}

	/**
	 * Строит отображение заданий к цвету
	 */
	@Override
	protected void initTasksToColors() {
		// Loader and truck haulage share the HAULAGE color, so the two kinds of haulage task
		// cannot be told apart by color alone.
		tasksToColors.map(DrillingTask.class, ColorScheme.DRILLING).map(ChargingTask.class, ColorScheme.CHARGING)
				.map(LoaderHaulageTask.class, ColorScheme.HAULAGE).map(TruckHaulageTask.class, ColorScheme.HAULAGE)
				.map(ScalingTask.class, ColorScheme.SCALING).map(RoofBoltingTask.class, ColorScheme.ROOF_BOLTING)
				.map(ShotcretingTask.class, ColorScheme.SHOTCRETING);
		super.initTasksToColors();
	}

	/**
	 * Задает методы расчета выполнения заданий
	 */
	@Override
	protected void initTasksProgress() {
		// Progress is registered on the base Task type, not on a concrete task class. The total is
		// rebuilt as completed plus remaining rather than taken from the maximum. For example, 30
		// completed and 70 remaining pass 30 and 100 to Utils.zidz. A task with nothing completed
		// and nothing remaining passes 0 and 0.
		tasksProgress.map(Task.class, f -> Utils.zidz(f.getCompletedWorkAmount(),
				f.getCompletedWorkAmount() + f.getRemainingWorkAmount()));
		// The base-class progress entries go into the same table after the Task entry above.
		super.initTasksProgress();
	}

	/**
	 * Задает методы расчета количества горной массы
	 */
	@Override
	protected void initSlotsToTonnesText() {
		// A drilling stats slot reports a rock quantity of exactly -1.0 when there is nothing to
		// show, and that case yields an empty string. Any other value is written in the short form
		// produced by kmb after the ROCK_MATERIAL_QUANTITY label. Haulage stats slots always yield
		// an empty tonnes text.
		slotsToTonnesText
				.map(StopeDrillingStatsSlot.class,
						s -> s.getRockMaterialQuantity() == -1.0 ? ""
								: UndergroundMessages.messages().ROCK_MATERIAL_QUANTITY + ": "
										+ Formats.getDefaultFormats().kmb(s.getRockMaterialQuantity()))
				.map(StopeHaulageStatsSlot.class, s -> "");
		// The base-class tonnes entries are added to the same table after these two.
		super.initSlotsToTonnesText();
	}

	/**
	 * Задает методы расчета текста деталей слота
	 */
	@Override
	protected void initSlotsToDetailsText() {
		// A cleaning section of -1 marks a drilling slot that is not tied to a section and yields
		// an empty string. For example, section 3 gives "CURRENT_CLEANING_SECTION #3", with the
		// localized label.
		slotsToDetailsText.map(StopeDrillingStatsSlot.class,
						s -> s.getCleaningSection() == -1 ? ""
								: UndergroundMessages.messages().CURRENT_CLEANING_SECTION + " #"
										+ Formats.getDefaultFormats().noDecimals(s.getCleaningSection()));
		// The base-class detail entries are added to the same table after this one.
		super.initSlotsToDetailsText();
	}
	
	/**
	 * Строит отображение слотов статистики к текстам
	 */
	@Override
	protected void initSlotsToTexts() {
		// Most entries map a slot class to a fixed localized string. Every moving state of a
		// drilling machine, roof bolter, scaler, shotcrete machine, continuous miner or charger
		// shares STATS_STATE_MOVING. Stope stats slots and the matching stope schedule slots share
		// the same BLOCK_ or STOPE_ state text. The aux-work entries read the name of the slot's
		// aux work type, so that label comes from the aux work configuration rather than from the
		// message bundle. The GraphAgentScheduleSlot entry comes last and calls
		// getScheduleSlotText.
		slotsToTexts.map(DrillingMachineMovingStatsSlot.class, UndergroundMessages.messages().STATS_STATE_MOVING)
				.map(DrillingMachineDrillingStatsSlot.class, UndergroundMessages.messages().STATS_STATE_DRILLING)
				.map(TransporterMovingToLoadingPositionStatsSlot.class,
						UndergroundMessages.messages().STATS_STATE_MOVE_TO_LOADING)
				.map(TransporterMovingToUnloadingPositionStatsSlot.class,
						UndergroundMessages.messages().STATS_STATE_MOVE_TO_UNLOADING)
				.map(TransporterUnloadingStatsSlot.class, UndergroundMessages.messages().STATS_STATE_UNLOADING)
				.map(TransporterLoadingStatsSlot.class, UndergroundMessages.messages().STATS_STATE_LOADING)
				.map(TransporterWaitingForLoadingStatsSlot.class,
						UndergroundMessages.messages().STATS_STATE_WAIT_FOR_LOADING)
				.map(TransporterWaitingForUnloadingStatsSlot.class,
						UndergroundMessages.messages().STATS_STATE_WAIT_FOR_UNLOADING)
				.map(TransporterSpottingAtLoadingStatsSlot.class,
						UndergroundMessages.messages().STATS_STATE_SPOTTING_AT_LOADING)
				.map(TransporterSpottingAtUnloadingStatsSlot.class,
						UndergroundMessages.messages().STATS_STATE_SPOTTING_AT_UNLOADING)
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
				.map(GraphAgentScheduleSlot.class, this::getScheduleSlotText);
		// The base-class text entries are added to the same table after all the underground ones.
		super.initSlotsToTexts();
	}

	/**
	 * Builds the label for a generic agent schedule slot from the type of its task, followed by
	 * the task id in brackets.
	 */
	protected String getScheduleSlotText(GraphAgentScheduleSlot<?> scheduleSlot) {
		// The task may be null; the instanceof checks below are false for null, so that case needs
		// no separate guard.
		Task task = scheduleSlot.getTask();
		// Starts empty, so a task of a type not listed below still gets its bracketed id but no
		// work label.
		String result = "";
		// The first matching check wins. If a task class extends another class in this chain, its
		// position decides which label it gets; LoadOutTask is tested before LoaderHaulageTask.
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
		// The id suffix depends only on the task being present. A drilling task with id 7 gives
		// "STATS_STATE_DRILLING [7]", with the localized text. An unlisted task with id 7 gives "
		// [7]" with a leading space. A null task gives an empty string.
		return result + (task != null ? " [" + task.getId() + "]" : "");
	}

	/**
	 * Assigns colors to slots so that a work phase keeps one hue across equipment, stope and
	 * schedule views. For example, drilling schedule slots, drilling machine drilling slots, stope
	 * drilling slots and drilling stope slots all use DRILLING. Every equipment moving and
	 * relocation state uses MOVING_TO_WORKING.
	 */
	@Override
	protected void initSlotsToColors() {
		// Each "wait for" stope state uses its work color lightened by Colors.makeLighter with
		// factor 0.33, so a waiting bar shares the hue of the work it waits for. Waiting for aux
		// work lightens the color of the slot's own aux work type. Waiting for a dependency and
		// waiting for backfill use their own fixed colors instead.
		slotsToColors.map(DrillingScheduleSlot.class, ColorScheme.DRILLING)
				.map(ContinuousMiningScheduleSlot.class, ColorScheme.CONTINUOUS_MINING)
				.map(RoofBoltingScheduleSlot.class, ColorScheme.ROOF_BOLTING)
				.map(TruckHaulageScheduleSlot.class, ColorScheme.HAULAGE)
				.map(LoaderHaulageScheduleSlot.class, ColorScheme.HAULAGE)
				.map(ScalingScheduleSlot.class, ColorScheme.SCALING)
				.map(ShotcretingScheduleSlot.class, ColorScheme.SHOTCRETING)
				.map(ShuttlingScheduleSlot.class, ColorScheme.SHUTTLING)
				.map(ChargingScheduleSlot.class, ColorScheme.CHARGING)
				.map(TransporterLoadingStatsSlot.class, ColorScheme.LOADING)
				.map(TransporterUnloadingStatsSlot.class, ColorScheme.UNLOADING)
				.map(TransporterMovingToLoadingPositionStatsSlot.class, ColorScheme.MOVING_TO_LOADING)
				.map(TransporterMovingToUnloadingPositionStatsSlot.class, ColorScheme.MOVING_TO_UNLOADING)
				.map(TransporterWaitingForLoadingStatsSlot.class, ColorScheme.WAITING_FOR_LOADING)
				.map(TransporterWaitingForUnloadingStatsSlot.class, ColorScheme.WAITING_FOR_UNLOADING)
				.map(TransporterSpottingAtLoadingStatsSlot.class, ColorScheme.SPOTTING_AT_LOADING)
				.map(TransporterSpottingAtUnloadingStatsSlot.class, ColorScheme.SPOTTING_AT_UNLOADING)
				.map(RoofBolterMovingStatsSlot.class, ColorScheme.MOVING_TO_WORKING)
				.map(RoofBolterRoofBoltingStatsSlot.class, ColorScheme.ROOF_BOLTING)
				.map(ScalerMovingStatsSlot.class, ColorScheme.MOVING_TO_WORKING)
				.map(ScalerScalingStatsSlot.class, ColorScheme.SCALING)
				.map(ShotcreteMachineMovingStatsSlot.class, ColorScheme.MOVING_TO_WORKING)
				.map(ShotcreteMachineShotcretingStatsSlot.class, ColorScheme.SHOTCRETING)
				.map(ContinuousMinerMovingStatsSlot.class, ColorScheme.MOVING_TO_WORKING)
				.map(ContinuousMinerMiningStatsSlot.class, ColorScheme.CONTINUOUS_MINING)
				.map(ContinuousMinerRoofboltingStatsSlot.class, ColorScheme.ROOF_BOLTING)
				.map(ContinuousMinerAuxWorkStatsSlot.class, s -> s.getAuxWork().getAuxWorkType().getColor())
				.map(ContinuousMinerAuxWorkStatsSlot.class, ColorScheme.AUX_WORKS_COLOR)
				.map(ContinuousMinerBlockedStatsSlot.class, ColorScheme.CONTINUOUS_MINING_BLOCKED)
				.map(ContinuousMinerFinishingStatsSlot.class, ColorScheme.CONTINUOUS_MINING_WAITING)
				.map(ContinuousMinerRelocationStatsSlot.class, ColorScheme.MOVING_TO_WORKING)
				.map(ContinuousMinerRelocationSetupStatsSlot.class, ColorScheme.RELOCATION_SETUP)
				.map(ShuttleCarRelocationStatsSlot.class, ColorScheme.MOVING_TO_WORKING)
				.map(ShuttleCarRelocationSetupStatsSlot.class, ColorScheme.RELOCATION_SETUP)
				.map(SkipHoistWorkingSlot.class, ColorScheme.SKIP_HOIST__WORKING)
				.map(SkipHoistUnableToLoadStatsSlot.class, ColorScheme.SKIP_HOIST__UNABLE_TO_LOAD)
				.map(SkipHoistUnableToDumpStatsSlot.class, ColorScheme.SKIP_HOIST__UNABLE_TO_DUMP)
				.map(DrillingMachineMovingStatsSlot.class, ColorScheme.MOVING_TO_WORKING)
				.map(DrillingMachineDrillingStatsSlot.class, ColorScheme.DRILLING)
				.map(ChargerMovingStatsSlot.class, ColorScheme.MOVING_TO_WORKING)
				.map(ChargerChargingStatsSlot.class, ColorScheme.CHARGING)
				.map(StopeWaitForDrillingStatsSlot.class, Colors.makeLighter(ColorScheme.DRILLING, 0.33))
				.map(StopeWaitForChargingStatsSlot.class,  Colors.makeLighter(ColorScheme.CHARGING, 0.33))
				.map(StopeWaitForBlastingStatsSlot.class, Colors.makeLighter(ColorScheme.BLASTING, 0.33))
				.map(StopeWaitForHaulageStatsSlot.class, Colors.makeLighter(ColorScheme.HAULAGE, 0.33))
				.map(StopeWaitForAuxWorkStatsSlot.class, s -> Colors.makeLighter(s.getAuxWork().getAuxWorkType().getColor(), 0.33))
				.map(StopeWaitForRoofBoltingStatsSlot.class,  Colors.makeLighter(ColorScheme.ROOF_BOLTING, 0.33))
				.map(StopeWaitForScalingStatsSlot.class, Colors.makeLighter(ColorScheme.SCALING, 0.33))
				.map(StopeWaitForShotcretingStatsSlot.class,  Colors.makeLighter(ColorScheme.SHOTCRETING, 0.33))
				.map(StopeWaitForContinuousMiningStatsSlot.class, Colors.makeLighter(ColorScheme.CONTINUOUS_MINING, 0.33))
				.map(StopeWaitDependencyStatsSlot.class, ColorScheme.WAITING_FOR_DEPENDENCY)
				.map(StopeDrillingStatsSlot.class, ColorScheme.DRILLING)
				.map(StopeChargingStatsSlot.class, ColorScheme.CHARGING)
				.map(StopeBlastingStatsSlot.class, ColorScheme.BLASTING)
				.map(StopeHaulageStatsSlot.class, ColorScheme.HAULAGE)
				.map(StopeAuxWorkStatsSlot.class, s -> s.getAuxWork().getAuxWorkType().getColor())
				.map(StopeRoofBoltingStatsSlot.class, ColorScheme.ROOF_BOLTING)
				.map(StopeScalingStatsSlot.class, ColorScheme.SCALING)
				.map(StopeShotcretingStatsSlot.class, ColorScheme.SHOTCRETING)
				.map(StopeContinuousMiningStatsSlot.class, ColorScheme.CONTINUOUS_MINING)
				.map(DrillingStopeSlot.class, ColorScheme.DRILLING)
				.map(ChargingStopeSlot.class, ColorScheme.CHARGING)
				.map(BlastStopeSlot.class, ColorScheme.BLASTING)
				.map(HaulageStopeSlot.class, ColorScheme.HAULAGE)
				.map(RoofBoltingStopeSlot.class, ColorScheme.ROOF_BOLTING)
				.map(ScalingStopeSlot.class, ColorScheme.SCALING)
				.map(ShotcretingStopeSlot.class, ColorScheme.SHOTCRETING)
				.map(TrainScheduleSlot.class, ColorScheme.TRAIN_RUN)
				.map(ContinuousMiningStopeSlot.class, ColorScheme.CONTINUOUS_MINING)
				.map(MobileFeederWaitingStatsSlot.class, ColorScheme.MOBILE_FEEDER__WAITING)
				.map(MobileFeederWorkingStatsSlot.class, ColorScheme.MOBILE_FEEDER__WORKING)
				.map(MobileFeederTransferingStatsSlot.class, ColorScheme.MOBILE_FEEDER__TRANSFERING)
				.map(StopeBackfillStatsSlot.class, ColorScheme.BACKFILL)
				.map(StopeWaitForBackfillStatsSlot.class, ColorScheme.WAIT_FOR_BACKFILL)
				.map(BackfillStopeSlot.class, ColorScheme.BACKFILL)
				.map(BackfillScheduleSlot.class, ColorScheme.BACKFILL)
				.map(GraphAgentScheduleSlot.class, this::getScheduleSlotColor);
		// The base-class slot colors are added to the same table after these entries.
		super.initSlotsToColors();
	}

	/**
	 * Uses the same instanceof order as getScheduleSlotText, except that shotcreting is tested
	 * before scaling. The first match wins.
	 */
	protected Color getScheduleSlotColor(GraphAgentScheduleSlot<?> scheduleSlot) {
		Task task = scheduleSlot.getTask();
		if (task instanceof DrillingTask) {
			return ColorScheme.DRILLING;
		} else if (task instanceof ChargingTask) {
			return ColorScheme.CHARGING;
		} else if (task instanceof RoofBoltingTask) {
			return ColorScheme.ROOF_BOLTING;
		} else if (task instanceof ShotcretingTask) {
			return ColorScheme.SHOTCRETING;
		} else if (task instanceof ScalingTask) {
			return ColorScheme.SCALING;
		} else if (task instanceof LoadOutTask) {
			return ColorScheme.LOAD_OUT;
		} else if (task instanceof LoaderHaulageTask) {
			return ColorScheme.HAULAGE;
		} else if (task instanceof ShuttlingTask) {
			return ColorScheme.SHUTTLING;
		} else if (task instanceof ContinuousMiningTask) {
			return ColorScheme.CONTINUOUS_MINING;
		}
		// A null task or a task of an unlisted type falls through to black, so such slots are
		// still drawn.
		return Colors.BLACK;
	}

	/**
	 * Fills the equipment column. Stope-level slots list every piece of equipment involved, while
	 * equipment stats slots name their single machine. Schedule slots name the equipment of their
	 * task.
	 */
	@Override
	protected void initSlotsToEquipmentText() {
		// The stope slot entries join equipment names with ", ". For example, names D1 and D2 give
		// "D1, D2", and an empty equipment list gives an empty string because joining an empty
		// stream returns "". The single-equipment entries and the schedule entries below call
		// getName on getEquipment() or getTask().equipment() without a null check.
		slotsToEquipmentText
				.map(StopeDrillingStatsSlot.class, s -> s.getEquipments().stream().map(e -> e.getName()).collect(Collectors.joining(", ")))
				.map(StopeChargingStatsSlot.class, s -> s.getEquipments().stream().map(e -> e.getName()).collect(Collectors.joining(", ")))
				.map(StopeAuxWorkStatsSlot.class, s -> s.getEquipments().stream().map(e -> e.getName()).collect(Collectors.joining(", ")))
				.map(StopeRoofBoltingStatsSlot.class, s -> s.getEquipments().stream().map(e -> e.getName()).collect(Collectors.joining(", ")))
				.map(StopeScalingStatsSlot.class, s -> s.getEquipments().stream().map(e -> e.getName()).collect(Collectors.joining(", ")))
				.map(StopeShotcretingStatsSlot.class, s -> s.getEquipments().stream().map(e -> e.getName()).collect(Collectors.joining(", ")))
				.map(StopeHaulageStatsSlot.class, s -> s.getEquipments().stream().map(e -> e.getName()).collect(Collectors.joining(", ")))
				.map(TransporterMovingToLoadingPositionStatsSlot.class, s -> s.getEquipment().getName())
				.map(TransporterWaitingForLoadingStatsSlot.class, s -> s.getEquipment().getName())
				.map(TransporterLoadingStatsSlot.class, s -> s.getEquipment().getName())
				.map(TransporterMovingToUnloadingPositionStatsSlot.class, s -> s.getEquipment().getName())
				.map(TransporterWaitingForUnloadingStatsSlot.class, s -> s.getEquipment().getName())
				.map(TransporterSpottingAtLoadingStatsSlot.class, s -> s.getEquipment().getName())
				.map(TransporterSpottingAtUnloadingStatsSlot.class, s -> s.getEquipment().getName())
				.map(TransporterUnloadingStatsSlot.class, s -> s.getEquipment().getName())
				.map(ChargerChargingStatsSlot.class, s -> s.getEquipment().getName())
				.map(ChargerMovingStatsSlot.class, s -> s.getEquipment().getName())
				.map(RoofBolterRoofBoltingStatsSlot.class, s -> s.getEquipment().getName())
				.map(RoofBolterMovingStatsSlot.class, s -> s.getEquipment().getName())
				.map(ScalerScalingStatsSlot.class, s -> s.getEquipment().getName())
				.map(ScalerMovingStatsSlot.class, s -> s.getEquipment().getName())
				.map(ShotcreteMachineMovingStatsSlot.class, s -> s.getEquipment().getName())
				.map(ShotcreteMachineShotcretingStatsSlot.class, s -> s.getEquipment().getName())
				.map(ContinuousMinerMiningStatsSlot.class, s -> s.getEquipment().getName())
				.map(ContinuousMinerBlockedStatsSlot.class, s -> s.getEquipment().getName())
				.map(ContinuousMinerFinishingStatsSlot.class, s -> s.getEquipment().getName())
				.map(ContinuousMinerRoofboltingStatsSlot.class, s -> s.getEquipment().getName())
				.map(ContinuousMinerAuxWorkStatsSlot.class, s -> s.getEquipment().getName())
				.map(ContinuousMinerMovingStatsSlot.class, s -> s.getEquipment().getName())
				.map(ContinuousMinerRelocationStatsSlot.class, s -> s.getEquipment().getName())
				.map(ContinuousMinerRelocationSetupStatsSlot.class, s -> s.getEquipment().getName())
				.map(ShuttleCarRelocationStatsSlot.class, s -> s.getEquipment().getName())
				.map(ShuttleCarRelocationSetupStatsSlot.class, s -> s.getEquipment().getName())
				.map(SkipHoistWorkingSlot.class, s -> s.getEquipment().getName())
				.map(SkipHoistUnableToLoadStatsSlot.class, s -> s.getEquipment().getName())
				.map(SkipHoistUnableToDumpStatsSlot.class, s -> s.getEquipment().getName())
				.map(DrillingMachineDrillingStatsSlot.class, s -> s.getEquipment().getName())
				.map(DrillingMachineMovingStatsSlot.class, s -> s.getEquipment().getName())
				.map(DrillingStopeSlot.class, s -> s.getEquipments().stream().map(e -> e.getName()).collect(Collectors.joining(", ")))
				.map(ChargingStopeSlot.class, s -> s.getEquipments().stream().map(e -> e.getName()).collect(Collectors.joining(", ")))
				.map(HaulageStopeSlot.class, s -> s.getEquipments().stream().map(e -> e.getName()).collect(Collectors.joining(", ")))
				.map(RoofBoltingStopeSlot.class, s -> s.getEquipments().stream().map(e -> e.getName()).collect(Collectors.joining(", ")))
				.map(ScalingStopeSlot.class, s -> s.getEquipments().stream().map(e -> e.getName()).collect(Collectors.joining(", ")))
				.map(ShotcretingStopeSlot.class, s -> s.getEquipments().stream().map(e -> e.getName()).collect(Collectors.joining(", ")))
				.map(ContinuousMiningStopeSlot.class, s -> s.getEquipments().stream().map(e -> e.getName()).collect(Collectors.joining(", ")))
				.map(DrillingScheduleSlot.class, s -> s.getTask().equipment().getName())
				.map(ContinuousMiningScheduleSlot.class, s -> s.getTask().equipment().getName())
				.map(RoofBoltingScheduleSlot.class, s -> s.getTask().equipment().getName())
				.map(ScalingScheduleSlot.class, s -> s.getTask().equipment().getName())
				.map(ShotcretingScheduleSlot.class, s -> s.getTask().equipment().getName())
				.map(ChargingScheduleSlot.class, s -> s.getTask().equipment().getName())
				.map(TruckHaulageScheduleSlot.class, s -> s.getTask().equipment().getName())
				.map(LoaderHaulageScheduleSlot.class, s -> s.getTask().equipment().getName())
				.map(ShuttlingScheduleSlot.class, s -> s.getTask().equipment().getName())
				.map(TrainScheduleSlot.class, s -> s.getTask().equipment().getName());
		// The base-class equipment entries are added to the same table after these.
		super.initSlotsToEquipmentText();
	}

	/**
	 * Fills the working-place column. Stope and equipment slots mostly name their mining front,
	 * transporter slots name a location, and relocation slots name where the machine is going.
	 */
	@Override
	protected void initSlotsToWorkingPlaceText() {
		// Transporter slots use the working location, except spotting at loading, which uses the
		// source location. A skip-hoist working slot shows "loading / dumping" and writes an empty
		// name for a missing side. For example, no loading object and a dumping object named
		// "Shaft" give " / Shaft". Continuous-miner and shuttle-car relocation slots use the
		// destination. Truck and loader haulage schedule slots use the equipment name, shuttling
		// uses the task source, the backfill schedule slot uses the text of its first task, and a
		// train slot joins its task's source names with ", ".
		slotsToWorkingPlaceText
				.map(StopeDrillingStatsSlot.class, s -> s.miningFront().getName())
		.map(StopeChargingStatsSlot.class, s -> s.miningFront().getName())
		.map(StopeAuxWorkStatsSlot.class, s -> s.miningFront().getName())
		.map(StopeRoofBoltingStatsSlot.class, s -> s.miningFront().getName())
		.map(StopeScalingStatsSlot.class, s -> s.miningFront().getName())
		.map(StopeShotcretingStatsSlot.class, s -> s.miningFront().getName())
		.map(StopeHaulageStatsSlot.class, s -> s.miningFront().getName())
		.map(StopeBlastingStatsSlot.class, s -> s.miningFront().getName())
		.map(TransporterMovingToLoadingPositionStatsSlot.class, s -> s.getWorkingLocation().getName())
		.map(TransporterWaitingForLoadingStatsSlot.class, s -> s.getWorkingLocation().getName())
		.map(TransporterLoadingStatsSlot.class, s -> s.getWorkingLocation().getName())
		.map(TransporterMovingToUnloadingPositionStatsSlot.class, s -> s.getWorkingLocation().getName())
		.map(TransporterWaitingForUnloadingStatsSlot.class, s -> s.getWorkingLocation().getName())
		.map(TransporterSpottingAtLoadingStatsSlot.class, s -> s.getSourceLocation().getName())
		.map(TransporterSpottingAtUnloadingStatsSlot.class, s -> s.getWorkingLocation().getName())
		.map(TransporterUnloadingStatsSlot.class, s -> s.getWorkingLocation().getName())
		.map(ChargerChargingStatsSlot.class, s -> s.miningFront().getName())
		.map(ChargerMovingStatsSlot.class, s -> s.miningFront().getName())
		.map(RoofBolterRoofBoltingStatsSlot.class, s -> s.miningFront().getName())
		.map(RoofBolterMovingStatsSlot.class, s -> s.miningFront().getName())
		.map(ScalerScalingStatsSlot.class, s -> s.miningFront().getName())
		.map(ScalerMovingStatsSlot.class, s -> s.miningFront().getName())
		.map(ShotcreteMachineMovingStatsSlot.class, s -> s.miningFront().getName())
		.map(ShotcreteMachineShotcretingStatsSlot.class, s -> s.miningFront().getName())
		.map(ContinuousMinerMovingStatsSlot.class, s -> s.miningFront().getName())
		.map(ContinuousMinerMiningStatsSlot.class, s -> s.miningFront().getName())
		.map(ContinuousMinerBlockedStatsSlot.class, s -> s.miningFront().getName())
		.map(ContinuousMinerFinishingStatsSlot.class, s -> s.miningFront().getName())
		.map(ContinuousMinerRoofboltingStatsSlot.class, s -> s.miningFront().getName())
		.map(ContinuousMinerAuxWorkStatsSlot.class, s -> s.miningFront().getName())
		.map(SkipHoistWorkingSlot.class, s ->
				(s.getLoadingConnectedObject() == null ? "" : s.getLoadingConnectedObject().getName()) +
				" / " + (s.getDumpingConnectedObject() == null ? "" : s.getDumpingConnectedObject().getName()))
		.map(SkipHoistUnableToLoadStatsSlot.class, s -> "")
		.map(SkipHoistUnableToDumpStatsSlot.class, s -> "")
		.map(DrillingMachineDrillingStatsSlot.class, s -> s.miningFront().getName())
		.map(DrillingMachineMovingStatsSlot.class, s -> s.miningFront().getName())
		.map(DrillingStopeSlot.class, s -> s.miningFront().getName())
		.map(ChargingStopeSlot.class, s -> s.miningFront().getName())
		.map(HaulageStopeSlot.class, s -> s.miningFront().getName())
		.map(RoofBoltingStopeSlot.class, s -> s.miningFront().getName())
		.map(ScalingStopeSlot.class, s -> s.miningFront().getName())
		.map(ShotcretingStopeSlot.class, s -> s.miningFront().getName())
		.map(ContinuousMiningStopeSlot.class, s -> s.miningFront().getName())
		.map(ContinuousMinerRelocationStatsSlot.class, s -> s.getDestination().getName())
		.map(ContinuousMinerRelocationSetupStatsSlot.class, s -> s.getDestination().getName())
		.map(ShuttleCarRelocationStatsSlot.class, s -> s.getDestination().getName())
		.map(ShuttleCarRelocationSetupStatsSlot.class, s -> s.getDestination().getName())
		.map(BlastStopeSlot.class, s -> s.miningFront().getName())
		.map(StopeWaitForDrillingStatsSlot.class, s -> s.miningFront().getName())
		.map(StopeWaitForChargingStatsSlot.class, s -> s.miningFront().getName())
		.map(StopeWaitForBlastingStatsSlot.class, s -> s.miningFront().getName())
		.map(StopeWaitForHaulageStatsSlot.class, s -> s.miningFront().getName())
		.map(StopeWaitForAuxWorkStatsSlot.class, s -> s.miningFront().getName())
		.map(StopeWaitForRoofBoltingStatsSlot.class, s -> s.miningFront().getName())
		.map(StopeWaitForScalingStatsSlot.class, s -> s.miningFront().getName())
		.map(StopeWaitForShotcretingStatsSlot.class, s -> s.miningFront().getName())
		.map(StopeWaitForContinuousMiningStatsSlot.class, s -> s.miningFront().getName())
		.map(StopeWaitDependencyStatsSlot.class, s -> s.miningFront().getName())
		.map(DrillingScheduleSlot.class, s -> s.getTask().getMiningFront().getName())
		.map(RoofBoltingScheduleSlot.class, s -> s.getTask().getMiningFront().getName())
		.map(ContinuousMiningScheduleSlot.class, s -> s.getTask().getMiningFront().getName())
		.map(ScalingScheduleSlot.class, s -> s.getTask().getMiningFront().getName())
		.map(ShotcretingScheduleSlot.class, s -> s.getTask().getMiningFront().getName())
		.map(TruckHaulageScheduleSlot.class, s -> s.getTask().equipment().getName())
		.map(LoaderHaulageScheduleSlot.class, s -> s.getTask().equipment().getName())
		.map(ShuttlingScheduleSlot.class, s -> s.getTask().getSource().getName())
		.map(ChargingScheduleSlot.class, s -> s.getTask().getMiningFront().getName())
		.map(BackfillScheduleSlot.class, s -> s.getTasks().getFirst().toString())
		.map(BackfillStopeSlot.class, s -> s.miningFront().getName())
		.map(TrainScheduleSlot.class, s -> s.getTask().getSources().stream()
				.map(source -> source.getName()).collect(Collectors.joining(", ")));
		// The base-class working-place entries are added to the same table after these.
		super.initSlotsToWorkingPlaceText();
	}

	/**
	 * Extends the base-class rule for generic agent schedule slots with one special case. Every
	 * other task type, including a null task, is handled by the base class.
	 */
	@Override
	protected String getScheduleSlotWorkingPlaceText(GraphAgentScheduleSlot<?> scheduleSlot) {
		// The task may be null; the pattern match below is then false and the call goes to super.
		Task task = scheduleSlot.getTask();
		// For loader haulage the working place is where the material is loaded. The pattern
		// variable gives direct access to getLoadingLocation without a separate cast.
		if (task instanceof LoaderHaulageTask ht) {
			return ht.getLoadingLocation().getName();
		} else {
			return super.getScheduleSlotWorkingPlaceText(scheduleSlot);
		}
	}

	/**
	 * Fills the work-quantity column, grouped as in the original Russian comments below: tasks,
	 * transport, then equipment and stope slots. Each entry shows how much work a slot represents,
	 * and states with no measurable amount map to an empty string.
	 */
	@Override
	protected void initSlotsToWorkQuantityText() {
		// Drilling and charging schedule slots write the task's maximum without decimals, followed
		// by the well word that UndergroundUtils.getWellsLiteral chooses for the task's front.
		// Truck and loader haulage pass the maximum to the inherited getMaxWorkAmountStr with
		// TONNES_LONG. Shotcreting uses two decimals. Moving slots show distance and speed, for
		// example distance 120 and velocity 8 give "120 STATS_METERS, 8 SPEED_KM_PER_H". The
		// shotcrete machine formats its distance with two decimals.
		slotsToWorkQuantityText
				//Задания
				.map(DrillingScheduleSlot.class, s -> Formats.getDefaultFormats().noDecimals(s.getTask().getMaxWorkAmount()) + " " 
				+ UndergroundUtils.getWellsLiteral(s.getTask().getMiningFront()))
				.map(ContinuousMiningScheduleSlot.class, s -> Formats.getDefaultFormats().noDecimals(s.getTask().getMaxWorkAmount()) + " "
						+ UndergroundMessages.messages().TONNES)
				.map(RoofBoltingScheduleSlot.class, s -> Formats.getDefaultFormats().noDecimals(s.getTask().getMaxWorkAmount()) + " "
				+ UndergroundMessages.messages().BOLTS)
				.map(ScalingScheduleSlot.class, s -> Formats.getDefaultFormats().noDecimals(s.getTask().getMaxWorkAmount()) + " " 
				+ UndergroundMessages.messages().SQUARE_METERS)
				.map(ShotcretingScheduleSlot.class, s -> Formats.getDefaultFormats().twoDecimals(s.getTask().getMaxWorkAmount()) + " " 
				+ UndergroundMessages.messages().CUBIC_METERS)
				.map(ChargingScheduleSlot.class, s -> Formats.getDefaultFormats().noDecimals(s.getTask().getMaxWorkAmount()) + " " 
						+ UndergroundUtils.getWellsLiteral(s.getTask().getMiningFront()))
				.map(TruckHaulageScheduleSlot.class, s -> getMaxWorkAmountStr(s.getTask().getMaxWorkAmount(), UndergroundMessages.messages().TONNES_LONG))
				.map(LoaderHaulageScheduleSlot.class, s -> getMaxWorkAmountStr(s.getTask().getMaxWorkAmount(), UndergroundMessages.messages().TONNES_LONG))
				.map(ShuttlingScheduleSlot.class, s -> "")
				//Транспорт
				.map(TransporterLoadingStatsSlot.class, s -> Formats.getDefaultFormats().noDecimals(s.getLoadedTonnes()) + " "
						+ UndergroundMessages.messages().STATS_VOLUME_TONNES)
				.map(TransporterUnloadingStatsSlot.class, s -> Formats.getDefaultFormats().noDecimals(s.getUnloadedTonnes()) + " "
						+ UndergroundMessages.messages().STATS_VOLUME_TONNES)
				.map(TransporterWaitingForLoadingStatsSlot.class, s -> "")
				.map(TransporterWaitingForUnloadingStatsSlot.class, s -> Formats.getDefaultFormats().noDecimals(s.getBeginLoad().getSum()) + " "
						+ UndergroundMessages.messages().STATS_VOLUME_TONNES)
				.map(TransporterSpottingAtLoadingStatsSlot.class, s -> "")
				.map(TransporterSpottingAtUnloadingStatsSlot.class, s -> Formats.getDefaultFormats().noDecimals(s.getBeginLoad().getSum()) + " "
						+ UndergroundMessages.messages().STATS_VOLUME_TONNES)
				.map(TransporterMovingToLoadingPositionStatsSlot.class, s -> Formats.getDefaultFormats().noDecimals(s.getDistanceTraveled()) + " "
						+ UndergroundMessages.messages().STATS_METERS + ", "
						+ Formats.getDefaultFormats().noDecimals(s.getVelocity()) + " "
						+ UndergroundMessages.messages().SPEED_KM_PER_H)
				.map(TransporterMovingToUnloadingPositionStatsSlot.class, s -> Formats.getDefaultFormats().noDecimals(s.getDistanceTraveled()) + " "
						+ UndergroundMessages.messages().STATS_METERS + ", "
						+ Formats.getDefaultFormats().noDecimals(s.getVelocity()) + " "
						+ UndergroundMessages.messages().SPEED_KM_PER_H)
				//Оборудование
				.map(RoofBolterMovingStatsSlot.class, s -> Formats.getDefaultFormats().noDecimals(s.getDistanceTraveled()) + " "
						+ UndergroundMessages.messages().STATS_METERS + ", "
						+ Formats.getDefaultFormats().noDecimals(s.getVelocity()) + " "
						+ UndergroundMessages.messages().SPEED_KM_PER_H)
				.map(RoofBolterRoofBoltingStatsSlot.class, s -> s.getCompletedBoltsCount() + " "
						+ UndergroundMessages.messages().BOLTS)
				.map(ScalerMovingStatsSlot.class, s -> Formats.getDefaultFormats().noDecimals(s.getDistanceTraveled()) + " "
						+ UndergroundMessages.messages().STATS_METERS + ", "
						+ Formats.getDefaultFormats().noDecimals(s.getVelocity()) + " "
						+ UndergroundMessages.messages().SPEED_KM_PER_H)
				.map(ScalerScalingStatsSlot.class, s -> s.getCompletedSquareMeters() + " "
						+ UndergroundMessages.messages().SQUARE_METERS)
				.map(ShotcreteMachineMovingStatsSlot.class, s -> Formats.getDefaultFormats().twoDecimals(s.getDistanceTraveled()) + " "
						+ UndergroundMessages.messages().STATS_METERS + ", "
						+ Formats.getDefaultFormats().noDecimals(s.getVelocity()) + " "
						+ UndergroundMessages.messages().SPEED_KM_PER_H)
				.map(ShotcreteMachineShotcretingStatsSlot.class, s -> Formats.getDefaultFormats().twoDecimals(s.getCompletedVolume()) + " "
						+ UndergroundMessages.messages().CUBIC_METERS)
				.map(ContinuousMinerMovingStatsSlot.class, s -> Formats.getDefaultFormats().noDecimals(s.getDistanceTraveled()) + " "
						+ UndergroundMessages.messages().STATS_METERS + ", "
						+ Formats.getDefaultFormats().noDecimals(s.getVelocity()) + " "
						+ UndergroundMessages.messages().SPEED_KM_PER_H)
				.map(ContinuousMinerMiningStatsSlot.class, s -> Formats.getDefaultFormats().noDecimals(s.getAdvancedMass()) + " "
						+ UndergroundMessages.messages().TONNES)
				.map(ContinuousMinerRoofboltingStatsSlot.class, s -> s.getBoltedBoltsCount() + " "
						+ UndergroundMessages.messages().BOLTS)
				.map(ContinuousMinerAuxWorkStatsSlot.class, s -> Formats.getDefaultFormats().twoDecimals(s.getActualOffset()) + " "
						+ UndergroundMessages.messages().METER_SHORT + " ("
						+ Formats.getDefaultFormats().twoDecimals(s.getAuxWork().getOffset()) + " "
						+ UndergroundMessages.messages().METER_SHORT + ")")
				.map(ContinuousMinerBlockedStatsSlot.class, s -> "")
				.map(ContinuousMinerFinishingStatsSlot.class, s -> "")
				.map(ContinuousMinerRelocationStatsSlot.class, s -> "")
				.map(ContinuousMinerRelocationSetupStatsSlot.class, s -> "")
				.map(ShuttleCarRelocationStatsSlot.class, s -> "")
				.map(ShuttleCarRelocationSetupStatsSlot.class, s -> "")
				.map(TrainScheduleSlot.class, s -> "")
				.map(SkipHoistWorkingSlot.class, s -> UndergroundMessages.messages().LIFTED_MASS + " " + Formats.getDefaultFormats().noDecimals(s.getLiftedTonnes()) + " "
						+ UndergroundMessages.messages().TONNES) 
				.map(SkipHoistUnableToLoadStatsSlot.class, s -> "") 
				.map(SkipHoistUnableToDumpStatsSlot.class, s -> "")
				.map(DrillingMachineMovingStatsSlot.class, s -> Formats.getDefaultFormats().noDecimals(s.getDistanceTraveled()) + " "
						+ UndergroundMessages.messages().STATS_METERS + ", "
						+ Formats.getDefaultFormats().noDecimals(s.getVelocity()) + " "
						+ UndergroundMessages.messages().SPEED_KM_PER_H)
				.map(DrillingMachineDrillingStatsSlot.class, s -> (s.getCompletedSetupDuration() > 0.0 ? 
						Formats.getDefaultFormats().duration(s.getCompletedSetupDuration(), ChronoUnit.HOURS) + " " +
						UndergroundMessages.messages().DRILLING_SETUP_DURATION : "") + 
						(s.getCompletedWellsCount() > 0 ? 
								(s.getCompletedSetupDuration() > 0.0 ? ", " : "") + 
								s.getCompletedWellsCount() + " " + UndergroundUtils.getWellsLiteral(s.miningFront()) : ""))
				.map(ChargerMovingStatsSlot.class, s -> Formats.getDefaultFormats().noDecimals(s.getDistanceTraveled()) + " "
						+ UndergroundMessages.messages().STATS_METERS + ", "
						+ Formats.getDefaultFormats().noDecimals(s.getVelocity()) + " "
						+ UndergroundMessages.messages().SPEED_KM_PER_H)
				.map(ChargerChargingStatsSlot.class, s -> (s.getCompletedSetupDuration() > 0.0 ? 
					Formats.getDefaultFormats().duration(s.getCompletedSetupDuration(), ChronoUnit.HOURS) + " " +
					UndergroundMessages.messages().CHARGING_SETUP_DURATION : "") +
						(s.getCompletedWellsCount() > 0 ? 
								(s.getCompletedSetupDuration() > 0.0 ? ", " : "") + 
								s.getCompletedWellsCount() + " " +
								UndergroundUtils.getWellsLiteral(s.miningFront()) : ""))
				.map(StopeDrillingStatsSlot.class, s -> s.getCompletedWellsCount()
						+ " " + UndergroundUtils.getWellsLiteral(s.miningFront()))
				.map(StopeChargingStatsSlot.class, s -> s.getCompletedWellsCount()
						+ " " + UndergroundUtils.getWellsLiteral(s.miningFront()))
				.map(StopeBlastingStatsSlot.class, s -> "")
				.map(StopeAuxWorkStatsSlot.class, s -> Formats.getDefaultFormats().twoDecimals(s.getActualOffset()) + " "
						+ UndergroundMessages.messages().METER_SHORT + " ("
						+ Formats.getDefaultFormats().twoDecimals(s.getAuxWork().getOffset()) + " "
						+ UndergroundMessages.messages().METER_SHORT + ")")
				.map(StopeRoofBoltingStatsSlot.class, s -> s.getCompletedBoltsCount()
						+ " " + UndergroundMessages.messages().BOLTS)
				.map(StopeScalingStatsSlot.class, s -> s.getCompletedSquareMeters()
						+ " " + UndergroundMessages.messages().SQUARE_METERS)
				.map(StopeShotcretingStatsSlot.class, s -> Formats.getDefaultFormats().twoDecimals(s.getCompletedVolume())
						+ " " + UndergroundMessages.messages().CUBIC_METERS)
				.map(StopeContinuousMiningStatsSlot.class, s -> Formats.getDefaultFormats().noDecimals(s.getAdvancedMass())
						+ " " + UndergroundMessages.messages().TONNES_HAULED)
				.map(StopeHaulageStatsSlot.class, s -> Formats.getDefaultFormats().noDecimals(s.getHauledMass())
						+ " " + UndergroundMessages.messages().TONNES_HAULED)
				.map(StopeWaitForDrillingStatsSlot.class, s -> "")
				.map(StopeWaitForChargingStatsSlot.class, s -> "")
				.map(StopeWaitForBlastingStatsSlot.class, s -> "")
				.map(StopeWaitForHaulageStatsSlot.class, s -> "")
				.map(StopeWaitForAuxWorkStatsSlot.class, s -> "")
				.map(StopeWaitForRoofBoltingStatsSlot.class, s -> "")
				.map(StopeWaitForScalingStatsSlot.class, s -> "")
				.map(StopeWaitForShotcretingStatsSlot.class, s -> "")
				.map(StopeWaitForContinuousMiningStatsSlot.class, s -> "")
				
				.map(DrillingStopeSlot.class, s -> s.getWellsCount()
						+ " " + UndergroundUtils.getWellsLiteral(s.miningFront()))
				.map(ChargingStopeSlot.class, s -> s.getWellsCount()
						+ " " + UndergroundUtils.getWellsLiteral(s.miningFront()))
				.map(BlastStopeSlot.class, s -> "")
				.map(HaulageStopeSlot.class, s -> "")
				.map(RoofBoltingStopeSlot.class, s -> s.getBoltsCount()
						+ " " + UndergroundMessages.messages().BOLTS)
				.map(ScalingStopeSlot.class, s -> Formats.getDefaultFormats().twoDecimals(s.getSquareMeters())
						+ " " + UndergroundMessages.messages().SQUARE_METERS)
				.map(ShotcretingStopeSlot.class, s -> Formats.getDefaultFormats().twoDecimals(s.getVolume())
						+ " " + UndergroundMessages.messages().CUBIC_METERS)
				.map(ContinuousMiningStopeSlot.class, s -> "")
				.map(BackfillScheduleSlot.class, s -> Formats.getDefaultFormats().twoDecimals(s.getTasks().getFirst().getMaxWorkAmount()))
				.map(BackfillStopeSlot.class, s -> "")
				.map(StopeWaitDependencyStatsSlot.class, s -> s.getPrerequisites().stream()
						.map(stope -> stope.getName()).collect(Collectors.joining(", ")));
		// The base-class work-quantity entries are added to the same table after all the
		// underground ones.
		super.initSlotsToWorkQuantityText();
	}
}
