/*
 * Chooses where to send the user when a system push is opened. A logged-out user goes to the
 * launcher, and empty content goes home. Otherwise the content is parsed as JSON and its uri picks
 * the screen, provided it starts with the app name. When the home activity is not in the stack,
 * the launcher is started with the target as a jump station. Any exception during parsing or
 * routing is logged and reported, then falls back to home.
 */
package unnamed;

import android.content.Context;

import com.daltanor.common.account.AccountManager;
import com.daltanor.common.entity.MessageEntity;
import com.daltanor.common.entity.PushMessageEntity;
import com.daltanor.common.event.PushMessageEvent;
import com.daltanor.common.router.Router;
import com.daltanor.common.tools.AppTools;
import com.daltanor.lib.utils.ActivityStack;

public class SystemPushReceiver implements PushMessageEvent, MessageResolver {
    @Override
    public void handleSystemPush(Context context, String content, String from) {
        Logger.debug("System push parse context:{} content:{} from:{}", context, content, from);
        // Login is checked first, so content is never parsed for a logged-out user.
        if (!AccountManager.isLogin()) {
            Router.Common.createLauncherStation().setFrom("com.daltanor.feature.launcher.view.activity.SplashActivity").start(context);
            return;
        }
        if (TextUtil.isEmpty(content)) {
            Router.Home.createHomeStation().start(context);
            return;
        }
        try {
            PushMessageEntity pushMessageEntity = AppTools.getGson().fromJson(content, PushMessageEntity.class);
            Logger.debug("uri:{}", pushMessageEntity != null ? pushMessageEntity.getUri() : "");
            // A null entity, an empty uri or a uri without the app-name prefix all fall back to
            // the home screen.
            if (pushMessageEntity == null || TextUtil.isEmpty(pushMessageEntity.getUri()) || !pushMessageEntity.getUri().startsWith(AppTools.getAppName())) {
                Router.Home.createHomeStation().start(context);
            } else if (!ActivityStack.contains("com.daltanor.feature.home.view.activity.HomeActivity")) {
                // Home is not running yet: go through the launcher, then jump to the target
                Router.Common.createLauncherStation().setJumpStation(Router.createStationWithUri(pushMessageEntity.getUri())).setFrom("com.daltanor.common.service.NotificationCenterActivity").start(context);
            } else {
                // Home is already running, so the target station opens directly.
                Router.createStationWithUri(pushMessageEntity.getUri()).start(context);
            }
        } catch (Exception e) {
            Logger.error(e);
            // The raw content goes into the report so that malformed payloads can be inspected.
            ErrorReporter.report("app_push_tag", String.format("content:%s error:%s", content, e));
            Router.Home.createHomeStation().start(context);
        }
    }

    @Override // com.daltanor.common.event.PushMessageEvent
    public void onMessagePush(MessageEntity messageEntity) {
        // Only logs the message and does no routing.
        Logger.debug("onMessagePush:{}", messageEntity);
    }
}
