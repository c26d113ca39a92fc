/*
 * Gives the base rail-veyor check a maximum loading figure for ore passes, taken from the ore
 * pass's own rate.
 */
package com.quanotec.minetwin.underground.validation.checks;

import com.quanotec.minetwin.datamodel.TransportationSource;
import com.quanotec.minetwin.underground.datamodel.underground.OrePass;
import com.quanotec.minetwin.validation.checks.RailVeyorCheck;

public class UndergroundRailVeyorCheck extends RailVeyorCheck {

  @Override
  protected double getMaxLoadingRecord(TransportationSource loadingPlace) {
    if(loadingPlace instanceof OrePass orePass) {
      // Max loading record is the ore-pass outbound rate over 60 min
      return orePass.getMaxOutboundRate() * 60.0;
    } else
      return super.getMaxLoadingRecord(loadingPlace);
  }
  
  

}
