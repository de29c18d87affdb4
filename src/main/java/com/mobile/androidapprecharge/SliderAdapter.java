/*
 * Feeds the home screen's image slider from a list of SliderItem, and the slide count is the
 * list's size. Every bind starts a new thread that downloads the slide's url and decodes it into a
 * bitmap. The bitmap is then posted to the main thread and set on the holder's ImageView. Nothing
 * is cached, so rebinding a slide downloads its image again.
 */
package com.mobile.androidapprecharge;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.smarteist.autoimageslider.SliderViewAdapter;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/** The home screen's banner slides: each shows the image loaded from its url. */
public class SliderAdapter extends SliderViewAdapter<SliderAdapter.SliderAdapterVH> {
    private final Context context;
    /**
     * The list starts empty, so the count is 0 until Items is called.
     */
    private List<SliderItem> mSliderItems = new ArrayList<>();

    public SliderAdapter(Context context) {
        this.context = context;
    }

    public void Items(List<SliderItem> sliderItems) {
        // The given list itself is kept, and every slide is redrawn.
        mSliderItems = sliderItems;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mSliderItems.size();
    }

    @Override
    public SliderAdapterVH onCreateViewHolder(ViewGroup parent) {
        return new SliderAdapterVH(LayoutInflater.from(context).inflate(R.layout.image_slider_layout_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final SliderAdapterVH viewHolder, int position) {
        // The url is read on the calling thread, before the download thread starts.
        final String imageUrl = mSliderItems.get(position).getImageUrl();
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        // Android does not allow network access on the main thread, so the download runs on its
        // own thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    InputStream in = new URL(imageUrl).openStream();
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    // Views may only be touched on the main thread, so the bitmap is handed over
                    // through the main-looper handler.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            viewHolder.imageViewBackground.setImageBitmap(bitmap);
                        }
                    });
                } catch (Exception e) {
                    // Any failure, such as a bad url or a broken download, is only printed, and
                    // the slide's image stays as it was.
                    e.printStackTrace();
                }
            }
        }).start();
    }

    static class SliderAdapterVH extends SliderViewAdapter.ViewHolder {
        final ImageView imageViewBackground;

        SliderAdapterVH(View itemView) {
            super(itemView);
            imageViewBackground = itemView.findViewById(R.id.iv_auto_image_slider);
        }
    }
}
