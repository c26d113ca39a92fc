package com.quanotec.minetwin.core.miningfront;

import com.quanotec.engine.Engine;
import com.quanotec.features.Feature;
import com.quanotec.features.IFeature;

/**
 * Base for features attached to one mining front. It keeps the owning front apart from the
 * container that receives its notifications.
 */
public abstract class MiningFrontFeature extends Feature<MiningFrontFeature, MiningFront> {
	protected MiningFront miningFront;
	protected IMiningFrontFeatureContainer featureContainer;
	
	protected MiningFrontFeature(MiningFront miningFront) {
		super(miningFront);
		this.miningFront = miningFront;
		// Until setFeatureContainer is called, the owning front serves as the container.
		this.featureContainer = miningFront; 
	}

	/**
	 * Returns new instance of the feature. Must be overridden if the feature is
	 * supposed to be duplicated when the feature container is copied.
	 * 
	 * @return New instance of Feature if copy method is implemented in the class
	 *         else null
	 */
	public IFeature copy() {
		// A null result leaves this feature out of a copied container.
		return null;
	}

	public void setFeatureContainer(IMiningFrontFeatureContainer featureContainer) {
		this.featureContainer = featureContainer;
	}
	
	public IMiningFrontFeatureContainer getFeatureContainer() {
		return featureContainer;
	}
	
	public Engine engine() {
		return miningFront.engine();
	}

	public MiningFront getMiningFront() {
		return miningFront;
	}

	@Override
	public void initialize() {

	}

	/**
	 * Called before the given feature exits some state.
	 * 
	 * @param feature - state-changing feature
	 * @param state   - exited state
	 */
	public void beforeFeatureStateExited(StatefulMiningFrontFeature<?> feature, Object state) {
	}

	/**
	 * Called after the given feature has entered some state.
	 * 
	 * @param feature - state-changing feature
	 * @param state   - entered state
	 */
	public void afterFeatureStateEntered(StatefulMiningFrontFeature<?> feature, Object state) {
	}

}
