/*
 * Starts a wallet top-up by opening the URL returned by the server in an ACTION_VIEW activity. It
 * uses its own Context for both the activity launch and the strings, and never touches the view
 * model's contextRef. Failures go to the view model's snackbar, with the code taken from the
 * decoded status or "-1".
 */
package com.seltenix.asanservice.ui.screen.base.devices

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.seltenix.asanservice.R
import com.seltenix.asanservice.data.model.wallet.ChargeWalletModel
import com.seltenix.asanservice.utils.json.JsonConverter
import kotlinx.coroutines.flow.FlowCollector
import retrofit2.Response

internal class ChargeWalletCollector<T>(
    private val context: Context,
    private val viewModel: DevicesOptionViewModel
) : FlowCollector<Response<ChargeWalletModel>?> {
    override suspend fun emit(response: Response<ChargeWalletModel>?) {
        response?.let { r ->
            if (r.isSuccessful && r.code() == 200 && r.body() != null) {
                // The result's url is parsed as given, and the system picks the activity that
                // handles it.
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(r.body()!!.result?.url))
                context.startActivity(intent)
            } else {
                r.errorBody()?.let { JsonConverter.jsonStringConvertToResponseMessage(it.string()) }?.let {
                    // Shows the status field of the decoded body rather than the HTTP code, so the
                    // server's own status reaches the user.
                    viewModel.showSnackBar(it.status.toString(), it.message)
                } ?: run {
                    // "-1" is used both here and for a null response. Neither fallback carries the
                    // HTTP code.
                    viewModel.showSnackBar("-1", context = context.getString(R.string.server_connection_error))
                }
            }

        } ?: run {
            viewModel.showSnackBar("-1", context = context.getString(R.string.server_connection_error))
        }
    }

}
