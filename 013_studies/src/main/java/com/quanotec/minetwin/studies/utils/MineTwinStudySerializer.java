package com.quanotec.minetwin.studies.utils;

import com.quanotec.minetwin.studies.EquipmentCluster;
import com.quanotec.minetwin.studies.EquipmentClusterKey;
import com.quanotec.minetwin.studies.scenariomodifications.CopyEquipmentUnits;
import com.quanotec.minetwin.studies.scenariomodifications.ElevateClusters;
import com.quanotec.minetwin.studies.scenariomodifications.ExcludeEquipmentUnit;
import com.quanotec.studies.core.Modification;
import com.quanotec.studies.result.StudySerializer;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.eclipse.emf.ecore.EObject;

public class MineTwinStudySerializer extends StudySerializer {

	protected static final String DELIMITER2 = "\u2551";
	protected static final String DELIMITER3 = "\u250A";

	public MineTwinStudySerializer(BiFunction<EObject, String, Boolean> saveScenarioHandler,
			Function<String, EObject> loadScenarioHandler) {
			super(saveScenarioHandler, loadScenarioHandler);
	}

	public String clusterKeyToString(EquipmentClusterKey clusterKey) {
		return objectsToString(clusterKey.equipmentClassName(), clusterKey.equipmentTypeName(), clusterKey.mineAreas());		
	}

	public EquipmentClusterKey stringToClusterKey(String clusterKeyString) {
		String[] parameters = clusterKeyString.split("\u00a6");
		return new EquipmentClusterKey(parameters[0], parameters[1], parameters[2]);
	}

	public String clusterToString(EquipmentCluster cluster) {
		return objectsToString(clusterKeyToString(cluster.clusterKey()),
				cluster.euipmentUnitsIdentifiers().stream().collect(Collectors.joining("\u00a6")));
	}

	public EquipmentCluster stringToCluster(String clusterString) {
		String[] parameters = clusterString.split("\u00a6");
		return new EquipmentCluster(
				new EquipmentClusterKey(parameters[0], parameters[1], parameters[2]),
				Arrays.asList(parameters).subList(3, parameters.length));
	}


	@Override
	protected List<Object> modificationParameters(Modification modification) {
		// For clusters A and B with excepted cluster C, the single parameter is A, DELIMITER2, B,
		// DELIMITER3, C; with no excepted cluster the DELIMITER3 part is left out entirely.
		if (modification instanceof ElevateClusters elevateClusters) {
			String elevatedClusters = elevateClusters.elevatedClusters().stream()
					.map(this::clusterToString)
					.collect(Collectors.joining(DELIMITER2));
			String exceptCluster = elevateClusters.exceptCluster().map(this::clusterToString).orElse("");
			// The excepted cluster, if any, is appended after DELIMITER3
			return exceptCluster.isEmpty() ? 
                    List.of(elevatedClusters) : 
                    List.of(elevatedClusters + DELIMITER3 + exceptCluster);
		}
		else if (modification instanceof CopyEquipmentUnits copyEquipPollution)
			return List.of(copyEquipPollution.equipmentUnitsIdentifiers().stream().collect(Collectors.joining("\u00a6")));
		
		else if (modification instanceof ExcludeEquipmentUnit excludeEquipment)
			return List.of(excludeEquipment.equipmentUnitIdentifier());
		
		else
			return super.modificationParameters(modification);
	}

	@Override
	protected List<Object> createModificationParameters(Class<?> clazz, List<Object> parameters) {
		
		// Mirrors the writer: splitting on DELIMITER3 yields one part when no cluster was excepted
		// and two when one was, and the result is always the cluster list followed by an Optional,
		// which is empty in the first case.
		if (ElevateClusters.class.isAssignableFrom(clazz)) {
			String parameterString = parameters.getFirst().toString();
            String [] parameterStrings = parameterString.split(DELIMITER3);
            List<EquipmentCluster> clusters = Arrays.asList(parameterStrings[0].split(DELIMITER2)).stream().map(this::stringToCluster)
                    .toList();
            if (parameterStrings.length > 1) {
                EquipmentCluster exceptCluster = stringToCluster(parameterStrings[1]);
                return List.of(clusters, Optional.of(exceptCluster));
            }
            return List.of(clusters, Optional.empty());
		} else if (CopyEquipmentUnits.class.isAssignableFrom(clazz)) {
			return List.of(Arrays.asList(parameters.getFirst().toString().split("\u00a6")));
		} else if (ExcludeEquipmentUnit.class.isAssignableFrom(clazz)) {
			return List.of(parameters.getFirst().toString());
		} else
			return super.createModificationParameters(clazz, parameters);
	}

}
