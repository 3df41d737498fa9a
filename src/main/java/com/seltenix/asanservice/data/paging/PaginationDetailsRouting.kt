/*
 * Supplies paged route detail rows for a device report, one 1-based page number per load. load
 * calls the detailsRouting endpoint with the filters fixed at construction and the requested page.
 * It maps the reply to a page with neighbouring keys, or to an Error whose message comes from
 * string resources or from the server's error body. getRefreshKey picks the page to resume from
 * when the source is invalidated, and unknown positions fall back to page 1.
 */
package com.seltenix.asanservice.data.paging

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.seltenix.asanservice.R
import com.seltenix.asanservice.api.ApiService
import com.seltenix.asanservice.config.translate.StringResource
import com.seltenix.asanservice.data.model.ResponseMessage
import com.seltenix.asanservice.data.model.reports.routing_detail.DetailsRoutingData
import com.seltenix.asanservice.utils.json.JsonConverter
import java.io.IOException

class PaginationDetailsRouting(
    @SuppressLint("StaticFieldLeak") private val context: Context,
    private val api: ApiService,
    private val id: String,
    private val fromDate: String?,
    private val toDate: String?,
    private val orderBy: String?,
    private val orderType: String?,
    private val page: String?,
    private val type: String?,
    private val perPage: String?,
    private val deviceId: String?
) : PagingSource<Int, DetailsRoutingData>() {

    /**
     * Returns the key of the page closest to the anchor. It uses that page's prevKey plus one, or
     * its nextKey minus one when it has no previous page. For example, nextKey 2 with no prevKey
     * gives 1.
     */
    override fun getRefreshKey(state: PagingState<Int, DetailsRoutingData>): Int? {
        return state.anchorPosition?.let { anchorPosition ->
            val anchorPage = state.closestPageToPosition(anchorPosition)
            anchorPage?.prevKey?.plus(1) ?: anchorPage?.nextKey?.minus(1)
        }
    }


    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, DetailsRoutingData> {
        // No key means the first load, which starts at page 1.
        val position = params.key ?: 1

        return try {

            // Null filters are passed through as null here rather than replaced with empty
            // strings. The position is sent as the page number.
            val result =
                api.detailsRouting(
                    id,
                    fromDate,
                    toDate,
                    orderBy,
                    orderType,
                    position.toString(),
                    type,
                    perPage,
                    deviceId
                )

            // Page 1 has no previous key. Page 5 gets prevKey 4 and nextKey 6, or no nextKey when
            // it is the last page.
            val prevKey = if (position == 1) null else position - 1
            // A missing lastPage falls back to position, which ends paging after this page.
            val nextKey = if (position < (result.body()?.result?.lastPage ?: position)) position + 1 else null

            val totalSize = result.body()?.result?.total ?: 0
            val code = result.code()
            // The row count can be null when the body or data is absent, and the log shows it as
            // such.
            val dataSize = result.body()?.result?.data?.size
            Log.i(
                "PaginationDetailsRouting",
                "TotalSize:${totalSize} & Page:${position} & Code=${code} & DataSize:${dataSize} & fromDate:${fromDate} & toDate:${toDate} "
            )

            // Success requires status 200 exactly, not just any successful code.
            return if (result.isSuccessful && result.code() == 200) {

                // Rows are returned only when the data list exists and has at least one entry.
                if (result.body()?.result != null && result.body()?.result?.data != null && result.body()?.result?.data!!.isNotEmpty()) {
                    LoadResult.Page(
                        data = result.body()?.result?.data!!,
                        prevKey = prevKey,
                        nextKey = nextKey
                    )
                } else if (result.body()?.result != null && result.body()?.result?.total == 0) {
                    // A total of 0 marks a truly empty report, surfaced as the empty-list message
                    // so the screen can display it.
                    LoadResult.Error(
                        Throwable(
                            StringResource.updateResources(context).resources.getString(
                                R.string.empty_list
                            )
                        )
                    )
                } else {
                    // Remaining cases, such as a null result or an empty page with a nonzero
                    // total, give an error with a blank message.
                    LoadResult.Error(Throwable(""))
                }

            } else {
                // The error body is read as text and parsed into a ResponseMessage. When parsing
                // yields nothing, the localized data-processing error is used instead.
                val errorResponse: ResponseMessage? = result.errorBody()?.let { error ->
                    JsonConverter.jsonStringConvertToResponseMessage(
                        error.string()
                    )
                }
                errorResponse?.let {
                    LoadResult.Error(Throwable(it.message))
                } ?: LoadResult.Error(
                    Throwable(
                        StringResource.updateResources(context).resources.getString(
                            R.string.data_processing_error
                        )
                    )
                )
            }

        } catch (exception: IOException) {
            // I/O failures during the call are reported as a server connection error.
            LoadResult.Error(
                Throwable(
                    StringResource.updateResources(context).resources.getString(
                        R.string.server_connection_error
                    )
                )
            )
        } catch (exception: Exception) {
            // Any other exception is logged and then reported with the same connection error text.
            Log.i("PaginationDevices", exception.toString())
            Log.i("PaginationDevices", "ERROR")
            LoadResult.Error(
                Throwable(
                    StringResource.updateResources(context).resources.getString(
                        R.string.server_connection_error
                    )
                )
            )
        }
    }
}
