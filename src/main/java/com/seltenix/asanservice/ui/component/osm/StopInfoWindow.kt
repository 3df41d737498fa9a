package com.seltenix.asanservice.ui.component.osm

import android.widget.ImageView
import android.widget.TextView
import com.seltenix.asanservice.R
import com.seltenix.asanservice.data.model.history.stops.Stops
import com.seltenix.asanservice.data.repository.history.RemoteHistoryRepository
import com.seltenix.asanservice.utils.calender.CalenderController
import com.seltenix.asanservice.utils.time.TimeConverter
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.infowindow.InfoWindow

/**
 * Info window of a stop on the history track, inflated from stop_info_windows: park or stop, when
 * it began and ended, how long it lasted, its coordinates and, when asked for, its address.
 */
class StopInfoWindow(
    private val map: MapView,
    val stop: Stops,
    private val remoteHistoryRepository: RemoteHistoryRepository,
) : InfoWindow(R.layout.stop_info_windows, map) {

    override fun onOpen(item: Any?) {
        // Keeps at most one info window showing on this map.
        closeAllInfoWindowsOn(mapView)
        val closeWindow = mView.findViewById<ImageView>(R.id.Img_CloseInfoMapWindows)!!
        val typeStop = mView.findViewById<TextView>(R.id.Txt_TypeStop)!!
        val startDateStop = mView.findViewById<TextView>(R.id.Txt_StartDateStop)!!
        val finishDateStop = mView.findViewById<TextView>(R.id.Txt_FinishDateStop)!!
        val timeStop = mView.findViewById<TextView>(R.id.Txt_Time)!!
        val coordinatesPosition = mView.findViewById<TextView>(R.id.Txt_Coordinates)!!

        // The marker icons make the same split: "park" or any other stop.
        typeStop.text = map.context.getString(if (stop.type == "park") R.string.park else R.string.stop)
        startDateStop.text = CalenderController.convertGregorianDateToPersian(stop.from ?: "")
        finishDateStop.text = CalenderController.convertGregorianDateToPersian(stop.to ?: "")
        // The duration is in seconds; a missing one counts as 0.
        timeStop.text = TimeConverter.minToCompleteDaysFormat(
            map.context,
            TimeConverter.secondsToMinutes(stop.duration ?: 0)
        )
        val latitude = stop.location?.latitude
        val longitude = stop.location?.longitude
        coordinatesPosition.text = "$latitude,$longitude"
        useNumberFont(startDateStop, finishDateStop, timeStop, coordinatesPosition)

        showAddressOnClick(mView, latitude, longitude, remoteHistoryRepository)
        closeWindow.setOnClickListener {
            close()
        }
    }

    override fun onClose() {

    }
}
