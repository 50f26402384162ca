package com.evnotra.xiachengwj.utils

import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

/**
 * A list adapter over one row layout: subclasses bind each item through the row's ViewHolder.
 */
abstract class CommonAdapter<T>(data: List<*>?, private val layoutId: Int) : BaseAdapter() {

    private val items = ArrayList<T>()

    init {
        @Suppress("UNCHECKED_CAST")
        if (data != null) items.addAll(data as List<T>)
    }

    /** Replaces the rows and redraws the list. */
    var dataList: List<T>?
        get() = items
        set(value) {
            val copy = if (value == null) emptyList() else ArrayList(value)
            items.clear()
            items.addAll(copy)
            notifyDataSetChanged()
        }

    fun addAll(list: List<T>?) {
        if (list != null) items.addAll(list)
    }

    override fun getCount(): Int = items.size

    override fun getItem(position: Int): T = items[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
        val holder = view.tag as? ViewHolder ?: ViewHolder(view).also { view.tag = it }
        bindView(holder, items[position])
        return view
    }

    abstract fun bindView(holder: ViewHolder, obj: T)

    /** Finds a row's views once and keeps them. */
    class ViewHolder(val convertView: View) {
        private val views = SparseArray<View>()

        @Suppress("UNCHECKED_CAST")
        fun <V : View> getView(id: Int): V {
            var v = views.get(id)
            if (v == null) {
                v = convertView.findViewById(id)
                views.put(id, v)
            }
            return v as V
        }

        fun setText(id: Int, text: CharSequence?) {
            getView<TextView>(id).text = text
        }

        fun setVisibility(id: Int, visibility: Int) {
            getView<View>(id).visibility = visibility
        }
    }
}
