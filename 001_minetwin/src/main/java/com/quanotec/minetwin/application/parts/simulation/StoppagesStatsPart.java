/*
 * Shows one read-only table row per stoppage statistics entry of the current model. Data comes
 * from two paths: the "SHOW_MODEL" message stores the model and fills the table at once, and the
 * stats updater later refreshes it from whatever model is stored. With no model the table is
 * empty. postConstruct must run before any message, because onShowModel writes to tableView.
 */
package com.quanotec.minetwin.application.parts.simulation;

import static com.quanotec.minetwin.localization.MineTwinMessages.messages;

import com.quanotec.desktop.ui.tables.Table;
import com.quanotec.desktop.ui.tables.Tables;
import com.quanotec.desktop.utils.MessageManager;
import com.quanotec.minetwin.application.visualization.ColorScheme;
import com.quanotec.minetwin.core.Model;
import com.quanotec.minetwin.core.Stoppage;
import com.quanotec.minetwin.core.StoppageStats;
import com.quanotec.minetwin.core.mappings.IMappings;
import com.quanotec.utils.Colors;
import com.quanotec.utils.Mapping;
import com.quanotec.utils.Utils;
import com.quanotec.utils.format.Formats;
import com.quanotec.viewupdater.service.IViewUpdaterService;

import jakarta.annotation.PostConstruct;
import jakarta.inject.Inject;

import java.util.Collections;

import org.eclipse.swt.widgets.Composite;

public class StoppagesStatsPart {

	@Inject
	private MessageManager messageManager;

	@Inject
	private IViewUpdaterService viewUpdaterService;

	@Inject
	protected IMappings mappings;

	private Model model;

	/**
	 * Created in postConstruct; onShowModel and the stats updater callback assume it is already
	 * set.
	 */
	Table<StoppageStats> tableView;

	@PostConstruct
	public void postConstruct(Composite parent) {
		tableView = Tables.readonly(Collections.emptyList()).parent(parent).create();
		tableView.column(x -> x.getEquipmentTypeName()).name(messages().EQUIPMENT_TYPE).width(100);;
		// stoppageTypesToNames() is called for every cell, so each render reads the mapping from
		// the injected mappings, or from a subclass override of the method.
		tableView.column(x -> stoppageTypesToNames().apply(x.getStoppageType())).name(messages().STOPPAGE_TYPE).width(70);
		tableView.column(x -> x.getStoppageDescription()).name(messages().STOPPAGE_DESCRIPTION).width(100);
		tableView.column(x -> x.getUnitsCount()).format(Formats.getDefaultFormats()::noDecimals).name(messages().EQUPMENT_UNITS_COUNT).width(50);
		tableView.column(x -> x.getTotalEvents()).format(Formats.getDefaultFormats()::noDecimals).name(messages().TOTAL_EVENTS_COUNT).width(50);
		tableView.column(x -> x.getTotalDuration()).format(Formats.getDefaultFormats()::twoDecimals).name(messages().TOTAL_DURATION_HOURS).width(80);
		// Passes total duration and units count × model time to Utils.zidz, shown as a percent
		// with a histogram bar. For example, 3 units with model.time() of 100 give 300 as the
		// second argument. With no model that argument is 0.0.
		tableView.column(x -> Utils.zidz(x.getTotalDuration(), (x.getUnitsCount() * (model != null ? model.time() : 0.0)))).format(Formats.getDefaultFormats()::percentTwoDecimals).pseudoHistogramColor(ColorScheme.MAINTENANCE).name(messages().TOTAL_DURATION_FRACTION_PER_UNIT).width(80);
		tableView.column(x -> x.getTotalCost()).format(Formats.getDefaultFormats()::noDecimals).pseudoHistogramColor(Colors.lightSteelBlue).name(messages().TOTAL_COSTS).width(80);
		// The stats updater refreshes the rows from the stored model on each update and is given
		// the parent's disposed check with the view.
		viewUpdaterService.getStatsUpdater().addView(() -> tableView.setData(model != null? model.getStoppageStats() : Collections.emptyList()), parent::isDisposed);
		messageManager.subscribe("SHOW_MODEL", this::onShowModel, true);
	}
	/**
	 * Stores the model first, so later stats updates read the same model. A null model clears the
	 * table.
	 */
	private void onShowModel(Model model) {
		this.model = model;
		tableView.setData(model != null? model.getStoppageStats() : Collections.emptyList());
	}
	/**
	 * Protected so a subclass can supply a different type-to-name mapping for the stoppage type
	 * column.
	 */
	protected Mapping<Stoppage.Type, String> stoppageTypesToNames(){
		return mappings.stoppageTypesToNames();
	} 
}
