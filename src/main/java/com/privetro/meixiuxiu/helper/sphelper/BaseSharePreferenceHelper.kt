/*
 * Gives subclasses typed, protected access to one private SharedPreferences file named by mSpName,
 * and each put writes its value synchronously with commit. The file is looked up again from the
 * application instance on every access, so reassigning mSpName sends later reads and writes to a
 * different file. Objects are stored by Java-serializing them, Base64-encoding the bytes and
 * saving the result as a string, and getObject reverses the same steps. clear empties only this
 * one file.
 */
package com.privetro.meixiuxiu.helper.sphelper

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import com.privetro.meixiuxiu.MyApplication
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

open class BaseSharePreferenceHelper(protected var mSpName: String) {

    /**
     * Looked up on each use rather than cached, so it always follows the current mSpName.
     */
    private val sharePreference: SharedPreferences
        get() = MyApplication.getInstance().getSharedPreferences(mSpName, Context.MODE_PRIVATE)

    protected fun putString(key: String, value: String) {
        sharePreference.edit().putString(key, value).commit()
    }

    protected fun putLong(key: String, value: Long) {
        sharePreference.edit().putLong(key, value).commit()
    }

    protected fun putInt(key: String, value: Int) {
        sharePreference.edit().putInt(key, value).commit()
    }

    protected fun putFloat(key: String, value: Float) {
        sharePreference.edit().putFloat(key, value).commit()
    }

    protected fun putBoolean(key: String, value: Boolean) {
        sharePreference.edit().putBoolean(key, value).commit()
    }

    protected fun putStringSet(key: String, value: Set<String>) {
        sharePreference.edit().putStringSet(key, value).commit()
    }

    protected fun getString(key: String, defValue: String): String? {
        return sharePreference.getString(key, defValue)
    }

    protected fun getLong(key: String, defValue: Long): Long {
        return sharePreference.getLong(key, defValue)
    }

    protected fun getInt(key: String, defValue: Int): Int {
        return sharePreference.getInt(key, defValue)
    }

    protected fun getBoolean(key: String, defValue: Boolean): Boolean {
        return sharePreference.getBoolean(key, defValue)
    }

    protected fun getStringSet(key: String, defValue: Set<String>): Set<String>? {
        return sharePreference.getStringSet(key, defValue)
    }

    /**
     * Serializes the object and stores it as a Base64 string.
     */
    protected fun putObject(key: String, obj: Any) {
        val baos = ByteArrayOutputStream()
        var oos: ObjectOutputStream? = null
        try {
            oos = ObjectOutputStream(baos)
            oos.writeObject(obj)
        } catch (e: IOException) {
            e.printStackTrace()
        }

        // Base64 turns the binary stream into text that fits a string preference.
        val base64 = Base64.encode(baos.toByteArray(), Base64.DEFAULT)
        var objectStr = String(base64)
        try {
            baos.close()
            oos!!.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }

        putString(key, objectStr)
    }

    /**
     * Reads back an object stored by [putObject]; returns null if absent or unreadable.
     */
    protected fun <T> getObject(key: String): T? {
        try {
            val string = getString(key, "")

            // Passing an empty default lets an absent key and an empty stored value both mean no
            // object.
            if (string == null || string == "") {
                return null
            }

            val base64 = string.toByteArray()

            // Uses the same DEFAULT flags as putObject, so the encoded text decodes back to the
            // same bytes.
            val bytes = Base64.decode(base64, Base64.DEFAULT)
            val bais = ByteArrayInputStream(bytes)
            val ois = ObjectInputStream(bais)

            val obj = ois.readObject()

            bais.close()
            ois.close()

            // Type erasure leaves this cast unchecked here, so a wrong T shows up as a
            // ClassCastException in the caller, outside this catch.
            return obj as T
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null
    }

    fun clear() {
        sharePreference.edit().clear().commit()
    }
}
