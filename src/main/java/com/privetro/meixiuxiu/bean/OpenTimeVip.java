/*
 * Holds one offer's display data as strings: a name with an original and a real price, a second
 * named pair of prices under the time prefix, a multiply value and agreement text. Fields are
 * public and also reachable through getters and setters that read and write them directly with no
 * checks or conversion.
 */
package com.privetro.meixiuxiu.bean;

public class OpenTimeVip {

    public String multiply;
    public String name;
    /**
     * Prices stay as text, so a value such as 9.90 keeps its trailing zero exactly as set;
     * ScaleFormatUtil.scaleFormat(String, mode) can reformat one.
     */
    public String originPrice;
    public String realPrice;
    public String serviceProvideAgreement;
    public String timeOriginPrice;
    public String timeRealPrice;
    public String timeName;

    public String getMultiply() {
        return multiply;
    }

    public void setMultiply(String multiply) {
        this.multiply = multiply;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOriginPrice() {
        return originPrice;
    }

    public void setOriginPrice(String originPrice) {
        this.originPrice = originPrice;
    }

    public String getRealPrice() {
        return realPrice;
    }

    public void setRealPrice(String realPrice) {
        this.realPrice = realPrice;
    }

    public String getServiceProvideAgreement() {
        return serviceProvideAgreement;
    }

    public void setServiceProvideAgreement(String serviceProvideAgreement) {
        this.serviceProvideAgreement = serviceProvideAgreement;
    }

    public String getTimeOriginPrice() {
        return timeOriginPrice;
    }

    public void setTimeOriginPrice(String timeOriginPrice) {
        this.timeOriginPrice = timeOriginPrice;
    }

    public String getTimeRealPrice() {
        return timeRealPrice;
    }

    public void setTimeRealPrice(String timeRealPrice) {
        this.timeRealPrice = timeRealPrice;
    }

    public String getTimeName() {
        return timeName;
    }

    public void setTimeName(String timeName) {
        this.timeName = timeName;
    }
}
