package com.privetro.meixiuxiu.net

// Default no-op action
internal object FavServiceAction : () -> Unit {
    /**
     * Calling this has no effect; it fills an action slot that needs no reaction.
     */
    override fun invoke() {
    }
}
