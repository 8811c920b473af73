package unnamed;

import com.daltanor.common.entity.AdPositionEntity;
import com.daltanor.common.entity.AppUpgradeEntity;
import com.daltanor.common.entity.HomeTabEntity;

import java.util.List;

import io.reactivex.Observable;

/**
 * Data of the home screen: the tab config, the app version check and the mall campaign ads.
 */
public class HomeRepository extends BaseRepository {
    private final RemoteDatasource remote;

    public HomeRepository(RemoteDatasource remote, LocalDatasource local) {
        super(remote, local);
        this.remote = remote;
    }

    public Observable<List<HomeTabEntity>> getHomeTagConfig() {
        return remote.fetchHomeTabs();
    }

    public Observable<AppUpgradeEntity> getAppUpgrade() {
        return remote.fetchAppUpgrade();
    }

    public Observable<List<AdPositionEntity>> getMallCampaign() {
        return remote.fetchAdPositions("mall_campaign");
    }
}
