/*
 * Draws the features of one object, taken from the part's model element, as a 2D animation with
 * one titled group per feature that has a shape, laid out left to right. postConstruct labels the
 * part, draws the features once, and registers the animation with the default view updater. When
 * the next model is shown, the part is hidden and its shapes are removed.
 */
package com.quanotec.minetwin.application.parts.simulation;

import com.quanotec.animation.shapes.AbstractShape;
import com.quanotec.animation.shapes.shapes2d.GroupShape;
import com.quanotec.animation.shapes.shapes2d.TextShape;
import com.quanotec.desktop.utils.MessageManager;
import com.quanotec.engine.Agent;
import com.quanotec.engine.service.IEngineService;
import com.quanotec.features.IFeature;
import com.quanotec.features.IFeatureContainer;
import com.quanotec.geometry.Point;
import com.quanotec.graphagent.views.StateMachineShape;
import com.quanotec.minetwin.application.visualization.FailureFeatureShape;
import com.quanotec.minetwin.application.visualization.OffScheduleFeatureShape;
import com.quanotec.minetwin.application.visualization.WorkingInMiningFrontFeatureShape;
import com.quanotec.minetwin.application.visualization.simulation2d.EquipmentControlFeatureShape;
import com.quanotec.minetwin.core.Model;
import com.quanotec.minetwin.core.features.EquipmentControlFeature;
import com.quanotec.minetwin.core.features.FailureFeature;
import com.quanotec.minetwin.core.features.IStatefulFeature;
import com.quanotec.minetwin.core.features.ScheduledDowntimeFeature;
import com.quanotec.minetwin.core.features.WorkingInMiningFrontFeature;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.platform.animation.swt.SWT2DSimulationView;
import com.quanotec.platform.animation.swt.SWT2DSimulationViewImpl;
import com.quanotec.utils.Colors;
import com.quanotec.utils.Mapping;
import com.quanotec.utils.Pair;
import com.quanotec.viewupdater.service.IViewUpdaterService;

import jakarta.annotation.PostConstruct;
import jakarta.inject.Inject;

import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;

import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.swt.widgets.Composite;

public class StatefulAgentLogicPart {
	@Inject
	private MessageManager messageManager;
	@Inject
	protected IViewUpdaterService updaterService;
	@Inject
	protected IEngineService engineService;
	protected SWT2DSimulationView animation;
	
	protected MPart mPart;
	/**
	 * Name used in the part label; replaced by the agent's name when the object is an Agent,
	 * otherwise it stays "Object".
	 */
	protected String objectName = "Object";
	
	/**
	 * Factory for each feature class; a feature with no matching entry gets null from the IFeature
	 * default and is not drawn, and IStatefulFeature instances go through createStateMachineShape.
	 */
	protected Mapping<IFeature, GroupShape> featuresToShapes = Mapping.of(IFeature.class, null)
			.map(ScheduledDowntimeFeature.class, OffScheduleFeatureShape::new)
			.map(FailureFeature.class, FailureFeatureShape::new)
			.map(WorkingInMiningFrontFeature.class, WorkingInMiningFrontFeatureShape::new)
			.map(EquipmentControlFeature.class, EquipmentControlFeatureShape::new)
			.map(IStatefulFeature.class, this::createStateMachineShape);

	/**
	 * Listens for only one SHOW_MODEL message and drops the handler when the widgets are disposed;
	 * the part's object must implement IFeatureContainer, or the cast below fails.
	 */
	@PostConstruct
	public void postConstruct(Composite parent, MPart mPart) {
		this.mPart = mPart;
		animation = new SWT2DSimulationViewImpl(parent);
		Consumer<Model> showModelHandler = this::onShowModel;
		messageManager.subscribeOnce("SHOW_MODEL", showModelHandler);
		// The show-model subscription lasts only as long as the widgets.
		parent.addDisposeListener(e -> messageManager.unsubscribe(showModelHandler));
		IFeatureContainer<?> object = (IFeatureContainer<?>) mPart.getObject();
		updatePartLabel(object);
		mPart.setLabel(String.valueOf(object));
		showObject(object);
		// Registers the animation with the default updater, then calls update(true) on that
		// updater right away.
		updaterService.getDefaultUpdater().addView(animation);
		updaterService.getDefaultUpdater().update(true);
	}
	
	private void updatePartLabel(IFeatureContainer<?> object) {
		if(object instanceof Agent agent) objectName = agent.getName();
		mPart.setLabel(MineTwinMessages.messages().LOGIC_FOR + " " + objectName);
	}

	/**
	 * Hides this part and removes its shapes when a model is shown; the model argument is not
	 * read.
	 */
	private void onShowModel(Model model) {
		messageManager.hidePart(mPart);
		animation.removeAllShapes();
	}
	
	/**
	 * Does nothing for a null container. Features are sorted by their toString text, and each
	 * group starts at the sum of the earlier groups' widths plus 50 per earlier group. Example:
	 * with widths 100 and 80, the groups start at x = 0, 150 and 280.
	 */
	protected void showObject(IFeatureContainer<?> featureContainer) {
		if(featureContainer == null) return;
		List<Pair<IFeature, GroupShape>> featuresToShow = featureContainer.features().stream()
				.map(f -> new Pair<IFeature, GroupShape>(f, featuresToShapes.apply(f))).filter(p -> p.second != null)
				.sorted(Comparator.comparing(p -> p.first.toString()))
				.toList();
		double xOffset = 0;
		for(int featureIndex = 0; featureIndex < featuresToShow.size(); featureIndex++) {
			// Kept in a local variable so that the position lambda captures this group's fixed x
			// rather than the running xOffset.
			double xOffsetLocal = xOffset + featureIndex*50;
			var titleShape = createFeatureTitleShape(featuresToShow.get(featureIndex).first);
			// Puts the title at the group origin and the feature shape 20 below it.
			var groupShape = new GroupShape(() -> new Point(xOffsetLocal, 0))
					.withShape(titleShape)
					.withShape(
							featuresToShow.get(featureIndex).second
							.withPoint(() -> new Point(0, 20)));
			xOffset += groupShape.getBounds().getWidth();
			animation.addShape(groupShape);
		}
	}
	/**
	 * Shows the simple name of the feature class in black, size 12, right- and top-aligned at the
	 * group origin.
	 */
	protected TextShape createFeatureTitleShape(IFeature feature) {
		return new TextShape(() -> true, () -> new Point(0, 0), () -> feature.featureClass().getSimpleName().toString(), () -> Colors.black, () -> 12, AbstractShape.HorizontalAlignment.RIGHT, AbstractShape.VerticalAlignment.TOP);
	}
	/**
	 * Reads time from the engine service's current engine each time the shape asks for it.
	 */
	protected StateMachineShape<?> createStateMachineShape(IStatefulFeature<?> statefulFeature) {
		return new StateMachineShape<>(() -> true, () -> new Point(0, 0), statefulFeature.stateMachine(), () -> engineService.getEngine().time());
	}
}
