package com.privetro.meixiuxiu.widget;

/**
 * Confirm callback of the filter pop-ups: the chosen item's id and name.
 */
public interface OnAddressTypePopClickListener {
    void doConfirmBtn(int id, String name);
}
