/*
 * Builds a floating information panel for one object of type T: a draggable header strip, an
 * equipment icon, clickable close, table, logic and pin icons, a trimmed name line, then rows that
 * a subclass adds from createShapeInternal. Each row helper places its shapes at currentHeight and
 * advances it, so rows stack in call order, and the background rectangle, added at the back last,
 * reads currentHeight on every draw to match the rows. Dragging the header or clicking the pin
 * changes the parking state or pinned point and then runs calloutDragHandler so the owner can
 * react.
 */
package com.quanotec.minetwin.application.visualization.simulation2d.callouts;

import com.quanotec.animation.shapes.AbstractShape;
import com.quanotec.animation.shapes.shapes2d.CircleShape;
import com.quanotec.animation.shapes.shapes2d.GroupShape;
import com.quanotec.animation.shapes.shapes2d.ImageShape;
import com.quanotec.animation.shapes.shapes2d.RoundedRectangleShape;
import com.quanotec.animation.shapes.shapes2d.TextShape;
import com.quanotec.animation.util.Callout;
import com.quanotec.animation.util.MouseEvent;
import com.quanotec.desktop.utils.PlatformImages;
import com.quanotec.discreterate.Bunker;
import com.quanotec.geometry.Point;
import com.quanotec.minetwin.application.visualization.HorizontalBarShape;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.mappings.IMappings;
import com.quanotec.utils.Colors;
import com.quanotec.utils.format.Formats;

import java.awt.Color;
import java.util.function.Supplier;

import org.eclipse.swt.graphics.Image;

public abstract class CalloutShape<T> extends Callout {
	
	protected static final double MARGIN = 3D;
	protected static final double HEADER_HEIGHT = 18D;
	protected static final double ROW_HEIGHT = 16D;
	protected static final double VERTICAL_GAP = 2D;
	protected static final double SMALL_ICON_WIDTH = 9D;
	
	protected Color backgroundColor = new Color(0xFE, 0xFA, 0xF1);

	protected final Runnable calloutDragHandler;
	
	protected double width = 140.0D;
	protected double height = 92.0;
	
	protected T object;
	
	protected Point startDragComponentCoordinates = null;
	protected Point beginPinnedPoint = null;

	protected Runnable showLogicHandler;
	protected Runnable showInTableHandler;
	protected Runnable hideCalloutHandler;
	
	protected IMappings mappings;	

	/**
	 * Delegates with a null bunker supplier, so it ends in the constructor below with its default
	 * size.
	 */
	protected CalloutShape(
			T object,
			Supplier<Point> point,
			Supplier<Boolean> visibility, 
			Supplier<String> titleLabel,
			Image icon, 
			Runnable showLogicHandler, 
			Runnable showInTableHandler, 
			Runnable hideCalloutHandler, 
			Runnable calloutDragHandler, 
			IMappings mappings) {
		
		this(object, point, visibility, titleLabel, icon, showLogicHandler, showInTableHandler,
				hideCalloutHandler, calloutDragHandler, null, mappings);
	}
	
	protected CalloutShape(
			T object,
			Supplier<Point> point,
			Supplier<Boolean> visibility, 
			Supplier<String> titleLabel,
			Image icon, 
			Runnable showLogicHandler, 
			Runnable showInTableHandler, 
			Runnable hideCalloutHandler, 
			Runnable calloutDragHandler, 
			double width, 
			double height, 
			IMappings mappings) {
		// Same as the full constructor with a null bunker supplier.
		this(object, point, visibility, titleLabel, icon, showLogicHandler, showInTableHandler,
				hideCalloutHandler, calloutDragHandler, null, width, height, mappings);
	}
	
	protected CalloutShape(
			T object,
			Supplier<Point> point,
			Supplier<Boolean> visibility, 
			Supplier<String> titleLabel,
			Image icon, 
			Runnable showLogicHandler, 
			Runnable showInTableHandler,
			Runnable hideCalloutHandler,
			Runnable calloutDragHandler, 
			Supplier<Bunker<Material>> bunkerExtractor,
			IMappings mappings) {

		// The default size here is 120 by 92, not the 140 the width field starts with; every
		// constructor ends in the full one, which always overwrites both fields.
		this(object, point, visibility, titleLabel, icon, showLogicHandler, showInTableHandler,
				hideCalloutHandler, calloutDragHandler, bunkerExtractor, 120.0D, 92.0D, mappings);

	}
	
