/*
 * Pairs a TreeElementType with its Scenario and an optional payload; the constructor sets all
 * three and afterwards they can only be read.
 */
package com.quanotec.minetwin.application.parts.tree;

import com.quanotec.minetwin.datamodel.Scenario;

public class TreeElement {

    private TreeElementType treeElementType;
    private Scenario scenario;
    private Object payload;

    public TreeElement(TreeElementType treeElementType, Scenario scenario) {
        this.treeElementType = treeElementType;
        this.scenario = scenario;
        // The two-argument form leaves the payload null, so callers of getPayload must handle
        // null.
        this.payload = null;
    }

    public TreeElement(TreeElementType treeElementType, Scenario scenario, Object payload) {
        this.treeElementType = treeElementType;
        this.scenario = scenario;
        this.payload = payload;
    }

    public TreeElementType getTreeElementType() {
        return treeElementType;
    }

    public Scenario getScenario() {
        return scenario;
    }

    public Object getPayload() {
        return payload;
    }

}
