/*
 * Base for a view that shows one histogram of a simulation model. After injection it builds an SWT
 * histogram chart with a bar container, then subscribes to SHOW_MODEL messages. Each received
 * model replaces the stored one and refills the container with a single histogram set. The data,
 * title and colour of that set come from the subclass's three abstract methods. Redraws are handed
 * to the stats updater, together with the chart's disposed check.
 */
package com.quanotec.minetwin.application.parts.simulation;

import com.quanotec.charts.HistogramChart;
import com.quanotec.charts.swt.Charts;
import com.quanotec.desktop.utils.MessageManager;
import com.quanotec.minetwin.core.Model;
import com.quanotec.utils.HistogramDataAggregator;
import com.quanotec.utils.format.Formats;
import com.quanotec.viewupdater.service.IViewUpdaterService;
import com.quanotec.visualsets.HistogramVisualSet;
import com.quanotec.visualsets.containers.BarVisualSetContainer;

import jakarta.annotation.PostConstruct;
import jakarta.inject.Inject;

import java.awt.Color;

import org.eclipse.swt.widgets.Composite;

public abstract class AbstractDistributionPart<M extends Model> {

	@Inject
	private MessageManager messageManager;

	@Inject
	private IViewUpdaterService viewUpdaterService;

	private M model;
	private HistogramChart histogram;
	private BarVisualSetContainer histogramVisualSetContainer;

	@PostConstruct
	public void postConstruct(Composite parent) {
		createHistogram(parent);
		messageManager.subscribe("SHOW_MODEL", this::onShowModel, true);
	}

	private void onShowModel(M model) {
		this.model = model;
		updateData();
	}

	private void createHistogram(Composite parent) {
		histogram = Charts.histogram(parent);
		histogram.setTitle(getHistorgamName());
		histogram.setTitleVisible(true);

		histogramVisualSetContainer = new BarVisualSetContainer();
		histogram.setVisualSetContainer(histogramVisualSetContainer);
		histogram.getXAxis().setLabelsFormat(Formats.getDefaultFormats()::kmb);
		histogram.getYAxis().setLabelsFormat(Formats.getDefaultFormats()::percent);
		histogram.getLegend().setVisible(false);
		histogram.setCDFLineVisible(true);
		histogram.setCDFLabelsVisible(true);

		// Registers a redraw callback with the stats updater; the second argument lets the updater
		// ask whether the chart is already disposed.
		viewUpdaterService.getStatsUpdater().addView(() -> {
			histogram.redraw();
		}, histogram::isDisposed);
	}

	private void updateData() {
		// Clearing first means a null model leaves an empty chart and a repeated model never
		// stacks two sets.
		histogramVisualSetContainer.clear();
		if (model != null) {
			histogramVisualSetContainer.addVisualSet(
					new HistogramVisualSet(getHistorgamName(), getHistogramDataAggregator(model)).setBackgroundColor(x -> getHistogramColor())
			);
		}
	}

	public abstract HistogramDataAggregator<?, ?> getHistogramDataAggregator(M model);

	public abstract String getHistorgamName();

	public abstract Color getHistogramColor();

}
