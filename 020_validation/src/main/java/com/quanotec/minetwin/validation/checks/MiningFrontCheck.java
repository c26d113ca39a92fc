/*
 * Shared validation for mining fronts of any kind; subclasses supply the scenario list to check.
 * validateOneObject requires a mine segment, and also an ore type, a positive density and a
 * positive fragmentation rate unless the matching hook is overridden to return false. Subclasses
 * also get two path helpers. getEquipmentUnits gathers the trucks, loaders, chargers and drilling
 * machines allowed in a mine area. validateMiningFrontPaths uses it to test, on the scenario graph
 * from the context, whether the front's segment reaches the given target nodes and the equipment
 * base nodes.
 */
package com.quanotec.minetwin.validation.checks;

import com.quanotec.core.combinatorics.Combinatorics;
import com.quanotec.minetwin.datamodel.ArcType;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.EquipmentUnit;
import com.quanotec.minetwin.datamodel.MineArea;
import com.quanotec.minetwin.datamodel.MineNode;
import com.quanotec.minetwin.datamodel.MiningFront;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.minetwin.validation.ScenarioGraph;
import com.quanotec.minetwin.validation.ValidationContext;
import com.quanotec.minetwin.validation.issues.Issue;
import com.quanotec.minetwin.validation.issues.UnreachableDestinationPointIssue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

public abstract class MiningFrontCheck<E extends MiningFront> extends MultiplyObjectsCheck<E> {
    protected MiningFrontCheck(Function<Scenario, List<E>> getterObjects) {
        super(getterObjects);
    }

    /**
     * A unit with an empty mine area list counts as allowed in every area; otherwise the area must
     * be in its list. The filtered stream is copied into a mutable ArrayList.
     */
    protected List<EquipmentUnit> getEquipmentUnits(Scenario scenario, MineArea mineArea) {
        return new ArrayList<>(Combinatorics.union(scenario.getTrucks(),
                        scenario.getLoaders(), scenario.getChargers(),
                        scenario.getDrillingMachines()).stream()
                .filter(e -> e.getMineAreas().isEmpty() || e.getMineAreas().contains(mineArea))
                .toList());
    }

    @Override
    protected List<Issue> validateOneObject(E object, ValidationContext context) {
        List<Issue> result = new ArrayList<>();
        checkNotEmpty(Issue.Type.ERROR, object, DatamodelPackage.Literals.MINING_FRONT__MINE_SEGMENT)
                .ifPresent(result::add);
        if (isCheckMiningFrontOreType(object)) {
            checkNotEmpty(Issue.Type.ERROR, object, DatamodelPackage.Literals.MINING_FRONT__ORE_TYPE)
                    .ifPresent(result::add);
        }
        if (isCheckMiningFrontDensity(object)) {
            checkNumberPositive(Issue.Type.ERROR, DatamodelPackage.Literals.MINING_FRONT__DENSITY, object)
                    .ifPresent(result::add);
        }
        if (isCheckMiningFrontFragmentationRate(object)) {
            checkNumberPositive(Issue.Type.ERROR, DatamodelPackage.Literals.MINING_FRONT__FRAGMENTATION_RATE, object)
                    .ifPresent(result::add);
        }
        return result;
    }

    /**
     * This hook and the two below default to true, so all three checks run; a subclass may
     * override any of them to skip the matching check in validateOneObject.
     */
    protected boolean isCheckMiningFrontDensity(MiningFront miningFront) {
        return true;
    }

    protected boolean isCheckMiningFrontFragmentationRate(MiningFront miningFront) {
        return true;
    }

    protected boolean isCheckMiningFrontOreType(MiningFront miningFront) {
        return true;
    }

    protected <T extends MiningFront> void validateMiningFrontPaths(List<Issue> result, ValidationContext context, T miningFront, String messageError, List<MineNode> suitableMineNodes) {
        // Each base node's type is cached for this call only, so the filter below, which compares
        // the type twice, computes it once per node.
        Map<MineNode, ArcType> mineNodeTypesCache = new HashMap<>();
        // Nothing is checked when the front has no segment or its segment has no arcs. The path
        // starts at the source node of the segment's first arc.
        if (miningFront.getMineSegment() != null && !miningFront.getMineSegment().getMineArcs().isEmpty()) {
            List<ScenarioGraph.GraphFragment> graphFragments = context.getScenarioGraph().getFragments();
            // An empty target list is reported as unreachable without searching the graph.
            if (suitableMineNodes.isEmpty()
                    || !isGraphPathExists(miningFront.getMineSegment().getMineArcs().get(0).getSourceNode(),
                    suitableMineNodes, graphFragments)) {
                result.add(new UnreachableDestinationPointIssue(miningFront, messageError, graphFragments, suitableMineNodes));
            }
            // The equipment check runs only when the segment has a mine area.
            MineArea mineArea = miningFront.getMineSegment().getMineArea();
            if (mineArea != null) {
                List<EquipmentUnit> equipmentUnits = getEquipmentUnits(context.getScenario(), mineArea);
                // Units without a base node are skipped, and base nodes of rail or rail-veyor type
                // are left out of the reach test. Units that share a base node put that node in
                // the list more than once.
                List<MineNode> equipmentUnitsBaseMineNodes = equipmentUnits.stream()
                        .filter(equipmentUnit -> equipmentUnit.getBaseNode() != null &&
                                mineNodeTypesCache.computeIfAbsent(equipmentUnit.getBaseNode(),
                                x -> x.getMineNodeType()) != ArcType.RAIL &&
                                mineNodeTypesCache.computeIfAbsent(equipmentUnit.getBaseNode(),
                                        x -> x.getMineNodeType()) != ArcType.RAIL_VEYOR)
                        .map(equipmentUnit -> equipmentUnit.getBaseNode()).collect(Collectors.toList());
                // With no eligible base nodes, the equipment check is skipped rather than
                // reported, unlike the target check above.
                if (!equipmentUnitsBaseMineNodes.isEmpty() && !isGraphPathExists(miningFront.getMineSegment().getMineArcs().get(0).getSourceNode(),
                        equipmentUnitsBaseMineNodes, graphFragments)) {
                    result.add(new UnreachableDestinationPointIssue(miningFront,
                            MineTwinMessages.messages().NO_PATH_TO_EQUIPMENT_FOUND, graphFragments, equipmentUnitsBaseMineNodes));
                }
            }
        }
    }
}
