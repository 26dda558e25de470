/*
 * Reads the device's last known location through the application context, from whichever enabled
 * provider is preferred.
 */
package com.privetro.meixiuxiu.utils

import android.Manifest
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.support.v4.app.ActivityCompat

import com.privetro.meixiuxiu.MyApplication

import org.jetbrains.anko.locationManager

object LocationUtils {
    /**
     * Network is preferred over GPS when both are enabled; "" means neither is, which getLocation
     * treats as no location.
     */
    fun getProvider(): String {
        val list = MyApplication.getBaseContext().locationManager.getProviders(true)
        if (list.contains(LocationManager.NETWORK_PROVIDER)) {
            return LocationManager.NETWORK_PROVIDER
        } else if (list.contains(LocationManager.GPS_PROVIDER)) {
            return LocationManager.GPS_PROVIDER
        }
        return ""
    }

    /**
     * Returns a cached fix, not a fresh one; null when no provider is enabled, neither location
     * permission is granted, or the provider has no last fix.
     */
    fun getLocation(): Location? {
        val provider = getProvider()
        val location: Location?
        if (!StringUtils.isEmpty(provider)) {
            location = if (ActivityCompat.checkSelfPermission(MyApplication.getBaseContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(MyApplication.getBaseContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                null
            } else MyApplication.getBaseContext()
                    .locationManager
                    .getLastKnownLocation(provider)

        } else {
            location = null
        }

        return location
    }
}
