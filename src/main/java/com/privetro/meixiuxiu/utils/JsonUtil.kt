/*
 * Converts between JSON text and objects with Gson and reads single top-level fields with
 * JSONObject. The parsing helpers never throw: empty or malformed input and missing keys become
 * null, an empty list, "", 0, 0.0 or false. No Gson instance is kept; each call creates one from
 * the shared builder or a plain Gson().
 */
package com.privetro.meixiuxiu.utils

import android.text.TextUtils
import android.util.Log

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonParser

import java.lang.reflect.Type

import org.json.JSONException
import org.json.JSONObject

/**
 * 解析json工具类
 */
object JsonUtil {

    /**
     * No options are set here, so each create() gives a default-configured Gson.
     */
    private val gsonBuilder = GsonBuilder()

    /**
     * 根据json获取对象
     *
     * @param jsonString 要解析的json
     * @param cls  解析对象
     * @param <T>  范型
     * @return 解析后的对象
     */
    fun <T> getBean(jsonString: String, cls: Class<T>): T? {
        // Empty input and any parse error both give null; the error is only logged.
        if (TextUtils.isEmpty(jsonString)) {
            return null
        }
        var t: T? = null
        try {
            val gson = gsonBuilder.create()
            t = gson.fromJson(jsonString, cls)
        } catch (e: Exception) {
            Log.e("", "解析错误")
        }

        return t
    }

    /**
     * 根据json获取对象集合
     *
     * @param jsonString 要解析的json
     * @param type  解析对象
     * @param <T>  范型
     * @return 解析后的对象集合
     */
    fun <T> getBeanList(jsonString: String, type: Class<T>): ArrayList<T> {
        // The text must be a JSON array, or asJsonArray throws into the catch. If any element
        // fails to map, the result is a new empty list, not a partial one: a three-element array
        // with one bad element yields size 0.
        val arrayList = ArrayList<T>()
        if (TextUtils.isEmpty(jsonString)) {
            return arrayList
        }
        try {
            val gson = Gson()
            val array = JsonParser().parse(jsonString).asJsonArray
            for (elem in array) {
                arrayList.add(gson.fromJson(elem, type))
            }
        } catch (e: Exception) {
            return ArrayList()
        }

        return arrayList
    }

    /**
     * 获取String
     *
     * @param result json字符串
     * @param key    要解析的key
     * @return 解析出的值
     */
    fun getString(result: String, key: String): String {
        // Returns "" for empty input, text that is not a JSON object, or a missing key; only
        // top-level keys are read.
        if (TextUtils.isEmpty(result)) {
            return ""
        }
        var string = ""
        try {
            val jsonObject = JSONObject(result)
            string = jsonObject.getString(key)
        } catch (e: Exception) {
            string = ""
        }

        return string
    }

    /**
     * 获取integer
     *
     * @param result json字符串
     * @param key    要解析的key
     * @return 解析出的值
     */
    fun getInt(result: String, key: String): Int {
        // Every failure gives 0, so a stored 0 and a failed read look alike; the other typed
        // getters follow the same pattern.
        if (TextUtils.isEmpty(result)) {
            return 0
        }
        var value = 0
        try {
            val jsonObject = JSONObject(result)
            value = jsonObject.getInt(key)
        } catch (e: Exception) {
        }

        return value
    }

    /**
     * 获取Boolean
     *
     * @param result json字符串
     * @param key    要解析的key
     * @return 解析出的值
     */
    fun getBoolean(result: String, key: String): Boolean {
        if (TextUtils.isEmpty(result)) {
            return false
        }
        var value = false
        try {
            val jsonObject = JSONObject(result)
            value = jsonObject.getBoolean(key)
        } catch (e: Exception) {
        }

        return value
    }

    /**
     * 获取Double
     *
     * @param result json字符串
     * @param key    要解析的key
     * @return 解析出的值
     */
    fun getDouble(result: String, key: String): Double {
        if (TextUtils.isEmpty(result)) {
            return 0.0
        }
        var value = 0.0
        try {
            val jsonObject = JSONObject(result)
            value = jsonObject.getDouble(key)
        } catch (e: Exception) {
        }

        return value
    }

    /**
     * 获取Long
     *
     * @param result json字符串
     * @param key    要解析的key
     * @return 解析出的值
     */
    fun getLong(result: String, key: String): Long {
        if (TextUtils.isEmpty(result)) {
            return 0
        }
        var value: Long = 0
        try {
            val jsonObject = JSONObject(result)
            value = jsonObject.getLong(key)
        } catch (e: Exception) {
        }

        return value
    }

    /**
     * 根据对象，返回对象的json字符串 适用于一般的简单对象
     *
     * @param src 对象
     * @return json 字符串
     */
    fun toJson(src: Any): String? {
        // Prints the stack trace and returns null when Gson fails.
        var jsonString: String? = null
        try {
            jsonString = gsonBuilder.create().toJson(src)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        return jsonString
    }

    /**
     * 根据对象，返回对象的json字符串
     *
     * @param list 对象
     * @return json 字符串
     */
    fun toJson(list: List<*>): String? {
        // Kotlin picks this overload over toJson(Any) whenever the argument's static type is a
        // List.
        var jsonString: String? = null
        try {
            jsonString = gsonBuilder.create().toJson(list)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        return jsonString
    }

    /**
     * 根据json格式的数据和类型获取对象
     *
     * @param json json格式的数据
     * @param type 想要转换的对象类型
     * @return 解析后的对象，失败时为null
     */
    fun <T> getBean(json: String, type: Type): T? {
        // A reflect Type lets callers ask for parameterized targets such as a list of beans, which
        // a Class cannot express.
        var gson: Gson? = null
        try {
            gson = gsonBuilder.create()
            return gson!!.fromJson<T>(json, type)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null
    }

    /**
     * sendNotification in NotificationUtils relies on this null result to skip payloads Gson
     * cannot parse.
     */
    fun <T> fromJson(json: String, clazz: Class<T>): T? {
        try {
            return gsonBuilder.create().fromJson<T>(json, clazz)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null
    }

    /**
     * Returns the same JSONObject so calls can be chained; a JSONException is printed, not
     * rethrown.
     */
    fun put(jo: JSONObject, key: String, value: Any): JSONObject {
        try {
            jo.put(key, value)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return jo
    }

    /**
     * Without a try, serialization exceptions reach the caller here.
     */
    fun object2String(o: Any): String {
        val gson = Gson()
        return gson.toJson(o)
    }

}
