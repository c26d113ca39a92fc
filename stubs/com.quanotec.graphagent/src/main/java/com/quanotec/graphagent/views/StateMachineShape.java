// Stand-in for the simulation kernel library (not available): only the members this program calls,
// written from its callers.
package com.quanotec.graphagent.views;

import com.quanotec.animation.shapes.AbstractShape;
import com.quanotec.animation.shapes.shapes2d.GroupShape;
import com.quanotec.animation.shapes.shapes2d.RectangleShape;
import com.quanotec.animation.shapes.shapes2d.TextShape;
import com.quanotec.engine.StateMachine;
import com.quanotec.geometry.Point;

import java.awt.Color;
import java.util.List;
import java.util.function.Supplier;

/**
 * A state machine drawn as a column of its states; the current one is filled and shows how long
 * it has lasted (by the given clock).
 */
public class StateMachineShape<S> extends GroupShape {

	private static final double WIDTH = 180, HEIGHT = 18, GAP = 4;
	private static final Color CURRENT = new Color(255, 220, 120);

	public StateMachineShape(Supplier<Boolean> visibility, Supplier<Point> point, StateMachine<S> stateMachine,
			Supplier<Double> time) {
		super(visibility, point, () -> 0.0);
		List<S> states = stateMachine.states();
		for (int i = 0; i < states.size(); i++) {
			S state = states.get(i);
			double y = i * (HEIGHT + GAP);
			Supplier<Boolean> current = () -> state.equals(stateMachine.currentState());
			withShape(new RectangleShape(() -> new Point(0, y), () -> WIDTH, () -> HEIGHT, () -> 1.0, () -> Color.DARK_GRAY,
					() -> current.get() ? CURRENT : Color.WHITE));
			withShape(new TextShape(() -> new Point(4, y + HEIGHT / 2),
					() -> current.get() ? state + " (" + String.format("%.2f", time.get() - stateMachine.currentStateBeginTime()) + ")"
							: String.valueOf(state),
					() -> Color.BLACK, () -> 11, AbstractShape.HorizontalAlignment.LEFT, AbstractShape.VerticalAlignment.CENTER));
		}
	}
}
