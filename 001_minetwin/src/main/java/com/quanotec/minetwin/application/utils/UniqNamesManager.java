/*
 * Builds unique display names by finding the highest number already used after the same base name
 * among sibling objects and appending the next one. parseToNameWithNumber splits each name into a
 * base and a trailing number. The generate methods find the sibling list through the containment
 * reference that holds the object's type, and the setNameUniq variants reduce an old name to its
 * base before generating again. One overload numbers polylines across all layers of a scenario and
 * prefixes other names with the container identifier. A single shared instance is created lazily,
 * and its power-of-ten cache lasts between calls.
 */
package com.quanotec.minetwin.application.utils;

import com.quanotec.minetwin.datamodel.IdentifiedObject;
import com.quanotec.minetwin.datamodel.LayoutLayer;
import com.quanotec.minetwin.datamodel.LayoutPolyline;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.utils.Utils;

import java.util.AbstractMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;

public class UniqNamesManager {
	private static UniqNamesManager instance;
	public static UniqNamesManager getInstance() {
		if(instance == null) {
			instance = new UniqNamesManager();
		}
		return instance;
	}	

	// генерация на основе и проверка
	public <C extends EObject, T extends IdentifiedObject> String generateUniqName(String pattern, C container, T eObject) {

		// Any trailing number on the pattern is discarded. With siblings "Shaft 1", "Shaft 5" and
		// "Ramp 2", the pattern "Shaft 3" yields "Shaft 6"; with no matching sibling it yields
		// "Shaft 1". When the reference value is not a list, the pattern is returned unchanged.
		EReference containerFeature = getContainerFeature(eObject);

		if(container.eGet(containerFeature) instanceof EList) {

			pattern = parseToNameWithNumber(pattern).getKey();
			
			// Cast
			EList<T> collection = (EList<T>)container.eGet(containerFeature);
	
			// get last number
			long lastSeizedNumber = 0;
			for(T existedObject : collection) {
				Entry<String,Long> nameWithNumber = parseToNameWithNumber(existedObject.getIdentifier());
				if(nameWithNumber.getKey().equals(pattern)) {
					lastSeizedNumber = Math.max(lastSeizedNumber, nameWithNumber.getValue());
				}
			}
	
			// goto next seized number
			pattern = pattern.concat(" " + (lastSeizedNumber+1));
	
			return pattern;
	
		} else {
	
			return pattern;
		}
	}
	
	// перегрузка с дополнительными объектами
	public <C extends EObject, T extends IdentifiedObject> String generateUniqName(String pattern, C container, T eObject, List<T> additionalIdentifiedObjects) {

		// Works like the three-argument form, except that numbers used in
		// additionalIdentifiedObjects also count toward the maximum.
		EReference containerFeature = getContainerFeature(eObject);

		if(container.eGet(containerFeature) instanceof EList) {

			pattern = parseToNameWithNumber(pattern).getKey();
			
			// Cast
			EList<T> collection = (EList<T>)container.eGet(containerFeature);
	
			// get last number
			long lastSeizedNumber = 0;
			for(T existedObject : Utils.union(additionalIdentifiedObjects, collection)) {
				Entry<String,Long> nameWithNumber = parseToNameWithNumber(existedObject.getIdentifier());
				if(nameWithNumber.getKey().equals(pattern)) {
					lastSeizedNumber = Math.max(lastSeizedNumber, nameWithNumber.getValue());
				}
			}
	
			// goto next seized number
			pattern = pattern.concat(" " + (lastSeizedNumber+1));
	
			return pattern;
	
		} else {
	
			return pattern;
		}
	}

	// генерация по паттерну, где подходы к генерации разные, в зависимости от родителя и ребенка
	// паттерн: он или полный применимый как идентификатор
	// проверка и расстановка
	public <C extends IdentifiedObject, T extends IdentifiedObject> String generateUniqName(C container, T eObject, String pattern) {

		// A polyline on a layer is numbered against every polyline on every layer of that layer's
		// scenario and is returned without a container prefix. Other objects are numbered against
		// siblings whose identifiers have the container prefix removed, and the result gets that
		// prefix. A non-list reference keeps the pattern as given, but the prefix still applies.
		EReference containerFeature = getContainerFeature(eObject);

		if(container.eGet(containerFeature) instanceof EList) { // если паттерн
			
			String basePattern = parseToNameWithNumber(pattern).getKey();
			
			// Cast
			EList<T> collection = (EList<T>)container.eGet(containerFeature);
	
			// get last number
			long lastSeizedNumber = 0;

			// Особенность: каждый полигон может располагаться только на одном слое
			if(container instanceof LayoutLayer && eObject instanceof LayoutPolyline) {
				// Without a scenario, only the polylines in this layer's own list are counted.
				Scenario scenario = ((LayoutLayer)container).getScenario();
				if (scenario != null) {
					// нужно учитывать все полигоны с таким же паттерном во всех слоях сцены
					for (LayoutLayer ll: scenario.getLayoutLayers()) {
						for(LayoutPolyline existedObject : ll.getLayoutPolylines()) {
							Entry<String,Long> nameWithNumber = parseToNameWithNumber(existedObject.getIdentifier());
							if(nameWithNumber.getKey().equals(basePattern)) {
								lastSeizedNumber = Math.max(lastSeizedNumber, nameWithNumber.getValue());
							}
						}
					}
				} else {
					for(T existedObject : collection) {					
						Entry<String,Long> nameWithNumber = parseToNameWithNumber(existedObject.getIdentifier());
						if(nameWithNumber.getKey().equals(basePattern)) {
							lastSeizedNumber = Math.max(lastSeizedNumber, nameWithNumber.getValue());
						}
					}
				}
				// goto next seized number
				return basePattern.concat(" " + (lastSeizedNumber+1));

			} else { // обычное поведение - считаем, что каждый объект может оказаться внутри любого другого
				for(T existedObject : collection) {
					// Sibling names carry this container's prefix, so "(Level A) - Shaft 2" has to
					// become "Shaft 2" before its base can match.
					String existingId = stripContainerNamePrefix(container, existedObject.getIdentifier());
					Entry<String,Long> nameWithNumber = parseToNameWithNumber(existingId);
					if(nameWithNumber.getKey().equals(basePattern)) {
						lastSeizedNumber = Math.max(lastSeizedNumber, nameWithNumber.getValue());
					}
				}
				// goto next seized number
				pattern = basePattern.concat(" " + (lastSeizedNumber+1));
			}
		}
		
		// префикс с именем контейнера добавляется, только если сам контейнер вложен в другой объект
		if(getContainerFeature(container) != null) { 
			// A container "Level A" and the name "Shaft 3" give "(Level A) - Shaft 3". The check
			// asks whether the container's class declares a container reference, not whether the
			// container actually has a parent.
			pattern = ("(" + container.getIdentifier() + ") - ").concat(pattern);
		}

		return pattern;
	}

