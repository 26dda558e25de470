package com.privetro.meixiuxiu.bean

/**
 * 订单详情商品item实体类
 */

class OrderDetailsShopBean(
)
