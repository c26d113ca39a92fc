package com.quanotec.minetwin.datamodel;

/**
 * A representation of the model object '<em><b>SurfaceRecord</b></em>'.
 */
public interface SurfaceRecord extends Object3DRecord {

	LayoutLayer getLayoutLayer();

	void setLayoutLayer(LayoutLayer value);

} // SurfaceRecord
