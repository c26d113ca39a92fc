// Stand-in for the simulation kernel library (not available): only the members this program calls,
// written from its callers.
package com.quanotec.graphagent;

/** What a long agent's paths are weighed for. */
public class LongAgentWeightKey {

	private final LongAgent<?, ?> longAgent;
	private boolean calculatedFromHead = true;

	public LongAgentWeightKey(LongAgent<?, ?> longAgent) {
		this.longAgent = longAgent;
	}

	/** Whether weights are asked for a move that the head leads (else the tail). */
	public boolean isCalculatedFromHead() {
		return calculatedFromHead;
	}

	public void setCalculatedFromHead(boolean calculatedFromHead) {
		this.calculatedFromHead = calculatedFromHead;
	}

	public LongAgent<?, ?> getLongAgent() {
		return longAgent;
	}
}
