/*
 * Lets crushers take ore in from ore passes, on top of the inflow sources the base check already
 * allows.
 */
package com.quanotec.minetwin.underground.validation.checks;

import com.quanotec.minetwin.underground.datamodel.underground.OrePass;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;
import com.quanotec.minetwin.validation.checks.CrusherCheck;

public class UndergroundCrusherCheck extends CrusherCheck {
  
  
  @Override
  protected void fillCrushersPossibleInFlowConnectorsMap() {
    // The base entries go in first, so this ore-pass entry adds to them.
    super.fillCrushersPossibleInFlowConnectorsMap();
    crushersPossibleInFlowConnectorsMap.put(OrePass.class, UndergroundMessages.messages().OBJECT_ORE_PASS);
  }
  
  

}
