/*
 * Fills the header row with the signed-in account's phone number, partly masked, placed into a
 * format string.
 */
package com.daltanor.feature.account.view.holder

import android.view.View
import android.widget.TextView
import com.daltanor.common.account.AccountManager
import com.daltanor.common.entity.ItemEntity
import com.daltanor.common.widget.recyclerview.RenderItemViewHolder
import unnamed.IdRes
import unnamed.StringRes
import unnamed.StringUtils2

internal class CancelConfirmHeaderHolder(itemView: View) : RenderItemViewHolder(itemView) {
    private val headerText = itemView.findViewById<TextView>(IdRes.tv_header)!!

    override fun onResult(data: Any?) {
        bindItem(data as ItemEntity)
    }

    fun bindItem(t: ItemEntity) {
        val temp = AccountManager.getAccount().userInfo.phoneNumber
        // Characters at indices 3 through 6 are replaced by four asterisks, so the number needs at
        // least seven characters; for example, 13812345678 becomes 138****5678.
        val empty = temp.replaceRange(3..6, "****")
        headerText.text = String.format(StringUtils2.getString(StringRes.release_header_format), empty)
    }
}
