/*
 * Contract list item, Serializable for Java object serialization; every field is a non-null String
 * except the Int id and userId.
 */
package com.privetro.meixiuxiu.bean

import java.io.Serializable

data class ContractListBean(
    var id: Int,
    var userId: Int,
    var contractId: String,
    var type: String,
    var state: String,
    var url: String,
    var coverImgUrl: String,
    var createTime: String,
    var contractNum: String,
    var flowId: String,
    var isInfo: String,
    var name: String
) : Serializable {

}
