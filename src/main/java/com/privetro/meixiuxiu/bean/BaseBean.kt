/*
 * An open class with no members, so subclasses inherit nothing but its type.
 */
package com.privetro.meixiuxiu.bean

open class BaseBean {
}
