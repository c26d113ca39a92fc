package com.quanotec.minetwin.core;

import com.quanotec.features.IFeature;

/**
 * A storage whose contents are mixed once a day without being asked to.
 */
public class AutoMixingFeature implements IFeature {

	@Override
	public void initialize() {
	}
}
