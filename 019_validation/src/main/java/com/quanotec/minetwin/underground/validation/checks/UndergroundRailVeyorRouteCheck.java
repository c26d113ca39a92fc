/*
 * Adds underground rules to the base rail-veyor route validation. Any ore pass on a route, as its
 * destination or as one of its loading places, must be included in the scenario. Each ore pass
 * that is not included adds an error tied to the route, with that ore pass's identifier in the
 * message.
 */
package com.quanotec.minetwin.underground.validation.checks;

import com.quanotec.minetwin.datamodel.OreFlowDestination;
import com.quanotec.minetwin.datamodel.RailVeyorRoute;
import com.quanotec.minetwin.datamodel.TransportationSource;
import com.quanotec.minetwin.underground.datamodel.underground.OrePass;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;
import com.quanotec.minetwin.validation.ValidationContext;
import com.quanotec.minetwin.validation.checks.RailVeyorRouteCheck;
import com.quanotec.minetwin.validation.issues.Issue;

import java.util.List;

public class UndergroundRailVeyorRouteCheck extends RailVeyorRouteCheck {
	
  @Override
  protected List<Issue> validateOneObject(RailVeyorRoute railVeyorRoute, ValidationContext context) {
    List<Issue> result = super.validateOneObject(railVeyorRoute, context);
    OreFlowDestination des = railVeyorRoute.getOreFlowDestination();
    if(des instanceof OrePass orePass) {
      check(!orePass.isIncluded(), Issue.Type.ERROR, railVeyorRoute, 
          String.format(UndergroundMessages.messages().RAIL_VEYOR_ROUTES_ORE_PASS_NOT_INCLUDED, orePass.getIdentifier()))
        .ifPresent(result::add);
    }
    // Every loading place is checked on its own, with the same message as the destination. An ore
    // pass that is both the destination and a loading place, and is not included, gives two
    // errors.
    for(TransportationSource rec: railVeyorRoute.getLoadingPlaces()) {
      if(rec instanceof OrePass orePass) {
        check(!orePass.isIncluded(), Issue.Type.ERROR, railVeyorRoute, 
            String.format(UndergroundMessages.messages().RAIL_VEYOR_ROUTES_ORE_PASS_NOT_INCLUDED, orePass.getIdentifier()))
          .ifPresent(result::add);
      }
    }
    return result;
  }  
  
}
