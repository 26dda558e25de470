/*
 * Question and answer pair with a mutable isOpen Boolean flag.
 */
package com.privetro.meixiuxiu.bean

data class CustomServiceBean(
    var question: String,
    var answer: String,
    var isOpen:Boolean
) {
}
