/*
 * Wraps one XSSF sheet of a workbook and writes report content into it: column widths, row
 * heights, styled text and number cells, merged title, paragraph and footer blocks, links to other
 * sheets and two-colour scale formatting. Every cell style comes from the shared ExcelReportStyles
 * cache, so cells written with equal Spec values reuse one workbook style. Rows and cells are
 * fetched or created on demand through row and cell, so the writing methods can run in any order,
 * and a later write to a cell overwrites the earlier one. fitColumnWidth and fitRowHeight read
 * cells back, so they give useful sizes only after the content and styles are set.
 */
package com.quanotec.minetwin.studies;

import static com.quanotec.minetwin.studies.ExcelReportStyles.ACCENT_DARK;
import static com.quanotec.minetwin.studies.ExcelReportStyles.ARIAL;
import static com.quanotec.minetwin.studies.ExcelReportStyles.BODY_FONT_SIZE;
import static com.quanotec.minetwin.studies.ExcelReportStyles.BODY_TEXT;
import static com.quanotec.minetwin.studies.ExcelReportStyles.CALIBRI;
import static com.quanotec.minetwin.studies.ExcelReportStyles.PAGE_TITLE_FONT_SIZE;
import static com.quanotec.minetwin.studies.ExcelReportStyles.WHITE;
import static com.quanotec.minetwin.studies.ExcelReportStyles.spec;

import com.quanotec.minetwin.studies.ExcelReportStyles.FontSpec;
import com.quanotec.minetwin.studies.ExcelReportStyles.Spec;
import org.apache.poi.common.usermodel.HyperlinkType;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Color;
import org.apache.poi.ss.usermodel.ConditionalFormattingThreshold;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFColorScaleFormatting;
import org.apache.poi.xssf.usermodel.XSSFConditionalFormattingRule;
import org.apache.poi.xssf.usermodel.XSSFConditionalFormattingThreshold;
import org.apache.poi.xssf.usermodel.XSSFHyperlink;
import org.apache.poi.xssf.usermodel.XSSFRichTextString;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFSheetConditionalFormatting;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

class ExcelReportSheet {

    /**
     * footer() searches FOOTER_TEXT for this string to mark where the bold run starts, so the
     * sentence must contain it.
     */
    static final String FOOTER_SITE = "mine-twin.com";
    static final String FOOTER_TEXT = "This report has been made by MineTwin software, " + FOOTER_SITE;

    /**
     * Same name, size and colour as the FOOTER cell style; footer() uses this plain font for the
     * sentence and a bold copy of it for the site.
     */
    private static final FontSpec FOOTER_FONT = FontSpec.of(ARIAL, BODY_FONT_SIZE, WHITE);
    private static final Spec TITLE =
            spec(CALIBRI, PAGE_TITLE_FONT_SIZE, ACCENT_DARK).withAlignment(HorizontalAlignment.LEFT, null);
    private static final Spec PARAGRAPH =
            spec(ARIAL, BODY_FONT_SIZE, BODY_TEXT)
                    .withAlignment(HorizontalAlignment.LEFT, VerticalAlignment.TOP).withWrap();
    private static final Spec FOOTER =
            spec(ARIAL, BODY_FONT_SIZE, WHITE).withFill(ACCENT_DARK)
                    .withAlignment(HorizontalAlignment.LEFT, VerticalAlignment.TOP).withWrap();

    /**
     * In points; title() applies it to row 0.
     */
    private static final double TITLE_ROW_HEIGHT = 31.5;

    /**
     * Characters added to the auto-sized width before it is clamped.
     */
    private static final double COLUMN_PADDING = 2.0;
    /**
     * Points per estimated wrapped line in fitRowHeight; 3 lines give 48 points before clamping.
     */
    private static final double LINE_HEIGHT = 16.0;
    /**
     * Font size at which charactersPerLine takes a column width to be measured.
     */
    private static final double DEFAULT_FONT_SIZE = 11.0;

    private final ExcelReportStyles styles;
    private final XSSFSheet sheet;

    ExcelReportSheet(XSSFWorkbook workbook, ExcelReportStyles styles, String name) {
        this.styles = styles;
        // createSheet throws if the workbook already has a sheet of that name or the name is not a
        // valid sheet name.
        this.sheet = workbook.createSheet(name);
    }

    XSSFSheet sheet() {
        return sheet;
    }

    // ---- Geometry -----------------------------------------------------------------

    // Set the widths of the first columns, in character units.
    void setColumnWidths(double... widthsInChars) {
        // Column i gets widthsInChars[i]; columns past the end of the array keep their width.
        for (int column = 0; column < widthsInChars.length; column++) {
            setColumnWidth(column, widthsInChars[column]);
        }
    }

