/*
 * Open-pit excavator that belongs to an OpenpitScenario and uses an ExcavatorType for its machine
 * parameters. It also has its own fill-factor distribution, a task type and a list of truck types
 * it must not load.
 */
package com.quanotec.minetwin.openpit.datamodel.openpit;

import com.quanotec.minetwin.datamodel.EquipmentUnit;

import org.apache.commons.math3.distribution.RealDistribution;
import org.eclipse.emf.common.util.EList;

public interface Excavator extends EquipmentUnit {


    OpenpitScenario getScenario();


    void setScenario(OpenpitScenario value);


    ExcavatorType getExcavatorType();


    void setExcavatorType(ExcavatorType value);


    /**
     * Has no setter, so prohibited truck types are edited through the returned list.
     */
    EList<OpenpitTruckType> getProhibitedTruckTypes();


    RealDistribution getFillFactor();


    void setFillFactor(RealDistribution value);


    ExcavatorTaskType getExcavatorTaskType();

    void setExcavatorTaskType(ExcavatorTaskType value);


} // Excavator
