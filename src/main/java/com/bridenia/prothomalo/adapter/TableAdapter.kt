/*
 * Renders CSV-style lines as a table inside a RecyclerView. The constructor copies the lines and
 * may drop the first one as a header, and setData swaps in a new list sorted case-insensitively.
 * At position 0, onBindViewHolder splits every line into cells and fills a single TableLayout with
 * them.
 */
package com.bridenia.prothomalo.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.prothomalo.northamerica.R
import java.util.Collections
import java.util.Comparator

class TableAdapter (mContext: Context, data:MutableList<String>,removeHeader:Boolean,sortType:Int): RecyclerView.Adapter<TableAdapter.TableViewHolder>() {

    companion object TableAdapterCompanion {
        private val comparator: Comparator<String> = Comparator { t1, t2 -> t1.compareTo(t2, true) }
    }

    private var currentRow: Array<String>?=null
    private val context:Context
    private var rows:MutableList<String>
    /**
     * Always 1 here, so getItemCount equals the number of rows.
     */
    private var headerRowCount = 1
    inner class TableViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        private val table:TableLayout
        init {
            table=itemView.findViewById(R.id.table_cell_itemview_tl)
        }
        val tableLayout:TableLayout
            get() = table
    }

    init {
        context=mContext
        // The lines are copied so that removing the header below does not alter the caller's list.
        rows= ArrayList()
        rows.clear()
        rows.addAll(data)
        if(removeHeader) {
            // split on commas that are not inside double quotes
            val headerRow = rows[0].split(Regex(",(?=(?:[^\"]*\"[^\"]*\")*[^\"]*$)")).toTypedArray()
            rows.removeAt(0)
        }
    }

    /**
     * Keeps the caller's list instead of copying it and sorts that list in place, so the caller
     * also sees the new order.
     */
    fun setData(data:MutableList<String>){
        rows=data
        Collections.sort(rows, comparator)
        headerRowCount=1
        notifyDataSetChanged()
    }

    fun refresh(sortType: Int){
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return (rows.size - (headerRowCount - 1))
    }

    fun getDataSize():Int{
        return rows.size
    }

    fun getHeaderRowCount():Int{
        return headerRowCount
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TableViewHolder {
        val view=LayoutInflater.from(parent.context).inflate(R.layout.table_cell_itemview,parent,false)
        return TableViewHolder(view);
    }

    override fun onBindViewHolder(holder: TableViewHolder, position: Int) {
        // Position 0 draws every row into one TableLayout, cleared first; other positions bind
        // nothing.
        if(position==0){
            holder.tableLayout.removeAllViews()
            for (i in rows.indices) {
                val row=TableRow(holder.itemView.context)
                row.setPadding(8, 8, 8, 8)
                // For the line a,"b,c",d the split gives a, "b,c" and d, and the quotes are
                // stripped below, so the middle cell shows b,c.
                currentRow = rows[i].split(Regex(",(?=(?:[^\"]*\"[^\"]*\")*[^\"]*$)")).toTypedArray()
                for (j in 0 until currentRow!!.size) {
                    // Even rows are white and odd rows grey, which gives striped rows.
                    if(i%2==0){
                        row.setBackgroundColor(ContextCompat.getColor(context,R.color.white))
                    }
                    else{
                        row.setBackgroundColor(ContextCompat.getColor(context,R.color.blurb_background_grey))
                    }
                    val cellView=TextView(holder.itemView.context)
                    cellView.textSize=20f
                    cellView.setPadding(8, 8, 8, 8)
                    try{
                        // A line with a single field adds no cells and leaves an empty row.
                        if(currentRow!!.size>1){
                            cellView.text=currentRow!![j].replace("\"","")
                            row.addView(cellView)
                        }

                    }catch (e:ArrayIndexOutOfBoundsException){
                        e.stackTrace
                    }
                }
                holder.tableLayout.addView(row)
            }
        }
    }

    /**
     * Returning the position gives each position its own view type, so a holder made for position
     * 0 is never reused for another position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }



}
