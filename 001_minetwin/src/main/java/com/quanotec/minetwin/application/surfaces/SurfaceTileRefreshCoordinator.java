/*
 * Coalesces surface-tile refreshes on the SWT display timer. Each schedule call installs a fresh
 * token, and after 100 ms only the call whose token is still current runs refresh. refresh
 * rebuilds from the cache at once, then asks the raster service for every visible record's tiles
 * and rebuilds again when that batch finishes.
 */
package com.quanotec.minetwin.application.surfaces;

import com.quanotec.minetwin.application.utils.LayoutLayerUtils;
import com.quanotec.minetwin.datamodel.Scenario;

import org.eclipse.swt.widgets.Display;

public final class SurfaceTileRefreshCoordinator {

    private static final int DEBOUNCE_MS = 100;

    private final SurfaceRasterService rasterService;
    /**
     * Identity token of the newest schedule call. It is read and written through the display,
     * because timerExec has to be called on the display's thread.
     */
    private Object debounceToken;

    public SurfaceTileRefreshCoordinator(SurfaceRasterService rasterService) {
        this.rasterService = rasterService;
    }

    public void schedule(Scenario scenario, Runnable rebuildFromCache) {
        Display display = getDisplay();
        if (display == null || rasterService == null || rebuildFromCache == null) return;
        Object token = new Object();
        debounceToken = token;
        display.timerExec(DEBOUNCE_MS, () -> {
            // Three calls within 100 ms run refresh only once, for the third call.
            if (token == debounceToken) refresh(scenario, rebuildFromCache);
        });
    }

    public void refresh(Scenario scenario, Runnable rebuildFromCache) {
        if (rasterService == null || rebuildFromCache == null) return;
        rebuildFromCache.run();
        if (scenario != null) {
            rasterService.requestAllTilesAsync(
                    LayoutLayerUtils.collectVisibleSurfaceRecords(scenario),
                    rebuildFromCache);
        }
    }

    /**
     * Prefers the calling thread's display and returns null once it is disposed.
     */
    private static Display getDisplay() {
        Display d = Display.getCurrent();
        if (d == null) d = Display.getDefault();
        return (d == null || d.isDisposed()) ? null : d;
    }
}
