package com.quanotec.minetwin.dataimport.str;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Text STR reader. The file has two header lines, then lines of type, two coordinates, z and
 * optional text, up to the line whose text is END.
 */
public class StrStandartParser extends StrParser {

  /**
   * Parses an STR file and extracts point data.
   * This method reads the file, skips the first two lines, and extracts point details.
   * If an error occurs during file reading, an empty list is returned.
   *
   * @param strFilePath Path to the STR file.
   * @param charset     Charset to use for reading the file.
   * @return A list of StrPointData objects containing parsed point information.
   * If parsing fails, an empty list is returned.
   */
  @Override
  public List<StrPointData> parse(String strFilePath, Charset charset) {
    List<StrPointData> result = new ArrayList<>();
    try (BufferedReader br = new BufferedReader(
        new FileReader(strFilePath, charset))) {
      String line;
      String additionalInfo;
      int type = 0;
      double x;
      double y;
      double z;

      skipLines(br, 2); // Skip heading lines

      while ((line = br.readLine()) != null) {
        // Splitting on a comma plus any following spaces also splits the trailing text, which is
        // rejoined below.
        String[] word = line.split(",\\s*");
        type = Integer.valueOf(word[0]);
        // The first coordinate goes into y and the second into x.
        y = Double.parseDouble(
            word[1].replaceAll("[^(-?\\d+(\\.\\d+)?)]", "").trim());
        x = Double.parseDouble(
            word[2].replaceAll("[^(-?\\d+(\\.\\d+)?)]", "").trim());
        z = Double.parseDouble(
            word[3].replaceAll(",", "").replaceAll("[^(-?\\d+(\\.\\d+)?)]", "")
                .trim());
        // Fields from the fifth on are rejoined with bare commas, so spaces after commas in the
        // text are lost. With only four fields the text is empty.
        additionalInfo = String.join(",", Arrays.copyOfRange(word, 4,
            word.length));
        result.add(new StrPointData(type, x, y, z, additionalInfo));
        // The END point is kept, and lines after it are not read.
        if (additionalInfo.equals("END")) {
          break;
        }
      }

    } catch (Exception e) {
      // Any error, including a malformed line, discards the points already read.
      return Collections.emptyList();
    }
    return result;
  }

  /**
   * Skips a specified number of lines in a BufferedReader.
   * Used to skip over unneeded lines, such as the file header.
   *
   * @param br        BufferedReader to skip lines in.
   * @param lineCount Number of lines to skip.
   * @throws IOException If an I/O error occurs.
   */
  protected void skipLines(BufferedReader br, int lineCount)
      throws IOException {
    for (int i = 0; i < lineCount; i++) {
      br.readLine();
    }
  }

}