    // Excel works in units of 1/256 of the width of the character '0'.
    void setColumnWidth(int column, double widthInChars) {
        // Example: 12.5 characters become 3200 units; rounding keeps the value readable back
        // through columnWidth to within 1/256.
        sheet.setColumnWidth(column, (int) Math.round(widthInChars * 256));
    }

    double columnWidth(int column) {
        // Inverse of setColumnWidth; dividing by 256.0 keeps the fraction.
        return sheet.getColumnWidth(column) / 256.0;
    }

    // Auto-sizes the column, adds padding and clamps the width to the given bounds.
    void fitColumnWidth(int column, double minWidth, double maxWidth) {
        // autoSizeColumn measures the cells' current content, so call this after the column is
        // filled. Example: fitted 9 plus 2 padding with bounds 8 and 10 gives 10.
        sheet.autoSizeColumn(column);
        double fitted = columnWidth(column) + COLUMN_PADDING;
        setColumnWidth(column, Math.min(maxWidth, Math.max(minWidth, fitted)));
    }

    void rowHeight(int row, double heightInPoints) {
        row(row).setHeightInPoints((float) heightInPoints);
    }

    // The height of a wrapped row adjusts to the estimated number of lines of its text cells.
    void fitRowHeight(int row, int firstColumn, int lastColumn, double minHeight, double maxHeight) {
        // Starts at 1, so a row with no text cells still gets one line of height.
        int lineCount = 1;
        for (int column = firstColumn; column <= lastColumn; column++) {
            XSSFCell cell = row(row).getCell(column);
            // Only string cells count; numbers, formulas and absent cells leave the count
            // unchanged.
            if (cell != null && cell.getCellType() == CellType.STRING) {
                lineCount = Math.max(lineCount,
                        wrappedLineCount(cell.getStringCellValue(), charactersPerLine(cell, column)));
            }
        }
        // Example: 3 lines give 48 points and stay 48 within bounds 20 and 60; 5 lines give 80,
        // clamped to 60.
        rowHeight(row, Math.min(maxHeight, Math.max(minHeight, lineCount * LINE_HEIGHT)));
    }

    // How many characters fit into the cell: the column width scaled from the default
    // font size to the size of the cell's font.
    private double charactersPerLine(XSSFCell cell, int column) {
        // Reads the font of the cell's style, so the style must be set before the row is fitted.
        double fontSize = cell.getCellStyle().getFont().getFontHeightInPoints();
        // Example: a column 22 characters wide with a 12 point font holds 22 * 11 / 12, about 20.2
        // characters.
        return columnWidth(column) * DEFAULT_FONT_SIZE / fontSize;
    }

    private static int wrappedLineCount(String text, double columnWidthInChars) {
        // At least 1, so a very narrow column still gives a positive line length for the divisions
        // below.
        int maxLength = Math.max(1, (int) Math.floor(columnWidthInChars));
        int lineCount = 1;
        int lengthInLine = 0;
        // Greedy word wrap: words split on whitespace, with one space counted between words on the
        // same line. An empty text yields one empty word and stays at one line.
        for (String word : text.trim().split("\\s+")) {
            // A word that would overflow a line already holding text starts a new line.
            if (lengthInLine > 0 && lengthInLine + 1 + word.length() > maxLength) {
                lineCount++;
                lengthInLine = 0;
            }
            // A word longer than a line is broken across lines: with maxLength 10, a 25 character
            // word adds 24 / 10 = 2 lines and leaves 24 % 10 + 1 = 5 characters on its last line.
            if (word.length() > maxLength) {
                lineCount += (word.length() - 1) / maxLength;
                lengthInLine = (word.length() - 1) % maxLength + 1;
            } else {
                lengthInLine = lengthInLine == 0 ? word.length() : lengthInLine + 1 + word.length();
            }
        }
        return lineCount;
    }

    // ---- Cells --------------------------------------------------------------------

    XSSFRow row(int row) {
        // getRow returns null for a row never created; only then is one added.
        XSSFRow existing = sheet.getRow(row);
        return existing != null ? existing : sheet.createRow(row);
    }

    // Returns the existing cell or creates a new one.
    XSSFCell cell(int row, int column) {
        XSSFRow sheetRow = row(row);
        XSSFCell existing = sheetRow.getCell(column);
        return existing != null ? existing : sheetRow.createCell(column);
    }

    void text(int row, int column, String value, Spec spec) {
        XSSFCell cell = cell(row, column);
        cell.setCellValue(value);
        // Looked up through the style cache, so equal specs share one workbook style.
        cell.setCellStyle(styles.style(spec));
    }

