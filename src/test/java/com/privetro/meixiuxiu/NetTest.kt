/*
 * Starts a loopback HTTP server before each test that records every request and answers each one
 * with the JSON in answer, and points UrlCenter.BASE_URL at it. Each check sets answer, calls a
 * RequestHelper method, runs idle() so the exchange and its callback finish, then reads the
 * recorded row or the app's state. The first test covers how a request is encoded (form or JSON,
 * token header); the second covers how a reply's envelope is routed to callbacks or to a toast.
 */
package com.privetro.meixiuxiu

import com.lzy.okgo.model.HttpParams
import com.privetro.meixiuxiu.bean.ProjectBean
import com.privetro.meixiuxiu.bean.SubmitOrderJson
import com.privetro.meixiuxiu.helper.AccountManager
import com.privetro.meixiuxiu.net.RequestHelper
import com.privetro.meixiuxiu.net.UrlCenter
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.shadows.ShadowToast
import java.net.InetSocketAddress

/** RequestHelper's wire format and MyStringCallback's envelope rules, against a recording server. */
class NetTest : AppTest() {
    /**
     * One row per request in arrival order: method plus URI, token header, Content-Type, body;
     * tests destructure these four. The server's handler thread writes it, hence the lock.
     */
    private val seen = mutableListOf<List<String?>>()
    /**
     * Body returned to every request from now on; reassigning it only changes later replies.
     */
    private var answer = ""
    private lateinit var recorder: HttpServer

    @Before
    fun startRecorder() {
        // Port 0 lets the system pick a free port, read back from recorder.address.port.
        recorder = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        recorder.createContext("/") { ex ->
            synchronized(seen) {
                // getFirst yields null for an absent header, which is how the login row shows no
                // token was sent.
                seen += listOf(ex.requestMethod + " " + ex.requestURI, ex.requestHeaders.getFirst("token"),
                    ex.requestHeaders.getFirst("Content-Type"), String(ex.requestBody.readBytes()))
            }
            val out = answer.toByteArray()
            // The length is the byte count: a UTF-8 message such as 密码错误 is 12 bytes but 4
            // characters.
            ex.sendResponseHeaders(200, out.size.toLong())
            ex.responseBody.use { it.write(out) }
        }
        recorder.start()
        UrlCenter.BASE_URL = "http://127.0.0.1:" + recorder.address.port
    }

    @After
    fun stopRecorder() = recorder.stop(0)

    @Test
    fun formJsonAndTokenReachTheServer() {
        // A successful login's data is the token that AccountManager is expected to store.
        answer = """{"success":true,"status":"200","message":"","data":"tok-1"}"""
        RequestHelper.loginMobilePwd("13800000000", "abc123") {}
        idle()
        val (login, noToken, formType, form) = seen[0]
        assertEquals("POST /login/pwd-login", login)
        assertNull(noToken)
        assertTrue(formType!!.startsWith("application/x-www-form-urlencoded"))
        // The form fields keep this order; deviceId varies, so only the prefix is checked.
        assertTrue(form, form!!.startsWith("mobile=13800000000&pwd=abc123&deviceSystemType=1&deviceId="))
        assertEquals("tok-1", AccountManager.getInstance().token)

        // The reply fails on purpose; only the outgoing order request is checked here.
        answer = """{"success":false,"status":"500","message":"","data":null}"""
        RequestHelper.submitOrder(SubmitOrderJson(0, 2, 0, 5, 0, "", "", 0, 0f, listOf())) {}
        idle()
        val (order, token, jsonType, json) = seen[1]
        assertEquals("POST /order/submitOrder", order)
        // The token stored by the login above now rides on the next request's header.
        assertEquals("tok-1", token)
        assertTrue(jsonType!!.startsWith("application/json"))
        assertTrue(json, json!!.contains("\"userAddressId\":5"))
    }

    @Test
    fun envelopeRoutesDataByTypeAndKeys() {
        // LIST: the list sits under data.data, the page count under data.totalPage
        answer = """{"success":true,"status":"200","data":{"totalPage":7,"data":[{"id":"1","name":"a"},{"id":"2","name":"b"}]}}"""
        var pages = 0
        var got: List<ProjectBean> = listOf()
        // The list callback receives data.totalPage and the parsed data.data items.
        RequestHelper.getPlasticList(1, 10, true, HttpParams(), false) { total, list -> pages = total; got = list }
        idle()
        assertEquals(7, pages)
        assertEquals(listOf("a", "b"), got.map { it.name })
        // Paging and filter arguments become query parameters in this order.
        assertTrue(seen[0][0]!!.startsWith("GET /plastic/plasticList?page=1&limit=10&showInHome=1&lng="))

        // success false: the message is shown and no callback runs
        answer = """{"success":false,"status":"500","message":"密码错误","data":null}"""
        var called = false
        RequestHelper.loginMobilePwd("13800000000", "bad") { called = true }
        idle()
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast())
        // The failed login leaves the stored token empty.
        assertTrue(!called && AccountManager.getInstance().token.isEmpty())
    }
}
