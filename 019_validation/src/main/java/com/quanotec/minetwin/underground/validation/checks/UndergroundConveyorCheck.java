/*
 * Finds the storages and ore passes that take ore from the conveyor's last node, so the base
 * conveyor check can judge its outbound connections.
 */
package com.quanotec.minetwin.underground.validation.checks;

import com.quanotec.minetwin.datamodel.Conveyor;
import com.quanotec.minetwin.datamodel.IdentifiedObject;
import com.quanotec.minetwin.datamodel.MineNode;
import com.quanotec.minetwin.datamodel.Storage;
import com.quanotec.minetwin.underground.datamodel.underground.OrePass;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundScenario;
import com.quanotec.minetwin.validation.ValidationContext;
import com.quanotec.minetwin.validation.checks.ConveyorCheck;

import java.util.ArrayList;
import java.util.List;

public class UndergroundConveyorCheck extends ConveyorCheck {
  
  protected List<IdentifiedObject> getOutboundConnectionsCount(Conveyor object, ValidationContext context) {
    List<IdentifiedObject> outboundConnections = new ArrayList<>();
    if(!object.getMineArcs().isEmpty()) {
      // Only the last arc's destination node counts as the conveyor's outlet. A conveyor with no
      // arcs has no outlet and yields an empty list. Matches use reference identity. A storage or
      // ore pass is added once, even if it lists that node several times. Storages come before ore
      // passes in the result.
      MineNode destNode = object.getMineArcs().getLast().getDestNode();
      // 1st, count all storages
      for(Storage storage : object.getScenario().getStorages()) {
        if(storage.getInboundOreFlowNodes().stream().anyMatch(ofn -> ofn == destNode))
          outboundConnections.add(storage);
      }
      // 2nd, count all ore-passes
      for(OrePass orePass: ((UndergroundScenario) object.getScenario()).getOrePasses()) {
        if(orePass.getInboundOreFlowNodes().stream().anyMatch(ofn -> ofn == destNode))
          outboundConnections.add(orePass);
      }
      return outboundConnections;
    }
    else
      return outboundConnections;
  }
  
}
