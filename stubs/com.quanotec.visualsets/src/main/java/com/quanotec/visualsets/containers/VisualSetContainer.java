// Stand-in for the chart data library (not available): only the members this program calls,
// written from its callers.
package com.quanotec.visualsets.containers;

import com.quanotec.visualsets.VisualSet;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The visual sets of a chart, in drawing order. */
@SuppressWarnings("rawtypes")
public class VisualSetContainer {
	protected final List<VisualSet> visualSets = new CopyOnWriteArrayList<>();
	protected VisualSet.UpdatePolicy defaultUpdatePolicy = VisualSet.UpdatePolicy.DYNAMIC;

	protected void add(VisualSet visualSet) {
		if (visualSet.getUpdatePolicy() == null)
			visualSet.setUpdatePolicy(defaultUpdatePolicy);
		visualSets.add(visualSet);
	}

	public void removeVisualSet(VisualSet visualSet) {
		visualSets.remove(visualSet);
	}

	public void clear() {
		visualSets.clear();
	}

	public List<VisualSet> getVisualSets() {
		return new ArrayList<>(visualSets);
	}

	/** The update policy given to the sets added without one. */
	public void setDefaultUpdatePolicy(VisualSet.UpdatePolicy policy) {
		defaultUpdatePolicy = policy;
	}
}
