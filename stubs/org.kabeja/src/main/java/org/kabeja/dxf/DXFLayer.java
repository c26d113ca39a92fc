/*
 * Stand-in for the DXF reading library, which no registry serves here. Only the members that the
 * program and the DXF converter stand-in call.
 */
package org.kabeja.dxf;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DXFLayer {
	private final String name;
	int color = 7;
	private final Map<String, List<DXFEntity>> entities = new LinkedHashMap<>();

	public DXFLayer(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public int getColor() {
		return color;
	}

	/** The layer's entities of one type, in file order, or null when it has none. */
	@SuppressWarnings("unchecked")
	public <T extends DXFEntity> List<T> getDXFEntities(String type) {
		return (List<T>) entities.get(type);
	}

	void addDXFEntity(DXFEntity entity) {
		entities.computeIfAbsent(entity.getType(), t -> new ArrayList<>()).add(entity);
	}
}
