package com.privetro.meixiuxiu.bean

/**
 * Label list of /user/getAllLabel; only the items (DataBean) are parsed.
 */
class TabModel {
    // checkState: 0 选中, 1 未选中
    data class DataBean(var id: Int, var value: String, var checkState: Int)
}
