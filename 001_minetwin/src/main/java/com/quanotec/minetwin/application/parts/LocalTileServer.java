/*
 * Map tile source that resolves each requested tile to a ".jpg.tile" file under a fixed local
 * directory, laid out by zoom, then x, then y. It returns the file's URL when the file exists and
 * an empty string otherwise. The constructor passes its format and maximum zoom to TileServer.
 */
package com.quanotec.minetwin.application.parts;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

import org.eclipse.nebula.widgets.geomap.TileServer;
import org.eclipse.nebula.widgets.geomap.internal.TileRef;

public class LocalTileServer extends TileServer {
	private String urlFormat;
	
	public LocalTileServer(String initUrlFormat, int initMaxZoom) {
		super(initUrlFormat, initMaxZoom);
		urlFormat = "{0}/{1}/{2}.jpg";
	}

	private String getUrl(TileRef tile) {
		String rs = null;
		if (urlFormat != null) {
			Object[] args = getURLFormatArguments(tile);

			if (args != null) {
				rs = getTileURL(tile, urlFormat, args);
			} else {
				Map<String, String> mapargs = getURLFormatMap(tile);
				if (mapargs != null) {
					rs = getTileURL(tile, urlFormat, mapargs);
				}
			}
		}
		return rs;
		
	}
	
	// Serves tiles from a local directory; returns an empty URL if the tile file is missing
	@Override
	public String getTileURL(TileRef tile) {
		// For example, tile z=3, x=5, y=2 resolves to "3\5\2.jpg.tile" under the base directory.
		String myPath = "D:\\ExampleCorp\\Projects\\OpenPitDemo\\sat\\"+tile.z+"\\"+tile.x+"\\"+tile.y+".jpg.tile";
		File r = new File(myPath);
		if (r.exists()) {
			try {
				URL rs = r.toURI().toURL();
				return rs.toString();
			} catch (MalformedURLException e) {
				// A malformed URL is printed and then handled like a missing file.
				e.printStackTrace();
				return "";
			}
		}
		return "";
	}

}
