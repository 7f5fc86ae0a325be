package fr.elnobex.swing.customViews.imageviewer;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import fr.elnobex.swing.customViews.imageviewer.zoom.ZoomableDraweeView;

/**
 * Full-screen viewer of a list of images: a swipeable pager of zoomable Fresco views on a black
 * dialog. Each item is shown from its toString() as a URI (URL strings or Uris).
 */
public class ImageViewer {
    private final Context context;
    private final List<?> images;
    private final int startPosition;

    private ImageViewer(ImageViewerBuilder<?> builder) {
        this.context = builder.context;
        this.images = builder.images;
        this.startPosition = builder.startPosition;
    }

    /**
     * Opens the viewer on the start position, clamped to the list.
     */
    public void show() {
        if (images.isEmpty()) return;
        final ViewPager pager = new ViewPager(context);
        pager.setBackgroundColor(Color.BLACK);
        pager.setAdapter(new ImagesAdapter());
        pager.setCurrentItem(Math.max(0, Math.min(startPosition, images.size() - 1)), false);

        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(pager, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
        dialog.show();
    }

    private class ImagesAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ZoomableDraweeView view = new ZoomableDraweeView(context);
            Object image = images.get(position);
            if (image != null) {
                view.setPhotoUri(image instanceof Uri ? (Uri) image : Uri.parse(image.toString()));
            }
            container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }

    /**
     * Collects the images and the position to open on, then shows the viewer.
     */
    public static class ImageViewerBuilder<T> {
        private final Context context;
        private final List<T> images;
        private int startPosition;

        public ImageViewerBuilder(Context context, List<T> images) {
            this.context = context;
            this.images = images != null ? new ArrayList<>(images) : new ArrayList<T>();
        }

        public ImageViewerBuilder<T> setStartPosition(int position) {
            this.startPosition = position;
            return this;
        }

        public ImageViewer build() {
            return new ImageViewer(this);
        }

        public ImageViewer show() {
            ImageViewer viewer = build();
            viewer.show();
            return viewer;
        }
    }
}
