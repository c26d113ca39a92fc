/*
 * Shows one stope's logic on a 2D simulation canvas with a toolbar above it. For each stateful
 * feature of the stope, showStope lays out a column 300 units wide holding the feature's class
 * name, an interval label for active features and a state-machine drawing, then adds a stope logic
 * shape below them. Those column shapes are tied to the showStateChart flag. The centring command
 * and the check item both refit the view through adjustWindow. A SHOW_MODEL message hides the part
 * and clears the canvas.
 */
package com.quanotec.minetwin.underground.application.parts.simulation;

import com.quanotec.animation.shapes.AbstractShape;
import com.quanotec.animation.shapes.shapes2d.TextShape;
import com.quanotec.desktop.ui.views.ToolBarComposite;
import com.quanotec.desktop.utils.MessageManager;
import com.quanotec.desktop.utils.PlatformImages;
import com.quanotec.desktop.utils.ToolbarUtils;
import com.quanotec.geometry.Point;
import com.quanotec.graphagent.views.StateMachineShape;
import com.quanotec.minetwin.core.miningfront.ActiveMiningFrontFeature;
import com.quanotec.minetwin.core.miningfront.StatefulMiningFrontFeature;
import com.quanotec.minetwin.underground.application.visualization.logic.StopeLogicShape;
import com.quanotec.minetwin.underground.simulation.Model;
import com.quanotec.minetwin.underground.simulation.stope.Stope;
import com.quanotec.platform.animation.swt.SWT2DSimulationView;
import com.quanotec.platform.animation.swt.SWT2DSimulationViewImpl;
import com.quanotec.utils.Colors;
import com.quanotec.viewupdater.service.IViewUpdaterService;

import jakarta.annotation.PostConstruct;
import jakarta.inject.Inject;

import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;

import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.ToolBar;

public class StopeLogicPart {

	@Inject
	private MessageManager messageManager;
	@Inject
	private IViewUpdaterService updaterService;
	/**
	 * Created by createAnimation when the ToolBarComposite is built; postConstruct registers it
	 * with the default updater right afterwards, so it must already be assigned by then.
	 */
	private SWT2DSimulationView animation;
	private MPart mPart;
	/**
	 * Read lazily by every column shape's supplier and by adjustWindow, so flipping it changes the
	 * canvas on the next view update without rebuilding shapes.
	 */
	private boolean showStateChart = false;

	@PostConstruct
	public void postConstruct(Composite parent, MPart mPart) {
		// Stored before the widgets are built because updatePartLabel and the SHOW_MODEL handler
		// both read it.
		this.mPart = mPart;
		new ToolBarComposite(parent, this::createToolBar, this::createAnimation);
		Consumer<Model> showModelHandler = this::onShowModel;
		messageManager.subscribeOnce("SHOW_MODEL", showModelHandler);
		// The show-model subscription lasts only as long as the widgets.
		parent.addDisposeListener(e -> messageManager.unsubscribe(showModelHandler));
		updaterService.getDefaultUpdater().addView(animation);
		updaterService.getDefaultUpdater().update(true);
		updatePartLabel();
		// The part's object is cast directly; a null object leaves the canvas empty, because
		// showStope returns right after clearing.
		showStope((Stope) mPart.getObject());
		// Fitting is queued to run later on the UI thread rather than inline.
		Display.getDefault().asyncExec(() -> adjustWindow());
	}

	/**
	 * Appends the stope name to the localized label, e.g. "Logic" and stope "S1" give "Logic S1";
	 * any other object leaves a trailing space.
	 */
	private void updatePartLabel() {
		Object object = mPart.getObject();
		String objectName = "";
		if (object instanceof Stope) {
			objectName = ((Stope) object).getName();
		}
		String defaultName = mPart.getLocalizedLabel();
		mPart.setLabel(defaultName + " " + objectName);
	}

	private void createToolBar(Composite parent) {
		ToolBar toolBar = new ToolBar(parent, SWT.HORIZONTAL);
		ToolbarUtils.addCommandItem(toolBar, PlatformImages.getImage("icons/centering.png", this), "",
				() -> adjustWindow());
		// Toggling redraws first and then refits, because the bounds that adjustWindow uses depend
		// on the new flag value.
		ToolbarUtils.addCheckItem(toolBar, PlatformImages.getImage("icons/logic.png", this), "", (value) -> {
			showStateChart = value;
			animation.updateView();
			adjustWindow();
		}, showStateChart);
	}

