/*
 * Hosts the app's main screen, where three bottom tab views switch between fragments kept in one
 * container. Each fragment is created the first time its tab is selected and is then shown or
 * hidden. The presenter loads the tab definitions, and renderNavigationIcon and renderHomeTabIcon
 * bind them to the tab views while filling two maps between tab names and view ids. Clicks and
 * deep links then select tabs by name through those maps. Window first-show and focus callbacks
 * report to services from ServiceLocator, and back presses that no helper consumes send the task
 * to the background instead of finishing.
 */
package com.daltanor.feature.home.view.activity

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler
import com.daltanor.common.app.BaseCompatActivity
import com.daltanor.common.entity.AdPositionEntity
import com.daltanor.common.entity.AppUpgradeEntity
import com.daltanor.common.entity.HomeTabEntity
import com.daltanor.common.event.CacheEvent
import com.daltanor.common.event.HomePageShowEvent
import com.daltanor.common.router.Router
import com.daltanor.common.tools.AppTools
import com.daltanor.feature.home.presenter.HomePresenter
import com.daltanor.feature.home.view.fragment.MineFragment
import com.daltanor.feature.home.view.widget.HomeTabIconView
import com.daltanor.lib.router.Station
import com.daltanor.lib.utils.ActivityStack
import com.daltanor.lib.utils.ReflectUtils
import com.daltanor.lib.utils.Utils
import unnamed.HomeView
import unnamed.ImageModel
import unnamed.ImageLoader
import unnamed.DensityUtils
import unnamed.StringUtils
import unnamed.Logger
import unnamed.NotificationRepository
import unnamed.HomeRepository
import unnamed.LocalDatasource
import unnamed.RemoteDatasource
import unnamed.MinePageRepository
import unnamed.ServiceLocator
import unnamed.TabColors
import unnamed.TabIcons
import unnamed.IconTints
import unnamed.BackPressHelper
import unnamed.FragmentUtils
import unnamed.UpgradeDialog
import unnamed.R

/**
 * Serves as the presenter's HomeView and receives clicks from the three tab views. It also takes
 * the React Native back button contract through invokeDefaultOnBackPressed.
 */
