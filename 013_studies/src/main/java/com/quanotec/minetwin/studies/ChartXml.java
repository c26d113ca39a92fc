/*
 * Restyles charts built with Apache POI by editing their underlying DrawingML chart XML: corners,
 * marker colors, axis number formats and text formatting. Each public method takes an already
 * populated XSSFChart, so it runs after the series, axes, title and legend exist. Wherever an XML
 * element is missing it is created first, and the chart is changed in place. Marker coloring and
 * series counting read only the first scatter chart group when the plot area has one, else the
 * first line chart group.
 */
package com.quanotec.minetwin.studies;

import java.util.function.IntFunction;

import org.apache.poi.xddf.usermodel.XDDFColorRgbBinary;
import org.apache.poi.xddf.usermodel.XDDFLineProperties;
import org.apache.poi.xddf.usermodel.XDDFShapeProperties;
import org.apache.poi.xddf.usermodel.XDDFSolidFillProperties;
import org.apache.poi.xssf.usermodel.XSSFChart;
import org.openxmlformats.schemas.drawingml.x2006.chart.CTBoolean;
import org.openxmlformats.schemas.drawingml.x2006.chart.CTCatAx;
import org.openxmlformats.schemas.drawingml.x2006.chart.CTChart;
import org.openxmlformats.schemas.drawingml.x2006.chart.CTChartSpace;
import org.openxmlformats.schemas.drawingml.x2006.chart.CTLegend;
import org.openxmlformats.schemas.drawingml.x2006.chart.CTLineSer;
import org.openxmlformats.schemas.drawingml.x2006.chart.CTMarker;
import org.openxmlformats.schemas.drawingml.x2006.chart.CTNumFmt;
import org.openxmlformats.schemas.drawingml.x2006.chart.CTPlotArea;
import org.openxmlformats.schemas.drawingml.x2006.chart.CTScatterSer;
import org.openxmlformats.schemas.drawingml.x2006.chart.CTValAx;
import org.openxmlformats.schemas.drawingml.x2006.main.CTShapeProperties;
import org.openxmlformats.schemas.drawingml.x2006.main.CTTextBody;
import org.openxmlformats.schemas.drawingml.x2006.main.CTTextCharacterProperties;
import org.openxmlformats.schemas.drawingml.x2006.main.CTTextParagraph;
import org.openxmlformats.schemas.drawingml.x2006.main.CTTextParagraphProperties;
import org.openxmlformats.schemas.drawingml.x2006.main.STTextAnchoringType;

final class ChartXml {

  private static final String MINOR_LATIN_TYPEFACE = "+mn-lt";

  private ChartXml() {
  }

  /**
   * Creates the rounded-corners element when absent, since the chart otherwise keeps the default
   * corner rendering.
   */
  static void squareCorners(XSSFChart chart) {
    CTChartSpace chartSpace = chart.getCTChartSpace();
    CTBoolean roundedCorners = chartSpace.isSetRoundedCorners() ? chartSpace.getRoundedCorners() : chartSpace.addNewRoundedCorners();
    roundedCorners.setVal(false);
  }

  /**
   * The plot area must hold at least one scatter or line chart group, else the first-group lookup
   * fails; only series of that first group are colored. For each series index the color serves for
   * both the marker fill and its outline, whose width is in points.
   */
  static void colorMarkers(XSSFChart chart, IntFunction<byte[]> colorBySeriesIndex, double outlineWidthInPoints) {
    CTPlotArea plotArea = chart.getCTChart().getPlotArea();
    int seriesCount = seriesCount(plotArea);
    for (int index = 0; index < seriesCount; index++) {
      CTMarker marker = marker(plotArea, index);
      CTShapeProperties markerProperties = marker.isSetSpPr() ? marker.getSpPr() : marker.addNewSpPr();
      byte[] color = colorBySeriesIndex.apply(index);
      XDDFShapeProperties properties = new XDDFShapeProperties(markerProperties);
      properties.setFillProperties(new XDDFSolidFillProperties(new XDDFColorRgbBinary(color)));
      properties.setLineProperties(solidLine(color, outlineWidthInPoints));
    }
  }

  /**
   * Clearing sourceLinked makes the axis use its own format code rather than the number format of
   * the source cells. Only value axes whose id matches are changed, and an axis without a number
   * format element is skipped.
   */
  static void unlinkNumberFormat(XSSFChart chart, long axisId) {
    for (CTValAx axis : chart.getCTChart().getPlotArea().getValAxArray()) {
      if (axis.getAxId().getVal() != axisId || axis.getNumFmt() == null) {
        continue;
      }
      CTNumFmt format = axis.getNumFmt();
      format.setSourceLinked(false);
    }
  }

