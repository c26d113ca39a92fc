/*
 * Turns a normalization plan from GraphBuilder into one undoable compound of model edits, all
 * queued in the constructor. New nodes are added at split points, and each cluster's nodes are
 * merged into one kept node. Arcs are then reconnected to the kept nodes, short arcs are removed,
 * and arcs marked for splitting are replaced by copies that follow the new pieces. mineNodesSet
 * holds the nodes that may serve as arc endpoints and changes as nodes are added and merged, so
 * the split step sees the final node set. The counters record the queued edits, and execute, redo
 * and undo all run with redrawing restricted.
 */
package com.quanotec.minetwin.application.parts;

import com.quanotec.desktop.binding.RedrawRestrictionManager;
import com.quanotec.emf.commands.AddCommand;
import com.quanotec.emf.commands.CommandsManager;
import com.quanotec.geometry.geometry3d.Point3D;
import com.quanotec.minetwin.application.scenariotemplate.scenariobuilding.GraphArc;
import com.quanotec.minetwin.application.scenariotemplate.scenariobuilding.GraphBuilder;
import com.quanotec.minetwin.application.utils.CommandFactory;
import com.quanotec.minetwin.datamodel.Bendpoint;
import com.quanotec.minetwin.datamodel.DatamodelFactory;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.IdentifiedObject;
import com.quanotec.minetwin.datamodel.MineArc;
import com.quanotec.minetwin.datamodel.MineNode;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.utils.Pair;
import com.quanotec.utils.Utils;
import com.quanotec.utils.container.BiMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import org.eclipse.emf.common.command.CompoundCommand;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.edit.command.SetCommand;

public class NormalizeGraphCommand extends CompoundCommand {
    private RedrawRestrictionManager redrawRestrictionManager;
    /**
     * Keeps insertion order, so when several nodes lie within tolerance, endpoint lookups pick the
     * original nodes before the added ones.
     */
    private Set<MineNode> mineNodesSet = new LinkedHashSet<>();
    /**
     * These are fixed once the constructor returns, and they count queued commands, not executed
     * ones.
     */
    private int addedSplittingNodesCount, removedClusteredNodesCount, arcsReconnectionsMadeCount, removedShortArcsCount, splitArcsCount, addedSplittingArcsCount;

