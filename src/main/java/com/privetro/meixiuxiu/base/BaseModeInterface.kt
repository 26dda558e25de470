/*
 * Pairs a presenter contract that only needs teardown with a view contract offering four
 * loading-indicator overloads.
 */
package com.privetro.meixiuxiu.base

interface BaseModeInterface {
    interface Presenter {
        fun onDestroy()
    }

    interface View {

        fun showLoading(text: String)

        fun showLoading(text: String, dialogColor: Int)

        fun showLoading(text: String, dialogColor: Int, bgColor: Int)

        fun showLoading(isLoading: Boolean)
    }
}
