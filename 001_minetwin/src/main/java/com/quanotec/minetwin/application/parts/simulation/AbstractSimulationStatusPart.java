/*
 * Builds a status panel for a mining simulation as a column of text rows and bars inside a 2D view
 * that cannot be panned or scaled. On construction the part creates the view, attaches it to the
 * default view updater, makes the engine catch exceptions, and subscribes to engine-state and
 * model messages. Each shown model, and each resize once a model is shown, clears the view and
 * rebuilds one GroupShape by calling the register methods in a fixed order. Each register call
 * places its shape at the running summaryHeight and then adds the row height, so rows stack top to
 * bottom. Texts, bar widths and fractions are suppliers over the model, so they read its state
 * when evaluated; subclasses supply plan rates, labels and extra rows.
 */
package com.quanotec.minetwin.application.parts.simulation;

import com.quanotec.animation.shapes.AbstractShape;
import com.quanotec.animation.shapes.shapes2d.GroupShape;
import com.quanotec.animation.shapes.shapes2d.ImageShape;
import com.quanotec.animation.shapes.shapes2d.TextShape;
import com.quanotec.animation.util.MouseEvent;
import com.quanotec.desktop.utils.MessageManager;
import com.quanotec.engine.service.IEngineService;
import com.quanotec.geometry.Point;
import com.quanotec.minetwin.application.utils.IAppData;
import com.quanotec.minetwin.application.visualization.HorizontalBarShape;
import com.quanotec.minetwin.application.visualization.HorizontalPercentBarsShape;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.MiningType;
import com.quanotec.minetwin.core.Model;
import com.quanotec.minetwin.core.graph.RoadGraphArc;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.platform.animation.swt.SWT2DSimulationView;
import com.quanotec.platform.animation.swt.SWT2DSimulationViewImpl;
import com.quanotec.utils.Colors;
import com.quanotec.utils.Utils;
import com.quanotec.utils.format.Formats;
import com.quanotec.viewupdater.service.IViewUpdaterService;

import jakarta.annotation.PostConstruct;
import jakarta.inject.Inject;

import java.awt.Color;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Supplier;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * Generic over the model type so subclasses can read members of their own Model subtype in the
 * abstract hooks.
 */
public abstract class AbstractSimulationStatusPart<M extends Model> {

	@Inject
	protected IEngineService engineService;
	@Inject
	protected IViewUpdaterService updaterService;
	@Inject
	protected MessageManager messageManager;
	@Inject
	protected IAppData appData;

	/**
	 * Left offset of the whole group, and subtracted on both sides of the parent width when
	 * rowWidth is computed.
	 */
	protected final int horizontalGap = 15;
	protected final int titleHeight = 28;
	protected final int rowHeight = 22;
	/**
	 * Recomputed on every resize and never below minRowWidth; for example a parent 400 wide gives
	 * 370, and a parent 200 wide gives 170, which is raised to 200.
	 */
	protected int rowWidth = 200;
	protected final int minRowWidth = 200;
	protected final int barsHeight = 28;
	protected final int regularFontSize = 10;
	/**
	 * Running vertical offset where the next registered shape goes; it is reset to zero before
	 * each rebuild.
	 */
	protected int summaryHeight = 0;

	protected GroupShape groupShape;

	protected M model;

	protected SWT2DSimulationView animationView;

	protected Map<AbstractShape, Point> pointsByShapes = new HashMap<>();

	protected boolean isScenarioModelingEnd;

	@PostConstruct
	protected void createComposite(Composite parent) {

		// Rebuilding on resize is needed because text rows freeze their position when registered,
		// so a centered title would stay at the old rowWidth / 2 without it.
		parent.addListener(SWT.Resize, l -> {
			rowWidth = parent.getSize().x - 2 * horizontalGap;
			if (rowWidth < minRowWidth) {
				rowWidth = minRowWidth;
			}
			// A resize can arrive before any model has been shown, so the rebuild runs only when
			// both the view and a model exist.
			if (animationView != null && model != null) {
				onShowModel(model);
			}
		});

		parent.setLayout(new FillLayout());
		animationView = new SWT2DSimulationViewImpl(parent);
		animationView.setAllowPan(false);
		animationView.setAllowScale(false);
		// Registers the view with the default updater and forces an immediate update so the empty
		// view is drawn at once.
		updaterService.getDefaultUpdater().addView(animationView);
		updaterService.getDefaultUpdater().update(true);

		// Turning on exception catching lets engine failures collect in the list that
		// onEngineStateChanged reads.
		if (!engineService.getEngine().catchExceptions()) {
			engineService.getEngine().setCatchExceptions(true);
		}

		messageManager.subscribe("ENGINE_STATE_CHANGED", e -> onEngineStateChanged(e, parent));
		messageManager.subscribe("SHOW_MODEL", this::onShowModel, true);
	}

