/*
 * Flow node type marking destinations; it declares no members of its own.
 */
package com.quanotec.minetwin.core.graph;

import com.quanotec.minetwin.core.graph.flows.FlowNode;

public interface Destination extends FlowNode {

}
