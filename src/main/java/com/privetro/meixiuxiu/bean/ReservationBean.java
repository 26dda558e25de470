/*
 * Holds one page of records: paging values as strings plus a list of DataBean entries. Each
 * DataBean carries order numbers, times, amounts and a balance as text, a current period as an
 * int, and a list of PeriodDtosBean entries that each pair a period and time with a numeric
 * balance. Accessors read and write fields directly; the two exceptions are getReserveOrderNo and
 * getEndTime.
 */
package com.privetro.meixiuxiu.bean;

import java.util.List;

public class ReservationBean {

    /**
     * Paging numbers are kept as strings, so callers parse them before doing arithmetic such as
     * comparing pageNum with totalPage.
     */
    private String pageNum;
    private String pageSize;
    private String totalPage;
    /**
     * Stays null until setData is called; nothing here creates an empty list.
     */
    private List<DataBean> data;

    public String getPageNum() {
        return pageNum;
    }

    public void setPageNum(String pageNum) {
        this.pageNum = pageNum;
    }

    public String getPageSize() {
        return pageSize;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public String getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(String totalPage) {
        this.totalPage = totalPage;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Public flag with no accessor; it starts false and is only changed by code that writes it
         * directly.
         */
        public boolean  isShow ;
        private String nickName;
        private String reserveOrderNo;
        private String subsidyOrderNo;
        private String startTime;
        private String endTime;
        private String allSubsidyAmount;
        private String subsidiedAmount;
        private String lastSubsidyTime;
        private String nextSubsidyTime;
        /**
         * An int unlike the other fields, so it reads 0 when never set rather than null.
         */
        private int currentPeriod;
        private String balance;
        private String subsidyCycle;
        /**
         * Each entry's balance is a double, while DataBean's own balance is a String.
         */
        private List<PeriodDtosBean> periodDtos;

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        /**
         * Declared to return Object though the field is a String, so callers must cast to use it
         * as text.
         */
        public Object getReserveOrderNo() {
            return reserveOrderNo;
        }

        public void setReserveOrderNo(String reserveOrderNo) {
            this.reserveOrderNo = reserveOrderNo;
        }

        public String getSubsidyOrderNo() {
            return subsidyOrderNo;
        }

        public void setSubsidyOrderNo(String subsidyOrderNo) {
            this.subsidyOrderNo = subsidyOrderNo;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            // String concatenation means the result is never null: an unset endTime comes back as
            // the text "null".
            return ""+endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getAllSubsidyAmount() {
            return allSubsidyAmount;
        }

        public void setAllSubsidyAmount(String allSubsidyAmount) {
            this.allSubsidyAmount = allSubsidyAmount;
        }

        public String getSubsidiedAmount() {
            return subsidiedAmount;
        }

        public void setSubsidiedAmount(String subsidiedAmount) {
            this.subsidiedAmount = subsidiedAmount;
        }

        public String getLastSubsidyTime() {
            return lastSubsidyTime;
        }

        public void setLastSubsidyTime(String lastSubsidyTime) {
            this.lastSubsidyTime = lastSubsidyTime;
        }

        public String getNextSubsidyTime() {
            return nextSubsidyTime;
        }

        public void setNextSubsidyTime(String nextSubsidyTime) {
            this.nextSubsidyTime = nextSubsidyTime;
        }

        public int getCurrentPeriod() {
            return currentPeriod;
        }

        public void setCurrentPeriod(int currentPeriod) {
            this.currentPeriod = currentPeriod;
        }

        public String getBalance() {
            return balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public String getSubsidyCycle() {
            return subsidyCycle;
        }

        public void setSubsidyCycle(String subsidyCycle) {
            this.subsidyCycle = subsidyCycle;
        }

        public List<PeriodDtosBean> getPeriodDtos() {
            return periodDtos;
        }

        public void setPeriodDtos(List<PeriodDtosBean> periodDtos) {
            this.periodDtos = periodDtos;
        }

        public static class PeriodDtosBean {

            private String period;
            private double balance;
            private String subsidyTime;

            public String getPeriod() {
                return period;
            }

            public void setPeriod(String period) {
                this.period = period;
            }

            public double getBalance() {
                return balance;
            }

            public void setBalance(double balance) {
                this.balance = balance;
            }

            public String getSubsidyTime() {
                return subsidyTime;
            }

            public void setSubsidyTime(String subsidyTime) {
                this.subsidyTime = subsidyTime;
            }
        }
    }
}
