/*
 * Builds the callout for a storage, showing its load as a bar plus the quality and density of the
 * material it holds. Rows are suppliers that read the bunker's animation contents when they are
 * evaluated.
 */
package com.quanotec.minetwin.application.visualization.simulation2d.callouts;

import com.quanotec.discreterate.Bunker;
import com.quanotec.geometry.Point;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.Storage;
import com.quanotec.minetwin.core.mappings.IMappings;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.utils.Utils;
import com.quanotec.utils.format.Formats;

import java.awt.Color;
import java.util.function.Supplier;

import org.eclipse.swt.graphics.Image;

public class StorageCalloutShape extends CalloutShape<Storage> {

    /**
     * Fixed fill and background colours for the load bar, shared by every storage callout.
     */
    private static Color barLoadFillColor = new Color(0xAD, 0x2E, 0x24);
    private static Color barLoadBackgroundColor = new Color(0xAF, 0xAB, 0xAB);

    public StorageCalloutShape(Storage object,
            Supplier<Point> point, Supplier<Boolean> visibility,
            Supplier<String> titleLabel, Image icon, Runnable showLogicHandler,
            Runnable showInTableHandler, Runnable hideCalloutHandler, Runnable calloutDragHandler,
            IMappings mappings) {
        // The bunker supplier calls getBunker each time it is used rather than capturing the
        // bunker once, so every read goes through getBunker at that moment.
        super(object, point, visibility,
                titleLabel, icon, showLogicHandler, showInTableHandler,
                hideCalloutHandler, calloutDragHandler, () -> object.getBunker(), mappings);
    }

    @Override
    protected void createShapeInternal(
            Supplier<Bunker<Material>> bunkerExtractor) {
        // The label shows the contents amount in tonnes and its volume in cubic metres, both in
        // kmb format. The fill fraction is Utils.zidz of the contents amount and the capacity,
        // drawn in the two static colours.
        addHorizontalBar(() -> MineTwinMessages.messages().LOAD + ": "
                + Formats.getDefaultFormats()
                        .kmb(bunkerExtractor.get().getAnimationContentsAmount())
                + " " + MineTwinMessages.messages().TONNES_SHORT + ", "
                + Formats.getDefaultFormats()
                        .kmb(Material.getVolume(bunkerExtractor.get().getAnimationContentsDescriptor()))
                + " " + MineTwinMessages.messages().CUBIC_METER,
                () -> Utils.zidz(bunkerExtractor.get().getAnimationContentsAmount(),
                        bunkerExtractor.get().getCapacity()),
                () -> barLoadBackgroundColor, () -> barLoadFillColor);

        addRightTextBar(() -> MineTwinMessages.messages().QUALITY + ": "
                + Formats.trimWithEllipsis(
                        Formats.getDefaultFormats().percentTwoDecimals(getMaterialQuality()), 19));
        addRightTextBar(() -> MineTwinMessages.messages().DENSITY + ": "
                + Formats.trimWithEllipsis(
                        Formats.getDefaultFormats().twoDecimals(getMaterialDensity()), 19)
                + " " + MineTwinMessages.messages().TONNES_PER_CUBIC_METER);
    }

    /**
     * Density and quality reach the bunker through getObject() directly rather than through
     * bunkerExtractor, and read its animation contents descriptor.
     */
    protected double getMaterialDensity() {
        return Material.getDensity(getObject().getBunker().getAnimationContentsDescriptor());
    }

    protected double getMaterialQuality() {
        return Material.getQuality(getObject().getBunker().getAnimationContentsDescriptor());
    }

}
