/*
 * Specializes the material-container statistics view for dump areas. It adds a waiting-time
 * column, leveling-state columns and leveling overlays on the stock mass line chart. For each dump
 * area that should be leveling, the chart gets a dashed line of total dozed volume plus red
 * horizontal lines at each reached leveling level. The level lines are redrawn in two ways: on
 * data updates through updateLineChartData, and on every stats update through the view registered
 * in createStockMassLineChart. updateLevelLines clears all horizontal grid line sets before
 * re-adding them.
 */
package com.quanotec.minetwin.openpit.application.parts.simulation.stats;

import com.quanotec.charts.TimeLineChart;
import com.quanotec.desktop.ui.tables.EditableTable;
import com.quanotec.minetwin.application.parts.simulation.MaterialContainerStatsPart;
import com.quanotec.minetwin.core.MaterialContainerStats;
import com.quanotec.minetwin.core.mappings.IMappings;
import com.quanotec.minetwin.openpit.application.parts.simulation.TwoDimensionalMapAnimationPart;
import com.quanotec.minetwin.openpit.application.utils.OpenPitMappings;
import com.quanotec.minetwin.openpit.localization.OpenPitMessages;
import com.quanotec.minetwin.openpit.simulation.DumpArea;
import com.quanotec.minetwin.openpit.simulation.Model;
import com.quanotec.utils.Pair;
import com.quanotec.utils.format.Formats;
import com.quanotec.visualsets.AbstractGridLineVisualSet;
import com.quanotec.visualsets.HorizontalGridLineVisualSet;
import com.quanotec.visualsets.LineVisualSet;
import com.quanotec.visualsets.utils.LineStyle;

import jakarta.inject.Inject;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import org.eclipse.swt.widgets.Composite;

public class DumpAreasStatsPart extends MaterialContainerStatsPart<DumpArea, MaterialContainerStats, Model> {

	/**
	 * Must be an OpenPitMappings instance, because the state columns cast it to that type.
	 */
	@Inject
	protected IMappings mappings;

	protected Class<?> getPart2DClass() {
		return TwoDimensionalMapAnimationPart.class;
	}

	@Override
	protected List<DumpArea> getElements(Model model) {
		return model.getDumpAreas();
	}

	@Override
	protected MaterialContainerStats getStats(DumpArea element) {
		// Stats are looked up in the model by dump area, not read from the element.
		return model.getDumpAreaStats(element);
	}

	@Override
	protected void createStockMassLineChart(Composite parent) {
		super.createStockMassLineChart(parent);
		// Registers a stats-updater view that rebuilds level lines for the checked elements,
		// paired with a check on whether the chart is disposed.
		viewUpdaterService.getStatsUpdater().addView(()
				-> updateLevelLines(stockMassLineChart, checkedElements), () -> stockMassLineChart.isDisposed());
	}

	@Override
	protected void createInOutColumns(EditableTable<DumpArea> tableView) {
		// Dividing by model.minute() gives minutes; for example, an average of 180 with minute()
		// equal to 60 shows 3.00. Added before super so it precedes the inherited in/out columns.
		tableView.column(e -> e.getWaitingTimeAccumulator().getAverage() / model.minute())
				.name(OpenPitMessages.messages().AVERAGE_WAIT_FOR_DUMPING_TIME)
				.width(110)
				.format(Formats.getDefaultFormats()::twoDecimals);
		super.createInOutColumns(tableView);
	}

