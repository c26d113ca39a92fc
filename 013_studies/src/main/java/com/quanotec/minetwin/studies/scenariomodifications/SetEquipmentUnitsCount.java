/*
 * Sets how many units of one equipment class a scenario uses, working on a copy. Subclasses supply
 * the class label and the scenario list to work on. modify shrinks by clearing included flags, and
 * grows by first re-including excluded units and then cloning templates. value() exposes the
 * target so numeric studies can vary it.
 */
package com.quanotec.minetwin.studies.scenariomodifications;

import com.quanotec.minetwin.core.UniqueIdentifiers;
import com.quanotec.minetwin.datamodel.EquipmentUnit;
import com.quanotec.minetwin.datamodel.IdentifiedObject;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.studies.EquipmentClusterKey;
import com.quanotec.minetwin.studies.MineTwinScenarioUtils;
import com.quanotec.studies.core.Modification;
import com.quanotec.studies.core.NumericVariationModification;
import com.quanotec.utils.format.Formats;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;

public abstract class SetEquipmentUnitsCount<E extends EquipmentUnit> extends Modification
        implements EquipmentUnitClassModificationOrStudy<E>, NumericVariationModification, MineTwinScenarioUtils {
    /**
     * This is the target number of included units, and it is also what value() reports.
     */
    private int equipmentUnitsCount;

    protected SetEquipmentUnitsCount(int equipmentUnitsCount) {
        this.equipmentUnitsCount = equipmentUnitsCount;
    }

    @Override
    public String name() {
        // Only subclasses that do not override this name use it. description repeats whichever
        // name is in effect.
        return "Set " + Formats.pluralizedEnglishNoun(Formats.camelCaseToWords(equipmentClassName())) + " number to " + this.equipmentUnitsCount;
    }

    @Override
    public String description() {
        return name();
    }

    @Override
    public double value() {
        return this.equipmentUnitsCount;
    }

    @Override
    public Scenario modify(EObject baseScenario) {
        if(baseScenario instanceof Scenario mineTwinScenario) {
            Scenario scenarioCopy = EcoreUtil.copy(mineTwinScenario);
            EList<E> equipmentUnits = equipmentUnitsList(scenarioCopy);
            // Units are switched off and on through their included flag rather than deleted, and
            // only copies are ever added to the list.
            List<E> includedEquipmentUnits = equipmentUnits.stream().filter(EquipmentUnit::isIncluded).toList();
            // The identifiers of all units, included or not, seed the set that the identifiers of
            // new copies must avoid.
            LinkedHashSet<String> allEquipmentUnitsIdentifiers = new LinkedHashSet<>(equipmentUnits.stream().map(IdentifiedObject::getIdentifier)
                    .collect(Collectors.toSet()));
            // Example: with 5 units, 4 of them included, and a target of 2, the last two included
            // units in list order are excluded.
            if(this.equipmentUnitsCount < includedEquipmentUnits.size()) {
                int unitsCountToExclude = includedEquipmentUnits.size() - this.equipmentUnitsCount;
                for(int i = 0; i < unitsCountToExclude; i++) {
                    includedEquipmentUnits.get(includedEquipmentUnits.size() - 1 - i).setIncluded(false);
                }
                return scenarioCopy;
            } else if(this.equipmentUnitsCount > includedEquipmentUnits.size()) {
                List<E> excludedEquipmentUnits = equipmentUnits.stream().filter(u -> !u.isIncluded()).toList();
                int remainingUnitsToAdd = (this.equipmentUnitsCount - includedEquipmentUnits.size());
                for(E excludedEquipmentUnit : excludedEquipmentUnits) {
                    excludedEquipmentUnit.setIncluded(true);
                    // The counter is decremented before the test and starts at 1 or more, so the
                    // loop breaks just as the last needed unit is included. Example: 3 included, 2
                    // excluded and a target of 4 re-includes only the first excluded unit.
                    if(--remainingUnitsToAdd == 0)
                        break;
                }
                // Copies are needed only once every excluded unit is back on. By then every unit
                // is included, so each copy carries an included flag of true.
                if(remainingUnitsToAdd > 0) {
                    // Units are grouped by cluster key over a snapshot taken before any copy is
                    // added, keeping the order in which keys first appear. The groups are never
                    // updated, so each key always yields the same template.
                    LinkedHashMap<EquipmentClusterKey, List<E>> unitsByClusterKeys = new ArrayList<E>(equipmentUnits)
                            .stream().collect(Collectors.groupingBy(this::equipmentClusterKey, LinkedHashMap::new,
                            Collectors.toList()));
                    ArrayList<EquipmentClusterKey> clusterKeys = new ArrayList<>(unitsByClusterKeys.keySet());
                    int counter = 0;
                    while(remainingUnitsToAdd > 0) {
                        // Templates cycle through the keys in turn. Example: with keys A and B and
                        // 3 units still to add, the last unit of A is copied, then B, then A.
                        EquipmentClusterKey clusterKeyOfUnitToCopy = clusterKeys.isEmpty() ? null :
                                clusterKeys.get(counter++ % clusterKeys.size());
                        E unitToCopy = unitsByClusterKeys.getOrDefault(clusterKeyOfUnitToCopy, equipmentUnits).getLast();
                        E equipmentUnitCopy = EcoreUtil.copy(unitToCopy);
                        // Each new identifier comes from the template's identifier and is added to
                        // the set at once, so the next call sees it as taken.
                        String identifier = UniqueIdentifiers.nextId(allEquipmentUnitsIdentifiers,
                                unitToCopy.getIdentifier());
                        allEquipmentUnitsIdentifiers.add(identifier);
                        equipmentUnitCopy.setIdentifier(identifier);
                        equipmentUnits.add(equipmentUnitCopy);
                        remainingUnitsToAdd--;
                    }
                    return scenarioCopy;
                }
            }
            return scenarioCopy;
        }
        throw new IllegalArgumentException();
    }

    /**
     * Only checks that the subclass's list is non-empty. The target count and the inclusion flags
     * play no part.
     */
    public boolean isApplicable(EObject scenario) {
        if(scenario instanceof Scenario mineTwinScenario) {
            if(!equipmentUnitsList(mineTwinScenario).isEmpty()) {
                return true;
            }
        }
        return false;
    }
}
