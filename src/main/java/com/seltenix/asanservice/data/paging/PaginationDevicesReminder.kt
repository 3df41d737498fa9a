/*
 * Pages through the reminders of one device for the paging library, loading numbered pages from 1
 * upward. getRefreshKey picks the page to restart from, and load calls ApiService.devicesReminders
 * with named arguments. It turns the Retrofit response into either a Page whose keys point to the
 * neighbouring page numbers or an Error. The Error's Throwable message is shown text: localized
 * through StringResource, parsed from the error body, or blank.
 */
package com.seltenix.asanservice.data.paging

import android.content.Context
import android.util.Log
import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.seltenix.asanservice.R
import com.seltenix.asanservice.api.ApiService
import com.seltenix.asanservice.config.translate.StringResource
import com.seltenix.asanservice.data.model.device_reminders.DeviceReminderData
import com.seltenix.asanservice.utils.json.JsonConverter
import java.io.IOException

class PaginationDevicesReminder(
    private val context: Context,
    private val api: ApiService,
    private val idDevices: String,
    private val orderBy: String? = null,
    private val orderType: String? = null,
    private val page: String? = null,
    private val perPage: String? = null
) : PagingSource<Int, DeviceReminderData>() {

    /**
     * Restarts near the anchor position: one past the closest page's prevKey, or one before its
     * nextKey when prevKey is null, so an anchor on page 1 with nextKey 2 refreshes page 1.
     */
    override fun getRefreshKey(state: PagingState<Int, DeviceReminderData>): Int? {
        return state.anchorPosition?.let { anchorPosition ->
            state.closestPageToPosition(anchorPosition)?.prevKey?.plus(1)
                ?: state.closestPageToPosition(anchorPosition)?.nextKey?.minus(1)
        }
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, DeviceReminderData> {
        // A null key marks the initial load, which requests page 1.
        val current = params.key ?: 1
        return try {
            // Null sort fields and page size are sent as empty strings rather than omitted.
            val r = api.devicesReminders(
                idDevice = idDevices,
                orderBy = orderBy ?: "",
                orderType = orderType ?: "",
                page = current.toString(),
                per_page = perPage ?: ""
            )
            val totalDataCount: Int = r.body()?.result?.total ?: 0
            val statusCode = r.code()
            // Holds the page before current (null on page 1) and is passed as prevKey;
            // prevPageNumber becomes nextKey, null on the last page.
            val nextPageNumber: Int? = if (current == 1) null else current - 1
            // With current 2 and lastPage 2, nextKey becomes null and the list ends; a missing
            // lastPage also ends it because the comparison uses current itself.
            val prevPageNumber: Int? = if (current < (r.body()?.result?.lastPage ?: current)) current + 1 else null
            val dataCount = r.body()?.result?.data?.size

            Log.i(
                "PaginationDevicesReminder",
                "TotalSize:$totalDataCount & Page:$current & Code=$statusCode & DataSize:$dataCount & ."
            )
            // Success requires both isSuccessful and exactly 200; a 204 or other 2xx code is
            // handled by the error branch.
            if (r.isSuccessful && r.code() == 200) {
                val data = r.body()?.result?.data

                // Only a non-empty list becomes a Page; the last page has no nextKey, which ends
                // loading.
                if (data != null && data.isNotEmpty())
                    LoadResult.Page(
                        data = data,
                        prevKey = nextPageNumber,
                        nextKey = prevPageNumber
                    )
                else {
                    val total = r.body()?.result?.total
                    // Only a reported total of 0 yields the empty-list message; an empty page with
                    // any other or missing total yields an Error with a blank message.
                    if (total != null && total == 0)
                        LoadResult.Error(Throwable(StringResource.updateResources(context).getResources().getString(R.string.empty_list)))
                    else
                        LoadResult.Error(Throwable(""))

                }
            } else {
                // The error body is read as text and parsed for a server message; if either step
                // yields null, the generic data-processing error is used.
                val dataInString = r.errorBody()?.string()
                if (dataInString != null) {
                    val getMessage = JsonConverter.jsonStringConvertToResponseMessage(dataInString)

                    if (getMessage != null)
                        LoadResult.Error(Throwable(getMessage.message))
                    else
                        LoadResult.Error(Throwable(StringResource.updateResources(context).getResources().getString(R.string.data_processing_error)))
                } else
                    LoadResult.Error(Throwable(StringResource.updateResources(context).getResources().getString(R.string.data_processing_error)))
            }
        } catch (e: IOException) {
            // An IOException means the server could not be reached, and any other exception is
            // logged before returning the same connection-error message.
            LoadResult.Error(Throwable(StringResource.updateResources(context).getResources().getString(R.string.server_connection_error)))
        } catch (e: Exception) {
            Log.i("PaginationDevicesReminder", e.toString())
            LoadResult.Error(Throwable(StringResource.updateResources(context).getResources().getString(R.string.server_connection_error)))
        }
    }
}
