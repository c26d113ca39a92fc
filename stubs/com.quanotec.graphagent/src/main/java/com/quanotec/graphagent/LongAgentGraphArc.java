// Stand-in for the simulation kernel library (not available): only the members this program calls,
// written from its callers.
package com.quanotec.graphagent;

import java.util.List;

/** An arc value that records the long agents occupying it. */
public interface LongAgentGraphArc extends AgentGraphArc {

	List<LongAgent<?, ?>> getOccupyingAgents();

	void addOccupyingAgent(LongAgent<?, ?> longAgent);

	void removeOccupyingAgent(LongAgent<?, ?> longAgent);
}
