// Stand-in for the simulation kernel library (not available): only the members this program calls,
// written from its callers.
package com.quanotec.discreterate;

/** Shares what flows in among its outflow connections by its policy. */
public class Split<M> extends FlowElement<M> {

	private final FlowRateDistributionPolicy policy;

	public Split(FlowEnvironment<M> environment, FlowRateDistributionPolicy policy) {
		super(environment, "Split");
		this.policy = policy;
	}

	public FlowRateDistributionPolicy getPolicy() {
		return policy;
	}

	@Override
	double acceptanceCapacity() {
		return downstreamAcceptance();
	}

	@Override
	double supply() {
		return getInflowRate();
	}
}
