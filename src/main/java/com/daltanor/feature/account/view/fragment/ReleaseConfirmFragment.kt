/*
 * Shows a release-confirmation list of header, detail and footer rows, and drives the two-phase
 * release submission from it. The presenter pushes rows into showData, which replaces the shared
 * cancelUsers list and redraws the adapter built in createView. That adapter maps each row's
 * itemType to a holder, and it works out the footer's release state from the same list. Clicks
 * from the holders come back to onClick, which does one of four things: opens the agreement url,
 * submits phase one and moves to the next step, shows the exit dialog whose confirm submits phase
 * two, or finishes the activity.
 */
package com.daltanor.feature.account.view.fragment

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.daltanor.common.app.BaseCompatFragment
import com.daltanor.common.entity.ItemEntity
import com.daltanor.common.router.Router
import com.daltanor.common.widget.recyclerview.EmptyViewHolder
import com.daltanor.common.widget.recyclerview.RenderItemViewHolder
import com.daltanor.feature.account.presenter.ReleaseConfirmPresenter
import com.daltanor.feature.account.repository.entity.ReleaseUserDetailEntity
import com.daltanor.feature.account.view.activity.ReleaseAccountActivity
import com.daltanor.feature.account.view.holder.CancelConfirmFooterHolder
import com.daltanor.feature.account.view.holder.CancelConfirmHeaderHolder
import com.daltanor.feature.account.view.holder.CancelConfirmItemHolder
import unnamed.AccountConstants
import unnamed.AccountRepository
import unnamed.ConfirmDialog3
import unnamed.DataListView
import unnamed.IdRes
import unnamed.LayoutRes
import unnamed.Logger
import unnamed.PersonLocal
import unnamed.PersonModel
import unnamed.AccountApi
import unnamed.StringRes
import unnamed.StringUtils2
import java.util.LinkedList

internal class ReleaseConfirmFragment : BaseCompatFragment(), DataListView {

    private var recyclerView: RecyclerView? = null

    /**
     * Built on first use of presenter, so no presenter or repository exists until a visibility
     * change, a refresh or a click needs one.
     */
    private val presenterLazy = lazy { createPresenter(this) }

    /**
     * The adapter reads its count, view types and bound rows from this list, and showData is the
     * only method that writes to it.
     */
    private val cancelUsers = LinkedList<ItemEntity>()

    private val presenter get() = presenterLazy.value

    override fun showData(cancelUserEntities: List<*>?) {
        Logger.debug("renderData cancelUserEntities is {}", cancelUserEntities)
        cancelUsers.clear()
        // The whole list is swapped and fully redrawn; every element is taken as an ItemEntity so
        // the adapter can read itemType from it.
        cancelUsers.addAll(cancelUserEntities as List<ItemEntity>)
        recyclerView?.adapter?.notifyDataSetChanged()
    }

    override fun onVisibleToUserChanged(isVisibleToUser: Boolean) {
        super.onVisibleToUserChanged(isVisibleToUser)
        when {
            // Both branches reload, and only the flag passed to the presenter depends on
            // visibleFlag.
            visibleFlag -> presenter.loadReleaseUser(true)
            else -> presenter.loadReleaseUser(false)
        }
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(LayoutRes.fragment_release_confirm, null)
        recyclerView = rootView.findViewById(IdRes.recycler_view)
        recyclerView?.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        recyclerView?.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

            override fun getItemCount(): Int {
                return cancelUsers.size
            }

            // Row types come straight from the entity: 0 is a detail row, 1 the header, 2 the
            // footer, and any other value gets an empty holder.
            override fun getItemViewType(position: Int): Int {
                return cancelUsers[position].itemType
            }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                return when (viewType) {
                    0 -> {
                        CancelConfirmItemHolder(LayoutInflater.from(parent.context).inflate(LayoutRes.item_cancel_confirm, parent, false), clickListener)
                    }
                    1 -> {
                        CancelConfirmHeaderHolder(LayoutInflater.from(parent.context).inflate(LayoutRes.item_cancel_confirm_header, parent, false))
                    }
                    2 -> {
                        CancelConfirmFooterHolder(LayoutInflater.from(parent.context).inflate(LayoutRes.item_cancel_confirm_footer, parent, false), clickListener)
                    }
                    else -> EmptyViewHolder(parent)
                }
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                // The footer branch must stay before RenderItemViewHolder, because the footer
                // holder is also one and would otherwise go through onResult without its release
                // state. For example, with three detail rows of which one has confirm false,
                // canRelease is false, so the footer button stays disabled even when the box is
                // checked.
                when (holder) {
                    // The footer can release only when every detail item is confirmed
                    is CancelConfirmFooterHolder -> holder.bindFooter(cancelUsers[position], !cancelUsers.any { it is ReleaseUserDetailEntity && !it.confirm })
                    is RenderItemViewHolder -> holder.onResult(cancelUsers[position])
                }
            }
        }
        return rootView
    }


    override fun hideLoading() {
        hideLoadingDialog()
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        // The agreement span sets tag_action and tag_url on the clicked view before calling the
        // listener, so a matching action tag marks an agreement click.
        val actionType = v?.getTag(IdRes.tag_action)
        if (actionType is String && actionType == StringUtils2.getString(StringRes.release_agreement)) {
            // Agreement link in the footer: open the url carried in the view's tag
            val uri = v?.getTag(IdRes.tag_url)
            // If the url is missing or empty, the click does nothing, because the id-based branch
            // below is not reached.
            if (uri is String && !StringUtils2.isEmpty(uri)) {
                Router.createStationWithUri(uri).start(this)
                return
            }
        } else {
            when (v?.id) {
                // tv_action is the action text on detail rows, which is shown only when the row's
                // showBtn is set.
                IdRes.tv_action -> showExitDialog()
                IdRes.btn_confirm -> {
                    // Phase one is submitted and the host moves to the next step at once, without
                    // waiting for the presenter; the cast requires the host to be
                    // ReleaseAccountActivity.
                    presenter.submitRelease(AccountConstants.RELEASE_CHECK_PHASE_ONE)
                    (activity as ReleaseAccountActivity).navigationNext(IdRes.nav_next, true)
                }
                IdRes.tv_close -> {
                    activity?.finish()
                }
            }
        }
    }


    /**
     * Phase two is submitted only from this dialog's confirm button; cancel just closes the
     * dialog.
     */
    private fun showExitDialog() {
        val builder = ConfirmDialog3(context)
        builder.setTitleText(StringRes.release_dialog_title)
        builder.setMessage(StringRes.release_dialog_message)
        builder.setConfirmText(StringRes.release_dialog_confirm)
        builder.setupViews()
        builder.setListener(object : ConfirmDialog3.ConfirmDialogListener {
            override fun onCancel(dialog: Dialog) { builder.dismiss() }
            override fun onConfirm(dialog: Dialog) {
                builder.dismiss()
                presenter.submitRelease(AccountConstants.RELEASE_CHECK_PHASE_TWO)
            }
        })
        builder.show()
    }

    override fun refreshData() {
        presenter.loadReleaseUser(false)
    }

    companion object {

        /**
         * Each call wires a new repository from a fresh AccountApi and PersonLocal.
         */
        private fun createPresenter(ui: ReleaseConfirmFragment): ReleaseConfirmPresenter {
            return ReleaseConfirmPresenter(ui, AccountRepository(PersonModel(AccountApi()), PersonLocal()))
        }
    }
}
