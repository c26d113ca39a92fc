/*
 * Places one chart on a report sheet and fills it from a DataBlock, using a scatter chart over two
 * value axes when parameters are numeric and a line chart over a category axis otherwise. build is
 * the only non-private method, and it fixes the order of work: it creates the anchored chart,
 * creates and links the axes, adds one series per data column, plots, and adds the legend. The
 * ChartXml calls come last, after plot and legend. The three constructor fields are never
 * reassigned, so one builder describes one chart.
 */
package com.quanotec.minetwin.studies;

import java.util.List;

import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.ss.util.CellReference;
import org.apache.poi.xddf.usermodel.XDDFColorRgbBinary;
import org.apache.poi.xddf.usermodel.XDDFLineProperties;
import org.apache.poi.xddf.usermodel.XDDFNoFillProperties;
import org.apache.poi.xddf.usermodel.XDDFShapeProperties;
import org.apache.poi.xddf.usermodel.XDDFSolidFillProperties;
import org.apache.poi.xddf.usermodel.chart.AxisCrosses;
import org.apache.poi.xddf.usermodel.chart.AxisPosition;
import org.apache.poi.xddf.usermodel.chart.AxisTickMark;
import org.apache.poi.xddf.usermodel.chart.ChartTypes;
import org.apache.poi.xddf.usermodel.chart.DisplayBlanks;
import org.apache.poi.xddf.usermodel.chart.LegendPosition;
import org.apache.poi.xddf.usermodel.chart.MarkerStyle;
import org.apache.poi.xddf.usermodel.chart.ScatterStyle;
import org.apache.poi.xddf.usermodel.chart.XDDFChartAxis;
import org.apache.poi.xddf.usermodel.chart.XDDFChartData;
import org.apache.poi.xddf.usermodel.chart.XDDFChartLegend;
import org.apache.poi.xddf.usermodel.chart.XDDFDataSource;
import org.apache.poi.xddf.usermodel.chart.XDDFDataSourcesFactory;
import org.apache.poi.xddf.usermodel.chart.XDDFLegendEntry;
import org.apache.poi.xddf.usermodel.chart.XDDFLineChartData;
import org.apache.poi.xddf.usermodel.chart.XDDFNumericalDataSource;
import org.apache.poi.xddf.usermodel.chart.XDDFScatterChartData;
import org.apache.poi.xddf.usermodel.chart.XDDFValueAxis;
import org.apache.poi.xssf.usermodel.XSSFChart;
import org.apache.poi.xssf.usermodel.XSSFClientAnchor;
import org.apache.poi.xssf.usermodel.XSSFDrawing;
import org.apache.poi.xssf.usermodel.XSSFSheet;

/**
 * Builds one variation chart onto an Excel report sheet: the average series is drawn as a
 * bold line, the replication series are drawn as markers only (no lines) and dropped
 * from the legend.
 * <p>
 * The caller provides the data block as a {@link DataBlock} — the cell range of a table
 * with a header row, parameter values in the first column, and the average series first followed
 * by a series per replication — and the axis kind.
 */
class VariationChartBuilder {

    /**
     * Picks the chart type and x axis: NUMERIC reads column 0 as numbers into a scatter chart, and
     * CATEGORICAL reads it as strings into a line chart.
     */
    enum ParameterAxis {
        NUMERIC,
        CATEGORICAL;

        private boolean isNumeric() {
            return this == NUMERIC;
        }
    }

    /**
     * Cell-range layout of a variation data block on a report sheet: a header row with series names,
     * parameter values in column 0, and a column per series in {@code seriesNames} order starting at
     * column 1, with the average first.
     */
    record DataBlock(int headerRow, int firstRow, int lastRow, List<String> seriesNames) {
        private int seriesCount() {
            return seriesNames.size();
        }

        /**
         * Column 0 holds the shared parameter values, so series index 0 (the average) maps to
         * column 1 and index 2 maps to column 3.
         */
        private int columnOf(int seriesIndex) {
            return 1 + seriesIndex;
        }
    }

    private static final byte[] AVERAGE_LINE_COLOR = ExcelReportStyles.rgb(ExcelReportStyles.ACCENT_DARKER);
    private static final byte[] AVERAGE_MARKER_COLOR = ExcelReportStyles.rgb(ExcelReportStyles.ACCENT_DARK);
    private static final byte[] REPLICATION_MARKER_COLOR = ExcelReportStyles.rgb(ExcelReportStyles.ACCENT);
    private static final byte[] GRID_LINE_COLOR = ExcelReportStyles.rgb(ExcelReportStyles.GRID_LINE);
    private static final byte[] CHART_BORDER_COLOR = GRID_LINE_COLOR;
    private static final byte[] CHART_BACKGROUND_COLOR = ExcelReportStyles.rgb(ExcelReportStyles.WHITE);
    private static final byte[] CHART_TEXT_COLOR = ExcelReportStyles.rgb(ExcelReportStyles.MUTED_TEXT);

