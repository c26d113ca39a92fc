package com.quanotec.minetwin.core;

import com.quanotec.features.IFeature;

/**
 * A storage whose contents are mixed once a day.
 */
public class MixingFeature implements IFeature {

	@Override
	public void initialize() {
	}
}
