/*
 * Builds the HTML scenario summary for an underground scenario. htmlFragment puts the sections in
 * a fixed order: general information and mobile equipment first, then one type table per equipment
 * category the scenario has units of, then rail veyor, rail and road network sections when
 * present, and material last, with numbering switched on. Each equipment-type section follows the
 * same steps. It casts the scenario's type list, groups units by their type, keeps only types that
 * have at least one unit, writes a sentence with both counts, and builds a table whose first three
 * columns are name, total count and included count. Every section reads the inherited scenario
 * field.
 */
package com.quanotec.minetwin.underground.studies;

import com.quanotec.desktop.html.HTML;
import com.quanotec.desktop.html.HTMLConvertable;
import com.quanotec.desktop.html.HTMLFragment;
import com.quanotec.desktop.html.tables.HTMLTable;
import com.quanotec.desktop.html.text.HTMLHeader;
import com.quanotec.desktop.html.text.HTMLTextBlock;
import com.quanotec.engine.Engine;
import com.quanotec.minetwin.datamodel.Charger;
import com.quanotec.minetwin.datamodel.ChargerType;
import com.quanotec.minetwin.datamodel.ChargingDurationSetupMode;
import com.quanotec.minetwin.datamodel.Loader;
import com.quanotec.minetwin.datamodel.LoaderType;
import com.quanotec.minetwin.datamodel.Truck;
import com.quanotec.minetwin.datamodel.TruckType;
import com.quanotec.minetwin.studies.MineTwinSummaryReport;
import com.quanotec.minetwin.underground.datamodel.underground.ContinuousMiner;
import com.quanotec.minetwin.underground.datamodel.underground.ContinuousMinerType;
import com.quanotec.minetwin.underground.datamodel.underground.RoofBolter;
import com.quanotec.minetwin.underground.datamodel.underground.RoofBolterType;
import com.quanotec.minetwin.underground.datamodel.underground.Scaler;
import com.quanotec.minetwin.underground.datamodel.underground.ScalerType;
import com.quanotec.minetwin.underground.datamodel.underground.ShotcreteMachine;
import com.quanotec.minetwin.underground.datamodel.underground.ShotcreteMachineType;
import com.quanotec.minetwin.underground.datamodel.underground.ShuttleCar;
import com.quanotec.minetwin.underground.datamodel.underground.ShuttleCarType;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundScenario;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;
import com.quanotec.minetwin.underground.simulation.Mapping;
import com.quanotec.minetwin.underground.simulation.Model;
import com.quanotec.studies.core.ScenarioStudyStep;
import com.quanotec.utils.format.Formats;
import com.quanotec.utils.random.Distributions;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Parameterised with the underground scenario and simulation model types. The sections that are
 * not defined here, such as generalInformationFragment and drillingMachineTypesFragment, are
 * inherited from the superclass or from UndergroundScenarioUtils.
 */
