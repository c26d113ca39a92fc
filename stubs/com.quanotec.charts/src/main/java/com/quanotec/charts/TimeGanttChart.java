// Stand-in for the chart library (not available): only the members this program calls, written
// from its callers. Charts are drawn simply with SWT GC.
package com.quanotec.charts;

import com.quanotec.charts.axes.GanttRowsAxis;
import com.quanotec.charts.axes.TimeAxis;
import com.quanotec.charts.swt.ChartEnvironmentSwt;
import com.quanotec.visualsets.VisualSet;
import com.quanotec.visualsets.containers.GanttVisualSetContainer;
import com.quanotec.visualsets.utils.GanttChartRow;
import com.quanotec.visualsets.utils.LabelSide;
import com.quanotec.visualsets.utils.MouseEvent;
import com.quanotec.visualsets.utils.Plot;

import java.awt.Color;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Menu;

/**
 * A Gantt chart over model time: the rows of its sets from the top, named in the left margin,
 * each as high as the container's row height policy says. The wheel scrolls the rows (with Ctrl
 * it zooms the time axis); the right button opens the context menu filled by the menu items.
 */
@SuppressWarnings("rawtypes")
public class TimeGanttChart extends Chart<TimeAxis, GanttVisualSetContainer> {

	/** Adds items to the context menu opened at an argument (time) over a row and some elements. */
	@FunctionalInterface
	public interface ContextMenuItem {
		void fill(Object menu, double argument, GanttChartRow row, List<Object> visualElements, MouseEvent<?> mouseEvent);
	}

	private final List<ContextMenuItem> contextMenuItems = new ArrayList<>();

	public TimeGanttChart(ChartEnvironmentSwt environment, ChronoUnit timeUnit) {
		super(environment, new TimeAxis(timeUnit), new GanttRowsAxis(), new GanttVisualSetContainer(), "");
		titleVisible = false;
	}

	@Override
	public GanttRowsAxis getYAxis() {
		return (GanttRowsAxis) yAxis;
	}

	public void addContextMenuItem(ContextMenuItem item) {
		contextMenuItems.add(item);
	}

	@Override
	protected int verticalLabelsWidth() {
		return 0;
	}

	private int rowHeight() {
		return Math.max(4, container.getRowHeightPolicy().getRowHeight());
	}

	@Override
	protected int[] row(GanttChartRow row) {
		int index = container.getRows().indexOf(row) - getYAxis().getFirstRow();
		return index < 0 || plot == null ? null : new int[] { plot.area.y + index * rowHeight(), rowHeight() };
	}

	@Override
	protected void paintVerticalAxis(Plot plot, Plot labels) {
		List<GanttChartRow> rows = container.getRows();
		GanttChartRow toShow = getYAxis().takeRowToShow();
		int visibleRows = Math.max(1, plot.area.height / rowHeight());
		if (toShow != null && rows.contains(toShow)) {
			int index = rows.indexOf(toShow);
			if (index < getYAxis().getFirstRow() || index >= getYAxis().getFirstRow() + visibleRows)
				getYAxis().setFirstRow(index);
		}
		getYAxis().setFirstRow(Math.min(getYAxis().getFirstRow(), Math.max(0, rows.size() - visibleRows)));
		this.plot = plot;
		for (GanttChartRow row : rows) {
			int[] band = row(row);
			if (band == null || band[0] > plot.area.y + plot.area.height)
				continue;
			int index = rows.indexOf(row);
			if (index % 2 == 1 && plot.color(new Color(0, 0, 0, 12), true))
				plot.gc.fillRectangle(plot.area.x, band[0], plot.area.width, band[1]);
			labels.label(row.getName(), LabelSide.MIDDLE_RIGHT, 2, band[0], plot.area.x - 6, band[1], 9, Color.BLACK);
			GanttVisualSetContainer.Separator separator = container.getSeparator(row);
			if (separator != null && plot.color(separator.color(), false)) {
				plot.gc.setLineWidth((int) Math.max(1, separator.width()));
				plot.gc.drawLine(0, band[0] + band[1], plot.area.x + plot.area.width, band[0] + band[1]);
			}
		}
		plot.gc.setAlpha(255);
	}

	@Override
	protected void onWheel(int count, int x, int y, boolean control) {
		if (control)
			super.onWheel(count, x, y, control);
		else {
			getYAxis().setFirstRow(getYAxis().getFirstRow() - Integer.signum(count));
			redraw();
		}
	}

	@Override
	protected void contextMenu(int x, int y, MouseEvent<?> event) {
		if (contextMenuItems.isEmpty() || plot == null)
			return;
		GanttChartRow row = null;
		for (GanttChartRow r : container.getRows()) {
			int[] band = row(r);
			if (band != null && y >= band[0] && y < band[0] + band[1])
				row = r;
		}
		List<Object> elements = new ArrayList<>();
		for (VisualSet vs : container.getVisualSets())
			elements.addAll(vs.elementsAt(x, y));
		Menu menu = new Menu(canvas);
		for (ContextMenuItem item : contextMenuItems)
			item.fill(menu, plot.xValue(x), row, elements, event);
		if (menu.getItemCount() > 0)
			menu.setVisible(true);
		else
			menu.dispose();
	}
}
