/*
 * Builds the map popup for one tracked device, using the DevicesLocationResult passed in at
 * construction. When osmdroid opens the window, onOpen looks up the popup's views and fills them.
 * It fills some directly and hands others to small helper methods, and each helper reads
 * device.data and sets one view. The street address is not loaded up front: a tap starts a
 * repository flow on the IO dispatcher, and results hop back to Main before any view is touched.
 * The buttons open navigation apps, recenter the map on the device, or start DeviceOptionsActivity
 * with the device serialized to JSON.
 */
package com.seltenix.asanservice.ui.component.osm

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.google.gson.Gson
import com.seltenix.asanservice.R
import com.seltenix.asanservice.data.model.devices.DevicesData
import com.seltenix.asanservice.data.model.devices.DevicesType
import com.seltenix.asanservice.data.model.devices_location.DevicesLocationResult
import com.seltenix.asanservice.data.repository.devices.RemoteDevicesRepository
import com.seltenix.asanservice.ui.screen.base.devices.DeviceOptionsActivity
import com.seltenix.asanservice.utils.intent.IntentController
import com.seltenix.asanservice.utils.json.JsonConverter
import com.seltenix.asanservice.utils.time.TimeConverter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.infowindow.InfoWindow

/**
 * The info window is inflated from devices_info_window on the given map. The device snapshot is
 * fixed for the lifetime of the window, so reopening it shows the same data unless a new instance
 * is created.
 */