	protected void onEngineStateChanged(Object event, Composite parent) {
		// Takes a snapshot of the engine's exception list so the check and the read of the first
		// element see the same contents.
		List<Exception> exceptions = List.copyOf(engineService.getEngine().getExceptions());
		// Only the first exception is reported, and only while the parent still exists; the stack
		// trace is printed in that case alone.
		if (!parent.isDisposed() && !exceptions.isEmpty()) {
			MessageDialog.openError(parent.getShell(), MineTwinMessages.messages().SIMULATION_ERROR_MESSAGE_TITLE,
					MineTwinMessages.messages().SIMULATION_ERROR_MESSAGE_TEXT + Formats.NEW_LINE
							+ exceptions.get(0).getMessage());
			exceptions.get(0).printStackTrace();
		}
	}

	/**
	 * Rebuilds the panel from scratch for the given model. The call order below fixes the
	 * top-to-bottom order of the rows. A null model still adds an empty group, which clears the
	 * panel.
	 */
	private void onShowModel(M model) {
		this.model = model;
		isScenarioModelingEnd = false;
		animationView.removeAllShapes();
		summaryHeight = 0;
		// A fresh group is needed because the old one holds shapes placed at stale offsets.
		groupShape = new GroupShape(() -> new Point(horizontalGap, 0));
		if (model != null) {
			registerDateShapes(model, animationView);
			registerShiftShapes(model, animationView);
			registerSimulatedDaysShapes(model, animationView);
			registerProductionPlanShapes(model, animationView);
			registerDevelopmentPlanShapes(model, animationView);
			registerProductionMassPlanFulfilmentShapes(model, animationView);
			registerGradeProductionPlanFulfilmentShapes(model, animationView);
			registerDevelopmentMassPlanFulfilmentShapes(model, animationView);
			registerGradeDevelopmentPlanFulfilmentShapes(model, animationView);
			registerAdditionalShapes(model, animationView);
		}

		// The group is added only after all children are registered, then content and view are
		// refreshed.
		animationView.addShape(groupShape);
		animationView.updateContent();
		animationView.updateView();

	}

	protected abstract void registerAdditionalShapes(M model, SWT2DSimulationView animationView);

	/**
	 * Title row: centered at half the current rowWidth in an 18-point font, taking titleHeight of
	 * vertical space.
	 */
	protected void registerDateShapes(M model, SWT2DSimulationView animationView) {
		registerTextShape(
				new TextShape(() -> new Point(rowWidth / 2, 0),
						() -> Formats.getDefaultFormats().dayMonthLongYearHoursMinutes(model.date()),
						() -> Colors.BLACK, () -> 18, AbstractShape.HorizontalAlignment.CENTER,
						AbstractShape.VerticalAlignment.BOTTOM),
				titleHeight);

	}

	/**
	 * Shows "-" when no shift covers the engine's current time; otherwise it shows the shift label
	 * and index.
	 */
	protected void registerShiftShapes(M model, SWT2DSimulationView animationView) {
		registerTextShape(new TextShape(() -> new Point(rowWidth / 2, 0),
				() -> model.getShiftAtTime(model.engine().time()) == null ? "-"
						: MineTwinMessages.messages().SHIFT + " "
								+ model.getShiftAtTime(model.engine().time()).getShiftIndex(),
				() -> Colors.BLACK, () -> regularFontSize, AbstractShape.HorizontalAlignment.CENTER,
				AbstractShape.VerticalAlignment.BOTTOM),
				rowHeight);
	}

