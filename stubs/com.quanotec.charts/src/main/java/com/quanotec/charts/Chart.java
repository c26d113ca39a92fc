// Stand-in for the chart library (not available): only the members this program calls, written
// from its callers. Charts are drawn simply with SWT GC.
package com.quanotec.charts;

import com.quanotec.charts.axes.AbstractAxis;
import com.quanotec.charts.swt.ChartEnvironmentSwt;
import com.quanotec.visualsets.AbstractLineVisualSet;
import com.quanotec.visualsets.BarVisualSet;
import com.quanotec.visualsets.RegionVisualSet;
import com.quanotec.visualsets.VisualSet;
import com.quanotec.visualsets.containers.VisualSetContainer;
import com.quanotec.visualsets.types.IBarChartVisualSet;
import com.quanotec.visualsets.utils.GanttChartRow;
import com.quanotec.visualsets.utils.LabelSide;
import com.quanotec.visualsets.utils.LegendItemState;
import com.quanotec.visualsets.utils.MouseEvent;
import com.quanotec.visualsets.utils.Plot;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Function;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;

/**
 * A chart on an SWT canvas: title, legend, axes with grid lines and labels, and the visual sets of
 * its container drawn in the plot area (regions first, as the background). Dragging pans and the wheel zooms the argument axis; a
 * press on an element goes to its set's handlers; a click sets the vertical guideline.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public abstract class Chart<X extends AbstractAxis<?>, C extends VisualSetContainer> {
	private record LegendItem(String text, Color color, Object target, int[] box) {
	}

	protected final Canvas canvas;
	protected final X xAxis;
	protected final AbstractAxis<?> yAxis;
	protected C container;
	protected final Legend legend = new Legend(this);
	protected String title;
	protected boolean titleVisible = true;
	protected double leftMargin = 10;
	protected int topMargin = 5, bottomMargin = 5;
	protected boolean guidelineVisible, guidelineLabelVisible, guidelineValuesVisible;
	protected Function<Double, String> guidelineLabelFormat;
	protected Double guideline;
	private final List<BiConsumer<Boolean, Double>> guidelineHandlers = new ArrayList<>();
	private final Map<LabelSide, Object[]> textLabels = new EnumMap<>(LabelSide.class);
	private final Set<VisualSet> hiddenSets = Collections.newSetFromMap(new IdentityHashMap<>());
	private final List<LegendItem> legendItems = new ArrayList<>();
	protected Plot plot;
	private int dragX = -1;
	private boolean dragged;

	protected Chart(ChartEnvironmentSwt environment, X xAxis, AbstractAxis<?> yAxis, C container, String title) {
		this.xAxis = xAxis;
		this.yAxis = yAxis;
		this.container = container;
		this.title = title;
		Composite parent = environment.getParent();
		canvas = new Canvas(parent, SWT.DOUBLE_BUFFERED | SWT.NO_BACKGROUND);
		if (parent.getLayout() instanceof GridLayout)
			canvas.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		canvas.addPaintListener(e -> {
			List<VisualSet> all = container.getVisualSets();
			try {
				all.forEach(VisualSet::freeze);
				paint(e.gc);
			} catch (RuntimeException ex) {
				// data read while the model changes (e.g. on the engine's thread) spoils only this frame
			} finally {
				all.forEach(VisualSet::unfreeze);
			}
		});
		canvas.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseDown(org.eclipse.swt.events.MouseEvent e) {
				onMouseDown(e);
			}

			@Override
			public void mouseUp(org.eclipse.swt.events.MouseEvent e) {
				onMouseUp(e);
			}
		});
		canvas.addMouseMoveListener(e -> {
			if (dragX >= 0 && plot != null && !xAxis.isDisplayedRangeChangeDisabled() && Math.abs(e.x - dragX) > 2) {
				double shift = plot.xValue(e.x) - plot.xValue(dragX);
				xAxis.userRange(plot.xMin - shift, plot.xMax - shift);
				dragX = e.x;
				dragged = true;
				redraw();
			}
		});
		canvas.addListener(SWT.MouseVerticalWheel, e -> onWheel(e.count, e.x, e.y, (e.stateMask & SWT.CTRL) != 0));
	}

	// ---- parts

	public X getXAxis() {
		return xAxis;
	}

	public AbstractAxis<?> getYAxis() {
		return yAxis;
	}

	public C getVisualSetContainer() {
		return container;
	}

	public void setVisualSetContainer(C container) {
		this.container = container;
		redraw();
	}

	public Legend getLegend() {
		return legend;
	}

	public Canvas getCanvas() {
		return canvas;
	}

	// ---- look

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleVisible(boolean visible) {
		titleVisible = visible;
	}

	public void setLeftMargin(double margin) {
		leftMargin = margin;
	}

	public void setTopMargin(int margin) {
		topMargin = margin;
	}

	public void setBottomMargin(int margin) {
		bottomMargin = margin;
	}

	public void addTextLabel(LabelSide side, String text) {
		addTextLabel(side, text, 10);
	}

	public void addTextLabel(LabelSide side, String text, int fontSize) {
		textLabels.put(side, new Object[] { text, fontSize });
		redraw();
	}

	public void removeTextLabel(LabelSide side) {
		textLabels.remove(side);
		redraw();
	}

	/** Shows or hides the chart (and frees or takes its place in a grid layout). */
	public void setVisibility(boolean visible) {
		canvas.setVisible(visible);
		if (canvas.getLayoutData() instanceof GridData data)
			data.exclude = !visible;
		canvas.getParent().layout(true, true);
	}

	public void setVisualSetVisible(Object visualSet, boolean visible) {
		if (visible)
			hiddenSets.remove(visualSet);
		else
			hiddenSets.add((VisualSet) visualSet);
		redraw();
	}

	public boolean isVisualSetVisible(Object visualSet) {
		return !hiddenSets.contains(visualSet);
	}

	// ---- vertical guideline

	public Chart<X, C> setVerticalGuidelineVisible(boolean visible) {
		guidelineVisible = visible;
		return this;
	}

	public Chart<X, C> setVerticalGuidelineLabelVisible(boolean visible) {
		guidelineLabelVisible = visible;
		return this;
	}

	public Chart<X, C> setVerticalGuidelineValuesVisible(boolean visible) {
		guidelineValuesVisible = visible;
		return this;
	}

	public Chart<X, C> setVerticalGuidelineSnapToGridLines(boolean snap) {
		return this;
	}

	public Chart<X, C> setVerticalGuidelineLabelFormat(Function<Double, String> format) {
		guidelineLabelFormat = format;
		return this;
	}

	/** Called with (visible, argument) when the user sets or removes the vertical guideline. */
	public void addVerticalGuidelineChangeHandler(BiConsumer<Boolean, Double> handler) {
		guidelineHandlers.add(handler);
	}

	/** Sets (or with null removes) the vertical guideline, as a click does. */
	public void setVerticalGuideline(Double argument) {
		guideline = argument;
		new ArrayList<>(guidelineHandlers).forEach(h -> h.accept(argument != null, argument == null ? 0 : argument));
		redraw();
	}

	// ---- widget

	public boolean isDisposed() {
		return canvas.isDisposed();
	}

	public void redraw() {
		if (!canvas.isDisposed())
			canvas.redraw();
	}

	// ---- drawing

	/** The visual sets to draw now. */
	protected List<VisualSet> shownSets(double rangeLength) {
		List<VisualSet> result = new ArrayList<>();
		for (VisualSet vs : container.getVisualSets())
			if (!hiddenSets.contains(vs))
				result.add(vs);
		return result;
	}

	/** The space on the left for the labels of the vertical axis. */
	protected int verticalLabelsWidth() {
		return 48;
	}

	protected double[] valueRange(List<VisualSet> sets, int pixels) {
		double min = Double.POSITIVE_INFINITY, max = Double.NEGATIVE_INFINITY;
		for (VisualSet vs : sets) {
			double[] r = vs.getLegendItemState() == LegendItemState.HIDDEN ? null : vs.getValueRange();
			if (r != null) {
				min = Math.min(min, r[0]);
				max = Math.max(max, r[1]);
			}
		}
		return yAxis.valueRange(min, max, pixels);
	}

	protected double[] argumentRange(List<VisualSet> sets, int pixels) {
		double min = Double.POSITIVE_INFINITY, max = Double.NEGATIVE_INFINITY;
		for (VisualSet vs : sets) {
			double[] r = vs.getArgumentRange();
			if (r != null) {
				min = Math.min(min, r[0]);
				max = Math.max(max, r[1]);
			}
		}
		Double current = xAxis.getCurrentValue();
		if (current != null)
			max = Math.max(Double.isFinite(max) ? max : current, current);
		return xAxis.argumentRange(min, max, pixels);
	}

	/** The pixel band of a Gantt row, or null; only Gantt charts have rows. */
	protected int[] row(GanttChartRow row) {
		return null;
	}

	protected void paint(GC gc) {
		Rectangle client = canvas.getClientArea();
		gc.setBackground(canvas.getDisplay().getSystemColor(SWT.COLOR_WHITE));
		gc.fillRectangle(client);
		gc.setAntialias(SWT.ON);
		int top = topMargin;
		Plot text = new Plot(gc, client, 0, 1, 0, 1, null);
		if (titleVisible && title != null && !title.isEmpty()) {
			text.label(title, LabelSide.TOP_CENTER, 0, top, client.width, 20, 11, Color.BLACK);
			top += 20;
		}
		String yTitle = yAxis.getTitle(), xTitle = xAxis.getTitle();
		int left = (int) leftMargin + verticalLabelsWidth() + (yTitle != null ? 16 : 0);
		List<VisualSet> all = shownSets(Double.NaN);
		double[] xr = argumentRange(all, client.width - 12 - left);
		List<VisualSet> sets = shownSets(xr[1] - xr[0]);
		top = paintLegend(gc, text, client, top, sets);
		int bottom = client.height - bottomMargin - 18 - (xTitle != null ? 16 : 0);
		Rectangle area = new Rectangle(left, top + 6, client.width - 12 - left, bottom - top - 6);
		if (area.width <= 10 || area.height <= 10)
			return;
		double[] yr = valueRange(sets, area.height);
		plot = new Plot(gc, area, xr[0], xr[1], yr[0], yr[1], this::row);
		paintGrid(plot);
		gc.setClipping(area);
		List<VisualSet> ordered = new ArrayList<>(sets);
		ordered.sort((p, q) -> Boolean.compare(!(p instanceof RegionVisualSet), !(q instanceof RegionVisualSet)));
		for (VisualSet vs : ordered) {
			if (vs instanceof AbstractLineVisualSet<?, ?> line)
				line.setCurrentArgument(xAxis::getCurrentValue);
			try {
				vs.draw(plot);
			} catch (RuntimeException e) {
				// a set whose supplier fails (e.g. while its model is rebuilt) is left out of this drawing
			}
		}
		paintOver(plot, sets);
		gc.setAlpha(255);
		Double current = xAxis.getCurrentValue();
		if (current != null && xAxis.currentValueGuidelineVisible() && plot.color(xAxis.currentValueGuidelineColor(), false)) {
			gc.setLineWidth((int) Math.max(1, xAxis.currentValueGuidelineWidth()));
			gc.drawLine(plot.x(current), area.y, plot.x(current), area.y + area.height);
		}
		if (guidelineVisible && guideline != null)
			paintGuideline(plot, sets);
		textLabels.forEach((side, label) -> plot.label((String) label[0], side, area.x + 4, area.y + 2, area.width - 8,
				area.height - 4, ((Integer) label[1]).doubleValue(), Color.DARK_GRAY));
		gc.setClipping((Rectangle) null);
		gc.setForeground(canvas.getDisplay().getSystemColor(SWT.COLOR_GRAY));
		gc.setLineWidth(1);
		gc.drawRectangle(area);
		if (xTitle != null)
			text.label(xTitle, LabelSide.BOTTOM_CENTER, area.x, bottom, area.width, client.height - bottom, 9, Color.BLACK);
		if (yTitle != null) {
			org.eclipse.swt.graphics.Transform t = new org.eclipse.swt.graphics.Transform(gc.getDevice());
			t.translate((int) leftMargin, area.y + area.height / 2f);
			t.rotate(-90);
			gc.setTransform(t);
			text.font(9);
			gc.drawText(yTitle, -gc.textExtent(yTitle).x / 2, 0, true);
			gc.setTransform(null);
			t.dispose();
		}
	}

	/** Draws what lies over the visual sets (nothing by default). */
	protected void paintOver(Plot plot, List<VisualSet> sets) {
	}

	protected void paintGrid(Plot plot) {
		GC gc = plot.gc;
		Rectangle a = plot.area;
		Plot labels = new Plot(gc, new Rectangle(0, 0, 100000, 100000), 0, 1, 0, 1, null);
		for (double t : xAxis.ticks(plot.xMin, plot.xMax, a.width, 110)) {
			int x = plot.x(t);
			if (plot.color(xAxis.gridColor(t), false)) {
				gc.setLineWidth(1);
				gc.drawLine(x, a.y, x, a.y + a.height);
			}
			labels.label(xAxis.format(t), LabelSide.TOP_CENTER, x - 60, a.y + a.height + 2, 120, 16, 8, Color.DARK_GRAY);
		}
		paintVerticalAxis(plot, labels);
	}

	/** The tick labels take the left margin too, unless the axis title stands there. */
	protected void paintVerticalAxis(Plot plot, Plot labels) {
		Rectangle a = plot.area;
		int width = verticalLabelsWidth() + (yAxis.getTitle() == null ? (int) leftMargin - 2 : 0);
		for (double t : yAxis.ticks(plot.yMin, plot.yMax, a.height, 40)) {
			int y = plot.y(t);
			if (plot.color(yAxis.gridColor(t), false)) {
				plot.gc.setLineWidth(1);
				plot.gc.drawLine(a.x, y, a.x + a.width, y);
			}
			labels.label(yAxis.format(t), LabelSide.MIDDLE_RIGHT, a.x - width - 2, y - 8, width, 16, 8, Color.DARK_GRAY);
		}
	}

	private void paintGuideline(Plot plot, List<VisualSet> sets) {
		GC gc = plot.gc;
		int x = plot.x(guideline);
		plot.color(Color.DARK_GRAY, false);
		gc.setLineStyle(SWT.LINE_DASH);
		gc.drawLine(x, plot.area.y, x, plot.area.y + plot.area.height);
		gc.setLineStyle(SWT.LINE_SOLID);
		StringBuilder text = new StringBuilder();
		if (guidelineLabelVisible)
			text.append(guidelineLabelFormat != null ? guidelineLabelFormat.apply(guideline) : xAxis.format(guideline));
		Function<Double, String> format = legend.valuesFormat != null ? legend.valuesFormat : yAxis::format;
		if (guidelineValuesVisible)
			for (VisualSet vs : sets)
				if (vs instanceof AbstractLineVisualSet<?, ?> line && vs.getLegendItemState() != LegendItemState.HIDDEN)
					text.append('\n').append(vs.getLegendText()).append(": ").append(format.apply(line.valueAt(guideline)));
				else if (vs instanceof BarVisualSet<?, ?> bar)
					text.append(bar.valuesText((int) Math.round(guideline), format));
		if (text.length() > 0)
			plot.label(text.toString(), LabelSide.TOP_LEFT, x + 2, plot.area.y + 2, 300, plot.area.height, 8, Color.BLACK);
	}

	/**
	 * The legend items: one per shown set, or per category of a bar set. Regions are the background
	 * and carry their own labels, so they have none.
	 */
	protected List<Object[]> legendEntries(List<VisualSet> sets) {
		List<Object[]> result = new ArrayList<>();
		for (VisualSet vs : sets) {
			if (vs instanceof RegionVisualSet)
				continue;
			if (vs instanceof IBarChartVisualSet bar && !bar.getCategories().isEmpty()) {
				for (Object c : bar.getCategories())
					if (legend.visibilityRule.test(c))
						result.add(new Object[] { bar.getCategoryText(c), bar.getCategoryColor(c), vs });
			} else if (vs.getName() != null && !vs.getName().isEmpty())
				result.add(new Object[] { vs.getLegendText(), vs.getLegendColor(), vs });
		}
		return result;
	}

	private int paintLegend(GC gc, Plot text, Rectangle client, int top, List<VisualSet> sets) {
		legendItems.clear();
		if (!legend.visible)
			return top;
		text.font(8);
		int x = (int) leftMargin + 10, y = top + 2;
		for (Object[] entry : legendEntries(sets)) {
			String label = (String) entry[0];
			VisualSet vs = (VisualSet) entry[2];
			int w = 16 + gc.textExtent(label).x + 12;
			if (x + w > client.width - 10 && x > leftMargin + 10) {
				x = (int) leftMargin + 10;
				y += 16;
			}
			int alpha = vs.getLegendItemState() == LegendItemState.VISIBLE ? 255 : 70;
			if (text.color((Color) entry[1], true)) {
				gc.setAlpha(alpha);
				gc.fillRectangle(x, y + 3, 10, 10);
			}
			gc.setAlpha(alpha);
			gc.setForeground(canvas.getDisplay().getSystemColor(SWT.COLOR_BLACK));
			gc.drawText(label, x + 14, y, true);
			gc.setAlpha(255);
			legendItems.add(new LegendItem(label, (Color) entry[1], vs, new int[] { x, y, w, 16 }));
			x += w;
		}
		return legendItems.isEmpty() ? top : y + 18;
	}

	// ---- mouse

	private void onMouseDown(org.eclipse.swt.events.MouseEvent e) {
		for (LegendItem item : legendItems) {
			int[] b = item.box();
			if (e.button == 1 && e.x >= b[0] && e.x <= b[0] + b[2] && e.y >= b[1] && e.y <= b[1] + b[3]) {
				VisualSet vs = (VisualSet) item.target();
				vs.setLegendItemState(legend.next(vs.getLegendItemState()));
				redraw();
				return;
			}
		}
		if (plot == null || !plot.area.contains(e.x, e.y))
			return;
		MouseEvent<org.eclipse.swt.events.MouseEvent> event = new MouseEvent<>(e, e.x, e.y, Math.max(1, e.count), e.button);
		if (e.button == 3) {
			contextMenu(e.x, e.y, event);
			return;
		}
		List<VisualSet> sets = shownSets(plot.xMax - plot.xMin);
		for (int i = sets.size() - 1; i >= 0; i--)
			if (sets.get(i).mousePressed(e.x, e.y, event))
				break;
		if (e.button == 1) {
			dragX = e.x;
			dragged = false;
		}
	}

	private void onMouseUp(org.eclipse.swt.events.MouseEvent e) {
		boolean click = dragX >= 0 && !dragged;
		dragX = -1;
		if (click && guidelineVisible && plot != null && e.button == 1 && e.count == 1)
			setVerticalGuideline(plot.xValue(e.x));
	}

	/** Shows the context menu of the chart at a point (none by default). */
	protected void contextMenu(int x, int y, MouseEvent<?> event) {
	}

	protected void onWheel(int count, int x, int y, boolean control) {
		if (plot == null || xAxis.isDisplayedRangeChangeDisabled())
			return;
		double at = plot.xValue(x), factor = count > 0 ? 0.8 : 1.25;
		xAxis.userRange(at - (at - plot.xMin) * factor, at + (plot.xMax - at) * factor);
		redraw();
	}
}
