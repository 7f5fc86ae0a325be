package fr.elnobex.swing.model;

import org.json.JSONObject;

/**
 * Chat summary: its id, the message shown as the last one, and whether it is a group chat.
 */
public class SWChat {
    private String chatId;
    private SWMessage swMessageSentTo;
    private boolean isGroupChat;

    public SWChat(String chatId, SWMessage swMessageSentTo, boolean isGroupChat) {
        this.chatId = chatId;
        this.swMessageSentTo = swMessageSentTo;
        this.isGroupChat = isGroupChat;
    }

    public String getChatId() {
        return chatId;
    }

    public SWMessage getMessageSentTo() {
        return swMessageSentTo;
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

    public void setMessageSentTo(SWMessage messageSentTo) {
        this.swMessageSentTo = messageSentTo;
    }

    @Override
    public String toString() {
        // Writes JSON with the keys chatId, lastMessage and isGroupChat. Any exception, including
        // one from a null swMessageSentTo, makes toString return null.
        JSONObject chaObject = new JSONObject();
        try {
            chaObject.put("chatId", getChatId());
            chaObject.put("lastMessage", getMessageSentTo().getText());
            chaObject.put("isGroupChat", isGroupChat());
            return chaObject.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
