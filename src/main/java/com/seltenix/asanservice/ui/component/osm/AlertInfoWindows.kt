/*
 * Shows one alert from a device's history track in an osmdroid info window. Opening it closes the
 * map's other info windows, fills in the alert's type, its date converted to Persian, and its
 * position as "latitude,longitude", then hands the address lookup to showAddressOnClick with the
 * history repository. The close icon calls close().
 */
package com.seltenix.asanservice.ui.component.osm

import android.widget.ImageView
import android.widget.TextView
import com.seltenix.asanservice.R
import com.seltenix.asanservice.config.translate.AppTranslate
import com.seltenix.asanservice.data.model.history.alerts.Alerts
import com.seltenix.asanservice.data.repository.history.RemoteHistoryRepository
import com.seltenix.asanservice.utils.calender.CalenderController
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.infowindow.InfoWindow

/**
 * Info window of an alert on the history track, inflated from alert_info_windows: the alert's
 * type, its date, its coordinates and, when asked for, its address.
 */
class AlertInfoWindows(
    private val map: MapView,
    val alert: Alerts,
    private val remoteHistoryRepository: RemoteHistoryRepository,
) : InfoWindow(R.layout.alert_info_windows, map) {

    override fun onOpen(item: Any?) {
        // Closing the map's other info windows first means only this one stays open.
        closeAllInfoWindowsOn(mapView)
        // The !! makes a layout that lacks any of these ids throw here.
        val closeWindow = mView.findViewById<ImageView>(R.id.Img_CloseInfoMapWindows)!!
        val typeAlert = mView.findViewById<TextView>(R.id.Txt_TypeAlert)!!
        val dateAlert = mView.findViewById<TextView>(R.id.Txt_DateAlert)!!
        val coordinatesPosition = mView.findViewById<TextView>(R.id.Txt_Coordinates)!!

        // An unknown type code is shown as it is.
        typeAlert.text = alert.type?.let { AppTranslate.appTranslateNotificationsType(map.context, it) ?: it }
        // A null createdAt is passed to the converter as an empty string.
        dateAlert.text = CalenderController.convertGregorianDateToPersian(alert.createdAt ?: "")
        val latitude = alert.location?.latitude
        val longitude = alert.location?.longitude
        // For example, 35.7 and 51.4 show as "35.7,51.4"; a missing location shows "null,null".
        coordinatesPosition.text = "$latitude,$longitude"
        useNumberFont(dateAlert, coordinatesPosition)

        showAddressOnClick(mView, latitude, longitude, remoteHistoryRepository)
        closeWindow.setOnClickListener {
            close()
        }
    }

    /**
     * The window holds nothing to release when it closes.
     */
    override fun onClose() {

    }
}
