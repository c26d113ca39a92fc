// Stand-in for the com.quanotec.core library, which is not available: only the members this program calls,
// written from its callers.
package com.quanotec.core.scheduling;

/** Free time in a sequence, after its previous slot (null when the gap comes first). */
public class Gap<S extends Slot> extends TimeInterval {

	private final Sequence<S> sequence;
	private final S prevSlot;

	public Gap(double beginTime, double endTime, Sequence<S> sequence, S prevSlot) {
		super(beginTime, endTime);
		this.sequence = sequence;
		this.prevSlot = prevSlot;
	}

	public Sequence<S> sequence() {
		return sequence;
	}

	public S prevSlot() {
		return prevSlot;
	}
}
