/*
 * Gives the launcher its splash ad positions by asking the remote source for the "splash"
 * position. The local source is only passed on to the base class.
 */
package unnamed;

import com.daltanor.common.entity.AdPositionEntity;

import java.util.List;

import io.reactivex.Observable;

/**
 * Data of the launcher: the splash ad positions.
 */
public class LauncherRepository extends BaseRepository {
    private final RemoteDatasource remote;

    public LauncherRepository(RemoteDatasource remote, LocalDatasource local) {
        super(remote, local);
        this.remote = remote;
    }

    public Observable<List<AdPositionEntity>> getMallSplash() {
        return remote.fetchAdPositions("splash");
    }
}
