/*
 * Acts as a pass-through screen for notification taps: it reads a notification station from its
 * launch intent, routes to the target station nested in it, then finishes itself. A target opens
 * directly if it came from the app widget, is an InfoStation, or the home activity is already in
 * the stack. Otherwise it is wrapped in a launcher station. If no station can be read or routing
 * throws, the launcher opens only when some activity other than the splash screen is current and
 * the home activity is absent.
 */
package com.daltanor.common.service;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;

import com.daltanor.common.app.BaseCompatActivity;
import com.daltanor.common.router.AnimalStation;
import com.daltanor.common.router.BaseStation;
import com.daltanor.common.router.Router;
import com.daltanor.common.router.common.NotificationStation;
import com.daltanor.common.router.device.InfoStation;
import com.daltanor.lib.utils.ActivityStack;

import unnamed.Logger;
import unnamed.StringUtils2;

public class NotificationCenterActivity extends BaseCompatActivity {
    /**
     * Passed to the transition helper whenever the activity finishes; onCreate sets it to 0.
     */
    protected int mBackAnimType;
    /**
     * Origin read from the notification station and carried into any launcher station started
     * here.
     */
    private String from;

    private void startJump(BaseStation jumpStation) {
        Logger.debug("startJump currentActivity :{} {}", ActivityStack.getCurrentActivity(), ActivityStack.getTopActivityName());
        if ((!StringUtils2.isEmpty(jumpStation.getFrom()) && jumpStation.getFrom().equals("app_widget"))
                || jumpStation instanceof InfoStation) {
            jumpStation.start(NotificationCenterActivity.this);
        } else if (ActivityStack.isActivityInStack("com.daltanor.feature.home.view.activity.HomeActivity")) {
            jumpStation.start(NotificationCenterActivity.this);
        } else {
            // The target rides inside the launcher station rather than starting now.
            Logger.debug("startJump LauncherStation");
            Router.Common.createLauncherStation()
                    .setJumpStation(jumpStation)
                    .setFrom(from)
                    .setAnimal(8, 8).start(NotificationCenterActivity.this);
        }
    }

    private void toLauncherActivity() {
        Activity activity = ActivityStack.getCurrentActivity();
        // Nothing is launched when there is no current activity or the splash screen is the
        // current one.
        if (activity == null || activity.getClass().getName().equals("com.daltanor.feature.launcher.view.activity.SplashActivity")) {
            Logger.debug("startJump currentActivity :{}", activity);
        } else {
            if (!ActivityStack.isActivityInStack("com.daltanor.feature.home.view.activity.HomeActivity")) {
                Logger.debug("startJump LauncherStation");
                Router.Common.createLauncherStation()
                        .setFrom(from)
                        .setAnimal(8, 8).start(NotificationCenterActivity.this);
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        AnimalStation.overridePendingTransition(this, mBackAnimType);
    }

    @Override
    public void finishActivity(int requestCode) {
        super.finishActivity(requestCode);
        AnimalStation.overridePendingTransition(this, mBackAnimType);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBackAnimType = 0;
        NotificationStation station = null;
        try {
            station = Router.Common.getNotificationStation(getIntent());
        } catch (Exception e) {
            Logger.error(e);
        }
        if (station != null) {
            from = station.getFrom();
            Logger.debug("NotificationCenterActivity station:{} from:{}", station, station.getFrom());
            try {
                Parcelable jumpStation = station.getJumpStation();
                // A jump station that isn't a BaseStation starts nothing, and the activity just
                // finishes.
                if (jumpStation instanceof BaseStation) {
                    startJump((BaseStation) jumpStation);
                }
            } catch (Exception e) {
                Logger.error(e);
                toLauncherActivity();
            }
        } else {
            toLauncherActivity();
        }
        // Finishing right away keeps this screen off the back stack while any activity started
        // above stays.
        finish();
    }

}
