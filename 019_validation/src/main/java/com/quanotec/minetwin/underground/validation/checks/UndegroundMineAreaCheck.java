/*
 * Adds a connectivity test to the mine area check. It collects the equipment units that may work
 * in an area and takes their base nodes. If no single fragment of the scenario graph contains all
 * of those nodes, it reports a DisconnectedMineAreaIssue.
 */
package com.quanotec.minetwin.underground.validation.checks;

import com.quanotec.core.combinatorics.Combinatorics;
import com.quanotec.minetwin.datamodel.EquipmentUnit;
import com.quanotec.minetwin.datamodel.MineArea;
import com.quanotec.minetwin.datamodel.MineNode;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundScenario;
import com.quanotec.minetwin.underground.validation.DisconnectedMineAreaIssue;
import com.quanotec.minetwin.validation.ScenarioGraph;
import com.quanotec.minetwin.validation.ValidationContext;
import com.quanotec.minetwin.validation.checks.MineAreaCheck;
import com.quanotec.minetwin.validation.issues.Issue;

import java.util.ArrayList;
import java.util.List;

public class UndegroundMineAreaCheck extends MineAreaCheck {

    /**
     * A unit counts for the area when its mine area list is empty or contains the area. The stream
     * result is copied into an ArrayList, since Stream.toList returns an unmodifiable list.
     */
    protected List<EquipmentUnit> getEquipmentUnits(Scenario scenario, MineArea mineArea) {
        return new ArrayList<>(
                Combinatorics.union(
                        scenario.getTrucks(),
                        scenario.getLoaders(),
                        scenario.getChargers(),
                        scenario.getDrillingMachines(),
                        ((UndergroundScenario) scenario).getRoofBolters()
                ).stream().filter(e -> e.getMineAreas().isEmpty() || e.getMineAreas().contains(mineArea)).toList()
        );
    }

    @Override
    protected List<Issue> validateOneObject(MineArea object, ValidationContext context) {
        List<Issue> result = super.validateOneObject(object, context);

        // Units without a base node are left out, so they neither take part in the connectivity
        // test nor cause it to fail.
        List<MineNode> equipmentUnitsBaseMineNodes = getEquipmentUnits(context.getScenario(), object)
                .stream()
                .filter(equipmentUnit -> equipmentUnit.getBaseNode() != null)
                .map(equipmentUnit -> equipmentUnit.getBaseNode())
                .toList();

        // For example, with base nodes A, B and C, where A and B sit in one fragment and C in
        // another, no fragment matches, so graph is null and the issue is added.
        ScenarioGraph.GraphFragment graph = context.getScenarioGraph().getFragments().stream()
                .filter(subGraph -> subGraph.containsAllNodes(equipmentUnitsBaseMineNodes))
                .findFirst()
                .orElse(null);

        if (graph == null || graph.nodesIsEmpty()) {
            result.add(new DisconnectedMineAreaIssue(
                    object,
                    equipmentUnitsBaseMineNodes,
                    context.getScenarioGraph()
            ));
        }

        return result;
    }
}
