/*
 * Builds a BlockModel from a Micromine block model file through BlockModelReader, keeping only the
 * first six columns of each row as block position and size. The caption of column 1 picks the
 * layout. An underscore means position and size alternate (x, dx, y, dy, z, dz); otherwise three
 * positions come before three sizes. Any failure while reading makes load return null.
 * loadNVG_3DOBM instead reads through MicromineData with a fixed list of column names.
 */
package com.quanotec.minetwin.dataimport.blockmodelloaders;

import com.quanotec.minetwin.dataimport.MicromineData;
import com.quanotec.minetwin.dataimport.blockmodel.Block;
import com.quanotec.minetwin.dataimport.blockmodel.BlockModel;
import com.quanotec.minetwin.dataimport.blockmodel.BlockModelColumn;
import com.quanotec.minetwin.dataimport.blockmodel.BlockModelColumnType;
import com.quanotec.minetwin.dataimport.blockmodel.BlockModelReader;

import java.awt.Color;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MicromineBlockModelLoader implements BlockModelLoader {

    @Override
    public BlockModel load(String filePath) {
        List<Block> blocks = getBlockModelData(filePath);
        return blocks != null ? new BlockModel(blocks) : null;
    }

    private List<Block> getBlockModelData(String path) {
        List<Block> blocks = new ArrayList<>();
        try (FileInputStream inputStream = new FileInputStream(path)) {
            BlockModelReader reader = new BlockModelReader(inputStream);
            reader.readHeaders();
            // This reads column captions, so it runs after readHeaders.
            int typeParseData = getTypeParseData(reader);

            Map<Integer, String> indexByName = new HashMap<>();
            fillMapNameColumns(reader, indexByName);

            Iterator<Object[]> iterator = reader.rowsValues();

            while (iterator.hasNext()) {
                Object[] row = iterator.next();

                Color colorCube = Color.blue;

                double x = 0.0;
                double y = 0.0;
                double z = 0.0;
                double dx = 0.0;
                double dy = 0.0;
                double dz = 0.0;

                if (typeParseData == 0) {
                    // Cells are parsed from their toString, so a non-numeric cell throws and the
                    // whole load returns null.
                    x = Double.parseDouble(row[0].toString());
                    y = Double.parseDouble(row[1].toString());
                    z = Double.parseDouble(row[2].toString());
                    dx = Double.parseDouble(row[3].toString());
                    dy = Double.parseDouble(row[4].toString());
                    dz = Double.parseDouble(row[5].toString());
                } else {
                    // For example, the row [100, 5, 200, 5, 50, 2.5] gives x 100, dx 5, y 200, dy
                    // 5, z 50 and dz 2.5.
                    x = Double.parseDouble(row[0].toString());
                    y = Double.parseDouble(row[2].toString());
                    z = Double.parseDouble(row[4].toString());
                    dx = Double.parseDouble(row[1].toString());
                    dy = Double.parseDouble(row[3].toString());
                    dz = Double.parseDouble(row[5].toString());

                }

                // Only geometry is kept, and no other column is attached to the block.
                blocks.add(new Block(x, y, z, dx, dy, dz));
            }

        } catch (Exception e) {
            // A file that cannot be read whole gives no model, not an empty or partial one.
            e.printStackTrace();
            return null;
        }
        return blocks;
    }

    /**
     * Column index 1 is the second column; a caption such as "_EAST" selects the alternating
     * layout, and anything without '_' selects the grouped one.
     */
    private int getTypeParseData(BlockModelReader reader) {
        int typeParseData = 0;
        if (reader.getColumn(1).getCaption().contains("_")) {
            typeParseData = 1;
        }

        return typeParseData;
    }

    /**
     * Keys are column indexes; only columns after index 5, from the seventh on, that are not
     * string columns are recorded.
     */
    private void fillMapNameColumns(BlockModelReader reader, Map<Integer, String> indexByName) {
        int indexAfterCoords = 5;
        int index = -1;
        for (BlockModelColumn col : reader.getColumns()) {
            ++index;
            if (indexAfterCoords < index && col.getType() != BlockModelColumnType.STRING) {
                indexByName.put(index, col.getCaption());
            }
        }

    }

    /**
     * The eight names passed to readData choose the columns read. A failure is printed and gives
     * null rather than a partial model.
     */
    public BlockModel loadNVG_3DOBM(String file) {
        List<Block> blocks = null;
        try (MicromineData reader = new MicromineData();) {
            blocks = reader.readData(file, Block.class,
                    List.of("EAST", "NORTH", "RL", "_EAST", "_NORTH", "_RL", "AUAVG", "AUEQ80"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (blocks != null) {
            return new BlockModel(blocks);
        } else {
            return null;
        }
    }
}
