/*
 * Mine node part whose new nodes take their default name from the open-pit mine node message.
 */
package com.quanotec.minetwin.openpit.application.graphicaleditor.parts;

import com.quanotec.minetwin.application.graphicaleditor.parts.MineNodePart;
import com.quanotec.minetwin.openpit.localization.OpenPitMessages;

public class OpenPitMineNodePart extends MineNodePart {
	
	    public String getNewObjectNamePattern() {
	        return OpenPitMessages.messages().OBJECT_MINE_NODE;
	    }
}