class DevicesLocationInfoWindows(
    private val map: MapView,
    val device: DevicesLocationResult,
    private val remoteDevicesRepository: RemoteDevicesRepository,
) : InfoWindow(R.layout.devices_info_window, map) {
    /**
     * Runs each time the window opens; item is ignored and every value comes from device. View
     * lookups use !!, so the layout must contain all of these ids or opening throws a
     * NullPointerException.
     */
    override fun onOpen(item: Any?) {
        // Closes every info window currently open on this map before this one is bound, so only
        // one device popup is visible.
        closeAllInfoWindowsOn(mapView)
        val closeWindow = mView.findViewById<ImageView>(R.id.Img_CloseInfoMapWindows)!!
        val progressBar = mView.findViewById<ProgressBar>(R.id.ProgressBarInfoWindows)!!

        val titleInfoWindowDevice = mView.findViewById<TextView>(R.id.TxtWindowsDeviceName)!!
        val imeiInfoWindowDevice = mView.findViewById<TextView>(R.id.Txt_WindowsDeviceImei)!!
        val deviceStatus = mView.findViewById<TextView>(R.id.Txt_WindowsDeviceStatus)!!
        val backgroundDeviceStatus = mView.findViewById<CardView>(R.id.Card_WindowsDeviceStatus)!!
        val showAddress = mView.findViewById<TextView>(R.id.Txt_ShowAddress)!!
        val groupedAddress = mView.findViewById<LinearLayout>(R.id.Linear_GroupedAddress)!!
        val address = mView.findViewById<TextView>(R.id.Txt_Address)!!
        val coordinatesPosition = mView.findViewById<TextView>(R.id.Txt_Coordinates)!!
        val deviceSpeed = mView.findViewById<TextView>(R.id.Txt_TypeDevices)!!
        val lastPosition = mView.findViewById<TextView>(R.id.Txt_WindowsLastPosition)!!
        val submitRouting = mView.findViewById<Button>(R.id.Button_WindowsRouting)!!
        val submitCommand = mView.findViewById<Button>(R.id.Button_WindowsCommand)!!
        val devicesTime = mView.findViewById<TextView>(R.id.Txt_DevicesTime)!!
        val imgSignal = mView.findViewById<ImageView>(R.id.Img_Signal)!!
        val imgBattery = mView.findViewById<ImageView>(R.id.Img_Battery)!!
        val imgCharge = mView.findViewById<ImageView>(R.id.Img_BatteryCharging)!!
        val imgSattelite = mView.findViewById<ImageView>(R.id.Img_Sattelite)!!
        val imgEngine = mView.findViewById<ImageView>(R.id.Img_Engine)!!
        val imgMyLocation = mView.findViewById<ImageView>(R.id.Img_MyLocation)!!

        // Name and IMEI are shown as given. The helper calls below each set a single view from
        // device.data.
        titleInfoWindowDevice.text = device.name
        imeiInfoWindowDevice.text = device.imei
        // For a moving device this leaves devicesTime with whatever text the layout already had.
        setTime(map.context, devicesTime)
        engineIcon(imgEngine)
        satteliteIcon(imgSattelite)
        batteryIcon(imgCharge)
        chargeIcon(imgBattery)
        signalIcon(imgSignal)

        // Non-English locales use the font with localized digits
        val languageSettings = AppCompatDelegate.getApplicationLocales().toLanguageTags()
        // This is a substring test on the joined locale tag list, so a tag such as "en-US" keeps
        // the default font. Any other locale list switches the numeric text views to the
        // iransansnumber font.
        if (!languageSettings.contains("en")) {
            imeiInfoWindowDevice.typeface = ResourcesCompat.getFont(map.context, R.font.iransansnumber)
            showAddress.typeface = ResourcesCompat.getFont(map.context, R.font.iransansnumber)
            coordinatesPosition.typeface = ResourcesCompat.getFont(map.context, R.font.iransansnumber)
            address.typeface = ResourcesCompat.getFont(map.context, R.font.iransansnumber)
            lastPosition.typeface = ResourcesCompat.getFont(map.context, R.font.iransansnumber)
            deviceSpeed.typeface = ResourcesCompat.getFont(map.context, R.font.iransansnumber)
        }

        // When data or speed is null, toString on the nullable value produces the text "null".
        deviceSpeed.text = device.data?.speed.toString()
        lastPosition.text =
            TimeConverter.calculateTimeDifference(map.context, endDateTimeString = device.data?.fixedAt ?: "")
        val latitude = device.data?.location?.latitude
        val longitude = device.data?.location?.longitude
        // Coordinates are joined with a comma, for example "35.7,51.4". A missing value is
        // rendered as "null".
        coordinatesPosition.text = "$latitude,$longitude"
        buttonController(submitRouting, submitCommand, imgMyLocation, map.context)
        deviceStatus(deviceStatus, backgroundDeviceStatus)

        // The address is fetched only on tap. The spinner replaces the link until one of the three
        // outcomes below hides the spinner and shows the address group.
        showAddress.setOnClickListener {
            progressBar.visibility = View.VISIBLE
            showAddress.visibility = View.GONE
            // Network work runs on IO. Every view change inside is wrapped in
            // withContext(Dispatchers.Main), because views may only be touched on the main thread.
            GlobalScope.launch(Dispatchers.IO) {
                // Nullable coordinates are stringified, so a missing location sends "null" to
                // getAddress.
                val lat = device.data?.location?.latitude.toString()
                val long = device.data?.location?.longitude.toString()
                // Each emitted response is handled separately. A null emission skips straight to
                // the connection-error text.
                remoteDevicesRepository.getAddress(lat, long).collect {
                    if (it != null) {
                        // Success requires HTTP 200 and a non-null body. Any other 2xx code, such
                        // as 204, falls through to error-body parsing.
                        if (it.isSuccessful && it.code() == 200 && it.body() != null) {
                            withContext(Dispatchers.Main) {
                                progressBar.visibility = View.GONE
                                groupedAddress.visibility = View.VISIBLE
                                address.text = it.body()!!.result.address
                            }
                            // This ends handling of the current emission only, not the flow. It is
                            // needed so the fallback error text below does not overwrite the
                            // address.
                            return@collect
                        }
                        // Parses the error body JSON into a message object. If there is no error
                        // body, or the conversion yields null, the generic error below is shown
                        // instead.
                        val response = it.errorBody()?.let { response ->
                            JsonConverter.jsonStringConvertToResponseMessage(response.string())
                        }
                        if (response != null) {
                            withContext(Dispatchers.Main) {
                                progressBar.visibility = View.GONE
                                groupedAddress.visibility = View.VISIBLE
                                address.text = response.message
                            }
                            return@collect
                        }
                    }
                    // Reached for a null emission, or for a failed response without a usable error
                    // message. It shows the server connection error string.
                    withContext(Dispatchers.Main) {
                        progressBar.visibility = View.GONE
                        groupedAddress.visibility = View.VISIBLE
                        address.text = map.context.getString(R.string.server_connection_error)
                    }
                }
            }
        }

        // close() removes the window from the map. onClose adds nothing to this.
        closeWindow.setOnClickListener {
            close()
        }

    }

    /**
     * There are no listeners or jobs to release here, so an address request already in flight
     * still finishes and writes to the detached views.
     */
    override fun onClose() {

    }

    /**
     * Wires three click listeners. Each listener reads device at click time, and all of them use
     * the context passed in for strings and intents.
     */
    fun buttonController(
        submitRouting: Button,
        submitCommand: Button,
        imgMyLocation: ImageView,
        context: Context,

        ) {
        submitRouting.setOnClickListener {
            // Latitude is converted with toString, so a missing value becomes "null". Longitude
            // uses ?.toString, so a missing value stays null.
            IntentController.intentToAllNavigationApplication(
                context,
                device.data?.location?.latitude.toString(),
                device.data?.location?.longitude?.toString()
            )
        }
        imgMyLocation.setOnClickListener {
            // Animates to the device at zoom 18. A missing latitude or longitude falls back to
            // 0.0, which centers on 0,0. The window then closes so it does not cover the map.
            map.controller.animateTo(
                GeoPoint(
                    device.data?.location?.latitude ?: 0.0,
                    device.data?.location?.longitude ?: 0.0
                ), 18.0, null
            )
            close()
        }
        submitCommand.setOnClickListener {
            // Copies the location result into the DevicesData shape, mapping snake_case fields to
            // camelCase. A missing deviceType still produces a DevicesType, with null fields and
            // an empty icons list.
            val deviceData = DevicesData(
                id = device.id,
                icon = device.icon,
                name = device.name,
                imei = device.imei,
                remarks = device.remarks,
                serial = device.serial,
                mobile = device.mobile,
                expiration = device.expiration,
                activatedAt = device.activated_at,
                expiredAt = device.expired_at,
                createdAt = device.created_at,
                updatedAt = device.updated_at,
                deviceType = DevicesType(
                    id = device.deviceType?.id,
                    name = device.deviceType?.name,
                    serial = device.deviceType?.serial,
                    icons = device.deviceType?.icons ?: ArrayList(),
                    createdAt = device.deviceType?.createdAt,
                    updatedAt = device.deviceType?.updatedAt
                )
            )
            // The "options" extra is set to "Command" and the "device" extra carries the Gson JSON
            // of deviceData.
            val intent = Intent(context, DeviceOptionsActivity::class.java)
            intent.putExtra("options", "Command")
            val deviceJson = Gson().toJson(deviceData)
            intent.putExtra("device", deviceJson)
            context.startActivity(intent)
        }
    }

    /**
     * Maps the status name to a label and card color. Parked and idle share the parked color.
     * no_data, offline and any unknown or null status all use the offline color, and unknown or
     * null also get the offline label.
     */
    fun deviceStatus(
        deviceStatus: TextView,
        backgroundDeviceStatus: CardView,
    ) {
        // The returns inside the branches only exit early; the when already picks exactly one
        // branch.
        when (device.data?.status?.name) {
            "offline" -> {
                deviceStatus.text = map.context.getString(R.string.offline)
                backgroundDeviceStatus.setBackgroundColor(
                    ContextCompat.getColor(
                        mView.context,
                        R.color.offline_device_color
                    )
                )
                return
            }

            "online_moving" -> {
                deviceStatus.text = map.context.getString(R.string.moving)
                backgroundDeviceStatus.setBackgroundColor(
                    ContextCompat.getColor(
                        mView.context,
                        R.color.online_device_color
                    )
                )
                return
            }

            "online_parked" -> {
                deviceStatus.text = map.context.getString(R.string.parked)
                backgroundDeviceStatus.setBackgroundColor(
                    ContextCompat.getColor(
                        mView.context,
                        R.color.parked_device_color
                    )
                )
                return
            }

            "online_idle" -> {
                deviceStatus.text = map.context.getString(R.string.online_idle)
                backgroundDeviceStatus.setBackgroundColor(
                    ContextCompat.getColor(
                        mView.context,
                        R.color.parked_device_color
                    )
                )
                return
            }

            "no_data" -> {
                deviceStatus.text = map.context.getString(R.string.no_data)
                backgroundDeviceStatus.setBackgroundColor(
                    ContextCompat.getColor(
                        mView.context,
                        R.color.offline_device_color
                    )
                )
                return
            }

            else -> {
                // This branch also covers device.data or status being null.
                deviceStatus.text = map.context.getString(R.string.offline)
                backgroundDeviceStatus.setBackgroundColor(
                    ContextCompat.getColor(
                        mView.context,
                        R.color.offline_device_color
                    )
                )
            }
        }
    }

    /**
     * Only non-moving devices get a duration. status.time is cut to an Int, with a missing value
     * treated as 0. It then goes through secondsToMinutes and minToCompleteDaysFormat with the
     * given context.
     */
    fun setTime(context: Context, time: TextView) {
        if (device.data?.status?.name != "online_moving") {
            time.text = TimeConverter.minToCompleteDaysFormat(
                context,
                TimeConverter.secondsToMinutes(device.data?.status?.time?.toInt() ?: 0)
            )
        }
    }

    fun engineIcon(imgEngine: ImageView) {
        // Only an explicit true shows the engine-on icon; null counts as off.
        if (device.data?.attributes?.ignition == true) {
            imgEngine.setImageResource(R.drawable.engine_on)
        } else {
            imgEngine.setImageResource(R.drawable.engine_off)
        }
    }

    fun satteliteIcon(imgSattelite: ImageView) {
        // Shown only when a satellite count exists and the fix type is exactly "gps". Any other
        // type, or a null one, hides the icon.
        if (device.data?.attributes?.satellites == null || device.data?.type != "gps") {
            imgSattelite.visibility = View.GONE
        } else {
            imgSattelite.visibility = View.VISIBLE
        }
    }

    /**
     * The icon is hidden when there is no voltage level. Levels 0 to 6 choose a drawable from the
     * charging set or the plain bar set, and any other level keeps the image the view already has.
     */
    fun batteryIcon(imgBatteryCharging: ImageView) {
        if (device.data?.attributes?.voltage_level == null) {
            imgBatteryCharging.visibility = View.GONE
        } else {
            imgBatteryCharging.visibility = View.VISIBLE
            if (device.data?.attributes?.charge == true) {
                // Charging icons: level 0 maps to the full charging icon and levels 1 and 2 share
                // the 20 icon. For example, charge true with level 4 shows
                // rounded_battery_charging_60_24.
                if (device.data?.attributes?.voltage_level == 0) imgBatteryCharging.setImageResource(
                    R.drawable.rounded_battery_charging_full_24
                )
                if (device.data?.attributes?.voltage_level == 1) imgBatteryCharging.setImageResource(
                    R.drawable.rounded_battery_charging_20_24
                )
                if (device.data?.attributes?.voltage_level == 2) imgBatteryCharging.setImageResource(
                    R.drawable.rounded_battery_charging_20_24
                )
                if (device.data?.attributes?.voltage_level == 3) imgBatteryCharging.setImageResource(
                    R.drawable.rounded_battery_charging_30_24
                )
                if (device.data?.attributes?.voltage_level == 4) imgBatteryCharging.setImageResource(
                    R.drawable.rounded_battery_charging_60_24
                )
                if (device.data?.attributes?.voltage_level == 5) imgBatteryCharging.setImageResource(
                    R.drawable.rounded_battery_charging_80_24
                )
                if (device.data?.attributes?.voltage_level == 6) imgBatteryCharging.setImageResource(
                    R.drawable.baseline_battery_charging_full_24
                )
            } else {
                // Reached when charge is false or null. Each level shows the matching bar icon,
                // for example level 3 shows rounded_battery_3_bar_24, and level 6 shows the full
                // icon.
                if (device.data?.attributes?.voltage_level == 0) imgBatteryCharging.setImageResource(
                    R.drawable.rounded_battery_0_bar_24
                )
                if (device.data?.attributes?.voltage_level == 1) imgBatteryCharging.setImageResource(
                    R.drawable.rounded_battery_1_bar_24
                )
                if (device.data?.attributes?.voltage_level == 2) imgBatteryCharging.setImageResource(
                    R.drawable.rounded_battery_2_bar_24
                )
                if (device.data?.attributes?.voltage_level == 3) imgBatteryCharging.setImageResource(
                    R.drawable.rounded_battery_3_bar_24
                )
                if (device.data?.attributes?.voltage_level == 4) imgBatteryCharging.setImageResource(
                    R.drawable.rounded_battery_4_bar_24
                )
                if (device.data?.attributes?.voltage_level == 5) imgBatteryCharging.setImageResource(
                    R.drawable.rounded_battery_5_bar_24
                )
                if (device.data?.attributes?.voltage_level == 6) imgBatteryCharging.setImageResource(
                    R.drawable.rounded_battery_full_24
                )
            }
        }
    }

    /**
     * Visible only when no voltage level is reported but the charge flag is true. This complements
     * batteryIcon, which shows a level-based icon only when a level exists.
     */
    fun chargeIcon(imgCharge: ImageView) {
        if (device.data?.attributes?.voltage_level == null && device.data?.attributes?.charge == true) {
            imgCharge.visibility = View.VISIBLE
        } else {
            imgCharge.visibility = View.GONE
        }
    }

    /**
     * The signal icon is hidden when strength is null. Values 0 to 4 choose the matching bar
     * drawable, and any other value leaves the icon visible with its previous image.
     */
    fun signalIcon(imgSignal: ImageView) {
        if (device.data?.attributes?.gsm_signal_strength == null) {
            imgSignal.visibility = View.GONE
        } else {
            imgSignal.visibility = View.VISIBLE
            if (device.data?.attributes?.gsm_signal_strength == 0) imgSignal.setImageResource(
                R.drawable.rounded_signal_cellular_0_bar_24
            )
            if (device.data?.attributes?.gsm_signal_strength == 1) imgSignal.setImageResource(
                R.drawable.rounded_signal_cellular_1_bar_24
            )
            if (device.data?.attributes?.gsm_signal_strength == 2) imgSignal.setImageResource(
                R.drawable.rounded_signal_cellular_2_bar_24
            )
            if (device.data?.attributes?.gsm_signal_strength == 3) imgSignal.setImageResource(
                R.drawable.rounded_signal_cellular_3_bar_24
            )
            if (device.data?.attributes?.gsm_signal_strength == 4) imgSignal.setImageResource(
                R.drawable.rounded_signal_cellular_4_bar_24
            )
        }
    }

}
