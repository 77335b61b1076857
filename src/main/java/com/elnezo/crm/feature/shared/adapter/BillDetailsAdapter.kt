/*
 * Shows bill lines in a RecyclerView list, one row for each entry of billList, and keeps running
 * totals over the bill lines passed to getBillDetailsValue. The totals live in three fields that
 * start at zero and only grow, so getDiscountAmount and getTotalQuantity return sums from earlier
 * getBillDetailsValue calls.
 */
package com.elnezo.crm.feature.shared.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.elnezo.crm.R
import com.elnezo.crm.feature.shared.model.response.billDetails.BillDetailsData
import com.elnezo.crm.feature.shared.viewHolder.BillDetailsViewHolder

class BillDetailsAdapter(
    var context: Context,
    var billList: List<BillDetailsData>
) : RecyclerView.Adapter<BillDetailsViewHolder>() {

    /**
     * Sums the netamt of each line, not the basicamt shown in the rows; it is never reset, so
     * passing the same list twice doubles it.
     */
    var grossAmount: Float = 0.0f
    var totalDiscountAmount: Float = 0.0f
    var totalBillQuantity: Float = 0.0f

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BillDetailsViewHolder {

        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.bill_details_adapter_layout,parent,false)
        return BillDetailsViewHolder(view)
    }

    override fun getItemCount(): Int {
        // The row count follows billList, not the list given to getBillDetailsValue.
        return billList.size
    }

    override fun onBindViewHolder(holder: BillDetailsViewHolder, position: Int) {
        val data = billList[position]

        holder.txvItemName?.text = data.cat1
        holder.txvItemQty?.text = data.saleqty.toString()
        holder.txvItemRate?.text = data.mrp.toString()
        holder.txvPDiscounts?.text = data.promoamt.toString()
        holder.txvGross?.text = data.basicamt.toString()

    }

    // Adds the totals of the given bill lines to the running amounts and returns the gross amount
    fun getBillDetailsValue(billList: List<BillDetailsData>): Float {

        for(i in billList.indices){
            grossAmount += billList[i].netamt
            // Each line adds its promotion amount plus its total discount amount, so values of 5
            // and 3 add 8.
            totalDiscountAmount += billList[i].promoamt + billList[i].totaldiscountamt

            totalBillQuantity += billList[i].saleqty
        }

        return grossAmount
    }

    fun getDiscountAmount(): Float {

        return totalDiscountAmount
    }

    fun getTotalQuantity(): Float {

        return totalBillQuantity
    }

}