    private static final int TITLE_FONT_SIZE = 1400;
    private static final int LABEL_FONT_SIZE = 900;
    private static final double AVERAGE_LINE_WIDTH_IN_POINTS = 1.5;
    private static final double THIN_LINE_WIDTH_IN_POINTS = 0.75;
    private static final short MARKER_SIZE = 5;

    /**
     * Together these fields put the chart from column 0, row 2 to column 10, row 7; the offsets
     * position the corners inside those start and end cells.
     */
    private static final int ANCHOR_FROM_COLUMN = 0;
    private static final int ANCHOR_FROM_ROW = 2;
    private static final int ANCHOR_FROM_ROW_OFFSET = 9158;
    private static final int ANCHOR_TO_COLUMN = 10;
    private static final int ANCHOR_TO_COLUMN_OFFSET = 600074;
    private static final int ANCHOR_TO_ROW = 7;
    private static final int ANCHOR_TO_ROW_OFFSET = 659423;

    private final ExcelReportSheet reportSheet;
    private final ParameterAxis parameterAxis;
    private final DataBlock data;

    VariationChartBuilder(ExcelReportSheet reportSheet, ParameterAxis parameterAxis, DataBlock data) {
        this.reportSheet = reportSheet;
        this.parameterAxis = parameterAxis;
        this.data = data;
    }

    /**
     * valueNumberFormat goes only to the y axis; the x axis keeps whatever format it gets from its
     * source cells.
     */
    void build(String title, String valueNumberFormat) {
        XSSFSheet sheet = reportSheet.sheet();
        XSSFChart chart = createChart(sheet, title);

        XDDFChartAxis xAxis;
        // A value axis lets scatter points sit at their real parameter values, while a category
        // axis spaces labels evenly.
        if (parameterAxis.isNumeric()) {
            xAxis = chart.createValueAxis(AxisPosition.BOTTOM);
        } else {
            xAxis = chart.createCategoryAxis(AxisPosition.BOTTOM);
        }
        XDDFValueAxis yAxis = chart.createValueAxis(AxisPosition.LEFT);
        prepareAxis(xAxis);
        prepareAxis(yAxis);
        // Each axis must name the other as its crossing axis, so both calls are needed.
        xAxis.crossAxis(yAxis);
        yAxis.crossAxis(xAxis);
        yAxis.setNumberFormat(valueNumberFormat);

        XDDFChartData chartData = addSeries(sheet, chart, xAxis, yAxis);
        chart.plot(chartData);
        addLegend(chart);
        // markerColor is passed as a callback keyed by series index: index 0 gets the average
        // marker colour and every other index gets the replication colour.
        ChartXml.colorMarkers(chart, this::markerColor, THIN_LINE_WIDTH_IN_POINTS);
        ChartXml.unlinkNumberFormat(chart, yAxis.getId());
        ChartXml.styleText(chart, TITLE_FONT_SIZE, LABEL_FONT_SIZE, CHART_TEXT_COLOR);
    }

    private XSSFChart createChart(XSSFSheet sheet, String title) {
        XSSFDrawing drawing = sheet.createDrawingPatriarch();
        // The arguments are four in-cell offsets followed by four cell indices; the first offset
        // reuses ANCHOR_FROM_COLUMN, which is zero.
        XSSFClientAnchor anchor = drawing.createAnchor(
                ANCHOR_FROM_COLUMN, ANCHOR_FROM_ROW_OFFSET, ANCHOR_TO_COLUMN_OFFSET, ANCHOR_TO_ROW_OFFSET,
                ANCHOR_FROM_COLUMN, ANCHOR_FROM_ROW, ANCHOR_TO_COLUMN, ANCHOR_TO_ROW);
        XSSFChart chart = drawing.createChart(anchor);
        chart.setTitleText(title);
        chart.setTitleOverlay(false);
        // Blank cells in the data range leave gaps in a series instead of being plotted as zero.
        chart.displayBlanksAs(DisplayBlanks.GAP);
        XDDFShapeProperties shapeProperties = chart.getOrAddShapeProperties();
        shapeProperties.setFillProperties(new XDDFSolidFillProperties(
                new XDDFColorRgbBinary(CHART_BACKGROUND_COLOR)));
        shapeProperties.setLineProperties(solidLine(CHART_BORDER_COLOR, THIN_LINE_WIDTH_IN_POINTS));
        ChartXml.squareCorners(chart);
        return chart;
    }

