/*
 * Holds one chat: its id, its last message and whether it is a group chat, all of which the
 * setters can change. toString turns the chat into a JSON string that keeps only the last
 * message's text.
 */
package fr.elnobex.swing.model;

import org.json.JSONObject;

public class SWChat {
    private String chatId;
    private SWMessage lastMessage;
    private boolean isGroupChat;

    public SWChat(String chatId, SWMessage lastMessage, boolean isGroupChat) {
        this.chatId = chatId;
        this.lastMessage = lastMessage;
        this.isGroupChat = isGroupChat;
    }

    public String getChatId() {
        return chatId;
    }

    public SWMessage getLastMessage() {
        return lastMessage;
    }

    public boolean isGroupChat() {
        return isGroupChat;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public void setGroupChat(boolean groupChat) {
        isGroupChat = groupChat;
    }

    public void setLastMessage(SWMessage lastMessage) {
        this.lastMessage = lastMessage;
    }

    @Override
    public String toString() {
        // Writes JSON with the keys chatId, lastMessage and isGroupChat. Any exception, including
        // one from a null lastMessage, makes toString return null.
        JSONObject chaObject = new JSONObject();
        try {
            chaObject.put("chatId", getChatId());
            // Only getText of the last message is written, so no other message data ends up in the
            // JSON.
            chaObject.put("lastMessage", getLastMessage().getText());
            // The flag goes in as a JSON boolean, not as a string.
            chaObject.put("isGroupChat", isGroupChat());
            return chaObject.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
