/*
 * Displays device share entries through ListAdapter, which diffs each submitted list with
 * DiffCallback keyed by deviceShareId. Each row shows the shared user's nickname, and tapping the
 * row's name view hands that entry to cancelClickListener, which does nothing by default.
 */
package com.daltanor.feature.device.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.daltanor.feature.device.databinding.ItemShareMenberBinding
import com.daltanor.feature.device.repository.entity.DevShare
import unnamed.StringUtils2
import unnamed.StringIds

/**
 * 共享成员适配器
 * 用于显示设备共享成员列表，支持取消分享回调。
 */
public class ShareMemberAdapter(
    public val cancelClickListener: (DevShare) -> Unit = {}
) : ListAdapter<DevShare, ShareMemberAdapter.ViewHolder>(
    DiffCallback()
) {
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ShareMemberAdapter.ViewHolder {
        // attachToRoot is false because RecyclerView attaches item views itself and rejects a
        // holder whose view already has a parent.
        val binding = ItemShareMenberBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ShareMemberAdapter.ViewHolder(binding)
    }

    override fun onBindViewHolder(
        holder: ShareMemberAdapter.ViewHolder,
        position: Int
    ) {
        val share = getItem(position)
        holder.binding.apply {
            // A null nickname falls back to the default nickname string, so a recycled row never
            // keeps an earlier entry's text.
            roleText.text = share.shareUserNickName ?: StringUtils2.getString(StringIds.defaultNickname)
            // The listener is replaced on every bind, so a recycled holder always reports the
            // entry it currently shows.
            nameText.setOnClickListener {
                cancelClickListener.invoke(share)
            }
        }
    }

    /**
     * ViewHolder类，包含View Binding对象
     */
    public class ViewHolder(
        public val binding: ItemShareMenberBinding
    ) : RecyclerView.ViewHolder(binding.root)

    public class DiffCallback : DiffUtil.ItemCallback<DevShare>() {
        /**
         * Two entries count as the same row when their deviceShareId matches, so DiffUtil can
         * match rows across lists instead of rebinding everything.
         */
        override fun areItemsTheSame(oldItem: DevShare, newItem: DevShare): Boolean =
            oldItem.deviceShareId == newItem.deviceShareId

        override fun areContentsTheSame(oldItem: DevShare, newItem: DevShare): Boolean =
            oldItem.deviceShareId == newItem.deviceShareId
    }
}
