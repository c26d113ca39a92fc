/*
 * Records an error for an object whose destination cannot be reached. It carries the graph
 * fragments and the list of suitable mine nodes alongside the message.
 */
package com.quanotec.minetwin.validation.issues;

import com.quanotec.minetwin.datamodel.MineNode;
import com.quanotec.minetwin.validation.ScenarioGraph;

import java.util.List;

import org.eclipse.emf.ecore.EObject;

public class UnreachableDestinationPointIssue extends ObjectIssue {

    private List<ScenarioGraph.GraphFragment> graphFragments;
    private List<MineNode> suitableMineNodes;

    public UnreachableDestinationPointIssue(EObject obj, String messageError,
                                            List<ScenarioGraph.GraphFragment> graphFragments,
                                            List<MineNode> suitableMineNodes) {
        // The severity is fixed to ERROR, so a caller cannot create this issue as a warning.
        super(Type.ERROR, obj, messageError);
        // Both lists are kept as the references passed in, so later changes by the caller show
        // through the getters.
        this.graphFragments = graphFragments;
        this.suitableMineNodes = suitableMineNodes;
    }

    public List<ScenarioGraph.GraphFragment> getGraphFragments() {
        return graphFragments;
    }

    public List<MineNode> getSuitableMineNodes() {
        return suitableMineNodes;
    }
}
