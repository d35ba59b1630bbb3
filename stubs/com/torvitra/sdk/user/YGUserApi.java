// Stand-in for the platform SDK (sign-in, billing, user, messages, events, tripartite, diagnosis):
// the user center. Nobody is signed in, so nothing is bound and no agreement is given; its screens
// are plain stand-ins that log their opening and close unchanged; the synced role is kept.
package com.torvitra.sdk.user;

import android.app.Activity;

import com.torvitra.sdk.entity.GameActivityEntity;
import com.torvitra.sdk.entity.GameReportChatEntity;
import com.torvitra.sdk.entity.GameUserAccountBindEntity;
import com.torvitra.sdk.listener.YGBooleanCallBack;
import com.torvitra.sdk.listener.YGCallBack;
import com.torvitra.sdk.ui.dialog.listener.UpdateUserNameListener;
import com.torvitra.sdk.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class YGUserApi {

    private static final YGUserApi instance = new YGUserApi();

    public String roleId;
    public String gameServerId;

    public static YGUserApi getInstance() {
        return instance;
    }

    private void showView(String view) {
        LogUtils.logEForDeveloper("show " + view);
    }

    public void showGameCommunityView(Activity activity, String roleId, String serverId) {
        showView("GameCommunityView");
    }

    public void getCustomerMsg(String roleId, String serverId, YGCallBack<Integer> callBack) {
        callBack.onSuccess(0);
    }

    public void openAccountManager(Activity activity) {
        showView("AccountManager");
    }

    public void showPhoneBindView(Activity activity, YGBooleanCallBack callBack) {
        showView("PhoneBindView");
        callBack.onResult(false);
    }

    public void getPhoneBindState(YGBooleanCallBack callBack) {
        callBack.onResult(false);
    }

    public void showUpdateNickNameDialog(Activity activity, UpdateUserNameListener listener) {
        showView("UpdateNickNameDialog");
        listener.onResult(false, "");
    }

    public void showSettingsView(Activity activity, String serverId, String roleId) {
        showView("SettingsView");
    }

    public void showCustomerView(Activity activity) {
        showView("CustomerView");
    }

    public void showAccountBindView(Activity activity) {
        showView("AccountBindView");
    }

    public void getActivityInfos(String serverId, String roleId, YGCallBack<List<GameActivityEntity>> callBack) {
        callBack.onSuccess(new ArrayList<>());
    }

    public boolean checkBindStat(Activity activity) {
        return false;
    }

    public void syncRoleInfo(String roleId, String roleName, String roleLevel, String roleVipLevel, String gameServerId,
                             String roleCastleLevel, YGBooleanCallBack callBack) {
        this.roleId = roleId;
        this.gameServerId = gameServerId;
        callBack.onResult(true);
    }

    public GameUserAccountBindEntity getBindStat(Activity activity) {
        return new GameUserAccountBindEntity(0, 0, 0, 0);
    }

    public void checkAgreementState(YGBooleanCallBack callBack) {
        callBack.onResult(false);
    }

    public void showReportChatRoomMsgView(Activity activity, String roomId, String reportGameServerId, String beReportGameServerId,
                                          String reportRoleId, String beReportRoleId, List<GameReportChatEntity> list, int type) {
        showView("ReportChatRoomMsgView");
    }

    public void showReportView(Activity activity, String reportRoleId, String reportedRoleId, String serviceId) {
        showView("ReportView");
    }

    public void showRoomReportView(Activity activity, String reportType, String reportRoleId, String reportServiceId,
                                   String reportedRoleId, String reportedServiceId, String roomId, int type) {
        showView("RoomReportView");
    }

    public void showReportCustomMsgView(Activity activity, String gameServerId, String reportRoleId, String beReportRoleId,
                                        String chatType, List<GameReportChatEntity> list) {
        showView("ReportCustomMsgView");
    }
}
