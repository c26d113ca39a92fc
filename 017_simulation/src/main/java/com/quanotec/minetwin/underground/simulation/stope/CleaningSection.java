/*
 * Holds one section of a composite cleaning stope: its offset range, path, material and ore data,
 * and its drilling and charging progress. All values are set by the constructor. Only the owning
 * stope can change afterwards, through setStope. The progress fields match the ones CleaningStope
 * takes, but the section stores explicit begin and end offsets instead of empty and ore lengths.
 */
package com.quanotec.minetwin.underground.simulation.stope;

import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.OreType;
import com.quanotec.minetwin.core.graph.RoadGraphPath;
import com.quanotec.utils.container.Accumulator;

/**
 * Data holder for a section of a composite cleaning stope.
 */
public class CleaningSection {
    /**
     * Owning stope. It can be replaced after construction, so it may differ from the one passed to
     * the constructor.
     */
    protected CompositeCleaningStope stope;
    /**
     * Begin and end offsets of this section along the stope, as printed by toString.
     */
    protected double beginOffset;
    protected double endOffset;
    protected String name;
    protected RoadGraphPath path;
    protected Accumulator<Material> materialMix;
    protected double sectionArea;
    protected double fragmentationRate;
    /**
     * Number of wells in one drilling ring. drilledWellsCount and chargedWellsCount count progress
     * toward this number.
     */
    protected int wellsCountPerRing;
    /**
     * Distance one drilling ring advances along the stope.
     */
    protected double drillingRingOffset;
    protected double drillingWellDepth;
    protected int drilledWellsCount;
    protected int chargedWellsCount;
    /**
     * Whether a drilling and charging cycle is already in progress for this section.
     */
    protected boolean drillingAndChargingCycleStarted;
    protected double density;
    protected OreType oreType;

    public CleaningSection(CompositeCleaningStope stope,
                           double beginOffset,
                           double endOffset,
                           String name,
                           RoadGraphPath path,
                           Accumulator<Material> materialMix,
                           OreType oreType,
                           double sectionArea,
                           double fragmentationRate,
                           int wellsCountPerRing,
                           double drillingRingOffset,
                           double drillingWellDepth,
                           int drilledWellsCount,
                           int chargedWellsCount,
                           boolean drillingAndChargingCycleStarted,
                           double density) {
        this.stope = stope;
        this.beginOffset = beginOffset;
        this.endOffset = endOffset;
        this.name = name;
        this.path = path;
        this.materialMix = materialMix;
        this.oreType = oreType;
        this.sectionArea = sectionArea;
        this.fragmentationRate = fragmentationRate;
        this.wellsCountPerRing = wellsCountPerRing;
        this.drillingRingOffset = drillingRingOffset;
        this.drillingWellDepth = drillingWellDepth;
        this.drilledWellsCount = drilledWellsCount;
        this.chargedWellsCount = chargedWellsCount;
        this.drillingAndChargingCycleStarted = drillingAndChargingCycleStarted;
        this.density = density;
    }

    /**
     * Lets a section be attached to a different composite stope after it is built.
     */
    public void setStope(CompositeCleaningStope stope) {
        this.stope = stope;
    }

    public CompositeCleaningStope getStope() {
        return stope;
    }

    public double getBeginOffset() {
        return beginOffset;
    }

    public double getEndOffset() {
        return endOffset;
    }

    public String getName() {
        return name;
    }

    public RoadGraphPath getPath() {
        return path;
    }

    public Accumulator<Material> getMaterialMix() {
        return materialMix;
    }

    public double getSectionArea() {
        return sectionArea;
    }

    public double getFragmentationRate() {
        return fragmentationRate;
    }

    public int getWellsCountPerRing() {
        return wellsCountPerRing;
    }

    public double getDrillingRingOffset() {
        return drillingRingOffset;
    }

    public double getDrillingWellDepth() {
        return drillingWellDepth;
    }

    public int getDrilledWellsCount() {
        return drilledWellsCount;
    }

    public int getChargedWellsCount() {
        return chargedWellsCount;
    }

    public boolean isDrillingAndChargingCycleStarted() {
        return drillingAndChargingCycleStarted;
    }

    public double getDensity() {
        return density;
    }

    public OreType getOreType() {
        return oreType;
    }

    @Override
    public String toString() {
        // Shows only the offset range, for example "0.0 -> 12.5". Name and material are left out.
        return beginOffset + " -> " + endOffset;
    }
}
