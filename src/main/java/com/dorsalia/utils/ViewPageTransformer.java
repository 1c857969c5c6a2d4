/*
 * Fades ViewPager pages in place: with FADE, a page's opacity drops from 1 at the centre to 0 one
 * page away, and pages at or beyond that distance are hidden.
 */
package com.dorsalia.utils;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Page change animations for a ViewPager. FADE keeps the pages in place and cross-fades them.
 */
public class ViewPageTransformer implements ViewPager.PageTransformer {
    public enum TransformType {
        FADE
    }

    private final TransformType transformType;

    public ViewPageTransformer(TransformType transformType) {
        this.transformType = transformType;
    }

    @Override
    public void transformPage(View page, float position) {
        if (transformType == TransformType.FADE) {
            if (position <= -1 || position >= 1) {
                page.setTranslationX(0);
                page.setAlpha(0);
            } else {
                page.setAlpha(1 - Math.abs(position));
                // This cancels the pager's own sliding offset. At position 0.5 on a 400 px page,
                // the page moves by -200 px and is drawn at half opacity.
                page.setTranslationX(-position * page.getWidth());
            }
        }
    }
}
