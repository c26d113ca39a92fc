/*
 * Problems view that classifies each listed object with the open-pit tree element types, the same
 * way the open-pit tree does.
 */
package com.quanotec.minetwin.openpit.application.parts;

import com.quanotec.minetwin.application.parts.ProblemsPart;
import com.quanotec.minetwin.application.parts.tree.TreeElementType;
import com.quanotec.minetwin.openpit.application.parts.tree.OpenPitTreeElementType;

public class OpenpitProblemsPart extends ProblemsPart {

    @Override
    protected TreeElementType getTreeElementType(Object object) {
        return OpenPitTreeElementType.getTreeElementType(object);
    }

}
