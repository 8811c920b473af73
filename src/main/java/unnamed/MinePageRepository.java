/*
 * Builds the account page data from four streams: a pet list, an order configuration, upgrade info
 * and banners. The first three are read from a timed cache when an entry exists; otherwise they
 * are fetched remotely and the fetched value is written back to the cache. Banners are fetched
 * only while the stored banner-close value is 0. loadMinePage zips the four streams and passes
 * their values to assembleMinePage, which turns them into an ordered list of page sections paired
 * with the upgrade info.
 */
package unnamed;

import com.daltanor.common.account.AccountManager;
import com.daltanor.common.entity.AppUpgradeEntity;
import com.daltanor.common.entity.BannerItemEntity;
import com.daltanor.common.entity.BannerListItemEntity;
import com.daltanor.common.entity.EmptyEntity;
import com.daltanor.common.entity.MediaEntity;
import com.daltanor.common.entity.MineActivitiesEntity;
import com.daltanor.common.entity.MineActivityEntity;
import com.daltanor.common.entity.MineItemEntity;
import com.daltanor.common.entity.MineItemGroupEntity;
import com.daltanor.common.entity.MineItemRowEntity;
import com.daltanor.common.entity.MineOrderConfigEntity;
import com.daltanor.common.router.Router;
import com.daltanor.common.tools.AppTools;
import com.daltanor.feature.home.repository.entity.MineItemHeaderEntity;
import com.daltanor.feature.home.repository.entity.MineItemListEntity;
import com.daltanor.feature.home.repository.entity.MinePageEntity;

import io.reactivex.Observable;
import io.reactivex.functions.Function4;

import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

public final class MinePageRepository extends BaseRepository {
    /**
     * Supplies the pet, order config, upgrade, banner and bundle requests on a cache miss.
     */
    public final RemoteDatasource remoteDataSource;
    public final LocalDatasource dataStore;
    /**
     * Cache keys for the three cached streams, each stored with its own lifetime value at put.
     */
    public final String petDataKey = "key_mine_pet_data";
    public final String upgradeDataKey = "key_mine_upgrade_data";
    public final String orderConfigKey = "key_mine_order_config";

    public MinePageRepository(RemoteDatasource remoteDataSource, LocalDatasource dataStore) {
        super(remoteDataSource, dataStore);
        this.remoteDataSource = remoteDataSource;
        this.dataStore = dataStore;
    }

    /**
     * Zip emits only once all four sources have each emitted, and an error from any one of them
     * fails the combined stream. Each source here emits one value, so one page results.
     */
    public final Observable loadMinePage() {
        long shownTime = ((Number) Analytics.getStore().get(MineConfig.bannerCloseKey(), 0L)).longValue();
        Observable pets = loadPetList();
        Observable configs = loadOrderConfig();
        Observable upgrades = fetchAppUpgrade();

        Observable banners;
        // A stored value of 0, or no stored value, because the lookup defaults to 0, means banners
        // are still wanted.
        if (shownTime == 0L) {
            banners = fetchBanners();
        } else {
            // An empty placeholder is still needed, because zip waits for all four sources.
            // assembleMinePage adds a banner section only when the banner list is non-empty.
            banners = Observable.just(new BannerListItemEntity());
        }

        return Observable.zip(pets, configs, upgrades, banners,
                (Function4) (petList, orderConfig, upgradeInfo, bannerData) -> assembleMinePage((List) petList,
                        (MineOrderConfigEntity) orderConfig, (AppUpgradeEntity) upgradeInfo,
                        (BannerListItemEntity) bannerData));
    }

