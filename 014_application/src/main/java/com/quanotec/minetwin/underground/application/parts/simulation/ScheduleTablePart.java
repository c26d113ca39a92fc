/*
 * Lists the stope processing statistics slots of the simulation model being shown in an editable
 * table, with toolbar check items that filter rows by operation type. postConstruct builds the
 * toolbar and the table through ToolBarComposite, then subscribes to "SHOW_MODEL". Each model
 * arrival, toolbar toggle or stats-updater refresh calls updateData, which rebuilds every row from
 * the model's mining fronts. The filter set and the work-quantity text mapping are built lazily on
 * first use and shared by the toggle handlers, the row filter and the columns. updateData
 * dereferences tableView, so it relies on createTableView having run first.
 */
package com.quanotec.minetwin.underground.application.parts.simulation;

import com.quanotec.core.scheduling.Slot;
import com.quanotec.desktop.ui.tables.EditableTable;
import com.quanotec.desktop.ui.tables.Tables;
import com.quanotec.desktop.ui.views.ToolBarComposite;
import com.quanotec.desktop.utils.MessageManager;
import com.quanotec.desktop.utils.ToolbarUtils;
import com.quanotec.minetwin.application.utils.Utils;
import com.quanotec.minetwin.core.EquipmentsSlot;
import com.quanotec.minetwin.core.mappings.IMappings;
import com.quanotec.minetwin.underground.application.utils.UndergroundUtils;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;
import com.quanotec.minetwin.underground.simulation.Model;
import com.quanotec.minetwin.underground.simulation.slots.stats.stope.StopeAuxWorkStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.stope.StopeBackfillStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.stope.StopeChargingStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.stope.StopeContinuousMiningStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.stope.StopeDrillingStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.stope.StopeHaulageStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.stope.StopeProcessingStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.stope.StopeRoofBoltingStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.stope.StopeScalingStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.stope.StopeShotcretingStatsSlot;
import com.quanotec.minetwin.underground.simulation.stope.StatsStopeFeature;
import com.quanotec.utils.Compare;
import com.quanotec.utils.Mapping;
import com.quanotec.utils.container.Accumulator;
import com.quanotec.utils.format.Formats;
import com.quanotec.viewupdater.service.IViewUpdaterService;

import jakarta.annotation.PostConstruct;
import jakarta.inject.Inject;

import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.Collectors;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ToolBar;

public class ScheduleTablePart {

	@Inject
	protected MessageManager messageManager;

	@Inject
	protected IViewUpdaterService viewUpdaterService;
	
	@Inject
	protected IMappings mappings;

	protected EditableTable<StopeProcessingStatsSlot> tableView;

	protected Model model;

	/**
	 * Holds the exact runtime classes of the slots to show. updateData tests each slot with
	 * getClass() equality, so a class missing from this set hides its slots even if it extends one
	 * that is in the set. Read it only through getSlotClassesToShow, which creates it.
	 */
	protected Set<Class<?>> slotClassesToShow;

	/**
	 * Cache for getSlotsToWorkQuantityTextMapping, built once and reused for every cell of the
	 * work volume column.
	 */
	protected Mapping<Slot, String> slotsToWorkQuantityTextMapping;

	@PostConstruct
	public void postConstruct(Composite parent) {
		new ToolBarComposite(parent, this::createToolBar, this::createTableView);

		messageManager.subscribe("SHOW_MODEL", this::onShowModel, true);
	}

