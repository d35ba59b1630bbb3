package com.belvetix.mkw.chatsdk;

import android.app.ActivityManager;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.belvetix.mkw.SDKCenter;
import com.torvitra.chatlib.TorviTraChatSdk;
import com.torvitra.chatlib.audio.AudioChatVolume;
import com.torvitra.chatlib.callback.YGChatCallback;
import com.torvitra.chatlib.callback.YGChatNotifyCallback;
import com.torvitra.chatlib.entity.DataManager;
import com.torvitra.chatlib.entity.YGChatActivityNoticeResEntity;
import com.torvitra.chatlib.entity.YGChatBatchGiftEntity;
import com.torvitra.chatlib.entity.YGChatCancelKickOutEntity;
import com.torvitra.chatlib.entity.YGChatEmojiEntity;
import com.torvitra.chatlib.entity.YGChatGiftWallEntity;
import com.torvitra.chatlib.entity.YGChatLoadMicResEntity;
import com.torvitra.chatlib.entity.YGChatLuckyEntity;
import com.torvitra.chatlib.entity.YGChatRoomBanListEntity;
import com.torvitra.chatlib.entity.YGChatRoomLevelEntity;
import com.torvitra.chatlib.entity.YGChatRoomLiveInfoEntity;
import com.torvitra.chatlib.entity.YGChatRoomManagerListEntity;
import com.torvitra.chatlib.entity.YGChatRoomMemberListEntity;
import com.torvitra.chatlib.entity.YGChatRoomPropRankEntity;
import com.torvitra.chatlib.entity.YGChatRoomSendGiftEntity;
import com.torvitra.chatlib.entity.YGChatRoomStickerEntity;
import com.torvitra.chatlib.entity.YGChatRoomUserBanEntity;
import com.torvitra.chatlib.entity.YGChatRoomUserBanListEntity;
import com.torvitra.chatlib.entity.YGChatRoomUserListEntity;
import com.torvitra.chatlib.entity.YGChatRoomUserSilenceEntity;
import com.torvitra.chatlib.entity.YGChatSayMicEmojiEntity;
import com.torvitra.chatlib.entity.YGChatSendImageEntity;
import com.torvitra.chatlib.entity.YGChatSendMessageEntity;
import com.torvitra.chatlib.entity.YGChatSubscribeResEntity;
import com.torvitra.chatlib.entity.YGChatUserKickOutListEntity;
import com.torvitra.chatlib.entity.YGChatUserSilenceListEntity;
import com.torvitra.chatlib.entity.YGChatUserUpgradeEntity;
import com.torvitra.chatlib.entity.common.YGChatAtUserEntity;
import com.torvitra.chatlib.entity.common.YGChatChangeMicEntity;
import com.torvitra.chatlib.entity.notify.YGChatActivitySubscribeEntity;
import com.torvitra.chatlib.entity.notify.YGChatNotifyBatchGiftEntity;
import com.torvitra.chatlib.entity.notify.YGChatNotifyChangeMicEntity;
import com.torvitra.chatlib.entity.notify.YGChatNotifyChangeUnionOwnerEntity;
import com.torvitra.chatlib.entity.notify.YGChatNotifyEmojiEntity;
import com.torvitra.chatlib.entity.notify.YGChatNotifyLuckNumber;
import com.torvitra.chatlib.entity.notify.YGChatNotifyLuckyWinBarrage;
import com.torvitra.chatlib.entity.notify.YGChatNotifyRoomCloseLiveEntity;
import com.torvitra.chatlib.entity.notify.YGChatNotifyRoomInfoChangeEntity;
import com.torvitra.chatlib.entity.notify.YGChatNotifyRoomManagerDownEntity;
import com.torvitra.chatlib.entity.notify.YGChatNotifyRoomMemberUpEntity;
import com.torvitra.chatlib.entity.notify.YGChatNotifyRoomMicDownEntity;
import com.torvitra.chatlib.entity.notify.YGChatNotifyRoomMicInviteUpEntity;
import com.torvitra.chatlib.entity.notify.YGChatNotifyRoomMicLockedEntity;
import com.torvitra.chatlib.entity.notify.YGChatNotifyRoomMicUnLockedEntity;
import com.torvitra.chatlib.entity.notify.YGChatNotifyRoomMicUpEntity;
import com.torvitra.chatlib.entity.notify.YGChatNotifyRoomOpenLiveEntity;
import com.torvitra.chatlib.entity.notify.YGChatNotifyRoomStickerEntity;
import com.torvitra.chatlib.entity.notify.YGChatNotifyRoomUserBannedEntity;
import com.torvitra.chatlib.entity.notify.YGChatNotifyRoomUserKickEntity;
import com.torvitra.chatlib.entity.notify.YGChatNotifyRoomUserLogEntity;
import com.torvitra.chatlib.entity.notify.YGChatNotifyRoomUserMicKickEntity;
import com.torvitra.chatlib.entity.notify.YGChatNotifyRoomUserSilenceEntity;
import com.torvitra.chatlib.entity.notify.YGChatNotifySayImageEntity;
import com.torvitra.chatlib.entity.notify.YGChatNotifySayMicEmojiEntity;
import com.torvitra.chatlib.entity.notify.YGChatNotifySendGiftEntity;
import com.torvitra.chatlib.entity.notify.YGChatNotifySendMessageEntity;
import com.torvitra.chatlib.entity.notify.YGChatNotifySystemBroadcastEntity;
import com.torvitra.chatlib.entity.notify.YGChatNotifySystemUserBanEntity;
import com.torvitra.chatlib.view.IChatCallback;
import com.torvitra.sdk.entity.GameReportChatEntity;
import com.torvitra.sdk.listener.YGCallBack;
import com.torvitra.sdk.tripartite.YGTripartiteApi;
import com.torvitra.sdk.user.YGUserApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.Consts;
import org.cocos2dx.javascript.Util;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only the host context and activity for the static bridge methods below, which reach the
 * activity through the static instance; init must run before any call that opens a dialog, picker
 * or report view, or that call receives a null activity.
 */
public class ChatSDK {

    /**
     * Set by init together with app; null until init has run.
     */
    public Context ctx = null;
    /**
     * Activity handed to permission checks, the music dialog, live playback, the picture picker
     * and the report views; null until init runs.
     */
    private  AppActivity app = null;
    /**
     * Created when the class loads, so getInstance never returns null and needs no locking or lazy
     * check.
     */
    private static final ChatSDK instance = new ChatSDK();

    /**
     * Private so the static instance stays the only one; callers go through getInstance.
     */
    private ChatSDK() {
    }

    private int clipRatio = 1;

    public static ChatSDK getInstance() {
        return instance;
    }

    /**
     * Stores both references on the singleton; call it on getInstance() before any bridge method
     * that reads instance.app. A second call simply replaces both references, and nothing here
     * clears them.
     */
    public void init(Context ctx,AppActivity app) {
        this.ctx = ctx;
        this.app = app;
    }

    // 静音所有远端音频
    public static void ongetBoolean(String args)  throws JSONException {

        // isStopAll must be present and boolean, otherwise getBoolean throws JSONException to the
        // caller before the SDK is reached. Nothing is reported back to JS; onmuteRemoteAudio is
        // the per-user counterpart.
        JSONObject jsonObject = new JSONObject(args);

        // 开关
        boolean isStopAll=  jsonObject.getBoolean("isStopAll");

        // 开关所有远端音频
        TorviTraChatSdk.INSTANCE.muteAllRemoteAudio( isStopAll);

    }

    /**
     * Checks storage permission for the upload kind given by upImgType. The check itself is posted
     * to the UI thread, so it runs after this method returns, and a reply is sent only when the
     * permission is held.
     */
    public static void checkUploadImgQuanXian(String args) throws JSONException {

        JSONObject jsonObject = new JSONObject(args);

        // Parsed before posting, so a missing or non-numeric upImgType throws on the caller's
        // thread instead of inside the UI runnable; the lambda captures the already parsed value.
        int upImgType=  jsonObject.getInt("upImgType");


        Cocos2dxHelper.getActivity().runOnUiThread(() -> {

            // Uses the activity stored by init; before init this argument is null.
            boolean hasStoragePermission =   YGTripartiteApi.getInstance().hasStoragePermission(instance.app,upImgType);

            if(hasStoragePermission){
                // The payload is the bare text "1", not setDataJSString output, and when
                // permission is not held no call to checkUploadImgQuanXianAc is made from here.
                SDKCenter.getInstance().runJsCode("checkUploadImgQuanXianAc", "" + 1);
            }

        });

    }

    // 麦克风权限
    public static void checkMaiKeFengQuanXian(String args)  throws JSONException {

        // args is not parsed. The record-audio check runs on the UI thread with request code
        // Consts.PERMISSION_REQ_ID, and only a granted result produces a reply, the bare text "1"
        // under onPermissionRECORDAUDIO.
        Cocos2dxHelper.getActivity().runOnUiThread(() -> {


                boolean hasRecordAudioPermission =    TorviTraChatSdk.INSTANCE.hasRecordAudioPermission(Consts.PERMISSION_REQ_ID);

                if(hasRecordAudioPermission){
                    SDKCenter.getInstance().runJsCode("onPermissionRECORDAUDIO", "" + 1);
                }
        });
    }

    /**
     * Runs on the caller's thread, ignores args and sends no reply to JS.
     */
    public static void hideEmojiBoard(String args)  throws JSONException {
        TorviTraChatSdk.INSTANCE.hideEmojiBoard();
    }


    //获取房间礼物墙数据
    public static void getGiftWall2(String args)  throws JSONException {

        // roleId is read as a long. getGiftWall answers asynchronously, and both outcomes go to
        // the same handler getGiftWallAc, so JS tells them apart only by the code.
        JSONObject jsonObject = new JSONObject(args);

        long roleId=  jsonObject.getLong("roleId");

        TorviTraChatSdk.INSTANCE.getGiftWall(roleId, new YGChatCallback<YGChatGiftWallEntity>() {
            @Override
            public void onSuccess(@NonNull YGChatGiftWallEntity ygChatGiftWallEntity) {

                // Gson writes the entity's fields under their Java field names unless the entity
                // annotates them, so renaming a field in the entity changes the keys JS reads.
                String jsRet=Util.setDataJSString(1,   new Gson().toJson(ygChatGiftWallEntity));
                SDKCenter.getInstance().runJsCode("getGiftWallAc", jsRet);
            }

            @Override
            public void onFail(int errorCode) {
                // Failure carries the SDK error code in the code slot with an empty payload; this
                // is the failure pattern most setDataJSString replies below follow.
                String jsRet = Util.setDataJSString(errorCode, "");
                SDKCenter.getInstance().runJsCode("getGiftWallAc", jsRet);
            }
        });
    }

    //获取房间管理员列表
    public static void ongetRoomManagerList(String args)  throws JSONException {

        // Takes no arguments; the manager list entity comes back as Gson JSON with code 1 to
        // ongetRoomManagerListAc, or the error code with an empty payload. roomManagerListV2 is
        // the paged variant with a different entity type.
        TorviTraChatSdk.INSTANCE.roomManagerList(new YGChatCallback<YGChatRoomManagerListEntity>() {
            @Override
            public void onSuccess(YGChatRoomManagerListEntity ygChatRoomManagerListEntity) {
                String jsRet = Util.setDataJSString(1,   new Gson().toJson(ygChatRoomManagerListEntity));
                SDKCenter.getInstance().runJsCode("ongetRoomManagerListAc", jsRet);
            }

            @Override
            public void onFail(int errorCode) {
                String jsRet = Util.setDataJSString(errorCode, "");
                SDKCenter.getInstance().runJsCode("ongetRoomManagerListAc", jsRet);
            }
        });

    }

