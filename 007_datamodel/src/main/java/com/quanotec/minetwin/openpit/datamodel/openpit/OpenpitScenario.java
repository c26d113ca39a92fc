/*
 * Root of an open-pit model, holding its excavator and dozer types and units, its blocks and its
 * dump areas. It also holds a target buffer size in days and a mesh path. The contained types
 * point back to it through their getScenario().
 */
package com.quanotec.minetwin.openpit.datamodel.openpit;

import com.quanotec.minetwin.datamodel.Scenario;

import org.eclipse.emf.common.util.EList;

public interface OpenpitScenario extends Scenario {


    EList<ExcavatorType> getExcavatorTypes();


    EList<DozerType> getDozerTypes();


    EList<Excavator> getExcavators();


    EList<Dozer> getDozers();


    EList<Block> getBlocks();


    EList<DumpArea> getDumpAreas();


    double getTargetBufferSizeDays();


    void setTargetBufferSizeDays(double value);


    String getMeshPath();


    void setMeshPath(String value);


} // OpenpitScenario
