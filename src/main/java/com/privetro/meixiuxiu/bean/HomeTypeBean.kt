/*
 * Holds six string fields, each empty by default, and implements Parcelable so an instance can be
 * written into an Android Parcel and rebuilt from it through the CREATOR companion.
 */
package com.privetro.meixiuxiu.bean

import android.os.Parcel
import android.os.Parcelable

class HomeTypeBean() : Parcelable {
    var id = ""
    var name = ""
    var logo = ""
    var sortNum = ""
    var showInHome = ""
    var position = ""

    /**
     * Reads the fields in the same order writeToParcel writes them, so reordering either side
     * shifts values into the wrong fields.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        name = parcel.readString()
        logo = parcel.readString()
        sortNum = parcel.readString()
        showInHome = parcel.readString()
        position = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(logo)
        parcel.writeString(sortNum)
        parcel.writeString(showInHome)
        parcel.writeString(position)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<HomeTypeBean> {
        override fun createFromParcel(parcel: Parcel): HomeTypeBean {
            return HomeTypeBean(parcel)
        }

        /**
         * Returns an array of the requested size with every slot null.
         */
        override fun newArray(size: Int): Array<HomeTypeBean?> {
            return arrayOfNulls(size)
        }
    }
}
