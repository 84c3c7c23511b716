/*
 * Sends one picture to WeChat through the SDK with a small JPEG preview attached. A toast tells
 * the user when WeChat is not installed or the request could not be handed over.
 */
package com.garlevo.spendfunlife.Wechat;

import android.content.Context;
import android.graphics.Bitmap;

import com.hjq.toast.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.garlevo.spendfunlife.wxapi.WXEntryActivity;

import java.io.ByteArrayOutputStream;

/**
 * Sharing through the WeChat SDK.
 */
public final class WxShareAndLoginUtils {
    /**
     * Thumbnail width in pixels; the height follows the bitmap's aspect ratio.
     */
    private static final int THUMB_SIZE = 150;

    private WxShareAndLoginUtils() {}

    /** Shares a picture; scene 0 = a chat (friend), 1 = moments. */
    public static void WxBitmapShare(Context context, Bitmap bitmap, int scene) {
        IWXAPI api = WXEntryActivity.initWeiXin(context.getApplicationContext(), WechatConfig.APP_ID);
        if (!api.isWXAppInstalled()) {
            ToastUtils.show("您还未安装微信客户端！");
            return;
        }
        WXMediaMessage message = new WXMediaMessage(new WXImageObject(bitmap));
        // Example: a 1080×1920 bitmap gives 150*1920/1080 = 266 by integer division. Both Math.max
        // guards keep the divisor and the height at 1 or more.
        int thumbHeight = Math.max(1, THUMB_SIZE * bitmap.getHeight() / Math.max(1, bitmap.getWidth()));
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, thumbHeight, true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        thumb.compress(Bitmap.CompressFormat.JPEG, 80, out);
        // The thumbnail is sent as JPEG bytes at quality 80.
        message.thumbData = out.toByteArray();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The time-stamped transaction id differs from one share to the next.
        req.transaction = "img" + System.currentTimeMillis();
        req.message = message;
        // Any scene value other than 1 goes to a chat.
        req.scene = scene == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        // A false return means the request was not passed to WeChat.
        if (!api.sendReq(req)) {
            ToastUtils.show("分享失败");
        }
    }
}
