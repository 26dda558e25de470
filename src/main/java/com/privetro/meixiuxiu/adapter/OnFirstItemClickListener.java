/*
 * Single no-argument callback, so implementers get no position or item data.
 */
package com.privetro.meixiuxiu.adapter;

public interface OnFirstItemClickListener {
    void onClick();
}
