// Stand-in for the simulation views of the platform library (not available): only the members this
// program calls, written from its callers.
package com.quanotec.platform.animation.swt;

import com.quanotec.animation.swt.TiledMapCoordinatesConverter;

import org.eclipse.swt.widgets.Composite;

/**
 * The 2D simulation view over a tiled web map. This stand-in fetches no tiles (no map server is
 * asked): the map layer is a switch that is kept but draws nothing.
 */
public class SWT2DSimulationViewTiledMapView extends SWT2DSimulationViewImpl {
	private TiledMapCoordinatesConverter converter;
	private boolean mapVisible = true;

	public SWT2DSimulationViewTiledMapView(Composite parent, TiledMapCoordinatesConverter converter,
			Object tileServer) {
		super(parent);
		this.converter = converter;
	}

	/** Places the map for a new origin (a new scenario's geographic centre). */
	public void initializeGeoMapHelper(TiledMapCoordinatesConverter converter) {
		this.converter = converter;
	}

	public void setMapVisible(boolean mapVisible) {
		this.mapVisible = mapVisible;
	}
}
