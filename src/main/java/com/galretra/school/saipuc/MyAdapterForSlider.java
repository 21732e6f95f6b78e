/*
 * Builds pager pages on demand. instantiateItem creates an ImageView, adds it to the container and
 * returns it as the page key, and destroyItem removes that same view. isViewFromObject therefore
 * matches by identity, because the key is the view itself.
 */
package com.galretra.school.saipuc;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

/**
 * One page per drawable id, each an ImageView filling the pager.
 */
public class MyAdapterForSlider extends PagerAdapter {

    private Context context;
    private ArrayList<Integer> images;

    public MyAdapterForSlider(Context context, ArrayList<Integer> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // A new ImageView is made for each page, with no reuse. CENTER_CROP fills the page and
        // crops whatever overflows.
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setImageResource(images.get(position));
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
