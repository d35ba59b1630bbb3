// Callback from the chat socket to the SDK: commands, reply/push frames (hex), connection state.
package com.yll.chatroom;

interface ChatAidlCallback {
    void onChatCommand(int notifyCode);
    void onChatMessage(String message);
    void onConnectionChange(int code);
}