  /**
   * Font sizes are in hundredths of a point, so 1400 gives 14 pt. The title is styled only if it
   * already holds rich text; the legend only if it exists; every value and category axis gets text
   * properties created when missing.
   */
  static void styleText(XSSFChart chart, int titleFontSize, int labelFontSize, byte[] textColor) {
    CTChart ctChart = chart.getCTChart();
    if (ctChart.isSetTitle() && ctChart.getTitle().isSetTx() && ctChart.getTitle().getTx().isSetRich()) {
      CTTextBody title = ctChart.getTitle().getTx().getRich();
      styleTextBody(title, titleFontSize, textColor);
      // Anchors the title text at the center both vertically and horizontally within its box.
      title.getBodyPr().setAnchor(STTextAnchoringType.CTR);
      title.getBodyPr().setAnchorCtr(true);
    }
    CTLegend legend = ctChart.getLegend();
    if (legend != null) {
      styleTextBody(legend.isSetTxPr() ? legend.getTxPr() : legend.addNewTxPr(), labelFontSize, textColor);
    }
    CTPlotArea plotArea = ctChart.getPlotArea();
    for (CTValAx axis : plotArea.getValAxArray()) {
      styleTextBody(axis.isSetTxPr() ? axis.getTxPr() : axis.addNewTxPr(), labelFontSize, textColor);
    }
    for (CTCatAx axis : plotArea.getCatAxArray()) {
      styleTextBody(axis.isSetTxPr() ? axis.getTxPr() : axis.addNewTxPr(), labelFontSize, textColor);
    }
  }

  /**
   * Only the first paragraph is styled, and one is added if the body has none. Alignment is
   * removed so the default applies, and the old fill and typeface are unset before new ones are
   * added, so calling this again replaces rather than duplicates them.
   */
  private static void styleTextBody(CTTextBody body, int fontSizeInHundredthsOfPoint, byte[] textColor) {
    if (body.getBodyPr() == null) {
      body.addNewBodyPr();
    }
    CTTextParagraph paragraph = body.sizeOfPArray() == 0 ? body.addNewP() : body.getPArray(0);
    CTTextParagraphProperties paragraphProperties = paragraph.isSetPPr() ? paragraph.getPPr() : paragraph.addNewPPr();
    if (paragraphProperties.isSetAlgn()) {
      paragraphProperties.unsetAlgn();
    }
    CTTextCharacterProperties characterProperties = paragraphProperties.isSetDefRPr() ? paragraphProperties.getDefRPr() : paragraphProperties.addNewDefRPr();
    characterProperties.setSz(fontSizeInHundredthsOfPoint);
    characterProperties.setB(false);
    characterProperties.setI(false);
    if (characterProperties.isSetSolidFill()) {
      characterProperties.unsetSolidFill();
    }
    characterProperties.addNewSolidFill().addNewSrgbClr().setVal(textColor);
    if (characterProperties.isSetLatin()) {
      characterProperties.unsetLatin();
    }
    // In DrawingML this typeface name refers to the theme's minor Latin font instead of naming a
    // font directly.
    characterProperties.addNewLatin().setTypeface(MINOR_LATIN_TYPEFACE);
  }

  private static int seriesCount(CTPlotArea plotArea) {
    return isScatter(plotArea)
      ? plotArea.getScatterChartArray(0).sizeOfSerArray()
      : plotArea.getLineChartArray(0).sizeOfSerArray();
  }

  private static CTMarker marker(CTPlotArea plotArea, int index) {
    if (isScatter(plotArea)) {
      CTScatterSer series = plotArea.getScatterChartArray(0).getSerArray(index);
      return series.isSetMarker() ? series.getMarker() : series.addNewMarker();
    }
    CTLineSer series = plotArea.getLineChartArray(0).getSerArray(index);
    return series.isSetMarker() ? series.getMarker() : series.addNewMarker();
  }

  /**
   * A scatter chart group takes precedence, so a plot area holding both kinds is treated as
   * scatter.
   */
  private static boolean isScatter(CTPlotArea plotArea) {
    return plotArea.sizeOfScatterChartArray() > 0;
  }

  private static XDDFLineProperties solidLine(byte[] color, double widthInPoints) {
    XDDFLineProperties line = new XDDFLineProperties(new XDDFSolidFillProperties(new XDDFColorRgbBinary(color)));
    line.setWidth(widthInPoints);
    return line;
  }
}