    /**
     * Sections are added in this order: header, activities, banners, settings group, feedback and
     * about, notifications, home, two debug lists outside release builds, and a trailing
     * EmptyEntity. Activities, banners and settings are skipped when their lists are null or
     * empty. bannerData is modified in place.
     */
    public final MinePageEntity assembleMinePage(List pets,
                                            MineOrderConfigEntity orderInfo,
                                            AppUpgradeEntity upgradeInfo,
                                            BannerListItemEntity bannerData) {
        Logger.info("pet:{}", pets.size());
        Logger.info("orderConfig:{}", orderInfo);
        Logger.info("upgradeInfo:{}", upgradeInfo);
        Logger.info("banners:{}", bannerData);
        LinkedList mineItemList = new LinkedList<>();
        // header
        MineItemHeaderEntity headerEntity = new MineItemHeaderEntity(Objects.requireNonNull(AccountManager.getAccount()),
                DeviceCache.getInstance().count(), pets.size());
        mineItemList.add(headerEntity);

        // activities
        List<MineActivityEntity> activities = orderInfo.getActivities();
        if (activities != null && !activities.isEmpty()) {
            MineActivitiesEntity activitiesEntity = new MineActivitiesEntity();
            activitiesEntity.setActivities(orderInfo.getActivities());
            mineItemList.add(activitiesEntity);
        }

        // banners
        List<BannerItemEntity> banners = bannerData.getBanner();
        if (banners != null && !banners.isEmpty()) {
            // Only the banners returned by the filter are kept, and they replace the list in
            // bannerData. If none remain, no banner section is added.
            List visibleBanners = AdShowTimeFilter.filterUnseen(bannerData.getBanner(), BannerItemEntity.class);
            if (!visibleBanners.isEmpty()) {
                bannerData.setBanner(visibleBanners);
                mineItemList.add(bannerData);
            }

        }

        // setting
        List<MineItemEntity> settings = orderInfo.getSettings();
        // Settings are laid out as a grid of rows of up to four items.
        if (settings != null && !settings.isEmpty()) {
            LinkedList<MineItemRowEntity> rowList = new LinkedList<>();
            int count = orderInfo.getSettings().size();
            for (int i = 0; i < count; i++) {
                // Every fourth index starts a new row, so ten settings give rows of 4, 4 and 2.
                // Index 0 always creates a row first, so getLast below never runs on an empty
                // list.
                if (i % 4 == 0) {
                    rowList.add(new MineItemRowEntity());
                }
                // A row whose items are not a LinkedList gets a fresh empty LinkedList, so the add
                // below can run.
                if (!(((MineItemRowEntity) rowList.getLast()).getItems() instanceof LinkedList)) {
                    ((MineItemRowEntity) rowList.getLast()).setItems(new LinkedList<>());
                }

                LinkedList<MineItemEntity> itemList = null;
                List<MineItemEntity> items = ((MineItemRowEntity) rowList.getLast()).getItems();
                if (items instanceof LinkedList) {
                    itemList = (LinkedList<MineItemEntity>) items;
                }
                if (itemList != null) {
                    itemList.add(orderInfo.getSettings().get(i));
                }

            }

            // setting group
            MineItemGroupEntity settingGroup = new MineItemGroupEntity();
            settingGroup.setTitle(StringUtils2.getString(StringResIds.settingsTitle));
            settingGroup.setList(rowList);
            mineItemList.add(settingGroup);
        }

        // upgrade
        upgradeInfo.hasNew();

        // Feedback and about share this single list section, with feedback first.
        MineItemListEntity feedbackItemList = new MineItemListEntity();
        feedbackItemList.setList(new LinkedList<>());

        // feedback
        MineItemEntity feedback = new MineItemEntity();
        feedback.setImage(new MediaEntity());
        MediaEntity fbImage = feedback.getImage();
        if (fbImage != null) {
            fbImage.setResId(ImageResIds.iconFeedback);
        }
        feedback.setTitle(StringUtils2.getString(StringResIds.feedbackTitle));
        feedback.setRouteUri(Router.Feedback.createHomeStation().createUri());
        LinkedList<MineItemEntity> feedbackList = feedbackItemList.getList();
        if (feedbackList != null) {
            feedbackList.add(feedback);
        }

        // about
        MineItemEntity about = new MineItemEntity();
        about.setImage(new MediaEntity());
        MediaEntity aboutImage = about.getImage();
        if (aboutImage != null) {
            aboutImage.setResId(ImageResIds.iconAbout);
        }
        about.setTitle(StringUtils2.getString(StringResIds.aboutTitle));
        about.setRouteUri(Router.Settings.createAboutStation().createUri());
        LinkedList<MineItemEntity> aboutList = feedbackItemList.getList();
        if (aboutList != null) {
            aboutList.add(about);
        }
        mineItemList.add(feedbackItemList);

        // notify group
        MineItemListEntity mineItemList2 = new MineItemListEntity();
        mineItemList2.setList(new LinkedList<>());

        // notify settings
        MineItemEntity notify = new MineItemEntity();
        notify.setImage(new MediaEntity());
        MediaEntity notifyImage = notify.getImage();
        if (notifyImage != null) {
            notifyImage.setResId(ImageResIds.iconNotify);
        }
        notify.setTitle(StringUtils2.getString(StringResIds.notifyTitle));
        notify.setRouteUri(Router.Settings.createNotifyStation().createUri());

        LinkedList<MineItemEntity> notifyList = mineItemList2.getList();
        if (notifyList != null) {
            notifyList.add(notify);
        }
        mineItemList.add(mineItemList2);

        // home station settings
        MineItemListEntity homeItemList = new MineItemListEntity();
        homeItemList.setList(new LinkedList<>());
        MineItemEntity home = new MineItemEntity();
        home.setImage(new MediaEntity());
        MediaEntity homeImage = home.getImage();
        if (homeImage != null) {
            homeImage.setResId(ImageResIds.iconHome);
        }
        home.setTitle(StringUtils2.getString(StringResIds.homeTitle));
        home.setRouteUri(Router.Settings.createHomeStation().createUri());

        LinkedList<MineItemEntity> homeList = homeItemList.getList();
        if (homeList != null) {
            homeList.add(home);
        }
        mineItemList.add(homeItemList);

        // Any build type other than "release", including null, adds the two debug list sections.
        if (!Objects.equals(AppTools.getBuildType(), "release")) {
            // debug setting
            MineItemListEntity mineItemList3 = new MineItemListEntity();
            mineItemList3.setList(new LinkedList<>());
            MineItemEntity debugPetPage = new MineItemEntity();
            debugPetPage.setImage(new MediaEntity());
            MediaEntity debugPetPageImage = debugPetPage.getImage();
            if (debugPetPageImage != null) {
                debugPetPageImage.setResId(ImageResIds.iconHome);
            }
            debugPetPage.setTitle(StringUtils2.getString(StringResIds.debugTitleA));

            LinkedList<MineItemEntity> debugList1 = mineItemList3.getList();
            if (debugList1 != null) {
                debugList1.add(debugPetPage);
            }
            mineItemList.add(mineItemList3);

            MineItemListEntity mineItemList4 = new MineItemListEntity();
            mineItemList4.setList(new LinkedList<>());
            MineItemEntity debugSetting = new MineItemEntity();
            debugSetting.setImage(new MediaEntity());
            MediaEntity debugSettingImage = debugSetting.getImage();
            if (debugSettingImage != null) {
                debugSettingImage.setResId(ImageResIds.iconHome);
            }
            debugSetting.setTitle(StringUtils2.getString(StringResIds.debugTitleB));
            debugSetting.setRouteUri(Router.Debug.createHomeStation().createUri());
            LinkedList<MineItemEntity> debugSettingList = mineItemList4.getList();
            if (debugSettingList != null) {
                debugSettingList.add(debugSetting);
            }
            mineItemList.add(mineItemList4);
        }

        // The EmptyEntity is always the last section.
        mineItemList.add(new EmptyEntity());
        Logger.info("MinePageEntity list size:{}", mineItemList.size());
        return new MinePageEntity(mineItemList, upgradeInfo);
    }

