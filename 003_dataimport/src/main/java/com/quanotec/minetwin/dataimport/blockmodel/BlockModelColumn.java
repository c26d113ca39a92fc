/*
 * Describes one column of a block-model file: its caption, value type, field size and precision.
 * Caption, size and precision are fixed at construction, while the type can be reassigned through
 * setType.
 */
package com.quanotec.minetwin.dataimport.blockmodel;

public class BlockModelColumn {
    private String id;
    private final String caption;
    private BlockModelColumnType type;
    private final int size;
    private final int precision;

    public BlockModelColumn(String caption, BlockModelColumnType type, int size, int precision) {
        // The id starts equal to the caption.
        this.id = caption;
        this.caption = caption;
        this.type = type;
        this.size = size;
        this.precision = precision;
    }

    public int getSize() {
        return size;
    }

    public String getCaption() {
        return caption;
    }

    public BlockModelColumnType getType() {
        return type;
    }

    public void setType(BlockModelColumnType value) {
        this.type = value;
    }
}
