/*
 * Loads one page of command records at a time for a paging list, keyed by a 1-based page number.
 * load sends the filters fixed at construction plus the requested page to the commands endpoint.
 * It turns the reply into a page of rows, or into an Error carrying a localized message or the
 * server's own message. getRefreshKey chooses the page to reload from after the list is
 * invalidated.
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
import com.seltenix.asanservice.data.model.commands.CommandsData
import com.seltenix.asanservice.utils.json.JsonConverter
import java.io.IOException

class PaginationCommands(
    @SuppressLint("StaticFieldLeak") private val context: Context,
    private val api: ApiService,
    private val id: String,
    private val fromDate: String?,
    private val toDate: String?,
    private val orderBy: String?,
    private val orderType: String?,
    private val page: String?,
    private val perPage: String?,
    private val query: String?,
    private val type: String?) : PagingSource<Int, CommandsData>() {

    /**
     * Recovers the number of the page holding the anchor: one past its previous key, or one before
     * its next key when it is the first page. For example, prevKey 2 gives 3. It returns null when
     * nothing is anchored, so the reload starts at page 1.
     */
    override fun getRefreshKey(state: PagingState<Int, CommandsData>): Int? {
        return state.anchorPosition?.let { anchorPosition ->
            val anchorPage = state.closestPageToPosition(anchorPosition)
            anchorPage?.prevKey?.plus(1) ?: anchorPage?.nextKey?.minus(1)
        }
    }


    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, CommandsData> {
        // A null key means the initial load.
        val position = params.key ?: 1

        return try {

            // Null filters are sent as empty strings. The page number sent is the requested
            // position, not the page constructor value.
            val result = api.commands(id, fromDate ?: "", toDate ?: "", orderBy ?: "", orderType ?: "", position.toString(), perPage ?: "", query ?: "", type ?: "")

            // Page 1 gets no previous key. Page 3 gets prevKey 2 and nextKey 4, or no nextKey when
            // it is the last page.
            val prevKey = if (position == 1) null else position - 1
            // If the body or lastPage is missing, the fallback equals position, so no next key is
            // produced and paging stops.
            val nextKey = if (position < (result.body()?.result?.lastPage ?: position)) position + 1 else null
            val totalSize = result.body()?.result?.total ?: 0
            val code = result.code()
            val dataSize = result.body()?.result?.data?.size
            Log.i("PaginationCommands", "TotalSize:${totalSize} & Page:${position} & Code=${code} & DataSize:${dataSize} & fromDate:${fromDate} & toDate:${toDate} ")

            // Only status 200 is treated as success; any other code takes the error branch.
            return if (result.isSuccessful && result.code() == 200) {

                // A non-empty data list is the only case that yields rows.
                if (result.body()?.result != null && result.body()?.result?.data != null && result.body()?.result?.data!!.isNotEmpty()) {
                    LoadResult.Page(
                        data = result.body()?.result?.data!!,
                        prevKey = prevKey,
                        nextKey = nextKey
                    )
                } else if (result.body()?.result != null && result.body()?.result?.total == 0) {
                    // An empty result with total 0 becomes an error carrying the localized
                    // empty-list text. Any other empty or missing result gives an error with a
                    // blank message.
                    LoadResult.Error(Throwable(StringResource.updateResources(context).resources.getString(R.string.empty_list)))
                } else {
                    LoadResult.Error(Throwable(""))
                }

            } else {
                // A parsed server message is preferred, with a generic localized processing error
                // as the fallback.
                val errorResponse: ResponseMessage? = result.errorBody()?.let { error ->
                    JsonConverter.jsonStringConvertToResponseMessage(
                        error.string()
                    )
                }
                errorResponse?.let {
                    LoadResult.Error(Throwable(it.message))
                } ?: LoadResult.Error(Throwable(
                    StringResource.updateResources(context).resources.getString(R.string.data_process_error)
                ))
            }

        } catch (exception: IOException) {
            LoadResult.Error(Throwable(StringResource.updateResources(context).resources.getString(R.string.server_connection_error)))
        } catch (exception: Exception) {
            Log.i("PaginationCommands", exception.toString())
            // Network failures and any other exception both report the localized connection error.
            LoadResult.Error(Throwable(StringResource.updateResources(context).resources.getString(R.string.server_connection_error)))
        }
    }
}
