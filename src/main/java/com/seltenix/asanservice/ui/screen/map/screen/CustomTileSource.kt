/*
 * Online osmdroid tile source that fetches 256-pixel tiles for zoom levels 5 to 20 from a
 * caller-supplied URL prefix.
 */
package com.seltenix.asanservice.ui.screen.map.screen

import org.osmdroid.tileprovider.tilesource.OnlineTileSourceBase
import org.osmdroid.util.MapTileIndex

class CustomTileSource(name: String, baseUrl: Array<String>) : OnlineTileSourceBase(
    name, 5, 20, 256, "",
    baseUrl
) {
    override fun getTileURLString(pMapTileIndex: Long): String {
        // Appends z, y and x as query parameters, in that order; for example, base B and tile z=8,
        // x=3, y=5 give "B&z=8&y=5&x=3".
        return baseUrl + "&z=" + MapTileIndex.getZoom(pMapTileIndex)
            .toString() + "&y=" + MapTileIndex.getY(
            pMapTileIndex
        ) + "&x=" + MapTileIndex.getX(pMapTileIndex)
    }
}
