/*
 * Keeps a single first-guide flag in a preferences file named after this class's simple name, and
 * hands out one lazily created instance.
 */
package com.privetro.meixiuxiu.helper.sphelper

class ConfigSPHelper private constructor() : BaseSharePreferenceHelper(ConfigSPHelper::class.java.simpleName) {
    /**
     * 第一次引导
     */
    var isFirstGuide: Boolean
        get() {
            // Defaults to true, so the flag counts as first time until false has been stored.
            return getBoolean(FIRST_GUIDE, true)
        }


        set(isFirst) {
        putBoolean(FIRST_GUIDE, isFirst)
    }

    companion object {

        private var configSPHelper: ConfigSPHelper? = null
        var FIRST_GUIDE = "first_guide"

        fun getInstance(): ConfigSPHelper {
                if (configSPHelper == null) {
                    configSPHelper = ConfigSPHelper()
                }

                return configSPHelper!!
            }
    }
}
