package fr.elnobex.swing.customViews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Container of one chat message (text, image, time); its layout gives it the bubble background.
 */
public class ChatMessageView extends RelativeLayout {

    public ChatMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
