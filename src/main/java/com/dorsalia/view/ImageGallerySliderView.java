/*
 * Supplies one slide to the slider library. Each getView call builds a full-size ImageView that
 * fits the image inside it, forwards taps to the slider's click listener, and has Glide load the
 * slide's URL into it.
 */
package com.dorsalia.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;

/**
 * One gallery photo in a SliderLayout, fitted to the slide and loaded with Glide.
 */
public class ImageGallerySliderView extends BaseSliderView {

    public ImageGallerySliderView(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        ImageView imageView = new ImageView(getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The slider click listener is optional; when none is set, a tap does nothing.
                if (mOnSliderClickListener != null) mOnSliderClickListener.onSliderClick(ImageGallerySliderView.this);
            }
        });
        Glide.with(getContext()).load(getUrl()).into(imageView);
        return imageView;
    }
}
