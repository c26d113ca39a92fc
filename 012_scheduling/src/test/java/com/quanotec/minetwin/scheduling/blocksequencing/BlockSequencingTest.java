/*
 * Exercises block sequencing on the small pit built by pit(). It covers two primitive strategies
 * that take the first or the last alternative, a full scheduling session that keeps its best
 * sequence, and a step limit. Each test builds a fresh sequence, since scheduling fills it in
 * place, and reads back the order of EX1's excavation slots.
 */
package com.quanotec.minetwin.scheduling.blocksequencing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quanotec.core.intervals.Interval;
import com.quanotec.core.intervals.IntervalSet;
import com.quanotec.core.piecewise.PiecewiseFunction;
import com.quanotec.geometry.Point;
import com.quanotec.minetwin.core.MiningType;
import com.quanotec.minetwin.scheduling.TargetType;

import java.util.List;

import org.junit.jupiter.api.Test;

class BlockSequencingTest {

	/**
	 * A ramp next to B1 and B2, and B3 behind both of them. B2 may only be mined after B1. The
	 * target asks for 10 t per hour, and the excavator digs 10 t per hour.
	 */
	private static BlocksSequence pit() {
		BlocksSequence sequence = new BlocksSequence();
		Location ramp = sequence.addLocation("ramp", new Point(0, 0), 0);
		Block b1 = sequence.addBlock("B1", MiningType.PRODUCTION, new Point(10, 0), 0, 10, 100, 5);
		Block b2 = sequence.addBlock("B2", MiningType.PRODUCTION, new Point(0, 10), 0, 10, 100, 2);
		Block b3 = sequence.addBlock("B3", MiningType.PRODUCTION, new Point(10, 10), 0, 10, 100, 1);
		sequence.addConnection(ramp, b1);
		sequence.addConnection(ramp, b2);
		sequence.addConnection(b1, b3);
		sequence.addConnection(b2, b3);
		sequence.addDependency(b1, b2);
		// EX1 starts at the ramp and is available from 0 to 10 000.
		sequence.addExcavator("EX1", 10, 1, IntervalSet.of(0, 10_000), ramp);
		sequence.setTarget(MiningType.PRODUCTION, TargetType.TOTAL_MASS,
				new PiecewiseFunction().addRate(Interval.of(0, 10_000), 10));
		return sequence;
	}

	/**
	 * Only excavation slots count; any other kind of slot in EX1's sequence is dropped.
	 */
	private static List<ExcavationSlot> excavations(BlocksSequence sequence) {
		return sequence.excavatorSequence(sequence.excavatorByName("EX1")).slots().stream()
				.filter(ExcavationSlot.class::isInstance).map(ExcavationSlot.class::cast).toList();
	}

	private static List<String> order(BlocksSequence sequence) {
		return excavations(sequence).stream().map(slot -> slot.block().name()).toList();
	}

	@Test
	void blocksAreSequencedAfterTheBlocksTheyDependOn() {
		BlocksSequence first = pit();
		// Both strategies must keep B2 after B1, since B2 depends on it; they differ only in where
		// B3 falls.
		new PrimitiveStrategy(PrimitiveStrategy.Type.ALWAYS_FIRST_ALTERNATIVE).schedule(first);
		BlocksSequence last = pit();
		new PrimitiveStrategy(PrimitiveStrategy.Type.ALWAYS_LAST_ALTERNATIVE).schedule(last);

		assertEquals(List.of("B1", "B2", "B3"), order(first));
		assertEquals(List.of("B1", "B3", "B2"), order(last));
		// B1: 10 m of relocation, then 10 h of digging; B2 through the ramp, 20 m later.
		assertEquals(Interval.of(10, 20), Interval.of(excavations(first).get(0).beginTime(), excavations(first).get(0).endTime()));
		assertEquals(40, excavations(first).get(1).beginTime(), 1e-9);
		// All three blocks end up excavated.
		assertEquals(3, first.blocks().stream().filter(Block::isExcavated).count());
	}

	@Test
	void sessionKeepsTheSequenceClosestToTheTarget() {
		FullSchedulingSession session = new FullSchedulingSession(pit());

		session.run();

		assertEquals(5, session.runsCount());
		BlocksSequence best = session.bestSequence().orElseThrow();
		assertEquals("B1", order(best).getFirst());
		assertEquals(3, order(best).size());
		// No run the session made may order before the best sequence under the session's
		// comparator.
		session.schedulingRuns().forEach(run -> assertTrue(
				FullSchedulingSession.BLOCK_SEQUENCE_COMPARATOR.compare(best, run.blocksSequence()) <= 0));
	}

	@Test
	void stepLimitStopsTheSchedule() {
		BlocksSequence sequence = pit();
		PrimitiveStrategy strategy = new PrimitiveStrategy();

		// With a limit of 2 steps, only B1 and B2 are sequenced and B3 is left out.
		strategy.schedule(sequence, 2);

		assertEquals(List.of("B1", "B2"), order(sequence));
		assertEquals(2, strategy.stepsCount());
	}
}
