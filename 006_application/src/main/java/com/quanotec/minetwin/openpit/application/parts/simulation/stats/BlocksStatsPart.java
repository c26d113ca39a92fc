/*
 * Shows statistics for the model's mining fronts (blocks): a summary table with one row per block,
 * a Gantt chart of each block's stats slots, a detailed table of slots and a bar chart of each
 * block's share of time per state. Most values come from the block's StatsBlockFeature,
 * RockBlockFeature and ControlFeature. The helper getters return 0 or an empty Accumulator when a
 * block lacks the feature. featureProgressMapping turns the block's current active feature into a
 * 0–1 progress value, which splits the status cell's background between the state colour and grey.
 * calloutsTableManager is only set once addTableViewColumns runs.
 */
package com.quanotec.minetwin.openpit.application.parts.simulation.stats;

import com.quanotec.desktop.ui.tables.EditableTable;
import com.quanotec.desktop.ui.views.ColumnViewAdapter;
import com.quanotec.desktop.utils.MenuUtils;
import com.quanotec.features.Feature;
import com.quanotec.minetwin.application.parts.simulation.CalloutsTableManager;
import com.quanotec.minetwin.application.parts.simulation.MiningFrontPart;
import com.quanotec.minetwin.core.EquipmentsSlot;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.miningfront.ActiveMiningFrontFeature;
import com.quanotec.minetwin.core.miningfront.ControlFeature;
import com.quanotec.minetwin.core.miningfront.DependencyMiningFrontFeature;
import com.quanotec.minetwin.core.miningfront.DrillChargeBlastHaulControlFeature;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.core.slots.stats.MiningFrontStatsSlot;
import com.quanotec.minetwin.openpit.application.parts.simulation.BlockLogicPart;
import com.quanotec.minetwin.openpit.application.parts.simulation.TwoDimensionalMapAnimationPart;
import com.quanotec.minetwin.openpit.localization.OpenPitMessages;
import com.quanotec.minetwin.openpit.simulation.Model;
import com.quanotec.minetwin.openpit.simulation.block.RockBlockFeature;
import com.quanotec.minetwin.openpit.simulation.block.StatsBlockFeature;
import com.quanotec.minetwin.openpit.simulation.charging.ChargingBlockFeature;
import com.quanotec.minetwin.openpit.simulation.dozing.DozingBlockFeature;
import com.quanotec.minetwin.openpit.simulation.drilling.DrillingBlockFeature;
import com.quanotec.minetwin.openpit.simulation.haulage.HaulageBlockFeature;
import com.quanotec.minetwin.openpit.simulation.slots.stats.block.BlockBlastingStatsSlot;
import com.quanotec.minetwin.openpit.simulation.slots.stats.block.BlockChargingStatsSlot;
import com.quanotec.minetwin.openpit.simulation.slots.stats.block.BlockDrillingStatsSlot;
import com.quanotec.minetwin.openpit.simulation.slots.stats.block.BlockHaulageStatsSlot;
import com.quanotec.minetwin.openpit.simulation.slots.stats.block.BlockProcessingStatsSlot;
import com.quanotec.minetwin.openpit.simulation.slots.stats.block.BlockWaitForBlastingStatsSlot;
import com.quanotec.minetwin.openpit.simulation.slots.stats.block.BlockWaitForChargingStatsSlot;
import com.quanotec.minetwin.openpit.simulation.slots.stats.block.BlockWaitForDrillingStatsSlot;
import com.quanotec.minetwin.openpit.simulation.slots.stats.block.BlockWaitForHaulageStatsSlot;
import com.quanotec.utils.Colors;
import com.quanotec.utils.Mapping;
import com.quanotec.utils.Utils;
import com.quanotec.utils.container.Accumulator;
import com.quanotec.utils.format.Formats;
import com.quanotec.visualsets.BarVisualSet;
import com.quanotec.visualsets.GanttVisualSet;
import com.quanotec.visualsets.VisualSet;
import com.quanotec.visualsets.VisualSets;
import com.quanotec.visualsets.utils.GanttChartRow;
import com.quanotec.visualsets.utils.LabelSide;

