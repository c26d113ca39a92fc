/*
 * Provides an array of ArcType values through a single getter.
 */
package com.quanotec.minetwin.application;

import com.quanotec.minetwin.datamodel.ArcType;

public interface IDxfImportLayerArcTypesProvider {

    public ArcType[] getDxfImportLayerArcTypes();

}
