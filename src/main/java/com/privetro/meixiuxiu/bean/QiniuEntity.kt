/*
 * Plain holder for an upload token; deadline defaults to 0.
 */
package com.privetro.meixiuxiu.bean

/**
 * 七牛上传凭证：token 及从其策略部分解出的 scope、deadline（秒）
 */
class QiniuEntity {
    var token: String? = null
    var scope: String? = null
    var deadline: Int = 0
}
