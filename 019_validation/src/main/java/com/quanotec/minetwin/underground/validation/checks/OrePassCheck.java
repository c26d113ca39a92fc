/*
 * Checks every ore pass of an underground scenario and gathers all issues for one pass into a
 * single list. validateOneObject first runs the shared ore flow node checks, the allowed ore types
 * and volume checks, the initial stock check and the transportation source check. Only a pass with
 * both inbound and outbound flow nodes then gets the rail-to-rail check and the stope source
 * check, which read node types through the context's shared cache.
 */
package com.quanotec.minetwin.underground.validation.checks;

import com.quanotec.minetwin.datamodel.ArcType;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.MineNode;
import com.quanotec.minetwin.datamodel.MiningFront;
import com.quanotec.minetwin.datamodel.OreFlowNode;
import com.quanotec.minetwin.datamodel.OreType;
import com.quanotec.minetwin.underground.datamodel.underground.CrossDockPoint;
import com.quanotec.minetwin.underground.datamodel.underground.OrePass;
import com.quanotec.minetwin.underground.datamodel.underground.Stope;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundPackage;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundScenario;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;
import com.quanotec.minetwin.validation.ValidationContext;
import com.quanotec.minetwin.validation.checks.OreFlowNodeCheck;
import com.quanotec.minetwin.validation.issues.Issue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OrePassCheck extends OreFlowNodeCheck<OrePass> {

    public OrePassCheck() {
        super(s -> ((UndergroundScenario) s).getOrePasses());
    }

    @Override
    protected List<Issue> validateOneObject(OrePass orePass, ValidationContext context) {
        List<Issue> result = new ArrayList<>();

        validateOreFlowNode(result, orePass, context, false, true);

        checkListIsEmpty(
                Issue.Type.ERROR,
                DatamodelPackage.Literals.TRANSPORTATION_DESTINATION__ALLOWED_ORE_TYPES,
                orePass
        ).ifPresent(result::add);

        checkNumberPositive(
                Issue.Type.ERROR,
                UndergroundPackage.Literals.ORE_PASS__VOLUME,
                orePass
        ).ifPresent(result::add);

        validateInitialStock(result, orePass, context.getScenario(),
                orePass.getInitialQuantity(),
                orePass.getInitialStockDensity(),
                orePass.getVolume(),
                orePass.getMaterialMix()
        );

        validateTransportationSource(
                result,
                orePass,
                obj -> {
                    // Maps a source object to the ore types it can deliver. Cross dock points and
                    // other ore passes give their allowed ore types, and a mining front with ore
                    // type X gives a new list [X]. Any other object gives an empty list.
                    if (obj instanceof CrossDockPoint cdp) {
                        return cdp.getAllowedOreTypes();
                    }
                    if (obj instanceof OrePass op) {
                        return op.getAllowedOreTypes();
                    }
                    if (obj instanceof MiningFront mf) {
                        var oreTypes = new ArrayList<OreType>();
                        oreTypes.add(mf.getOreType());
                        return oreTypes;
                    }

                    return Collections.emptyList();
                },
                orePass.getScenario(),
                UndergroundMessages.messages().OBJECT_ORE_PASS
        );

        // Both lists must be non-empty, because getFirst on an empty outbound list would throw
        // NoSuchElementException, and with no inbound nodes there is nothing to compare.
        if (!orePass.getOutboundOreFlowNodes().isEmpty() && !orePass.getInboundOreFlowNodes().isEmpty()) {
            // Report if the nodes of flows are connected from the Rail side to the Rail side
            OreFlowNode first;
            // Only the first outbound node decides whether the rail rule applies, and only when it
            // is a MineNode; the other outbound nodes are not examined.
            if ((first = orePass.getOutboundOreFlowNodes().getFirst()) instanceof MineNode mineNode) {
                // computeIfAbsent takes the node type from the context's cache and calls
                // getMineNodeType only the first time a node is seen, so later checks that share
                // the context reuse the value.
                ArcType arcType = context.getMineNodeTypesCache()
                        .computeIfAbsent(mineNode, x -> x.getMineNodeType());

                if (arcType == ArcType.RAIL) {
                    orePass.getInboundOreFlowNodes().stream()
                            .filter(MineNode.class::isInstance)
                            .map(MineNode.class::cast)
                            .forEach(inboundMineNode -> {
                                // Each inbound MineNode whose type is also RAIL is flagged. The
                                // message gives its identifier and the first outbound node's
                                // identifier, separated by tabs.
                                check(
                                        context.getMineNodeTypesCache()
                                                .computeIfAbsent(inboundMineNode, x -> x.getMineNodeType())
                                                == ArcType.RAIL,
                                        Issue.Type.ERROR,
                                        orePass,
                                        UndergroundMessages.messages().ORE_PASS_FROM_RAIL_TO_RAIL_IS_INCONSISTENT
                                                + " (" + inboundMineNode.getIdentifier()
                                                + "\t->\t" + ((MineNode) orePass.getOutboundOreFlowNodes()
                                                .getFirst()).getIdentifier() + ")"
                                ).ifPresent(iss -> {
                                    result.add(iss);
                                    // The tab is set after the add, but the list holds the same
                                    // issue object, so the stored issue still gets the inbound
                                    // nodes tab.
                                    iss.setTab(UndergroundMessages.messages().TAB_INBOUND_NODES);
                                });

                            });
                }
            }

            // Report if the source of some stope's mine segment coincides with some inbound node of flow
            for (Stope stope : orePass.getScenario().getStopes()) {
                // Stopes with no segment, or with a segment that has no arcs, are skipped, because
                // the source node is read from the first arc.
                if (stope.getMineSegment() != null && !stope.getMineSegment().getMineArcs().isEmpty()) {
                    MineNode stopeSourceNode = stope.getMineSegment().getMineArcs().get(0).getSourceNode();

                    for (MineNode orePassInboundNode : orePass.getInboundOreFlowNodes().stream()
                            .filter(MineNode.class::isInstance)
                            .map(MineNode.class::cast)
                            .toList()) {
                        // This compares object identity, and one issue is added per stope. If
                        // three stopes share a source node that is also an inbound node, three
                        // issues are added.
                        check(
                                stopeSourceNode == orePassInboundNode,
                                Issue.Type.ERROR,
                                orePass,
                                UndergroundMessages.messages().ORE_PASS_INBOUND_NODE_SHOULD_NOT_BE_EQUALS_TO_STOPE_SOURCE + " ("
                                        + orePassInboundNode.getIdentifier() + ")"
                        ).ifPresent(result::add);
                    }
                }
            }
        }
        return result;
    }

}
