package com.quanotec.minetwin.dataimport.dtm;

import com.quanotec.minetwin.dataimport.PointData;

import java.io.BufferedReader;
import java.io.FileReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Text DTM reader. The file holds a point section ending at the line containing END, then triangle
 * lines of id,p1,p2,p3.
 */
public class DTMStandartParser {

    /**
     * Converts a STANDART formatted DTM file into a list of triangle vertex indices.
     * Reads:
     * - Border definition points
     * - A mesh data part with triangles data
     *
     * @param dtmFilePath Path to the input STANDART format DTM file.
     * @param charset     Charset to use for reading the file.
     * @return List of integers representing triangle indices.
     */
    public List<Integer> parse(String dtmFilePath, Charset charset) {
        List<Integer> indexes = new ArrayList<>();
        List<PointData> borderPointsData = new ArrayList<>();
        try (BufferedReader br = new BufferedReader(
            new FileReader(dtmFilePath, charset))) {
            String line;
            // index tracks the 1-based file line number. The first data line after the skipped
            // header gets 2, and skipped lines still advance it.
            int index = 1;
            br.readLine(); //Skip first line

            while ((line = br.readLine()) != null) {
                index++;
                // U+FFFD marks bytes the charset could not decode, and such lines are skipped.
                if (line.startsWith("\uFFFD")) {
                    continue;
                }
                String[] words = line.split(",");
                double x = Double.parseDouble(
                    words[1].replaceAll("[^(-?\\d+(\\.\\d+)?)]", "").trim());
                double y = Double.parseDouble(
                    words[2].replaceAll("[^(-?\\d+(\\.\\d+)?)]", "").trim());
                double z = Double.parseDouble(
                    words[3].replaceAll("[^(-?\\d+(\\.\\d+)?)]", "").trim());
                borderPointsData.add(new PointData(x, y, z, index));
                // The END line is parsed as a point first, so it needs coordinates in fields 1 to
                // 3.
                if (line.contains("END")) {
                    break;
                }
            }

            while ((line = br.readLine()) != null) {
                // Lines that do not start with a digit are ignored.
                if (line.matches("^\\d.*")) { // Check if line starts with a digit
                    String[] words = line.split(",");

                    // A non-numeric id throws, and the whole parse then returns an empty list.
                    Integer.parseInt(words[0].trim()); // Triangle id must be a number
                    // Point numbers are 1-based, so 1 becomes 0.
                    int p1Index = Integer.parseInt(words[1].trim()) - 1;
                    int p2Index = Integer.parseInt(words[2].trim()) - 1;
                    int p3Index = Integer.parseInt(words[3].trim()) - 1;

                    indexes.add(p1Index);
                    indexes.add(p2Index);
                    indexes.add(p3Index);
                }
            }

        } catch (Exception e) {
            System.out.println(e.getMessage());
            return Collections.emptyList();
        }
        return indexes;
    }

}
