package com.privetro.meixiuxiu.bean

class MineEvent {
    var nickName: String = ""
    var refreshUserInfo: Boolean = false
    var isUserIconFlag: Boolean = false

    constructor()

    constructor(nickName: String) {
        this.nickName = nickName
    }

    /**
     * A Boolean argument sets only isUserIconFlag, so refreshUserInfo has to be assigned
     * directly.
     */
    constructor(isUserIconFlag: Boolean) {
        this.isUserIconFlag = isUserIconFlag
    }
}
