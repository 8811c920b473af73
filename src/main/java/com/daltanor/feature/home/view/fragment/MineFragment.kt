/*
 * Shows the "mine" page as a vertical list whose items come from a MinePresenter and are drawn by
 * a MineAdapter. Each time the fragment becomes visible it asks the presenter for the page config,
 * and the presenter calls back renderMine, which swaps in the new item list. The presenter is
 * built lazily, reusing the host HomeActivity's repository when there is one. Taps reach onClick,
 * which picks an action from the view's uriTag or itemTag value. The fragment is registered with
 * ServiceLocator from onCreate to onDestroy.
 */
package com.daltanor.feature.home.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.daltanor.common.account.Account
import com.daltanor.common.account.AccountManager
import com.daltanor.common.app.BaseCompatFragment
import com.daltanor.common.entity.BannerItemEntity
import com.daltanor.common.entity.BannerListItemEntity
import com.daltanor.common.entity.EmptyEntity
import com.daltanor.common.entity.MessageEntity
import com.daltanor.common.entity.MineItemEntity
import com.daltanor.common.entity.cat.Pet
import com.daltanor.common.event.PushMessageEvent
import com.daltanor.common.router.Router
import com.daltanor.common.tools.AppTools
import com.daltanor.common.widget.recyclerview.RefreshRecyclerView
import com.daltanor.common.widget.recyclerview.SpacesItemDecoration
import com.daltanor.feature.home.presenter.MinePresenter
import com.daltanor.feature.home.repository.entity.MinePageEntity
import com.daltanor.feature.home.view.activity.HomeActivity
import com.daltanor.feature.home.view.adapter.MineAdapter
import java.util.LinkedList
import unnamed.MinePageRepository
import unnamed.Analytics
import unnamed.AdShowTimeFilter
import unnamed.DensityUtils
import unnamed.Glide2
import unnamed.Logger
import unnamed.LocalDatasource
import unnamed.RemoteDatasource
import unnamed.ServiceLocator
import unnamed.StringUtils2
import unnamed.TimeUtils
import unnamed.ToastHelper
import unnamed.MineView
import unnamed.Layouts
import unnamed.Ids
import unnamed.Strings
import unnamed.ItemClickListener
import unnamed.MineConfig

class MineFragment : BaseCompatFragment(), MineView, PushMessageEvent {
    /**
     * Built on first use rather than at construction: before the fragment is attached, activity is
     * null, and createPresenter would then fall back to a new repository instead of the
     * HomeActivity's.
     */
    private val presenter by lazy {
        createPresenter(this)
    }

    /**
     * Replaces the whole list on each load. It needs createView to have run first, since adapter
     * is lateinit.
     */
    override fun renderMine(data: MinePageEntity) {
        Logger.debug("renderMineConfig:{}", data)
        adapter.replaceItems(data.itemList)
    }

    lateinit var rvSettings: RefreshRecyclerView
    lateinit var adapter: MineAdapter
    override fun createView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(Layouts.fragmentMine, null)
        rvSettings = rootView.findViewById(Ids.rvSettings)
        // Refresh is switched off and the view disabled, so the list can't be pulled to refresh;
        // it reloads only on visibility changes and banner closes.
        rvSettings.setRefreshing(false)
        rvSettings.isEnabled = false
        rvSettings.setHasHorizontalNested(true)
        // The `!!` makes createView throw if the base fragment has no clickListener yet.
        adapter = MineAdapter(clickListener!!)
        adapter.setClickListener(object : ItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
            }

