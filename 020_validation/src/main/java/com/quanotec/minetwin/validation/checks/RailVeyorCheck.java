/*
 * Extends the equipment unit checks for rail-veyors. It adds errors for non-positive speed, car
 * and rate fields, for a base node with no inbound rail-veyor arc, and for routes with no path
 * from the base to their first loading place. It also warns when a unit has no routes, or when a
 * loading rate exceeds what a car can take given its capacity, length and loading speed.
 * Overriding getMaxLoadingRecord can cap the rate per loading place.
 */
package com.quanotec.minetwin.validation.checks;

import com.quanotec.minetwin.datamodel.ArcType;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.IdentifiedObject;
import com.quanotec.minetwin.datamodel.MineArc;
import com.quanotec.minetwin.datamodel.MineNode;
import com.quanotec.minetwin.datamodel.OreFlowNode;
import com.quanotec.minetwin.datamodel.RailVeyor;
import com.quanotec.minetwin.datamodel.RailVeyorRoute;
import com.quanotec.minetwin.datamodel.TransportationSource;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.minetwin.validation.ValidationContext;
import com.quanotec.minetwin.validation.issues.Issue;
import com.quanotec.utils.Compare;
import com.quanotec.utils.Pair;
import com.quanotec.utils.Utils;

import java.util.List;

public class RailVeyorCheck extends EquipmentUnitCheck<RailVeyor> {

	public RailVeyorCheck() {
		super(s -> s.getRailVeyors(), ArcType.RAIL_VEYOR);
	}
	
	@Override
	protected List<Issue> validateOneObject(RailVeyor unit, ValidationContext context) {
		// Issues from the inherited equipment checks come first, and every rail-veyor check below
		// appends to that same list.
		List<Issue> result = super.validateOneObject(unit, context);
		
		checkNumberPositive(Issue.Type.ERROR, DatamodelPackage.Literals.RAIL_VEYOR__SPEED, unit).ifPresent(result::add);
		checkNumberPositive(Issue.Type.ERROR, DatamodelPackage.Literals.RAIL_VEYOR__LOADING_SPEED, unit).ifPresent(result::add);
		checkNumberPositive(Issue.Type.ERROR, DatamodelPackage.Literals.RAIL_VEYOR__UNLOADING_SPEED, unit).ifPresent(result::add);
		checkNumberPositive(Issue.Type.ERROR, DatamodelPackage.Literals.RAIL_VEYOR__CAR_LENGTH, unit).ifPresent(result::add);
		checkNumberPositive(Issue.Type.ERROR, DatamodelPackage.Literals.RAIL_VEYOR__CAR_CAPACITY, unit).ifPresent(result::add);
		checkNumberPositive(Issue.Type.ERROR, DatamodelPackage.Literals.RAIL_VEYOR__LOADING_RATE, unit).ifPresent(result::add);
		
		if(unit.getBaseNode() != null) {
			List<MineArc> connectedArcs = context.getConnectedArcs().get(unit.getBaseNode());
			// An arc counts as inbound when it ends at the base node or is bidirectional, and it
			// must also be of rail-veyor type.
			MineArc firstArcIn = connectedArcs.stream().filter(ma -> ma.getDestNode() == unit.getBaseNode() || ma.isBidirectional())
					.filter(ma -> ma.getType() == ArcType.RAIL_VEYOR).findFirst().orElse(null);
			
			check(firstArcIn == null, Issue.Type.ERROR, unit, MineTwinMessages.messages().RAIL_VEYOR_BASE_NODE_SHOULD_CONTAINS_ATLEAST_ONE_INBOUND_ARC).ifPresent(result::add);
		}
		
		check(unit.getAvailableRoutes().isEmpty(), Issue.Type.WARNING, unit, MineTwinMessages.messages().RAIL_VEYOR_ROUTES_IS_EMPTY).ifPresent(result::add);
		
		for(RailVeyorRoute route: unit.getAvailableRoutes()) {
			// A route with no loading places, or whose first loading place has no outbound ore
			// flow node, is skipped entirely, including its loading rate checks below.
			if(route.getLoadingPlaces().isEmpty() || ((OreFlowNode) route.getLoadingPlaces().getFirst()).getOutboundOreFlowNodes().isEmpty()) {
				continue;
			}
			MineNode firstLoadingNode = (MineNode) ((OreFlowNode) route.getLoadingPlaces().getFirst()).getOutboundOreFlowNodes().getFirst();
			
			if(firstLoadingNode != null && unit.getBaseNode() != null) {
				Pair<List<MineArc>, List<MineNode>> paths = context.getScenarioGraph().getShortestPath(unit.getBaseNode(), List.of(firstLoadingNode), false);
				
				// When the shortest path returns both an empty arc list and an empty node list,
				// the base node cannot reach the loading node.
				check(paths.first().isEmpty() && paths.second().isEmpty(), Issue.Type.ERROR, unit, MineTwinMessages.messages().NOT_FOUND_PATH_FROM_BASE_TO_FIRST_LOADING_PLACE 
						+ " (" + route.getIdentifier() + ": " + unit.getBaseNode().getIdentifier() + " -> " + route.getLoadingPlaces().getFirst().getIdentifier() + ")").ifPresent(result::add);
			}
			
			for(TransportationSource loadingPlace: route.getLoadingPlaces()) {
				double loadingRate = Math.min(unit.getLoadingRate(), getMaxLoadingRecord(loadingPlace));
				
				// As the warning text spells it, this is capacity / (length / 1000 / loading
				// speed). For example, capacity 20, length 5000 and speed 2 give 5 / 2 = 2.5, and
				// then 20 / 2.5 = 8.
				double maxRateInCar = Utils.zidz(unit.getCarCapacity(), Utils.zidz(unit.getCarLength()/1000.0, unit.getLoadingSpeed()));
				
				check(!Compare.lessEqualThan(loadingRate, maxRateInCar), Issue.Type.WARNING, unit, 
						MineTwinMessages.messages().RAIL_VEYOR__LOADING_RATE + " " + loadingRate +
						(loadingPlace instanceof IdentifiedObject idO? " (" + idO.getIdentifier() + ") ": " ") + 
						MineTwinMessages.messages().SHOULD_BE_LESS_OR_EQUALS_THAN + " " + maxRateInCar +
						" " + MineTwinMessages.messages().RAIL_VEYOR__CAR_CAPACITY +
						" / (" + MineTwinMessages.messages().RAIL_VEYOR__CAR_LENGTH +" / 1000 / " + MineTwinMessages.messages().RAIL_VEYOR__LOADING_SPEED + ")").ifPresent(result::add);
			}
		}
		
		return result;
	}
	
	/**
	 * Hook for a per-place limit; positive infinity makes the Math.min above keep the unit's own
	 * loading rate.
	 */
	protected double getMaxLoadingRecord(TransportationSource loadingPlace) {
		return Double.POSITIVE_INFINITY;
	}
}
