/*
 * Static helpers for validation: a recursive scan that groups EMF objects sharing an ID within one
 * class, sums over material mix records, and file-chooser extension patterns for two record types.
 */
package com.quanotec.minetwin.validation;

import com.quanotec.minetwin.datamodel.BlockModelRecord;
import com.quanotec.minetwin.datamodel.MaterialMixRecord;
import com.quanotec.minetwin.datamodel.MaterialType;
import com.quanotec.minetwin.datamodel.SurfaceRecord;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;

public class Utils {
	
	/**
	 * Walks the containment tree depth-first from object. classesToObjects remembers the first
	 * object seen for each class and ID, and when a later object repeats that pair, both it and
	 * the first one go into result under that class and ID. The inner sets are LinkedHashSets, so
	 * the first object is stored once: three objects of one class with ID 7 yield a set of all
	 * three in visit order. The same ID in different classes is not a clash.
	 */
	public static void findNotUniqId(
            EObject object,
            Map<EClass, Map<String, Set<EObject>>> result,
            Map<EClass, Map<String, EObject>> classesToObjects
    )
	{
		final EAttribute attr = object.eClass().getEIDAttribute();
		if(attr != null)
		{
			// String.valueOf turns an unset ID into the text null, so objects without an ID are
			// grouped together as duplicates.
			String id = String.valueOf(object.eGet(attr));
			if(id == null)
			{
				id = "null";
				result
			        .computeIfAbsent(object.eClass(), k -> new LinkedHashMap<>())
				    .computeIfAbsent(id, l -> new LinkedHashSet<>())
			        .add(object);
			}
			Map<String, EObject> map = classesToObjects.computeIfAbsent(object.eClass(), k -> new LinkedHashMap<>());
			if(map.containsKey(id))
			{
				result
			        .computeIfAbsent(object.eClass(), k -> new LinkedHashMap<>())
				    .computeIfAbsent(id, l -> new LinkedHashSet<>())
			        .add(map.get(id));
				result
					.computeIfAbsent(object.eClass(), k -> new LinkedHashMap<>())
					.computeIfAbsent(id, l -> new LinkedHashSet<>())
					.add(object);
			}
			else
			{
				classesToObjects
			        .computeIfAbsent(object.eClass(), k -> new LinkedHashMap<>())
				    .put(id, object);
			}
		}
		// Only containment references are followed, so cross-references are not walked.
		for(EReference ref : object.eClass().getEAllReferences())
		{
			if(ref.isContainment())
			{
				Object o = object.eGet(ref);
				if(o != null)
				{
					if(ref.isMany())
					{
						EList<EObject> list = (EList<EObject>) o;
						for(EObject child : list)
						{
							findNotUniqId(child, result, classesToObjects);
						}
					}
					else
					{
						EObject child = (EObject) o;
						findNotUniqId(child, result, classesToObjects);
					}
				}
			}
		}
	}
	
	/**
	 * An empty list gives 0 before any substance sum is computed.
	 */
	public static double getQuality(List<? extends MaterialMixRecord> materialContainmentRecords) {
		return materialContainmentRecords.isEmpty() ? 0 : com.quanotec.utils.Utils.zidz(getSubstance(materialContainmentRecords), 1);
	}

	/**
	 * Sums the fractions of records whose material is a SUBSTANCE and skips records without a
	 * material; substance fractions 0.3 and 0.2 plus 0.5 of another type give 0.5.
	 */
	public static double getSubstance(List<? extends MaterialMixRecord> materialContainmentRecords) {
		return materialContainmentRecords.stream().filter(p -> p.getMaterial() != null
				&& p.getMaterial().getMaterialType() == MaterialType.SUBSTANCE)
				.mapToDouble(p -> p.getFraction()).sum();
	}

	/**
	 * The surface entry is one semicolon-separated pattern string; any other object gets null.
	 */
	public static String[] getFileExtensions(Object obj) {
		if (obj instanceof BlockModelRecord) {
			return new String[] { "*.csv" };
		} else if (obj instanceof SurfaceRecord) {
			return new String[] { "*.tridb;*.dxf;*.obj;*.dtm" };
		}
		return null;
	}
}
