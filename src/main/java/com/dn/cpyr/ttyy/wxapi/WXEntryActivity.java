/*
 * Connects the app to the WeChat SDK for login and sharing. Init stores the AppActivity, then
 * creates and registers the shared static api. The static login and share methods send their
 * requests through that api. When this activity is launched with a WeChat intent, onCreate passes
 * it to api.handleIntent. onResp then stores the auth code and success flag, which callers read
 * back through getCode and getCodeSuccess. Login is asynchronous, so those getters reflect only
 * the latest auth response to arrive.
 */
package com.dn.cpyr.ttyy.wxapi;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.elrerio.www.AppActivity;
import com.elrerio.www.Util;
import com.elrerio.www.shareinstall.util.CommonUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * Entry point for callbacks from the WeChat SDK. Static state is shared with the rest of the app,
 * so Init must run before any share or login method is called.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    public static String WXAPPID = "YOUR_WECHAT_APP_ID";
    public static IWXAPI api;
    /**
     * Holds the code from the latest auth response. It starts empty and is overwritten by every
     * SendAuth response, failed ones included, so read it only together with isGetCodeSuccess.
     */
    public static String wxCode = "";
    /**
     * Stays false until an auth response with errCode ERR_OK arrives, and is reset by any later
     * failed auth response.
     */
    public static Boolean isGetCodeSuccess = false;
    /**
     * RegisterAppId passes this as the context to createWXAPI, so it must be set by Init before
     * registration runs.
     */
    public static AppActivity activity = null;

    /**
     * The api field is static; when Init has not run in this process, as after the process was
     * killed while WeChat was open, it is created here. The SDK reports the result of the request
     * carried by the intent back to onResp or onReq on this instance.
     */
    public void onCreate(Bundle savedInstanceState) {
        Log.v("注册API", "onCreate----->");
        super.onCreate(savedInstanceState);
        if (api == null) {
            api = WXAPIFactory.createWXAPI(getApplicationContext(), WXAPPID, true);
        }
        if (getIntent() != null) {
            api.handleIntent(getIntent(), this);
        }
    }

    public static void Init(AppActivity appActivity) {
        Log.v("Init", "Init------------->");
        // Assigned before RegisterAppId because registration reads this field as its context.
        activity = appActivity;
        RegisterAppId();
    }

    public static void RegisterAppId() {
        // Replaces any api created earlier, including one made by onCreate, with one bound to the
        // stored activity; registerApp then registers the app id with WeChat.
        api = WXAPIFactory.createWXAPI(activity, WXAPPID, true);
        api.registerApp(WXAPPID);
    }

    /**
     * The result does not come back from this call: the SDK later delivers it to onResp, which
     * fills wxCode and isGetCodeSuccess. The api field must already be set, since it is used
     * without a null check.
     */
    public static void initWXLogin() {
        Log.v("initWXLogin-------->", "initWXLogin-------->");
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "login";
        // When WeChat is not installed only a toast is shown and no request is sent, so the code
        // fields keep their previous values.
        if (!api.isWXAppInstalled()) {
            Toast.makeText(AppActivity.app, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
        } else {
            api.sendReq(req);
        }
    }

    public static boolean getCodeSuccess() {
        return isGetCodeSuccess;
    }

    public static String getCode() {
        return wxCode;
    }

    /**
     * Type 1 targets a chat session and any other value targets the timeline. The method returns
     * false when the file cannot be decoded or WeChat is missing, and otherwise returns sendReq's
     * result.
     */
    public static boolean ShareImageToWeChat(String filepath, int type) {
        Log.d("ShareImageToWeChat", "path--->" + filepath + ";  type--->" + type);
        WXImageObject imgObj = new WXImageObject();
        Bitmap bitmap = BitmapFactory.decodeFile(filepath);
        if (bitmap == null) {
            return false;
        }
        // Scaling ignores the aspect ratio, so an 800x1000 source is stretched to exactly 400x590;
        // the 90x130 thumbnail below is made the same way.
        imgObj.imageData = Util.bmpToByteArray(Bitmap.createScaledBitmap(bitmap, 400, 590, true), true);
        WXMediaMessage msg = new WXMediaMessage(imgObj);
        msg.thumbData = Util.bitmap2BytesMini(Bitmap.createScaledBitmap(bitmap, 90, 130, true), 30);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Every image share carries this same transaction value, unlike text shares, which get a
        // timestamped one from buildTransaction.
        req.transaction = "Share_Image_Type";
        req.message = msg;
        if (type == 1) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        if (api.isWXAppInstalled()) {
            return api.sendReq(req);
        }
        Toast.makeText(AppActivity.app, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
        return false;
    }

    /**
     * Re-encodes as JPEG at quality 100, then steps down by 10 until the output is at most maxSize
     * bytes. Example: 500 KB at quality 100, 300 KB at 90 and 180 KB at 80 against a 200 KB limit
     * stops at 80. If even quality 0 is too large, the loop breaks at -10 and decodes the
     * quality-0 bytes.
     */
    private static Bitmap compressImage(Bitmap image, long maxSize) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        Log.d("qire", "压缩+:" + baos.toByteArray().length);
        int options = 100;
        while (baos.toByteArray().length > maxSize) {
            options -= 10;
            if (options < 0) {
                break;
            }
            baos.reset();
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
            Log.d("qire", "压缩-:" + baos.toByteArray().length);
        }
        return BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, null);
    }

    /**
     * Unlike the image share there is no install check here; the result of sendReq is returned
     * directly. Type 1 picks a session and anything else picks the timeline.
     */
    public static boolean ShareToTextWeChat(String text, int type) {
        WXTextObject textObj = new WXTextObject();
        textObj.text = text;
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = text;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("text");
        req.message = msg;
        if (type == 1) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        return api.sendReq(req);
    }

    /**
     * Appends the current milliseconds to the prefix, so "text" at 12345 ms gives "text12345". A
     * null prefix yields the milliseconds alone.
     */
    private static String buildTransaction(String type) {
        if (type == null) {
            return String.valueOf(System.currentTimeMillis());
        }
        return type + System.currentTimeMillis();
    }

    /**
     * Any auth response stores its code; the flag is set only when errCode is 0, so a cancelled or
     * denied login clears it. finish closes this callback activity after either kind of response.
     */
    public void onResp(BaseResp resp) {
        Log.v("resp", "resp------------>" + resp);
        if (resp instanceof SendAuth.Resp) {
            SendAuth.Resp authResp = (SendAuth.Resp) resp;
            Log.v("newResp", "newResp------------>" + resp);
            // Stored before the error check, so a denied or cancelled login still replaces the
            // previous code.
            wxCode = authResp.code;
            Log.v(".wxCode", " WXEntryActivity.wxCode------------>" + resp);
            isGetCodeSuccess = resp.errCode == BaseResp.ErrCode.ERR_OK;
            Log.v("isGetCodeSuccess", " WXEntryActivity.isGetCodeSuccess------------>" + resp);
        }
        // This switch only logs the result.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                Log.i("savedInstanceState", "发送取消ERR_AUTH_DENIEDERR_AUTH_DENIEDERR_AUTH_DENIED");
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                Log.i("savedInstanceState", "发送取消ERR_USER_CANCEL");
                break;
            case BaseResp.ErrCode.ERR_OK:
                Log.i("savedInstanceState", "发送成功ERR_OKERR_OK");
                break;
            default:
                Log.i("savedInstanceState", "发送返回breakbreakbreak");
                break;
        }
        finish();
    }

    public static String getChannel() {
        return CommonUtil.getSysMap("UpId");
    }

    public static String getInviteCode() {
        return CommonUtil.getSysMap("KeyICodeValue");
    }

    public static void toutiaoRegister(String str) {
    }

    /**
     * Requests coming from WeChat get no handling; only responses are processed.
     */
    public void onReq(BaseReq req) {
    }
}
