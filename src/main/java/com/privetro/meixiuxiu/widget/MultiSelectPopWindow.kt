/*
 * A Builder collects names, preselected indexes, button texts and a listener. build() hands the
 * Builder to the private constructor, which inflates the pop-up layout and wires the list and both
 * buttons. The window is focusable and spans the full width, and show places it at the bottom of
 * the parent's window. Cancel only dismisses. Confirm reads the checked state back from the list
 * and reports it, then dismisses.
 */
package com.privetro.meixiuxiu.widget

import android.app.Activity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.TextView
import com.privetro.meixiuxiu.R

/**
 * Bottom pop-up with a multiple-choice list, opened with the builder's selection checked. Confirm
 * hands back the checked indexes and names.
 */
class MultiSelectPopWindow private constructor(builder: Builder) : PopupWindow(
    LayoutInflater.from(builder.activity).inflate(R.layout.pop_multi_select, null),
    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true
) {

    init {
        val list = contentView.findViewById<ListView>(R.id.lvMultiSelect)
        list.choiceMode = ListView.CHOICE_MODE_MULTIPLE
        list.adapter = ArrayAdapter(builder.activity, android.R.layout.simple_list_item_multiple_choice, builder.names)
        // Each preselected index is checked before the window is shown; the indexes are positions
        // in names.
        for (i in builder.sel) list.setItemChecked(i, true)
        contentView.findViewById<TextView>(R.id.tvMultiCancel).apply {
            text = builder.cancelText
            setOnClickListener { dismiss() }
        }
        contentView.findViewById<TextView>(R.id.tvMultiConfirm).apply {
            text = builder.confirmText
            setOnClickListener {
                val indexList = ArrayList<Int>()
                val selectedList = ArrayList<String>()
                // Walking names in order keeps both lists in ascending index order and aligned, so
                // indexList[k] is the position of selectedList[k]. With nothing checked, both
                // lists are empty.
                for (i in builder.names.indices) {
                    if (list.isItemChecked(i)) {
                        indexList.add(i)
                        selectedList.add(builder.names[i])
                    }
                }
                // With no listener set, confirm still dismisses and the selection is dropped.
                builder.listener?.onClick(indexList, selectedList)
                dismiss()
            }
        }
    }

    fun show(parent: View) {
        showAtLocation(parent, Gravity.BOTTOM, 0, 0)
    }

    interface OnConfirmClickListener {
        fun onClick(indexList: ArrayList<Int>, selectedList: ArrayList<String>)
    }

    class Builder(val activity: Activity) {
        var names = ArrayList<String>()
        var sel = ArrayList<Int>()
        var listener: OnConfirmClickListener? = null
        var cancelText = ""
        var confirmText = ""

        fun setNameArray(names: ArrayList<String>) = apply { this.names = names }
        fun setSelArray(sel: ArrayList<Int>) = apply { this.sel = sel }
        fun setConfirmListener(listener: OnConfirmClickListener) = apply { this.listener = listener }
        fun setCancel(cancel: String) = apply { cancelText = cancel }
        fun setConfirm(confirm: String) = apply { confirmText = confirm }
        fun build() = MultiSelectPopWindow(this)
    }
}
