/*
 * Defines the single operation every block model format loader provides: turning a file path into
 * a BlockModel.
 */
package com.quanotec.minetwin.dataimport.blockmodelloaders;

import com.quanotec.minetwin.dataimport.blockmodel.BlockModel;

public interface BlockModelLoader {
    BlockModel load(String filePath);
}
