/*
 * Loads sessions page by page for the Paging library. Each load sends the constructor's fixed date
 * range and ordering, plus the page number from the load key. The response's lastPage decides
 * whether forward loading continues. getRefreshKey turns the current scroll anchor into the page
 * to reload. All outcomes are returned as LoadResult values, with localized or server messages
 * inside Error for display. Items are passed through as received, without being copied.
 */
package com.seltenix.asanservice.data.paging

import android.content.Context
import android.util.Log
import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.seltenix.asanservice.R
import com.seltenix.asanservice.api.ApiService
import com.seltenix.asanservice.config.translate.StringResource
import com.seltenix.asanservice.data.model.ResponseMessage
import com.seltenix.asanservice.data.model.sessions.SessionsData
import com.seltenix.asanservice.utils.json.JsonConverter
import java.io.IOException

class PaginationSessions(
    private val context: Context,
    private val api: ApiService,
    private val id: String,
    private val fromDate: String?,
    private val toDate: String?,
    private val orderBy: String?,
    private val orderType: String?,
    private val page: String?,
    private val perPage: String?
) : PagingSource<Int, SessionsData>() {

    /**
     * Picks the page closest to the anchor and derives its own number from a neighbour key. For
     * example, prevKey 4 gives 5, and on the first page nextKey 2 gives 1. No anchor yields null,
     * which load treats as page 1.
     */
    override fun getRefreshKey(state: PagingState<Int, SessionsData>): Int? {
        return state.anchorPosition?.let { anchorPosition ->
            state.closestPageToPosition(anchorPosition)?.prevKey?.plus(1)
                ?: state.closestPageToPosition(anchorPosition)?.nextKey?.minus(1)
        }
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, SessionsData> {
        return try {
            // The initial load has no key and starts at page 1; later keys come from the prev and
            // next values computed below.
            val currentPage = params.key ?: 1
            // Missing filters, ordering and page size are sent as empty strings.
            val response = api.sessions(
                id,
                fromDate ?: "",
                toDate ?: "",
                orderBy ?: "",
                orderType ?: "",
                currentPage.toString(),
                perPage ?: ""
            )
            // Page 1 has no previous key, so backward loading stops there; the last page has no
            // next key, so forward loading stops there.
            val prev = if (currentPage == 1) null else currentPage - 1
            // With lastPage 3, page 2 gets next 3 and page 3 gets null. If the body or lastPage is
            // missing, the fallback equals currentPage, so there is no next key.
            val next = if (currentPage < (response.body()?.result?.lastPage ?: currentPage)) currentPage + 1 else null
            val total = response.body()?.result?.total ?: 0
            Log.i(
                "PaginationSessions",
                "TotalSize:${total} & Page:${currentPage} & Code=${response.code()} & DataSize:${response.body()?.result?.data?.size} & fromDate:${fromDate} & toDate:${toDate} "
            )
            // Only HTTP 200 counts as success. Any other status is handled from the error body.
            if (response.isSuccessful && response.code() == 200) {
                // A non-empty data list becomes a page. The non-null assertions below rely on this
                // condition having checked body, result and data first.
                if (response.body() != null && response.body()?.result != null && response.body()?.result?.data?.isNotEmpty() == true) {
                    LoadResult.Page(
                        response.body()?.result!!.data!!,
                        prevKey = prev,
                        nextKey = next
                    )
                } else {
                    // Total 0 means no sessions match and is shown with the empty-list text. Any
                    // other empty or missing result gives an error with an empty message.
                    if (response.body() != null && response.body()?.result != null && response.body()?.result?.total == 0) {
                        LoadResult.Error(Throwable(StringResource.updateResources(context).resources.getString(R.string.empty_list)))
                    } else {
                        LoadResult.Error(Throwable(""))
                    }
                }
            } else {
                // The server's message from the error body is preferred. Without one, the generic
                // processing-error text is used.
                val errorMessage: ResponseMessage? =
                    response.errorBody()?.string()?.let { jsonString ->
                        JsonConverter.jsonStringConvertToResponseMessage(jsonString)
                    }
                if (errorMessage != null) {
                    LoadResult.Error(Throwable(errorMessage.message))
                } else {
                    LoadResult.Error(Throwable(StringResource.updateResources(context).resources.getString(R.string.data_processing_error)))
                }
            }
        } catch (e: IOException) {
            // Network I/O failures are reported as a connection error without logging. Other
            // exceptions are logged first and get the same message.
            LoadResult.Error(Throwable(StringResource.updateResources(context).resources.getString(R.string.server_connection_error)))
        } catch (e: Exception) {
            Log.i("PaginationSessions", "${e}")
            LoadResult.Error(Throwable(StringResource.updateResources(context).resources.getString(R.string.server_connection_error)))
        }
    }
}
