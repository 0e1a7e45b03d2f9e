/*
 * Feeds a RecyclerView with one row per permission entry, showing its name and a granted or not
 * granted status colored with the teal_200 or red resource. The list is held by reference, so the
 * owner must rebuild or notify the adapter after changing it. A click on any row hands that row's
 * item to the callback given at construction.
 */
package com.renbera.hzzq.mine

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.renbera.hzzq.R
import com.renbera.hzzq.mine.bean.MypermissBean

class MyPermissAdapter(private val list: List<MypermissBean>,
                    private val onItemClick: (MypermissBean) -> Unit
) :
    RecyclerView.Adapter<MyPermissAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.tv_name)
        val status: TextView = view.findViewById(R.id.tv_status)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_my_permiss, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = list[position]
        holder.name.text = item.name
        // Both branches set text and color, so a recycled holder never keeps the previous row's
        // status.
        if (item.isGranted) {
            holder.status.text = "已授权"
            holder.status.setTextColor(ContextCompat.getColor(holder.itemView.context,R.color.teal_200))
        } else {
            holder.status.text = "未授权"
            holder.status.setTextColor(ContextCompat.getColor(holder.itemView.context,R.color.red))
        }
        // A new listener is set on each bind, so the click carries the item currently bound to
        // this holder.
        holder.itemView.setOnClickListener {
            // 点击整个 item 触发
            onItemClick.invoke(item)
        }
    }

    override fun getItemCount() = list.size
}
