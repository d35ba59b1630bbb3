// The chat services' binder: connect the socket to a URL with a callback, or log out.
package com.yll.chatroom;

import com.yll.chatroom.ChatAidlCallback;

interface ChatAidlInterface {
    void setToken(String wssHostUrl, ChatAidlCallback callback);
    void logout();
}
