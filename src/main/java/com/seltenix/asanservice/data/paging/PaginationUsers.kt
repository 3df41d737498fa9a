/*
 * Fetches users from api.users one page per call for a Paging 3 list, with the page number as key
 * starting at 1. load turns each HTTP response into a Page, or into an Error whose message is
 * either a localized string or the server's own message, so every failure reaches the UI as text.
 * getRefreshKey picks where a refresh restarts.
 */
package com.seltenix.asanservice.data.paging

import android.content.Context
import android.util.Log
import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.seltenix.asanservice.R
import com.seltenix.asanservice.api.ApiService
import com.seltenix.asanservice.config.translate.StringResource
import com.seltenix.asanservice.data.model.users.UsersData
import com.seltenix.asanservice.utils.json.JsonConverter
import java.io.IOException

class PaginationUsers(
    private val context: Context,
    private val api: ApiService,
    private val id: String,
    private val query: String?,
    private val orderBy: String?,
    private val orderType: String?,
    private val page: String?,
    private val perPage: String?,
    private val role: String?,
    private val include: String?,
) : PagingSource<Int, UsersData>() {
    /**
     * Recovers the number of the page nearest the anchor from its neighbours' keys: prevKey 2
     * gives 3, and on page 1 nextKey 2 gives 1. With no anchor it returns null, so load starts
     * again at page 1.
     */
    override fun getRefreshKey(state: PagingState<Int, UsersData>): Int? {
        return state.anchorPosition?.let { anchorPosition ->
            state.closestPageToPosition(anchorPosition)?.prevKey?.plus(1)
                ?: state.closestPageToPosition(anchorPosition)?.nextKey?.minus(1)
        }
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, UsersData> {
        return try {
            val page = params.key ?: 1
            val getUsers = api.users(id,query,orderBy,orderType,page.toString(),perPage,role,include)
            // Page 1 has no prevKey, so loading backwards stops there; the last page has no
            // nextKey, so loading forwards stops there.
            val prevKey = if (page == 1) null else page.minus(1)
            // A missing lastPage makes the test page < page false, which ends paging. With page 3
            // and lastPage 5, nextKey is 4; on page 5 it is null.
            val nextKey = if (page < (getUsers.body()?.result?.lastPage ?: page)) page.plus(1) else null
            Log.i("PaginationUsers","TotalSize:${getUsers.body()?.result?.total ?:0} & Page:$page & Code=${getUsers.code()} & DataSize:${getUsers.body()?.result?.data?.size} & ")
            // Any other success code skips both branches and ends at the data processing error
            // below.
            if(getUsers.isSuccessful&&getUsers.code()==200){
                return if(getUsers.body()!=null&&getUsers.body()?.result!=null&&getUsers.body()?.result!!.data.isNotEmpty()){
                    LoadResult.Page(
                        data = getUsers.body()?.result!!.data,
                        prevKey = prevKey,
                        nextKey = nextKey
                    )
                } else if(getUsers.body()!=null&&getUsers.body()?.result!=null&&getUsers.body()?.result?.total!=null&&getUsers.body()?.result?.total==0){
                    // A total of 0 means the list is truly empty, and it is reported as an Error
                    // carrying the empty list text rather than as an empty Page.
                    LoadResult.Error(Throwable(StringResource.updateResources(context).resources.getString(R.string.empty_list)))
                } else{
                    // Empty data with a nonzero or missing total ends paging with a blank message.
                    LoadResult.Error(Throwable(""))
                }
            }
            else{
                // For a failed response, the message is read from the JSON error body. A missing
                // body or a null conversion falls through to the generic error.
                val error= getUsers.errorBody()?.string()?.let { JsonConverter.jsonStringConvertToResponseMessage(it) }
                if (error!=null){
                    return LoadResult.Error(Throwable(error.message))
                }
            }
            LoadResult.Error(Throwable(StringResource.updateResources(context).resources.getString(R.string.data_processing_error)))
        }catch (exception: IOException){
            // I/O failures and, below, any other exception are logged and shown with the same
            // connection error text.
            Log.i("PaginationUsers","$exception")
            LoadResult.Error(Throwable(StringResource.updateResources(context).resources.getString(R.string.server_connection_error)))
        }catch (exception: Exception){
            Log.i("PaginationUsers","$exception")
            LoadResult.Error(Throwable(StringResource.updateResources(context).resources.getString(R.string.server_connection_error)))
        }
    }
}
