/*
 * Loads notifications page by page for the Paging library. Each load call requests one page from
 * the notifications endpoint, using the fixed filters passed to the constructor and the page
 * number held in the load key. The response's lastPage decides whether a next key exists.
 * getRefreshKey maps the scroll position back to a page number when the list is refreshed.
 * Failures never escape load: every unsuccessful path becomes a LoadResult.Error whose Throwable
 * message is a localized or server-supplied text meant for display.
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
import com.seltenix.asanservice.data.model.communication.notifications.NotificationsData
import com.seltenix.asanservice.utils.json.JsonConverter
import java.io.IOException

class PaginationNotifications(
    private val context: Context,
    private val api: ApiService,
    private val id: String,
    private val fromDate: String?,
    private val toDate: String?,
    private val status: String?,
    private val type: String?,
    private val order_by: String?,
    private val pageNumber: String?,
    private  val per_page: String?,
    private val device_id: String?
) : PagingSource<Int, NotificationsData>() {

    /**
     * Finds the page closest to the anchor and derives that page's own number from a neighbour
     * key: prevKey plus one, or nextKey minus one. For example, prevKey 2 gives 3, and on the
     * first page (prevKey null) nextKey 2 gives 1. With no anchor it returns null, which load
     * treats as page 1.
     */
    override fun getRefreshKey(state: PagingState<Int, NotificationsData>): Int? {
        return state.anchorPosition?.let { anchorPosition ->
            state.closestPageToPosition(anchorPosition)?.prevKey?.plus(1) ?: state.closestPageToPosition(anchorPosition)?.nextKey?.minus(1)
        }
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, NotificationsData> {
        return try {
            // A null key marks the initial load, which starts at page 1.
            val currentPage = params.key ?: 1
            // Null filters and paging options are sent as empty strings.
            val response = api.getNotifications(
                id,
                fromDate ?: "",
                toDate ?: "",
                status ?: "",
                type ?: "",
                order_by ?: "",
                currentPage.toString(),
                per_page ?: "",
                device_id ?: ""
            )
            // With lastPage 5, page 3 gets keys 2 and 4, while page 5 gets 4 and null. A missing
            // body or lastPage falls back to currentPage, so no next key is produced.
            val prev = if(currentPage == 1) null else currentPage - 1
            // nextKey is null on the last page, so appending ends there.
            val next = if (currentPage < (response.body()?.result?.lastPage ?: currentPage)) currentPage + 1 else null
            Log.i("SPEEECIALASHKDASKHDASJ","REQ0")
            val total = response.body()?.result?.total ?: 0
            Log.i("PaginationNotifications", "TotalSize:${total} & Page:${currentPage} & Code=${response.code()} & DataSize:${response.body()?.result?.data?.size} & fromDate:${fromDate} & toDate:${toDate} ")
            // Only status 200 is treated as success. Any other status, even another 2xx code, goes
            // to the error-body branch.
            if(response.isSuccessful && response.code() == 200) {
                if(response.body() != null && response.body()?.result != null && response.body()?.result?.data?.isNotEmpty() == true) {
                    // Each item carries the overall total and unread count of the result
                    LoadResult.Page(
                        response.body()?.result!!.data!!.map { it.copy(total = response.body()?.result!!.total, unread = response.body()?.result!!.unread) },
                        prevKey = prev,
                        nextKey = next
                    )
                } else {
                    // An empty page with total 0 means nothing matches the filters and is reported
                    // with the empty-list text. An empty page with a non-zero total, or a missing
                    // body or result, gives an error with an empty message.
                    if(response.body() != null && response.body()?.result != null && response.body()?.result?.total == 0) {
                        LoadResult.Error(Throwable(StringResource.updateResources(context).resources.getString(R.string.empty_list)))
                    } else {
                        LoadResult.Error(Throwable(""))
                    }
                }
            } else {
                // The error body is converted to a ResponseMessage so the server's own message can
                // be shown. If no message object results, the generic processing-error text is
                // used.
                val errorMessage: ResponseMessage? =
                    response.errorBody()?.string()?.let { jsonString ->
                        JsonConverter.jsonStringConvertToResponseMessage(jsonString)
                    }
                Log.i("PaginationNotifications", "${errorMessage?.message}-")
                if (errorMessage != null) {
                    LoadResult.Error(Throwable(errorMessage.message))
                } else {
                    LoadResult.Error(Throwable(StringResource.updateResources(context).resources.getString(R.string.data_processing_error)))
                }
            }
        } catch (e: IOException) {
            // Network I/O failures and any other exception both surface as the same
            // connection-error text after being logged.
            Log.i("PaginationNotifications", "${e}")
            LoadResult.Error(Throwable(StringResource.updateResources(context).resources.getString(R.string.server_connection_error)))
        } catch (e: Exception) {
            Log.i("PaginationNotifications", "${e}")
            LoadResult.Error(Throwable(StringResource.updateResources(context).resources.getString(R.string.server_connection_error)))
        }
    }
}