    public NormalizeGraphCommand(RedrawRestrictionManager redrawRestrictionManager, Scenario scenario, GraphBuilder graphBuilder, List<MineArc> mineArcs,
            List<MineNode> mineNodes, BiMap<MineArc, GraphArc> arcsMapping, Map<Point3D, List<MineNode>> nodesMapping, double tolerance) {
        this.redrawRestrictionManager = redrawRestrictionManager;

        mineNodesSet.addAll(mineNodes);

        AtomicInteger addedNodeIndex = new AtomicInteger();
        Set<String> nodeIdentifiers = scenario.getMineNodes()
                .stream()
                .map(IdentifiedObject::getIdentifier)
                .collect(Collectors.toSet());

        for (Point3D point3D : graphBuilder.nodesToAdd()) {
            addedSplittingNodesCount++;
            MineNode newNode = DatamodelFactory.eINSTANCE.createMineNode();
            // Names are "Node k", with k rising from 1 and skipping names the scenario already
            // uses; if "Node 1" and "Node 2" exist, the first added node becomes "Node 3". The
            // name set is never updated, but k only grows, so added names never repeat.
            String identifier = "Node " + addedNodeIndex.incrementAndGet();
            while (nodeIdentifiers.contains(identifier))
                identifier = "Node " + addedNodeIndex.incrementAndGet();
            newNode.setIdentifier(identifier);
            newNode.setX(point3D.getX());
            newNode.setY(point3D.getY());
            newNode.setZ(point3D.getZ());
            newNode.eAdapters().add(CommandFactory.crossReferenceAdapter);
            // The new node enters the set here, so the endpoint lookup for split arcs can find it.
            mineNodesSet.add(newNode);
            append(new AddCommand(scenario, () -> newNode));
        }

        List<MineNode> nodesToRemove = new ArrayList<>();
        Map<MineNode, MineNode> nodesSubstitutionMap = new HashMap<>();

        for (List<Point3D> nodeCluster : graphBuilder.nodesToCluster()) {
            // The kept node is the first node mapped to any point of the cluster, in cluster
            // order; a cluster with no mapped nodes is skipped entirely.
            MineNode mainClusterNode = nodeCluster.stream()
                    .flatMap(p -> nodesMapping.getOrDefault(p, List.of()).stream())
                    .filter(Objects::nonNull)
                    .findFirst()
                    .orElse(null);

            if (mainClusterNode == null)
                continue;

            for (Point3D n : nodeCluster) {
                for (MineNode mineNode : nodesMapping.getOrDefault(n, List.of())) {
                    // Every other node at the cluster's points leaves the endpoint set and is
                    // queued for removal. It is also recorded so that arcs attached to it can be
                    // moved to the kept node.
                    if (mineNode != mainClusterNode) {
                        mineNodesSet.remove(mineNode);
                        nodesToRemove.add(mineNode);
                        nodesSubstitutionMap.put(mineNode, mainClusterNode);
                    }
                }
            }
        }

        nodesToRemove.stream()
                .peek(x -> removedClusteredNodesCount++)
                .forEach(nodeToRemove -> append(CommandFactory.remove(nodeToRemove, true)));

        HashSet<GraphArc> arcsToRemoveSet = new HashSet<>(graphBuilder.arcsToRemove());
        for(MineArc mineArc : mineArcs) {
            // Arcs whose graph arc is scheduled for removal are not reconnected, because they are
            // deleted below.
            if(arcsToRemoveSet.contains(arcsMapping.value(mineArc)))
                continue;

            MineNode sourceSubstitution =  nodesSubstitutionMap.get(mineArc.getSourceNode());
            // Source and destination are checked separately, so an arc with both ends merged adds
            // two to the reconnection count.
            if (sourceSubstitution != null) {
                arcsReconnectionsMadeCount++;
                append(SetCommand.create(CommandsManager.getEditingDomain(),
                        mineArc, DatamodelPackage.Literals.MINE_ARC__SOURCE_NODE, sourceSubstitution));
            }

            MineNode destSubstitution =  nodesSubstitutionMap.get(mineArc.getDestNode());
            if (destSubstitution != null) {
                arcsReconnectionsMadeCount++;
                append(SetCommand.create(CommandsManager.getEditingDomain(),
                        mineArc, DatamodelPackage.Literals.MINE_ARC__DEST_NODE, destSubstitution));
            }
        }

        // Graph arcs that have no mine arc in the mapping are skipped and not counted.
        graphBuilder.arcsToRemove().stream()
                .map(arcsMapping::key)
                .filter(Objects::nonNull)
                .peek(a -> removedShortArcsCount++)
                .forEach(mineArcToRemove -> append(CommandFactory.remove(mineArcToRemove, true)));

        for (GraphBuilder.ArcToSplit arcsToSplitRecord : graphBuilder.arcsToSplit()) {
            MineArc arcToRemove = arcsMapping.key(arcsToSplitRecord.arcToRemove());
            if(arcToRemove == null)
                continue;

            // An arc is split only when every new piece has a node within tolerance of both its
            // first and its last point. If any piece lacks one, the original arc is left untouched
            // and is not counted.
            boolean allConnectionsFound = true;
            Map<GraphArc, Pair<MineNode, MineNode>> connectionsMap = new HashMap<>();

            for (GraphArc arcToAdd : arcsToSplitRecord.arcsToAdd()) {
                // The source is the first node, in set order, within tolerance of the piece's
                // start; the destination is found the same way from the piece's end.
                MineNode sourceNode = mineNodesSet.stream()
                        .filter(n -> new Point3D(n.getX(), n.getY(), n.getZ()).distanceTo(arcToAdd.polyline().getFirstPoint()) <= tolerance)
                        .findFirst()
                        .orElse(null);
                MineNode destNode = mineNodesSet.stream()
                        .filter(n -> new Point3D(n.getX(), n.getY(), n.getZ()).distanceTo(arcToAdd.polyline().getLastPoint()) <= tolerance)
                        .findFirst()
                        .orElse(null);

                if(sourceNode == null || destNode == null) {
                    allConnectionsFound = false;
                    break;
                }

                connectionsMap.put(arcToAdd, new Pair(sourceNode, destNode));
            }

            if(!allConnectionsFound)
                continue;

            splitArcsCount++;

            // Shared by this arc's pieces, giving the copies the suffixes -1, -2 and so on, in the
            // order their suppliers run.
            AtomicInteger splittingArcsCounter = new AtomicInteger();
            // The original's removal is queued before its copies, inside the same compound.
            append(CommandFactory.remove(arcToRemove, true));

            for (GraphArc arcToAddGraphArc : arcsToSplitRecord.arcsToAdd()) {
                addedSplittingArcsCount++;
                append(new AddCommand(scenario, () -> {
                    MineArc copiedArc = EcoreUtil.copy(arcToRemove);
                    copiedArc.setIdentifier(arcToRemove.getIdentifier() + "-" + splittingArcsCounter.incrementAndGet());
                    // The custom length is divided in proportion to geometric length. With a
                    // custom length of 120 and a piece 30 long out of a 90 long arc, the copy gets
                    // 120 × 30 / 90 = 40. The ratio comes from Utils.zidz.
                    copiedArc.setCustomLength(arcToRemove.getCustomLength() *
                            Utils.zidz(arcToAddGraphArc.polyline().getLength(), arcsToSplitRecord.arcToRemove().polyline().getLength()));
                    // Bendpoints copied from the original are discarded and rebuilt from the
                    // piece's own polyline.
                    copiedArc.getBendpoints().clear();
                    copiedArc.getMineSegments().addAll(arcToRemove.getMineSegments());
                    copiedArc.eAdapters().add(CommandFactory.crossReferenceAdapter);

                    // Only interior points become bendpoints; the first and last points are the
                    // piece's end nodes.
                    for (int i = 1; i < arcToAddGraphArc.polyline().getPoints().size() - 1; i++) {
                        Point3D point = arcToAddGraphArc.polyline().getPoints().get(i);
                        Bendpoint bendPoint = DatamodelFactory.eINSTANCE.createBendpoint();
                        bendPoint.setX(point.getX());
                        bendPoint.setY(point.getY());
                        bendPoint.setZ(point.getZ());
                        copiedArc.getBendpoints().add(bendPoint);
                    }
                    // Endpoints come from connectionsMap, which was filled for every piece before
                    // any command for this arc was queued.
                    copiedArc.setSourceNode(connectionsMap.get(arcToAddGraphArc).first);
                    copiedArc.setDestNode(connectionsMap.get(arcToAddGraphArc).second);
                    copiedArc.setScenario(null);
                    return copiedArc;
                }));
            }
        }
    }

    public int addedSplittingNodesCount() {
        return addedSplittingNodesCount;
    }

    public int removedClusteredNodesCount() {
        return removedClusteredNodesCount;
    }

    public int arcsReconnectionsMadeCount() {
        return arcsReconnectionsMadeCount;
    }

    public int removedShortArcsCount() {
        return removedShortArcsCount;
    }

    public int splitArcsCount() {
        return splitArcsCount;
    }

    public int addedSplittingArcsCount() {
        return addedSplittingArcsCount;
    }

    /**
     * Redrawing stays restricted while the whole compound runs and is released afterwards; redo
     * and undo do the same.
     */
    @Override
    public void execute() {
        redrawRestrictionManager.setRedrawRestricted(true);
        super.execute();
        redrawRestrictionManager.setRedrawRestricted(false);
    }

    @Override
    public void redo() {
        redrawRestrictionManager.setRedrawRestricted(true);
        super.redo();
        redrawRestrictionManager.setRedrawRestricted(false);
    }

    @Override
    public void undo() {
        redrawRestrictionManager.setRedrawRestricted(true);
        super.undo();
        redrawRestrictionManager.setRedrawRestricted(false);
    }
}