	/**
	 * The label counts whole days with floor; for example time 2.5 days of a 10-day run reads 2 of
	 * 10. The bar fraction comes from Utils.zidz of current time and end time, and the row takes
	 * barsHeight + 5 = 33.
	 */
	protected void registerSimulatedDaysShapes(M model, SWT2DSimulationView view) {
		registerGroupShapeShape(
				new HorizontalBarShape(() -> new Point(0, 0), () -> (double) rowWidth, () -> (double) barsHeight,
						() -> MineTwinMessages.messages().SUMULATED + " " + (int) Math.floor(model.time() / model.day())
								+ " " + MineTwinMessages.messages().OF + " "
								+ (int) Math.floor(model.getEndTime() / model.day()) + " "
								+ MineTwinMessages.messages().DAYS,
						() -> 8, () -> Utils.zidz(model.time(), model.getEndTime())),
				barsHeight + 5);

	}

	/**
	 * The plan rate per time unit is scaled by model.day() for tonnes per day and by 365 more per
	 * year; for example rate 0.5 with day 1440 gives 720 and 262800.
	 */
	protected void registerProductionPlanShapes(M model, SWT2DSimulationView animationView) {

		registerTextShape(new TextShape(() -> new Point(0, 0),
				() -> MineTwinMessages.messages().STATS_PRODUCTION_PLAN + ": "
						+ Formats.getDefaultFormats()
								.kmb(getProductionPlanPerTimeUnit(model) * model.day())
						+ " " + MineTwinMessages.messages().TPD + ", "
						+ Formats.getDefaultFormats()
								.kmb(getProductionPlanPerTimeUnit(model) * model.day() * 365)
						+ " " + MineTwinMessages.messages().TPA,
				() -> Colors.BLACK,
				() -> regularFontSize,
				AbstractShape.HorizontalAlignment.RIGHT, AbstractShape.VerticalAlignment.BOTTOM), rowHeight);

	}

	protected abstract double getProductionPlanPerTimeUnit(M model);
	
	protected abstract String getDevelopmentPlanLiteral();

	protected void registerDevelopmentPlanShapes(M model, SWT2DSimulationView animationView) {

		// The same positive-rate test guards every development row, so a model without a
		// development plan shows none of them.
		if (getDevelopmentPlanPerTimeUnit(model) > 0) {

			registerTextShape(new TextShape(() -> new Point(0, 0),
					() -> getDevelopmentPlanLiteral() + ": "
							+ Formats.getDefaultFormats()
									.kmb(getDevelopmentPlanPerTimeUnit(model) * model.day())
							+ " " + MineTwinMessages.messages().TPD + ", "
							+ Formats.getDefaultFormats()
									.kmb(getDevelopmentPlanPerTimeUnit(model) * model.day() * 365)
							+ " " + MineTwinMessages.messages().TPA,
					() -> Colors.BLACK, () -> regularFontSize,
					AbstractShape.HorizontalAlignment.RIGHT, AbstractShape.VerticalAlignment.BOTTOM), rowHeight);
		}

	}
	
	protected abstract double getDevelopmentPlanPerTimeUnit(M model);

	/**
	 * Each fulfilment block is a label of rowHeight - 3 = 19 followed by a percent bar fed by the
	 * matching deviation method.
	 */
	protected void registerProductionMassPlanFulfilmentShapes(M model, SWT2DSimulationView animationView) {

		registerTextShape(
				new TextShape(() -> new Point(0, 0),
						() -> MineTwinMessages.messages().CURRENT_PRODUCTION_MASS_PLAN_FULFILMENT, () -> Colors.BLACK,
						() -> regularFontSize, AbstractShape.HorizontalAlignment.RIGHT,
						AbstractShape.VerticalAlignment.BOTTOM),
				rowHeight - 3);

		registerGroupShapeShape(
				new HorizontalPercentBarsShape(() -> new Point(0, 0), () -> (double) rowWidth,
						() -> (double) barsHeight, () -> getPlannedVsActualTotalProductionMassDeviation(model)),
				barsHeight);
	}
	
	protected abstract String getDevelopmentMassPlanFulfilmentLiteral();
	
	protected abstract String getGradeDevelopmentPlanFulfilmentLiteral();

