package com.seltenix.asanservice.data.repository.user

import android.util.Log
import com.seltenix.asanservice.api.ApiService
import com.seltenix.asanservice.api.Users
import com.seltenix.asanservice.data.model.ResponseMessage
import com.seltenix.asanservice.data.model.users.PerUnitRequest
import com.seltenix.asanservice.data.model.users.UsersAddRequest
import com.seltenix.asanservice.data.model.users.UsersModel
import java.io.IOException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import retrofit2.Response

// Remote calls that return flows of responses; on a failed call the flow emits null.
class RemoteUserRepository(private val api: ApiService) : UserRepository {

    /**
     * The flow is cold, so the request runs on each collection, not when this method returns.
     */
    override suspend fun perUnitPrice(usersId: String, body: PerUnitRequest): Flow<Response<ResponseMessage>?> {
        return flow {
            // IOException must stay ahead of Exception, or network failures would fall into the
            // general branch.
            try {
                val response = api.perUnitPrice(usersId, body)
                // A non-2xx HTTP answer still arrives here as a Response and is emitted; null
                // means only that the call itself threw.
                emit(response)
            } catch (e: IOException) {
                Log.i("perUnitPrice", e.message.toString())
                println("Network error occurred: ${e.message}")
                emit(null)
            } catch (e: Exception) {
                Log.i("perUnitPrice", e.message.toString())
                println("Unexpected error occurred: ${e.message}")
                emit(null)
            }
        }.catch {
            // This only logs; the flow then completes, so collectors may see no value at all.
            println("Error occurred in upstream: ${it.message}")
        }
    }

    override suspend fun usersDelete(usersId: String): Flow<Response<ResponseMessage>?> {
        return flow {
            try {
                val response = api.usersDelete(usersId)
                emit(response)
            } catch (e: IOException) {
                Log.i("usersDelete", e.message.toString())
                println("Network error occurred: ${e.message}")
                emit(null)
            } catch (e: Exception) {
                Log.i("usersDelete", e.message.toString())
                println("Unexpected error occurred: ${e.message}")
                emit(null)
            }
        }.catch {
            println("Error occurred in upstream: ${it.message}")
        }
    }

    /**
     * page and perPage are passed through as strings, with no parsing or range checks.
     */
    override suspend fun users(id: String, page: String, perPage: String): Flow<Response<UsersModel>?> {
        return flow {
            try {
                // If api is not also a Users, this cast throws ClassCastException, which the
                // Exception branch turns into an emitted null.
                val response = (api as Users).users(id, page = page, per_page = perPage)
            	emit(response)
            } catch (e: IOException) {
                Log.i("users", e.message.toString())
                println("Network error occurred: ${e.message}")
                emit(null)
            } catch (e: Exception) {
                Log.i("users", e.message.toString())
                println("Unexpected error occurred: ${e.message}")
                emit(null)
            }
        }.catch {
            println("Error occurred in upstream: ${it.message}")
        }
    }

    override suspend fun usersAdd(id: String, body: UsersAddRequest): Flow<Response<ResponseMessage>?> {
        return flow {
            try {
                val response = api.usersAdd(id, body)
            	emit(response)
            } catch (e: IOException) {
                Log.i("usersAdd", e.message.toString())
                println("Network error occurred: ${e.message}")
                emit(null)
            } catch (e: Exception) {
                Log.i("usersAdd", e.message.toString())
                println("Unexpected error occurred: ${e.message}")
                emit(null)
            }
        }.catch {
            println("Error occurred in upstream: ${it.message}")
        }
    }

}
