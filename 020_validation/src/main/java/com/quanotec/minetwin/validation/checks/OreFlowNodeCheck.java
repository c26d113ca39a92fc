/*
 * Serves as the base for ore flow node checks. Its default per-object validation returns an empty
 * list, so subclasses call validateOreFlowNode to append connection issues to their own result.
 * That helper takes the rules and scenario from the ValidationContext. It requires inbound and
 * outbound connections unless the caller allows either to be empty, and flags a node whose
 * conveyor input and output lie on the same conveyor.
 */
package com.quanotec.minetwin.validation.checks;

import com.quanotec.minetwin.datamodel.ArcType;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.MineNode;
import com.quanotec.minetwin.datamodel.OreFlowNode;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.minetwin.validation.OreFlowConnectionRules;
import com.quanotec.minetwin.validation.ValidationContext;
import com.quanotec.minetwin.validation.issues.Issue;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public abstract class OreFlowNodeCheck<E extends OreFlowNode> extends MultiplyObjectsCheck<E> {

	protected OreFlowNodeCheck(Function<Scenario, List<E>> getterObjects) {
		super(getterObjects);
	}
	
	@Override
	protected List<Issue> validateOneObject(E object, ValidationContext context) {
		return new ArrayList<>();
	}
	
	protected void validateOreFlowNode(List<Issue> result, OreFlowNode oreFlowNode, ValidationContext context, boolean canBeEmptyInbound, boolean canBeEmptyOutbound) {
		OreFlowConnectionRules rules = context.getRules();
		Scenario scenario = context.getScenario();
	
		if(!canBeEmptyInbound) {
			// When the rules allow at most one inbound node, the generic empty-list check is used.
			// Any other count gets a custom message naming the in-flow connector, and the issue is
			// pointed at the connectors tab.
			int countInbound = rules.getMaxInboundNodesCount(oreFlowNode);
			if(countInbound == 1) {
				checkListIsEmpty(Issue.Type.ERROR, DatamodelPackage.Literals.ORE_FLOW_NODE__INBOUND_ORE_FLOW_NODES, oreFlowNode).ifPresent(result::add);
			}
			else {
				check(oreFlowNode.getInboundOreFlowNodes().isEmpty(), Issue.Type.ERROR, oreFlowNode, MineTwinMessages.messages().FIELD_IS_EMPTY + " (" + MineTwinMessages.messages().CRUSHER__IN_FLOW_CONNECTOR + ")").ifPresent(iss -> {
					result.add(iss);
					iss.setTab(MineTwinMessages.messages().TAB_CONNECTORS);
				});
			}	
		}
		if(!canBeEmptyOutbound) {
			checkListIsEmpty(Issue.Type.ERROR, DatamodelPackage.Literals.ORE_FLOW_NODE__OUTBOUND_ORE_FLOW_NODES, oreFlowNode).ifPresent(result::add);
		}
		oreFlowNode.getInboundOreFlowNodes().stream()
		.filter(MineNode.class::isInstance)
		.map(MineNode.class::cast)
		.filter(n -> n.getMineNodeType() == ArcType.CONVEYOR)
		.forEach(n -> scenario.getConveyors()
				.forEach(c -> {
					// Both ends of every arc of this conveyor are collected, one occurrence of the
					// feeding node n is removed, and each outbound node still listed is an error.
					// Example: arc X->Y, inbound Y, outbound X gives [Y, X], then [X], so X is
					// flagged.
					List<MineNode> nodesConv = new ArrayList<MineNode>();
					c.getMineArcs().forEach(a -> {
						nodesConv.add(a.getDestNode());
						nodesConv.add(a.getSourceNode());
					});
					if(nodesConv.contains(n)) {
						nodesConv.remove(n);
						oreFlowNode.getOutboundOreFlowNodes().forEach(on -> 
							check(nodesConv.contains(on), 
									Issue.Type.ERROR, oreFlowNode, MineTwinMessages.messages().CONVEYER_NODES_USE_IN_AND_OUT_CONNECTIONS).ifPresent(result::add));
					}
				})
		);
	
	}
}
