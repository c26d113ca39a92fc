/*
 * Shows a virtual table of stope feature-state records from the underground Model, built by hand
 * rather than from the shared agent stats part. After injection, createComposite defines nine
 * columns and then registers two triggers that both end in onShowModel: the view updater's refresh
 * and SHOW_MODEL messages. The model field is shared state, read by the refresh callback and the
 * date column.
 */
package com.quanotec.minetwin.underground.application.parts.simulation.lowlevelstats;

import com.quanotec.desktop.ui.tables.EditableTable;
import com.quanotec.desktop.ui.tables.Tables;
import com.quanotec.desktop.utils.MessageManager;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.core.miningfront.MiningFrontLowLevelStatsRecord;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;
import com.quanotec.minetwin.underground.simulation.Model;
import com.quanotec.utils.Utils;
import com.quanotec.utils.format.Formats;
import com.quanotec.viewupdater.service.IViewUpdaterService;

import jakarta.annotation.PostConstruct;
import jakarta.inject.Inject;

import java.util.Collections;

import org.eclipse.swt.widgets.Composite;

public class StopesLowLevelStatsPart {

	/**
	 * Created in createComposite before any callback is registered, so onShowModel always finds it
	 * set.
	 */
	private EditableTable<MiningFrontLowLevelStatsRecord> tableView;
	/**
	 * Last model shown, or null. The date column and the refresh callback both read it.
	 */
	private Model model;

	@Inject
	private MessageManager messageManager;

	@Inject
	private IViewUpdaterService viewUpdaterService;

	@PostConstruct
	public void createComposite(Composite parent) {
		// Starts with no rows; onShowModel supplies the data.
		tableView = Tables.<MiningFrontLowLevelStatsRecord>editable(Collections.emptyList())
				.parent(parent)
				.virtual()
				.create();
		tableView.column(MiningFrontLowLevelStatsRecord::getTime)
				.name(UndergroundMessages.messages().TIME)
				.width(50)
				.format(Formats.getDefaultFormats()::preciseNumberFormat);

		// Converts the record's simulation time to a calendar date through the model's engine. It
		// yields null while no model is shown.
		tableView.column(r -> model == null ? null : model.engine().timeToDate(r.getTime()))
				.name(UndergroundMessages.messages().DATE)
				.width(100)
				.format(Formats.getDefaultFormats()::dayMonthLongYearHoursMinutes);

		tableView.column(Utils.compose(MiningFrontLowLevelStatsRecord::getMiningFront, MiningFront::toString))
				.name(UndergroundMessages.messages().OBJECT_STOPE)
				.width(100);
		tableView.column(MiningFrontLowLevelStatsRecord::getFeatureName)
				.name(UndergroundMessages.messages().STATS_FEATURE)
				.width(120);
		tableView.column(Utils.compose(MiningFrontLowLevelStatsRecord::getFeatureState, Object::toString))
				.name(UndergroundMessages.messages().STATE)
				.width(150);
		tableView.column(MiningFrontLowLevelStatsRecord::getBeginOffset)
				.name(UndergroundMessages.messages().STATS_BEGIN_OFFSET)
				.width(50)
				.format(Formats.getDefaultFormats()::preciseNumberFormat);
		tableView.column(MiningFrontLowLevelStatsRecord::getEndOffset)
				.name(UndergroundMessages.messages().STATS_END_OFFSET)
				.width(50)
				.format(Formats.getDefaultFormats()::preciseNumberFormat);
		tableView.column(MiningFrontLowLevelStatsRecord::getTimeSincePreviousRecord)
				.name(UndergroundMessages.messages().STATS_TIME_DELTA_MINUTES)
				.width(50)
				.format(Formats.getDefaultFormats()::preciseNumberFormat);
		tableView.column(MiningFrontLowLevelStatsRecord::getFeatureMessage)
				.name(UndergroundMessages.messages().STATS_ASPECT_DETAILS)
				.width(50);

		// Each refresh reapplies the current model field, which reloads its records. The second
		// callback reports whether the parent composite has been disposed.
		viewUpdaterService.getDefaultUpdater().addView(() -> onShowModel(model), () -> parent.isDisposed());

		messageManager.subscribe("SHOW_MODEL", this::onShowModel, true);
	}

	private void onShowModel(Model model) {
		this.model = model;
		// A null model clears the table instead of leaving stale rows.
		tableView.setData(model == null ? Collections.emptyList() : model.getStopeFeatureStateRecords());
	}

}
