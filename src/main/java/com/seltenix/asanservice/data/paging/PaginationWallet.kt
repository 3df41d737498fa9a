/*
 * Fetches wallet entries from api.wallet one page per call for a Paging 3 list, with the page
 * number as key starting at 1. Null filters are sent as empty strings. load turns each HTTP
 * response into a Page, or into an Error whose message is either a localized string or the
 * server's own message, so every failure reaches the UI as text. getRefreshKey picks where a
 * refresh restarts.
 */
package com.seltenix.asanservice.data.paging

import android.content.Context
import android.util.Log
import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.seltenix.asanservice.R
import com.seltenix.asanservice.api.ApiService
import com.seltenix.asanservice.config.translate.StringResource
import com.seltenix.asanservice.data.model.wallet.WalletData
import com.seltenix.asanservice.utils.json.JsonConverter
import java.io.IOException

class PaginationWallet(
    private val context: Context,
    private val api: ApiService,
    private val id: String,
    private val fromDate: String?,
    private val toDate: String?,
    private val type: String?,
    private val orderBy: String?,
    private val orderType: String?,
    private val page: String?,
    private val perPage: String?,
    private val dataType: String?,
) : PagingSource<Int, WalletData>() {
    /**
     * Recovers the number of the page nearest the anchor: prevKey 4 gives 5, and on page 1 nextKey
     * 2 gives 1. With no anchor it returns null, so load restarts at page 1.
     */
    override fun getRefreshKey(state: PagingState<Int, WalletData>): Int? {
        return state.anchorPosition?.let { anchorPosition ->
            state.closestPageToPosition(anchorPosition)?.prevKey?.plus(1)
                ?: state.closestPageToPosition(anchorPosition)?.nextKey?.minus(1)
        }
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, WalletData> {
        return try {
            Log.i("PaginationWallet","1")
            val page = params.key ?: 1
            // Every optional filter is replaced by "" when null, so the request always carries all
            // nine arguments.
            val getWallet = api.wallet(id,fromDate ?: "",toDate ?: "",type ?: "",orderBy ?: "",orderType ?: "",page.toString(),perPage ?: "",dataType ?: "")
            // Page 1 has no previous page, so backward loading stops there; the last page has no
            // next page, so forward loading stops there.
            val prevKey = if (page == 1) null else page.minus(1)
            // Without a lastPage the test page < page is false and paging stops. With page 2 and
            // lastPage 2, nextKey is null.
            val nextKey = if (page < (getWallet.body()?.result?.lastPage ?: page)) page.plus(1) else null
            Log.i("PaginationWallet","TotalSize:${getWallet.body()?.result?.total ?:0} & Page:$page & Code=${getWallet.code()} & DataSize:${getWallet.body()?.result?.data?.size} & fromDate:$fromDate & toDate:$toDate ")
            // Only status 200 is treated as success; other 2xx codes reach the data processing
            // error at the end.
            if(getWallet.isSuccessful&&getWallet.code()==200){
                return if(getWallet.body()!=null&&getWallet.body()?.result!=null&&getWallet.body()?.result!!.data.isNotEmpty()){
                    LoadResult.Page(
                        data = getWallet.body()?.result!!.data,
                        prevKey = prevKey,
                        nextKey = nextKey
                    )
                } else if(getWallet.body()!=null&&getWallet.body()?.result!=null&&getWallet.body()?.result?.total!=null&&getWallet.body()?.result?.total==0){
                    // A total of 0 is reported as an Error with the empty list text, so the UI
                    // shows a message instead of an empty Page.
                    LoadResult.Error(Throwable(StringResource.updateResources(context).resources.getString(R.string.empty_list)))
                } else{
                    // Empty data with a nonzero or missing total ends paging with a blank message.
                    LoadResult.Error(Throwable(""))
                }
            }
            else{
                // The server's message is taken from the JSON error body when it converts;
                // otherwise control falls through to the generic error.
                val error= getWallet.errorBody()?.string()?.let { JsonConverter.jsonStringConvertToResponseMessage(it) }
                if (error!=null){
                    return LoadResult.Error(Throwable(error.message))
                }
            }
            LoadResult.Error(Throwable(StringResource.updateResources(context).resources.getString(R.string.data_processing_error)))
        }catch (exception: IOException){
            // Network failures and any other exception below are logged and mapped to the same
            // connection error text.
            Log.i("PaginationWallet","$exception")
            LoadResult.Error(Throwable(StringResource.updateResources(context).resources.getString(R.string.server_connection_error)))
        }catch (exception: Exception){
            Log.i("PaginationWallet","$exception")
            LoadResult.Error(Throwable(StringResource.updateResources(context).resources.getString(R.string.server_connection_error)))
        }
    }
}
