/*
 * Picks a map tile source by name and installs it on an osmdroid MapView. setTileSource clears the
 * tile cache and chooses an OSM or Google source. Each source's getTileURLString then unpacks
 * zoom, x and y from the tile index through one of two private URL formatters.
 */
package com.seltenix.asanservice.utils.osm

import android.util.Log
import androidx.appcompat.app.AppCompatDelegate
import org.osmdroid.tileprovider.tilesource.OnlineTileSourceBase
import org.osmdroid.util.MapTileIndex
import org.osmdroid.views.MapView

object TileProvider {
    /**
     * Covers zoom 0 to 19 with 256-pixel .png tiles served from the four listed roots.
     */
    class OsmTileSource(name: String) :
        OnlineTileSourceBase(
            name,
            0,
            19,
            256,
            ".png",
            arrayOf(
                "https://tile.openstreetmap.org/",
                "https://a.tile.openstreetmap.org/",
                "https://b.tile.openstreetmap.org/",
                "https://c.tile.openstreetmap.org/"
            )
        ) {

        override fun getTileURLString(pMapTileIndex: Long): String {
            return this.getOsmURLString(pMapTileIndex)
        }
    }

    //google
    class GoogleTileSource(name: String, layer: String, lang: String, mt: Int = 1) :
        OnlineTileSourceBase(
            name,
            0,
            19,
            256,
            ".png",
            arrayOf("https://mt$mt.google.com/vt/lyrs=$layer&hl=$lang")
        ) {

        override fun getTileURLString(pMapTileIndex: Long): String {
            return this.getGoogleURLString(pMapTileIndex)
        }
    }

    //OSM FORMAT
    private fun OnlineTileSourceBase.getOsmURLString(index: Long): String {
        // Path form: zoom 5, x 10, y 12 gives baseUrl followed by 5/10/12.png.
        return baseUrl + MapTileIndex.getZoom(index) + "/" + MapTileIndex.getX(index) + "/" + MapTileIndex.getY(
            index
        ) + ".png"
    }

    //GOOGLE FORMAT
    private fun OnlineTileSourceBase.getGoogleURLString(index: Long): String {
        // The base already carries lyrs and hl, so zoom 5, x 10, y 12 appends &z=5&x=10&y=12.
        return baseUrl + "&z=" + MapTileIndex.getZoom(
            index
        ) + "&x=" + MapTileIndex.getX(index) + "&y=" + MapTileIndex.getY(index)
    }

    fun setTileSource(map: MapView, name: String) {
        val lang = AppCompatDelegate.getApplicationLocales().toLanguageTags()
        // Clearing first keeps tiles from the previous source from being reused after the switch.
        map.tileProvider.clearTileCache()
        Log.d("Arash","Tile Source Type $name")

        // Any name other than the five Google keys falls back to OpenStreetMap. Only satellite
        // uses server mt2; the rest use the default mt1.
        val tileSource: OnlineTileSourceBase = when (name) {
            "google_streets" -> GoogleTileSource(name, "r", lang)
            "google_satellite" -> GoogleTileSource(name, "s", lang, 2)
            "google_hybrid" -> GoogleTileSource(name, "y", lang)
            "google_terrain" -> GoogleTileSource(name, "p", lang)
            "google_traffic" -> GoogleTileSource(
                name,
                "m@221097413,traffic",
                lang
            )
            else -> OsmTileSource(name)
        }
        map.setTileSource(tileSource)
    }
}
