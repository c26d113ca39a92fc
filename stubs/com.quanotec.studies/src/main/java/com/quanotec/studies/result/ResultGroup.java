// Stand-in for the studies library, which is not available: only the members the parts call,
// written from their callers.
package com.quanotec.studies.result;

/**
 * A named group of result elements.
 */
public class ResultGroup extends ResultElement {

	public ResultGroup(String id) {
		super(id);
	}

	@Override
	public ResultGroup tag(String tag) {
		super.tag(tag);
		return this;
	}
}