	@Override
	protected void updateLineChartData(TimeLineChart lineChart, List<DumpArea> elements, Consumer<DumpArea> visualSetHandler) {
		super.updateLineChartData(lineChart, elements, visualSetHandler);
		// Only the stock mass chart gets the leveling overlays.
		if (lineChart.equals(stockMassLineChart)) {
			for (DumpArea dumpArea: elements) {
				if (dumpArea.getLevelingVolumeExtension().shouldBeLeveling()) {
					// The name joins the area name and the localized leveling word; the stream
					// below uses it to find the added set again.
					String lineName = dumpArea.getName() + " (" + OpenPitMessages.messages().LEVELING + ")";
					// Drawn in a darker shade of the area's color, width 1, with y taken from the
					// total dozed volume at x.
					addVisualSet(lineChart, lineName, elementColors.get(dumpArea).darker(), 1,
							(x,p) -> dumpArea.getLevelingVolumeExtension().getTotalDozedVolume().valueAt(x));
					// Every visual set whose name matches gets the dashed style, not just the one
					// just added.
					lineChart.getVisualSetContainer().getVisualSets()
							.stream()
							.filter(vs -> vs.getName().equals(lineName))
							.forEach(vs -> ((LineVisualSet<?>) vs).setLineStyle(LineStyle.DASHED));
					updateLevelHorizontalLines(lineChart, dumpArea);
				}
				// Called once per element in the loop, including areas that are not leveling.
				stockMassLineChart.getXAxis().adjustDisplayRange(true);
			}
		}
	}

	@Override
	protected void createStateColumns(EditableTable<DumpArea> tableView) {
		super.createStateColumns(tableView);
		tableView.column(d -> ((OpenPitMappings) mappings).getLevelingStateText(d))
				.name(OpenPitMessages.messages().STATE)
				.width(150)
				.backgroundColor(d -> ((OpenPitMappings) mappings).getLevelingStateColor(d));
		tableView.column(s -> s.getMineAreas().stream().map(a -> a.getName()).collect(Collectors.joining(", ")))
				.name(OpenPitMessages.messages().DUMP_AREA__MINE_AREA);
	}

	protected void updateLevelLines(TimeLineChart lineChart, List<DumpArea> elements) {
		// The matching sets are collected into a list first, so removal does not change the
		// container while its stream is being read.
		List<HorizontalGridLineVisualSet> existedLines = lineChart.getVisualSetContainer().getVisualSets()
				.stream()
				.filter(vs -> vs instanceof HorizontalGridLineVisualSet)
				.map(HorizontalGridLineVisualSet.class::cast)
				.toList();
		existedLines.forEach(vs -> lineChart.getVisualSetContainer().removeVisualSet(vs));
		for (DumpArea dumpArea: elements) {
			if (dumpArea.getLevelingVolumeExtension().shouldBeLeveling()) {
				updateLevelHorizontalLines(lineChart, dumpArea);
			}
		}
		// Redraws once after all level lines have been replaced.
		lineChart.redraw();
	}

	// Adds one labelled horizontal line per reached leveling level
	protected void updateLevelHorizontalLines(TimeLineChart lineChart, DumpArea dumpArea) {
		// With level L and threshold t this holds (1,t) … (L,L·t); for example, level 3 with
		// threshold 500 gives lines at 500, 1000 and 1500, labelled 1, 2 and 3. A level of zero or
		// less leaves the list empty.
		List<Pair<Integer, Double>> levelPairs = new ArrayList<>();
		if (dumpArea.getLevelingVolumeExtension().getLevel() > 0) {
			for (int level = 1; level <= dumpArea.getLevelingVolumeExtension().getLevel(); level++) {
				levelPairs.add(new Pair<>(
						level, dumpArea.getLevelingVolumeExtension().getLevelingThreshold() * level));
			}
		}
		// The supplier returns the list built above, so the lines reflect the level at this call;
		// y is the pair's second value, and the label shows the level number in black at size 10,
		// at the line's beginning and above it.
		HorizontalGridLineVisualSet<Pair<Integer, Double>> levelVS =
				new HorizontalGridLineVisualSet<Pair<Integer, Double>>("", () -> levelPairs, p -> p.second)
						.setLineColor(p -> Color.red.brighter().brighter())
						.setLineWidth(p -> 0.2)
						.setLabelText(p -> p.first.toString(), o -> 10.,
								o -> Color.black, o -> AbstractGridLineVisualSet.GridLineLabelPosition.BEGIN,
								o -> AbstractGridLineVisualSet.GridLineLabelSide.ABOVE);
		// Each call adds a new set; updateLevelLines removes the earlier ones before calling here
		// again.
		lineChart.getVisualSetContainer().addVisualSet(levelVS);
	}
}
