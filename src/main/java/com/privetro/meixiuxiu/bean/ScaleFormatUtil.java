/*
 * Formats numbers as decimal strings through DecimalFormat patterns that fix the number of
 * decimals. The scaleDouble overloads always use two decimals; scaleFormat takes the pattern,
 * usually one of the FORMAT_MODE constants. A new DecimalFormat is built per call using the
 * default locale's symbols and HALF_EVEN rounding, e.g. 2.5 with FORMAT_MODE_0 gives 2 and 3.5
 * gives 4.
 */
package com.privetro.meixiuxiu.bean;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class ScaleFormatUtil {
    /**
     * FORMAT_MODE_n prints exactly n decimals, padding with zeros: 1.5 with FORMAT_MODE_3 gives
     * 1.500.
     */
    public static final String FORMAT_MODE_0 = "0";

    public static final String FORMAT_MODE_1 = "0.0";

    public static final String FORMAT_MODE_2 = "0.00";

    public static final String FORMAT_MODE_3 = "0.000";

    public static final String FORMAT_MODE_4 = "0.0000";

    public static final String FORMAT_MODE_5 = "0.00000";

    public static final String FORMAT_MODE_6 = "0.000000";

    /**
     * The int is widened before formatting, so 7 gives 7.00.
     */
    public final static String scaleDouble(int value) {
        DecimalFormat decimalFormat = new DecimalFormat(FORMAT_MODE_2);
        return decimalFormat.format(value);
    }

    public final static String scaleDouble(double value) {
        DecimalFormat decimalFormat = new DecimalFormat(FORMAT_MODE_2);
        return decimalFormat.format(value);
    }

    public final static String scaleDouble(float value) {
        DecimalFormat decimalFormat = new DecimalFormat(FORMAT_MODE_2);
        return decimalFormat.format(value);
    }

    public final static String scaleFormat(int value, String mode) {
        DecimalFormat decimalFormat = new DecimalFormat(mode);
        return decimalFormat.format(value);
    }

    public final static String scaleFormat(double value, String mode) {
        DecimalFormat decimalFormat = new DecimalFormat(mode);
        return decimalFormat.format(value);
    }

    public final static String scaleFormat(float value, String mode) {
        DecimalFormat decimalFormat = new DecimalFormat(mode);
        return decimalFormat.format(value);
    }

    /**
     * BigDecimal keeps the decimal text exact, so "2.345" with FORMAT_MODE_2 is a true tie and
     * rounds to 2.34; a null value throws NullPointerException and non-numeric or empty text
     * throws NumberFormatException.
     */
    public final static String scaleFormat(String value, String mode) {
        DecimalFormat decimalFormat = new DecimalFormat(mode);
        // DecimalFormat cannot format a String directly, so parse it as a number first
        return decimalFormat.format(new BigDecimal(value));
    }

}
