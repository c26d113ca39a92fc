/*
 * Models ore and rock as materials that come in density-adjacent pairs, one of zero density and
 * one of NON_ZERO_DENSITY, each with a linked mined copy pair, all created together by
 * MaterialTemplate. Mixtures are Accumulator<Material> values that hold a mass per material. The
 * static helpers read them to get substance mass, quality, volume, density, ore-type masses, mined
 * forms and a mix with a new density. unitMix and getMaterialWithDensity set a mix density by
 * shifting mass between the two materials of a pair.
 */
package com.quanotec.minetwin.core;

import com.quanotec.utils.Compare;
import com.quanotec.utils.Utils;
import com.quanotec.utils.container.Accumulator;

import java.util.Comparator;
import java.util.List;
import java.util.function.Supplier;

/**
 * The smallest indivisible unit.
 * Materials are interdependent in pairs differing only in density. Such materials are considered as adjacent.
 * One of the materials in the pair has zero density.
 * The other material has a constant density expressed by a field property.
 *
 */
public class Material {
    /**
     * Used only in toString; the no-argument createMaterialPair gives every material the id 0, so
     * ids need not be unique.
     */
    private int id;
    private String name;
    private Type type;
    private OreType oreType;
    private double density;
    /**
     * The other material of the same pair, differing only in density; set only by
     * createMaterialPair and null for materials built directly with the constructor.
     */
    private Material densityAdjacentMaterial;
    /**
     * Mined counterpart of an unmined material; null for the mined copies themselves and for
     * materials built with the constructor alone.
     */
    private Material minedMaterial;
    /**
     * Constant that determines non zero density for materials
     */
    public static double NON_ZERO_DENSITY = 0.1;

    public Material(int id, Type type, String name, double density, OreType oreType) {
        this.id = id;
        this.type = type;
        this.name = name;
        this.density = density;
        this.oreType = oreType;
    }

    public Material getMinedMaterial() {
        return minedMaterial;
    }

    /**
     * Returns true exactly when no mined counterpart is linked, which is the case for the mined
     * copies made by createMaterialPair and for any material built only by the constructor.
     */
    public boolean isMined() {
        if (minedMaterial == null) {
            return true;
        }
        return false;
    }

    public Material getDensityAdjacentMaterial() {
        return densityAdjacentMaterial;
    }

    public Type getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public double getDensity() {
        return density;
    }

    public double getInversedDensityOrZero() {
        return Utils.zidz(1d, density);
    }

    public OreType getOreType() {
        return oreType;
    }

    @Override
    public String toString() {
        return "(id=" + id + " name=" + name + " density= " + density + ")";
    }

    public static enum Type {
        /**
         * Type designed for valuable materials
         */
        SUBSTANCE,
        /**
         * Type designed for empty rocks.
         */
        EMPTY_ROCK
    }

    public record MaterialsPair(Material zeroDensityMaterial,
                                Material nonZeroDensityMaterial) {
        /**
         * Splits a unit mass between the pair so that the non-zero-density share is
         * NON_ZERO_DENSITY / density; for density 0.4 that gives 0.25 to the non-zero material and
         * 0.75 to the zero-density one. The zero-density share is non-negative only for density at
         * or above NON_ZERO_DENSITY.
         */
        public Accumulator<Material> unitMix(double density) {
            double nonZeroDensityMaterialFraction = NON_ZERO_DENSITY / density;
            return Accumulator.of(
                    zeroDensityMaterial(), 1 - nonZeroDensityMaterialFraction,
                    nonZeroDensityMaterial(), nonZeroDensityMaterialFraction);
        }

        public List<Material> materials() {
            return List.of(zeroDensityMaterial(), nonZeroDensityMaterial());
        }
    }

    public record MaterialTemplate(Type type, String name, OreType oreType) {
        public MaterialsPair createMaterialPair() {
            // The supplier returns 0 on every call here, so all four created materials get id 0.
            return createMaterialPair(() -> 0);
        }

        /**
         * The supplier is called four times, in this order: unmined zero, unmined non-zero, mined
         * zero, mined non-zero; a counter starting at 10 gives ids 10 to 13.
         */
        public MaterialsPair createMaterialPair(Supplier<Integer> materialIdSupplier) {
            Material zeroDensityMaterial = new Material(materialIdSupplier.get(), type(), name(), 0, oreType());
            Material nonZeroDensityMaterial = new Material(materialIdSupplier.get(), type(), name(), NON_ZERO_DENSITY, oreType());

            Material zeroDensityMinedMaterial = new Material(materialIdSupplier.get(), type(), name(), 0, oreType());
            Material nonZeroDensityMinedMaterial = new Material(materialIdSupplier.get(), type(), name(), NON_ZERO_DENSITY, oreType());

            // Only the unmined pair gets a mined link, so the mined copies answer true to isMined
            // and the unmined ones false.
            zeroDensityMaterial.minedMaterial = zeroDensityMinedMaterial;
            nonZeroDensityMaterial.minedMaterial = nonZeroDensityMinedMaterial;

            // Each material points to its partner of the same mined state, so density adjustment
            // keeps mined and unmined materials apart.
            zeroDensityMinedMaterial.densityAdjacentMaterial = nonZeroDensityMinedMaterial;
            nonZeroDensityMinedMaterial.densityAdjacentMaterial = zeroDensityMinedMaterial;
            zeroDensityMaterial.densityAdjacentMaterial = nonZeroDensityMaterial;
            nonZeroDensityMaterial.densityAdjacentMaterial = zeroDensityMaterial;


            // The returned pair holds only the unmined materials; the mined ones are reached
            // through getMinedMaterial.
            return new MaterialsPair(zeroDensityMaterial, nonZeroDensityMaterial);
        }
    }

