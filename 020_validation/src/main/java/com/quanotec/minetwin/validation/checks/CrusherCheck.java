/*
 * Validates crushers: the inherited ore flow node checks, a positive performance, and the nodes on
 * either side. The first inbound node must be an instance of a class in the map filled by the
 * constructor. When the first outbound node is a mine node where some conveyor's first arc begins,
 * the crusher's performance must not exceed that conveyor's.
 */
package com.quanotec.minetwin.validation.checks;

import com.quanotec.minetwin.datamodel.Conveyor;
import com.quanotec.minetwin.datamodel.Crusher;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.MineNode;
import com.quanotec.minetwin.datamodel.OreFlowNode;
import com.quanotec.minetwin.datamodel.Storage;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.minetwin.validation.ValidationContext;
import com.quanotec.minetwin.validation.issues.Issue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CrusherCheck extends OreFlowNodeCheck<Crusher> {

    /**
     * Maps each allowed inbound node class to the display name shown in the error. The constructor
     * fills it with Storage only, through the protected fill method.
     */
    protected Map<Class<? extends OreFlowNode>, String> crushersPossibleInFlowConnectorsMap = new HashMap<>();

    public CrusherCheck() {
        super(s -> s.getCrushers());
        fillCrushersPossibleInFlowConnectorsMap();
    }

    @Override
    protected List<Issue> validateOneObject(Crusher crusher, ValidationContext context) {
        List<Issue> result = super.validateOneObject(crusher, context);
        // Runs after the superclass checks and writes into the same list, with both flags false.
        validateOreFlowNode(result, crusher, context, false, false);
        checkNumberPositive(Issue.Type.ERROR, DatamodelPackage.Literals.CRUSHER__PERFORMANCE, crusher)
                .ifPresent(result::add);
        crusherInFlowConnectorCheck(result, crusher);
        crusherOutFlowConnectorCheck(result, crusher);
        return result;
    }

    protected void crusherInFlowConnectorCheck(List<Issue> result, Crusher crusher) {
        if (!crusher.getInboundOreFlowNodes().isEmpty()) {
            OreFlowNode source = crusher.getInboundOreFlowNodes().getFirst();
            // Only the first inbound node is tested, and it fails when it is an instance of none
            // of the map's classes. The message joins the display names with "/".
            check(crushersPossibleInFlowConnectorsMap.keySet().stream().noneMatch(c -> c.isInstance(source)), Issue.Type.ERROR, crusher,
                    MineTwinMessages.messages().IN_FLOW_CONNECTOR_SHOULD_BE +
                            " " + String.join("/", crushersPossibleInFlowConnectorsMap.values().stream().toList()))
                    .ifPresent(result::add);
        }
    }

    protected void fillCrushersPossibleInFlowConnectorsMap() {
        crushersPossibleInFlowConnectorsMap.put(Storage.class, MineTwinMessages.messages().OBJECT_STORAGE);
    }

    protected void crusherOutFlowConnectorCheck(List<Issue> result, Crusher crusher) {
        if (!crusher.getOutboundOreFlowNodes().isEmpty()) {
            OreFlowNode dest = crusher.getOutboundOreFlowNodes().getFirst();
            // Compares against the first conveyor, in scenario order, whose non-empty arc list
            // starts at this node. A crusher at 120 feeding a conveyor at 100 is an error, while
            // 100 against 100 passes; with no such conveyor the check is skipped.
            if (dest instanceof MineNode mineNode) {
                Conveyor conv = mineNode.getScenario().getConveyors().stream()
                        .filter(c -> !c.getMineArcs().isEmpty())
                        .filter(c -> mineNode.equals(c.getMineArcs().get(0).getSourceNode()))
                        .findFirst().orElse(null);
                if (conv != null) {
                    check(crusher.getPerformance() > conv.getPerformance(), Issue.Type.ERROR, crusher,
                            MineTwinMessages.messages().VALUE_SHOULD_BE_LESS_OR_EQUAL_TO_CONV_PEERFOMANCE
                                    + " (" + conv.getIdentifier() + ")")
                            .ifPresent(result::add);
                }
            }
        }
    }
}
