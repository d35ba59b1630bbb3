// Stand-in for the platform SDK (sign-in, billing, user, messages, events, tripartite, diagnosis):
// which accounts are bound, 1 for bound.
package com.torvitra.sdk.entity;

public class GameUserAccountBindEntity {

    private int isBindPhone;
    private int isBindGoogle;
    private int isBindFacebook;
    private int isBindHuaWei;

    public GameUserAccountBindEntity(int isBindPhone, int isBindGoogle, int isBindFacebook, int isBindHuaWei) {
        this.isBindPhone = isBindPhone;
        this.isBindGoogle = isBindGoogle;
        this.isBindFacebook = isBindFacebook;
        this.isBindHuaWei = isBindHuaWei;
    }

    public int getIsBindPhone() {
        return isBindPhone;
    }

    public int getIsBindGoogle() {
        return isBindGoogle;
    }

    public int getIsBindFacebook() {
        return isBindFacebook;
    }

    public int getIsBindHuaWei() {
        return isBindHuaWei;
    }
}