    //获取房间下一等级配置
    public static void ongetRoomLevel(String args)  throws JSONException {

        // args is ignored; the next-level configuration entity is sent as Gson JSON with code 1 to
        // ongetRoomLevelAc.
        TorviTraChatSdk.INSTANCE.roomNextLevelConfig(new YGChatCallback<YGChatRoomLevelEntity>() {
            @Override
            public void onSuccess(YGChatRoomLevelEntity ygChatRoomLevelEntity) {
                String jsRet = Util.setDataJSString(1,   new Gson().toJson(ygChatRoomLevelEntity));
                SDKCenter.getInstance().runJsCode("ongetRoomLevelAc", jsRet);
            }

            @Override
            public void onFail(int errorCode) {
                String jsRet = Util.setDataJSString(errorCode, "");
                SDKCenter.getInstance().runJsCode("ongetRoomLevelAc", jsRet);
            }
        });


    }

    //升级房间等级
    public static void onupgradeRoomLevel(String args) throws JSONException  {

        // Uses the query-string shape rather than setDataJSString: a result of 3 gives
        // "code=1&info=3", while an error code of 7 gives just "code=7" with no info key, so the
        // JS parser must allow info to be absent.
        TorviTraChatSdk.INSTANCE.upgradeRoomLevel(new YGChatCallback<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                String jsRet=String.format("code=%s&info=%s",1,integer);
                SDKCenter.getInstance().runJsCode("onupgradeRoomLevelAc", jsRet);
            }

            @Override
            public void onFail(int errorCode) {
                String jsRet=String.format("code=%s",errorCode);
                SDKCenter.getInstance().runJsCode("onupgradeRoomLevelAc", jsRet);
            }
        });

    }

    //获取房间加锁价格
    public static void ongetRoomLockPrice(String args) throws JSONException  {

        // Same query-string shape: a lock price of 200 reaches ongetRoomLockPriceAc as
        // "code=1&info=200", and failure sends only "code=" followed by the error code.
        TorviTraChatSdk.INSTANCE.roomLockPrice(new YGChatCallback<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                String jsRet=String.format("code=%s&info=%s",1,integer);
                SDKCenter.getInstance().runJsCode("ongetRoomLockPriceAc", jsRet);
            }

            @Override
            public void onFail(int errorCode) {
                String jsRet=String.format("code=%s",errorCode);
                SDKCenter.getInstance().runJsCode("ongetRoomLockPriceAc", jsRet);
            }
        });

    }

    //获取房间礼物排行榜
    public static void ongetRoomPropRank(String args) throws JSONException  {

        // rankType is passed to roomPropRank unchanged; this class gives its values no meaning and
        // does no range check.
        JSONObject jsonObject = new JSONObject(args);
        int rankType=  jsonObject.getInt("rankType");



        TorviTraChatSdk.INSTANCE.roomPropRank(rankType, new YGChatCallback<YGChatRoomPropRankEntity>() {

            @Override
            public void onSuccess(@NonNull YGChatRoomPropRankEntity ygChatRoomPropRankEntity) {
                String jsRet = Util.setDataJSString(1,   new Gson().toJson(ygChatRoomPropRankEntity));
                SDKCenter.getInstance().runJsCode("ongetRoomPropRankAc", jsRet);
            }

            @Override
            public void onFail(int errorCode) {
                String jsRet = Util.setDataJSString(errorCode, "");
                SDKCenter.getInstance().runJsCode("ongetRoomPropRankAc", jsRet);
            }

        });

    }

    //获取房间封禁用户
    public static void ongetRoomUserBanList(String args) throws JSONException  {
        // page is required and passed unchanged; each call fetches one page and replies to
        // ongetRoomUserBanListAc with that page's entity as Gson JSON.
        JSONObject jsonObject = new JSONObject(args);
        int page=  jsonObject.getInt("page");



        TorviTraChatSdk.INSTANCE.roomUserBanList( page, new YGChatCallback<YGChatRoomUserBanListEntity>() {
            @Override
            public void onSuccess(@NonNull YGChatRoomUserBanListEntity ygChatRoomUserBanListEntity) {
                String jsRet = Util.setDataJSString(1,   new Gson().toJson(ygChatRoomUserBanListEntity));
                SDKCenter.getInstance().runJsCode("ongetRoomUserBanListAc", jsRet);
            }

            @Override
            public void onFail(int errorCode) {
                String jsRet = Util.setDataJSString(errorCode, "");
                SDKCenter.getInstance().runJsCode("ongetRoomUserBanListAc", jsRet);
            }
        });

    }


    //封禁用户
    public static void onsetRoomUserBan(String args) throws JSONException  {

        // userId and enable are both required and forwarded as the target and the on/off flag of
        // roomUserBan; the reply entity goes to onsetRoomUserBanAc.
        JSONObject jsonObject = new JSONObject(args);
        int userId=  jsonObject.getInt("userId");
        boolean enable=  jsonObject.getBoolean("enable");

        TorviTraChatSdk.INSTANCE.roomUserBan( userId,enable, new YGChatCallback<YGChatRoomUserBanEntity>() {
            @Override
            public void onSuccess(@NonNull YGChatRoomUserBanEntity ygChatRoomUserBanEntity) {
                String jsRet = Util.setDataJSString(1,   new Gson().toJson(ygChatRoomUserBanEntity));
                SDKCenter.getInstance().runJsCode("onsetRoomUserBanAc", jsRet);
            }

            @Override
            public void onFail(int errorCode) {
                String jsRet = Util.setDataJSString(errorCode, "");
                SDKCenter.getInstance().runJsCode("onsetRoomUserBanAc", jsRet);
            }
        });
    }

    //发送房间文本
    public static void onVCChatContent(String args) throws JSONException  {

        // Sends chatContent with an empty mention list. listData is still required, because
        // getJSONArray throws JSONException when the key is absent or is not an array.
        JSONObject jsonObject = new JSONObject(args);
        String chatContent=  jsonObject.getString("chatContent");
        JSONArray jsonArray = jsonObject.getJSONArray("listData");

// 创建对象
        List<YGChatAtUserEntity> list = new ArrayList<>();

        TorviTraChatSdk.INSTANCE.sayText(chatContent, list, new YGChatCallback<YGChatSendMessageEntity>() {
            @Override
            public void onSuccess(@NonNull YGChatSendMessageEntity ygChatSendMessageEntity) {
                String jsRet = Util.setDataJSString(1,   new Gson().toJson(ygChatSendMessageEntity));
                SDKCenter.getInstance().runJsCode("onVCChatContentAc", jsRet);
            }

            @Override
            public void onFail(int errorCode) {
                String jsRet = Util.setDataJSString(errorCode, "");
                SDKCenter.getInstance().runJsCode("onVCChatContentAc", jsRet);
            }
        });
    }


    //发送房间文本
    public static void onVCChatContent2(String args) throws JSONException  {

        // Same send as onVCChatContent but turns each listData entry into a mention. Both methods
        // reply to onVCChatContentAc, so the handler name alone does not show which of the two
        // produced a reply.
        JSONObject jsonObject = new JSONObject(args);
        String chatContent= jsonObject.getString("chatContent");
        JSONArray jsonArray = jsonObject.getJSONArray("listData");

// 创建对象
        List<YGChatAtUserEntity> list = new ArrayList<>();


        // 循环获取对象
        for (int i = 0; i < jsonArray.length(); i++) {

            // Each entry needs both name and userId. The whole list is built before sayText runs,
            // so one bad entry throws and nothing is sent. For example [{"name":"a","userId":5}]
            // yields a single mention of user 5 named a.
            String name=  jsonArray.getJSONObject(i).getString("name");
            Long userId=  jsonArray.getJSONObject(i).getLong("userId");

            list.add(new YGChatAtUserEntity(userId,name));
        }

        TorviTraChatSdk.INSTANCE.sayText(chatContent, list, new YGChatCallback<YGChatSendMessageEntity>() {
            @Override
            public void onSuccess(@NonNull YGChatSendMessageEntity ygChatSendMessageEntity) {
                String jsRet = Util.setDataJSString(1,   new Gson().toJson(ygChatSendMessageEntity));
                SDKCenter.getInstance().runJsCode("onVCChatContentAc", jsRet);
            }

            @Override
            public void onFail(int errorCode) {
                String jsRet = Util.setDataJSString(errorCode, "");
                SDKCenter.getInstance().runJsCode("onVCChatContentAc", jsRet);
            }
        });
    }

    //发送房间表情
    public static void onsendSticker(String args) throws JSONException  {

        // All four fields are required; the URL, width, height and sticker id go to saySticker in
        // that order, and the sticker entity returns to onsendStickerAc.
        JSONObject jsonObject = new JSONObject(args);
        String imageUrl=  jsonObject.getString("imageUrl");
        int picWidth=  jsonObject.getInt("picWidth");
        int picHeight=  jsonObject.getInt("picHeight");
        int stickerId=  jsonObject.getInt("stickerId");

        TorviTraChatSdk.INSTANCE.saySticker(imageUrl,picWidth,picHeight,stickerId, new YGChatCallback<YGChatRoomStickerEntity>() {
            @Override
            public void onSuccess(@NonNull YGChatRoomStickerEntity ygChatRoomStickerEntity) {
                String jsRet = Util.setDataJSString(1,   new Gson().toJson(ygChatRoomStickerEntity));
                SDKCenter.getInstance().runJsCode("onsendStickerAc", jsRet);
            }

            @Override
            public void onFail(int errorCode) {
                String jsRet = Util.setDataJSString(errorCode, "");
                SDKCenter.getInstance().runJsCode("onsendStickerAc", jsRet);
            }
        });
    }

    //改变房间icon
    public static void onchangeRoomIcon( String args) throws JSONException  {

        // The name field is passed as the icon argument. On success the string the SDK returns is
        // the payload as it is, not wrapped in JSON, so JS reads it as plain text after the code.
        JSONObject jsonObject = new JSONObject(args);
        String name = jsonObject.getString("name");

        TorviTraChatSdk.INSTANCE.changeRoomIcon(name, new YGChatCallback<String>() {
            @Override
            public void onSuccess(@NonNull String iconUrl) {
                String jsRet = Util.setDataJSString(1,iconUrl);
                SDKCenter.getInstance().runJsCode("onchangeRoomIconAc", jsRet);
            }

            @Override
            public void onFail(int errorCode) {
                String jsRet = Util.setDataJSString(errorCode, "");
                SDKCenter.getInstance().runJsCode("onchangeRoomIconAc", jsRet);
            }
        });
    }



    //改变房间名字
    public static void onchangeRoomName( String args) throws JSONException  {

        // The new name is read from the name key, and the name string the SDK returns becomes the
        // payload with code 1 at onchangeRoomNameAc.
        JSONObject jsonObject = new JSONObject(args);
        String name = jsonObject.getString("name");

        TorviTraChatSdk.INSTANCE.changeRoomName(name, new YGChatCallback<String>() {
            @Override
            public void onSuccess(@NonNull String roomName) {
                String jsRet = Util.setDataJSString(1,roomName);
                SDKCenter.getInstance().runJsCode("onchangeRoomNameAc", jsRet);
            }

            @Override
            public void onFail(int errorCode) {
                String jsRet = Util.setDataJSString(errorCode, "");
                SDKCenter.getInstance().runJsCode("onchangeRoomNameAc", jsRet);
            }
        });
    }


    //改变房间公告
    public static void onchangeRoomNotice( String args) throws JSONException  {

        // The notice text is read from the key context, not notice; the notice string the SDK
        // returns is the success payload for onchangeRoomNoticeAc.
        JSONObject jsonObject = new JSONObject(args);
        String notice = jsonObject.getString("context");

        TorviTraChatSdk.INSTANCE.changeRoomNotice(notice, new YGChatCallback<String>() {
            @Override
            public void onSuccess(@NonNull String roomNotice) {
                String jsRet = Util.setDataJSString(1,roomNotice);
                SDKCenter.getInstance().runJsCode("onchangeRoomNoticeAc", jsRet);
            }

            @Override
            public void onFail(int errorCode) {
                String jsRet = Util.setDataJSString(errorCode, "");
                SDKCenter.getInstance().runJsCode("onchangeRoomNoticeAc", jsRet);
            }
        });
    }


    //切换房间
    public static void onswitchRoom( String args) throws JSONException  {

        // All four fields are required: getString throws on a missing password key, so a room
        // without a password still needs the key, for example with an empty string. The reply is
        // the same live-info entity type loginRoom returns, sent to onswitchRoomAc.
        JSONObject jsonObject = new JSONObject(args);

        long roomId = jsonObject.getLong("roomId");
        long frontRoomId = jsonObject.getLong("frontRoomId");
        String password= jsonObject.getString("password");
        int region= jsonObject.getInt("region");

        TorviTraChatSdk.INSTANCE.jumpRoom(roomId,frontRoomId,password,region, new YGChatCallback<YGChatRoomLiveInfoEntity>() {
            @Override
            public void onSuccess(@NonNull YGChatRoomLiveInfoEntity ygChatRoomLiveInfoEntity) {
                String jsRet = Util.setDataJSString(1,   new Gson().toJson(ygChatRoomLiveInfoEntity));
                SDKCenter.getInstance().runJsCode("onswitchRoomAc", jsRet);
            }

            @Override
            public void onFail(int errorCode) {
                String jsRet = Util.setDataJSString(errorCode, "");
                SDKCenter.getInstance().runJsCode("onswitchRoomAc", jsRet);
            }
        });
    }


    //修改房间上麦模式
    public static void onchangeRoomMicUpType( String args) throws JSONException  {

        // type is passed unchanged. On success the mode the SDK reports is turned into text, so a
        // mode of 2 gives code 1 with payload "2".
        JSONObject jsonObject = new JSONObject(args);
        int type = jsonObject.getInt("type");

        TorviTraChatSdk.INSTANCE.changeRoomMicUpType(type, new YGChatCallback<Integer>() {
            @Override
            public void onSuccess(@NonNull Integer micUpType) {
                String jsRet = Util.setDataJSString(1,micUpType.toString());
                SDKCenter.getInstance().runJsCode("onchangeRoomMicUpTypeAc", jsRet);
            }

            @Override
            public void onFail(int errorCode) {
                String jsRet = Util.setDataJSString(errorCode, "");
                SDKCenter.getInstance().runJsCode("onchangeRoomMicUpTypeAc", jsRet);
            }
        });
    }




    //设置房间密码
    public static void onsetRoomPwd(String args) throws JSONException  {
        // setRoomPwd answers with Kotlin Unit, so success has no data: the reply is exactly
        // "code=1", and failure is "code=" followed by the error code.
        JSONObject jsonObject = new JSONObject(args);
        String pwd = jsonObject.getString("pwd");
        TorviTraChatSdk.INSTANCE.setRoomPwd(pwd,new YGChatCallback<Unit>() {
            @Override
            public void onSuccess(@NonNull Unit unit) {
                String jsRet=String.format("code=%s",1);
                SDKCenter.getInstance().runJsCode("onsetRoomPwdAc", jsRet);
            }

            @Override
            public void onFail(int errorCode) {
                String jsRet=String.format("code=%s",errorCode);
                SDKCenter.getInstance().runJsCode("onsetRoomPwdAc", jsRet);
            }
        });
    }

    //购买房间密码
    public static void onbuyRoomPwd(String args) throws JSONException  {

        // Takes no arguments; same code-only reply as onsetRoomPwd, sent to onbuyRoomPwdAc.
        TorviTraChatSdk.INSTANCE.buyRoomPwd(new YGChatCallback<Unit>() {
            @Override
            public void onSuccess(@NonNull Unit unit) {
                String jsRet=String.format("code=%s",1);
                SDKCenter.getInstance().runJsCode("onbuyRoomPwdAc", jsRet);
            }

            @Override
            public void onFail(int errorCode) {
                String jsRet=String.format("code=%s",errorCode);
                SDKCenter.getInstance().runJsCode("onbuyRoomPwdAc", jsRet);
            }
        });
    }
    //解锁房间密码
    public static void onunlockRoomPwd(String args) throws JSONException  {

        // Takes no arguments; same code-only reply shape, sent to onunlockRoomPwdAc.
        TorviTraChatSdk.INSTANCE.unlockRoomPwd(new YGChatCallback<Unit>() {
            @Override
            public void onSuccess(@NonNull Unit unit) {
                String jsRet=String.format("code=%s",1);
                SDKCenter.getInstance().runJsCode("onunlockRoomPwdAc", jsRet);
            }

            @Override
            public void onFail(int errorCode) {
                String jsRet=String.format("code=%s",errorCode);
                SDKCenter.getInstance().runJsCode("onunlockRoomPwdAc", jsRet);
            }
        });
    }

    //发送礼物
    public static void onsendGift(String args) throws JSONException  {

        // toId, giftId and giftNum are all read as int and passed in that order to
        // sendDiamondGift, which takes one recipient id; sending to several users goes through
        // sendGiftToMicUser or sendGiftToRoomUser.
        JSONObject jsonObject = new JSONObject(args);

        int toId = jsonObject.getInt("toId");
        int giftId = jsonObject.getInt("giftId");
        int giftNum = jsonObject.getInt("giftNum");

        TorviTraChatSdk.INSTANCE.sendDiamondGift(toId,giftId,giftNum,  new YGChatCallback<YGChatRoomSendGiftEntity>() {
            @Override
            public void onSuccess(@NonNull YGChatRoomSendGiftEntity ygChatGiftEntity) {
                String jsRet = Util.setDataJSString(1,   new Gson().toJson(ygChatGiftEntity));
                SDKCenter.getInstance().runJsCode("onsendGiftAc", jsRet);
            }

            @Override
            public void onFail(int errorCode) {
                String jsRet = Util.setDataJSString(errorCode, "");
                SDKCenter.getInstance().runJsCode("onsendGiftAc", jsRet);
            }
        });
    }

    //用户上麦
    public static void onmicUp(String args) throws JSONException  {

        // operatorId and micOrder pass through. On success the seat order the SDK confirms is sent
        // as text, for example code 1 with payload "3". The handler name is onMicUpAc with an
        // upper-case M, unlike the method name, and JS must match it exactly.
        JSONObject jsonObject = new JSONObject(args);

        int operatorId = jsonObject.getInt("operatorId");
        int micOrder = jsonObject.getInt("micOrder");

        TorviTraChatSdk.INSTANCE.micUp(operatorId,micOrder,new YGChatCallback<Integer>() {
            @Override
            public void onSuccess(@NonNull Integer upMicOrder) {
                String jsRet = Util.setDataJSString(1, upMicOrder.toString());
                SDKCenter.getInstance().runJsCode("onMicUpAc", jsRet);
            }

            @Override
            public void onFail(int errorCode) {
                String jsRet = Util.setDataJSString(errorCode, "");
                SDKCenter.getInstance().runJsCode("onMicUpAc", jsRet);
            }

        });
    }

    //锁麦
    public static void onlockMic(String args) throws JSONException  {

        // micOrder picks the seat; success sends the locked seat order as text to onlockMicAc,
        // failure the error code with an empty payload.
        JSONObject jsonObject = new JSONObject(args);

        int micOrder = jsonObject.getInt("micOrder");

        TorviTraChatSdk.INSTANCE.micLock(micOrder,new YGChatCallback<Integer>() {
            @Override
            public void onSuccess(@NonNull Integer lockedMicOrder) {
                String jsRet = Util.setDataJSString(1,lockedMicOrder.toString());
                SDKCenter.getInstance().runJsCode("onlockMicAc", jsRet);
            }

            @Override
            public void onFail(int errorCode) {
                String jsRet = Util.setDataJSString(errorCode, "");
                SDKCenter.getInstance().runJsCode("onlockMicAc", jsRet);
            }
        });
    }

    //解锁麦
    public static void onunlockMic(String args) throws JSONException  {

        // Mirror of onlockMic: the unlocked seat order comes back as text to onunlockMicAc.
        JSONObject jsonObject = new JSONObject(args);

        int micOrder = jsonObject.getInt("micOrder");

        TorviTraChatSdk.INSTANCE.micUnLock(micOrder,new YGChatCallback<Integer>() {
            @Override
            public void onSuccess(@NonNull Integer unlockedMicOrder) {
                String jsRet = Util.setDataJSString(1,unlockedMicOrder.toString());
                SDKCenter.getInstance().runJsCode("onunlockMicAc", jsRet);
            }

            @Override
            public void onFail(int errorCode) {
                String jsRet = Util.setDataJSString(errorCode, "");
                SDKCenter.getInstance().runJsCode("onunlockMicAc", jsRet);
            }
        });
    }

    //修改位置
    public static void changeMic(String args) throws JSONException {

        // The JSON keys are oldMaiIndex and newMaiIndex, while changeMic takes the old index first
        // and the new one second; keep that argument order when editing. The change entity is the
        // success payload.
        JSONObject jsonObject = new JSONObject(args);
        int oldMicIndex = jsonObject.getInt("oldMaiIndex");
        int newMicIndex = jsonObject.getInt("newMaiIndex");

        TorviTraChatSdk.INSTANCE.changeMic(oldMicIndex,newMicIndex,new YGChatCallback<YGChatChangeMicEntity>() {
            @Override
            public void onSuccess(@NonNull YGChatChangeMicEntity ygChatChangeMicEntity) {
                String jsRet = Util.setDataJSString(1,   new Gson().toJson(ygChatChangeMicEntity));
                SDKCenter.getInstance().runJsCode("changeMicAc", jsRet);
            }

            @Override
            public void onFail(int errorCode) {
                String jsRet = Util.setDataJSString(errorCode, "");
                SDKCenter.getInstance().runJsCode("changeMicAc", jsRet);
            }
        });
    }







    //踢下麦
    public static void onkickMic(String args) throws JSONException  {

        // userId and micOrder name the user and the seat; success sends the seat order the SDK
        // returns as text to onkickMicAc.
        JSONObject jsonObject = new JSONObject(args);
        int userId = jsonObject.getInt("userId");
        int micOrder = jsonObject.getInt("micOrder");

        TorviTraChatSdk.INSTANCE.kickMic(userId,micOrder,new YGChatCallback<Integer>() {
            @Override
            public void onSuccess(@NonNull Integer kickedMicOrder) {
                String jsRet = Util.setDataJSString(1,kickedMicOrder.toString());
                SDKCenter.getInstance().runJsCode("onkickMicAc", jsRet);
            }

            @Override
            public void onFail(int errorCode) {
                String jsRet = Util.setDataJSString(errorCode, "");
                SDKCenter.getInstance().runJsCode("onkickMicAc", jsRet);
            }
        });
    }

    //用户下麦
    public static void onmicDown(String args) throws JSONException  {
        // Kotlin's Unit prints as "kotlin.Unit", so success is "code=1&info=kotlin.Unit" at
        // onMicDownAc; only the code carries meaning.
        TorviTraChatSdk.INSTANCE.micDown(new YGChatCallback<Unit>() {
            @Override
            public void onSuccess(@NonNull Unit unit) {
                String jsRet=String.format("code=%s&info=%s",1,unit.toString());
                SDKCenter.getInstance().runJsCode("onMicDownAc", jsRet);
            }

            @Override
            public void onFail(int errorCode) {
                String jsRet=String.format("code=%s",errorCode);
                SDKCenter.getInstance().runJsCode("onMicDownAc", jsRet);
            }
        });
    }



    //当前房间信息
    public static void onSocketGameRoomInfo(String args) throws JSONException  {
        // Synchronous: reads the SDK's current room info at once and sends its Gson JSON bare,
        // with no code wrapper, to onSocketGameRoomInfo2Ac. Gson writes a null result as the text
        // "null".
        SDKCenter.getInstance().runJsCode("onSocketGameRoomInfo2Ac", new Gson().toJson(TorviTraChatSdk.INSTANCE.getCurrentChatRoomInfoV2()));
    }

    //房间用户列表v1
    public static void onloadRoomUserList(String args) throws JSONException {
        // userId, priority and searchName are all required; getString throws on a missing key, so
        // searchName must be sent even when no search is wanted, for example as an empty string.
        JSONObject jsonObject = new JSONObject(args);
        int userId= jsonObject.getInt("userId");
        int priority = jsonObject.getInt("priority");
        String searchName = jsonObject.getString("searchName");

        TorviTraChatSdk.INSTANCE.loadRoomUserList(userId,priority ,searchName,new YGChatCallback<YGChatRoomUserListEntity>() {
            @Override
            public void onSuccess(@NonNull YGChatRoomUserListEntity ygChatRoomUserListEntity) {
                String jsRet = Util.setDataJSString(1,   new Gson().toJson(ygChatRoomUserListEntity));
                SDKCenter.getInstance().runJsCode("onloadRoomUserListAc", jsRet);
            }

            @Override
            public void onFail(int errorCode) {
                String jsRet = Util.setDataJSString(errorCode, "");
                SDKCenter.getInstance().runJsCode("onloadRoomUserListAc", jsRet);
            }
        });

    }

    //刷新用户列表
    public static void onrefreshRoomUserList(String args) throws JSONException {
        // Takes no arguments and answers onrefreshRoomUserListAc with the same entity type as
        // onloadRoomUserList, so one JS parser serves both.
        TorviTraChatSdk.INSTANCE.refreshRoomUserList(new YGChatCallback<YGChatRoomUserListEntity>() {
            @Override
            public void onSuccess(@NonNull YGChatRoomUserListEntity ygChatRoomUserListEntity) {
                String jsRet = Util.setDataJSString(1,   new Gson().toJson(ygChatRoomUserListEntity));
                SDKCenter.getInstance().runJsCode("onrefreshRoomUserListAc", jsRet);
            }

            @Override
            public void onFail(int errorCode) {
                String jsRet = Util.setDataJSString(errorCode, "");
                SDKCenter.getInstance().runJsCode("onrefreshRoomUserListAc", jsRet);
            }
        });


    }

    //用户禁言
    public static void onroomUserSilence(String args) throws JSONException {
        // userId, enable and type are all required and forwarded in that order; the silence entity
        // returns to onroomUserSilenceAc.
        JSONObject jsonObject = new JSONObject(args);
        int userId= jsonObject.getInt("userId");
        boolean  enable = jsonObject.getBoolean("enable");
        int type = jsonObject.getInt("type");

        TorviTraChatSdk.INSTANCE.roomUserSilence(userId,enable ,type,new YGChatCallback<YGChatRoomUserSilenceEntity>() {
            @Override
            public void onSuccess(@NonNull YGChatRoomUserSilenceEntity ygChatRoomUserSilenceEntity) {
                String jsRet = Util.setDataJSString(1,   new Gson().toJson(ygChatRoomUserSilenceEntity));
                SDKCenter.getInstance().runJsCode("onroomUserSilenceAc", jsRet);
            }

            @Override
            public void onFail(int errorCode) {
                String jsRet = Util.setDataJSString(errorCode, "");
                SDKCenter.getInstance().runJsCode("onroomUserSilenceAc", jsRet);
            }
        });



    }

    //邀请上麦
    public static void oninviteMicUp(String args) throws JSONException {
        // Query-string shape: inviting user 42 successfully gives "code=1&info=42", the id being
        // the Long the SDK returns.
        JSONObject jsonObject = new JSONObject(args);
        int invitee= jsonObject.getInt("invitee");

        TorviTraChatSdk.INSTANCE.inviteMic(invitee,new YGChatCallback<Long>() {
            @Override
            public void onSuccess(@NonNull Long inviteeId) {
                String jsRet=String.format("code=%s&info=%s",1,inviteeId);
                SDKCenter.getInstance().runJsCode("oninviteMicUpAc", jsRet);
            }

            @Override
            public void onFail(int errorCode) {
                String jsRet=String.format("code=%s",errorCode);
                SDKCenter.getInstance().runJsCode("oninviteMicUpAc", jsRet);
            }
        });



    }


    //踢出房间
    public static void onroomUserKick(String args) throws JSONException {
        // Also gets a Long back, but unlike oninviteMicUp it uses setDataJSString with the id as
        // text, so the two replies need different JS parsing.
        JSONObject jsonObject = new JSONObject(args);
        int userId= jsonObject.getInt("userId");

        TorviTraChatSdk.INSTANCE.roomUserKick(userId,new YGChatCallback<Long>() {
            @Override
            public void onSuccess(@NonNull Long kickedUserId) {
                String jsRet=Util.setDataJSString(1,   kickedUserId.toString());
                SDKCenter.getInstance().runJsCode("onroomUserKickAc", jsRet);
            }

            @Override
            public void onFail(int errorCode) {
                String jsRet = Util.setDataJSString(errorCode, "");
                SDKCenter.getInstance().runJsCode("onroomUserKickAc", jsRet);
            }
        });


    }


    //取消踢出
    public static void cancelKickOutRoom(String args) throws JSONException {
        // userId is read as a long; the cancel entity is sent as Gson JSON to cancelKickOutRoomAc.
        JSONObject jsonObject = new JSONObject(args);
        long userId= jsonObject.getLong("userId");

        TorviTraChatSdk.INSTANCE.cancelKickOutRoom(userId,new YGChatCallback<YGChatCancelKickOutEntity>() {

            @Override
            public void onSuccess(@NonNull YGChatCancelKickOutEntity ygChatCancelKickOutEntity) {
                String jsRet = Util.setDataJSString(1,   new Gson().toJson(ygChatCancelKickOutEntity));
                SDKCenter.getInstance().runJsCode("cancelKickOutRoomAc", jsRet);
            }

            @Override
            public void onFail(int errorCode) {
                String jsRet = Util.setDataJSString(errorCode, "");
                SDKCenter.getInstance().runJsCode("cancelKickOutRoomAc", jsRet);
            }

        });

    }


    //获取禁言列表
    public static void getRoomSilenceList(String args) throws JSONException {
        // page is required; one page of the silence list comes back as Gson JSON to
        // getRoomSilenceListAc.
        JSONObject jsonObject = new JSONObject(args);
        int page= jsonObject.getInt("page");

        TorviTraChatSdk.INSTANCE.getRoomSilenceList(page,new YGChatCallback<YGChatUserSilenceListEntity>() {
            @Override
            public void onSuccess(@NonNull YGChatUserSilenceListEntity ygChatUserSilenceListEntity) {
                String jsRet = Util.setDataJSString(1,   new Gson().toJson(ygChatUserSilenceListEntity));
                SDKCenter.getInstance().runJsCode("getRoomSilenceListAc", jsRet);
            }

            @Override
            public void onFail(int errorCode) {
                String jsRet = Util.setDataJSString(errorCode, "");
                SDKCenter.getInstance().runJsCode("getRoomSilenceListAc", jsRet);
            }
        });

    }

    //获取踢出列表
    public static void getRoomKickOutList(String args) throws JSONException {
        // page is required; one page of the kick-out list comes back as Gson JSON to
        // getRoomKickOutListAc.
        JSONObject jsonObject = new JSONObject(args);
        int page= jsonObject.getInt("page");

        TorviTraChatSdk.INSTANCE.getRoomKickOutList(page,new YGChatCallback<YGChatUserKickOutListEntity>() {
            @Override
            public void onSuccess(@NonNull YGChatUserKickOutListEntity ygChatUserKickOutListEntity) {

                String jsRet = Util.setDataJSString(1,   new Gson().toJson(ygChatUserKickOutListEntity));
                SDKCenter.getInstance().runJsCode("getRoomKickOutListAc", jsRet);

            }
            @Override
            public void onFail(int errorCode) {
                String jsRet = Util.setDataJSString(errorCode, "");
                SDKCenter.getInstance().runJsCode("getRoomKickOutListAc", jsRet);
            }
        });

    }

    //关注聊天室
    public static void followChatRoom(String args) throws JSONException {
        // All four fields are required. The Integer the SDK returns is not passed on: success is
        // code 1 with an empty payload, so JS learns only whether the call succeeded.
        JSONObject jsonObject = new JSONObject(args);
        long roleId= jsonObject.getLong("roleId");
        int areaId= jsonObject.getInt("areaId");
        int roomId= jsonObject.getInt("roomId");
        int type= jsonObject.getInt("type");

        TorviTraChatSdk.INSTANCE.followChatRoom(roleId,areaId,roomId,type,new YGChatCallback<Integer>() {
            @Override
            public void onSuccess(@NonNull Integer result) {
                String jsRet = Util.setDataJSString(1, "");
                SDKCenter.getInstance().runJsCode("followChatRoomAc", jsRet);
            }

            @Override
            public void onFail(int errorCode) {
                String jsRet = Util.setDataJSString(errorCode, "");
                SDKCenter.getInstance().runJsCode("followChatRoomAc", jsRet);
            }
        });

    }

    //获取直播时间
    public static void getLiveTime(String args) throws JSONException {

        // Synchronous read with no callback; the value goes as plain text with no code wrapper, so
        // 3600 arrives as "3600".
        Long liveTime = TorviTraChatSdk.INSTANCE.getLiveTime();

        SDKCenter.getInstance().runJsCode("getLiveTimeAc", liveTime.toString());

    }

    //获取房间封禁列表v2
    public static void roomUserBanListV2(String args) throws JSONException {
        // Paged v2 list using a different entity type, YGChatRoomBanListEntity, from
        // ongetRoomUserBanList; replies to roomUserBanListV2Ac.
        JSONObject jsonObject = new JSONObject(args);
        int page= jsonObject.getInt("page");
        TorviTraChatSdk.INSTANCE.roomUserBanListV2(page,new YGChatCallback<YGChatRoomBanListEntity>() {
            @Override
            public void onSuccess(@NonNull YGChatRoomBanListEntity ygChatRoomBanListEntity) {
                String jsRet = Util.setDataJSString(1,   new Gson().toJson(ygChatRoomBanListEntity));
                SDKCenter.getInstance().runJsCode("roomUserBanListV2Ac", jsRet);
            }

            @Override
            public void onFail(int errorCode) {
                String jsRet = Util.setDataJSString(errorCode, "");
                SDKCenter.getInstance().runJsCode("roomUserBanListV2Ac", jsRet);
            }
        });
    }


    //获取房管列表v2
    public static void roomManagerListV2(String args) throws JSONException {
        // Paged, unlike ongetRoomManagerList which takes no page, and it returns a member-list
        // entity type; replies to roomManagerListV2Ac.
        JSONObject jsonObject = new JSONObject(args);
        int page= jsonObject.getInt("page");
        TorviTraChatSdk.INSTANCE.roomManagerListV2(page,new YGChatCallback<YGChatRoomMemberListEntity>() {
            @Override
            public void onSuccess(@NonNull YGChatRoomMemberListEntity ygChatRoomMemberListEntity) {
                String jsRet = Util.setDataJSString(1,   new Gson().toJson(ygChatRoomMemberListEntity));
                SDKCenter.getInstance().runJsCode("roomManagerListV2Ac", jsRet);
            }

            @Override
            public void onFail(int errorCode) {
                String jsRet = Util.setDataJSString(errorCode, "");
                SDKCenter.getInstance().runJsCode("roomManagerListV2Ac", jsRet);
            }
        });
    }


    //发送虚拟礼物给MIC用户
    public static void sendGiftToMicUser(String args) throws JSONException {
        // micPlayerData is an array of plain numbers, not objects, each becoming one recipient id,
        // so [11, 12] sends number of giftId to two users. The batch entity returns to
        // sendGiftToMicUserAc.
        JSONObject jsonObject = new JSONObject(args);
        Long giftId=  jsonObject.getLong("giftId");
        int  number=  jsonObject.getInt("number");
        JSONArray jsonArray = jsonObject.getJSONArray("micPlayerData");

// 创建对象
        List<Long> list = new ArrayList<>();

        // 循环获取对象
        for (int i = 0; i < jsonArray.length(); i++) {
            // getLong throws on an entry that is not numeric, and since this loop finishes before
            // the SDK call, a bad entry stops the whole send.
            list.add(jsonArray.getLong(i));
        }


        TorviTraChatSdk.INSTANCE.sendGiftToMicUser(giftId, number, list, new YGChatCallback<YGChatBatchGiftEntity>() {
            @Override
            public void onSuccess(@NonNull YGChatBatchGiftEntity ygChatBatchGiftEntity) {
                String jsRet = Util.setDataJSString(1,   new Gson().toJson(ygChatBatchGiftEntity));
                SDKCenter.getInstance().runJsCode("sendGiftToMicUserAc", jsRet);
            }

            @Override
            public void onFail(int errorCode) {
                String jsRet = Util.setDataJSString(errorCode, "");
                SDKCenter.getInstance().runJsCode("sendGiftToMicUserAc", jsRet);
            }
        });

    }

    //发送虚拟礼物给房间用户
    public static void sendGiftToRoomUser(String args) throws JSONException   {
        // Takes only giftId and number, no recipient list; the batch entity returns to
        // sendGiftToRoomUserAc.
        JSONObject jsonObject = new JSONObject(args);
        Long giftId=  jsonObject.getLong("giftId");
        int  number=  jsonObject.getInt("number");
        TorviTraChatSdk.INSTANCE.sendGiftToRoomUser(giftId, number, new YGChatCallback<YGChatBatchGiftEntity>() {
            @Override
            public void onSuccess(@NonNull YGChatBatchGiftEntity ygChatBatchGiftEntity) {
                String jsRet = Util.setDataJSString(1,   new Gson().toJson(ygChatBatchGiftEntity));
                SDKCenter.getInstance().runJsCode("sendGiftToRoomUserAc", jsRet);
            }

            @Override
            public void onFail(int errorCode) {
                String jsRet = Util.setDataJSString(errorCode, "");
                SDKCenter.getInstance().runJsCode("sendGiftToRoomUserAc", jsRet);
            }
        });

    }

    //发送图片
    public static void sayImage( String args) throws JSONException   {

        // iconStr is passed through as the image argument of sayImage; the image entity returns to
        // sayImageAc.
        JSONObject jsonObject = new JSONObject(args);
        String iconStr = jsonObject.getString("iconStr");

        TorviTraChatSdk.INSTANCE.sayImage(iconStr,new YGChatCallback<YGChatSendImageEntity>() {
            @Override
            public void onSuccess(@NonNull YGChatSendImageEntity ygChatSendImageEntity) {
                String jsRet=Util.setDataJSString(1,   new Gson().toJson(ygChatSendImageEntity));
                SDKCenter.getInstance().runJsCode("sayImageAc", jsRet);
            }

            @Override
            public void onFail(int errorCode) {
                String jsRet = Util.setDataJSString(errorCode, "");
                SDKCenter.getInstance().runJsCode("sayImageAc", jsRet);
            }
        });

    }

    //发送麦位表情
    public static void sayMicEmoji(String args) throws JSONException  {

        // micId is read as an int and emojiId as a string; both are required, and the entity
        // returns to sayMicEmojiAc.
        JSONObject jsonObject = new JSONObject(args);

        int micId = jsonObject.getInt("micId");
        String emojiId = jsonObject.getString("emojiId");

        TorviTraChatSdk.INSTANCE.sayMicEmoji(micId,emojiId,new YGChatCallback<YGChatSayMicEmojiEntity>() {

            @Override
            public void onSuccess(@NonNull YGChatSayMicEmojiEntity ygChatSayMicEmojiEntity) {
                String jsRet = Util.setDataJSString(1,   new Gson().toJson(ygChatSayMicEmojiEntity));
                SDKCenter.getInstance().runJsCode("sayMicEmojiAc", jsRet);
            }

            @Override
            public void onFail(int errorCode) {
                String jsRet = Util.setDataJSString(errorCode, "");
                SDKCenter.getInstance().runJsCode("sayMicEmojiAc", jsRet);
            }

        });

    }

    //发送表情
    public static void sayYGEmoji( String args) throws JSONException  {


        JSONObject jsonObject = new JSONObject(args);
        String emojiUrl = jsonObject.getString("emojiUrl");
        String emojiId = jsonObject.getString("emojiId");

        // sayYGEmoji takes emojiId before emojiUrl, the reverse of the order the two values were
        // read; keep this order when editing.
        TorviTraChatSdk.INSTANCE.sayYGEmoji(emojiId,emojiUrl,new YGChatCallback<YGChatEmojiEntity>() {
            @Override
            public void onSuccess(@NonNull YGChatEmojiEntity ygChatEmojiEntity) {
                String jsRet = Util.setDataJSString(1,   new Gson().toJson(ygChatEmojiEntity));
                SDKCenter.getInstance().runJsCode("sayYGEmojiAc", jsRet);
            }

            @Override
            public void onFail(int errorCode) {
                String jsRet = Util.setDataJSString(errorCode, "");
                SDKCenter.getInstance().runJsCode("sayYGEmojiAc", jsRet);
            }

        });

    }

    //发送骰子
    public static void sayLuckyDice( String args) throws JSONException   {


        // Takes no arguments, so the result comes entirely from the SDK in a YGChatLuckyEntity,
        // sent as Gson JSON to sayLuckyDiceAc.
        TorviTraChatSdk.INSTANCE.sayLuckyDice(new YGChatCallback<YGChatLuckyEntity>() {

            @Override
            public void onSuccess(@NonNull YGChatLuckyEntity ygChatLuckyEntity) {
                String jsRet = Util.setDataJSString(1, new Gson().toJson(ygChatLuckyEntity));
                SDKCenter.getInstance().runJsCode("sayLuckyDiceAc", jsRet);
            }

            @Override
            public void onFail(int errorCode) {
                String jsRet = Util.setDataJSString(errorCode, "");
                SDKCenter.getInstance().runJsCode("sayLuckyDiceAc", jsRet);
            }
        });

    }

    //发送幸运数字
    public static void sayLuckyNumber( String args) throws JSONException   {


        // Same entity type as sayLuckyDice but its own handler, sayLuckyNumberAc, so JS can route
        // the two results separately.
        TorviTraChatSdk.INSTANCE.sayLuckyNumber(new YGChatCallback<YGChatLuckyEntity>() {

            @Override
            public void onSuccess(@NonNull YGChatLuckyEntity ygChatLuckyEntity) {
                String jsRet = Util.setDataJSString(1, new Gson().toJson(ygChatLuckyEntity));
                SDKCenter.getInstance().runJsCode("sayLuckyNumberAc", jsRet);
            }

            @Override
            public void onFail(int errorCode) {
                String jsRet = Util.setDataJSString(errorCode, "");
                SDKCenter.getInstance().runJsCode("sayLuckyNumberAc", jsRet);
            }
        });

    }

    //展示音乐播放器
    public static void showMusicPlayerDialog( String args) throws JSONException    {
        // Posted to the UI thread with the activity from init; the dialog is opened later and
        // nothing is reported back.
        Cocos2dxHelper.getActivity().runOnUiThread(() -> {
            TorviTraChatSdk.INSTANCE.showMusicPlayerDialog(instance.app);
        });
    }


    //登出房间
    public static void logoutRoom(String args)  {

          // Declares no JSONException because it parses nothing. Success sends setDataJSString(1,
          // "kotlin.Unit") to onlogoutRoomAc; the shared push handler is left in its static field.
          TorviTraChatSdk.INSTANCE.logoutRoomV2(new  YGChatCallback<Unit>() {
              @Override
              public void onSuccess(@NonNull Unit unit) {
                  String jsRet = Util.setDataJSString(1,   unit.toString());
                  SDKCenter.getInstance().runJsCode("onlogoutRoomAc", jsRet);
              }

              @Override
              public void onFail(int errorCode) {
                  String jsRet = Util.setDataJSString(errorCode, "");
                  SDKCenter.getInstance().runJsCode("onlogoutRoomAc", jsRet);
              }
          });

    }


    //登录房间
    public static void loginRoom( String args) throws JSONException   {

        // All ten fields are required; each get call throws JSONException on a missing key before
        // any SDK call, so an incomplete config never reaches loginRoomV2.
        JSONObject jsonObject = new JSONObject(args);
        String webSocketUrl = jsonObject.getString("webSocketUrl");
        String agoraAppId = jsonObject.getString("agoraAppId");
        String gameAppId = jsonObject.getString("gameAppId");
        int language = jsonObject.getInt("language");
        long userId = jsonObject.getLong("userId");
        String token = jsonObject.getString("token");
        long roomId = jsonObject.getLong("roomId");
        String password = jsonObject.getString("password");
        String zegoAppId = jsonObject.getString("zegoAppId");
        int serverId= jsonObject.getInt("serverId");


        // Replies to onloginRoomAc with the room live-info entity as Gson JSON, the same entity
        // type onswitchRoom returns.
        YGChatCallback<YGChatRoomLiveInfoEntity> ygChatCallback=new YGChatCallback<YGChatRoomLiveInfoEntity>() {

            @Override
            public void onSuccess(@NonNull YGChatRoomLiveInfoEntity ygChatRoomLiveInfoEntity) {
                String jsRet = Util.setDataJSString(1,   new Gson().toJson(ygChatRoomLiveInfoEntity));
                SDKCenter.getInstance().runJsCode("onloginRoomAc", jsRet);

            }

            @Override
            public void onFail(int errorCode) {
                String jsRet = Util.setDataJSString(errorCode, "");
                SDKCenter.getInstance().runJsCode("onloginRoomAc", jsRet);

            }
        };

        // Must run before the loginRoomV2 line: it creates the shared push handler on first use
        // and stores it in the static field passed below. Reading the field before this call would
        // pass null on the first login.
        yGChatNotifyCallbackAc();

        // Arguments are positional and follow the constructor, not the order the fields were read:
        // gameAppId, agoraAppId, zegoAppId, userId, token, language, roomId, password, serverId.
        DataManager.ConfigEntity configEntity=new DataManager.ConfigEntity(gameAppId,agoraAppId,zegoAppId,userId,token,language,roomId,password,serverId);
        // The same push handler object is passed on every login and link, so one set of JS
        // handlers receives events for whichever room is joined.
        TorviTraChatSdk.INSTANCE.loginRoomV2( webSocketUrl, configEntity, yGChatNotifyCallback, ygChatCallback);
    }

    //链接房间
    public static void roomLink( String args) throws JSONException   {

        // Reads the same ten fields as loginRoom and builds an identical ConfigEntity, but
        // connects through link, whose callback reports only an Integer.
        JSONObject jsonObject = new JSONObject(args);
        String webSocketUrl = jsonObject.getString("webSocketUrl");
        String agoraAppId = jsonObject.getString("agoraAppId");
        String gameAppId = jsonObject.getString("gameAppId");
        int language = jsonObject.getInt("language");
        long userId = jsonObject.getLong("userId");
        String token = jsonObject.getString("token");
        long roomId = jsonObject.getLong("roomId");
        String password = jsonObject.getString("password");
        String zegoAppId = jsonObject.getString("zegoAppId");
        int serverId= jsonObject.getInt("serverId");

         DataManager.ConfigEntity configEntity=new DataManager.ConfigEntity(gameAppId,agoraAppId,zegoAppId,userId,token,language,roomId,password,serverId);

        // As in loginRoom, this fills yGChatNotifyCallback before link reads it.
        yGChatNotifyCallbackAc();


        // Declared with the raw YGChatCallback type while the object is a YGChatCallback<Integer>.
        // The Integer is not sent: success is code 1 with an empty payload at roomLinkAc.
        YGChatCallback ygChatCallback=new YGChatCallback<Integer>() {
            @Override
            public void onSuccess(@NonNull Integer o) {
                String jsRet = Util.setDataJSString(1,   "");
                SDKCenter.getInstance().runJsCode("roomLinkAc", jsRet);
            }

            @Override
            public void onFail(int errorCode) {
                String jsRet = Util.setDataJSString(errorCode, "");
                SDKCenter.getInstance().runJsCode("roomLinkAc", jsRet);
            }
        };






        // Passes the static push handler filled a few lines above, together with the callback for
        // the link result.
        TorviTraChatSdk.INSTANCE.link( webSocketUrl, configEntity, yGChatNotifyCallback,ygChatCallback);
    }

    //退房间
    public static void roomLinkOut( String args) throws JSONException  {
        // Fire and forget: no callback and no JS reply, and the shared push handler stays in the
        // static field for the next loginRoom or roomLink.
        TorviTraChatSdk.INSTANCE.linkOut( );
    }

    //开启直播
    public static void roomOpenLive( String args) throws JSONException  {

        // %s formats Unit as "kotlin.Unit", so success reaches roomOpenLiveAc as
        // "code=1&info=kotlin.Unit"; failure is "code=" plus the error code.
        TorviTraChatSdk.INSTANCE.roomOpenLive(new YGChatCallback<Unit>() {
            @Override
            public void onSuccess(@NonNull Unit unit) {
                String jsRet=String.format("code=%s&info=%s",1,unit);
                SDKCenter.getInstance().runJsCode("roomOpenLiveAc", jsRet);
            }

            @Override
            public void onFail(int errorCode) {
                String jsRet=String.format("code=%s",errorCode);
                SDKCenter.getInstance().runJsCode("roomOpenLiveAc", jsRet);
            }
        });
    }

    //关闭直播
    public static void roomCloseLive( String args) throws JSONException  {

        // Same reply shape as roomOpenLive, sent to roomCloseLiveAc.
        TorviTraChatSdk.INSTANCE.roomCloseLive(new YGChatCallback<Unit>() {
            @Override
            public void onSuccess(@NonNull Unit unit) {
                String jsRet=String.format("code=%s&info=%s",1,unit);
                SDKCenter.getInstance().runJsCode("roomCloseLiveAc", jsRet);
            }

            @Override
            public void onFail(int errorCode) {
                String jsRet=String.format("code=%s",errorCode);
                SDKCenter.getInstance().runJsCode("roomCloseLiveAc", jsRet);
            }
        });
    }

    //播放直播
    public static void roomPlayLive( String args) throws JSONException  {

        // The SDK call takes the activity, so the whole call, not just a check, is posted to the
        // UI thread; the reply to roomPlayLiveAc arrives later from the callback.
        Cocos2dxHelper.getActivity().runOnUiThread(() -> {
            TorviTraChatSdk.INSTANCE.roomPlayLive(instance.app, new YGChatCallback<Unit>() {
                @Override
                public void onSuccess(@NonNull Unit unit) {
                    String jsRet=String.format("code=%s&info=%s",1,unit);
                    SDKCenter.getInstance().runJsCode("roomPlayLiveAc", jsRet);
                }

                @Override
                public void onFail(int errorCode) {
                    String jsRet=String.format("code=%s",errorCode);
                    SDKCenter.getInstance().runJsCode("roomPlayLiveAc", jsRet);
                }
            });
        });
    }

    //清空输入框
    public static void clearInputText( String args) throws JSONException  {
        // Runs on the caller's thread with no reply.
        TorviTraChatSdk.INSTANCE.clearInputText();
    }


    //关闭声音
    public static void onmuteLocalMic(String args) throws JSONException  {

        // isStop is required and forwarded to muteLocalMic; nothing is reported back to JS.
        JSONObject jsonObject = new JSONObject(args);
        boolean isStop = jsonObject.getBoolean("isStop");
        TorviTraChatSdk.INSTANCE.muteLocalMic(isStop);
    }

    //静音远端用户
    public static void onmuteRemoteAudio(String args) throws JSONException  {

        // uid selects one remote user's audio, in contrast to ongetBoolean which acts on all
        // remote audio at once; no reply is sent.
        JSONObject jsonObject = new JSONObject(args);
        int uid = jsonObject.getInt("uid");
        boolean isStop = jsonObject.getBoolean("isStop");
        TorviTraChatSdk.INSTANCE.muteRemoteAudio(uid, isStop);
    }


    //取消房管
    public static void onroomManagerDown( String args) throws JSONException {



        // userId is read as an int; the Long the SDK returns is sent as text with code 1 to
        // onroomManagerDownAc.
        JSONObject jsonObject = new JSONObject(args);

       int userId = jsonObject.getInt("userId");


        TorviTraChatSdk.INSTANCE.roomManagerDown(userId,new YGChatCallback<Long>() {
            @Override
            public void onSuccess(@NonNull Long demotedUserId) {
                String jsRet=Util.setDataJSString(1,   demotedUserId.toString());
                SDKCenter.getInstance().runJsCode("onroomManagerDownAc", jsRet);
            }

            @Override
            public void onFail(int errorCode) {
                String jsRet = Util.setDataJSString(errorCode, "");
                SDKCenter.getInstance().runJsCode("onroomManagerDownAc", jsRet);
            }
        });
    }

    //添加房管
    public static void onroomMemberUp( String args) throws JSONException {
        // Mirror of onroomManagerDown: the Long result is sent as text with code 1 to
        // onroomMemberUpAc.
        JSONObject jsonObject = new JSONObject(args);

        int userId = jsonObject.getInt("userId");

        TorviTraChatSdk.INSTANCE.roomMemberUp(userId,new YGChatCallback<Long>() {
            @Override
            public void onSuccess(@NonNull Long promotedUserId) {
                String jsRet=Util.setDataJSString(1,   promotedUserId.toString());
                SDKCenter.getInstance().runJsCode("onroomMemberUpAc", jsRet);
            }

            @Override
            public void onFail(int errorCode) {
                String jsRet = Util.setDataJSString(errorCode, "");
                SDKCenter.getInstance().runJsCode("onroomMemberUpAc", jsRet);
            }
        });

    }


    //获取storage权限
    public static void hasStoragePermission( String args) throws JSONException  {
        // Uses the SDK's own check with request code Consts.PERMISSION_STORAGE_REQ_ID, unlike
        // checkUploadImgQuanXian which goes through YGTripartiteApi with the activity. Only a
        // granted result replies, with the bare text "1".
        Cocos2dxHelper.getActivity().runOnUiThread(() -> {

            boolean hasStoragePermission = TorviTraChatSdk.INSTANCE.hasStoragePermission(Consts.PERMISSION_STORAGE_REQ_ID);

            if(hasStoragePermission){
                SDKCenter.getInstance().runJsCode("hasStoragePermissionAc", "" + 1);
            }

        });

    }


    //订阅活动
    public static void subscribeActivity( String args) throws JSONException  {

        // cfgId and subscribeStatus pass through unchanged; the response entity is not forwarded,
        // so success carries an empty payload.
        JSONObject jsonObject = new JSONObject(args);

        int cfgId = jsonObject.getInt("cfgId");
        int subscribeStatus = jsonObject.getInt("subscribeStatus");

        TorviTraChatSdk.INSTANCE.subscribeActivity( cfgId, subscribeStatus, new YGChatCallback<YGChatSubscribeResEntity>() {
            @Override
            public void onSuccess(@NonNull YGChatSubscribeResEntity ygChatSubscribeResEntity) {
                String jsRet = Util.setDataJSString(1,   "");
                SDKCenter.getInstance().runJsCode("subscribeActivityAc", jsRet);
            }

            @Override
            public void onFail(int errorCode) {
                String jsRet = Util.setDataJSString(errorCode, "");
                SDKCenter.getInstance().runJsCode("subscribeActivityAc", jsRet);
            }

        });

    }



    //获取活动通知
    public static void pullActivityNotice2( String args) throws JSONException   {



        // acListData must be an array of integers; [3, 8] asks for the notices of two ids. Replies
        // go to pullActivityNoticeAc, without the 2 that ends the method name.
        JSONObject jsonObject = new JSONObject(args);
        JSONArray jsonArray=jsonObject.getJSONArray("acListData");

        List<Integer> list=new ArrayList<>();

        // 循环获取对象
        for (int i = 0; i < jsonArray.length(); i++) {
            // getInt throws on an entry that is not numeric, and since the list is complete before
            // the SDK call, one bad id means nothing is requested.
            list.add(jsonArray.getInt(i));
        }

        TorviTraChatSdk.INSTANCE.pullActivityNotice( list, new YGChatCallback<YGChatActivityNoticeResEntity>() {
            @Override
            public void onSuccess(@NonNull YGChatActivityNoticeResEntity ygChatActivityNoticeResEntity) {
                String jsRet = Util.setDataJSString(1,   new Gson().toJson(ygChatActivityNoticeResEntity));
                SDKCenter.getInstance().runJsCode("pullActivityNoticeAc", jsRet);
            }

            @Override
            public void onFail(int errorCode) {
                String jsRet = Util.setDataJSString(errorCode, "");
                SDKCenter.getInstance().runJsCode("pullActivityNoticeAc", jsRet);
            }
        });

    }


    //获取麦位列表
    public static void loadMicList(String args) throws JSONException {
        // userId and roomId are both read as int here, whereas loginRoom reads them as long; the
        // mic list entity returns to loadMicListAc.
        JSONObject jsonObject = new JSONObject(args);

        int userId = jsonObject.getInt("userId");
        int roomId = jsonObject.getInt("roomId");

        TorviTraChatSdk.INSTANCE.loadMicList(userId,roomId,new YGChatCallback<YGChatLoadMicResEntity>() {
            @Override
            public void onSuccess(YGChatLoadMicResEntity ygChatLoadMicResEntity) {
                String jsRet = Util.setDataJSString(1, new Gson().toJson(ygChatLoadMicResEntity));
                SDKCenter.getInstance().runJsCode("loadMicListAc", jsRet);
            }

            @Override
            public void onFail(int errorCode) {
                String jsRet = Util.setDataJSString(errorCode, "");
                SDKCenter.getInstance().runJsCode("loadMicListAc", jsRet);
            }
        });
    }


    public static void updatePicture(String args) throws JSONException    {

        // clipRatio from args goes to updatePicture with the activity, and the picker call is
        // posted to the UI thread. Success sends the returned string with code 1 to
        // onUpdatePicture, a handler name without the Ac suffix.
        JSONObject jsonObject = new JSONObject(args);

        int clipRatio = jsonObject.getInt("clipRatio");

        Cocos2dxHelper.getActivity().runOnUiThread(() -> {

            YGTripartiteApi.getInstance().updatePicture(instance.app,clipRatio,  new YGCallBack<String>() {
                @Override
                public void onSuccess(String data) {
                    String jsRet = Util.setDataJSString(1,   data);
                    SDKCenter.getInstance().runJsCode("onUpdatePicture", jsRet);
                }

                @Override
                public void onFail(int errorCode) {
                    String jsRet = Util.setDataJSString(errorCode, "");
                    SDKCenter.getInstance().runJsCode("onUpdatePicture", jsRet);

                }
            });
        });

    }


    public static void showEmojiBoard( String args) throws JSONException    {

        // Opens the board with no preset mentions. Typed text goes to sendVCRoomTextAc as the bare
        // message string, with no code wrapper and without the mention list the board hands back;
        // a chosen sticker goes bare to sendVCRoomEmojiAc.
        List<YGChatAtUserEntity> list = new ArrayList<>();

        TorviTraChatSdk.INSTANCE.showEmojiBoard(new IChatCallback() {
            @Override
            public void onMessage(@NonNull List<YGChatAtUserEntity> list, @NonNull String message) {
                SDKCenter.getInstance().runJsCode("sendVCRoomTextAc", message);
            }

            @Override
            public void onSticker(@NonNull String sticker) {
                SDKCenter.getInstance().runJsCode("sendVCRoomEmojiAc", sticker);
            }
        },list);
    }


    public static void showEmojiBoard_2( String args) throws JSONException    {

        // Variant that pre-fills mentions from listData and returns them together with the text;
        // each listData entry needs name and userId, and a bad one throws before the board opens.
        List<YGChatAtUserEntity> list = new ArrayList<>();

        JSONObject jsonObject = new JSONObject(args);
        JSONArray jsonArray = jsonObject.getJSONArray("listData");

        for (int i = 0; i < jsonArray.length(); i++) {

            String name=  jsonArray.getJSONObject(i).getString("name");
            Long userId=  jsonArray.getJSONObject(i).getLong("userId");
            list.add(new YGChatAtUserEntity(userId,name));
        }

        TorviTraChatSdk.INSTANCE.showEmojiBoard(new IChatCallback() {
            @Override
            public void onMessage(@NonNull List<YGChatAtUserEntity> list, @NonNull String message) {

                // The list used here is the board's callback parameter, which shadows the preset
                // list. It is rebuilt as plain maps with the same name and userId keys the input
                // used, so JS gets back the shape it sent; HashMap gives no fixed key order.
                List<Map<String,Object>> list_json=new ArrayList<>();

                for (int i = 0; i < list.size(); i++) {

                    Map<String,Object> map=new HashMap<>();
                    map.put("name",list.get(i).getName());
                    map.put("userId",list.get(i).getUserId());
                    list_json.add(map);

                }

           Map<String,Object> reply=new HashMap<>();
                reply.put("text",message);
                // The mention list is serialized to a JSON string and then placed inside reply,
                // which is serialized again. JS gets "list" as a string, not as an array, and has
                // to parse it a second time. For example, one mention gives
                // "list":"[{\"name\":\"a\",\"userId\":5}]".
                reply.put("list",new Gson().toJson(list_json));

                // Unlike showEmojiBoard, text here is wrapped by setDataJSString with code 1 and
                // goes to sendVCRoomTextAc_2.
                String jsRet = Util.setDataJSString(1,   new Gson().toJson(reply));
                SDKCenter.getInstance().runJsCode("sendVCRoomTextAc_2", jsRet);
            }

            @Override
            public void onSticker(@NonNull String sticker) {
                // Stickers use the same handler and bare shape as showEmojiBoard, so one JS
                // sticker handler serves both board variants.
                SDKCenter.getInstance().runJsCode("sendVCRoomEmojiAc", sticker);
            }
        },list);
    }

    public static void reportChatRoomMsgView( String args) throws JSONException  {
        // Every id here, including room and role ids, is read as a string and passed on as text;
        // the five top-level fields and chatListData are all required.
        JSONObject jsonObject = new JSONObject(args);
        String roomId= jsonObject.getString("roomId");
        String reportGameServerId= jsonObject.getString("reportGameServerId");
        String beReportGameServerId= jsonObject.getString("beReportGameServerId");
        String reportRoleId= jsonObject.getString("reportRoleId");
        String beReportRoleId= jsonObject.getString("beReportRoleId");

        JSONArray jsonArray = jsonObject.getJSONArray("chatListData");
        List<GameReportChatEntity> list=new ArrayList<>();
        // Each chatListData item needs all six fields. Items are converted before the view opens,
        // so one malformed item aborts the call with JSONException and no view is shown.
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject item=  jsonArray.getJSONObject(i);
            String roleId=item.getString("roleId");
            String roleName=item.getString("roleName");
            String msgContent=item.getString("msgContent");
            int msgType=item.getInt("msgType");
            String msgTime=item.getString("msgTime");
            int isReport=item.getInt("isReport");

            list.add(new GameReportChatEntity(roleId,roleName,msgContent,msgType,msgTime,isReport));
        }

        // Only the opening of the view is posted to the UI thread; the parsed strings and list are
        // captured by the lambda.
        Cocos2dxHelper.getActivity().runOnUiThread(() -> {

            YGUserApi.getInstance().showReportChatRoomMsgView(instance.app,roomId,reportGameServerId,beReportGameServerId,reportRoleId,beReportRoleId,list,0);

        });
    }

    //打开举报界面
    public static void onshowReportView( String args) throws JSONException  {
        // All three ids are required; showReportView is called straight away on the calling
        // thread, not posted with runOnUiThread as reportChatRoomMsgView is.
        JSONObject jsonObject = new JSONObject(args);
        String reportRoleId= jsonObject.getString("reportRoleId");
        String reportedRoleId= jsonObject.getString("reportedRoleId");
         String serviceId= jsonObject.getString("serviceId");

        YGUserApi.getInstance().showReportView(instance.app,reportRoleId,reportedRoleId,serviceId);

    }


    /**
     * Six required strings are passed after the activity in this order: reportType, reportRoleId,
     * reportServiceId, reportedRoleId, reportedServiceId, roomId. Like onshowReportView, the view
     * call is made directly, not posted.
     */
    public static void onshowRoomReportView(String args) throws JSONException  {
        JSONObject jsonObject = new JSONObject(args);
        String reportType= jsonObject.getString("reportType");
         String reportRoleId= jsonObject.getString("reportRoleId");
         String reportServiceId= jsonObject.getString("reportServiceId");
         String reportedRoleId= jsonObject.getString("reportedRoleId");
         String reportedServiceId= jsonObject.getString("reportedServiceId");
         String roomId= jsonObject.getString("roomId");

        YGUserApi.getInstance().showRoomReportView(instance.app,reportType,reportRoleId,reportServiceId,reportedRoleId,reportedServiceId,roomId,0);

    }




    public static void reportCustomMsg( String args) throws JSONException   {
        // Builds the chat list with the same six fields per item as reportChatRoomMsgView, but
        // takes a single gameServerId and a chatType instead of a room id and two server ids.
        JSONObject jsonObject = new JSONObject(args);

        String gameServerId= jsonObject.getString("gameServerId");
        String reportRoleId= jsonObject.getString("reportRoleId");
        String beReportRoleId= jsonObject.getString("beReportRoleId");
        String chatType=jsonObject.getString("chatType");

        JSONArray jsonArray = jsonObject.getJSONArray("chatListData");
        List<GameReportChatEntity> list=new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject item=  jsonArray.getJSONObject(i);
            String roleId=item.getString("roleId");
            String roleName=item.getString("roleName");
            String msgContent=item.getString("msgContent");
            int msgType=item.getInt("msgType");
            String msgTime=item.getString("msgTime");
            int isReport=item.getInt("isReport");

            list.add(new GameReportChatEntity(roleId,roleName,msgContent,msgType,msgTime,isReport));
        }

        // The view call is posted to the UI thread, and a malformed item has already thrown before
        // this point.
        Cocos2dxHelper.getActivity().runOnUiThread(() -> {
            YGUserApi.getInstance().showReportCustomMsgView(
                    instance.app,
                    gameServerId,
                    reportRoleId,
                    beReportRoleId,
                    chatType,
                    list
            );

        });
    }


    //检测是否在前台
    public static boolean isRunningForeground(Context context){
        // Returns true only when some running process both has foreground importance and carries
        // this app's process name exactly, so a differently named second process of the app does
        // not count.
        ActivityManager am=(ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        //获得当前运行的进程
        List<ActivityManager.RunningAppProcessInfo> processInfoList = am.getRunningAppProcesses();
        for(ActivityManager.RunningAppProcessInfo processInfo : processInfoList){
            if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && processInfo.processName.equals(context.getApplicationInfo().processName)){
                return true;
            }
        }
        return false;
    }

    //置顶应用
    public  static void setTopApp(Context context) {

        //如果应用已在前台，则不需要切换
        if (isRunningForeground(context)) {
            // Returning early avoids reordering tasks when the app is already in front.
            return;
        }

        // Scans at most 100 running tasks and brings the first whose top activity belongs to this
        // package to the front, with the home screen behind it. moveTaskToFront requires the
        // REORDER_TASKS permission, and on current Android versions getRunningTasks lists only the
        // caller's own tasks, which are the ones wanted here.
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        /**获得当前运行的task(任务)*/
        List<ActivityManager.RunningTaskInfo> taskInfoList = activityManager.getRunningTasks(100);
        for (ActivityManager.RunningTaskInfo taskInfo : taskInfoList) {

            /**找到本应用的 task，并将它切换到前台*/
            if (taskInfo.topActivity.getPackageName().equals(context.getPackageName())) {
                activityManager.moveTaskToFront(taskInfo.id, ActivityManager.MOVE_TASK_WITH_HOME);
                // Stops at the first match, so at most one task is moved.
                break;
            }
        }
    }


    /**
     * Shared push handler, null until yGChatNotifyCallbackAc first runs; it is static, so it
     * outlives any single room session and is reused across logins.
     */
    public static YGChatNotifyCallback yGChatNotifyCallback=null;
    /**
     * Builds the push handler once and returns the same object afterwards. Its handlers forward
     * one server event each to JS, mostly as the entity's Gson JSON with no code wrapper, though a
     * few send plain text or wrapped JSON.
     */
    public static YGChatNotifyCallback yGChatNotifyCallbackAc(){

        // This check makes the repeated calls from loginRoom and roomLink reuse one object rather
        // than building a new handler each time.
        if(yGChatNotifyCallback==null){

            yGChatNotifyCallback=new YGChatNotifyCallback() {
                @Override
                public void notifyAudienceWatchingLive(boolean isLive) {
                    // The flag is sent as the text "true" or "false".
                    SDKCenter.getInstance().runJsCode("onnotifyAudienceWatchingLive",String.valueOf(isLive));
                }

                @Override
                public void notifyAuth(int result) {
                    // The integer result is sent as plain text, so 0 arrives as "0".
                    SDKCenter.getInstance().runJsCode("notifyAuth",""+result);
                }

                @Override
                public void notifyBatchGift(@NonNull YGChatNotifyBatchGiftEntity ygChatNotifyBatchGiftEntity) {
                    // The batch gift push goes bare, as Gson JSON, to onnotifyBatchGift.
                    SDKCenter.getInstance().runJsCode("onnotifyBatchGift",new Gson().toJson(ygChatNotifyBatchGiftEntity));
                }

                @Override
                public void notifyChangeUnionRoomOwner(@NonNull YGChatNotifyChangeUnionOwnerEntity ygChatNotifyChangeUnionOwnerEntity) {
                    SDKCenter.getInstance().runJsCode("onnotifyChangeUnionRoomOwner",new Gson().toJson(ygChatNotifyChangeUnionOwnerEntity));
                }

                @Override
                public void notifyDidJoinMedia(int result) {
                    // The JS name carries "Error", but every result is forwarded, not only
                    // errors.
                    SDKCenter.getInstance().runJsCode("onnotifyDidJoinMediaError",""+result);
                }

                @Override
                public void notifyKeyBoardHeightChange(int height) {

                    // Sends the keyboard height as a fraction of Consts.windowHeight: a height of
                    // 600 over a window of 2400 gives "0.25". The double cast keeps the fraction,
                    // since integer division would give 0 whenever the keyboard is shorter than
                    // the window.
                    String ret="";

                    // When windowHeight is zero or negative the else branch sends "0" instead of
                    // dividing.
                    if(Consts.windowHeight>0){
                        ret= String.valueOf((double) height / Consts.windowHeight);
                    }else{
                        ret="0";
                    }

                    SDKCenter.getInstance().runJsCode("onnotifyKeyBoardHeightChange",ret);
                }

                @Override
                public void notifyLuck(@NonNull YGChatNotifyLuckNumber ygChatNotifyLuckNumber) {
                    SDKCenter.getInstance().runJsCode("onnotifyLuck",new Gson().toJson(ygChatNotifyLuckNumber));
                }

                @Override
                public void notifyLuckyWinBarrage(@NonNull YGChatNotifyLuckyWinBarrage ygChatNotifyLuckyWinBarrage) {
                    SDKCenter.getInstance().runJsCode("notifyLuckyWinBarrage",new Gson().toJson(ygChatNotifyLuckyWinBarrage));
                }

                @Override
                public void notifyReLoginState(int state, @Nullable YGChatRoomLiveInfoEntity ygChatRoomLiveInfoEntity) {

                    // code holds the state, and info holds the entity already turned into a JSON
                    // string, so it is nested as text and JS must parse it a second time. A null
                    // entity becomes the string "null".
                    JSONObject jsonObject=new JSONObject();
                    try {
                        jsonObject.put("code",state);
                        jsonObject.put("info", new Gson().toJson(ygChatRoomLiveInfoEntity));

                    }catch (JSONException e){
                        // On a JSONException the stack trace is printed and whatever was put so
                        // far is still sent below.
                        e.printStackTrace();
                    }

                    SDKCenter.getInstance().runJsCode("notifyReLoginState",jsonObject.toString());
                }

                @Override
                public void notifyRemoteAnchorOffLine(long uid) {
                    // The long uid is sent as plain text.
                    SDKCenter.getInstance().runJsCode("onnotifyRemoteAnchorOffLine",""+uid);
                }

                @Override
                public void notifyRoomAudioVolumeIndication(List<AudioChatVolume> list, int totalVolume) {
                    // Only the per-speaker volume list is serialised as a JSON array; totalVolume
                    // is not passed to JS.
                    String ret=new  Gson().toJson(list);
                    SDKCenter.getInstance().runJsCode("onNotifyRoomAudioVolumeIndication",ret);
                }

                @Override
                public void notifyRoomCloseLive(@NonNull YGChatNotifyRoomCloseLiveEntity ygChatNotifyRoomCloseLiveEntity) {
                    SDKCenter.getInstance().runJsCode("onnotifyRoomCloseLive",new Gson().toJson(ygChatNotifyRoomCloseLiveEntity));
                }

                // The room-event handlers from here on mostly share one pattern: serialise the
                // entity with a new Gson and pass the bare JSON to a handler name. The names mix
                // onNotify and onnotify capitals, and JS must match each exactly.
                @Override
                public void notifyRoomInfoChange(YGChatNotifyRoomInfoChangeEntity ygChatNotifyRoomInfoChangeEntity) {
                    String ret=new  Gson().toJson(ygChatNotifyRoomInfoChangeEntity);
                    SDKCenter.getInstance().runJsCode("onNotifyRoomInfoChange",ret);
                }

                @Override
                public void notifyRoomManagerDown(YGChatNotifyRoomManagerDownEntity ygChatNotifyRoomManagerDownEntity) {
                    String ret=new  Gson().toJson(ygChatNotifyRoomManagerDownEntity);
                    SDKCenter.getInstance().runJsCode("onNotifyRoomManagerDown",ret);
                }

                @Override
                public void notifyRoomMemberUp(YGChatNotifyRoomMemberUpEntity ygChatNotifyRoomMemberUpEntity) {
                    String ret=new  Gson().toJson(ygChatNotifyRoomMemberUpEntity);
                    SDKCenter.getInstance().runJsCode("onNotifyRoomMemberUp",ret);
                }

                @Override
                public void notifyRoomOpenLive(@NonNull YGChatNotifyRoomOpenLiveEntity ygChatNotifyRoomOpenLiveEntity) {
                    SDKCenter.getInstance().runJsCode("onnotifyRoomOpenLive",new Gson().toJson(ygChatNotifyRoomOpenLiveEntity));
                }

                @Override
                public void notifyRoomSystemUserBan(YGChatNotifySystemUserBanEntity ygChatNotifySystemUserBanEntity) {
                    String ret=new  Gson().toJson(ygChatNotifySystemUserBanEntity);
                    SDKCenter.getInstance().runJsCode("onNotifyRoomSystemUserBan",ret);
                }

                @Override
                public void notifyRoomUserBan(YGChatNotifyRoomUserBannedEntity ygChatNotifyRoomUserBannedEntity) {
                    String ret=new  Gson().toJson(ygChatNotifyRoomUserBannedEntity);
                    SDKCenter.getInstance().runJsCode("onNotifyRoomUserBan",ret);
                }

                @Override
                public void notifyRoomUserKick(YGChatNotifyRoomUserKickEntity ygChatNotifyRoomUserKickEntity) {
                    String ret=new  Gson().toJson(ygChatNotifyRoomUserKickEntity);
                    SDKCenter.getInstance().runJsCode("onNotifyRoomUserKick",ret);
                }

                @Override
                public void notifyRoomUserSilence(YGChatNotifyRoomUserSilenceEntity ygChatNotifyRoomUserSilenceEntity) {
                    String ret=new  Gson().toJson(ygChatNotifyRoomUserSilenceEntity);
                    SDKCenter.getInstance().runJsCode("onNotifyRoomUserSilence",ret);
                }



                @Override
                public void notifySayEmoji(@NonNull YGChatNotifyEmojiEntity ygChatNotifyEmojiEntity) {
                    SDKCenter.getInstance().runJsCode("onnotifySayEmoji",new Gson().toJson(ygChatNotifyEmojiEntity));
                }

                @Override
                public void notifySayImage(@NonNull YGChatNotifySayImageEntity ygChatNotifySayImageEntity) {
                    SDKCenter.getInstance().runJsCode("onnotifySayImage",new Gson().toJson(ygChatNotifySayImageEntity));
                }

                @Override
                public void notifySayMicEmoji(@NonNull YGChatNotifySayMicEmojiEntity ygChatNotifySayMicEmojiEntity) {
                    SDKCenter.getInstance().runJsCode("onnotifySayMicEmoji",new Gson().toJson(ygChatNotifySayMicEmojiEntity));
                }

                @Override
                public void notifySaySticker(YGChatNotifyRoomStickerEntity ygChatNotifyRoomStickerEntity) {
                    String ret=new  Gson().toJson(ygChatNotifyRoomStickerEntity);
                    SDKCenter.getInstance().runJsCode("onNotifySaySticker",ret);
                }

                @Override
                public void notifySayText(YGChatNotifySendMessageEntity ygChatNotifySendMessageEntity) {
                    String ret=new  Gson().toJson(ygChatNotifySendMessageEntity);
                    SDKCenter.getInstance().runJsCode("onNotifySayText",ret);
                }

                @Override
                public void notifyScreenOffAnchorLive(boolean screenOff) {
                    // The flag is sent as "true" or "false" text.
                    SDKCenter.getInstance().runJsCode("onnotifyScreenOffAnchorLive",String.valueOf(screenOff));
                }

                @Override
                public void notifySubscribeActivity(@NonNull YGChatActivitySubscribeEntity ygChatActivitySubscribeEntity) {

                }

                @Override
                public void notifySystemBroadcast(YGChatNotifySystemBroadcastEntity ygChatNotifySystemBroadcastEntity) {
                    String ret=new  Gson().toJson(ygChatNotifySystemBroadcastEntity);
                    SDKCenter.getInstance().runJsCode("onNotifySystemBroadcast",ret);
                }

                @Override
                public void notifyTempRoomDissolve() {

                }

                @Override
                public void notifyUserInfoUpgrade(@NonNull YGChatUserUpgradeEntity ygChatUserUpgradeEntity) {
                    // The upgrade entity is sent bare as Gson JSON to onnotifyUserInfoUpgrade.
                    SDKCenter.getInstance().runJsCode("onnotifyUserInfoUpgrade",new Gson().toJson(ygChatUserUpgradeEntity));
                }

                @Override
                public void notifyUserInviteMicUp(YGChatNotifyRoomMicInviteUpEntity ygChatNotifyRoomMicInviteUpEntity) {
                    String ret=new  Gson().toJson(ygChatNotifyRoomMicInviteUpEntity);
                    SDKCenter.getInstance().runJsCode("onNotifyUserInviteMicUp",ret);
                }

                @Override
                public void notifyUserKickMic(YGChatNotifyRoomUserMicKickEntity ygChatNotifyRoomUserMicKickEntity) {
                    String ret=new  Gson().toJson(ygChatNotifyRoomUserMicKickEntity);
                    SDKCenter.getInstance().runJsCode("onNotifyUserKickMic",ret);
                }

                @Override
                public void notifyUserLog(YGChatNotifyRoomUserLogEntity ygChatNotifyRoomUserLogEntity) {
                    String ret=new  Gson().toJson(ygChatNotifyRoomUserLogEntity);
                    SDKCenter.getInstance().runJsCode("onNotifyUserLog",ret);
                }

                @Override
                public void notifyUserMicChange(@NonNull YGChatNotifyChangeMicEntity ygChatNotifyChangeMicEntity) {
                    SDKCenter.getInstance().runJsCode("onnotifyUserMicChange",new Gson().toJson(ygChatNotifyChangeMicEntity));
                }

                @Override
                public void notifyUserMicDown(YGChatNotifyRoomMicDownEntity ygChatNotifyRoomMicDownEntity) {
                    String ret=new  Gson().toJson(ygChatNotifyRoomMicDownEntity);
                    SDKCenter.getInstance().runJsCode("onNotifyUserMicDown",ret);
                }

                @Override
                public void notifyUserMicLocked(YGChatNotifyRoomMicLockedEntity ygChatNotifyRoomMicLockedEntity) {
                    String ret=new  Gson().toJson(ygChatNotifyRoomMicLockedEntity);
                    SDKCenter.getInstance().runJsCode("onNotifyUserMicLocked",ret);
                }

                @Override
                public void notifyUserMicUnLocked(YGChatNotifyRoomMicUnLockedEntity ygChatNotifyRoomMicUnLockedEntity) {
                    String ret=new  Gson().toJson(ygChatNotifyRoomMicUnLockedEntity);
                    SDKCenter.getInstance().runJsCode("onNotifyUserMicUnLocked",ret);
                }

                @Override
                public void notifyUserMicUp(YGChatNotifyRoomMicUpEntity ygChatNotifyRoomMicUpEntity) {
                    String ret=new  Gson().toJson(ygChatNotifyRoomMicUpEntity);
                    SDKCenter.getInstance().runJsCode("onNotifyUserMicUp",ret);
                }

                @Override
                public void onConnectionChange(int stateCode, int errorCode) {
                    JSONObject jsonObject=new JSONObject();

                    try {
                        // The key is statCode as it stands; JS must read that exact key. For state
                        // 3 with error 0 the object is {"statCode":3,"errorCode":0}.
                        jsonObject.put("statCode",stateCode);
                        jsonObject.put("errorCode",errorCode);
                    }catch (JSONException e){
                        e.printStackTrace();
                    }

                    // Always wrapped with code 1, even when errorCode reports a problem; the real
                    // state and error sit inside the payload.
                    String jsRet = Util.setDataJSString(1, jsonObject.toString());
                    SDKCenter.getInstance().runJsCode("onConnectionChange_2", jsRet);
                }

                @Override
                public void onPlayerState(int state) {
                    // The handler name is ononPlayerState, with the on prefix written twice, and
                    // the state goes as plain text.
                    SDKCenter.getInstance().runJsCode("ononPlayerState",""+state);
                }

                @Override
                public void sendGift(YGChatNotifySendGiftEntity ygChatNotifySendGiftEntity) {
                    String ret=new  Gson().toJson(ygChatNotifySendGiftEntity);
                    // Gift pushes from the room go to onroomsendGift, separate from the
                    // onsendGiftAc reply to the sender's own onsendGift call.
                    SDKCenter.getInstance().runJsCode("onroomsendGift",ret);
                }

                @Override
                public void audioError(int errorCode) {

                }

                @Override
                public void notifyMediaQuality(@NonNull String quality) {

                }
            };
        }

        // Returns the shared handler; loginRoom and roomLink ignore this return value and read the
        // static field instead.
        return yGChatNotifyCallback;
    }
}