	/**
	 * Every check item starts checked, which matches the nine classes that getSlotClassesToShow
	 * puts in the set by default. Each toggle passes the item's new state and its one slot class
	 * to handleStateChange.
	 */
	protected void createToolBar(Composite parent) {
		ToolBar toolBar = new ToolBar(parent, SWT.HORIZONTAL);

		ToolbarUtils.addCheckItem(toolBar, UndergroundMessages.messages().BLOCK_DRILLING_STATE,
				x -> handleStateChange(x, StopeDrillingStatsSlot.class),
				true);
		ToolbarUtils.addCheckItem(toolBar, UndergroundMessages.messages().BLOCK_CHARGING_STATE,
				x -> handleStateChange(x, StopeChargingStatsSlot.class),
				true);
		ToolbarUtils.addCheckItem(toolBar, UndergroundMessages.messages().BLOCK_HAULAGE_STATE,
				x -> handleStateChange(x, StopeHaulageStatsSlot.class),
				true);
		ToolbarUtils.addCheckItem(toolBar, UndergroundMessages.messages().STOPE_AUX_WORK_STATE,
				x -> handleStateChange(x, StopeAuxWorkStatsSlot.class),
				true);
		ToolbarUtils.addCheckItem(toolBar, UndergroundMessages.messages().STOPE_ROOFBOLTING_STATE,
				x -> handleStateChange(x, StopeRoofBoltingStatsSlot.class),
				true);
		ToolbarUtils.addCheckItem(toolBar, UndergroundMessages.messages().STOPE_SHOTCRETING_STATE,
				x -> handleStateChange(x, StopeShotcretingStatsSlot.class),
				true);
		ToolbarUtils.addCheckItem(toolBar, UndergroundMessages.messages().STOPE_CONTINUOUS_MINING_STATE,
				x -> handleStateChange(x, StopeContinuousMiningStatsSlot.class),
				true);
		ToolbarUtils.addCheckItem(toolBar, UndergroundMessages.messages().STOPE_SCALING_STATE,
				x -> handleStateChange(x, StopeScalingStatsSlot.class),
				true);
		ToolbarUtils.addCheckItem(toolBar, UndergroundMessages.messages().STOPE_BACKFILL_STATE,
				x -> handleStateChange(x, StopeBackfillStatsSlot.class),
				true);
	}

	/**
	 * Because the target is a set, adding a class already shown or removing one already hidden
	 * changes nothing. The refresh still runs in both cases, so the table always reflects the
	 * current toggle states.
	 */
	protected void handleStateChange(boolean stateChange, Class<?>... classesToChangeState) {
		if (stateChange) {
			for (Class<?> classToChangeState : classesToChangeState) {
				getSlotClassesToShow().add(classToChangeState);
			}
		} else {
			for (Class<?> classToChangeState : classesToChangeState) {
				getSlotClassesToShow().remove(classToChangeState);
			}
		}
		updateData();
	}
	
	/**
	 * Starts with all nine classes so the table shows every operation type, in line with the
	 * checked toolbar items. It is a mutable HashSet because handleStateChange adds and removes
	 * entries later.
	 */
	protected Set<Class<?>> getSlotClassesToShow(){
		if (slotClassesToShow == null) {
			slotClassesToShow = new HashSet<Class<?>>(Arrays.asList(
					StopeDrillingStatsSlot.class,
					StopeChargingStatsSlot.class,
					StopeHaulageStatsSlot.class,
					StopeAuxWorkStatsSlot.class,
					StopeRoofBoltingStatsSlot.class,
					StopeContinuousMiningStatsSlot.class,
					StopeScalingStatsSlot.class,
					StopeShotcretingStatsSlot.class,
					StopeBackfillStatsSlot.class
					));
		}
		return slotClassesToShow;
	}