public class UndergroundScenarioSummaryReport extends MineTwinSummaryReport<UndergroundScenario, Model>
        implements UndergroundScenarioUtils {

    /**
     * The step goes to the superclass unchanged. The scenario field must be set by the time
     * htmlFragment runs, because every section builder dereferences it.
     */
    public UndergroundScenarioSummaryReport(ScenarioStudyStep scenarioStudyStep) {
        super(scenarioStudyStep);
    }

    /**
     * Loader-type section. For example, three defined types and loaders of types A, A and B give
     * the text "There are 3 … 2 of them" and a table with rows A and B only.
     */
    private HTMLFragment loaderTypesFragment() {
        HTMLHeader header = HTML.header("Loader types", 3);
        // The cast throws ClassCastException if the scenario's list holds anything that is not a
        // LoaderType. Rows keep the order of this list.
        List<LoaderType> types = scenario.getLoaderTypes().stream()
                .map(LoaderType.class::cast)
                .toList();
        // Collectors.groupingBy throws NullPointerException if any loader returns a null type.
        // Loaders whose type is not in the types list get their own group but never appear as a
        // row.
        Map<LoaderType, List<Loader>> unitsByType = scenario.getLoaders().stream()
                .collect(Collectors.groupingBy(Loader::getLoaderType));
        // Types with no loaders are counted in the sentence but dropped from the table, so the two
        // numbers in the text can differ.
        List<LoaderType> typesWithUnits = types.stream()
                .filter(t -> !unitsByType.getOrDefault(t, List.of()).isEmpty())
                .toList();
        HTMLTextBlock summary = HTML.textBlock("There are " + types.size()
                + " loader types defined in the scenario, " + typesWithUnits.size()
                + " of them are presented with at least one loader of the corresponding type. "
                + "The table below summarizes these loader types:");
        HTMLTable<LoaderType> table = HTML.table(typesWithUnits);
        table.column(e -> e.getIdentifier(), "Name");
        // Every row has at least one unit because of the filter above, so the empty default is
        // never used here. It only avoids a null if that filter changes.
        table.column(e -> Formats.getDefaultFormats().noDecimals(unitsByType.getOrDefault(e, List.of()).size()),
                "Total loaders count");
        // Counts only units flagged as included. For two loaders of a type with one included, this
        // column shows 1 next to a total of 2.
        table.column(e -> Formats.getDefaultFormats().noDecimals(unitsByType.getOrDefault(e, List.of()).stream()
                .filter(x -> x.isIncluded())
                .count()), "Included loaders count");
        table.column(e -> Formats.getDefaultFormats().twoDecimals(e.getCapacity()), "Capacity, t");
        table.column(e -> Formats.getDefaultFormats().twoDecimals(e.getVolume()), "Bucket volume, m³");
        // Loading and unloading durations are distributions, so they are rendered as text by
        // Distributions rather than formatted as numbers.
        table.column(e -> Distributions.toString(e.getLoadingDuration()), "Loading duration, min");
        table.column(e -> Distributions.toString(e.getUnloadingDuration()), "Unloading duration, min");
        return HTMLFragment.of(header, summary, table);
    }

    /**
     * Truck-type section, built the same way as the loader section. Units are grouped by
     * getTruckType, and the speed columns take the empty and loaded maxima as plain two-decimal
     * numbers.
     */
    private HTMLFragment truckTypesFragment() {
        HTMLHeader header = HTML.header("Truck types", 3);
        List<TruckType> types = scenario.getTruckTypes().stream()
                .map(TruckType.class::cast)
                .toList();
        // The same null-key rule applies: a truck with no type makes this grouping throw.
        Map<TruckType, List<Truck>> unitsByType = scenario.getTrucks().stream()
                .collect(Collectors.groupingBy(Truck::getTruckType));
        List<TruckType> typesWithUnits = types.stream()
                .filter(t -> !unitsByType.getOrDefault(t, List.of()).isEmpty())
                .toList();
        HTMLTextBlock summary = HTML.textBlock("There are " + types.size()
                + " truck types defined in the scenario, " + typesWithUnits.size()
                + " of them are presented with at least one truck of the corresponding type. "
                + "The table below summarizes these truck types:");
        HTMLTable<TruckType> table = HTML.table(typesWithUnits);
        table.column(e -> e.getIdentifier(), "Name");
        table.column(e -> Formats.getDefaultFormats().noDecimals(unitsByType.getOrDefault(e, List.of()).size()),
                "Total trucks count");
        table.column(e -> Formats.getDefaultFormats().noDecimals(unitsByType.getOrDefault(e, List.of()).stream()
                .filter(x -> x.isIncluded())
                .count()), "Included trucks count");
        table.column(e -> Formats.getDefaultFormats().twoDecimals(e.getCapacity()), "Max load, tons");
        table.column(e -> Formats.getDefaultFormats().twoDecimals(e.getVolume()), "Max volume capacity, m³");
        table.column(e -> Formats.getDefaultFormats().twoDecimals(e.getMaxEmptySpeed()), "Max empty speed, km/h");
        table.column(e -> Formats.getDefaultFormats().twoDecimals(e.getMaxLoadedSpeed()), "Max loaded speed, km/h");
        return HTMLFragment.of(header, summary, table);
    }

    /**
     * Charger-type section. Besides the usual counts, it shows speed, three duration distributions
     * and the setup mode, which is turned into readable text by chargingDurationSetupModeLabel.
     */
    private HTMLFragment chargerTypesFragment() {
        HTMLHeader header = HTML.header("Charger types", 3);
        List<ChargerType> types = scenario.getChargerTypes().stream()
                .map(ChargerType.class::cast)
                .toList();
        Map<ChargerType, List<Charger>> unitsByType = scenario.getChargers().stream()
                .collect(Collectors.groupingBy(Charger::getChargerType));
        List<ChargerType> typesWithUnits = types.stream()
                .filter(t -> !unitsByType.getOrDefault(t, List.of()).isEmpty())
                .toList();
        HTMLTextBlock summary = HTML.textBlock("There are " + types.size()
                + " charger types defined in the scenario, " + typesWithUnits.size()
                + " of them are presented with at least one charger of the corresponding type. "
                + "The table below summarizes these charger types:");
        HTMLTable<ChargerType> table = HTML.table(typesWithUnits);
        table.column(e -> e.getIdentifier(), "Name");
        table.column(e -> Formats.getDefaultFormats().noDecimals(unitsByType.getOrDefault(e, List.of()).size()),
                "Total chargers count");
        table.column(e -> Formats.getDefaultFormats().noDecimals(unitsByType.getOrDefault(e, List.of()).stream()
                .filter(x -> x.isIncluded())
                .count()), "Included chargers count");
        table.column(e -> Formats.getDefaultFormats().twoDecimals(e.getSpeed()), "Speed, km/h");
        table.column(e -> Distributions.toString(e.getWellChargingDuration()), "Well charging duration, min");
        table.column(e -> Distributions.toString(e.getSetupDuration()), "Setup duration, min");
        // The mode column depends on the label helper below, so a null mode on any listed charger
        // type stops the whole report with an exception.
        table.column(e -> chargingDurationSetupModeLabel(e.getChargingDurationSetupMode()), "Charging duration setup mode");
        table.column(e -> Distributions.toString(e.getChargingDurationPerWellDepth()), "Charging duration per well depth");
        return HTMLFragment.of(header, summary, table);
    }

    /**
     * Maps the two known modes to readable text and falls back to the enum literal for any other
     * value. Switching on a null mode throws NullPointerException.
     */
    private String chargingDurationSetupModeLabel(ChargingDurationSetupMode mode) {
        return switch (mode) {
            case PER_WELL -> "Per well";
            case PER_WELL_DEPTH -> "Per well depth";
            default -> mode.getLiteral();
        };
    }

    /**
     * Roof-bolter-type section with counts, speed and time per bolt. The time per bolt is a
     * distribution, so it goes through Distributions.toString.
     */
    private HTMLFragment roofBolterTypesFragment() {
        HTMLHeader header = HTML.header("Roof bolter types", 3);
        List<RoofBolterType> types = scenario.getRoofBolterTypes().stream()
                .map(RoofBolterType.class::cast)
                .toList();
        // Roof bolters whose type is not among the scenario's roof bolter types are grouped but
        // never shown.
        Map<RoofBolterType, List<RoofBolter>> unitsByType = scenario.getRoofBolters().stream()
                .collect(Collectors.groupingBy(RoofBolter::getRoofBolterType));
        List<RoofBolterType> typesWithUnits = types.stream()
                .filter(t -> !unitsByType.getOrDefault(t, List.of()).isEmpty())
                .toList();
        HTMLTextBlock summary = HTML.textBlock("There are " + types.size()
                + " roof bolter types defined in the scenario, " + typesWithUnits.size()
                + " of them are presented with at least one roof bolter of the corresponding type. "
                + "The table below summarizes these roof bolter types:");
        HTMLTable<RoofBolterType> table = HTML.table(typesWithUnits);
        table.column(e -> e.getIdentifier(), "Name");
        table.column(e -> Formats.getDefaultFormats().noDecimals(unitsByType.getOrDefault(e, List.of()).size()),
                "Total roof bolters count");
        table.column(e -> Formats.getDefaultFormats().noDecimals(unitsByType.getOrDefault(e, List.of()).stream()
                .filter(x -> x.isIncluded())
                .count()), "Included roof bolters count");
        table.column(e -> Formats.getDefaultFormats().twoDecimals(e.getSpeed()), "Speed, km/h");
        table.column(e -> Distributions.toString(e.getTimePerBolt()), "Time per bolt, min");
        return HTMLFragment.of(header, summary, table);
    }

    /**
     * Shotcrete-machine-type section. Speed is a plain number, while performance, setup time and
     * teardown time are distributions rendered as text.
     */
    private HTMLFragment shotcreteMachineTypesFragment() {
        HTMLHeader header = HTML.header("Shotcrete machine types", 3);
        List<ShotcreteMachineType> types = scenario.getShotcreteMachineTypes().stream()
                .map(ShotcreteMachineType.class::cast)
                .toList();
        Map<ShotcreteMachineType, List<ShotcreteMachine>> unitsByType = scenario.getShotcreteMachines().stream()
                .collect(Collectors.groupingBy(ShotcreteMachine::getShotcreteMachineType));
        List<ShotcreteMachineType> typesWithUnits = types.stream()
                .filter(t -> !unitsByType.getOrDefault(t, List.of()).isEmpty())
                .toList();
        HTMLTextBlock summary = HTML.textBlock("There are " + types.size()
                + " shotcrete machine types defined in the scenario, " + typesWithUnits.size()
                + " of them are presented with at least one shotcrete machine of the corresponding type. "
                + "The table below summarizes these shotcrete machine types:");
        HTMLTable<ShotcreteMachineType> table = HTML.table(typesWithUnits);
        table.column(e -> e.getIdentifier(), "Name");
        table.column(e -> Formats.getDefaultFormats().noDecimals(unitsByType.getOrDefault(e, List.of()).size()),
                "Total shotcrete machines count");
        table.column(e -> Formats.getDefaultFormats().noDecimals(unitsByType.getOrDefault(e, List.of()).stream()
                .filter(x -> x.isIncluded())
                .count()), "Included shotcrete machines count");
        table.column(e -> Formats.getDefaultFormats().twoDecimals(e.getSpeed()), "Speed, km/h");
        table.column(e -> Distributions.toString(e.getShotcretingPerformance()), "Shotcreting performance, m3/h");
        table.column(e -> Distributions.toString(e.getSetupTime()), "Setup time, min");
        table.column(e -> Distributions.toString(e.getTeardownTime()), "Teardown time, min");
        return HTMLFragment.of(header, summary, table);
    }

    /**
     * Scaler-type section with counts, speed and a performance distribution. Unlike the continuous
     * miner, the performance here is a distribution rather than a plain number.
     */
    private HTMLFragment scalerTypesFragment() {
        HTMLHeader header = HTML.header("Scaler types", 3);
        List<ScalerType> types = scenario.getScalerTypes().stream()
                .map(ScalerType.class::cast)
                .toList();
        Map<ScalerType, List<Scaler>> unitsByType = scenario.getScalers().stream()
                .collect(Collectors.groupingBy(Scaler::getScalerType));
        List<ScalerType> typesWithUnits = types.stream()
                .filter(t -> !unitsByType.getOrDefault(t, List.of()).isEmpty())
                .toList();
        HTMLTextBlock summary = HTML.textBlock("There are " + types.size()
                + " scaler types defined in the scenario, " + typesWithUnits.size()
                + " of them are presented with at least one scaler of the corresponding type. "
                + "The table below summarizes these scaler types:");
        HTMLTable<ScalerType> table = HTML.table(typesWithUnits);
        table.column(e -> e.getIdentifier(), "Name");
        table.column(e -> Formats.getDefaultFormats().noDecimals(unitsByType.getOrDefault(e, List.of()).size()),
                "Total scalers count");
        table.column(e -> Formats.getDefaultFormats().noDecimals(unitsByType.getOrDefault(e, List.of()).stream()
                .filter(x -> x.isIncluded())
                .count()), "Included scalers count");
        table.column(e -> Formats.getDefaultFormats().twoDecimals(e.getSpeed()), "Speed, km/h");
        table.column(e -> Distributions.toString(e.getPerformance()), "Performance");
        return HTMLFragment.of(header, summary, table);
    }

    /**
     * Continuous-miner-type section, the widest table in the report. Performance figures,
     * relocation speed, unloading rate and cross-section area are plain two-decimal numbers, and
     * only time per bolt is a distribution.
     */
    private HTMLFragment continuousMinerTypesFragment() {
        HTMLHeader header = HTML.header("Continuous miner types", 3);
        List<ContinuousMinerType> types = scenario.getContinuousMinerTypes().stream()
                .map(ContinuousMinerType.class::cast)
                .toList();
        Map<ContinuousMinerType, List<ContinuousMiner>> unitsByType = scenario.getContinuousMiners().stream()
                .collect(Collectors.groupingBy(ContinuousMiner::getContinuousMinerType));
        List<ContinuousMinerType> typesWithUnits = types.stream()
                .filter(t -> !unitsByType.getOrDefault(t, List.of()).isEmpty())
                .toList();
        HTMLTextBlock summary = HTML.textBlock("There are " + types.size()
                + " continuous miner types defined in the scenario, " + typesWithUnits.size()
                + " of them are presented with at least one continuous miner of the corresponding type. "
                + "The table below summarizes these continuous miner types:");
        HTMLTable<ContinuousMinerType> table = HTML.table(typesWithUnits);
        table.column(e -> e.getIdentifier(), "Name");
        table.column(e -> Formats.getDefaultFormats().noDecimals(unitsByType.getOrDefault(e, List.of()).size()),
                "Total continuous miners count");
        table.column(e -> Formats.getDefaultFormats().noDecimals(unitsByType.getOrDefault(e, List.of()).stream()
                .filter(x -> x.isIncluded())
                .count()), "Included continuous miners count");
        table.column(e -> Formats.getDefaultFormats().twoDecimals(e.getPerformance()), "Performance");
        table.column(e -> Formats.getDefaultFormats().twoDecimals(e.getCuttingPerformance()), "Cutting performance");
        table.column(e -> Formats.getDefaultFormats().twoDecimals(e.getUndercutPerformance()), "Undercut performance");
        table.column(e -> Formats.getDefaultFormats().twoDecimals(e.getRelocationSpeed()), "Relocation speed, km/h");
        table.column(e -> Distributions.toString(e.getTimePerBolt()), "Time per bolt, min");
        table.column(e -> Formats.getDefaultFormats().twoDecimals(e.getUnloadingRateToShuttleCar()), "Unloading rate to shuttle car");
        // String.valueOf prints "null" instead of throwing when no output type is set.
        table.column(e -> String.valueOf(e.getOutputType()), "Output type");
        table.column(e -> Formats.getDefaultFormats().twoDecimals(e.getCrossSectionArea()), "Cross section area, m²");
        return HTMLFragment.of(header, summary, table);
    }

    /**
     * Shuttle-car-type section. Capacity and volume are plain numbers, and the unloading rate is a
     * distribution.
     */
    private HTMLFragment shuttleCarTypesFragment() {
        HTMLHeader header = HTML.header("Shuttle car types", 3);
        List<ShuttleCarType> types = scenario.getShuttleCarTypes().stream()
                .map(ShuttleCarType.class::cast)
                .toList();
        // As in the other sections, a shuttle car with no type makes this grouping throw, and cars
        // of an unlisted type are left out of the table.
        Map<ShuttleCarType, List<ShuttleCar>> unitsByType = scenario.getShuttleCars().stream()
                .collect(Collectors.groupingBy(ShuttleCar::getShuttleCarType));
        List<ShuttleCarType> typesWithUnits = types.stream()
                .filter(t -> !unitsByType.getOrDefault(t, List.of()).isEmpty())
                .toList();
        HTMLTextBlock summary = HTML.textBlock("There are " + types.size()
                + " shuttle car types defined in the scenario, " + typesWithUnits.size()
                + " of them are presented with at least one shuttle car of the corresponding type. "
                + "The table below summarizes these shuttle car types:");
        HTMLTable<ShuttleCarType> table = HTML.table(typesWithUnits);
        table.column(e -> e.getIdentifier(), "Name");
        table.column(e -> Formats.getDefaultFormats().noDecimals(unitsByType.getOrDefault(e, List.of()).size()),
                "Total shuttle cars count");
        table.column(e -> Formats.getDefaultFormats().noDecimals(unitsByType.getOrDefault(e, List.of()).stream()
                .filter(x -> x.isIncluded())
                .count()), "Included shuttle cars count");
        table.column(e -> Formats.getDefaultFormats().twoDecimals(e.getCapacity()), "Capacity, t");
        table.column(e -> Formats.getDefaultFormats().twoDecimals(e.getVolume()), "Volume, m³");
        table.column(e -> Distributions.toString(e.getUnloadingRate()), "Unloading rate");
        return HTMLFragment.of(header, summary, table);
    }

    /**
     * Each call builds a new Model from the current scenario with a newly created Engine and
     * Mapping, so no engine or mapping instance is reused between calls.
     */
    @Override
    protected Model model() {
        return new Model(scenario, new Engine(), new Mapping(), false, 0);
    }

    protected String mineType() {
        return "Underground";
    }

    /**
     * The title comes from the underground message bundle rather than a literal, so it follows
     * that bundle's localisation.
     */
    @Override
    public String title() {
        return UndergroundMessages.messages().REPORT_SCENARIO_SUMMARY;
    }

    /**
     * Assembles the report sections in order. The general information, mobile equipment and
     * material sections are always present, and every other section depends on the scenario
     * holding units of that kind.
     */
    public HTMLFragment htmlFragment() {
        ArrayList<HTMLFragment> fragments = new ArrayList<>();
        fragments.add(generalInformationFragment());
        fragments.add(mobileEquipmentFragment());
        // Each type section is added only when the scenario has at least one unit of that
        // category, so a category without units produces no header, sentence or empty table.
        if (!scenario.getLoaders().isEmpty()) {
            fragments.add(loaderTypesFragment());
        }
        if (!scenario.getTrucks().isEmpty()) {
            fragments.add(truckTypesFragment());
        }
        if (!scenario.getDrillingMachines().isEmpty()) {
            fragments.add(drillingMachineTypesFragment());
        }
        if (!scenario.getChargers().isEmpty()) {
            fragments.add(chargerTypesFragment());
        }
        if (!scenario.getRoofBolters().isEmpty()) {
            fragments.add(roofBolterTypesFragment());
        }
        if (!scenario.getShotcreteMachines().isEmpty()) {
            fragments.add(shotcreteMachineTypesFragment());
        }
        if (!scenario.getScalers().isEmpty()) {
            fragments.add(scalerTypesFragment());
        }
        if (!scenario.getContinuousMiners().isEmpty()) {
            fragments.add(continuousMinerTypesFragment());
        }
        if (!scenario.getShuttleCars().isEmpty()) {
            fragments.add(shuttleCarTypesFragment());
        }
        // Rail veyors add two sections, the network first and then the units. Trains do the same
        // with the rail network and trains sections.
        if (!scenario.getRailVeyors().isEmpty()) {
            fragments.add(railVeyorNetworkFragment());
            fragments.add(railVeyorsFragment());
        }
        if (!scenario.getTrains().isEmpty()) {
            fragments.add(railNetworkFragment());
            fragments.add(trainsFragment());
        }
        // The roads section depends on mine arcs being present, not on trucks or loaders.
        if (!scenario.getMineArcs().isEmpty()) {
            fragments.add(roadsNetworkFragment());
        }
        fragments.add(materialFragment());
        // The list is turned into one fragment in insertion order, and numbering is switched on
        // for the whole result, so section numbers follow the order built above.
        return HTMLFragment.of(fragments.toArray(HTMLFragment[]::new)).withNumbering(true);
    }

    protected String excavationUnitLabel() {
        return "stope";
    }
}
