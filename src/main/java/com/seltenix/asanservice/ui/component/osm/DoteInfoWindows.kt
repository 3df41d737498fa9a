package com.seltenix.asanservice.ui.component.osm

import android.widget.ImageView
import android.widget.TextView
import com.seltenix.asanservice.R
import com.seltenix.asanservice.data.datastore.DataStoreController
import com.seltenix.asanservice.data.model.history.coordinates.CoordinatesDetails
import com.seltenix.asanservice.data.repository.history.RemoteHistoryRepository
import com.seltenix.asanservice.utils.calender.CalenderController
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.infowindow.InfoWindow

/**
 * Info window of one recorded point of the history track, inflated from dote_info_windows: when
 * it was recorded, the speed in the unit of the user's distance setting, its coordinates and, when
 * asked for, its address.
 */
class DoteInfoWindows(
    private val map: MapView,
    val item: CoordinatesDetails,
    private val remoteHistoryRepository: RemoteHistoryRepository,
    private val dataStore: DataStoreController,
) : InfoWindow(R.layout.dote_info_windows, map) {

    override fun onOpen(item: Any?) {
        // Keeps at most one info window showing on this map.
        closeAllInfoWindowsOn(mapView)
        val closeWindow = mView.findViewById<ImageView>(R.id.Img_CloseInfoMapWindows)!!
        val dateDote = mView.findViewById<TextView>(R.id.Txt_DateDote)!!
        val speed = mView.findViewById<TextView>(R.id.Txt_Speed)!!
        val unit = mView.findViewById<TextView>(R.id.Txt_Unit)!!
        val coordinatesPosition = mView.findViewById<TextView>(R.id.Txt_Coordinates)!!

        dateDote.text = CalenderController.convertGregorianDateToPersian(this.item.fixedAt ?: "")
        speed.text = (this.item.speed ?: 0.0).toInt().toString()
        val latitude = this.item.location?.latitude
        val longitude = this.item.location?.longitude
        coordinatesPosition.text = "$latitude,$longitude"
        useNumberFont(dateDote, speed, coordinatesPosition)

        // The unit follows the user's distance setting, "km" when none is stored: "mi" gives mph,
        // "nmi" knot and any other km/h.
        GlobalScope.launch(Dispatchers.IO) {
            val distance = dataStore.userModel().firstOrNull()?.settings?.units?.distance ?: "km"
            withContext(Dispatchers.Main) {
                unit.text = when (distance) {
                    "mi" -> "mph"
                    "nmi" -> "knot"
                    else -> "km/h"
                }
            }
        }

        showAddressOnClick(mView, latitude, longitude, remoteHistoryRepository)
        closeWindow.setOnClickListener {
            close()
        }
    }

    override fun onClose() {

    }
}
