package com.quanotec.minetwin.studies;

import com.quanotec.minetwin.datamodel.IdentifiedObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Spliterator;
import java.util.Spliterators;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import lombok.Getter;
import lombok.experimental.Accessors;

import org.apache.commons.math3.distribution.RealDistribution;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * A helper class for attribute selection routines.
 * <p>
 * An instance of this class represents multiset of values of a given attribute of a given type that are used in a
 * given scenario. It also provides some other useful items.
 * </p>
 */
@Getter
@Accessors(fluent = true)
public class AttributesSelection<T> {

  /**
   * Attribute values
   */
  private List<T> values;
  /**
   * IdentifiedObjects that have the values. Can be used to reference IdentifiedObjects to user.
   */
  private List<IdentifiedObject> identifiedObjects;

  /**
   * All EObjects that have the attribute.
   */
  private List<EObject> allObjects;

  /**
   * All EObjects having the attribute grouped by EClass (type).
   */
  private Map<EClass, List<EObject>> allObjectsByClasses;

  public AttributesSelection(EStructuralFeature attributeOrReference, EObject rootEObject) {
    // eAllContents walks every descendant of the root but not the root itself, in containment-tree
    // order. Only objects whose class is the feature's declaring class or one of its subtypes are
    // kept.
    allObjects = StreamSupport.stream(Spliterators.spliteratorUnknownSize(rootEObject.eAllContents(), Spliterator.ORDERED), false)
            .filter(eObj -> attributeOrReference.getEContainingClass().isSuperTypeOf(eObj.eClass()))
            .toList();
    // Only the IdentifiedObject subset is kept here, so this list can be shorter than values and
    // its indices do not line up with it.
    identifiedObjects = allObjects.stream()
            .filter(IdentifiedObject.class::isInstance)
            .map(IdentifiedObject.class::cast).toList();
    // One value per object, in the same order as allObjects. Duplicates are kept, which is what
    // makes values a multiset.
    values = allObjects.stream().map(eObj -> getValue(eObj, attributeOrReference)).toList();
    // LinkedHashMap keeps the classes in the order they are first met while walking the tree.
    allObjectsByClasses = allObjects.stream().collect(Collectors.groupingBy(EObject::eClass, LinkedHashMap::new, Collectors.toList()));

  }

  /**
   * Uses equals() and keeps the first occurrence of each value in its original order.
   */
  public List<T> uniqueValues(){
    return values.stream().distinct().toList();
  }

  /**
   * Distributions are represented by their mean, integers are converted to doubles.
   *
   * @param eObject             represents entity that has an attribute
   * @param attributeOrReference the attribute or reference to read
   * @return value of the attribute
   */
  @SuppressWarnings("unchecked")
  private T getValue(EObject eObject, EStructuralFeature attributeOrReference) {
    Object value = eObject.eGet(attributeOrReference);
    // A distribution is replaced by its mean and an Integer becomes a Double, e.g. 3 gives 3.0, so
    // T must accept Double for such features. All other types pass through unchanged.
    if (value instanceof RealDistribution dist) {
      return (T) ((Double) dist.getNumericalMean());
    }
    if (value instanceof Integer integer) {
      return (T) (Double) integer.doubleValue();
    }
    return (T) value;
  }

}
