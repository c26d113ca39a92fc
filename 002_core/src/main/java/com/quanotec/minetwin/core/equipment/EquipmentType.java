/*
 * Identifies kinds of equipment by a display name, and holds one shared instance for each known
 * kind.
 */
package com.quanotec.minetwin.core.equipment;

/**
 * equals is not overridden, so types compare by identity and not by name.
 */
public class EquipmentType {

    public static EquipmentType CONVEYOR = new EquipmentType("Conveyor");

    /**
     * This has the same name as CRUSHER, but it is still a different instance under identity
     * comparison.
     */
    public static EquipmentType PROCESSING_PLANT = new EquipmentType("Crusher");

    public static EquipmentType CRUSHER = new EquipmentType("Crusher");

    public static EquipmentType TRAIN = new EquipmentType("Train");

    public static EquipmentType SKIP_HOIST = new EquipmentType("Skip hoist");

    public static EquipmentType RAIL_VEYOR = new EquipmentType("Rail veyor");

    public static EquipmentType FUELING_STATION = new EquipmentType("Fueling station");

    public static EquipmentType RECHARGING_STATION = new EquipmentType("Recharging station");

    public static EquipmentType RECHARGING_BAY = new EquipmentType("Recharging bay");

    public static EquipmentType DIRECT_LOADING = new EquipmentType("Direct loading");

    private String name;

    /**
     * The constructor is public, so additional types with any name can exist beyond the constants.
     */
    public EquipmentType(String name) {
        this.name = name;
    }

    public String name() {
        return name;
    }
}
