/*
 * Validates rail-veyor routes. Min trigger mass, destination and loading places are checked first.
 * Next the destination's rail-veyor inbound node is found, and a round trip through every loading
 * place is tested leg by leg with the scenario graph's shortest path. Each leg with no path adds
 * an error naming its two stops. A missing unloading node, or a loading place with no outbound
 * node, ends validation early.
 */
package com.quanotec.minetwin.validation.checks;

import com.quanotec.minetwin.datamodel.ArcType;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.IdentifiedObject;
import com.quanotec.minetwin.datamodel.MineArc;
import com.quanotec.minetwin.datamodel.MineNode;
import com.quanotec.minetwin.datamodel.OreFlowNode;
import com.quanotec.minetwin.datamodel.RailVeyorRoute;
import com.quanotec.minetwin.datamodel.TransportationSource;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.minetwin.validation.ValidationContext;
import com.quanotec.minetwin.validation.issues.Issue;
import com.quanotec.utils.Pair;

import java.util.ArrayList;
import java.util.List;

public class RailVeyorRouteCheck extends MultiplyObjectsCheck<RailVeyorRoute> {

	public RailVeyorRouteCheck() {
		super(s -> s.getRailVeyorRoutes());
	}

	@Override
	protected List<Issue> validateOneObject(RailVeyorRoute object, ValidationContext context) {
		List<Issue> result = new ArrayList<>();

		checkNumberPositive(Issue.Type.ERROR, DatamodelPackage.Literals.RAIL_VEYOR_ROUTE__MIN_TRIGGER_MASS, object).ifPresent(result::add);

		checkNotEmpty(Issue.Type.ERROR, object, DatamodelPackage.Literals.RAIL_VEYOR_ROUTE__ORE_FLOW_DESTINATION).ifPresent(result::add);
		checkListIsEmpty(Issue.Type.ERROR, DatamodelPackage.Literals.RAIL_VEYOR_ROUTE__LOADING_PLACES, object).ifPresent(result::add);

		// Stop here when the destination or loading places are missing, because the steps below
		// cast and read them.
		if(object.getOreFlowDestination() == null || object.getLoadingPlaces().isEmpty()) {
			return result;
		}

		// Takes the first inbound ore flow node of the destination whose mine node type is
		// rail-veyor; every inbound node is cast to MineNode along the way.
		MineNode unloadingNode = (MineNode) ((OreFlowNode) object.getOreFlowDestination()).getInboundOreFlowNodes().stream().filter(n -> ((MineNode) n).getMineNodeType() == ArcType.RAIL_VEYOR).findFirst().orElse(null);
		check(unloadingNode == null, Issue.Type.ERROR, object, MineTwinMessages.messages().UNLOADING_PLACE_SHOULD_HAVE_RV_INBOUND_NODE +
				" " + ((IdentifiedObject) object.getOreFlowDestination()).getIdentifier()).ifPresent(result::add);
		if(unloadingNode == null) {
			return result;
		}

		// Route order: unloading place, every loading place, back to the unloading place
		List<Pair<MineNode, IdentifiedObject>> nodeNamePairs = new ArrayList<>();
		nodeNamePairs.add(Pair.of(unloadingNode, (IdentifiedObject) object.getOreFlowDestination()));
		for(TransportationSource loadingPlace: object.getLoadingPlaces()) {
			// A loading place with no outbound node yields an error naming the previous stop, and
			// validation ends there, so no later legs are checked.
			if(((OreFlowNode) loadingPlace).getOutboundOreFlowNodes().isEmpty()) {
				check(true, Issue.Type.ERROR, object, MineTwinMessages.messages().NOT_FOUND_PATH_BETWEEN + " " +
						nodeNamePairs.get(nodeNamePairs.size() - 1).second() + " -> " + loadingPlace).ifPresent(result::add);
				return result;
			}
			MineNode loadingNode = (MineNode) ((OreFlowNode) loadingPlace).getOutboundOreFlowNodes().getFirst();
			nodeNamePairs.add(Pair.of(loadingNode, loadingPlace));
		}
		nodeNamePairs.add(Pair.of(unloadingNode, (IdentifiedObject) object.getOreFlowDestination()));

		// With two loading places A and B the list is [U, A, B, U], which gives three legs: U->A,
		// A->B and B->U.
		for(int i = 0; i < nodeNamePairs.size() -1; i++) {
			Pair<List<MineArc>, List<MineNode>> paths = context.getScenarioGraph().getShortestPath(nodeNamePairs.get(i).first(), List.of(nodeNamePairs.get(i + 1).first()), false);
			check(paths.first().isEmpty() && paths.second().isEmpty(), Issue.Type.ERROR, object,
					MineTwinMessages.messages().NOT_FOUND_PATH_BETWEEN + " "  + nodeNamePairs.get(i).second() + " -> " + nodeNamePairs.get(i + 1).second()).ifPresent(result::add);
		}

		return result;
	}
}
