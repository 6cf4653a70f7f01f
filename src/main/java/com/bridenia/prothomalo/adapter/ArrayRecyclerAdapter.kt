/*
 * Base RecyclerView adapter that keeps one list of items and passes each bound position's item to
 * the subclass's bindItem; setItems keeps the caller's list itself, not a copy, and redraws every
 * row.
 */
package com.bridenia.prothomalo.adapter

import androidx.recyclerview.widget.RecyclerView

abstract class ArrayRecyclerAdapter<T, VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {
    private var items = ArrayList<T>()

    abstract fun bindItem(holder: VH, item: T, position: Int)

    fun setItems(list: ArrayList<T>) {
        this.items = list
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        bindItem(holder, items[position], position)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    protected fun getItems(): ArrayList<T> {
        return items
    }
}
