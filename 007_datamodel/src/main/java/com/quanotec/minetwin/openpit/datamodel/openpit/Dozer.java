/*
 * Open-pit equipment unit tied to a DozerType for its parameters and to the OpenpitScenario that
 * holds it.
 */
package com.quanotec.minetwin.openpit.datamodel.openpit;

import com.quanotec.minetwin.datamodel.EquipmentUnit;

public interface Dozer extends EquipmentUnit {

    DozerType getDozerType();


    void setDozerType(DozerType value);


    OpenpitScenario getScenario();


    void setScenario(OpenpitScenario value);


} // Dozer
