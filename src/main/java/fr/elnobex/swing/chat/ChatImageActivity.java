/*
 * Full-screen viewer for a single chat image. onCreate binds the views, sets up the back arrow,
 * applies the shared transition name and loads the image, and onDestroy releases the view
 * bindings.
 */
package fr.elnobex.swing.chat;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;

import fr.elnobex.swing.R;

/**
 * Shows one chat image full screen. "image" is its URL; "isFrom" is the transition name of the view
 * it was opened from (chat_constant_receive or chat_constant_sent), so the image grows out of it.
 */
public class ChatImageActivity extends AppCompatActivity {

    @BindView(R.id.ivMessageChat)
    ImageView ivMessageChat;

    @BindView(R.id.toolbar_chatImage)
    Toolbar toolbar_chatImage;

    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_image);
        // Views are bound before the toolbar and image are used, and the Unbinder is kept for
        // onDestroy.
        unbinder = ButterKnife.bind(this);

        setSupportActionBar(toolbar_chatImage);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        String isFrom = getIntent().getStringExtra("isFrom");
        // A name is set only when the extra is present, so a launch without "isFrom" leaves the
        // view's own transition name.
        if (isFrom != null) {
            ViewCompat.setTransitionName(ivMessageChat, isFrom);
        }

        String image = getIntent().getStringExtra("image");
        // A null or empty URL shows the no_image drawable instead of asking Glide to load nothing.
        if (image != null && image.length() > 0) {
            Glide.with(this).load(image).into(ivMessageChat);
        } else {
            ivMessageChat.setImageResource(R.drawable.no_image);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow acts as the back key, returning to the previous screen instead of
            // starting a new one.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }
}
