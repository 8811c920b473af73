package unnamed;

import com.google.gson.reflect.TypeToken;
import com.daltanor.common.entity.AdPositionEntity;
import com.daltanor.common.entity.AppUpgradeEntity;
import com.daltanor.common.entity.BannerListItemEntity;
import com.daltanor.common.entity.HomeTabEntity;
import com.daltanor.common.entity.MineOrderConfigEntity;
import com.daltanor.common.tools.AppTools;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;

/**
 * The backend calls of the launcher and home screens ("/pkg.Service/Method" family): splash and campaign ad
 * positions, the home tab config and the app version check.
 */
public class RemoteDatasource extends BaseRepository {
    public static final String PATH_AD_POSITIONS = "/ad.AdApi/GetAdPositions";
    public static final String PATH_HOME_TABS = "/app.ConfigApi/GetHomeTabs";
    public static final String PATH_CHECK_APP = "/ota.VersionApi/CheckAppNew";
    public static final String PATH_MINE_CONFIG = "/app.ConfigApi/GetMineConfig";
    public static final String PATH_MINE_BANNERS = "/ad.AdApi/GetMineBanners";

    /** Ad positions of one place ("splash", "mall_campaign"). */
    public Observable<List<AdPositionEntity>> fetchAdPositions(String position) {
        Map<String, Object> params = new HashMap<>(2);
        params.put("position", position);
        return client().post(buildUrl(PATH_AD_POSITIONS), null, params, String.class, false, false)
                .map(json -> parseList(json, new TypeToken<List<AdPositionEntity>>() {
                }.getType()));
    }

    public Observable<List<HomeTabEntity>> fetchHomeTabs() {
        return client().post(buildUrl(PATH_HOME_TABS), null, new HashMap<>(), String.class, false, false)
                .map(json -> parseList(json, new TypeToken<List<HomeTabEntity>>() {
                }.getType()));
    }

    public Observable<AppUpgradeEntity> fetchAppUpgrade() {
        Map<String, Object> params = new HashMap<>(2);
        params.put("versionName", AppTools.getAppVersion());
        params.put("versionCode", AppTools.getAppVersionCode());
        return client().post(buildUrl(PATH_CHECK_APP), null, params, AppUpgradeEntity.class, false, false);
    }

    /** The mine page's pets (header count and pet row). */
    public Observable fetchPetList() {
        return new PetRemoteRepository().fetchPetList(false);
    }

    /** The mine page's server-driven parts: activity cards and the settings menu items. */
    public Observable<MineOrderConfigEntity> fetchOrderConfig() {
        return client().post(buildUrl(PATH_MINE_CONFIG), null, new HashMap<>(), MineOrderConfigEntity.class, false, false);
    }

    public Observable<BannerListItemEntity> fetchBanners() {
        return client().post(buildUrl(PATH_MINE_BANNERS), null, new HashMap<>(), BannerListItemEntity.class, false, false);
    }

    /** Checks the React Native bundle and downloads it when it changed; emits the bundle path. */
    public Observable downloadBundle() {
        return new ReactNativeBundleApi().fetchBundleInfo();
    }

    private static <T> List<T> parseList(String json, java.lang.reflect.Type type) {
        List<T> list = StringUtils2.isEmpty(json) || !json.trim().startsWith("[") ? null : AppTools.getGson().fromJson(json, type);
        return list == null ? Collections.emptyList() : list;
    }
}
