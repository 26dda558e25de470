/*
 * Data class pairing a type string with the integer poinNum.
 */
package com.privetro.meixiuxiu.event

data class UpdateActiveEven(var type: String, var poinNum: Int)
