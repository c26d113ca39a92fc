/*
 * Advancement delay that records the AdvancementStep after which it applies.
 */
package com.quanotec.minetwin.openpit.datamodel.openpit;

import com.quanotec.minetwin.datamodel.AdvancementDelay;

public interface OpenpitAdvancementDelay extends AdvancementDelay {


    AdvancementStep getAfterStep();


    void setAfterStep(AdvancementStep value);


} // OpenpitAdvancementDelay
