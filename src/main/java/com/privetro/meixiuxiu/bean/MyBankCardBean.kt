package com.privetro.meixiuxiu.bean

/**
 * 我的银行卡列表
 */
data class MyBankCardBean(var accountName: String,
                     //id
                     var id: String,
                     //账户类型
                     var type: String,
                     //卡号
                     var cardNo: String,
                     //是否选中
                     var isChecked: Boolean,
                     //创建时间
                     var createTime: String)
