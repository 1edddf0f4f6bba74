/*
 * Handler that takes a message list from message.obj, puts it in the shared static
 * ChatList.messages and tells the shared adapter to redraw.
 */
package com.lanrivel.kuaitong;

import android.os.Handler;
import android.os.Message;

import java.util.List;

final class ChatListHandler extends Handler
{
    private ChatList chatList;

    ChatListHandler(ChatList list)
    {
        super();
        chatList = list;
    }

    public final void handleMessage(Message message)  
    {
    	ChatList.messages = (List) message.obj;
    	ChatList.messageAdapter.notifyDataSetChanged();
    }
}