	protected CalloutShape(
			T object,
			Supplier<Point> point,
			Supplier<Boolean> visibility, 
			Supplier<String> titleLabel,
			Image icon, 
			Runnable showLogicHandler, 
			Runnable showInTableHandler,
			Runnable hideCalloutHandler,
			Runnable calloutDragHandler, 
			Supplier<Bunker<Material>> bunkerExtractor,
			double width,
			double height,
			IMappings mappings) {

		super(point, visibility);

		this.object = object;
		this.width = width;
		this.height = height;
		
		this.showLogicHandler = showLogicHandler;
		this.showInTableHandler = showInTableHandler;
		this.hideCalloutHandler = hideCalloutHandler;
		this.calloutDragHandler = calloutDragHandler;
		this.mappings = mappings;
		
		initializeHeaderShape();
		
		initializeTitleEquipmentIcon(icon);
		initializeTitleCloseShape(visibility, hideCalloutHandler);
		if(showInTableHandler != null) {
			initializeTitleShowInTableShape(visibility, showInTableHandler);
		}
		if(showLogicHandler != null) {
			initializeTitleShowLogicShape(visibility, showLogicHandler);
		}
		initializeTitlePinShape(visibility, showLogicHandler);
		initializeTitleAdditionalShapes(visibility);
		initializeNameShape(visibility, titleLabel);
		
		// Runs inside this constructor, before any subclass constructor body or subclass instance
		// field initializer, so overrides may only rely on arguments, static fields and fields of
		// this class.
		createShapeInternal(bunkerExtractor);
		
		// Added through addShapeToBack after all rows exist; its height supplier reads
		// currentHeight at draw time, so rows added later, or a reset through setCurrentHeight,
		// change it.
		addShapeToBack(new RoundedRectangleShape(
				() -> new Point(0D, 0D), 
				() -> width, 
				() -> currentHeight, 
				() -> 3.0D)
				.withFillColor(backgroundColor)
				.withLineColor(Color.gray));
		
	}

	/**
	 * Does not hide the shape itself; the owner's hideCalloutHandler decides what hiding means,
	 * the same handler the close icon runs.
	 */
	@Override
	public void hide() {
		hideCalloutHandler.run();
	}
	
	protected void initializeHeaderShape() {
		// Only the header strip carries the drag handlers, so the panel is moved by dragging its
		// top 18 units.
		withShape(new RoundedRectangleShape(
				() -> new Point(0, 0), 
				() -> width, 
				() -> HEADER_HEIGHT, 
				() -> 3.0)
				.withFillColor(Colors.addTransparency(Color.gray, 0.8))
				.withLineColor(null)
				.withStartDragHandler(this::onStartDrag)
				.withDragHandler(this::onDrag)
				.withFinishDragHandler(this::onFinishDrag)
				);
		
	}
	
	protected void initializeTitleEquipmentIcon(Image icon) {
		// Unlike the other title icons, this one has no visibility supplier.
		withShape(new ImageShape(
				() -> new Point(1, 1), 
				() -> icon));
	}
	
	protected void initializeTitleCloseShape(Supplier<Boolean> visibility, Runnable hideCalloutHandler) {
		withShape(new ImageShape(visibility, 
					() -> new Point(width - 1 - SMALL_ICON_WIDTH, 1), 
					() -> PlatformImages.getImage("icons/small_icon_close.png", this))
				.withClickHandler(e -> hideCalloutHandler.run())
				);
	}

	protected void initializeTitleShowInTableShape(Supplier<Boolean> visibility, Runnable showInTableHandler) {
		withShape(new ImageShape(visibility, 
					() -> new Point(width - 1 - 20, 1), 
					() -> PlatformImages.getImage("icons/small_icon_table.png", this))
				.withClickHandler(e -> showInTableHandler.run())
				);
	}
	
	protected void initializeTitleShowLogicShape(Supplier<Boolean> visibility, Runnable showLogicHandler) {
		withShape(new ImageShape(visibility, 
					() -> new Point(width - 1 - 30, 1), 
					() -> PlatformImages.getImage("icons/small_icon_logic.png", this))
				.withClickHandler(e -> showLogicHandler.run())
				);
	}
	
