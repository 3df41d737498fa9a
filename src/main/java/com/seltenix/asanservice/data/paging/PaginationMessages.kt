/*
 * Loads messages for one id page by page, filtered by date range, status and type and sorted by
 * order_by, with one api.getMessage request per load. load turns the page key (1 when absent) into
 * a request, stamps every returned message with the list's total and unread counts, and returns a
 * Page or an Error whose message is the text to show. getRefreshKey picks the page to reload from
 * the scroll anchor.
 */
package com.seltenix.asanservice.data.paging

import android.content.Context
import android.util.Log
import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.seltenix.asanservice.R
import com.seltenix.asanservice.api.ApiService
import com.seltenix.asanservice.config.translate.StringResource
import com.seltenix.asanservice.data.model.communication.message.MessagesData
import com.seltenix.asanservice.utils.json.JsonConverter
import java.io.IOException

class PaginationMessages(
    private val context: Context,
    private val api: ApiService,
    private val id: String,
    private val fromDate: String?,
    private val toDate: String?,
    private val status: String?,
    private val type: String?,
    private val order_by: String?,
    private  val pageNumber: String?,
    private val per_page: String?
) : PagingSource<Int, MessagesData>() {
    /**
     * Returns the closest page's prevKey + 1, or failing that its nextKey - 1. For example, a page
     * with prevKey 4 gives a refresh key of 5.
     */
    override fun getRefreshKey(state: PagingState<Int, MessagesData>): Int? {
        return state.anchorPosition?.let { anchorPosition ->
            state.closestPageToPosition(anchorPosition)?.prevKey?.plus(1) ?: state.closestPageToPosition(
                anchorPosition
            )?.nextKey?.minus(1)
        }
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, MessagesData> {
        val page = params.key ?: 1
        return try {
                // Each null filter is sent as an empty string.
                val responseMessage = api.getMessage(id,fromDate ?: "",toDate ?: "",status ?: "",type ?: "",order_by ?: "",page.toString(),per_page ?: "")

            val totalSize = responseMessage.body()?.result?.total ?: 0

            val prevPage = if (page == 1) null else page -1
            Log.i("SPEEECIALASHKDASKHDASJ","REQ0")

            val responseCode = responseMessage.code()
            val list = responseMessage.body()?.result?.data ?: null
            val listSize = list?.size
            Log.i("PaginationMessages","TotalSize:$totalSize & Page:$page & Code=$responseCode & DataSize:$listSize & fromDate:$fromDate & toDate:$toDate ")

            if (responseMessage.isSuccessful && responseMessage.code() == 200) {
                if (responseMessage.body()?.result != null && responseMessage.body()?.result?.data?.isNotEmpty() == true) {
                    // Each item is copied with the result's total and unread, so every message
                    // carries the counts for the whole list, for example total 42 and unread 3 on
                    // every row.
                    val resultList = responseMessage.body()?.result?.data?.map {
                        it.copy(total = responseMessage.body()?.result?.total,
                                unread = responseMessage.body()?.result?.unread)
                    }

                    // A missing lastPage makes page < page false, so this page becomes the last
                    // one. Otherwise page 2 of 4 yields nextKey 3.
                    LoadResult.Page(
                        data = resultList!!,
                        prevKey = prevPage,
                        nextKey = if (page < (responseMessage.body()?.result?.lastPage ?: page)) page + 1 else null
                    )
                } else {
                    // A total of 0 gives the empty_list text. A nonzero or absent total with no
                    // items gives an Error with an empty message.
                    val resultCount = responseMessage.body()?.result?.total
                    if (resultCount != null) {
                        if (resultCount == 0) {
                            LoadResult.Error(Throwable(StringResource.updateResources(context).resources.getString(R.string.empty_list)))
                        } else {
                            LoadResult.Error(Throwable(""))
                        }
                    } else {
                        LoadResult.Error(Throwable(""))
                    }
                }
            } else {
                // Reached for any code other than 200. The server's JSON error message is
                // preferred over the generic data_processing_error text.
                val errorMessage =
                    responseMessage.errorBody()?.let { JsonConverter.jsonStringConvertToResponseMessage(it.string()) }
                if (errorMessage != null) {
                    LoadResult.Error(Throwable(errorMessage.message))
                } else {
                    LoadResult.Error(Throwable(StringResource.updateResources(context).resources.getString(R.string.data_processing_error)))
                }
            }
        } catch (e: IOException) {
            // IOException and every other exception map to the same server_connection_error text;
            // only the generic case is logged.
            LoadResult.Error(Throwable(StringResource.updateResources(context).resources.getString(R.string.server_connection_error)))
        } catch (e: Exception) {
            Log.i("PaginationMessages",e.toString())
            LoadResult.Error(Throwable(StringResource.updateResources(context).resources.getString(R.string.server_connection_error)))
        }
    }
}
