/*
 * Creates and caches the XSSF cell styles and fonts of one workbook, keyed by immutable records
 * that compare by value. Callers build a Spec with spec() and its with... copies and pass it to
 * style(); on a miss createStyle builds the style and fetches its font through font(), so styles
 * sharing a FontSpec share one XSSFFont. Two equal specs built separately therefore map to the
 * same workbook style, and the number of styles created equals the number of distinct specs used.
 * The cached objects belong to the workbook given to the constructor.
 */
package com.quanotec.minetwin.studies;

import java.util.HashMap;
import java.util.Map;

import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.apache.poi.xssf.usermodel.XSSFFont;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

// Cache of the cell styles and fonts of one workbook: each distinct style and font
// is created only once.
class ExcelReportStyles {

    // One palette for every report, as ARGB hex strings.
    static final String ACCENT = "FF4472C4";
    static final String ACCENT_DARK = "FF2F5597";
    static final String ACCENT_DARKER = "FF203864";
    static final String HEADER_FILL = "FFD9E2F3";
    static final String GRID_LINE = "FFD9D9D9";
    static final String MUTED_TEXT = "FF595959";
    static final String BODY_TEXT = "FF333333";
    static final String MATRIX_TITLE_TEXT = "FF222222";
    static final String MATRIX_VALUE_TEXT = "FF4B4B4B";
    static final String TABLE_TEXT = "FF262626";
    static final String BLACK = "FF000000";
    static final String WHITE = "FFFFFFFF";
    static final String HEATMAP_LOW = "FFECF0F8";
    static final String HEATMAP_HIGH = "FF83A1D7";

    static final String ARIAL = "Arial";
    static final String CALIBRI = "Calibri";

    static final int PAGE_TITLE_FONT_SIZE = 24;
    static final int BODY_FONT_SIZE = 12;
    static final int TABLE_FONT_SIZE = 11;

    // The representation of a cell style: everything that distinguishes one style from another.
    // It serves as the cache key, so each combination of font, fill, borders, alignment
    // and format is created only once.
    record Spec(FontSpec font, AlignmentSpec alignment, String fillColor, boolean bordered,
                String numberFormat) {

        /**
         * Each with... method returns a new Spec and leaves this one unchanged, so shared
         * constants built from it stay as they are.
         */
        Spec withUnderline() {
            return new Spec(font.withUnderline(), alignment, fillColor, bordered, numberFormat);
        }

        Spec withFontColor(String argb) {
            return new Spec(font.withColor(argb), alignment, fillColor, bordered, numberFormat);
        }

        Spec withFill(String argb) {
            return new Spec(font, alignment, argb, bordered, numberFormat);
        }

        Spec withBorder() {
            return new Spec(font, alignment, fillColor, true, numberFormat);
        }

        /**
         * A null axis is left at the workbook default by createStyle.
         */
        Spec withAlignment(HorizontalAlignment horizontal, VerticalAlignment vertical) {
            return new Spec(font, alignment.withAlignment(horizontal, vertical),
                    fillColor, bordered, numberFormat);
        }

        Spec withWrap() {
            return new Spec(font, alignment.withWrap(), fillColor, bordered, numberFormat);
        }

        /**
         * Rotation 0 means createStyle sets no rotation.
         */
        Spec withRotation(int degrees) {
            return new Spec(font, alignment.withRotation(degrees), fillColor, bordered, numberFormat);
        }

        /**
         * createStyle registers this format string in the workbook's data format table.
         */
        Spec withNumberFormat(String format) {
            return new Spec(font, alignment, fillColor, bordered, format);
        }

    }

    /**
     * Key of the font cache; the colour is an ARGB hex string as in the palette.
     */
    record FontSpec(String name, int size, String color, boolean bold, boolean underlined) {

        static FontSpec of(String name, int size, String color) {
            return new FontSpec(name, size, color, false, false);
        }

        FontSpec withBold() {
            return new FontSpec(name, size, color, true, underlined);
        }

        FontSpec withColor(String newColor) {
            return new FontSpec(name, size, newColor, bold, underlined);
        }

        FontSpec withUnderline() {
            return new FontSpec(name, size, color, bold, true);
        }

    }