	protected void registerDevelopmentMassPlanFulfilmentShapes(M model, SWT2DSimulationView animationView) {
		
		if (getDevelopmentPlanPerTimeUnit(model) > 0) {
		
		registerTextShape(
				new TextShape(() -> new Point(0, 0),
						() -> getDevelopmentMassPlanFulfilmentLiteral(), () -> Colors.BLACK,
						() -> regularFontSize, AbstractShape.HorizontalAlignment.RIGHT,
						AbstractShape.VerticalAlignment.BOTTOM),
				rowHeight - 3);

		registerGroupShapeShape(
				new HorizontalPercentBarsShape(() -> new Point(0, 0), () -> (double) rowWidth,
						() -> (double) barsHeight, () -> getPlannedVsActualTotalDevelopmentMassDeviation(model)),
				barsHeight);
		}
	}

	protected void registerGradeProductionPlanFulfilmentShapes(M model, SWT2DSimulationView animationView) {

		registerTextShape(new TextShape(() -> new Point(0, 0),
				() -> MineTwinMessages.messages().CURRENT_GRADE_PRODUCTION_PLAN_FULFILMENT, () -> Colors.BLACK,
				() -> regularFontSize, AbstractShape.HorizontalAlignment.RIGHT,
				AbstractShape.VerticalAlignment.BOTTOM), rowHeight - 3);

		// This bar takes barsHeight + 5, leaving extra space below it compared with the mass bar.
		registerGroupShapeShape(new HorizontalPercentBarsShape(() -> new Point(0, 0), () -> (double) rowWidth,
				() -> (double) barsHeight, () -> getPlannedVsActualSubstanceProductionMassDeviation(model)),
				barsHeight + 5);
	}
	
	protected void registerGradeDevelopmentPlanFulfilmentShapes(M model, SWT2DSimulationView animationView) {

		if (getDevelopmentPlanPerTimeUnit(model) > 0) {
		
		registerTextShape(new TextShape(() -> new Point(0, 0),
				() -> getGradeDevelopmentPlanFulfilmentLiteral(), () -> Colors.BLACK,
				() -> regularFontSize, AbstractShape.HorizontalAlignment.RIGHT,
				AbstractShape.VerticalAlignment.BOTTOM), rowHeight - 3);

		registerGroupShapeShape(new HorizontalPercentBarsShape(() -> new Point(0, 0), () -> (double) rowWidth,
				() -> (double) barsHeight, () -> getPlannedVsActualSubstanceDevelopmentMassDeviation(model)),
				barsHeight + 5);
		}
	}


	/**
	 * Adds the shape to the current group and advances summaryHeight. Callers must compute the
	 * position before this call, because afterwards the offset already includes this row.
	 */
	private void registerShapeInternal(AbstractShape shape, double height) {
		groupShape.withShape(shape);
		summaryHeight += height;
	}

	/**
	 * The shape's point supplier is evaluated once and the result is shifted down by
	 * summaryHeight, then frozen. After date (28) and shift (22), for example, the next shape
	 * lands at y = 50.
	 */
	protected void registerTextShape(TextShape textShape, double height) {
		Point p = textShape.getPoint().plus(new Point(0, summaryHeight));
		textShape.withPoint(() -> p);
		registerShapeInternal(textShape, height);
	}

	/**
	 * The parameter shadows the groupShape field; a null argument is skipped and adds no height.
	 */
	protected void registerGroupShapeShape(GroupShape groupShape, int height) {
		if (groupShape != null) {
			Point point = groupShape.getPoint().plus(new Point(0, summaryHeight));
			groupShape.withPoint(() -> point);
			registerShapeInternal(groupShape, height);
		}
	}

