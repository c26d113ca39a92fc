/*
 * Draws a stope's current cleaning section as a row of rectangular blocks inside a container
 * rectangle, as an abstract base for per-feature shapes. The constructor turns section areas and
 * lengths into pixel sizes once. Subclasses then call createLogicShape, which adds the container
 * and the inner empty or fill blocks. Every shape gets its position and size from suppliers that
 * re-read the current section index on each call, so the drawing follows the section as it
 * advances. Subclasses place fill blocks by overriding getLeftTopPointBlock and getHeightBlock,
 * and getSizeText fits label text by measuring it with SWT.
 */
package com.quanotec.minetwin.underground.application.visualization.logic.compositecleaningfeature;

import com.quanotec.animation.shapes.shapes2d.GroupShape;
import com.quanotec.animation.shapes.shapes2d.RectangleShape;
import com.quanotec.geometry.Point;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.underground.simulation.stope.CleaningSection;
import com.quanotec.minetwin.underground.simulation.stope.CompositeCleaningControlFeature;
import com.quanotec.minetwin.underground.simulation.stope.RockSectionStopeFeature;
import com.quanotec.utils.Utils;

import java.awt.Color;
import java.util.LinkedHashMap;
import java.util.function.Supplier;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public abstract class CompositeAbstractLogicShape<T> extends GroupShape {
    /**
     * Block width is the stope pixel length divided by 220, but never below 2. The gap to the
     * container is half a block, and the gap between blocks is one and a half blocks.
     */
    public static final double DEVIDED_WIGHT_BLOCK = 220;
    public static final double MIN_WIGHT_BLOCK = 2;
    public static final double DEVIDED_GAP_BETWEEN_BLOCK_AND_FILL = 2;
    public static final double DEVIDED_GAP_BETWEEN_BLOCK = 1.5;

    /**
     * Section heights are interpolated in pixels between these bounds, while the area fields give
     * the range of section areas that the interpolation maps from.
     */
    protected double maxHeightRockInPixel, minHeightRockInPixel, differenceBetweenMinAndMaxHeightInPixel;
    protected double maxValueSectionArea, minValueSectionArea, differenceBetweenMinAndMaxSectinArea;
    protected RockSectionStopeFeature rockSectionFeature;
    protected CompositeCleaningControlFeature compositeFeature;
    protected double heightRockInPixel, lengthStopeInPixel, heightStopeInPixel, gapBetweenBoldAndFill;

    protected MiningFront stope;
    protected T feature;
    protected double lengthSectionInPixel;
    protected double gapBetweenBlock = 10;
    protected double gapBetweenBlockAndFill = 3;
    protected double wightBlock = 6;
    protected Supplier<Boolean> isVisible = () -> true;
    protected int countInnerBlocks = 15;
    /**
     * Links each block's key point, built from its x offset, to its rectangle, so isVisibleBlocks
     * can read the rectangle's current corner.
     */
    private LinkedHashMap<Point, RectangleShape> recs = new LinkedHashMap<Point, RectangleShape>();

    protected CompositeAbstractLogicShape(Supplier<Point> point, MiningFront stope, T feature, double heightRockInPixel, double lengthStopeInPixel,
                                          double heightStopeInPixel, double gapBetweenBoldAndFill,
                                          Supplier<Boolean> isVisible) {
        super(point);
        this.heightRockInPixel = heightRockInPixel;
        this.lengthStopeInPixel = lengthStopeInPixel;
        this.heightStopeInPixel = heightStopeInPixel;
        this.gapBetweenBoldAndFill = gapBetweenBoldAndFill;
        this.stope = stope;
        this.feature = feature;
        this.isVisible = isVisible;

        // The stope must provide both features here, since the area and width steps below call
        // into them straight away.
        this.rockSectionFeature = stope.getFeature(RockSectionStopeFeature.class);
        this.compositeFeature = stope.getFeature(CompositeCleaningControlFeature.class);

        this.maxHeightRockInPixel = heightRockInPixel;
        this.minHeightRockInPixel = (heightRockInPixel / 5);
        this.differenceBetweenMinAndMaxHeightInPixel = maxHeightRockInPixel - minHeightRockInPixel;
        // Stream max and min end in getAsDouble, so a stope with no sections throws
        // NoSuchElementException here.
        this.maxValueSectionArea = rockSectionFeature.getSections().stream().mapToDouble(sec -> sec.getSectionArea()).max().getAsDouble();
        this.minValueSectionArea = rockSectionFeature.getSections().stream().mapToDouble(sec -> sec.getSectionArea()).min().getAsDouble();
        this.differenceBetweenMinAndMaxSectinArea = maxValueSectionArea - minValueSectionArea;
        // Computed once from the section that is current at construction, this width is then used
        // for every section, so all sections are drawn equally wide.
        this.lengthSectionInPixel = getWidthSection();
        // For example, a 660 pixel stope gives 660 / 220 = 3 pixel blocks, 1.5 pixel fill gaps and
        // 4.5 pixel block gaps. A 300 pixel stope would give 1.36, so the floor of 2 is used
        // instead.
        wightBlock = lengthStopeInPixel / DEVIDED_WIGHT_BLOCK < MIN_WIGHT_BLOCK ? MIN_WIGHT_BLOCK : lengthStopeInPixel / DEVIDED_WIGHT_BLOCK;
        gapBetweenBlockAndFill = wightBlock / DEVIDED_GAP_BETWEEN_BLOCK_AND_FILL;
        gapBetweenBlock = wightBlock * DEVIDED_GAP_BETWEEN_BLOCK;
        // The cast truncates: a 60 pixel section with 3 + 4.5 pixel steps holds 60 / 7.5 = 8
        // blocks, and any fraction of a step is dropped.
        this.countInnerBlocks = (int) (lengthSectionInPixel / (wightBlock + gapBetweenBlock));
    }

    /**
     * Hook that returns no point. Subclasses override it and getHeightBlock to place fill blocks,
     * which call both lazily on each draw.
     */
    protected Point getLeftTopPointBlock(double currentX) {
        return null;
    }

    protected double getHeightBlock() {
        return 0;
    }

    public double getHeightCurrentSection() {
        // Reads the section at the control feature's current index on each call, so callers always
        // get the live section.
        CleaningSection currentSection = rockSectionFeature.getSections().get(compositeFeature.getCurrentSectionIndex());
        return getHeightCurrentSection(currentSection);
    }

    public double getHeightCurrentSection(CleaningSection currentSection) {
        // Height is maxHeightRockInPixel less the pixel range, times the factor Utils.zidz yields
        // for this section's area shortfall below the largest area, taken against the area range.
        return maxHeightRockInPixel - Utils.zidz(maxValueSectionArea - currentSection.getSectionArea(), differenceBetweenMinAndMaxSectinArea) * differenceBetweenMinAndMaxHeightInPixel;
    }

    public double getStartXCurrentSection() {
        CleaningSection currentSection = rockSectionFeature.getSections().get(compositeFeature.getCurrentSectionIndex());
        return getStartXCurrentSection(currentSection);
    }

    public double getStartXCurrentSection(CleaningSection currentSection) {
        // Sections run right to left from lengthStopeInPixel: with 660 pixels and 60 pixel
        // sections, index 0 starts at 600 and index 2 at 480. A section not in the list gives
        // indexOf -1 and so starts at lengthStopeInPixel.
        return lengthStopeInPixel - lengthSectionInPixel * (rockSectionFeature.getSections().indexOf(currentSection) + 1);
    }

    private double getWidthSection() {
        CleaningSection currentSection = rockSectionFeature.getSections().get(compositeFeature.getCurrentSectionIndex());
        final var lengthStope = stope.getPolyline().getLength();
        // Scales the ring offset by the ratio of pixel length to real polyline length. For
        // example, an offset of 10 on a stope 110 long, drawn 660 pixels wide, gives 60 pixels.
        return currentSection.getDrillingRingOffset() / lengthStope * lengthStopeInPixel;
    }

    protected void createEmptyBlocks(double currentX) {
        // The key point records the block's x offset so isVisibleBlocks can find this rectangle.
        // The white block spans the container's inner height, inset by both gaps at top and
        // bottom.
        Point pointTemp = new Point(currentX,0);
        RectangleShape rectangleShapeEmptyDrill = new RectangleShape(() -> this.isVisibleBlocks(pointTemp),
                () -> new Point(getStartXCurrentSection() + gapBetweenBlockAndFill + currentX, -getHeightCurrentSection() + gapBetweenBoldAndFill + gapBetweenBlockAndFill),
                () -> wightBlock,
                () -> getHeightCurrentSection() - 2 * gapBetweenBoldAndFill - 2 * gapBetweenBlockAndFill,
                () -> 0.5,
                () -> Color.WHITE,
                () -> Color.WHITE);
        recs.put(pointTemp, rectangleShapeEmptyDrill);
        withShape(rectangleShapeEmptyDrill);
    }

    protected void createFillBlocks(double currentX, Color fillColor) {
        // Fill blocks take their corner and height from the subclass hooks at draw time, so their
        // size can change with the feature's progress.
        Point p1 = new Point(currentX, 0);
        RectangleShape rectangleShapeFullDrill = new RectangleShape(() -> this.isVisibleBlocks(p1),
                () -> getLeftTopPointBlock(currentX),
                () -> wightBlock,
                () -> getHeightBlock(),
                () -> 0.5,
                () -> fillColor,
                () -> fillColor);
        recs.put(p1, rectangleShapeFullDrill);
        withShape(rectangleShapeFullDrill);
    }

    protected void createLogicShape(Color containerColor, Color fillColor, boolean drawEmptyBlocks, boolean drawFillBlocks) {

        // The container starts at the current section's left edge and is inset by
        // gapBetweenBoldAndFill at top and bottom. Its y values are negated heights, so it lies on
        // the negative-y side of the 0 baseline.
        withShape(new RectangleShape(isVisible,
                () -> new Point(getStartXCurrentSection(), -getHeightCurrentSection() + gapBetweenBoldAndFill),
                () -> lengthSectionInPixel - gapBetweenBoldAndFill,
                () -> getHeightCurrentSection() - gapBetweenBoldAndFill * 2,
                () -> 0.5,
                () -> containerColor,
                () -> containerColor));

        // Blocks start one fill gap in and advance by a block plus a block gap: with 3 pixel
        // blocks the offsets are 1.5, 9, 16.5 and so on.
        double currentX = gapBetweenBlockAndFill;
        for (int i = 0; i < countInnerBlocks; i++) {
            if (drawEmptyBlocks)
                createEmptyBlocks(currentX);
            if (drawFillBlocks)
                createFillBlocks(currentX, fillColor);
            currentX += gapBetweenBlock + wightBlock;
        }
    }

    // Hides blocks that would stick out past the right edge of the current section
    private boolean isVisibleBlocks(Point p) {
        // A block is hidden once its left edge plus two block widths passes the section's right
        // edge. Before its rectangle is in recs, only the shared isVisible supplier decides.
        boolean r = isVisible.get();
        RectangleShape rec = recs.get(p);
        if (rec != null) {
            Point pp = rec.getTopLeftCorner();
            if (pp.getX() + 2 * wightBlock > getStartXCurrentSection() + lengthSectionInPixel)
                r = false;
        }
        return r;
    }

    protected int getSizeText(String text, int sizeFont, double lengthAvailable) {
        // Steps the font size down one point at a time until the text fits, stopping at 9. A start
        // size of 9 or less is returned unchanged, even if the text is too wide.
        while (sizeFont > 9 && getTextWidth(text, sizeFont) > lengthAvailable)
            sizeFont--;
        return sizeFont;
    }

    private int getTextWidth(String text, int sizeFont) {
        // Measures with a throwaway SWT label in Arial; when no shell is active, a temporary one
        // parents the label. SWT widgets can only be created on the UI thread, so callers must run
        // there.
        Shell activeShell = Display.getDefault().getActiveShell();
        Shell tempShell = activeShell == null ? new Shell(Display.getDefault()) : null;
        Label label = new Label(activeShell != null ? activeShell : tempShell, SWT.NONE);
        Font font = new Font(Display.getDefault(), "Arial", sizeFont, SWT.NORMAL);
        label.setFont(font);
        label.setText(text);
        GC gc = new GC(label);
        int stringWidth = gc.stringExtent(label.getText()).x;
        // Every GC, widget and font made here is disposed before returning, since SWT frees these
        // native resources only on dispose.
        gc.dispose();
        label.dispose();
        if (tempShell != null)
            tempShell.dispose();
        font.dispose();
        return stringWidth;
    }
}
