/*
 * Shows a 140 by 220 callout for a Conveyor: a state bar whose colour and text come from the
 * subclass, a load bar with tonnes, cubic metres and the fill ratio against capacity, then quality
 * and density lines. Every value is recomputed from the conveyor's stocks each time a supplier is
 * read, through getObjectStocks.
 */
package com.quanotec.minetwin.application.visualization.simulation2d.callouts;

import com.quanotec.discreterate.Bunker;
import com.quanotec.geometry.Point;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.conveyor.Conveyor;
import com.quanotec.minetwin.core.mappings.IMappings;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.utils.Utils;
import com.quanotec.utils.container.Accumulator;
import com.quanotec.utils.format.Formats;

import java.awt.Color;
import java.util.ConcurrentModificationException;
import java.util.function.Supplier;

import org.eclipse.swt.graphics.Image;

public abstract class ConveyorCalloutShape extends CalloutShape<Conveyor> {

	/**
	 * Static so that createShapeInternal, which runs from the base constructor before this class's
	 * instance fields are initialised, can use them.
	 */
	private static Color barLoadFillColor = new Color (0xAD, 0x2E, 0x24); 
	private static Color barLoadBackgroundColor = new Color(0xAF, 0xAB, 0xAb);
	
	public ConveyorCalloutShape(
			Conveyor object, 
			Supplier<Point> point, 
			Supplier<Boolean> visibility, 
			Supplier<String> titleLabel, 
			Image icon, 
			Runnable showLogicHandler, 
			Runnable showInTableHandler,
			Runnable hideCalloutHandler,
			Runnable calloutDragHandler,
			IMappings mappings) {
		
		super(object, point, visibility, titleLabel, icon, showLogicHandler, 
				showInTableHandler, hideCalloutHandler, calloutDragHandler, 140D, 220D, mappings);
	}

	@Override
	protected void createShapeInternal(Supplier<Bunker<Material>> bunkerExtractor) {
		
		addStateBar(() -> getStateColor(), () -> Formats.trimWithEllipsis(getStateText(), 19));
		
		// The fill is the stock sum over capacity through Utils.zidz, so 500 tonnes on a conveyor
		// of capacity 1000 gives 0.5; the label and the fill each fetch the stocks separately.
		addHorizontalBar(
				() -> MineTwinMessages.messages().LOAD + ": " +
						Formats.getDefaultFormats().kmb(getObjectStocks().getSum()) + " " + MineTwinMessages.messages().TONNES_SHORT + ", " +
						Formats.getDefaultFormats().kmb(Material.getVolume(getObjectStocks())) + " " + MineTwinMessages.messages().CUBIC_METER,
				() -> Utils.zidz(getObjectStocks().getSum(), getObject().getCapacity()),
				() -> barLoadBackgroundColor,
				() -> barLoadFillColor
				);
		
		// Quality and density text are cut to 19 characters, the same limit as the state text.
		addRightTextBar(() -> 
				MineTwinMessages.messages().QUALITY + ": " +
						Formats.trimWithEllipsis(Formats.getDefaultFormats().percentTwoDecimals(getMaterialQuality()), 19)
					);
		
		addRightTextBar(() -> 
				MineTwinMessages.messages().DENSITY + ": " +
						Formats.trimWithEllipsis(Formats.getDefaultFormats().twoDecimals(getMaterialDensity()), 19) + " " + 
						MineTwinMessages.messages().TONNES_PER_CUBIC_METER);
		
	}

	protected Accumulator<Material> getObjectStocks(){
		// If reading the stocks throws ConcurrentModificationException or NullPointerException, an
		// empty Accumulator is returned, so the rows show values for no material instead of
		// failing during drawing.
		try {
			return getObject().getStocks();
		} catch (ConcurrentModificationException | NullPointerException e) {
			return new Accumulator<Material>();
		}
	}
	
	protected double getMaterialDensity(){
		return Material.getDensity(getObjectStocks());
	}
	
	protected double getMaterialQuality(){
		return Material.getQuality(getObjectStocks());
	}
	
	protected abstract Color getStateColor();
	
	protected abstract String getStateText();
	
}
