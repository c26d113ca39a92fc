package com.quanotec.minetwin.dataimport.str;

import com.quanotec.utils.Compare;

import java.nio.charset.Charset;
import java.util.List;
import java.util.Objects;

/**
 * Base for STR readers. parse(path) uses windows-1251 by default.
 */
public abstract class StrParser {

  /**
   * Record to store a point from the *.str file.
   *
   * @param type           STR file point type
   * @param x              x coordinate
   * @param y              y coordinate
   * @param z              z coordinate
   * @param additionalInfo additional text of the point
   */
  public record StrPointData(int type, double x, double y, double z,
                             String additionalInfo) {

    @Override
    public String toString() {
      return String.format("%d, %f, %f, %f, '%s'", type, x, y, z,
          additionalInfo);
    }

    // Points are equal when their coordinates are equal
    @Override
    public final boolean equals(Object object) {
      // Equality looks only at x, y and z through Compare.equalTo. type and additionalInfo are
      // ignored, so points with different text compare equal.
      if (object == null || !(object instanceof StrPointData other)) {
        return false;
      }
      boolean coordsEquality =
          Compare.equalTo(this.x, other.x) && Compare.equalTo(this.y, other.y)
              && Compare.equalTo(this.z, other.z);
      if (coordsEquality) {
        return true;
      }
      return false;

    }

    @Override
    public final int hashCode() {
      return Objects.hash(x, y, z);
    }
  }

  public static final Charset CS_1251 = Charset.forName("windows-1251");
  public static final Charset UTF_16 = Charset.forName("UTF-16");

  /**
   * Each code exists as a string for matching line starts and as an int for comparing parsed
   * types, and both forms must stay equal.
   */
  protected static final String WORKING_CONTOURS_STR_LINE_START = "467";
  protected static final int WORKING_CONTOURS_STR_LINE_START_VALUE = 467;
  protected static final String BLASTED_ROCK_STR_LINE_START = "466";
  protected static final int BLASTED_ROCK_STR_LINE_START_VALUE = 466;
  /**
   * Strips every character other than digits, '-', '.', '(', ')', '?' and '+' before parsing.
   */
  protected static final String ONLY_DOUBLE_NUMBER_REGEX = "[^(-?\\d+(\\.\\d+)?)]";

  public List<StrPointData> parse(String strFilePath) {
    return parse(strFilePath, CS_1251);
  }

  public abstract List<StrPointData> parse(String strFilePath, Charset charset);
}