	private String stripContainerNamePrefix(IdentifiedObject container, String identifier) {
		// Strips only an exact prefix match. A null identifier, a null container, or a container
		// whose class has no container reference returns the identifier unchanged.
		if (identifier == null || container == null || getContainerFeature(container) == null) {
			return identifier;
		}
		String prefix = "(" + container.getIdentifier() + ") - ";
		if (identifier.startsWith(prefix)) {
			return identifier.substring(prefix.length());
		}
		return identifier;
	}

	/**
	 * Returns 0 for an empty list or when no name matches. The pattern must already be a base
	 * name, because it is compared exactly with each parsed base.
	 */
	public <T extends IdentifiedObject> long findLastNumber(List<T> collection, String pattern) {
		long lastSeizedNumber = 0;
		for(T existedObject : collection) {
			Entry<String,Long> nameWithNumber = parseToNameWithNumber(existedObject.getIdentifier());
			if(nameWithNumber.getKey().equals(pattern)) {
				lastSeizedNumber = Math.max(lastSeizedNumber, nameWithNumber.getValue());
			}
		}
		return lastSeizedNumber;
	}

	/**
	 * "(Level A) - Shaft 4" is reduced to "Shaft", which is then numbered as a new name among the
	 * siblings.
	 */
	public <C extends IdentifiedObject, T extends IdentifiedObject> String setNameUniq(C container, T eObject, String oldName) {
		String baseName = stripContainerNamePrefix(container, oldName);
		return generateUniqName(container, eObject, parseToNameWithNumber(baseName).getKey());
	}
	
	public <C extends EObject, T extends IdentifiedObject> String setNameUniq(String oldName, C container, T eObject) {
		return generateUniqName(parseToNameWithNumber(oldName).getKey(), container, eObject);
	}
	
	public <C extends EObject, T extends IdentifiedObject> String setNameUniq(String oldName, C container, T eObject, List<T> additionalIdentifiedObjects) {
		return generateUniqName(parseToNameWithNumber(oldName).getKey(), container, eObject, additionalIdentifiedObjects);
	}

	/**
	 * Takes the first reference of the object's class whose opposite is a containment and returns
	 * that opposite, which is the parent-side feature that holds this type. Returns null when the
	 * class has no such reference.
	 */
	private EReference getContainerFeature(EObject eObject) {
		EReference result = eObject.eClass().getEAllReferences().stream().filter(r -> r.isContainer()).findFirst().orElse(null);
		// TODO Проверить если результат null - как должны работать методы далее вызывающие getContainerFeature(eObject)   
		if(result!=null)
			result = result.getEOpposite();
		return result;
	}

	/**
	 * Walks back from the end and collects at most 18 digits, so the number fits in a long, then
	 * trims trailing spaces from the rest. "Shaft 12" gives ("Shaft", 12), "Shaft" gives ("Shaft",
	 * 0), "123" gives ("", 123), and null gives ("", 0).
	 */
	public Entry<String,Long> parseToNameWithNumber(String fullName) {
		String name = "";
		long number = 0;
		if(fullName!=null) {
			for(int i = fullName.length()-1; i >= 0; i--) {
				if(fullName.length()-i-1>=18 || !Character.isDigit(fullName.charAt(i))) {
					// TODO Сделать предельную длину имени настраеваемой
					name = fullName.substring(0, i+1);
					break;
				}
				// Each digit is scaled by ten to the power of its distance from the end: "12"
				// gives 2×1 plus 1×10.
				number = number + Character.getNumericValue(fullName.charAt(i)) * getMultipriler10(fullName.length()-i-1);
			}
		}
		while(name.endsWith(" "))
			name = name.substring(0,name.length()-1);
		return new AbstractMap.SimpleEntry<String, Long>(name, number);
	}

	// кэш степеней десяти
	private Map<Integer, Long> multipliersCache = new HashMap<>();
	/**
	 * Powers 0 and 1 are returned directly; higher powers are computed once by repeated
	 * multiplication and then cached. Callers pass at most 17, so every result fits in a long.
	 */
	private long getMultipriler10(int count) {
		if(count == 0) {
			return 1;
		} else if (count == 1){
			return 10;
		} else {
			if(!multipliersCache.containsKey(count)) {
				long multipriler10 = 1;
				for(int i = 0; i < count; i++) {
					multipriler10 = multipriler10*10;
				}
				multipliersCache.put(count, multipriler10);
			}
			return multipliersCache.get(count);
		}
	}

}