    private XDDFChartData addSeries(XSSFSheet sheet, XSSFChart chart, XDDFChartAxis xAxis, XDDFValueAxis yAxis) {
        // The chart type here must match the axis kind chosen in build: SCATTER goes with the
        // value x axis, LINE with the category axis.
        XDDFChartData chartData = chart.createData(
                parameterAxis.isNumeric() ? ChartTypes.SCATTER : ChartTypes.LINE, xAxis, yAxis);
        // With varied colours off, each series keeps a single colour across all of its points.
        chartData.setVaryColors(false);
        if (chartData instanceof XDDFScatterChartData scatterChartData) {
            // LINE_MARKER turns on both lines and markers for every series; configureSeries then
            // hides the line on replication series.
            scatterChartData.setStyle(ScatterStyle.LINE_MARKER);
        }

        // One category source is built and shared by every series, so all series plot against the
        // same parameter cells.
        XDDFDataSource<?> categories = categoryDataSource(sheet);
        for (int seriesIndex = 0; seriesIndex < data.seriesCount(); seriesIndex++) {
            int column = data.columnOf(seriesIndex);
            // Each series reads rows firstRow to lastRow of its own column; for example, names
            // [average, r1, r2] read columns 1, 2 and 3.
            XDDFNumericalDataSource<Double> values = XDDFDataSourcesFactory.fromNumericCellRange(sheet,
                    new CellRangeAddress(data.firstRow(), data.lastRow(), column, column));
            XDDFChartData.Series series = chartData.addSeries(categories, values);
            // The title is given as both text and an absolute reference to the header cell for
            // that series' column.
            series.setTitle(data.seriesNames().get(seriesIndex),
                    new CellReference(sheet.getSheetName(), data.headerRow(), column, true, true));
            configureSeries(series, isAverage(seriesIndex));
        }
        return chartData;
    }

    private XDDFDataSource<?> categoryDataSource(XSSFSheet sheet) {
        // Parameter values come from column 0 over the same rows as the series values, so the
        // points pair up row by row.
        CellRangeAddress range = new CellRangeAddress(data.firstRow(), data.lastRow(), 0, 0);
        return parameterAxis.isNumeric()
                ? XDDFDataSourcesFactory.fromNumericCellRange(sheet, range)
                : XDDFDataSourcesFactory.fromStringCellRange(sheet, range);
    }

    private void prepareAxis(XDDFChartAxis axis) {
        axis.setMajorTickMark(AxisTickMark.NONE);
        axis.setMinorTickMark(AxisTickMark.NONE);
        // AUTO_ZERO makes each axis cross the other at zero, or at the nearest end of the range
        // when zero lies outside it.
        axis.setCrosses(AxisCrosses.AUTO_ZERO);
        axis.getOrAddMajorGridProperties().setLineProperties(solidLine(GRID_LINE_COLOR, THIN_LINE_WIDTH_IN_POINTS));
    }

    private void configureSeries(XDDFChartData.Series series, boolean average) {
        XDDFLineProperties lineProperties;
        // The average gets a solid, wider line, while replications get a line with no fill, so
        // only their markers show.
        if (average) {
            lineProperties = solidLine(AVERAGE_LINE_COLOR, AVERAGE_LINE_WIDTH_IN_POINTS);
        } else {
            lineProperties = new XDDFLineProperties();
            lineProperties.setFillProperties(new XDDFNoFillProperties());
        }
        series.setLineProperties(lineProperties);
        // Scatter and line series expose the same smoothing and marker setters on separate
        // classes, so each type needs its own branch.
        if (series instanceof XDDFScatterChartData.Series scatterSeries) {
            scatterSeries.setSmooth(false);
            scatterSeries.setMarkerStyle(MarkerStyle.CIRCLE);
            scatterSeries.setMarkerSize(MARKER_SIZE);
        } else if (series instanceof XDDFLineChartData.Series lineSeries) {
            lineSeries.setSmooth(false);
            lineSeries.setMarkerStyle(MarkerStyle.CIRCLE);
            lineSeries.setMarkerSize(MARKER_SIZE);
        }
    }

    private void addLegend(XSSFChart chart) {
        XDDFChartLegend legend = chart.getOrAddLegend();
        legend.setPosition(LegendPosition.BOTTOM);
        legend.setOverlay(false);
        // Every index except 0 gets a deleted legend entry. The entry index matches the order
        // series were added, so the average stays the only visible legend item.
        for (int seriesIndex = 0; seriesIndex < data.seriesCount(); seriesIndex++) {
            if (!isAverage(seriesIndex)) {
                XDDFLegendEntry entry = legend.addEntry();
                entry.setIndex(seriesIndex);
                entry.setDelete(true);
            }
        }
    }

    private byte[] markerColor(int seriesIndex) {
        return isAverage(seriesIndex) ? AVERAGE_MARKER_COLOR : REPLICATION_MARKER_COLOR;
    }

    /**
     * Index 0 is the average because DataBlock puts the average series first.
     */
    private static boolean isAverage(int seriesIndex) {
        return seriesIndex == 0;
    }

    /**
     * Width is in points, so the average line (1.5) is twice as wide as borders and grid lines
     * (0.75).
     */
    private static XDDFLineProperties solidLine(byte[] color, double widthInPoints) {
        XDDFLineProperties line = new XDDFLineProperties(new XDDFSolidFillProperties(new XDDFColorRgbBinary(color)));
        line.setWidth(widthInPoints);
        return line;
    }
}
