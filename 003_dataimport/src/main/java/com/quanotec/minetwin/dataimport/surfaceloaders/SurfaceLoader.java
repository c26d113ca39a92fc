/*
 * Contract for loaders that turn a list of file paths into a Surface.
 */
package com.quanotec.minetwin.dataimport.surfaceloaders;

import com.quanotec.minetwin.dataimport.surface.Surface;

import java.util.List;

public interface SurfaceLoader {
    boolean canReadFile(String extension);
    Surface load(List<String> strings);
}