    /**
     * Scales the whole mix by the requested mass over its current total, keeping proportions; a
     * mix of 50 asked for 20 is multiplied by 0.4.
     */
    public static <T> Accumulator<T> getMassOfMaterial(Accumulator<T> accumulator, double mass) {
        return accumulator.getMultiplied(Utils.zidz(mass, accumulator.getSum()));
    }

    public static double getSubstance(Accumulator<Material> accumulator) {
        return accumulator.getPairs().stream()
                .filter(p -> p.first.getType() == Type.SUBSTANCE)
                .mapToDouble(p -> p.second)
                .sum();
    }

    public static double getQuality(Accumulator<Material> accumulator) {
        // Share of SUBSTANCE mass in the total; an empty mix gives 0, and 30 substance in 120
        // gives 0.25.
        return Compare.equalTo(accumulator.getSum(), 0) ? 0 : Utils.zidz(getSubstance(accumulator), accumulator.getSum());
    }

    public static double getVolume(Accumulator<Material> accumulator) {
        return accumulator.getPairs().stream()
                .mapToDouble(p -> p.first().getInversedDensityOrZero() * p.second())
                .sum();
    }

    public static double getDensity(Accumulator<Material> accumulator) {
        return Utils.zidz(accumulator.getSum(), getVolume(accumulator));
    }

    public static OreType getDominatingOreType(Accumulator<Material> accumulator) {
        Accumulator<OreType> massByOreTypes = new Accumulator<>();
        accumulator.getPairs().forEach(p -> massByOreTypes.add(p.first.getOreType(), p.second));
        // Sums mass per ore type and returns the heaviest one, or null when the mix has no
        // entries.
        return massByOreTypes.getElements().stream().max(Comparator.comparingDouble(massByOreTypes::get)).orElse(null);
    }

    /**
     * Same ore-type totals as getDominatingOreType, returned whole instead of reduced to one type.
     */
    public static Accumulator<OreType> getOreTypeMasses(Accumulator<Material> accumulator) {
        Accumulator<OreType> massByOreTypes = new Accumulator<>();
        accumulator.getPairs().forEach(p -> massByOreTypes.add(p.first.getOreType(), p.second));
        return massByOreTypes;
    }

    public static Accumulator<Material> getMinedMaterials(Accumulator<Material> accumulator) {
        Accumulator<Material> minedMaterials = new Accumulator<>();
        // Drops unmined entries, so the total mass shrinks by their mass; toMinedMaterials keeps
        // that mass by swapping them for their mined copies.
        accumulator.getPairs().stream()
                .filter(m -> m.first.isMined())
                .forEach(p -> minedMaterials.add(p.first, p.second));
        return minedMaterials;
    }

    /**
     * Returns empty or substance mined materials for each material in the source mixture.
     *
     * @param accumulator mixture containing mined and not mined materials
     * @return mixture containing only mined materials
     */
    public static Accumulator<Material> toMinedMaterials(Accumulator<Material> accumulator) {
        Accumulator<Material> minedMaterials = new Accumulator<>();
        accumulator.getPairs().stream()
                .forEach(p -> minedMaterials.add(p.first.isMined() ? p.first : p.first.getMinedMaterial(), p.second));
        return minedMaterials;
    }

    public static Accumulator<Material> getMaterialWithDensity(Accumulator<Material> material,
                                                               double targetDensity) {
        Accumulator<Material> result = new Accumulator<>();

        // Example: current density 0.4 and target 0.8 give a coefficient of 2. A mix without mass
        // (no density) stays as it is.
        double densityCoefficient = Utils.xidz(targetDensity, getDensity(material), 1);

        // Only non-zero-density entries drive the loop. Each one keeps the combined mass of itself
        // and its zero-density partner, divides its own share by the coefficient and gives the
        // rest to the partner. With 0.2 non-zero and 0.8 zero mass and a coefficient of 2, the
        // result is 0.1 and 0.9. A zero-density entry enters the result only through its partner.
        material.getPairs().stream()
                .filter(p -> p.first().getDensity() != 0)
                .forEach(p -> {
                    double total = p.second() + material.get(p.first().getDensityAdjacentMaterial());
                    double newNonZeroFraction = p.second() / densityCoefficient;
                    result.add(p.first(), newNonZeroFraction);
                    result.add(p.first().getDensityAdjacentMaterial(), total - newNonZeroFraction);
                });

        return result;
    }
}
