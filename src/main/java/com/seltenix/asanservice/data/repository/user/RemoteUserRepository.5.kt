package com.seltenix.asanservice.data.repository.user

import android.util.Log
import com.seltenix.asanservice.api.ApiService
import com.seltenix.asanservice.data.model.ResponseMessage
import com.seltenix.asanservice.data.model.commands.CommandsModel
import com.seltenix.asanservice.data.model.sessions.SessionsModel
import com.seltenix.asanservice.data.model.subuser.SubUserModel
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import retrofit2.Response
import java.io.IOException

// Session, command and sub-user requests, each wrapped in a flow that emits the
// response, or logs a failure and emits null.
class RemoteUserRepository(private val api: ApiService) :
    UserRepository {

    /**
     * The flow is cold, so the request runs only when it is collected and runs again on every new
     * collection. Each collection emits exactly one value: the response, or null after a failure.
     */
    override suspend fun sessions(
        id: String,
        from: String,
        to: String,
        orderBy: String,
        orderType: String,
        page: String,
        perPage: String
    ) = flow {
        // IOException must be caught before the general Exception branch, which would otherwise
        // take network failures too.
        try {
            // Make the network request
            val response = api.sessions(
                id = id,
                from = from,
                to = to,
                orderBy = orderBy,
                orderType = orderType,
                page = page,
                perPage = perPage
            )
            // Emit the successful response
            emit(response)
        } catch (e: IOException) {
            // e.message can be null. toString() then logs the text "null" instead of throwing.
            Log.i("sessions", e.message.toString())
            println("Network error occurred: ${e.message}")
            emit(null) // Emit null or handle it further down in your UI layer
        } catch (e: Exception) {
            Log.i("sessions", e.message.toString())
            println("Unexpected error occurred: ${e.message}")
            emit(null) // Emit null
        }
    }.catch { emit(null) } // Catch errors

    /**
     * The trailing catch turns any throwable not handled inside, such as an Error, into a null
     * emission. Collectors therefore always get one value.
     */
    override suspend fun deleteSessions(idSession: String) = flow {
        try {
            // Make the network request
            val response = api.deleteSessions(idSession = idSession)
            // Emit the successful response
            emit(response)
        } catch (e: IOException) {
            Log.i("deleteSessions", e.message.toString())
            println("Network error occurred: ${e.message}")
            emit(null) // Emit null or handle it further down in your UI layer
        } catch (e: Exception) {
            Log.i("deleteSessions", e.message.toString())
            println("Unexpected error occurred: ${e.message}")
            emit(null) // Emit null
        }
    }.catch { emit(null) } // Catch errors

    override suspend fun commands(
        id: String,
        from: String,
        to: String,
        orderBy: String,
        orderType: String,
        page: String,
        perPage: String,
        query: String,
        type: String,
    ) = flow {
        try {
            // All parameters are passed by name, so their order here does not have to match the
            // ApiService signature.
            val response = api.commands(
                id = id,
                from = from,
                to = to,
                orderBy = orderBy,
                orderType = orderType,
                page = page,
                perPage = perPage,
                query = query,
                type = type,
            )
            emit(response)
        } catch (e: IOException) {
            Log.i("commands", e.message.toString())
            println("Network error occurred: ${e.message}")
            emit(null)
        } catch (e: Exception) {
            Log.i("commands", e.message.toString())
            println("Unexpected error occurred: ${e.message}")
            emit(null)
        }
    }.catch { emit(null) }

    override suspend fun subUser(id: String) = flow {
        try {
            val response = api.subUser(id = id)
            emit(response)
        } catch (e: IOException) {
            Log.i("subUser", e.message.toString())
            println("Network error occurred: ${e.message}")
            emit(null)
        } catch (e: Exception) {
            Log.i("subUser", e.message.toString())
            println("Unexpected error occurred: ${e.message}")
            emit(null)
        }
    }.catch { emit(null) }

}