import java.awt.Color;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class BlocksStatsPart extends MiningFrontPart<MiningFront, MiningFrontStatsSlot, Model> {

	/**
	 * Created in addTableViewColumns because it needs the table being built, so it stays null
	 * until that method has run.
	 */
	public CalloutsTableManager<MiningFront, Model> calloutsTableManager;

	/**
	 * Only these eight slot classes get bar segments, in this order, and createBarVisualSet passes
	 * them as the chart's states. Processing slots are not included, so they get no segment.
	 */
	protected List<Class<? extends MiningFrontStatsSlot>> slotsToBeShownOnBarChart = Arrays
			.asList(BlockWaitForDrillingStatsSlot.class, BlockWaitForChargingStatsSlot.class,
					BlockWaitForBlastingStatsSlot.class, BlockWaitForHaulageStatsSlot.class, BlockDrillingStatsSlot.class,
					BlockChargingStatsSlot.class, BlockBlastingStatsSlot.class, BlockHaulageStatsSlot.class);

	@Override
	protected List<MiningFront> getElements(Model model) {
		return model.getMiningFronts();
	}

	/**
	 * Builds one Gantt set per block on a row titled with the block name. The slot list is fetched
	 * through a supplier each time the set reads it, and the update policy is DYNAMIC. A block
	 * without StatsBlockFeature yields an empty list. Labels show the slot's start as
	 * hours:minutes of its date, its duration in hours, the slot text, the work quantity and the
	 * equipment.
	 */
	@Override
	protected List<GanttVisualSet<?>> createGanttVisualSets(MiningFront block) {
		List<GanttVisualSet<?>> result = new ArrayList<>();
		GanttChartRow row = new GanttChartRow(block.getName());
		result.add(VisualSets.gantt(block.getName()+" "+OpenPitMessages.messages().ACTIAL.toLowerCase(), row,
			() -> block.calculateIfFeaturePresent(StatsBlockFeature.class, f -> f.getSlots(), Collections.emptyList()))
		.setBackgroundColor(mappings.slotsToColors()::apply)
		.addLabel(LabelSide.TOP_LEFT,s ->Formats.getDefaultFormats().hoursMinutes(s.miningFront().timeToDate(s.beginTime())))
		.addLabel(LabelSide.TOP_CENTER,s -> Formats.getDefaultFormats().duration(s.duration(), ChronoUnit.HOURS))
		.addLabel(LabelSide.MIDDLE_CENTER,mappings.slotsToTexts()::apply)
		.addLabel(LabelSide.BOTTOM_LEFT,mappings.slotsToWorkQuantityText()::apply)
		.addLabel(LabelSide.BOTTOM_RIGHT,mappings.slotsToEquipmentText()::apply)
		.setUpdatePolicy(VisualSet.UpdatePolicy.DYNAMIC)
		);
		return result;
	}

	/**
	 * Maps the active feature to a fraction done. Dozing: initial 200 t, remaining 50 t gives 1 −
	 * 50/200 = 0.75. Haulage: 300 hauled and 100 in the bunker animation gives 300/400 = 0.75.
	 * Drilling or charging: 6 wells done and 2 remaining gives 6/8 = 0.75. Any other feature class
	 * maps to 0.0.
	 */
	protected Mapping<Feature, Double> featureProgressMapping = Mapping.of(Feature.class, 0.0d)
		.map(DozingBlockFeature.class, f ->
			1.0 - Utils.zidz(f.getRemainingMaterial().getSum(), f.getInitialMaterial().getSum())
		)
		.map(HaulageBlockFeature.class, f ->
			Utils.zidz( f.getHauledMaterial().getSum(), f.getHauledMaterial().getSum() + f.getBunker().getAnimationContentsAmount())
		)
		.map(DrillingBlockFeature.class, f ->
		Utils.zidz( f.getCompletedWellsCount(), f.getCompletedWellsCount() + f.getRemainingWellsCount())
		)
		.map(ChargingBlockFeature.class, f ->
			Utils.zidz( f.getCompletedWellsCount(), f.getCompletedWellsCount() + f.getRemainingWellsCount())
		)
		.defaultValue(0.0)
		;



	/**
	 * Adds the summary columns in call order: identifier, callout, mine area, mining type, current
	 * state, start and completion dates, duration, blasts, extracted and remaining tonnes and
	 * volume, quality, density and works status.
	 */
	protected void addTableViewColumns(EditableTable<MiningFront> tableView) {
		tableView.column(MiningFront::getName)
				 .name(OpenPitMessages.messages().STATS_BLOCK_IDENTIFIER);

		// The manager gets the table plus getters for the model, the block list and the 2D part
		// class, so callouts can link rows to the map part.
		calloutsTableManager = new CalloutsTableManager<>(modelService, window, partService, messageManager, tableView,
				this::getModel, this::getElements, this::getPart2DClass);
		calloutsTableManager.createCalloutColumn(tableView);

		tableView.column(s -> s.getMineArea().getName())
				.name(OpenPitMessages.messages().MINE_SEGMENT__MINE_AREA);

		tableView.column(block -> block.getOreType().getMiningType())
				.name(OpenPitMessages.messages().STATS_BLOCK_TYPE);
		
		// State text and background colour both come from the current slot of StatsBlockFeature,
		// through the same slot mappings used by the Gantt chart.
		tableView.column(block -> mappings.slotsToTexts().apply(block.getFeature(StatsBlockFeature.class).getCurrentSlot()))
				.name(OpenPitMessages.messages().STATS_BLOCK_STATE)
				.width(100)
				.backgroundColor(block -> mappings.slotsToColors().apply(block.getFeature(StatsBlockFeature.class).getCurrentSlot()));

		tableView.column(block -> block
				.timeToDate(block.getFeature(StatsBlockFeature.class).getStartedTime()))
				.name(OpenPitMessages.messages().STATS_BLOCK_MINING_STARTED_DATE)
				.format(Formats.getDefaultFormats()::dayMonthLongYear);
		
		tableView.column(block -> block
				.timeToDate(block.getFeature(StatsBlockFeature.class).getCompletedTime()))
				.name(OpenPitMessages.messages().STATS_BLOCK_MINING_COMPLETED_DATE)
				.format(Formats.getDefaultFormats()::dayMonthLongYear);
		
		// Duration in days is the completed time minus the started time, divided by the engine's
		// day length. For example, with day() = 24, a start of 48 and an end of 168 give 120 / 24
		// = 5 days.
		tableView.column(block -> (block.getFeature(StatsBlockFeature.class).getCompletedTime() - 
								  block.getFeature(StatsBlockFeature.class).getStartedTime())/ block.engine().day())
				.name(OpenPitMessages.messages().STATS_BLOCK_MINING_DURATION_DAYS)
				.format(Formats.getDefaultFormats()::noDecimals);

		tableView.column(block -> block.getFeature(StatsBlockFeature.class).getBlastsCount())
			.name(OpenPitMessages.messages().STATS_BLOCK_BLASTS_COUNT)
			.format(Formats.getDefaultFormats()::noDecimals);

		tableView.column(this::getExtractedTonnes)
			.name(OpenPitMessages.messages().STATS_BLOCK_EXTRACTED_TONNES)
			.format(Formats.getDefaultFormats()::noDecimals);
		
		tableView.column(this::getExtractedVolume)
		.name(OpenPitMessages.messages().STATS_BLOCK_EXTRACTED_VOLUME)
		.format(Formats.getDefaultFormats()::noDecimals);

		tableView.column(this::getRemainingTonnes)
			.name(OpenPitMessages.messages().STATS_BLOCK_REMAINING_TONNES)
			.format(Formats.getDefaultFormats()::noDecimals);
		
		tableView.column(this::getRemainingVolume)
		.name(OpenPitMessages.messages().STATS_BLOCK_REMAINING_VOLUME)
		.format(Formats.getDefaultFormats()::noDecimals);
		
		tableView.column(this::getQuality)
			.name(OpenPitMessages.messages().STATS_BLOCK_QUALITY)
			.format(Formats.getDefaultFormats()::percentTwoDecimals);
		
		tableView.column(this::getDensity)
			.name(OpenPitMessages.messages().STATS_BLOCK_DENSITY)
			.format(Formats.getDefaultFormats()::twoDecimals);

		
		// The works status prefers the currently active or started feature. Only when there is
		// none does it check, in order: an unavailable dependency, waiting for charging, then
		// cleared.
		tableView.column(block -> {
			ActiveMiningFrontFeature iterator = block.getFeature(ControlFeature.class).getCurrentlyActiveOrStartedFeature();
			if (iterator == null) {
				// A block whose dependency is not available is reported as blocked, together with
				// its remaining tonnes.
				if (block.calculateIfFeaturePresent(DependencyMiningFrontFeature.class, f-> !f.isAvailable(), false)) {
					return OpenPitMessages.messages().STATS_BLOCK_BLOCKED + ", " +
						   Formats.getDefaultFormats().noDecimals(getRemainingTonnes(block)) + " " + OpenPitMessages.messages().TONNES_REMAINING; 
				}
				// The control state is compared with
				// DrillChargeBlastHaulControlFeature.State.WAIT_FOR_CHARGING. This case uses the
				// same blocked text and remaining tonnes as the dependency case.
				if (block.calculateIfFeaturePresent(ControlFeature.class, f -> f.currentState() == DrillChargeBlastHaulControlFeature.State.WAIT_FOR_CHARGING, false)) {
					return OpenPitMessages.messages().STATS_BLOCK_BLOCKED + ", " +
							   Formats.getDefaultFormats().noDecimals(getRemainingTonnes(block)) + " " + OpenPitMessages.messages().TONNES_REMAINING; 
				}
				if (block.calculateIfFeaturePresent(ControlFeature.class, f -> f.currentState() == ControlFeature.State.CLEARED, false)) {
					return OpenPitMessages.messages().STATS_BLOCK_CLEARED;
				}
			}
			// Reached with an active feature, or with none when no case above matched. In the
			// second case the mapping gets null.
			return mappings.miningFrontFeaturesToStatusStrings().apply(iterator);
		})
		.name(OpenPitMessages.messages().STATS_STOPE_WORKS_STATUS)
		.width(200)
		.backgroundColor((stope, state) -> {
			// Passes the current slot's colour with weight p and light grey (220, 220, 220) with
			// weight 1 − p to Accumulator.of, where p is the progress of the active feature. At p
			// = 0.3 that is 0.3 colour and 0.7 grey, and the two weights always sum to 1.
			return Accumulator.of(mappings.slotsToColors().apply(stope.getFeature(StatsBlockFeature.class).getCurrentSlot()),
				                                                            featureProgressMapping.apply(stope.getFeature(ControlFeature.class).getCurrentlyActiveOrStartedFeature()), 
				                                                            new Color(220,220,220),
				                                                            1.0 - featureProgressMapping.apply(stope.getFeature(ControlFeature.class).getCurrentlyActiveOrStartedFeature()));
				});
	}

	/**
	 * Extends the inherited slot columns with an end offset and the equipment names.
	 */
	@Override
	protected void addDetailedTableViewColumns(EditableTable<MiningFrontStatsSlot> tableView) {
		super.addDetailedTableViewColumns(tableView);

		// Processing slots show their end offset, or an empty string when it is NaN. Every other
		// slot shows 0.0.
		tableView
			.column(e -> e instanceof BlockProcessingStatsSlot
					? (Double.isNaN(((BlockProcessingStatsSlot)e).getEndOffset()) ? "" : ((BlockProcessingStatsSlot)e).getEndOffset())
					: 0.0)
			.name(OpenPitMessages.messages().STATS_END_OFFSET)
			.width(100);

		// Only slots that implement EquipmentsSlot list equipment names; all others show an empty
		// string.
		tableView.column(e -> e instanceof EquipmentsSlot ? getEquipmentsNames(((EquipmentsSlot)e).getEquipments()) : "")
			.name(OpenPitMessages.messages().EQUIPMENT)
			.width(100);
	}

	protected String getPartContainer() {
		return appState.getLogicPartsPathContainer();
	}

	/**
	 * Menu items are added only when a row was clicked (the item is not null). The command opens
	 * BlockLogicPart for that block in the simulation schedule part stack.
	 */
	protected void onTableContextMenu(ColumnViewAdapter.ContextMenuArgs<MiningFront> context) {
		if (context.item() != null){
			MenuUtils.addSeparatorMenuItem(context.menu());
			MenuUtils.addCommandMenuItem(context.menu(),
					OpenPitMessages.messages().SHOW_LOGIC_FOR + " " + context.item().getName(),
					() -> {
						messageManager.showPart(BlockLogicPart.class,
							context.item(),
							appState.getSimulationSchedulePartStackId());
					});
		}
	}

	/**
	 * The tonnage getters sum the material accumulator and the volume getters pass it to
	 * Material.getVolume. Each returns 0.0 for a block without StatsBlockFeature.
	 */
	protected double getRemainingTonnes(MiningFront block) {
		return block.calculateIfFeaturePresent(StatsBlockFeature.class, f -> f.getRemainingMaterial().getSum(), 0.0);
	}

	protected double getRemainingVolume(MiningFront block) {
		return block.calculateIfFeaturePresent(StatsBlockFeature.class, f -> Material.getVolume(f.getRemainingMaterial()), 0.0);
	}

	protected double getExtractedTonnes(MiningFront block) {
		return block.calculateIfFeaturePresent(StatsBlockFeature.class, f -> f.getExtractedMaterial().getSum(), 0.0);
	}

	protected double getExtractedVolume(MiningFront block) {
		return block.calculateIfFeaturePresent(StatsBlockFeature.class, f -> Material.getVolume(f.getExtractedMaterial()), 0.0);
	}

	/**
	 * Quality and density are taken from the RockBlockFeature material mix. A block without that
	 * feature passes an empty Accumulator to Material.
	 */
	protected double getQuality(MiningFront block) {
		return Material.getQuality(block.calculateIfFeaturePresent(RockBlockFeature.class, f -> f.getMaterialMix(), new Accumulator()));
	}

	protected double getDensity(MiningFront block) {
		return Material.getDensity(block.calculateIfFeaturePresent(RockBlockFeature.class, f -> f.getMaterialMix(), new Accumulator()));
	}

	/**
	 * Each of the given blocks gets one bar. A segment per class in slotsToBeShownOnBarChart has
	 * the size from getStatePercentage and a white, size-10 percentage label. Colours and legend
	 * texts are looked up by slot class.
	 */
	protected BarVisualSet<?, ?> createBarVisualSet(List<MiningFront> blocks) {
		return new BarVisualSet<>("Bar chart", () -> blocks,
				this::getStatePercentage, slotsToBeShownOnBarChart)
				.setBackgroundColor(mappings.slotsToColors().toClassesMap()::apply)
				.setLabelText(LabelSide.MIDDLE_CENTER,
					(b, o) -> Formats.getDefaultFormats().percentTwoDecimals(getStatePercentage(b, o)), (b, o) -> 10.0,
					(b, o) -> Colors.white)
					.setLegendLabelText(mappings.slotsToTexts().toClassesMap()::apply);
	}

	/**
	 * Returns a state's share of the total time across states. With times {drilling 30, haulage
	 * 10}, drilling gives 30/40 = 0.75. A block without StatsBlockFeature uses an empty
	 * accumulator.
	 */
	protected double getStatePercentage(MiningFront block, Object state) {
		Accumulator<Object> accumulator = block.calculateIfFeaturePresent(StatsBlockFeature.class,
				f -> f.getTimeInStates(), new Accumulator<>());
		return Utils.zidz(accumulator.get(state), accumulator.getSum());
	}

	/**
	 * Used through a method reference by calloutsTableManager as the 2D map part to link to.
	 */
	protected Class<?> getPart2DClass() {
		return TwoDimensionalMapAnimationPart.class;
	}


}
