/*
 * Feeds audit entries to the Paging library one server page at a time, keyed by page number. load
 * forwards the instance's fixed filters and the requested page to ApiService.audits. It maps the
 * reply to a page with neighbour keys or to an error holding a localized message. getRefreshKey
 * picks the page to reload around the current position after invalidation.
 */
package com.seltenix.asanservice.data.paging

import android.content.Context
import android.util.Log

import androidx.paging.PagingSource
import androidx.paging.PagingState

import com.seltenix.asanservice.R
import com.seltenix.asanservice.api.ApiService
import com.seltenix.asanservice.config.translate.StringResource
import com.seltenix.asanservice.data.model.audits.AuditsData
import com.seltenix.asanservice.utils.json.JsonConverter

import java.io.IOException

/**
 * Every filter is a read-only value sent unchanged with each request, so new filters need a new
 * instance; only the page number varies, taken from the load key.
 */
class PaginationAudits(private val context: Context, private val api: ApiService, private val id: String,
                       private val fromDate: String?, private val toDate: String?, private val type: String?,
                       private val orderBy: String?, private val orderType: String?, private val page: String?,
                       private val perPage: String?, private val target: String?): PagingSource<Int, AuditsData>() {
    @Suppress("OVERRIDE_DEPRECATION")
    override fun getRefreshKey(state: PagingState<Int, AuditsData>): Int? {
        // Derives the anchor page's own key from a neighbour: prevKey 4 means it was page 5, and a
        // first page with no prevKey but nextKey 2 gives 1.
        return state.anchorPosition?.let { anchorPosition ->
            state.closestPageToPosition(anchorPosition)?.prevKey?.plus(1) ?: state.closestPageToPosition(anchorPosition)?.nextKey?.minus(1)
        }
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, AuditsData> {
        try {
            val page = params.key ?: 1
            // Null filters are sent as empty strings, so every parameter gets a non-null value.
            val data = api.audits(id = id, from = fromDate ?: "", to = toDate ?: "", type = type ?: "", orderBy = orderBy ?: "",
                orderType = orderType ?: "", page = page.toString(), perPage = perPage ?: "", target = target ?: "")
            // Page 1 has no predecessor; with lastPage 3, page 2 gets keys 1 and 3, while page 3
            // gets 2 and null.
            val prevKey = if (page == 1) null else page.minus(1)
            // Null on the last page, so appending stops there.
            val nextKey = if (page < (data.body()?.result?.lastPage ?: page)) page.plus(1) else null
            val totalSize = data.body()?.result?.total ?: 0

            // These values are logged before any status check, so the data size reads null when
            // the body is missing.
            val code = data.code()
            val size = data.body()?.result?.data?.size
            val fromDateTest = fromDate
            val toDateTest = toDate
            Log.i("PaginationAudits", "TotalSize:$totalSize & Page:$page & Code=$code & DataSize:$size & fromDate:$fromDateTest & toDate:$toDateTest ")


            // Success needs an exact 200; anything else reads the error body for a server message,
            // or falls back to localized text.
            return if (data.isSuccessful && data.code() == 200) {
                if (data.body()?.result != null && data.body()?.result!!.data.isNotEmpty()) {
                    LoadResult.Page(
                        data = data.body()!!.result!!.data,
                        prevKey = prevKey,
                        nextKey = nextKey
                    )
                } else if (data.body()?.result != null && data.body()?.result?.total != null && data.body()?.result?.total == 0) {
                    // A result whose total is 0 is reported as an error with the localized
                    // empty-list text, so empty lists surface through the error state.
                    LoadResult.Error(Throwable(StringResource.updateResources(context).resources.getString(R.string.empty_list)))
                } else {
                    LoadResult.Error(Throwable(""))
                }
            } else {
                val response = data.errorBody()?.let { responseBody ->
                    JsonConverter.jsonStringConvertToResponseMessage(responseBody.string())
                }
                LoadResult.Error(Throwable(
                    if (response != null) response.message else StringResource.updateResources(context).resources.getString(R.string.data_process_error)
                ))
            }
        } catch (exception: IOException) {
            return LoadResult.Error(Throwable(StringResource.updateResources(context).resources.getString(R.string.server_connection_error)))
        } catch (exception: Exception) {
            // Only unexpected exceptions are logged; IO failures return the same message without
            // logging.
            Log.i("PaginationAudits", exception.toString())
            return LoadResult.Error(Throwable(StringResource.updateResources(context).resources.getString(R.string.server_connection_error)))
        }
    }
}