    /**
     * On a cache hit, emits the cached list once and completes. On a miss, fetches remotely and
     * caches each fetched value under petDataKey with lifetime 15.
     */
    public final Observable loadPetList() {
        // The cache is read when this method is called, not on subscription, so the branch is
        // fixed at call time.
        List list = (List) Analytics.getCache().get(petDataKey);
        Logger.info("getPetList get cache:{}", list);
        Observable result;
        if (list != null) {
            Observable emit = Observable.create(emitter -> {
                Logger.info("getPetList get cache:{}", list);
                emitter.onNext(list);
                emitter.onComplete();
            });
            result = emit;
        } else {
            Observable fetch = remoteDataSource.fetchPetList().map((fetched) -> {
                Logger.info("getPetList set cache:{}", fetched);
                Analytics.getCache().put(petDataKey, fetched, 15);
                return fetched;
            });
            result = fetch;
        }

        return result;
    }

    /**
     * Same cache-or-fetch pattern as loadPetList, keyed by orderConfigKey with lifetime 600.
     */
    public final Observable loadOrderConfig() {
        MineOrderConfigEntity cachedConfig = (MineOrderConfigEntity) Analytics.getCache().get(orderConfigKey);
        Logger.info("getOrderConfigInfo get cache:{}", cachedConfig);
        MineOrderConfigEntity configEntity = cachedConfig;
        Observable result;
        if (configEntity != null) {
            Observable emit = Observable.create(emitter -> {
                Logger.info("getOrderConfigInfo get cache:{}", configEntity);
                emitter.onNext(configEntity);
                emitter.onComplete();
            });
            result = emit;
        } else {
            Observable fetch = remoteDataSource.fetchOrderConfig().map((info) -> {
                Logger.info("getOrderConfigInfo set cache:{}", info);
                Analytics.getCache().put(orderConfigKey, info, 600);
                return info;
            });
            result = fetch;
        }

        return result;
    }

    /**
     * Same cache-or-fetch pattern, keyed by upgradeDataKey with lifetime 3600.
     */
    public final Observable fetchAppUpgrade() {
        AppUpgradeEntity cachedUpgrade = (AppUpgradeEntity) Analytics.getCache().get(upgradeDataKey);
        Logger.info("checkAppUpgrade get cache:{}", cachedUpgrade);
        AppUpgradeEntity cacheInfo = cachedUpgrade;
        Observable result;
        if (cacheInfo != null) {
            Observable emit = Observable.create(emitter -> {
                Logger.info("checkAppUpgrade get cache:{}", cacheInfo);
                emitter.onNext(cacheInfo);
                emitter.onComplete();
            });
            result = emit;
        } else {
            Observable fetch = remoteDataSource.fetchAppUpgrade().map((info) -> {
                Logger.info("checkAppUpgrade set cache:{}", info);
                Analytics.getCache().put(upgradeDataKey, info, 3600);
                return info;
            });
            result = fetch;
        }
        return result;
    }

    /**
     * Banners skip the cache, so every call goes to the remote source.
     */
    public final Observable fetchBanners() {
        return remoteDataSource.fetchBanners();
    }

    public final Observable downloadReactBundle() {
        Logger.info("downloadReactBundle");
        return remoteDataSource.downloadBundle();
    }
}
