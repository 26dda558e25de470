/*
 * Shows a hospital's location on an AMap 2D map and hands navigation off to an installed map app.
 * starter packs latitude, longitude and title into the intent, and onCreate reads them, creates
 * the MapView, centres it at zoom 15 and adds a marker with an info window. Each activity
 * lifecycle callback is forwarded to the MapView. The navigate button opens an action sheet: the
 * AMap choice sends the stored coordinates, while the Baidu choice first converts them into
 * bdlat/bdlng with bd_encrypt.
 */
package com.privetro.meixiuxiu.ui.hospital

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.amap.api.maps2d.MapView
import com.amap.api.maps2d.CameraUpdateFactory
import com.amap.api.maps2d.model.LatLng
import com.amap.api.maps2d.model.MarkerOptions
import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.base.BaseActivity
import com.privetro.meixiuxiu.dialog.ActionSheetDialog
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ToastUtils
import kotlinx.android.synthetic.main.activity_location.*

class NavigationActivity : BaseActivity() {
    private var mMapView: MapView? = null
    internal var lat: Double = 0.toDouble()
    internal var lng: Double = 0.toDouble()
    private var title = ""

    // Only bd_encrypt fills these, and goToBaidu reads them, so the conversion must run first or
    // the destination stays at 0.0,0.0.
    private var bdlat: Double = 0.0
    private var bdlng: Double = 0.0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lat = intent.getDoubleExtra(LAT, 0.0)
        lng = intent.getDoubleExtra(LNG, 0.0)
        title = intent.getStringExtra(TITLE)
        tv_address.text = title
        mMapView = findViewById<View>(R.id.mMap) as MapView
        // MapView must receive onCreate with the saved state before its map is used; the overrides
        // below forward resume, pause, save and destroy in the same way.
        mMapView!!.onCreate(savedInstanceState)
        val aMap = mMapView!!.map
        val latLng = LatLng(lat, lng)
        aMap.moveCamera(CameraUpdateFactory.zoomTo(15f))
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng))
        aMap.addMarker(MarkerOptions().position(latLng).title(title)).showInfoWindow()
    }

    override fun onResume() {
        super.onResume()
        mMapView?.onResume()
    }

    override fun onPause() {
        super.onPause()
        mMapView?.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mMapView?.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        super.onDestroy()
        mMapView?.onDestroy()
    }

    override fun initData() {
        setTitleText("医院定位")
    }

    override fun initListener() {
        tv_btn.setOnClickListener {
            ActionSheetDialog(this)
                    .builder()
                    .setCancelable()
                    .setCanceledOnTouchOutside()
                    .addSheetItem("高德地图", ActionSheetDialog.SheetItemColor.Black, ActionSheetDialog.OnSheetItemClickListener { which ->
                        if (AppUtils.isAppInstalled("com.autonavi.minimap")) gaodeNavagition() else ToastUtils.showLong("未安装高德地图")
                    })
                    .addSheetItem("百度地图", ActionSheetDialog.SheetItemColor.Black, ActionSheetDialog.OnSheetItemClickListener { which ->
                        bd_encrypt(lat, lng)
                        if (AppUtils.isAppInstalled("com.baidu.BaiduMap")) goToBaidu() else ToastUtils.showLong("未安装百度地图")
                    })
                    .show()

        }
    }

    override fun getLayoutId(): Int = R.layout.activity_location

    fun gaodeNavagition() {
        // AMap receives lat and lng as stored, with no coordinate conversion.
        val uri = StringBuffer("androidamap://route?sourceApplication=").append("amap")
                .append("&dlat=").append(lat)
                .append("&dlon=").append(lng)
                .append("&dname=").append(title)
                .append("&dev=").append(0)
                .append("&t=").append(0)
        val intent = Intent("android.intent.action.VIEW", android.net.Uri.parse(uri.toString()))
        // Restricting the intent to the AMap package makes the VIEW action open that app rather
        // than any other handler of the scheme.
        intent.setPackage("com.autonavi.minimap")
        startActivity(intent)
    }

    internal fun goToBaidu() {
        // Intent.getIntent parses the intent: URI, taking the bdapp scheme and the Baidu package
        // from its fragment. The result replaces this activity's own intent property, which
        // startActivity then launches.
        try {
            // 根据latlng来进行导航
            this.intent = Intent.getIntent("intent://map/direction?" + "destination=latlng:" + bdlat + "," + bdlng
                    + "|name:" + title + "&mode=driving&"
                    +
                    "&src=美秀秀#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end")
            startActivity(intent)
        } catch (e: Throwable) {
            throw e
        }

    }

    // 转换坐标系为百度标准坐标系
    fun bd_encrypt(gg_lat: Double, gg_lon: Double) {
        // x is the longitude and y the latitude. The formula rotates and scales the point very
        // slightly, then shifts it by 0.0065 in longitude and 0.006 in latitude. For example,
        // input 0,0 gives z=0 and theta=0.000003, so bdlng=0.0065 and bdlat=0.006.
        val x = gg_lon
        val y = gg_lat
        val z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * Math.PI * 3000.0 / 180.0)
        val theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * Math.PI * 3000.0 / 180.0)
        bdlng = z * Math.cos(theta) + 0.0065
        bdlat = z * Math.sin(theta) + 0.006
    }


    companion object {
        const val LAT = "lat"
        const val LNG = "lng"
        const val TITLE = "title"

        /**
         * Launching through this method makes the extras use the same keys that onCreate reads.
         */
        fun starter(context: Context, lat: Double, lng: Double, title: String) {
            val intent = Intent(context, NavigationActivity::class.java).putExtra(LAT, lat).putExtra(LNG, lng).putExtra(TITLE, title)
            context.startActivity(intent)
        }
    }
}
