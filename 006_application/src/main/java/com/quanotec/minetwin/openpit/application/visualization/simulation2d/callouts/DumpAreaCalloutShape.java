/*
 * Builds the callout for an open-pit dump area: an availability state bar, a bar of unloading
 * points in use, the waiting queue length, a load bar for the dump's bunker, and the quality and
 * density of its contents. The constructor hands the parent a supplier that reads
 * object.getBunker() on each call. createShapeInternal uses that supplier for the load bar, while
 * the quality and density helpers read the bunker directly. Every row is a supplier, so counts and
 * amounts follow the simulation as it runs.
 */
package com.quanotec.minetwin.openpit.application.visualization.simulation2d.callouts;

import com.quanotec.discreterate.Bunker;
import com.quanotec.geometry.Point;
import com.quanotec.minetwin.application.visualization.ColorScheme;
import com.quanotec.minetwin.application.visualization.simulation2d.callouts.CalloutShape;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.mappings.IMappings;
import com.quanotec.minetwin.openpit.localization.OpenPitMessages;
import com.quanotec.minetwin.openpit.simulation.DumpArea;
import com.quanotec.utils.Utils;
import com.quanotec.utils.format.Formats;

import java.awt.Color;
import java.util.function.Supplier;

import org.eclipse.swt.graphics.Image;

public class DumpAreaCalloutShape extends CalloutShape<DumpArea> {

    /**
     * Static colors shared by every dump area callout. The grey background is used by both bars.
     */
    private static Color barLoadFillColor = new Color(173, 46, 36);
    private static Color barLoadBackgroundColor = new Color(175,171,171);
    /**
     * Passed in the fill position of the unloading points bar, the same slot that barLoadFillColor
     * takes in the load bar.
     */
    private static Color unloadingPointsUsedBackgroundColor = new Color(51,153,204);

    public DumpAreaCalloutShape(DumpArea object,
                                Supplier<Point> point,
                                Supplier<Boolean> visibility,
                                Supplier<String> titleLabel,
                                Image icon,
                                java.lang.Runnable showLogicHandler,
                                Runnable showInTableHandler,
                                Runnable hideCalloutHandler,
                                Runnable calloutDragHandler,
                                IMappings mappings) {
        super(object, point, visibility,
                titleLabel, icon,
                showLogicHandler, showInTableHandler,
                hideCalloutHandler, calloutDragHandler,
                () -> object.getBunker(),
                mappings);
    }

    @Override
    protected void createShapeInternal(Supplier<Bunker<Material>> bunkerExtractor) {
        final int ELLIPSIS_LENGTH = 19;
        addStateBar(
                () -> getStateColor(),
                () -> Formats.trimWithEllipsis(getStateText(), ELLIPSIS_LENGTH));
        // The text shows serviced units over total unloading points, so 3 units being serviced at
        // a dump with 4 points reads "3 / 4". The bar value comes from Utils.zidz over the same
        // two counts.
        addHorizontalBar(() -> OpenPitMessages.messages().UNLOADING_POINTS_USED_SHORT + ": "
                        + object.getInboundService().getServicedUnits().size() + " / " + object.getUnloadingPointsCount(),
                () -> Utils.zidz(object.getInboundService().getServicedUnits().size(), object.getUnloadingPointsCount()),
                () -> barLoadBackgroundColor,
                () -> unloadingPointsUsedBackgroundColor);
        // Queue length is the inbound service's waiting units, shown as text only.
        addRightTextBar(() -> OpenPitMessages.messages().CURRENT_QUEUE + ": " + object.getInboundService().getWaitingUnits().size());
        // The label gives the contents in tonnes and their volume derived from the material
        // descriptor, both formatted with kmb. The fill is Utils.zidz of the amount and the bunker
        // capacity.
        addHorizontalBar(
                () -> OpenPitMessages.messages().LOAD + ": "
                        + Formats.getDefaultFormats().kmb(bunkerExtractor.get().getAnimationContentsAmount()) + " "
                            + OpenPitMessages.messages().TONNES_SHORT
                            + ", " + Formats.getDefaultFormats().kmb(Material.getVolume(bunkerExtractor.get().getAnimationContentsDescriptor())) + " "
                            + OpenPitMessages.messages().CUBIC_METER,
                () -> Utils.zidz(bunkerExtractor.get().getAnimationContentsAmount(), bunkerExtractor.get().getCapacity()),
                () -> barLoadBackgroundColor,
                () -> barLoadFillColor);
        addRightTextBar(() -> OpenPitMessages.messages().QUALITY + ": "
                + Formats.trimWithEllipsis(Formats.getDefaultFormats().percentTwoDecimals(getMaterialQuality()), ELLIPSIS_LENGTH));
        addRightTextBar(() -> OpenPitMessages.messages().DENSITY + ": "
                + Formats.trimWithEllipsis(Formats.getDefaultFormats().twoDecimals(getMaterialDensity()), ELLIPSIS_LENGTH)
                + " " + OpenPitMessages.messages().TONNES_PER_CUBIC_METER);
    }

    /**
     * Light gray for an available dump and the scheme's not-available color otherwise. The state
     * text below follows the same flag.
     */
    @Override
    protected Color getStateColor() {
        return object.isAvailable() ? Color.lightGray : ColorScheme.DUMP_AREA_NOT_AVAILABLE;
    }

    @Override
    protected String getStateText() {
        return object.isAvailable() ? OpenPitMessages.messages().DUMP_AREA__AVAILABLE :
                OpenPitMessages.messages().DUMP_AREA__UNAVAILABLE;
    }

    protected double getMaterialDensity() {
        return Material.getDensity(object.getBunker().getAnimationContentsDescriptor());
    }

    protected double getMaterialQuality() {
        return Material.getQuality(object.getBunker().getAnimationContentsDescriptor());
    }
}
