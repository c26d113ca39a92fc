/*
 * Builds the HTML summary report of an open-pit scenario, adding excavator, truck and charger type
 * tables to the sections inherited from the mine summary report. htmlFragment assembles numbered
 * sections in a fixed order. General information, mobile equipment and material sections always
 * appear, while the other sections appear only when the scenario holds units of that kind. The
 * three type fragments share one pattern: group the units by type, keep the types that have units,
 * write a sentence comparing defined and used type counts, and tabulate each type's counts and
 * parameters. The model, mine type and excavation unit label hooks supply values to the base
 * class.
 */
package com.quanotec.minetwin.openpit.studies;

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
import com.quanotec.minetwin.datamodel.Truck;
import com.quanotec.minetwin.datamodel.TruckType;
import com.quanotec.minetwin.openpit.datamodel.openpit.Excavator;
import com.quanotec.minetwin.openpit.datamodel.openpit.ExcavatorType;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitScenario;
import com.quanotec.minetwin.openpit.localization.OpenPitMessages;
import com.quanotec.minetwin.openpit.simulation.Mapping;
import com.quanotec.minetwin.openpit.simulation.Model;
import com.quanotec.minetwin.studies.MineTwinSummaryReport;
import com.quanotec.studies.core.ScenarioStudyStep;
import com.quanotec.utils.format.Formats;
import com.quanotec.utils.random.Distributions;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.eclipse.emf.common.util.EList;

public class OpenpitScenarioSummaryReport extends MineTwinSummaryReport<OpenpitScenario, Model> implements OpenpitScenarioUtils {

	public OpenpitScenarioSummaryReport(ScenarioStudyStep scenarioStudyStep) {
		super(scenarioStudyStep);
	}
	
	private HTMLFragment excavatorTypesFragment() {
		HTMLHeader header = HTML.header("Excavator types", 3);
		
		EList<ExcavatorType> excavatorTypes = scenario.getExcavatorTypes();
		// groupingBy keys each excavator by its type, and a type with no excavators is absent from
		// the map. That is why every lookup uses getOrDefault with an empty list. An excavator
		// whose type is null makes groupingBy throw NullPointerException.
		Map<ExcavatorType, List<Excavator>> excavatorsByTypes = scenario.getExcavators()
				.stream()
				.collect(Collectors.groupingBy(Excavator::getExcavatorType));
		// Types keep their order of declaration in the scenario. For example, with 3 types defined
		// and excavators of only 2 of them, the sentence reads "There are 3 excavator types ..., 2
		// of them ..." and the table has 2 rows.
		List<ExcavatorType> excavatorTypesWithUnits = excavatorTypes.stream()
				.filter(type -> !excavatorsByTypes.getOrDefault(type, List.of()).isEmpty())
				.toList();
		HTMLTextBlock summary = HTML.textBlock("There are " + excavatorTypes.size() + " excavator types defined in the scenario, " + excavatorTypesWithUnits.size() + " of them are presented with at least one excavator of the corresponding type. The table below summarizes these excavator types:");
		
		HTMLTable<ExcavatorType> table = HTML.table(excavatorTypesWithUnits);
		
		table.column(e -> e.getIdentifier(), "Name");
		// The total counts every excavator of the type, while the next column counts only those
		// whose isIncluded is true. Four excavators with one excluded show 4 and 3.
		table.column(e -> Formats.getDefaultFormats().noDecimals(excavatorsByTypes.getOrDefault(e, List.of()).size()), "Total excavators count");
		table.column(e -> Formats.getDefaultFormats().noDecimals(excavatorsByTypes.getOrDefault(e, List.of()).stream().filter(x -> x.isIncluded()).count()), "Included excavators count");
		table.column(e -> Formats.getDefaultFormats().twoDecimals(e.getShovelCapacity()), "Shovel capacity, m³");
		table.column(e -> Formats.getDefaultFormats().twoDecimals(e.getLoadingCycleDuration()), "Scooping cycle duration, min");
		table.column(e -> Formats.getDefaultFormats().twoDecimals(e.getSpeed()), "Relocation speed, km/h");
		// Setup duration is a distribution, so Distributions.toString renders it as text rather
		// than as a formatted number.
		table.column(e -> Distributions.toString(e.getSetupDuration()), "Setup duration after relocation, hours");
		
		return HTMLFragment.of(header, summary, table);
	}
	
	private HTMLFragment truckTypesFragment() {
		HTMLHeader header = HTML.header("Truck types", 3);
		
		// Each element of getTruckTypes is cast to TruckType, so an element of another class would
		// throw ClassCastException while the list is built.
		List<TruckType> truckTypes = scenario.getTruckTypes().stream().map(TruckType.class::cast).toList();
		// Trucks are grouped by type in the same way as excavators. Types without trucks are
		// missing from the map and are filtered out below.
		Map<TruckType, List<Truck>> trucksByTypes = scenario.getTrucks()
				.stream()
				.collect(Collectors.groupingBy(Truck::getTruckType));
		List<TruckType> truckTypesWithUnits = truckTypes.stream()
				.filter(type -> !trucksByTypes.getOrDefault(type, List.of()).isEmpty())
				.toList();
		HTMLTextBlock summary = HTML.textBlock("There are " + truckTypes.size() + " truck types defined in the scenario, " + truckTypesWithUnits.size() + " of them are presented with at least one truck of the corresponding type. The table below summarizes these truck types:");
		
		HTMLTable<TruckType> table = HTML.table(truckTypesWithUnits);
		
		table.column(e -> e.getIdentifier(), "Name");
		table.column(e -> Formats.getDefaultFormats().noDecimals(trucksByTypes.getOrDefault(e, List.of()).size()), "Total trucks count");
		// Counts only trucks whose isIncluded is true. The total column before it counts all
		// trucks of the type.
		table.column(e -> Formats.getDefaultFormats().noDecimals(trucksByTypes.getOrDefault(e, List.of()).stream().filter(x -> x.isIncluded()).count()), "Included trucks count");
		table.column(e -> Formats.getDefaultFormats().twoDecimals(e.getCapacity()), "Max load, tons");
		table.column(e -> Formats.getDefaultFormats().twoDecimals(e.getVolume()), "Max volume capacity, m³");
		table.column(e -> Formats.getDefaultFormats().twoDecimals(e.getMaxEmptySpeed()), "Max empty speed, km/h");
		table.column(e -> Formats.getDefaultFormats().twoDecimals(e.getMaxLoadedSpeed()), "Max loaded speed, km/h");
		
		return HTMLFragment.of(header, summary, table);
	}

