/*
 * Loads a block model through an anonymous subclass of Data whose tryCreateInstance hook turns
 * each record into a Block. The hook reads XC, YC and ZC as the block position and XINC, YINC and
 * ZINC as its size. It then copies every other variable into a value map, as a number for type N
 * and as a string otherwise. The reader is initialised from the path before readData runs, and
 * every failure on the way out ends in a RuntimeException that names the path.
 */
package com.quanotec.minetwin.dataimport.blockmodelloaders;

import com.quanotec.minetwin.dataimport.Data;
import com.quanotec.minetwin.dataimport.blockmodel.Block;
import com.quanotec.minetwin.dataimport.blockmodel.BlockModel;
import com.quanotec.minetwin.dataimport.blockmodel.NumberValue;
import com.quanotec.minetwin.dataimport.blockmodel.StringValue;
import com.quanotec.minetwin.dataimport.blockmodel.Value;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public class DataMineBlockModelLoader implements BlockModelLoader {

    @Override
    public BlockModel load(String filePath) {
        // getBlockModelData throws when init fails or an exception is caught, so BlockModel only
        // receives a list that was read.
        List<Block> blocks = getBlockModelData(filePath);
        return new BlockModel(blocks);
    }

    private List<Block> getBlockModelData(String path) {
        try (Data reader = new Data() {
            Map<String, Variable> variableMap = new HashMap<>();
            @Override
            protected <T> Optional<T> tryCreateInstance(ByteBuffer page, CharBuffer charBuffer, int recordOffset,
                    Class<T> clazz) {
                double xc = getNumber(page, recordOffset + offsetInRecord.get("XC"));
                double yc = getNumber(page, recordOffset + offsetInRecord.get("YC"));
                double zc = getNumber(page, recordOffset + offsetInRecord.get("ZC"));
                double dx = getNumber(page, recordOffset + offsetInRecord.get("XINC"));
                double dy = getNumber(page, recordOffset + offsetInRecord.get("YINC"));
                double dz = getNumber(page, recordOffset + offsetInRecord.get("ZINC"));
                Map<String, Value> map = new HashMap<>();
                // The six coordinate and size fields are already held as doubles, so they are kept
                // out of the attribute map.
                for (Variable variable : variables) {
                    String fieldName = variable.name();
                    if (!fieldName.equals("XC") && !fieldName.equals("YC") && !fieldName.equals("ZC")
                            && !fieldName.equals("XINC") && !fieldName.equals("YINC") && !fieldName.equals("ZINC")) {

                        // A field that cannot be read is logged and left out of the map, and the
                        // block is still built with the fields that did read.
                        try {
                            int offset = recordOffset + offsetInRecord.get(fieldName);
                            // Numbers are read from the byte page at the field offset; any other
                            // type is read from the char buffer using the field's stored length.
                            if (variable.type().equals("N")) {
                                map.put(fieldName, new NumberValue(getNumber(page, offset)));
                            } else {
                                map.put(fieldName, new StringValue(getString(charBuffer, offset,
                                        fieldLength.get(fieldName))));
                            }
                        } catch (Exception ex) {
                            String errorMsg = String.format("Failed to read field '%s' from file %s",
                                    fieldName, path);
                            System.err.println(errorMsg);
                        }
                    }
                }
                Block block = new Block(xc, yc, zc, dx, dy, dz, map);
                // The cast is unchecked, so a Block is returned whatever clazz is passed in.
                return Optional.of((T) block);
            }

        }) {
            // A false result from init throws nothing here, so execution falls through to the throw below.
            if (reader.init(path)) {
                return reader.readData(Block.class);
            }

        } catch (Exception e) {
            // This also catches exceptions raised while the reader is being closed, and wraps them
            // with the path.
            throw new RuntimeException("Failed to load block model from file " + path, e);
        }
        throw new RuntimeException("Failed to initialise block model reader for file " + path);
    }
}