	/**
	 * Builds a mapping from slot class to text on first call. For example, a drilling slot with 12
	 * completed wells and a rock quantity of -1 yields "12 <holes literal>; ", keeping the
	 * trailing separator; any other quantity appends the label and the kmb-formatted value.
	 * Haulage text lists hauled tonnes and then the destination names in list form, such as "[A,
	 * B]". Aux work and backfill slots map to empty text.
	 */
	public Mapping<Slot, String> getSlotsToWorkQuantityTextMapping() {
		if (slotsToWorkQuantityTextMapping == null) {
			slotsToWorkQuantityTextMapping = Mapping.toStrings(Slot.class)
					.map(StopeDrillingStatsSlot.class, s -> s.getCompletedWellsCount() + " "
							+ UndergroundUtils.getDrillingHolesLiteral(s.miningFront()) + ";"
							+ " " + (s.getRockMaterialQuantity() == -1 ? ""
									: UndergroundMessages.messages().ROCK_MATERIAL_QUANTITY + ": " + Formats
											.getDefaultFormats().kmb(s.getRockMaterialQuantity())))
					.map(StopeChargingStatsSlot.class,
							s -> s.getCompletedWellsCount() + " " + UndergroundUtils.getDrillingHolesLiteral(s.miningFront()))
					.map(StopeAuxWorkStatsSlot.class, s -> "")
					.map(StopeRoofBoltingStatsSlot.class,
							s -> s.getCompletedBoltsCount() + " " + UndergroundMessages.messages().BOLTS)
					.map(StopeScalingStatsSlot.class,
							s -> s.getCompletedSquareMeters() + " " + UndergroundMessages.messages().SQUARE_METERS)
					.map(StopeShotcretingStatsSlot.class,
							s -> Formats.getDefaultFormats().twoDecimals(s.getCompletedVolume()) + " "
									+ UndergroundMessages.messages().CUBIC_METERS)
					.map(StopeContinuousMiningStatsSlot.class,
							s -> Formats.getDefaultFormats().noDecimals(s.getAdvancedMass()) + " "
									+ UndergroundMessages.messages().TONNES)
					.map(StopeHaulageStatsSlot.class,
							s -> Formats.getDefaultFormats().noDecimals(s.getHauledMass()) + " "
									+ UndergroundMessages.messages().TONNES
									+ ", " + UndergroundMessages.messages().HAULAGE_TASK__ALTERNATIVE_DESTINATIONS__SHORT + ": "
									+ String.valueOf(s.getDestinations().stream().map(d -> d.getName()).toList())
									)
					.map(StopeBackfillStatsSlot.class, s -> "");
		}
		return slotsToWorkQuantityTextMapping;
	}

	/**
	 * Returns the same localized label used by that class's toolbar item, tested by instanceof.
	 * Slot types outside the nine fall back to an empty string.
	 */
	protected String getSlotDescription(StopeProcessingStatsSlot s) {
		if (s instanceof StopeDrillingStatsSlot) {
			return UndergroundMessages.messages().BLOCK_DRILLING_STATE;
		}
		if (s instanceof StopeChargingStatsSlot) {
			return UndergroundMessages.messages().BLOCK_CHARGING_STATE;
		}
		if (s instanceof StopeHaulageStatsSlot) {
			return UndergroundMessages.messages().BLOCK_HAULAGE_STATE;
		}
		if (s instanceof StopeAuxWorkStatsSlot) {
			return UndergroundMessages.messages().STOPE_AUX_WORK_STATE;
		}
		if (s instanceof StopeRoofBoltingStatsSlot) {
			return UndergroundMessages.messages().STOPE_ROOFBOLTING_STATE;
		}
		if (s instanceof StopeShotcretingStatsSlot) {
			return UndergroundMessages.messages().STOPE_SHOTCRETING_STATE;
		}
		if (s instanceof StopeContinuousMiningStatsSlot) {
			return UndergroundMessages.messages().STOPE_CONTINUOUS_MINING_STATE;
		}
		if (s instanceof StopeScalingStatsSlot) {
			return UndergroundMessages.messages().STOPE_SCALING_STATE;
		}
		if (s instanceof StopeBackfillStatsSlot) {
			return UndergroundMessages.messages().STOPE_BACKFILL_STATE;
		}
		return "";
	}