	protected void initializeTitlePinShape(Supplier<Boolean> visibility, Runnable showLogicHandler) {
		// With width 140 the close icon sits at x 130, table at 119 and logic at 109; the pin goes
		// to 99 with a logic handler and to 109 without one, taking the logic slot.
		withShape(new ImageShape(visibility, 
				() -> new Point(width - 1 - 10 * (showLogicHandler != null ? 4 : 3), 1), 
				() -> getParkingState() == ParkingState.TO_CANVAS_POINT ? PlatformImages.getImage("icons/pinned.png", this) 
						: PlatformImages.getImage("icons/unpinned.png", this))
			.withClickHandler(e -> {
					// Toggles between TO_CANVAS_POINT and NONE, then notifies the owner just as a
					// drag does.
					setParkingState(getParkingState() == ParkingState.TO_CANVAS_POINT ? ParkingState.NONE : ParkingState.TO_CANVAS_POINT);
					calloutDragHandler.run();
			})
		);
	}

	protected void initializeNameShape(Supplier<Boolean> visibility, Supplier<String> titleLabel) {
		// Placed just below the header at y 19 and trimmed to getTrimSize characters.
		withShape(new TextShape(() -> new Point(MARGIN, HEADER_HEIGHT + 1), 
					() -> Formats.trimWithEllipsis(titleLabel.get(), getTrimSize()))
				.withHorizontalAlignment(AbstractShape.HorizontalAlignment.RIGHT)
				.withVerticalAlignment(AbstractShape.VerticalAlignment.BOTTOM)
				.withFontSize(() -> 8)
				);
	}
	
	protected void initializeTitleAdditionalShapes(Supplier<Boolean> visibility) {
		//do nothing by default
	}
	
	protected int getTrimSize() {
		// About six units per character: width 140 allows 23 characters, width 120 allows 20.
		return (int)(width / 6);
	}

	private void onStartDrag(MouseEvent<?> e) {
		// Starting a drag always pins the callout to a canvas point, then records the pinned point
		// and mouse position that onDrag and onFinishDrag measure from.
		setParkingState(ParkingState.TO_CANVAS_POINT);
		beginPinnedPoint = getPinnedPoint();
		startDragComponentCoordinates = e.getComponentCoordinates();
		calloutDragHandler.run();
	}
	
	private void onDrag(MouseEvent<?> e) {
		// Moves by the total mouse delta since the drag started rather than per event: pinned at
		// (100, 50), pressed at (10, 10), mouse now at (25, 5) gives (115, 45). Needs onStartDrag
		// to have set both start points.
		setPinnedPoint(beginPinnedPoint.plus(e.getComponentCoordinates().minus(startDragComponentCoordinates)));
		calloutDragHandler.run();
	}

	private void onFinishDrag(MouseEvent<?> e) {
		setPinnedPoint(beginPinnedPoint.plus(e.getComponentCoordinates().minus(startDragComponentCoordinates)));
		// Clears only the mouse start; beginPinnedPoint keeps the last drag's origin until the
		// next onStartDrag.
		startDragComponentCoordinates = null;
		calloutDragHandler.run();
	}
	
	public T getObject() {
		return object;
	}
	
	/**
	 * Starts at 36, twice a row plus gap, leaving room for the header and name line; this
	 * initializer runs after super() and before the rest of the constructor body, so it is set
	 * before createShapeInternal runs.
	 */
	protected double currentHeight = 2 * (ROW_HEIGHT + VERTICAL_GAP );

	protected void addHorizontalBar(Supplier<String> label, Supplier<Double> fillPercent, Supplier<Color> backgroundColor, Supplier<Color> fillColor) {
		// The current y is copied into a local so this row's position supplier keeps it after
		// currentHeight advances; reading the field inside the lambda would move every row to the
		// bottom.
		double height = currentHeight;
		withShape(new HorizontalBarShape(
				() -> new Point(MARGIN, height), 
				() -> width - 2 * MARGIN, 
				() -> ROW_HEIGHT, 
				label,
				fillPercent,
				backgroundColor,
				fillColor));
		// Rows added in sequence land at y 36, 54, 72 and so on.
		currentHeight += ROW_HEIGHT + VERTICAL_GAP;
	}
	
