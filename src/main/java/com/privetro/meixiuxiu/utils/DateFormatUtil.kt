/*
 * Keeps named date pattern strings behind getters and converts between epoch-millisecond
 * timestamps and text using SimpleDateFormat. Each call builds a new formatter, which uses the
 * device's default locale and time zone. Parsing helpers either return 0 on bad input or let
 * ParseException propagate, depending on the method.
 */
package com.privetro.meixiuxiu.utils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

/**
 * 和时间格式化相关的
 */
object DateFormatUtil {

    //年月日时分秒(24小时制)
    private var HOURS_24 = "yyyy-MM-dd HH:mm:ss"
    //年月日时分秒(12小时制)
    private var HOURS_12 = "yyyy-MM-dd hh:mm:ss"

    //年月日时分(24小时制)
    private var HOURS_24_NO_SECOND = "yyyy-MM-dd HH:mm"
    //年月日时分(12小时制)
    private var HOURS_12_NO_SECOND = "yyyy-MM-dd hh:mm"

    //年月日时(24小时制)
    private var HOURS_24_NO_MINUTE = "yyyy-MM-dd HH"
    //年月日时(12小时制)
    private var HOURS_12_NO_MINUTE = "yyyy-MM-dd hh"

    //月日时分(24小时制)
    private var HOURS_24_NO_YEAR_NO_SECOND = "MM-dd HH:mm"
    //月日时分(12小时制)
    private var HOURS_12_NO_YEAR_NO_SECOND = "MM-dd hh:mm"

    //不带年的月日时分秒
    private var HOURS_24_NO_YEAR = "MM-dd HH:mm:ss"
    //不带年的月日时分秒
    private var HOURS_24_NO_YEAR_SECOND = "MM-dd HH:mm:ss"


    //没有时间(年月日)
    private var NO_TIME = "yyyy-MM-dd"

    //不带时间的
    private var BEVEL_HOURS_24_NO_TIME = "yyyy/MM/dd"

    /**
     * 年月日时分秒(24小时制)
     */
    fun getHOURS_24(): String {
        return HOURS_24
    }

    /**
     * 年月日时分秒(12小时制)
     */
    fun getHOURS_12(): String {
        return HOURS_12
    }

    /**
     * 年月日时分(24小时制)
     */
    fun getHOURS_24_NO_SECOND(): String {
        return HOURS_24_NO_SECOND
    }

    /**
     * 年月日时分(12小时制)
     */
    fun getHOURS_12_NO_SECOND(): String {
        return HOURS_12_NO_SECOND
    }

    /**
     * 年月日时(24小时制)
     */
    fun getHOURS_24_NO_MINUTE(): String {
        return HOURS_24_NO_MINUTE
    }

    /**
     * 年月日时(12小时制)
     */
    fun getHOURS_12_NO_MINUTE(): String {
        return HOURS_12_NO_MINUTE
    }

    /**
     * 月日时分(24小时制)
     */
    fun getHOURS_24_NO_YEAR_NO_SECOND(): String {
        return HOURS_24_NO_YEAR_NO_SECOND
    }

    /**
     * 月日时分(12小时制)
     */
    fun getHOURS_12_NO_YEAR_NO_SECOND(): String {
        return HOURS_12_NO_YEAR_NO_SECOND
    }

    /**
     * MM-dd HH:mm:ss(不带年)
     */
    fun getHOURS_24_NO_YEAR(): String {
        return HOURS_24_NO_YEAR
    }

    /**
     * MM-dd HH:mm:ss(不带年)
     */
    fun getHOURS_24_NO_YEAR_SECOND(): String {
        return HOURS_24_NO_YEAR_SECOND
    }

    /**
     * 获取 年 月  日
     */
    fun getNO_TIME(): String {
        return NO_TIME
    }

    /**
     * 获取不带有时间数据的时间
     * @return String
     */
    fun getBEVEL_HOURS_24_NO_TIME(): String {
        return BEVEL_HOURS_24_NO_TIME
    }

    /**
     * 将时间戳格式为 yyyy-mm-dd HH:mm:ss
     * @param time Long
     * @return String
     */
    fun formatTime(time: Long): String {
        return formatTime(time, HOURS_24)
    }