	protected void createTableView(Composite parent) {
		// The table starts with no rows. Rows arrive only through updateData, so the column
		// lambdas below run only when a model is set and never see a null model.
		tableView = Tables.editable(Collections.<StopeProcessingStatsSlot>emptyList()).parent(parent).create();
		tableView.column(this::getSlotDescription)
				.name(UndergroundMessages.messages().STATS_PROCCESSING_SLOT_TYPE)
				.width(150);
		tableView.column(s -> model.timeToDate(s.beginTime()))
				.name(UndergroundMessages.messages().BEGIN_TIME)
				.width(100)
				.format(Formats.getDefaultFormats()::dayMonthLongYearHoursMinutes);
		tableView.column(s -> model.timeToDate(s.endTime()))
				.name(UndergroundMessages.messages().END_TIME)
				.width(100)
				.format(Formats.getDefaultFormats()::dayMonthLongYearHoursMinutes);
		// Shows the index of the shift active at the slot's begin time, or empty text when the
		// model finds no shift then.
		tableView.column(s -> model.getShiftAtTime(s.beginTime()) != null
				? "" + model.getShiftAtTime(s.beginTime()).getShiftIndex()
				: "")
			.name(UndergroundMessages.messages().OBJECT_SHIFT)
			.width(80);
		// The raw duration is passed to the formatter with minutes as its unit.
		tableView.column(s -> s.duration())
				.name(UndergroundMessages.messages().DURATION)
				.width(100)
				.format(x -> Formats.getDefaultFormats().duration(x, ChronoUnit.MINUTES));
		tableView.column(s -> s.miningFront().getName())
				.name(UndergroundMessages.messages().OBJECT_STOPE)
				.width(100);
		tableView.column(s -> s.miningFront().getMineArea().getName())
				.name(UndergroundMessages.messages().OBJECT_MINE_AREA)
				.width(80);
		// The operation text and background color come from the injected mappings, keyed by the
		// slot itself.
		tableView.column(s -> mappings.slotsToTexts().apply(s))
				.name(UndergroundMessages.messages().OPERATION)
				.width(120)
				.backgroundColor((s, e) -> Accumulator.of(mappings.slotsToColors().apply(s), 1.0));
		// Only slots that implement EquipmentsSlot list equipment, as names joined with ", ".
		// Other slots get empty text.
		tableView.column(s -> s instanceof EquipmentsSlot
				? ((EquipmentsSlot) s).getEquipments().stream()
						.map(e -> e.getName()).collect(Collectors.joining(", "))
				: "")
			.name(UndergroundMessages.messages().EQUIPMENT)
			.width(150);
		tableView.column(s -> getSlotsToWorkQuantityTextMapping().apply(s))
				.name(UndergroundMessages.messages().WORK_VOLUME)
				.width(110);
		tableView.column(s -> s.getEndOffset())
				.name(UndergroundMessages.messages().STATS_END_OFFSET)
				.width(140)
				.format(x -> Formats.getDefaultFormats().noDecimals(x));

		// Registers updateData as a stats refresh callback, together with a visibility check and a
		// disposal check, both on this part's parent composite.
		viewUpdaterService.getStatsUpdater().addView(this::updateData, 
				() -> Utils.isVisible(parent), 
				() -> parent.isDisposed());
		
		// Double-clicking a row posts that slot under "HIGHLIGHT_STOPE_SLOT" for other parts to
		// act on.
		tableView.addDoubleClickHandler((s, e) -> messageManager.post("HIGHLIGHT_STOPE_SLOT", s));
	}

	/**
	 * Stores the model before refreshing, because updateData and the date and shift columns read
	 * this field. A null model leaves the table empty.
	 */
	protected void onShowModel(Model model) {
		this.model = model;
		updateData();
	}

	/**
	 * Gathers the slots of each mining front's StatsStopeFeature and keeps a slot only if it is a
	 * StopeProcessingStatsSlot, its duration compares as more than zero, and its exact class is in
	 * the filter set. A zero-length drilling slot is dropped. A 30-minute charging slot shows only
	 * while charging is checked. Every mining front is expected to carry the feature, because the
	 * result of getFeature is dereferenced.
	 */
	protected void updateData() {
		tableView.setData(model == null ? Collections.emptyList()
				: model.getMiningFronts().stream()
						.flatMap(mf -> mf.getFeature(StatsStopeFeature.class).getSlots().stream())
						.filter(s -> s instanceof StopeProcessingStatsSlot)
						.filter(s -> Compare.moreThan(s.duration(), 0.0))
						.filter(s -> getSlotClassesToShow().contains(s.getClass()))
						.map(StopeProcessingStatsSlot.class::cast)
						.collect(Collectors.toList()));
		// After the new list is set, the content update runs before the view update.
		tableView.updateContent();
		tableView.updateView();
	}
	
}
