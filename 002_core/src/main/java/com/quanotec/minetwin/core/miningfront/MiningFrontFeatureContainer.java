/*
 * Holds a mining front's features and passes state-change notifications to all of them, deferring
 * some through an AdvancementDelayFeature by the same rule MiningFront uses. copy builds a new
 * container from the features whose copy method returns an instance and silently skips the rest.
 * Copied features that were STARTED are reset to ACTIVE, and the initialized flag is carried over.
 */
package com.quanotec.minetwin.core.miningfront;

import com.quanotec.features.FeatureContainer;
import com.quanotec.minetwin.core.miningfront.advancement.delay.AdvancementDelayFeature;

import java.util.LinkedHashMap;
import java.util.Map;

public class MiningFrontFeatureContainer extends FeatureContainer<MiningFrontFeature> implements IMiningFrontFeatureContainer {

	@Override
	public void afterFeatureStateEntered(StatefulMiningFrontFeature<?> feature, Object state) {
		this.features()
		.forEach(otherFeature -> doConsideringAdvancementDelay(feature, otherFeature, state,
				() -> otherFeature.afterFeatureStateEntered(feature, state)));
	}
	
	/**
	 * The rule is the same as in MiningFront: defer through the AdvancementDelayFeature only for a
	 * ControlFeature receiver and the INACTIVE state, otherwise run now.
	 */
	protected void doConsideringAdvancementDelay(MiningFrontFeature feature, MiningFrontFeature otherFeature, Object state, Runnable runnable) {
		if(hasFeature(AdvancementDelayFeature.class) && otherFeature instanceof ControlFeature
		&& state == ActiveMiningFrontFeature.State.INACTIVE) {
			getFeature(AdvancementDelayFeature.class).startIfNecessary(feature.getClass(), runnable);
		}else {
			runnable.run();
		}
	}

	@Override
	public void beforeFeatureStateExited(StatefulMiningFrontFeature<?> feature, Object state) {
		features().forEach(otherFeature -> otherFeature.beforeFeatureStateExited(feature, state));
	}

	@Override
	public MiningFrontFeatureContainer copy() {
		MiningFrontFeatureContainer copy = new MiningFrontFeatureContainer();
		Map<MiningFrontFeature, MiningFrontFeature> copiedFeatures  = new LinkedHashMap<>();
		this.featuresList.forEach(feature -> {
			if(feature instanceof MiningFrontFeature) {
				// The map lives for this one copy call. A feature listed twice is copied once and
				// that same copy is added again; a null copy is not stored, so it is tried again.
				MiningFrontFeature featureCopy = copiedFeatures.computeIfAbsent(feature, key -> (MiningFrontFeature) key.copy());
				if (featureCopy != null) {
					copy.addFeature(featureCopy);
					// a copied feature that was in progress restarts from the active state
					if (featureCopy instanceof ActiveMiningFrontFeature) {
						ActiveMiningFrontFeature activeFeatureCopy = (ActiveMiningFrontFeature) featureCopy;
						if (activeFeatureCopy.currentState() == ActiveMiningFrontFeature.State.STARTED) {
							activeFeatureCopy.stateMachine().setCurrentState(ActiveMiningFrontFeature.State.ACTIVE);
						}
					}
				}
			}	
		});

		// Carries over the initialized flag so the copy reports the same initialization status as
		// the original.
		copy.initialized = this.initialized;
		return copy;
	}

}
