/*
 * Callbacks the container calls around state changes of the features it holds, before exit and
 * after entry.
 */
package com.quanotec.minetwin.core.miningfront;

import com.quanotec.features.IFeatureContainer;

public interface IMiningFrontFeatureContainer extends IFeatureContainer<MiningFrontFeature> {
	
	public void beforeFeatureStateExited(StatefulMiningFrontFeature<?> miningFrontFeature, Object stateCodeExited);
	
	public void afterFeatureStateEntered(StatefulMiningFrontFeature<?> miningFrontFeature, Object stateCodeEntered);
}