            override fun onItemLongClick(view: View?, position: Int): Boolean {
                return false
            }

        })
        rvSettings.setLayoutManager(LinearLayoutManager(rootView.context, RecyclerView.VERTICAL, false))
        rvSettings.setAdapter(adapter)
        rvSettings.addItemDecoration(SpacesItemDecoration(DensityUtils.dp2px(2f)))
        // Warms Glide with the avatar at 60dp square before the list renders; an empty url skips
        // this.
        val avatar = AccountManager.getAccount().userInfo.avatar.url
        if (!StringUtils2.isEmpty(avatar)) {
            val px = DensityUtils.dp2px(60f)
            Glide2.with(this).load(avatar).preload(px, px)
        }
        return rootView
    }

    override fun shouldApplyTopPadding(): Boolean {
        return true
    }

    companion object {
        fun createPresenter(fragment: MineFragment): MinePresenter {
            // Inside HomeActivity the page shares the activity's mineRepository; any other host
            // gets its own remote-plus-local repository.
            val repository: MinePageRepository = if (fragment.activity is HomeActivity) {
                (fragment.activity as HomeActivity).mineRepository
            } else {
                MinePageRepository(RemoteDatasource(), LocalDatasource())
            }
            return MinePresenter(fragment, repository)
        }
    }

    override fun onVisibleToUserChanged(visibleToUser: Boolean) {
        super.onVisibleToUserChanged(visibleToUser)
        if (visibleToUser) {
            // Reloads on every switch to visible, not only the first, so a banner close or other
            // change shows up when the user comes back.
            getPresenter().loadMineConfig()
        }
    }

    override fun onWindowFirstShow() {
        super.onWindowFirstShow()
    }

    override fun onClick(v: View?) {
        super.onClick(v)

        // A non-empty uriTag wins over any item; otherwise the item's type picks the branch,
        // checked in the order below.
        val item: Any? = v?.getTag(Ids.itemTag)
        val uri: Any? = v?.getTag(Ids.uriTag)
        Logger.debug("onClick uri:{} item:{}", uri, item)
        if (uri is String && !StringUtils2.isEmpty(uri)) {
            Router.createStationWithUri(uri).start(this)
        } else if (item is MineItemEntity && StringUtils2.isEqual(item.title, StringUtils2.getString(Strings.clearCache))) {
            AppTools.clearCaches()
            ToastHelper.show(Strings.clearCache)
        } else if (item is Account) {
            Router.Account.createPersonStation().start(this)
        } else if (item is Pet) {
            // Opens the pet editor for an existing pet with request code 257; adding a pet below
            // uses 256.
            Router.Pet.createEdit1Station().setIsAdd(false).setIsGuide(false).setPetId(item.petId)
                .startForResult(this, 257)
        } else if (item is BannerListItemEntity) {
            // For a banner list only the close button acts. It records the current time under the
            // banner close key, reloads the config and marks every banner in the list as shown.
            if (v?.id == Ids.ivClose) {
                // Banners 的关闭按钮
                Analytics.getInstance().put(MineConfig.Companion.bannerCloseKey(), TimeUtils.adjustedTimeMillis(), 86400)
                getPresenter().loadMineConfig()
                AdShowTimeFilter.recordShown(item.banner, BannerItemEntity::class.java)
            }
        } else if (item is BannerItemEntity) {

            if (v?.id == Ids.ivClose) {
                // Banner 的关闭按钮
                Analytics.getInstance().put(MineConfig.Companion.bannerCloseKey(), TimeUtils.adjustedTimeMillis(), 86400)
                getPresenter().loadMineConfig()
                // recordShown takes a collection, so the single banner is wrapped in a one-element
                // list.
                val banners = LinkedList<BannerItemEntity>()
                banners.add(item)
                AdShowTimeFilter.recordShown(banners, BannerItemEntity::class.java)
            } else {
                // Any other tap on a single banner follows its routeUri.
                Router.createStationWithUri(item.routeUri).start(this)
            }
        } else if (item is EmptyEntity) {
            // Only the empty-pet placeholder opens the add-pet flow; other empty items ignore
            // taps.
            if (item.itemType == MineConfig.Companion.emptyPetType()) {
                // 没有宠物
                Router.Pet.createEdit1Station().setIsGuide(false).setIsAdd(true)
                    .startForResult(this, 256)
            }
        }
    }


    @JvmName("minePresenter")
    private fun getPresenter(): MinePresenter {
        return presenter;
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ServiceLocator.register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Undoes the registration made in onCreate, so the locator stops holding the fragment once
        // it is destroyed.
        ServiceLocator.unregister(this)
    }

    override fun onMessagePush(message: MessageEntity) {
        // Push messages are only logged here.
        Logger.debug("onMessagePush message:{}", message)
    }


}
