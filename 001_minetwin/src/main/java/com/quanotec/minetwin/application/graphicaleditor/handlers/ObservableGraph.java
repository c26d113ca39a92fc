/*
 * Wraps another Graph and forwards each overridden operation to it. For single node or arc
 * additions and removals, it first calls a handler supplied by the caller. Only addArc, addNode,
 * removeArc(Arc) and removeNode(Node) call a handler. removeArc by value, clear and the bulk
 * removals go to the wrapped graph with no handler call. Queries such as getNodes, getArcs and
 * containsNode answer from the wrapped graph, so callers see its contents.
 */
package com.quanotec.minetwin.application.graphicaleditor.handlers;

import com.quanotec.graph.Graph;

import java.util.Collection;
import java.util.List;
import java.util.function.Consumer;

public class ObservableGraph<N, A> extends Graph<N, A> {

  private static final long serialVersionUID = 1L;
  /**
   * Graph that holds the real nodes and arcs; none of the overridden methods read or change this
   * object's inherited storage.
   */
  private Graph<N, A> observedGraph;
  private Consumer<N> nodeAdditionHandler;
  private ArcAdditionHandler<N, A> arcAdditionHandler;
  private Consumer<N> nodeRemovalHandler;
  private Consumer<A> arcRemovalHandler;

  public ObservableGraph(Graph<N, A> observedGraph, Consumer<N> nodeAdditionHandler, ArcAdditionHandler<N, A> arcAdditionHandler, Consumer<N> nodeRemovalHandler, Consumer<A> arcRemovalHandler) {
    this.observedGraph = observedGraph;
    this.nodeAdditionHandler = nodeAdditionHandler;
    this.arcAdditionHandler = arcAdditionHandler; 
    this.nodeRemovalHandler = nodeRemovalHandler;
    this.arcRemovalHandler = arcRemovalHandler;
  }


  @Override
  public Arc addArc(A arcValue, N sourceNodeValue, N destNodeValue) {
    // The handler runs before the change, so it sees the graph as it was; if the handler throws,
    // the wrapped graph is not changed by this call.
    arcAdditionHandler.addArc(arcValue, sourceNodeValue, destNodeValue);
    return observedGraph.addArc(arcValue, sourceNodeValue, destNodeValue);
  }

  @Override
  public Node addNode(N value) {
    nodeAdditionHandler.accept(value);
    return observedGraph.addNode(value);
  }

  @Override
  public boolean removeArc(Arc arc) {
    // Removal handlers receive the stored value, not the Arc or Node wrapper that the graph
    // returned.
    arcRemovalHandler.accept(arc.getValue());
    return observedGraph.removeArc(arc);
  }

  @Override
  public boolean removeNode(Node node) {
    nodeRemovalHandler.accept(node.getValue());
    return observedGraph.removeNode(node);
  }

  @Override
  public boolean removeArc(A arcValue) {
    return observedGraph.removeArc(arcValue);
  }

  @Override
  public void clear() {
    observedGraph.clear();
  }

  @Override
  public int removeAllArcs(Collection<Arc> arcsToRemove) {
    return observedGraph.removeAllArcs(arcsToRemove);
  }

  @Override
  public int removeAllNodes(Collection<Node> nodesToRemove) {
    return observedGraph.removeAllNodes(nodesToRemove);
  }

  @Override
  public boolean isEmpty() {
    return observedGraph.isEmpty();
  }

  @Override
  public String toString() {
    return observedGraph.toString();
  }

  @Override
  public boolean containsNode(N value) {
    return observedGraph.containsNode(value);
  }

  @Override
  public boolean containsNode(Node node) {
    return observedGraph.containsNode(node);
  }

  @Override
  public boolean containsArc(Arc arc) {
    return observedGraph.containsArc(arc);
  }

  @Override
  public Node getNode(N value) {
    return observedGraph.getNode(value);
  }

  @Override
  public Arc getArc(A value) {
    return observedGraph.getArc(value);
  }

  @Override
  public List<Arc> getArcs() {
    return observedGraph.getArcs();
  }

  @Override
  public List<Node> getNodes() {
    return observedGraph.getNodes();
  }

  /**
   * Three-argument callback for arc additions, because Consumer accepts only one value and the arc
   * needs its value plus both endpoint values.
   */
  @FunctionalInterface
  public static interface ArcAdditionHandler<N, A> {
    void addArc(A arcValue, N sourceNodeValue, N destNodeValue);
  }

}
