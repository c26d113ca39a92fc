/*
 * Turns every non-constant RealDistribution held in an attribute anywhere inside a copied scenario
 * into a ConstantRealDistribution at that distribution's numerical mean. modify walks the copy's
 * contents and passes each object to tryReplaceVariabilityWithAverage. isApplicable runs the same
 * walk over the original and reports whether any such value exists.
 */
package com.quanotec.minetwin.studies.scenariomodifications;

import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.studies.core.Modification;

import java.util.Spliterator;
import java.util.Spliterators;
import java.util.stream.StreamSupport;

import org.apache.commons.math3.distribution.ConstantRealDistribution;
import org.apache.commons.math3.distribution.RealDistribution;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * Replace all random distributions with fixed (average) values
 * to remove variability from the scenario
 */
public class RemoveVariability extends Modification implements ConstraintsAnalysisModification {
    @Override
    public String name() {
        return "Remove variability";
    }

    @Override
    public String description() {
        return "Replace all random variable distributions with fixed average values";
    }

    @Override
    public EObject modify(EObject baseScenario) {
        if (baseScenario instanceof Scenario mineTwinScenario) {
            Scenario scenarioCopy = EcoreUtil.copy(mineTwinScenario);
            // eAllContents is an iterator over every contained object, not including the scenario
            // itself, so it is wrapped in a sequential stream of unknown size.
            StreamSupport.stream(Spliterators.spliteratorUnknownSize(scenarioCopy.eAllContents(), Spliterator.ORDERED), false)
                .forEach(this::tryReplaceVariabilityWithAverage);
            return scenarioCopy;
        }
        throw new IllegalArgumentException();
    }

    public boolean isApplicable(EObject scenario) {
        if (scenario instanceof Scenario mineTwinScenario) {
            if(StreamSupport.stream(Spliterators.spliteratorUnknownSize(mineTwinScenario.eAllContents(), Spliterator.ORDERED), false)
                    .anyMatch(eObj -> eObj.eClass().getEAllAttributes().stream().anyMatch(attr -> {
                        if (attr == null) {
                            return false;
                        }
                        // The attribute's data type is matched through its Java instance class,
                        // which may be null, so distribution-typed attributes are found without
                        // naming them.
                        var attributeClass = attr.getEAttributeType().getInstanceClass();
                        // An attribute that already holds a constant counts as fixed, so a
                        // scenario whose distributions are all constant gives false.
                        return attributeClass != null && RealDistribution.class.isAssignableFrom(attributeClass)
                                && !(eObj.eGet(attr) instanceof ConstantRealDistribution);
                    }))) {
                return true;
            }
        }
        return false;
    }


    @Override
    public ConstraintType constraintType() {
        return ConstraintType.THEORETICAL;
    }

    @Override
    public String constraintName() {
        return "Variability";
    }

    private void tryReplaceVariabilityWithAverage(EObject object) {
        for(EAttribute attribute : object.eClass().getEAllAttributes()) {
            Class<?> attributeClass = attribute.getEAttributeType().getInstanceClass();
            if(attributeClass != null && RealDistribution.class.isAssignableFrom(attributeClass)) {
                Object value = object.eGet(attribute);
                // Example: a distribution with mean 12.5 becomes ConstantRealDistribution(12.5).
                // Constants and null values are left alone, so running modify a second time
                // changes nothing.
                if(value instanceof RealDistribution distribution && !(value instanceof ConstantRealDistribution)) {
                    object.eSet(attribute, new ConstantRealDistribution(distribution.getNumericalMean()));
                }
            }
        }
    }
}