    /**
     * A call with only a timestamp picks the one-argument overload above; both give the same
     * 24-hour result.
     */
    fun formatTime(time: Long, strSimpleStr: String = HOURS_24): String {
        val date1 = Date(time)
        return SimpleDateFormat(strSimpleStr).format(date1)
    }

    /**
     * 获取不带有当前时间的年份的日期显示，默认格式为 yyyy-mm-dd HH:mm:ss
     * @param time Long
     * @return String
     */
    fun formatNoYearDate(time: Long): String {
        // Zero and negative timestamps return an empty string instead of a formatted date.
        if (time <= 0L) return ""
        return formatNoYearDate(time, HOURS_24_NO_YEAR_SECOND, HOURS_24)
    }

    /**
     * 获取不带有当前时间的年份的日期显示，默认格式为 yyyy-mm-dd HH:mm:ss
     */
    fun formatNoYearDate(time: Long, noYear: String, isYear: String): String {
        if (time <= 0L) return ""
        // Both times are formatted with a four-digit year first, so the first four characters are
        // compared as the year. A timestamp in the current year uses noYear, and any other uses
        // isYear.
        val date1 = formatTime(Date().time, HOURS_24)
        val date2 = formatTime(time, HOURS_24)
        val year1 = date1.substring(0, 4)
        val year2 = date2.substring(0, 4)
        return if (year1.equals(year2)) {
            formatTime(time, noYear)
        } else {
            formatTime(time, isYear)
        }
    }

    /**
     * 将日期字符串转换为时间戳
     * @param data String
     * @return Long
     */
    fun dateToMs(data: String, formatString: String = HOURS_24): Long {
        val simpledateformat = SimpleDateFormat(formatString)
        try {
            val temp = simpledateformat.parse(data)
            return temp.time
        } catch (e: Exception) {
            // Any parse failure returns 0, which callers cannot tell apart from the epoch itself.
            return 0
        }

    }


    /**
     * 将yyyy-MM-dd转化为距离endTime的天数
     * @param startTime String
     * @param endTime Long
     * @return Int
     */
    @Throws(ParseException::class)
    fun stringDateToTime(startTime: String, endTime: Long): Int {
        val temp = SimpleDateFormat("yyyy-MM-dd").parse(startTime)
        // Integer division truncates toward zero, so a gap of 36 hours gives 1 day. The result is
        // negative when endTime is before startTime.
        return ((endTime - temp.time) / (60 * 60 * 1000 * 24)).toInt()
    }

    /**
     * 将距离startTime的毫秒数转化为天数，或者时:分:秒
     * @param startTime Long
     * @return String
     */
    @Throws(ParseException::class)
    fun stringDateToTime(startTime: Long): String {
        // The remaining time until startTime is split into days, hours, minutes and seconds by
        // subtracting each whole unit in turn.
        var mss = startTime - Date().time

        // Example: 90,061,000 ms gives 1 day, so "1天" is returned. 3,661,000 ms gives 0 days and
        // is shown as "01:01:01".
        val days = mss / (1000 * 60 * 60 * 24)
        mss -= 1000 * 60 * 60 * 24 * days
        val hours = mss / (1000 * 60 * 60)
        mss -= 1000 * 60 * 60 * hours
        val minutes = mss / (1000 * 60)
        mss -= 1000 * 60 * minutes
        val seconds = mss / 1000
        //过了一天只返回天数
        return if (days > 0) {
            "$days" + "天"
        } else {
            (if (hours < 10) "0" + hours.toString() else hours.toString()) + ":" +
                    (if (minutes < 10) "0" + minutes.toString() else minutes.toString()) + ":" +
                    (if (seconds < 10) "0" + seconds.toString() else seconds.toString())
        }

    }

    /**
     * 将yyyy-MM-dd转化为时间戳
     * @param startTime String
     * @return Long
     */
    @Throws(ParseException::class)
    fun stringDateToTime1(startTime: String): Long {
        // The parsed date falls at midnight in the default time zone.
        val temp = SimpleDateFormat("yyyy-MM-dd").parse(startTime)
        return temp.time
    }

}
