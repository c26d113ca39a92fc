/*
 * Builds a triangulated Surface from a DTM file and the STR file it names. The STR name is read
 * from the DTM's first line, trying UTF-8 and then windows-1251 until the derived path exists, and
 * that charset is reused for both files. Indexes come from DTMStandartParser, with DTMHexParser as
 * fallback. Points come from StrStandartParser, with StrHexParser as fallback. Each three indexes
 * pick one triangle, and any missing piece yields null.
 */
package com.quanotec.minetwin.dataimport.surfaceloaders;

import com.quanotec.minetwin.dataimport.PointData;
import com.quanotec.minetwin.dataimport.dtm.DTMHexParser;
import com.quanotec.minetwin.dataimport.dtm.DTMStandartParser;
import com.quanotec.minetwin.dataimport.str.StrHexParser;
import com.quanotec.minetwin.dataimport.str.StrStandartParser;
import com.quanotec.minetwin.dataimport.surface.Surface;
import com.quanotec.minetwin.dataimport.surface.Triangle;

import java.io.BufferedReader;
import java.io.FileReader;
import java.nio.charset.Charset;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DTMSurfaceLoader implements SurfaceLoader {

    private static final Charset CS_1251 = Charset.forName("windows-1251");
    private static final Charset CS_UTF8 = Charset.forName("UTF-8");

    @Override
    public boolean canReadFile(String extension) {
        return false;
    }

    @Override
    public Surface load(List<String> strings) {
        Charset selectedCharset = null;

        if (strings.isEmpty()) {
            return null;
        }

        // Only the first path is used; making it absolute gives it a parent folder for the STR
        // name to resolve against.
        String dtmFilePath = Paths.get(strings.getFirst()).toAbsolutePath().toString();
        String strFilePath = "";

        for (Charset charset : List.of(CS_UTF8, CS_1251)) {
            strFilePath = findStrFilePathFromDTMFile(dtmFilePath, charset);

            if (Files.exists(Paths.get(strFilePath))) {
                selectedCharset = charset;
                break;
            }
        }

        if (selectedCharset == null) {
            return null;
        }

        // An empty result from the standard parser triggers the hex parser, which takes no
        // charset.
        List<Integer> indexes = new DTMStandartParser().parse(dtmFilePath, selectedCharset);

        if (indexes.isEmpty()) {
            indexes = new DTMHexParser().parse(dtmFilePath);
        }

        // Every point gets ID 0; triangles refer to points by their position in this list.
        List<PointData> pointsData = new StrStandartParser().parse(strFilePath, selectedCharset).stream()
            .map(spd -> new PointData(spd.x(), spd.y(), spd.z(), 0))
            .toList();

        if (pointsData.isEmpty()) {
            pointsData = new StrHexParser().parse(strFilePath, selectedCharset).stream()
                .map(spd -> new PointData(spd.x(), spd.y(), spd.z(), 0))
                .toList();

            if (pointsData.isEmpty()) {
                return null;
            }
        }

        List<Triangle> triangles = new ArrayList<>();

        // The bound keeps i+2 in range and drops one or two trailing indexes: with 7 indexes, i
        // takes 0 and 3, giving two triangles. An index beyond pointsData throws
        // IndexOutOfBoundsException, which is not caught here.
        for (int i = 0; i <= indexes.size() - 3; i+=3) {
            int p1Index = indexes.get(i);
            int p2Index = indexes.get(i+1);
            int p3Index = indexes.get(i+2);

            triangles.add(new Triangle(pointsData.get(p1Index),
                pointsData.get(p2Index),
                pointsData.get(p3Index)));
        }

        if (pointsData.isEmpty() || triangles.isEmpty()|| indexes.isEmpty())
            return null;
        else

        return new Surface(pointsData, triangles, indexes);
    }

    record DTMTriangle(int index, int p1, int p2, int p3) {}

    /**
     * Reads with the platform default charset, skips two header lines and any line starting with
     * U+FFFD, and takes columns 1, 2 and 3 as y, x and z; any exception prints its message and
     * yields an empty list.
     */
    private List<PointData> readSTR(String strFilePath) {
        List<PointData> pointsData = new ArrayList<>();;


        try (BufferedReader br = new BufferedReader(new FileReader(strFilePath))) {
            String line;
            String[] word;
            br.readLine();
            br.readLine();
            while ((line = br.readLine()) != null) {
                if (!line.startsWith("\uFFFD")) {
                    word = line.split(",");
                    double y =  Double.parseDouble(word[1].replaceAll("[^(-?\\d+(\\.\\d+)?)]", "").trim());
                    double x =  Double.parseDouble(word[2].replaceAll("[^(-?\\d+(\\.\\d+)?)]", "").trim());
                    double z =  Double.parseDouble(word[3].replaceAll("[^(-?\\d+(\\.\\d+)?)]", "").trim());
                    pointsData.add(new PointData(x, y, z, 0));
                }
                    }
        } catch (Exception e) {
            System.out.println(e.getMessage());
            return Collections.emptyList();
        }

        return pointsData;
    }

    /**
     * The STR name is the first comma-separated field of the DTM's first line, joined to the DTM's
     * own folder: a first line of pit.str,... in /data gives /data/pit.str. A read failure prints
     * the message and returns an empty string.
     */
    public static String findStrFilePathFromDTMFile(String dtmFilePath, Charset charset) {
        String folderName = Paths.get(dtmFilePath).getParent().toString();
        String strFileName = "";

        try (BufferedReader br = new BufferedReader(new FileReader(dtmFilePath, charset))) {
            strFileName = br.readLine().split(",")[0];
        } catch (Exception e) {
            System.out.println(e.getMessage());
            return "";
        }

        return Paths.get(folderName + FileSystems.getDefault().getSeparator() + strFileName).toString();
    }

}
