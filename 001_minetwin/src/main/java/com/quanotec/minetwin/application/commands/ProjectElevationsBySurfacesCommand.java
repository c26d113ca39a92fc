/*
 * Projects elevations onto the given surfaces, doing all of the work in its constructor. A
 * non-null, non-empty selection limits the projection to the selected objects, while a null or
 * empty selection applies it to the whole scenario. The objects returned as changed are kept so
 * callers can get them through getChangedObjects.
 */
package com.quanotec.minetwin.application.commands;

import com.quanotec.desktop.binding.RedrawRestrictionManager;
import com.quanotec.minetwin.dataimport.surface.Surface;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.localization.MineTwinMessages;

import java.util.Collection;
import java.util.List;

public class ProjectElevationsBySurfacesCommand extends MineTwinCompoundCommand {
	private final Collection<Object> changedObjects;

	public ProjectElevationsBySurfacesCommand(Scenario scenario, List<Surface> surfaces, List<Object> selectedObjects, RedrawRestrictionManager rrm) {
		super(scenario, rrm);

		if (selectedObjects != null && !selectedObjects.isEmpty()) {
			changedObjects = projectSelectedToSurface(surfaces, selectedObjects);
		} else {
			changedObjects = projectAllToSurface(surfaces);
		}
	}

	public Collection<Object> getChangedObjects() {
		return changedObjects;
	}

	@Override
	public String getLabel() {
		return MineTwinMessages.messages().ELEVATION_BY_SURFACES;
	}

}
