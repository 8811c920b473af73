/*
 * Each public method wraps one kind of entity content (text, web page, image, video or mini
 * program) in a WeChat media object. All of them end in send, which creates an API handle,
 * registers the app id and posts a SendMessageToWX request to the entity's scene. Web page, video
 * and mini program messages first pass through withTexts to get a title, a description and a
 * thumbnail. The boolean returned by sendReq is only logged.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;

import com.daltanor.common.entity.ShareEntity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Shares to WeChat (the entity's scene: chat or moments); WeChat's answer comes back through
 * WXEntryActivity.
 */
public class ShareUtils {

    /**
     * The constructor is protected so subclasses such as ShareHelper can extend the class, while
     * outside code cannot create instances of it.
     */
    protected ShareUtils() {
    }

    public static void shareText(Activity activity, ShareEntity entity) {
        WXTextObject text = new WXTextObject();
        text.text = entity.getText();
        WXMediaMessage message = new WXMediaMessage(text);
        message.description = entity.getText();
        send(activity, entity, message, "text");
    }

    public static void shareWebPage(Activity activity, ShareEntity entity) {
        WXWebpageObject page = new WXWebpageObject();
        page.webpageUrl = entity.getWebPage();
        send(activity, entity, withTexts(new WXMediaMessage(page), entity), "webpage");
    }

    /**
     * The raw bytes win when present; only when getBitmapImage is null does the message point
     * WeChat at the image file path instead.
     */
    public static void shareImage(Activity activity, ShareEntity entity) {
        WXImageObject image = entity.getBitmapImage() != null
                ? new WXImageObject(entity.getBitmapImage()) : new WXImageObject();
        if (entity.getBitmapImage() == null) {
            image.imagePath = entity.getBitmapImagePath();
        }
        send(activity, entity, new WXMediaMessage(image), "image");
    }

    public static void shareVideo(Activity activity, ShareEntity entity) {
        WXVideoObject video = new WXVideoObject();
        video.videoUrl = entity.getVideoPath();
        send(activity, entity, withTexts(new WXMediaMessage(video), entity), "video");
    }

    public static void shareLite(Activity activity, ShareEntity entity) {
        WXMiniProgramObject program = new WXMiniProgramObject();
        program.webpageUrl = entity.getWebPage();
        program.userName = entity.getMpUserName();
        program.path = entity.getMpPath();
        program.miniprogramType = entity.getMpType();
        send(activity, entity, withTexts(new WXMediaMessage(program), entity), "miniProgram");
    }

    /**
     * The thumbnail is decoded from the same image bytes, scaled to 150 by 150 and JPEG-compressed
     * at quality 80; without bytes the message carries no thumbnail.
     */
    private static WXMediaMessage withTexts(WXMediaMessage message, ShareEntity entity) {
        message.title = entity.getTitle();
        message.description = entity.getText();
        byte[] image = entity.getBitmapImage();
        if (image != null) {
            Bitmap thumb = BitmapUtil.scale(BitmapUtil.decodeBytes(image), 150, 150);
            message.thumbData = BitmapUtil.compress(thumb, Bitmap.CompressFormat.JPEG, 80);
        }
        return message;
    }

    private static void send(Activity activity, ShareEntity entity, WXMediaMessage message, String type) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, WxConfig.APP_ID, true);
        api.registerApp(WxConfig.APP_ID);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The id is the type prefix plus the current milliseconds, so "video" at 1234 gives
        // "video1234", which keeps requests apart by kind and time.
        req.transaction = type + System.currentTimeMillis();
        req.message = message;
        req.scene = entity.getScene();
        Logger.info("share {} sent:{}", type, api.sendReq(req));
    }
}
