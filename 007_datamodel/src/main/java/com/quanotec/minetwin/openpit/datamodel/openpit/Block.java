/*
 * Open-pit mining front that belongs to one OpenpitScenario and holds the AdvancementType
 * describing how it is worked.
 */
package com.quanotec.minetwin.openpit.datamodel.openpit;

import com.quanotec.minetwin.datamodel.AdvancementType;
import com.quanotec.minetwin.datamodel.MiningFront;

public interface Block extends MiningFront {

    OpenpitScenario getScenario();


    void setScenario(OpenpitScenario value);


    AdvancementType getAdvancementType();

    void setAdvancementType(AdvancementType value);


} // Block