	protected void addHorizontalBar(Supplier<String> label, Supplier<Double> fillPercent) {
		double height = currentHeight;
		withShape(new HorizontalBarShape(
				() -> new Point(MARGIN, height), 
				() -> width - 2 * MARGIN, 
				() -> ROW_HEIGHT, 
				label,
				fillPercent));
		currentHeight += ROW_HEIGHT + VERTICAL_GAP;
	}
	
	protected void addStateBar(Supplier<Color> getStateColor, Supplier<String> getText) {
		double height = currentHeight;
		
		withShape(new RoundedRectangleShape(
					() -> new Point(MARGIN, height), 
					() -> width - 2 * MARGIN, 
					() -> ROW_HEIGHT, 
					() -> 3D)
				.withFillColor(getStateColor)
				.withLineColor(null)
				);
		
		// The text is centred on the panel's horizontal midpoint, over the coloured state
		// rectangle.
		withShape(new TextShape(() -> new Point(width / 2, height), getText)
				.withHorizontalAlignment(AbstractShape.HorizontalAlignment.CENTER)
				.withVerticalAlignment(AbstractShape.VerticalAlignment.BOTTOM)
				.withFontSize(() -> 8));
		
		currentHeight += ROW_HEIGHT + VERTICAL_GAP;
	}
	
	protected TextShape addRightTextBar(Supplier<String> label) {
		double height = currentHeight;
		
		TextShape textShape = new TextShape(() -> new Point(MARGIN, height), label)
				.withHorizontalAlignment(AbstractShape.HorizontalAlignment.RIGHT)
				.withVerticalAlignment(AbstractShape.VerticalAlignment.BOTTOM)
				.withFontSize(() -> 8);

		withShape(textShape);
		
		currentHeight += ROW_HEIGHT + VERTICAL_GAP;
		
		return textShape;
	}
	
	protected TextShape addCenterTextBar(Supplier<String> label) {
		double height = currentHeight;
		
		TextShape textShape =  new TextShape(() -> new Point(width / 2, height), label)
				.withHorizontalAlignment(AbstractShape.HorizontalAlignment.CENTER)
				.withVerticalAlignment(AbstractShape.VerticalAlignment.BOTTOM)
				.withFontSize(() -> 8);
		withShape(textShape);
		
		currentHeight += ROW_HEIGHT + VERTICAL_GAP;
		
		return textShape;
	}
	
	/**
	 * Three shapes share one row: the label at the left margin, markText anchored MARGIN past the
	 * midpoint and a green circle MARGIN before it, each with its own visibility supplier; only
	 * the label shape is returned.
	 */
	protected TextShape addRightTextBar(Supplier<String> label, Supplier<String> markText, Supplier<Boolean> visibleText, Supplier<Boolean> visibleCurcle) {
		double height = currentHeight;
		
		TextShape textShape = new TextShape(() -> new Point(MARGIN, height), label)
				.withHorizontalAlignment(AbstractShape.HorizontalAlignment.RIGHT)
				.withVerticalAlignment(AbstractShape.VerticalAlignment.BOTTOM)
				.withFontSize(() -> 8);
		
		withShape(textShape);
		
		withShape(new TextShape(() -> new Point(MARGIN + width / 2, height), markText)
				.withHorizontalAlignment(AbstractShape.HorizontalAlignment.RIGHT)
				.withVerticalAlignment(AbstractShape.VerticalAlignment.BOTTOM)
				.withFontSize(() -> 8)
				.withVisibility(visibleText));
		
		withShape(new CircleShape(() -> new Point(-MARGIN + width / 2, height),
				() -> 5D)
				.withFillColor(Colors.green)
				.withVisibility(visibleCurcle));
		
		currentHeight += ROW_HEIGHT + VERTICAL_GAP;	
		
		return textShape;
	}
	
	protected void addStope(GroupShape stopeShape, double height){
		// Advances by the caller's height with no VERTICAL_GAP, unlike the row helpers.
		withShape(stopeShape);
		currentHeight += height;
	}
	
	public void setCurrentHeight (double currentHeight) {
		// Moves the layout cursor: later rows start here and the background height follows it.
		this.currentHeight = currentHeight;
	}
	
	/**
	 * Called once from the constructor; subclasses add their rows here with the helpers above, and
	 * bunkerExtractor may be null.
	 */
	protected abstract void createShapeInternal(Supplier<Bunker<Material>> bunkerExtractor);
	
}
