// Stand-in for the com.quanotec.graph library, which is not available: only the members this program calls,
// written from its callers.
package com.quanotec.graph;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A directed graph whose nodes and arcs carry values of type N and A. A value leads to its node
 * or arc; adding a node value that is already present returns the existing node.
 */
public class Graph<N, A> implements Serializable {

	private static final long serialVersionUID = 1L;

	private final Set<Node> nodes = new LinkedHashSet<>();
	private final Set<Arc> arcs = new LinkedHashSet<>();
	private final Map<N, Node> nodesByValue = new HashMap<>();
	private final Map<A, Arc> arcsByValue = new HashMap<>();

	public class Node implements Serializable {

		private static final long serialVersionUID = 1L;

		private final N value;
		private final List<Arc> arcsOut = new ArrayList<>();
		private final List<Arc> arcsIn = new ArrayList<>();

		Node(N value) {
			this.value = value;
		}

		public N getValue() {
			return value;
		}

		public List<Arc> getArcsOut() {
			return arcsOut;
		}

		public List<Arc> getArcsIn() {
			return arcsIn;
		}

		/** The first arc entering the node, or null. */
		public Arc getFirstArcIn() {
			return arcsIn.isEmpty() ? null : arcsIn.get(0);
		}

		@Override
		public String toString() {
			return "Node(" + value + ")";
		}
	}

	public class Arc implements Serializable {

		private static final long serialVersionUID = 1L;

		private final A value;
		private final Node source;
		private final Node dest;

		Arc(A value, Node source, Node dest) {
			this.value = value;
			this.source = source;
			this.dest = dest;
		}

		public A getValue() {
			return value;
		}

		public Node getSource() {
			return source;
		}

		public Node getDest() {
			return dest;
		}

		@Override
		public String toString() {
			return "Arc(" + value + ": " + source.value + " -> " + dest.value + ")";
		}
	}

	public Node addNode(N value) {
		Node node = nodesByValue.get(value);
		if (node == null) {
			node = new Node(value);
			nodes.add(node);
			nodesByValue.put(value, node);
		}
		return node;
	}

	/** Adds an arc from the source to the destination value, adding their nodes when missing. */
	public Arc addArc(A arcValue, N sourceNodeValue, N destNodeValue) {
		Node source = addNode(sourceNodeValue);
		Node dest = addNode(destNodeValue);
		Arc arc = new Arc(arcValue, source, dest);
		arcs.add(arc);
		arcsByValue.put(arcValue, arc);
		source.arcsOut.add(arc);
		dest.arcsIn.add(arc);
		return arc;
	}

	public boolean removeArc(Arc arc) {
		if (!arcs.remove(arc)) {
			return false;
		}
		if (arcsByValue.get(arc.value) == arc) {
			arcsByValue.remove(arc.value);
		}
		arc.source.arcsOut.remove(arc);
		arc.dest.arcsIn.remove(arc);
		return true;
	}

	public boolean removeArc(A arcValue) {
		Arc arc = arcsByValue.get(arcValue);
		return arc != null && removeArc(arc);
	}

	/** Removes the node with its arcs. */
	public boolean removeNode(Node node) {
		if (!nodes.contains(node)) {
			return false;
		}
		new ArrayList<>(node.arcsOut).forEach(this::removeArc);
		new ArrayList<>(node.arcsIn).forEach(this::removeArc);
		nodes.remove(node);
		if (nodesByValue.get(node.value) == node) {
			nodesByValue.remove(node.value);
		}
		return true;
	}

	public int removeAllArcs(Collection<Arc> arcsToRemove) {
		int count = 0;
		for (Arc arc : new ArrayList<>(arcsToRemove)) {
			count += removeArc(arc) ? 1 : 0;
		}
		return count;
	}

	public int removeAllNodes(Collection<Node> nodesToRemove) {
		int count = 0;
		for (Node node : new ArrayList<>(nodesToRemove)) {
			count += removeNode(node) ? 1 : 0;
		}
		return count;
	}

	public void clear() {
		nodes.clear();
		arcs.clear();
		nodesByValue.clear();
		arcsByValue.clear();
	}

	public boolean isEmpty() {
		return nodes.isEmpty();
	}

	public boolean containsNode(N value) {
		return nodesByValue.containsKey(value);
	}

	public boolean containsNode(Node node) {
		return nodes.contains(node);
	}

	public boolean containsArc(Arc arc) {
		return arcs.contains(arc);
	}

	public Node getNode(N value) {
		return nodesByValue.get(value);
	}

	public Arc getArc(A value) {
		return arcsByValue.get(value);
	}

	public List<Arc> getArcs() {
		return new ArrayList<>(arcs);
	}

	public List<Node> getNodes() {
		return new ArrayList<>(nodes);
	}

	@Override
	public String toString() {
		return "Graph(" + nodes.size() + " nodes, " + arcs.size() + " arcs)";
	}
}
