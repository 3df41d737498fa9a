/*
 * Supplies the paging library with device configuration entries for one id, fetched as numbered
 * pages that start at 1. The library calls getRefreshKey to choose where a refresh resumes and
 * load to fetch each page through ApiService.getConfiguration, which receives the sort fields and
 * page size as given. load turns each response into a Page with neighbouring keys, or into an
 * Error whose message is a localized string, a message parsed from the server's error body, or
 * empty.
 */
package com.seltenix.asanservice.data.paging

import android.content.Context
import android.util.Log
import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.seltenix.asanservice.R
import com.seltenix.asanservice.api.ApiService
import com.seltenix.asanservice.config.translate.StringResource
import com.seltenix.asanservice.data.model.devices_configuration.DevicesConfigurationData
import com.seltenix.asanservice.utils.json.JsonConverter
import java.io.IOException

class PaginationDevicesConfiguration(
    private val context: Context,
    private val api: ApiService,
    private val id: String,
    private val orderBy: String? = null,
    private val orderType: String? = null,
    private val page: String? = null,
    private val perPage: String? = null
) : PagingSource<Int, DevicesConfigurationData>() {
    /**
     * Resumes from the page nearest the anchor: if that page has prevKey 2 the refresh loads 3,
     * and on page 1 (prevKey null, nextKey 2) it loads 1.
     */
    override fun getRefreshKey(state: PagingState<Int, DevicesConfigurationData>): Int? {
        return state.anchorPosition?.let { anchorPosition ->
            state.closestPageToPosition(anchorPosition)?.prevKey?.plus(1)
                ?: state.closestPageToPosition(anchorPosition)?.nextKey?.minus(1)
        }
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, DevicesConfigurationData> {
        // The key is null on the first load, so paging begins at page 1.
        val current = params.key ?: 1
        return try {
            val r = api.getConfiguration(
                id,
                orderBy, orderType, current.toString(), perPage
            )
            // This count and the other values here are used only in the log line below.
            val totalDataCount: Int = r.body()?.result?.total ?: 0
            val statusCode = r.code()
            // This is the previous page, null on page 1, and is passed as prevKey; prevPageNumber
            // is passed as nextKey, null on the last page.
            val nextPageNumber: Int? = if (current == 1) null else current - 1
            // When lastPage is missing it falls back to current, so nextKey becomes null; with
            // current 3 and lastPage 5 the keys are 2 and 4, and with current 5 nextKey is null.
            val prevPageNumber: Int? = if (current < (r.body()?.result?.lastPage ?: current)) current + 1 else null
            val dataCount = r.body()?.result?.data?.size

            Log.i(
                "PaginationDevicesConfiguration",
                "TotalSize:$totalDataCount & Page:$current & Code=$statusCode & DataSize:$dataCount"
            )
            // Only an exact 200 counts as success, so any other 2xx code falls through to the
            // error-body branch.
            if (r.isSuccessful && r.code() == 200) {
                val data = r.body()?.result?.data

                // nextKey is null on the last page, so loading stops there.
                if (data != null && data.isNotEmpty())
                    LoadResult.Page(
                        data = data,
                        prevKey = nextPageNumber,
                        nextKey = prevPageNumber
                    )
                else {
                    val total = r.body()?.result?.total
                    // A total of 0 means the list is truly empty and shows the localized
                    // empty-list text; other empty results give an Error with a blank message.
                    if (total != null && total == 0) {
                        LoadResult.Error(Throwable(StringResource.updateResources(context).getResources().getString(R.string.empty_list)))
                    } else
                        LoadResult.Error(Throwable(""))
                }
            } else {
                // The server's error JSON is parsed for a message, falling back to the generic
                // processing error when the body is missing or does not parse.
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
            // Network failures map to the connection-error text, and the next branch logs any
            // other exception before returning that same text.
            LoadResult.Error(Throwable(StringResource.updateResources(context).getResources().getString(R.string.server_connection_error)))
        } catch (e: Exception) {
            Log.i("PaginationDevicesConfiguration", e.toString())
            LoadResult.Error(Throwable(StringResource.updateResources(context).getResources().getString(R.string.server_connection_error)))
        }
    }
}