	/**
	 * Builds an icon with text placed 4 pixels right of the image's width. Hovering recolors the
	 * text and redraws the view, and leaving restores black.
	 */
	protected GroupShape createTextWithIcon(Supplier<Point> point, Supplier<Image> image, Supplier<String> text,
			Consumer<MouseEvent<?>> clickHandler) {
		GroupShape groupShape = new GroupShape(point);
		groupShape.withShape(new ImageShape(() -> new Point(0, 0), image));
		TextShape textShape = new TextShape(() -> new Point(image.get().getBounds().width + 4, 0), text,
				() -> Colors.BLACK, () -> regularFontSize, AbstractShape.HorizontalAlignment.RIGHT,
				AbstractShape.VerticalAlignment.BOTTOM);
		textShape.withClickHandler(clickHandler);
		textShape.withEnterHandler(e -> {
			textShape.withFontColor(new Color(138, 167, 218));
			animationView.updateView();
		});
		textShape.withExitHandler(e -> {
			textShape.withFontColor(Color.BLACK);
			animationView.updateView();
		});
		groupShape.withShape(textShape);

		return groupShape;
	}
	
	/**
	 * Sums the lengths of forward arcs only and divides the total by 1000.
	 */
	protected double getRoadsLength(M model) {
		return model.getRoadsEnvironment().getArcs().stream().filter(a -> a.getValue().isForwardArc())
				.map(a -> a.getValue()).mapToDouble(a -> a.getRoadArc().getLength()).sum() / 1000;

	}

	/**
	 * Deviation is Utils.zidz of actual minus planned over planned; for example planned 1000 and
	 * actual 900 give the arguments -100 and 1000, a shortfall of one tenth.
	 */
	public double getPlannedVsActualTotalProductionMassDeviation(M model) {
		double planned = getPlannedTotalProductionMassCumulative(model);
		double actual = getActualTotalProductionMassCumulative(model);
		return Utils.zidz(actual - planned, planned);
	}

	public double getPlannedVsActualSubstanceProductionMassDeviation(M model) {
		double planned = getPlannedSubstanceProductionMassCumulative(model);
		double actual = getActualSubstanceProductionMassCumulative(model);
		return Utils.zidz(actual - planned, planned);
	}
	
	public double getPlannedVsActualTotalDevelopmentMassDeviation(M model) {
		double planned = getPlannedTotalDevelopmentMassCumulative(model);
		double actual = getActualTotalDevelopmentMassCumulative(model);
		return Utils.zidz(actual - planned, planned);
	}

	public double getPlannedVsActualSubstanceDevelopmentMassDeviation(M model) {
		double planned = getPlannedSubstanceDevelopmentMassCumulative(model);
		double actual = getActualSubstanceDevelopmentMassCumulative(model);
		return Utils.zidz(actual - planned, planned);
	}

	/**
	 * Actual values are mined mass from time 0 up to the current model time, split by mining type
	 * and, for substance, by material type.
	 */
	protected double getActualTotalProductionMassCumulative(Model model) {
		return model.getStatisticFunctions().getMinedMass(MiningType.PRODUCTION, 0, model.time());
	}
	

	protected double getActualTotalDevelopmentMassCumulative(Model model) {
		return model.getStatisticFunctions().getMinedMass(MiningType.DEVELOPMENT, 0, model.time());
	}

	protected abstract int getActiveMiningFrontsCount(M model);

	/**
	 * Planned values read the plan's cumulative mass function at the current model time. These
	 * helpers take the base Model type, so they do not depend on the subclass.
	 */
	protected double getPlannedTotalProductionMassCumulative(Model model) {
		return model.getProductionPlan().getTotalMass().valueAt(model.time());
	}
	
	protected double getPlannedTotalDevelopmentMassCumulative(Model model) {
		return model.getDevelopmentPlan().getTotalMass().valueAt(model.time());
	}

	protected double getActualSubstanceProductionMassCumulative(Model model) {
		return model.getStatisticFunctions().getMaterialMinedMass(MiningType.PRODUCTION, Material.Type.SUBSTANCE, 0,
				model.time());
	}

	protected double getPlannedSubstanceProductionMassCumulative(Model model) {
		return model.getProductionPlan().getSubstanceMass().valueAt(model.time());
	}
	
	protected double getActualSubstanceDevelopmentMassCumulative(Model model) {
		return model.getStatisticFunctions().getMaterialMinedMass(MiningType.DEVELOPMENT, Material.Type.SUBSTANCE, 0,
				model.time());
	}

	protected double getPlannedSubstanceDevelopmentMassCumulative(Model model) {
		return model.getDevelopmentPlan().getSubstanceMass().valueAt(model.time());
	}

}