class HomeActivity : BaseCompatActivity(), HomeView, Utils.ForegroundListener,
    DefaultHardwareBackBtnHandler {
    /**
     * Id of the tab view to show. It starts at tab3, is replaced by any entry flagged
     * isDefaultSelected, and is updated on every selection, so a later renderHomeTabIcon call
     * reselects the current tab unless an entry is flagged.
     */
    private var selectTabRes = R.id.tab3
    private lateinit var tab1: HomeTabIconView
    private lateinit var tab2: HomeTabIconView
    private lateinit var tab3: HomeTabIconView
    private val localDatasource: LocalDatasource by lazy { LocalDatasource() }
    private val remoteDatasource: RemoteDatasource by lazy { RemoteDatasource() }

    /**
     * All three repositories share the single lazily built remote and local datasource instances.
     */
    val homeRepository: HomeRepository by lazy {
        HomeRepository(remoteDatasource, localDatasource)
    }
    val notificationRepository: NotificationRepository by lazy {
        NotificationRepository(remoteDatasource, localDatasource)
    }

    val mineRepository: MinePageRepository by lazy {
        MinePageRepository(remoteDatasource, localDatasource)
    }
    /**
     * Built on first access, which is presenter.start() in onCreate.
     */
    private val presenter: HomePresenter by lazy {
        HomePresenter(this, homeRepository, notificationRepository, mineRepository)
    }
    /**
     * Fragments already added to the container, keyed by the tab view id that shows them; each id
     * gets its fragment created at most once.
     */
    private val fragments = HashMap<Int, Fragment>(3)
    /**
     * Filled by renderHomeTabIcon from the tab names. selectTabByName reads the first map and
     * showFragment the second, so neither can pick a tab before the tabs have been rendered.
     */
    private val nameToIdMap = HashMap<String, Int>(3)
    private val idToNameMap = HashMap<Int, String>(3)

    /**
     * A Station jump target from the router wins and is started. Only without one does the path
     * router/home/mall switch to the mall tab, which needs that name to be in nameToIdMap already.
     */
    private fun checkJumpStation(intent: Intent) {
        val homeStation = Router.Home.getHomeStation(intent)
        val jumpStation = homeStation.jumpStation
        if (jumpStation is Station) {
            jumpStation.start(this)
        } else if (StringUtils.equals(homeStation.path, "router/home/mall")) {
            selectTabByName("mall")
        }
    }

    /**
     * Must run after setContentView, since the lateinit tab fields are looked up in the inflated
     * layout.
     */
    private fun initView() {
        tab1 = findViewById(R.id.tab1)
        tab2 = findViewById(R.id.tab2)
        tab3 = findViewById(R.id.tab3)
        tab1.setOnClickListener(this)
        tab2.setOnClickListener(this)
        tab3.setOnClickListener(this)
    }

    /**
     * Three entries map to tab1, tab2 and tab3 in order. Two entries hide tab2 and map to tab1 and
     * tab3. Any other count, including empty, uses bundled icons and the names home, mall and
     * mine. For example, with three entries where only the second has isDefaultSelected 1,
     * selectTabRes becomes tab2 and tab2 is shown; if several are flagged, the last one wins.
     */
    private fun renderHomeTabIcon(list: List<HomeTabEntity>) {
        Logger.d("renderHomeTabIcon size:{}", list.size)
        val colorStateList = ContextCompat.getColorStateList(this, TabColors.labelColor)
        when (list.size) {
            3 -> {
                tab1.setIconUrls(list[0].selectedIcon.url, list[0].unselectedIcon.url)
                tab1.setLabelText(colorStateList, list[0].showName)
                // The null check comes first since isDefaultSelected may be null; only the value 1
                // marks the default tab.
                if (list[0].isDefaultSelected != null && list[0].isDefaultSelected == 1) {
                    selectTabRes = R.id.tab1
                }
                // onClick later reads this tag to select the tab by name.
                tab1.setTag(R.id.tag_name, list[0].name)
                nameToIdMap[list[0].name] = R.id.tab1
                idToNameMap[R.id.tab1] = list[0].name
                tab2.visibility = View.VISIBLE
                tab2.setIconUrls(list[1].selectedIcon.url, list[1].unselectedIcon.url)
                tab2.setLabelText(colorStateList, list[1].showName)
                if (list[1].isDefaultSelected != null && list[1].isDefaultSelected == 1) {
                    selectTabRes = R.id.tab2
                }
                tab2.setTag(R.id.tag_name, list[1].name)
                nameToIdMap[list[1].name] = R.id.tab2
                idToNameMap[R.id.tab2] = list[1].name
                tab3.setIconUrls(list[2].selectedIcon.url, list[2].unselectedIcon.url)
                tab3.setLabelText(colorStateList, list[2].showName)
                if (list[2].isDefaultSelected != null && list[2].isDefaultSelected == 1) {
                    selectTabRes = R.id.tab3
                }
                tab3.setTag(R.id.tag_name, list[2].name)
                nameToIdMap[list[2].name] = R.id.tab3
                idToNameMap[R.id.tab3] = list[2].name
            }
            2 -> {
                tab1.setIconUrls(list[0].selectedIcon.url, list[0].unselectedIcon.url)
                tab1.setLabelText(colorStateList, list[0].showName)
                if (list[0].isDefaultSelected != null && list[0].isDefaultSelected == 1) {
                    selectTabRes = R.id.tab1
                }
                tab1.setTag(R.id.tag_name, list[0].name)
                nameToIdMap[list[0].name] = R.id.tab1
                idToNameMap[R.id.tab1] = list[0].name
                // With two entries, the second one is bound to tab3, not tab2.
                tab2.visibility = View.GONE
                tab3.setIconUrls(list[1].selectedIcon.url, list[1].unselectedIcon.url)
                tab3.setLabelText(colorStateList, list[1].showName)
                if (list[1].isDefaultSelected != null && list[1].isDefaultSelected == 1) {
                    selectTabRes = R.id.tab3
                }
                tab3.setTag(R.id.tag_name, list[1].name)
                nameToIdMap[list[1].name] = R.id.tab3
                idToNameMap[R.id.tab3] = list[1].name
            }
            else -> {
                tab1.setIconResources(TabIcons.tab1SelectedIcon, TabIcons.tab1UnselectedIcon)
                tab2.setIconResources(TabIcons.tab2SelectedIcon, TabIcons.tab2UnselectedIcon)
                tab3.setIconResources(TabIcons.tab3SelectedIcon, TabIcons.tab3UnselectedIcon)
                tab1.setLabelRes(colorStateList, IconTints.tab1Tint)
                tab2.setLabelRes(colorStateList, IconTints.tab2Tint)
                tab3.setLabelRes(colorStateList, IconTints.tab3Tint)
                tab1.setTag(R.id.tag_name, "home")
                nameToIdMap["home"] = R.id.tab1
                idToNameMap[R.id.tab1] = "home"
                tab2.setTag(R.id.tag_name, "mall")
                nameToIdMap["mall"] = R.id.tab2
                idToNameMap[R.id.tab2] = "mall"
                tab3.setTag(R.id.tag_name, "mine")
                nameToIdMap["mine"] = R.id.tab3
                idToNameMap[R.id.tab3] = "mine"
            }
        }
        selectTab(selectTabRes)
    }

    /**
     * Ids other than the three tab views fall through the when and only update selectTabRes.
     */
    private fun selectTab(id: Int) {
        Logger.d("selectTab id:{}", id)
        selectTabRes = id
        when (id) {
            R.id.tab1 -> {
                tab1.isChecked = true
                tab2.isChecked = false
                tab3.isChecked = false
                showFragment(id)
            }
            R.id.tab2 -> {
                tab1.isChecked = false
                tab2.isChecked = true
                tab3.isChecked = false
                showFragment(id)
            }
            R.id.tab3 -> {
                tab1.isChecked = false
                tab2.isChecked = false
                tab3.isChecked = true
                showFragment(id)
            }
        }
    }

    /**
     * Uses the same check-and-show steps as selectTab after resolving the name. An unknown name
     * logs a warning and leaves the current selection unchanged.
     */
    private fun selectTabByName(name: String) {
        Logger.d("selectTabByName name:{}", name)
        val id = nameToIdMap[name] ?: run {
            Logger.w("selectTabByName id is null")
            return
        }
        selectTabRes = id
        when (id) {
            R.id.tab1 -> {
                tab1.isChecked = true
                tab2.isChecked = false
                tab3.isChecked = false
                showFragment(id)
            }
            R.id.tab2 -> {
                tab1.isChecked = false
                tab2.isChecked = true
                tab3.isChecked = false
                showFragment(id)
            }
            R.id.tab3 -> {
                tab1.isChecked = false
                tab2.isChecked = false
                tab3.isChecked = true
                showFragment(id)
            }
        }
    }

    /**
     * Looks up the cache by view id and, on a miss, creates the fragment from the tab's name. A
     * view id with no name returns without showing anything.
     */
    private fun showFragment(id: Int) {
        Logger.d("showFragment id:{}", id)
        var fragment = fragments[id]
        if (fragment == null) {
            // Device and mall fragments live in other feature modules and are created by class name
            when (idToNameMap[id] ?: return) {
                "home" -> {
                    // The tab named home shows the device list.
                    fragment =
                        ReflectUtils.forName("com.daltanor.feature.device.view.fragment.DeviceListFragment")
                            .newInstance().get() as Fragment
                }
                "mall" -> {
                    fragment =
                        ReflectUtils.forName("com.daltanor.feature.trade.view.fragment.MallFragment")
                            .newInstance().get() as Fragment
                }
                "mine" -> {
                    fragment = MineFragment()
                }
            }
            // A name other than home, mall or mine leaves fragment null, so nothing is added or
            // cached and hideOthers is skipped.
            if (fragment != null) {
                FragmentUtils.addFragment(supportFragmentManager, fragment, R.id.fragment_container)
                fragments[id] = fragment
            }
        }
        // This local list shadows the field. It gathers every cached fragment except the one for
        // id, to pass to hideOthers.
        val fragments = ArrayList<Fragment>(2)
        this.fragments.forEach {
            if (it.key != id) {
                fragments.add(it.value)
            }
        }
        fragment?.let {
            Logger.d("fragment:{}", fragment)
            FragmentUtils.hideOthers(it, fragments)
        }
    }

    /**
     * The helper gets the first chance at the press; the default path runs only when it declines.
     */
    override fun handleOnBackPressed() {
        if (BackPressHelper.tryHandle(this)) {
            return
        }
        invokeDefaultOnBackPressed()
    }

    override fun hideLoading() {
        Logger.d("hideLoading")
        hideBlockLoading()
    }

    /**
     * Records the move in ActivityStack and asks CacheEvent to clear memory, then moves the whole
     * task to the back, so the home activity stays alive instead of finishing.
     */
    override fun invokeDefaultOnBackPressed() {
        Logger.d("invokeDefaultOnBackPressed")
        ActivityStack.onMoveTaskToBack(this)
        ServiceLocator.get(CacheEvent::class.java).onClearMemory(this)
        moveTaskToBack(true)
    }

    override fun onBackNavigationClick() {}
    override fun onBackground() {
        Logger.d("onBackground")
    }

    /**
     * Before renderHomeTabIcon sets the tags, getTag returns null and its toString gives the text
     * null. That text has no mapping, so the click only logs a warning.
     */
    override fun onClick(v: View?) {
        super.onClick(v)
        if (v == null) {
            return
        }
        selectTabByName(v.getTag(R.id.tag_name).toString())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The saved state is not passed to the superclass. When one exists,
        // FragmentUtils.restoreFragments works on the fragment manager before the layout and tabs
        // are set up.
        super.onCreate(null)
        if (savedInstanceState != null) {
            FragmentUtils.restoreFragments(supportFragmentManager)
        }
        setContentView(R.layout.activity_home)
        initView()
        // start runs before loadData, and both run after initView, so the lateinit tab views are
        // set by the time any result is rendered.
        presenter.start()
        presenter.loadData()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onForeground(fromActivityResult: Boolean) {
        Logger.d("onForeground fromActivityResult:{}", fromActivityResult)
        ActivityStack.currentActivity() == this
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        Logger.d("key code -> {} event -> {}", keyCode, event)
        // Repeats the back path of handleOnBackPressed for the key event, then still passes the
        // event on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && BackPressHelper.tryHandle(this)) {
            return true
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            ActivityStack.onMoveTaskToBack(this)
            ServiceLocator.get(CacheEvent::class.java).onClearMemory(this)
            moveTaskToBack(true)
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Keeps getIntent in step with the latest intent before its jump target is checked.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        intent?.let { checkJumpStation(it) }
    }

    /**
     * Posting to the main handler runs the two presenter calls after this callback returns, so
     * checkJumpStation below runs before them.
     */
    override fun onWindowFirstShow() {
        super.onWindowFirstShow()
        ServiceLocator.get(HomePageShowEvent::class.java).onHomePageFirstShow(
            this
        )
        AppTools.getMainHandler().post {
            presenter.onFirstShow()
            presenter.loadAfterFirstShow()
        }
        checkJumpStation(intent)
    }

    /**
     * Reported on each gain of focus, unlike onHomePageFirstShow, which is sent only from
     * onWindowFirstShow.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            ServiceLocator.get(HomePageShowEvent::class.java).onHomePageShow(
                this
            )
        }
    }

    /**
     * Assigned before the superclass call so that call sees the new value.
     */
    override fun overrideDefaultPendingTransition() {
        backAnimType = 8
        super.overrideDefaultPendingTransition()
    }

    /**
     * UpgradeDialog.showIfDue decides whether the dialog actually appears.
     */
    override fun renderAppUpdate(data: AppUpgradeEntity) {
        Logger.d("renderUpdate data:{}", data)
        UpgradeDialog(this).showIfDue(data)
    }

    override fun renderMallCampaignDialog(list: List<AdPositionEntity>) {
        Logger.d("renderMallCampaignDialog list:{}", list)
    }

    fun renderMineBadge(show: Boolean) {
        Logger.d("renderMineBadge show:{}", show)
    }

    /**
     * Builds a 24dp square image request for both icons of every entry, then binds the tabs with
     * the same list.
     */
    override fun renderNavigationIcon(list: List<HomeTabEntity>) {
        Logger.d("renderNavigationIcon icon size:{}", list.size)
        for (entity in list) {
            val size = DensityUtils.dp(24f)
            ImageLoader.with(this).load(ImageModel(entity.selectedIcon.url).build()).override(size, size)
            ImageLoader.with(this).load(ImageModel(entity.unselectedIcon.url).build()).override(size, size)
        }
        renderHomeTabIcon(list)
    }

    override fun showLoading() {
        Logger.d("showLoading")
        showBlockLoading()
    }
}