	private void onShowModel(Model model) {
		messageManager.hidePart(mPart);
		animation.removeAllShapes();
	}

	private void createAnimation(Composite parent) {
		animation = new SWT2DSimulationViewImpl(parent);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })

	private void showStope(Stope stope) {
		// Clearing first keeps repeated calls from stacking shapes.
		animation.removeAllShapes();
		if (stope == null)
			return;
		// Sorting by toString gives the columns a fixed order for the same set of features.
		List<StatefulMiningFrontFeature<Object>> statefulFeatures = stope.features().stream()
				.filter(f -> f instanceof StatefulMiningFrontFeature)
				.sorted(Comparator.comparing(f -> f.toString()))
				.map(f -> (StatefulMiningFrontFeature<Object>) f)
				.toList();
		for (int featureIndex = 0; featureIndex < statefulFeatures.size(); featureIndex++) {
			final int finalFeatureIndex = featureIndex;
			StatefulMiningFrontFeature<Object> statefulFeature = statefulFeatures.get(featureIndex);
			animation.addShape(
					new TextShape(
							() -> showStateChart,
							() -> new Point(300 * finalFeatureIndex + 150, 5),
							() -> statefulFeature.getClass().getSimpleName().toString(),
							() -> Colors.black,
							() -> 12,
							AbstractShape.HorizontalAlignment.CENTER,
							AbstractShape.VerticalAlignment.TOP));
			if (statefulFeature instanceof ActiveMiningFrontFeature activeMiningFrontFeature) {
				animation.addShape(
						new TextShape(
								() -> showStateChart,
								() -> new Point(300 * finalFeatureIndex + 150, 20),
								() -> activeMiningFrontFeature.getInterval().toString(),
								() -> Colors.black,
								() -> 10,
								AbstractShape.HorizontalAlignment.CENTER,
								AbstractShape.VerticalAlignment.TOP));
			}
			animation.addShape(
					new StateMachineShape(() -> showStateChart,
							() -> new Point(300 * finalFeatureIndex + 50, 40),
							statefulFeature.stateMachine(),
							() -> 0.00));
		}
		// Total width of all columns, e.g. three features give 900 and a logic-shape offset of 450
		// - 500 = -50.
		var allLength = statefulFeatures.size() * 300;
		animation.addShape(
				createStopeLogicShape(stope, allLength));
	}
	 protected StopeLogicShape createStopeLogicShape(Stope stope, double allLength) {
		return new StopeLogicShape(stope, allLength / 2 - 500, 300, 1000, 170);
	}

	/**
	 * Fits the view to the union of the counted shapes' bounds plus a 10% margin on each side. For
	 * example, x bounds 0..1000 give an offset of 100 and a target of -100..1100. If no shape
	 * counts, the infinite start values are never used and the view is left unchanged.
	 */
	private void adjustWindow() {
		double minX = Double.POSITIVE_INFINITY;
		double minY = Double.POSITIVE_INFINITY;
		double maxX = Double.NEGATIVE_INFINITY;
		double maxY = Double.NEGATIVE_INFINITY;
		boolean doNavigate = false;
		// State chart shapes count only while they are shown
		for (var shape : animation.getShapes()) {
			if (shape instanceof StopeLogicShape || showStateChart) {
				doNavigate = true;
				var bounds = shape.getBounds();
				minX = Math.min(minX, bounds.minX);
				minY = Math.min(minY, bounds.minY);
				maxX = Math.max(maxX, bounds.maxX);
				maxY = Math.max(maxY, bounds.maxY);
			}
		}
		if (doNavigate) {
			double horizontalOffset = (maxX - minX) / 10;
			double verticalOffset = (maxY - minY) / 10;
			animation.navigateTo(
					new Point(minX - horizontalOffset, minY - verticalOffset),
					new Point(maxX + horizontalOffset, maxY + verticalOffset));
			animation.updateView();
		}
	}

}