	private HTMLFragment chargerTypesFragment() {
		HTMLHeader header = HTML.header("Charger types", 3);
		
		// The same cast as for truck types applies: an element that is not a ChargerType throws
		// ClassCastException.
		List<ChargerType> chargerTypes = scenario.getChargerTypes().stream().map(ChargerType.class::cast).toList();
		Map<ChargerType, List<Charger>> chargersByTypes = scenario.getChargers()
				.stream()
				.collect(Collectors.groupingBy(Charger::getChargerType));
		List<ChargerType> chargerTypesWithUnits = chargerTypes.stream()
				.filter(type -> !chargersByTypes.getOrDefault(type, List.of()).isEmpty())
				.toList();
		HTMLTextBlock summary = HTML.textBlock("There are " + chargerTypes.size() + " charger types defined in the scenario, " + chargerTypesWithUnits.size() + " of them are presented with at least one charger of the corresponding type. The table below summarizes these charger types:");
		
		HTMLTable<ChargerType> table = HTML.table(chargerTypesWithUnits);
		
		table.column(e -> e.getIdentifier(), "Name");
		table.column(e -> Formats.getDefaultFormats().noDecimals(chargersByTypes.getOrDefault(e, List.of()).size()), "Total chargers count");
		// Counts only chargers whose isIncluded is true, next to the total of all chargers of the
		// type.
		table.column(e -> Formats.getDefaultFormats().noDecimals(chargersByTypes.getOrDefault(e, List.of()).stream().filter(x -> x.isIncluded()).count()), "Included chargers count");
		table.column(e -> Formats.getDefaultFormats().twoDecimals(e.getSpeed()), "Speed, km/h");
		// The well charging, setup and per-depth charging durations are all distributions and are
		// rendered as text.
		table.column(e -> Distributions.toString(e.getWellChargingDuration()), "Well charging duration, min");
		table.column(e -> Distributions.toString(e.getSetupDuration()), "Setup duration, min");
		table.column(e -> chargingDurationSetupModeLabel(e.getChargingDurationSetupMode()), "Charging duration setup mode");
		table.column(e -> Distributions.toString(e.getChargingDurationPerWellDepth()), "Charging duration per well depth");
		
		return HTMLFragment.of(header, summary, table);
	}
	
	/**
	 * The two known modes get fixed labels, and any other mode falls back to its literal. A null
	 * mode makes the switch throw NullPointerException.
	 */
	private String chargingDurationSetupModeLabel(ChargingDurationSetupMode mode) {
		return switch(mode) {
		case PER_WELL -> "Per well";
		case PER_WELL_DEPTH -> "Per well depth";
		default -> mode.getLiteral();
		};
	}
	
	@Override
	public HTMLFragment htmlFragment() {
		// The order in which fragments are added is the order of the numbered sections in the
		// report.
		ArrayList<HTMLFragment> fragments = new ArrayList<>();
		fragments.add(generalInformationFragment());
		fragments.add(mobileEquipmentFragment());
		// Type sections depend on units rather than types, so a scenario with types defined but no
		// excavators gets no excavator type table.
		if (!scenario.getExcavators().isEmpty()) {
			fragments.add(excavatorTypesFragment());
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
		// The rail veyor network and rail veyor sections always appear together, and the same
		// holds for the rail network and trains.
		if (!scenario.getRailVeyors().isEmpty()) {
			fragments.add(railVeyorNetworkFragment());
			fragments.add(railVeyorsFragment());			
		}
		if (!scenario.getTrains().isEmpty()) {
			fragments.add(railNetworkFragment());
			fragments.add(trainsFragment());			
		}
		// The roads network section appears only when the scenario has mine arcs.
		if (!scenario.getMineArcs().isEmpty()) {
			fragments.add(roadsNetworkFragment());
		}
		fragments.add(materialFragment());
		// withNumbering(true) numbers the sections in the order of the list.
		return HTMLFragment.of(fragments.toArray(HTMLFragment[]::new)).withNumbering(true);
	}
	
	@Override
	protected Model model() {
		// Each call builds a new Model over the current scenario with a fresh Engine and Mapping.
		return new Model(scenario ,new Engine(), new Mapping(), false, 0);
	}
	
	@Override
	protected String mineType() {
		// Mine type label handed to the base report.
		return "Open pit";
	}
	
	@Override
	public String title() {
		return OpenPitMessages.messages().SCENARIO_SUMMARY_REPORT;
	}
	
	@Override
	protected String excavationUnitLabel() {
		// Excavation unit label handed to the base report: open-pit scenarios are excavated by
		// block.
		return "block";
	}

}
