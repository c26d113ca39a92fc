/*
 * Marker interface: a FlowNode subtype that declares no members of its own.
 */
package com.quanotec.minetwin.core.graph;

import com.quanotec.minetwin.core.graph.flows.FlowNode;

public interface Source extends FlowNode {}
