package com.quanotec.minetwin.datamodel;

/**
 * A representation of the model object '<em><b>BlockModelRecord</b></em>'.
 */
public interface BlockModelRecord extends Object3DRecord {

} // BlockModelRecord
