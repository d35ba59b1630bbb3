// Stand-in for the platform SDK (sign-in, billing, user, messages, events, tripartite, diagnosis):
// one chat message attached to a report.
package com.torvitra.sdk.entity;

public class GameReportChatEntity {

    public String roleId;
    public String roleName;
    public String msgContent;
    public int msgType;
    public String msgTime;
    public int isReport;

    public GameReportChatEntity(String roleId, String roleName, String msgContent, int msgType, String msgTime, int isReport) {
        this.roleId = roleId;
        this.roleName = roleName;
        this.msgContent = msgContent;
        this.msgType = msgType;
        this.msgTime = msgTime;
        this.isReport = isReport;
    }
}