    record AlignmentSpec(HorizontalAlignment horizontal, VerticalAlignment vertical,
                         boolean wrapped, int rotation) {

        /**
         * No alignment, no wrap, no rotation: the starting point of every spec().
         */
        static final AlignmentSpec DEFAULT = new AlignmentSpec(null, null, false, 0);

        /**
         * Replaces both axes at once; passing null for one clears it, as TITLE does for the
         * vertical axis.
         */
        AlignmentSpec withAlignment(HorizontalAlignment newHorizontal, VerticalAlignment newVertical) {
            return new AlignmentSpec(newHorizontal, newVertical, wrapped, rotation);
        }

        AlignmentSpec withWrap() {
            return new AlignmentSpec(horizontal, vertical, true, rotation);
        }

        AlignmentSpec withRotation(int degrees) {
            return new AlignmentSpec(horizontal, vertical, wrapped, degrees);
        }

    }

    private final XSSFWorkbook workbook;
    /**
     * Filled only by style() and never emptied, so every created style stays cached as long as
     * this object lives.
     */
    private final Map<Spec, XSSFCellStyle> styles = new HashMap<>();
    private final Map<FontSpec, XSSFFont> fonts = new HashMap<>();

    ExcelReportStyles(XSSFWorkbook workbook) {
        this.workbook = workbook;
    }

    // A style with a regular font and default alignment, without fill, borders or number format.
    // Other attributes come through Spec.with...
    static Spec spec(String fontName, int fontSize, String fontColor) {
        return new Spec(FontSpec.of(fontName, fontSize, fontColor),
                AlignmentSpec.DEFAULT, null, false, null);
    }

    // "FFD9E2F3" -> bytes of RGB, the alpha dropped.
    static byte[] rgb(String argb) {
        // Parsed as long because a value with a high alpha byte exceeds the int range; the cast
        // keeps the low 32 bits and the shifts take red, green and blue. Example: FF112233 gives
        // the bytes 0x11, 0x22 and 0x33.
        int value = (int) Long.parseLong(argb, 16);
        return new byte[]{ (byte) (value >> 16), (byte) (value >> 8), (byte) value };
    }

    XSSFColor color(String argb) {
        // Built on the workbook's indexed colour map, then set from the ARGB hex string.
        XSSFColor color = new XSSFColor(workbook.getStylesSource().getIndexedColors());
        color.setARGBHex(argb);
        return color;
    }

    XSSFCellStyle style(Spec spec) {
        // computeIfAbsent runs createStyle only on a miss; createStyle calls font(), which works
        // on the other map, not this one.
        return styles.computeIfAbsent(spec, this::createStyle);
    }

    XSSFFont font(FontSpec spec) {
        return fonts.computeIfAbsent(spec, this::createFont);
    }

    private XSSFCellStyle createStyle(Spec spec) {
        AlignmentSpec alignment = spec.alignment();
        XSSFCellStyle style = workbook.createCellStyle();
        // Taken from the font cache, so equal fonts are created once.
        style.setFont(font(spec.font()));
        // Without a fill colour no fill pattern is set either.
        if (spec.fillColor() != null) {
            style.setFillForegroundColor(color(spec.fillColor()));
            style.setFillPattern(FillPatternType.SOLID_FOREGROUND);
        }
        if (spec.bordered()) {
            style.setBorderTop(BorderStyle.THIN);
            style.setBorderBottom(BorderStyle.THIN);
            style.setBorderLeft(BorderStyle.THIN);
            style.setBorderRight(BorderStyle.THIN);
        }
        if (alignment.horizontal() != null) style.setAlignment(alignment.horizontal());
        if (alignment.vertical() != null) style.setVerticalAlignment(alignment.vertical());
        // Written in every case, false included.
        style.setWrapText(alignment.wrapped());
        if (alignment.rotation() != 0) style.setRotation((short) alignment.rotation());
        if (spec.numberFormat() != null) {
            // getFormat returns the index of a format string already in the workbook or adds the
            // string as a new one.
            style.setDataFormat(workbook.createDataFormat().getFormat(spec.numberFormat()));
        }
        return style;
    }

    private XSSFFont createFont(FontSpec spec) {
        XSSFFont font = workbook.createFont();
        font.setFontName(spec.name());
        // Point size cast to short as the setter expects.
        font.setFontHeightInPoints((short) spec.size());
        font.setColor(color(spec.color()));
        font.setBold(spec.bold());
        // The byte 1 is the single underline value of the POI font constants.
        if (spec.underlined()) font.setUnderline((byte) 1);
        return font;
    }

}
