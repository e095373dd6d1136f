package com.jaltatia.engineering.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 图库ViewPager适配器
 */
public class PhotoViewPagerAdapter extends PagerAdapter {
    private Context mContext;
    private List<String> mImages;

    public PhotoViewPagerAdapter(Context context, List<String> images) {
        mContext = context;
        mImages = images;
    }

    /**
     * Replaces the list reference without copying it, and tells the pager the count may have
     * changed.
     */
    public void setData(List<String> images) {
        mImages = images;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mImages.size();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Glide.with(mContext)
                .load("file://" + mImages.get(position))
                .thumbnail(0.1f)
                .into(imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
