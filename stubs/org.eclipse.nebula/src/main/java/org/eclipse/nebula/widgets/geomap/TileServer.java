/*
 * Stand-in for the Nebula widgets (org.eclipse.nebula.widgets), which no registry serves.
 */
package org.eclipse.nebula.widgets.geomap;

import java.text.MessageFormat;
import java.util.Map;

import org.eclipse.nebula.widgets.geomap.internal.TileRef;

import java.util.HashMap;

/**
 * A source of map tiles: the URL of a tile from the server's URL and the tile's zoom, column and
 * row (as {0}, {1}, {2} of a message format, or ${z}, ${x}, ${y}).
 */
public class TileServer {

	private final String url;

	/** maxZoom: the highest zoom level the server has tiles for. */
	public TileServer(String url, int maxZoom) {
		this.url = url;
	}

	/** By default the server URL followed by zoom/x/y.png. */
	public String getTileURL(TileRef tile) {
		return url + tile.z + "/" + tile.x + "/" + tile.y + ".png";
	}

	protected Object[] getURLFormatArguments(TileRef tile) {
		return new Object[] {String.valueOf(tile.z), String.valueOf(tile.x), String.valueOf(tile.y)};
	}

	protected Map<String, String> getURLFormatMap(TileRef tile) {
		Map<String, String> map = new HashMap<>();
		map.put("z", String.valueOf(tile.z));
		map.put("x", String.valueOf(tile.x));
		map.put("y", String.valueOf(tile.y));
		return map;
	}

	protected String getTileURL(TileRef tile, String format, Object[] args) {
		return MessageFormat.format(format, args);
	}

	protected String getTileURL(TileRef tile, String format, Map<String, String> args) {
		String result = format;
		for (Map.Entry<String, String> e : args.entrySet()) {
			result = result.replace("${" + e.getKey() + "}", e.getValue());
		}
		return result;
	}
}
