package com.seltenix.asanservice.data.repository.user

import android.content.Context
import android.util.Log
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import com.seltenix.asanservice.api.ApiService
import com.seltenix.asanservice.data.model.audits.AuditsData
import com.seltenix.asanservice.data.model.commands.CommandsData
import com.seltenix.asanservice.data.model.sessions.SessionsData
import com.seltenix.asanservice.data.model.update.UpdateAppModel
import com.seltenix.asanservice.data.model.users.UsersData
import com.seltenix.asanservice.data.model.wallet.WalletData
import com.seltenix.asanservice.data.paging.PaginationAudits
import com.seltenix.asanservice.data.paging.PaginationCommands
import com.seltenix.asanservice.data.paging.PaginationSessions
import com.seltenix.asanservice.data.paging.PaginationUsers
import com.seltenix.asanservice.data.paging.PaginationWallet
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import retrofit2.Response
import java.io.IOException

class RemoteUserRepository(
    private val context: Context,
    private val api: ApiService
) : UserRepository {

    /**
     * Wraps the update check in a cold flow that emits either the response or null, so collectors
     * never see an exception from the call itself. A null means the check failed, not that no
     * update exists.
     */
    override suspend fun isUpdatedApplication(): Flow<Response<UpdateAppModel>?> {
        return flow {
            try {
                emit(api.isUpdatedApplication())
            } catch (e: IOException) {
                Log.i("isUpdatedApplication", e.message.toString())
                Log.i("UPDATEDAPPLICATIONTEST", e.message.toString())
                println("Network error occurred: ${e.message}")
                emit(null)
            } catch (e: Exception) {
                Log.i("isUpdatedApplication", e.message.toString())
                Log.i("UPDATEDAPPLICATIONTEST", e.message.toString())
                println("Unexpected error occurred: ${e.message}")
                emit(null)
            }
        }.catch { e ->
            // This catches any errors that are not already caught in the try-catch block
            emit(null)
        }
    }

    fun getPaginationWallet(
        id: String,
        from: String?,
        to: String?,
        type: String?,
        orderBy: String?,
        orderType: String?,
        page: String?,
        perPage: String?,
        dataType: String?
    ): Flow<PagingData<WalletData>> {
        // The config below is repeated in every paging method: 25 items per page, the next page
        // requested once the reader is within 1 item of the loaded end, and unloaded positions
        // shown as placeholders.
        return Pager(
            config = PagingConfig(
                pageSize = PAGE_SIZE,
                prefetchDistance = 1,
                enablePlaceholders = true,
                initialLoadSize = 1
            ),
            pagingSourceFactory = {
                PaginationWallet(
                    context,
                    api,
                    id,
                    from,
                    to,
                    type,
                    orderBy,
                    orderType,
                    page,
                    perPage,
                    dataType,
                )
            }
        ).flow.catch { }
    }

    fun getPaginationAudits(
        id: String,
        from: String?,
        to: String?,
        type: String?,
        orderBy: String?,
        orderType: String?,
        page: String?,
        perPage: String?,
        target: String?
    ): Flow<PagingData<AuditsData>> {
        return Pager(
            config = PagingConfig(
                pageSize = PAGE_SIZE,
                prefetchDistance = 1,
                enablePlaceholders = true,
                initialLoadSize = 1
            ),
            pagingSourceFactory = {
                PaginationAudits(
                    context,
                    api,
                    id,
                    from,
                    to,
                    type,
                    orderBy,
                    orderType,
                    page,
                    perPage,
                    target
                )
            }
        ).flow.catch { }
    }

    fun getPaginationSessions(
        id: String,
        from: String?,
        to: String?,
        orderBy: String?,
        orderType: String?,
        page: String?,
        perPage: String?
    ): Flow<PagingData<SessionsData>> {
        return Pager(
            config = PagingConfig(
                pageSize = PAGE_SIZE,
                prefetchDistance = 1,
                enablePlaceholders = true,
                initialLoadSize = 1
            ),
            pagingSourceFactory = {
                PaginationSessions(
                    context,
                    api,
                    id,
                    from,
                    to,
                    orderBy,
                    orderType,
                    page,
                    perPage
                )
            }
        ).flow.catch { }
    }

    fun getPaginationCommands(
        id: String,
        from: String?,
        to: String?,
        orderBy: String?,
        orderType: String?,
        page: String?,
        perPage: String?,
        query: String?,
        type: String?
    ): Flow<PagingData<CommandsData>> {
        return Pager(
            config = PagingConfig(
                pageSize = PAGE_SIZE,
                prefetchDistance = 1,
                enablePlaceholders = true,
                initialLoadSize = 1
            ),
            pagingSourceFactory = {
                PaginationCommands(
                    context,
                    api,
                    id,
                    from,
                    to,
                    orderBy,
                    orderType,
                    page,
                    perPage,
                    query,
                    type
                )
            }
        ).flow.catch { }
    }

    fun getPaginationUsers(
        id: String,
        query: String?,
        orderBy: String?,
        orderType: String?,
        page: String?,
        perPage: String?,
        role: String?,
        include: String?
    ): Flow<PagingData<UsersData>> {
        return Pager(
            config = PagingConfig(
                pageSize = PAGE_SIZE,
                prefetchDistance = 1,
                enablePlaceholders = true,
                initialLoadSize = 1
            ),
            pagingSourceFactory = {
                PaginationUsers(
                    context,
                    api,
                    id,
                    query,
                    orderBy,
                    orderType,
                    page,
                    perPage,
                    role,
                    include
                )
            }
        ).flow.catch { }
    }

    companion object {
        /**
         * This page size is shared by all five pagers, so changing it affects wallet, audits,
         * sessions, commands and users lists together.
         */
        private const val PAGE_SIZE = 25
    }
}
