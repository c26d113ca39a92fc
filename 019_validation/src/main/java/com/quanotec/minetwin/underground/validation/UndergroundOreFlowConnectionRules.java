/*
 * Decides which ore-flow links are allowed in an underground scenario, for the underground node
 * kinds (cross-dock points, ore passes and skip hoists) and for the generic kinds that can link to
 * them. Link limits are capped per node kind. Each list of allowed link partners is built from the
 * scenario's node collections, often joined with the base rules' list through Combinatorics.union.
 * For outbound lists, the candidates are passed to removeNotAllowedNodes together with the node's
 * inbound links; for inbound lists, together with its outbound links. Kinds that no switch case
 * matches fall back to the base class.
 */
package com.quanotec.minetwin.underground.validation;

import com.quanotec.core.combinatorics.Combinatorics;
import com.quanotec.minetwin.datamodel.Crusher;
import com.quanotec.minetwin.datamodel.MineNode;
import com.quanotec.minetwin.datamodel.OreFlowNode;
import com.quanotec.minetwin.datamodel.ProcessingPlant;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.datamodel.Storage;
import com.quanotec.minetwin.underground.datamodel.underground.CrossDockPoint;
import com.quanotec.minetwin.underground.datamodel.underground.OrePass;
import com.quanotec.minetwin.underground.datamodel.underground.SkipHoist;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundScenario;
import com.quanotec.minetwin.validation.OreFlowConnectionRules;

import java.util.ArrayList;
import java.util.List;

public class UndergroundOreFlowConnectionRules extends OreFlowConnectionRules {

    public UndergroundOreFlowConnectionRules(Scenario scenario) {
        super(scenario);
    }

    @Override
    public int getMaxOutboundNodesCount(OreFlowNode node) {
        // A null node gets a limit of zero, and this guard keeps it out of the pattern switch,
        // which would throw NullPointerException on a null selector.
        if (node == null) {
            return 0;
        }
        return switch (node) {
            // A cross-dock point may have no outbound links at all, so ore can only end there.
            case CrossDockPoint r -> 0;
            default -> super.getMaxOutboundNodesCount(node);
        };
    }

    @Override
    public int getMaxInboundNodesCount(OreFlowNode node) {
        if (node == null) {
            return 0;
        }
        return switch (node) {
            // An ore pass accepts up to five feeding nodes, while skip hoists and cross-dock
            // points accept exactly one.
            case OrePass t -> 5;
            case SkipHoist t -> 1;
            case CrossDockPoint t -> 1;
            default -> super.getMaxInboundNodesCount(node);
        };
    }

    @Override
    protected List<OreFlowNode> getAllowedOutboundNodesInternal(OreFlowNode node) {
        Scenario scenario = getScenario();
        // The pattern binding s gives access to the underground-only collections; for any other
        // scenario type the method falls through and offers no targets.
        if (scenario instanceof UndergroundScenario s) {
            return switch (node) {
                // This list is passed through removeNotAllowedNodes, so nodes already feeding
                // this ore pass are left out of it.
                case OrePass n ->
                        removeNotAllowedNodes(Combinatorics.union(s.getMineNodes(), s.getSkipHoists(), getBeginConveyorMineNodes(node), s.getRailVeyorNodes(), s.getCrushers(), s.getProcessingPlants()), node.getInboundOreFlowNodes());
                // A skip hoist may only feed storages; getScenario() here is the same object as s.
                case SkipHoist n ->
                        removeNotAllowedNodes(new ArrayList<>(getScenario().getStorages()), node.getInboundOreFlowNodes());
                case Storage n ->
                        removeNotAllowedNodes(Combinatorics.union(super.getAllowedOutboundNodesInternal(node), s.getSkipHoists()), node.getInboundOreFlowNodes());
                // A processing plant gets a list of storages only, because the single-argument
                // union does not add the base targets the way the Storage and Crusher cases do.
                case ProcessingPlant n ->
                        removeNotAllowedNodes(Combinatorics.union(getScenario().getStorages()), node.getInboundOreFlowNodes());
                // Crushers keep their base targets and may also feed ore passes, which matches the
                // OrePass inbound case that accepts crushers.
                case Crusher n ->
                        removeNotAllowedNodes(Combinatorics.union(super.getAllowedOutboundNodesInternal(node), s.getOrePasses()), node.getInboundOreFlowNodes());
                default -> super.getAllowedOutboundNodesInternal(node);
            };
        }
        return List.of();
    }

    @Override
    public List<OreFlowNode> getAllowedInboundNodesInternal(OreFlowNode node) {
        Scenario scenario = getScenario();
        if (scenario instanceof UndergroundScenario s) {
            return switch (node) {
                // Only road nodes, taken from the base class, may feed a cross-dock point.
                case CrossDockPoint n ->
                        removeNotAllowedNodes(Combinatorics.union(getRoadNodes()), node.getOutboundOreFlowNodes());
                // Ore passes are fed by mine nodes, by end conveyor nodes for this node, and by
                // crushers. Each of these mirrors a target in the outbound ore-pass list or the
                // crusher list.
                case OrePass n ->
                        removeNotAllowedNodes(Combinatorics.union(getScenario().getMineNodes(), getEndConveyorMineNodes(node), s.getCrushers()), node.getOutboundOreFlowNodes());
                // Storages and ore passes may feed a skip hoist; this matches the Storage outbound
                // case, which adds skip hoists.
                case SkipHoist n ->
                        removeNotAllowedNodes(Combinatorics.union(getScenario().getStorages(), s.getOrePasses()), node.getOutboundOreFlowNodes());
                case Storage n ->
                        removeNotAllowedNodes(Combinatorics.union(super.getAllowedInboundNodesInternal(node), s.getSkipHoists(), s.getMineNodes()), node.getOutboundOreFlowNodes());
                // Mine nodes, crushers and processing plants accept ore passes on top of their
                // base sources, so every non-conveyor target kind that an ore pass may feed also
                // accepts it as a source.
                case MineNode n ->
                        removeNotAllowedNodes(Combinatorics.union(super.getAllowedInboundNodesInternal(node), s.getOrePasses()), node.getOutboundOreFlowNodes());
                case Crusher n ->
                        removeNotAllowedNodes(Combinatorics.union(super.getAllowedInboundNodesInternal(node), s.getOrePasses()), node.getOutboundOreFlowNodes());
                case ProcessingPlant n ->
                        removeNotAllowedNodes(Combinatorics.union(super.getAllowedInboundNodesInternal(node), s.getOrePasses()), node.getOutboundOreFlowNodes());
                default -> super.getAllowedInboundNodesInternal(node);
            };
        }
        // For a scenario that is not underground, no sources are offered.
        return List.of();
    }

}
