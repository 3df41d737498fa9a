/*
 * Runs PaginationUsers against a reflective proxy of ApiService instead of a server: the proxy
 * serves a three-user list in pages of two, and the test loads the first page by refresh, then the
 * second by append, checking each page's ids and its neighbouring keys.
 */
package com.seltenix.asanservice.data

import android.app.Application
import androidx.paging.PagingSource
import androidx.test.core.app.ApplicationProvider
import com.seltenix.asanservice.api.ApiService
import com.seltenix.asanservice.data.model.users.UsersData
import com.seltenix.asanservice.data.model.users.UsersModel
import com.seltenix.asanservice.data.model.users.UsersResult
import com.seltenix.asanservice.data.paging.PaginationUsers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.Response
import java.lang.reflect.Proxy

/** A paged list ends on its last page: the source offers no next key there, and one before it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PagingSourceTest {

    /** Two pages of two and one sub-users; only users() is answered. */
    private val api = Proxy.newProxyInstance(ApiService::class.java.classLoader, arrayOf(ApiService::class.java)) { _, method, args ->
        check(method.name == "users")
        // The proxy reads the requested page from the fifth argument of users(), passed as a
        // String, so it depends on that method's parameter order.
        val page = (args[4] as String).toInt()
        // Page 1 gives ids 1 and 2; any other page number gives id 3.
        val rows = if (page == 1) arrayListOf(UsersData(id = 1), UsersData(id = 2)) else arrayListOf(UsersData(id = 3))
        Response.success(UsersModel(200, UsersResult(currentPage = page, lastPage = 2, perPage = 2, total = 3, data = rows)))
    } as ApiService

    @Test
    fun lastPageHasNoNextKey() = runBlocking {
        val source = PaginationUsers(ApplicationProvider.getApplicationContext(), api, "1", null, null, null, null, "2", null, null)

        // A refresh with no key loads the first page: no earlier page exists, so prevKey is null,
        // and nextKey is 2.
        val first = source.load(PagingSource.LoadParams.Refresh(null, 2, false)) as PagingSource.LoadResult.Page
        assertEquals(listOf(1, 2), first.data.map { it.id })
        assertNull(first.prevKey)
        assertEquals(2, first.nextKey)

        // Appending with key 2 loads page 2, which equals lastPage 2, so nextKey is null while
        // prevKey points back to 1.
        val last = source.load(PagingSource.LoadParams.Append(2, 2, false)) as PagingSource.LoadResult.Page
        assertEquals(listOf(3), last.data.map { it.id })
        assertEquals(1, last.prevKey)
        assertNull(last.nextKey)
    }
}
