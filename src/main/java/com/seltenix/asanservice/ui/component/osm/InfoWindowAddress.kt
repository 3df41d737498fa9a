package com.seltenix.asanservice.ui.component.osm

import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.res.ResourcesCompat
import com.seltenix.asanservice.R
import com.seltenix.asanservice.data.repository.history.RemoteHistoryRepository
import com.seltenix.asanservice.utils.json.JsonConverter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Wires the "location" link of a history info window (Txt_ShowAddress): a click hides it, shows
 * the spinner and asks the repository for the address of the point. The address, the server's own
 * message, or the connection error is then shown in Txt_Address.
 */
internal fun showAddressOnClick(
    view: View,
    latitude: Double?,
    longitude: Double?,
    remoteHistoryRepository: RemoteHistoryRepository,
) {
    val showAddress = view.findViewById<TextView>(R.id.Txt_ShowAddress)!!
    val progressBar = view.findViewById<ProgressBar>(R.id.ProgressBarInfoWindows)!!
    val groupedAddress = view.findViewById<LinearLayout>(R.id.Linear_GroupedAddress)!!
    val address = view.findViewById<TextView>(R.id.Txt_Address)!!

    showAddress.setOnClickListener {
        progressBar.visibility = View.VISIBLE
        showAddress.visibility = View.GONE
        // The request runs on the IO dispatcher; the views are only touched on Main.
        GlobalScope.launch(Dispatchers.IO) {
            remoteHistoryRepository.mapReverseGeoLocation(latitude.toString(), longitude.toString()).collect {
                val text = if (it != null && it.isSuccessful && it.body() != null) {
                    it.body()!!.result.address
                } else {
                    // The error body is parsed into a message so the server's own text can be
                    // shown instead of the generic connection error.
                    it?.errorBody()?.let { response ->
                        JsonConverter.jsonStringConvertToResponseMessage(response.string())?.message
                    } ?: view.context.getString(R.string.server_connection_error)
                }
                withContext(Dispatchers.Main) {
                    progressBar.visibility = View.GONE
                    groupedAddress.visibility = View.VISIBLE
                    address.text = text
                }
            }
        }
    }
}

/**
 * Outside English the given texts use the font with localized digits, as the devices info window
 * does.
 */
internal fun useNumberFont(vararg texts: TextView) {
    if (!AppCompatDelegate.getApplicationLocales().toLanguageTags().contains("en")) {
        texts.forEach { it.typeface = ResourcesCompat.getFont(it.context, R.font.iransansnumber) }
    }
}
