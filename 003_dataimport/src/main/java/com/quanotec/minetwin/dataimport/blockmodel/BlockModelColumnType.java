/*
 * Lists the value kinds a block-model column can be given through BlockModelColumn's type.
 */
package com.quanotec.minetwin.dataimport.blockmodel;

public enum BlockModelColumnType {
    NUMERIC,
    FLOAT,
    DOUBLE,
    STRING,
    INTEGER,
    SHORT
}
