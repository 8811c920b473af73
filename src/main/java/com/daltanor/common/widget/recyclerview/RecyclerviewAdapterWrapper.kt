/*
 * Adapter that forwards every call to delegate and adds notifySizeChanged. It turns a new item
 * count into range-change, insert and remove notifications. The old count is cached each time the
 * RecyclerView calls getItemCount, so notifySizeChanged compares against the count the list last
 * read. Observers are registered on delegate, so notifications sent through delegate reach the
 * RecyclerView directly.
 */
package com.daltanor.common.widget.recyclerview

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import unnamed.Logger

class RecyclerviewAdapterWrapper(private val delegate: RecyclerView.Adapter<RecyclerView.ViewHolder>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  private var itemCount = 0
  /**
   * 按新旧数量的差异局部通知列表更新
   * @param newSize 新的列表大小
   */
  fun notifySizeChanged(newSize: Int) {
    Logger.log("notifyDataChanged oldSize:{} newSize:{}", itemCount, newSize)
    // Empty before and after sends nothing.
    if (itemCount == 0 && newSize <= 0) return
    // From empty, or at the same size, marks 0 until newSize as changed.
    if (itemCount == 0 || itemCount == newSize) {
      delegate.notifyItemRangeChanged(0, newSize)
      Logger.log("notifyItemRangeChanged positionStart:0 oldSize:{} newSize:{}", itemCount, newSize)
    } else {
      // Growth, for example 3 to 5: positions 0 to 2 change, then 2 items are inserted at position
      // 3.
      if (itemCount < newSize) {
        val insertCount = newSize - itemCount
        val changedCount = itemCount
        delegate.notifyItemRangeChanged(0, changedCount)
        Logger.log("notifyItemRangeChanged positionStart:0 oldSize:{} newSize:{}", itemCount, newSize)
        delegate.notifyItemRangeInserted(changedCount, insertCount)
        Logger.log("notifyItemRangeInserted positionStart:{} count:{}", changedCount, insertCount)
      } else {
        // Shrink, for example 5 to 2: 3 items are removed from position 2, then positions 0 to 1
        // are marked changed.
        val removeCount = itemCount - newSize
        delegate.notifyItemRangeRemoved(newSize, removeCount)
        Logger.log("notifyItemRangeRemoved positionStart:{} count:{}", newSize, removeCount)
        delegate.notifyItemRangeChanged(0, newSize)
        Logger.log("notifyItemRangeChanged positionStart:0 oldSize:{} count:{}", itemCount, newSize)
      }
    }
  }

  override fun findRelativeAdapterPositionIn(adapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>, viewHolder: RecyclerView.ViewHolder,
    localPosition: Int): Int {
    // The list asks about this wrapper, which stands for delegate.
    return delegate.findRelativeAdapterPositionIn(if (adapter === this) delegate else adapter, viewHolder, localPosition)
  }

  override fun getItemId(position: Int): Long {
    return delegate.getItemId(position)
  }

  override fun getItemViewType(position: Int): Int {
    return delegate.getItemViewType(position)
  }

  /**
   * Caches the count as a side effect; notifySizeChanged relies on this being the last size the
   * list saw.
   */
  override fun getItemCount(): Int {
    itemCount = delegate.itemCount
    return itemCount
  }

  override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
    delegate.onAttachedToRecyclerView(recyclerView)
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    return delegate.onBindViewHolder(holder, position)
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
    return delegate.onBindViewHolder(holder, position, payloads)
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    return delegate.onCreateViewHolder(parent, viewType)
  }

  override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
    delegate.onDetachedFromRecyclerView(recyclerView)
  }

  override fun onFailedToRecycleView(holder: RecyclerView.ViewHolder): Boolean {
    return delegate.onFailedToRecycleView(holder)
  }

  override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
    delegate.onViewAttachedToWindow(holder)
  }

  override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
    delegate.onViewDetachedFromWindow(holder)
  }

  override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
    delegate.onViewRecycled(holder)
  }

  /**
   * Observers attach to delegate, not to this wrapper, so delegate's own notify calls update the
   * list without passing through here.
   */
  override fun registerAdapterDataObserver(observer: RecyclerView.AdapterDataObserver) {
    delegate.registerAdapterDataObserver(observer)
  }

  override fun setStateRestorationPolicy(strategy: StateRestorationPolicy) {
    delegate.setStateRestorationPolicy(strategy)
  }

  override fun unregisterAdapterDataObserver(observer: RecyclerView.AdapterDataObserver) {
    delegate.unregisterAdapterDataObserver(observer)
  }
}
