/*
 * Loads the items shared for one device id page by page, with one api.devicesShare request per
 * load call. load turns the page key (1 when absent) into a request and maps the response to a
 * Page, or to an Error whose Throwable message is the text to show. getRefreshKey picks the page
 * to reload from the scroll anchor. Null sort and size options are sent as empty strings.
 */
package com.seltenix.asanservice.data.paging

import android.content.Context
import android.util.Log
import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.seltenix.asanservice.R
import com.seltenix.asanservice.api.ApiService
import com.seltenix.asanservice.config.translate.StringResource
import com.seltenix.asanservice.data.model.devices_share.DevicesShareData
import com.seltenix.asanservice.utils.json.JsonConverter
import java.io.IOException

class PaginationDevicesShare(
    private val context: Context,
    private val api: ApiService,
    private val idDevices: String,
    private val orderBy: String? = null,
    private val orderType: String? = null,
    private  val page: String? = null,
    private val perPage: String? = null
) : PagingSource<Int, DevicesShareData>() {
    /**
     * Returns the closest page's prevKey plus one, or else its nextKey minus one. A page with
     * prevKey 2 gives 3, and the first page (prevKey null, nextKey 2) gives 1. With no anchor it
     * returns null, so load starts at page 1.
     */
    override fun getRefreshKey(state: PagingState<Int, DevicesShareData>): Int? {
        return state.anchorPosition?.let { anchorPosition ->
            state.closestPageToPosition(anchorPosition)?.prevKey?.plus(1) ?: state.closestPageToPosition(
                anchorPosition
            )?.nextKey?.minus(1)
        }
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, DevicesShareData> {
        val page = params.key ?: 1
        return try {

            val response = api.devicesShare(idDevices,orderBy ?: "",orderType ?: "", page.toString(),perPage ?: "")

            val totalSize = response.body()?.result?.total ?: 0
            val responseCode = response.code()
            // Page 1 has no previous key, so loading backward stops at the start.
            val prevPage = if (page == 1) null else page - 1
            val list = response.body()?.result?.data ?: null
            val listSize = list?.size
            Log.i("PaginationDevicesShare", "TotalSize:$totalSize & Page:$page & Code=$responseCode & IDUSER=$idDevices &&DataSize:$listSize & .")

            if (response.isSuccessful && response.code() == 200) {
                // A page with an empty list never becomes a Page. The last page has no nextKey, so
                // loading stops there.
                if (response.body()?.result != null && response.body()?.result?.data?.isNotEmpty() == true) {
                    // nextKey is page + 1 only while page is below lastPage, so page 3 of 5 gives
                    // 4 and page 5 gives null. A missing lastPage compares page with itself, which
                    // also ends the list.
                    LoadResult.Page(
                        data = response.body()?.result!!.data,
                        prevKey = prevPage,
                        nextKey = if (page < (response.body()?.result?.lastPage ?: page)) page + 1 else null
                    )
                } else {
                    // A total of exactly 0 gives the empty_list text. A missing result, or a
                    // nonzero total with no data, gives an Error with an empty message.
                    val resultCount = response.body()?.result?.total
                    if (resultCount != null && resultCount == 0) {
                        LoadResult.Error(Throwable(StringResource.updateResources(context).resources.getString(R.string.empty_list)))
                    } else {
                        LoadResult.Error(Throwable(""))
                    }
                }
            } else {
                // Any response other than code 200 lands here, including other 2xx codes. The
                // parsed server message is used when there is one, and data_processing_error
                // otherwise.
                val errorMessage = response.errorBody()?.let { JsonConverter.jsonStringConvertToResponseMessage(it.string()) }
                if (errorMessage != null) {
                    LoadResult.Error(Throwable(errorMessage.message))
                } else {
                    LoadResult.Error(
                            Throwable(
                                StringResource.updateResources(context).resources.getString(
                                    R.string.data_processing_error
                                )
                            )
                    )
                }
            }
        } catch (e: IOException) {
            // Network failures and every other exception both give the server_connection_error
            // text; only the generic case is logged.
            LoadResult.Error(Throwable(StringResource.updateResources(context).resources.getString(R.string.server_connection_error)))
        } catch (e: Exception) {
            Log.i("PaginationDevicesShare", e.toString())
            LoadResult.Error(Throwable(StringResource.updateResources(context).resources.getString(R.string.server_connection_error)))
        }
    }
}