    void number(int row, int column, double value, Spec spec) {
        XSSFCell cell = cell(row, column);
        cell.setCellValue(value);
        cell.setCellStyle(styles.style(spec));
    }

    /**
     * Sets styles without values; footer calls it first so every cell of the later merged range
     * carries the FOOTER style, not only the first.
     */
    void styleRange(int row, int firstColumn, int lastColumn, Spec spec) {
        for (int column = firstColumn; column <= lastColumn; column++) {
            cell(row, column).setCellStyle(styles.style(spec));
        }
    }

    void merge(int firstRow, int lastRow, int firstColumn, int lastColumn) {
        // A single cell is not registered, since addMergedRegion rejects a region of one cell.
        if (firstRow == lastRow && firstColumn == lastColumn) return;
        sheet.addMergedRegion(new CellRangeAddress(firstRow, lastRow, firstColumn, lastColumn));
    }

    // ---- Common blocks ------------------------------------------------------------

    void title(String text, int lastColumn) {
        // Always row 0, column 0; lastColumn 0 leaves the title cell unmerged.
        text(0, 0, text, TITLE);
        merge(0, 0, 0, lastColumn);
        rowHeight(0, TITLE_ROW_HEIGHT);
    }

    void paragraph(int row, String text, int lastColumn, double heightInPoints) {
        // The height is set as given; the wrapped text is not measured here as fitRowHeight does.
        text(row, 0, text, PARAGRAPH);
        merge(row, row, 0, lastColumn);
        rowHeight(row, heightInPoints);
    }

    // The footer sentence with the site in bold, merged across the columns.
    void footer(int row, int lastColumn) {
        styleRange(row, 0, lastColumn, FOOTER);
        XSSFRichTextString phrase = new XSSFRichTextString(FOOTER_TEXT);
        // Split point of the two font runs: the text before the site gets the plain font, the site
        // to the end of the sentence gets the bold one.
        int siteStart = FOOTER_TEXT.indexOf(FOOTER_SITE);
        // applyFont end indexes are exclusive, so the two runs meet at siteStart without overlap.
        phrase.applyFont(0, siteStart, styles.font(FOOTER_FONT));
        phrase.applyFont(siteStart, FOOTER_TEXT.length(), styles.font(FOOTER_FONT.withBold()));
        XSSFCell cell = cell(row, 0);
        cell.setCellValue(phrase);
        // The cell style supplies the fill, wrap and alignment; the rich-text runs set the font
        // per character range.
        cell.setCellStyle(styles.style(FOOTER));
        merge(row, row, 0, lastColumn);
    }

    // A link to cell A1 of another sheet of the workbook.
    void documentLink(int row, int column, String caption, String targetSheetName, Spec spec) {
        XSSFHyperlink link = sheet.getWorkbook().getCreationHelper()
                .createHyperlink(HyperlinkType.DOCUMENT);
        // Sheet names go in single quotes with any quote inside doubled: a sheet named Plan's
        // becomes 'Plan''s'!A1.
        link.setAddress("'" + targetSheetName.replace("'", "''") + "'!A1");
        text(row, column, caption, spec);
        // Attached after text(), so the link goes on the cell that text() created or reused.
        cell(row, column).setHyperlink(link);
    }

    // A two color scale by thresholds - minimum and maximum - not by values.
    void colorScale(CellRangeAddress range, String lowArgb, String highArgb) {
        XSSFSheetConditionalFormatting formatting = sheet.getSheetConditionalFormatting();
        XSSFConditionalFormattingRule rule = formatting.createConditionalFormattingColorScaleRule();
        XSSFColorScaleFormatting colorScale = rule.getColorScaleFormatting();
        // One control point for each colour: the low end and the high end.
        colorScale.setNumControlPoints(2);
        XSSFConditionalFormattingThreshold[] thresholds = colorScale.getThresholds();
        // Thresholds follow the lowest and highest values present in the range, so no fixed
        // numbers are stored.
        resetThreshold(thresholds[0], ConditionalFormattingThreshold.RangeType.MIN);
        resetThreshold(thresholds[1], ConditionalFormattingThreshold.RangeType.MAX);
        colorScale.setThresholds(thresholds);
        // Colours in threshold order: low colour at the minimum, high colour at the maximum.
        colorScale.setColors(new Color[]{ styles.color(lowArgb), styles.color(highArgb) });
        formatting.addConditionalFormatting(new CellRangeAddress[]{ range }, rule);
    }

    // A min/max threshold carries no value.
    private static void resetThreshold(
            XSSFConditionalFormattingThreshold threshold,
            ConditionalFormattingThreshold.RangeType rangeType) {
        if (threshold.getValue() != null) threshold.setValue(null);
        threshold.setRangeType(rangeType);
    }

}
