/*
 * Copies the listed equipment units through CopyEquipmentUnits and, once modify has run, replaces
 * the inherited name with a summary of what was added.
 */
package com.quanotec.minetwin.studies.scenariomodifications;

import com.quanotec.minetwin.datamodel.IdentifiedObject;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.studies.MineTwinScenarioUtils;
import com.quanotec.utils.Pair;
import com.quanotec.utils.format.Formats;

import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.eclipse.emf.ecore.EObject;

public class ImplementClusterAnalysisRecommendation extends CopyEquipmentUnits implements FleetSizingStep, MineTwinScenarioUtils   {
	
	/**
	 * Insertion-ordered set of the identifiers, used for membership tests when the name is built.
	 */
	private Set<String> equipmentUnitsIdentifiersSet = new LinkedHashSet<>();
	private String name;

	public ImplementClusterAnalysisRecommendation(List<String> equipmentUnitsIdentifiers) {
		super(equipmentUnitsIdentifiers);
		this.equipmentUnitsIdentifiersSet.addAll(equipmentUnitsIdentifiers);
	}

	@Override
	public EObject modify(EObject scenario) {
		EObject result = super.modify(scenario);
		 // Groups the input scenario's matching units by class name and type identifier (empty
		 // when a unit has no type), largest group first. For example, two Truck units of type T1
		 // and one Loader of type L2 give "Add 2 T1 " plus the pluralized Truck, then ", L2
		 // Loader". Groups of equal size keep the HashMap iteration order.
		 name = "Add " + equipmentUnits((Scenario) scenario).stream()
				.filter(unit -> equipmentUnitsIdentifiersSet.contains(unit.getIdentifier()))
				.collect(Collectors.groupingBy(u -> Pair.of(equipmentClassName(u), type(u).map(IdentifiedObject::getIdentifier).orElse(""))))
				.entrySet().stream()
				.sorted(Comparator.comparingInt(e -> - e.getValue().size()))
				.map(e -> (e.getValue().size() > 1 ? e.getValue().size() + " " : "") + e.getKey().second() + " " + ( e.getValue().size() > 1 ? Formats.pluralizedEnglishNoun(e.getKey().first()) : e.getKey().first()))
				.collect(Collectors.joining(", "))
				 ;
		 return result;
	}
	
	@Override
	public String name() {
		// Until modify has run, the name comes from CopyEquipmentUnits.
		return name == null ? super.name() : name;
	}

}
