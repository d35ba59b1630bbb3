// Stand-in for the platform SDK (sign-in, billing, user, messages, events, tripartite, diagnosis):
// one Facebook friend.
package com.torvitra.sdk.entity;

public class GameFacebookFriendEntity {

    private String fbId;
    private String userOpenId;
    private int avatarWidth;
    private int avatarHeight;
    private String name;
    private String avatarUrl;

    public String getFbId() {
        return fbId;
    }

    public String getUserOpenId() {
        return userOpenId;
    }

    public int getAvatarWidth() {
        return avatarWidth;
    }

    public int getAvatarHeight() {
        return avatarHeight;
    }

    public String getName() {
        return name;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }
}
