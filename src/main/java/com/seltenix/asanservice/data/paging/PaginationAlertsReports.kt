/*
 * Feeds alert report entries to the Paging library one server page at a time, keyed by page
 * number. load sends the instance's fixed filters plus the requested page to ApiService.alerts. It
 * turns the reply into either a page with neighbour keys or an error carrying a localized message.
 * getRefreshKey chooses where to restart after invalidation.
 */
package com.seltenix.asanservice.data.paging

import android.content.Context
import android.util.Log

import androidx.paging.PagingSource
import androidx.paging.PagingState

import com.seltenix.asanservice.R
import com.seltenix.asanservice.api.ApiService
import com.seltenix.asanservice.config.translate.StringResource
import com.seltenix.asanservice.data.model.reports.alerts.AlertsData
import com.seltenix.asanservice.utils.json.JsonConverter

import java.io.IOException

class PaginationAlertsReports(private val context: Context, private val api: ApiService, private val id: String,
                              private val fromDate: String?, private val toDate: String?, private val orderBy: String?,
                              private val orderType: String?, private val page: String?, private val perPage: String?,
                              private val deviceId: String?, private val status: String?, private val type: String?): PagingSource<Int, AlertsData>() {
    @Suppress("OVERRIDE_DEPRECATION")
    override fun getRefreshKey(state: PagingState<Int, AlertsData>): Int? {
        // Rebuilds the key of the page nearest the anchor: its prevKey plus one or, for a first
        // page with no prevKey, its nextKey minus one. For example, prevKey 2 gives 3, and a lone
        // nextKey 2 gives 1.
        return state.anchorPosition?.let { anchorPosition ->
            state.closestPageToPosition(anchorPosition)?.prevKey?.plus(1) ?: state.closestPageToPosition(anchorPosition)?.nextKey?.minus(1)
        }
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, AlertsData> {
        try {
            // A null key, as on the first load or after a null refresh key, starts at page 1.
            val page = params.key ?: 1
            val data = api.alerts(id = id, fromDate = fromDate, toDate = toDate, orderBy = orderBy,
                orderType = orderType, page = page.toString(), perPage = perPage, deviceIdFilter = deviceId,
                statusFilter = status, typeFilter = type)
            // With lastPage 5, page 3 yields keys 2 and 4, and page 5 yields 4 and null; a missing
            // lastPage falls back to the current page, which also ends paging.
            val prevKey = if (page == 1) null else page.minus(1)
            // nextKey is null on the last page, so paging stops there.
            val nextKey = if (page < (data.body()?.result?.lastPage ?: page)) page.plus(1) else null
            val totalSize = data.body()?.result?.total ?: 0

            val code = data.code()
            val size = data.body()?.result?.data?.size
            val fromDateTest = fromDate
            val toDateTest = toDate
            Log.i("PaginationDevices", "TotalSize:$totalSize & Page:$page & Code=$code & DataSize:$size & fromDate:$fromDateTest & toDate:$toDateTest ")


            // Only an exact 200 counts as success; every other code takes the error-body branch.
            return if (data.isSuccessful && data.code() == 200) {
                if (data.body()?.result != null && data.body()?.result!!.data.isNotEmpty()) {
                    LoadResult.Page(
                        data = data.body()!!.result!!.data,
                        prevKey = prevKey,
                        nextKey = nextKey
                    )
                } else if (data.body()?.result != null && data.body()?.result?.total != null && data.body()?.result?.total == 0) {
                    // An empty result whose total is 0 reaches the UI as an error holding the
                    // localized empty-list text, not as an empty page.
                    LoadResult.Error(Throwable(StringResource.updateResources(context).resources.getString(R.string.empty_list)))
                } else {
                    LoadResult.Error(Throwable(""))
                }
            } else {
                // The error body is read once as a string and parsed for its message; without one,
                // a localized fallback text is used.
                val response = data.errorBody()?.let { responseBody ->
                    JsonConverter.jsonStringConvertToResponseMessage(responseBody.string())
                }
                LoadResult.Error(Throwable(
                    if (response != null) response.message else StringResource.updateResources(context).resources.getString(R.string.data_processing_error)
                ))
            }
        } catch (exception: IOException) {
            // Network failures and all other exceptions share one localized connection-error
            // message.
            return LoadResult.Error(Throwable(StringResource.updateResources(context).resources.getString(R.string.server_connection_error)))
        } catch (exception: Exception) {
            Log.i("PaginationDevices", exception.toString())
            Log.i("PaginationDevices", "ERROR")
            return LoadResult.Error(Throwable(StringResource.updateResources(context).resources.getString(R.string.server_connection_error)))
        }
    }
}
