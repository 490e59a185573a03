package app.media.util;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * The page on the left slides as usual; the page on the right stays in place and fades and
 * shrinks behind it.
 */
public class DepthPageTransformer implements ViewPager.PageTransformer {
    public static final float MIN_SCALE = 0.75f;

    @Override
    public void transformPage(View page, float position) {
        // Pages a whole width or more off centre are hidden.
        if (position <= -1 || position >= 1) {
            page.setAlpha(0f);
        } else if (position <= 0) {
            page.setAlpha(1f);
            page.setTranslationX(0f);
            page.setScaleX(1f);
            page.setScaleY(1f);
        } else {
            // At position 0.5: alpha 0.5, scale 0.75 + 0.25 × 0.5 = 0.875, and a shift of minus
            // half a width that cancels the pager's own slide, so the page stays in place.
            page.setAlpha(1f - position);
            page.setTranslationX(page.getWidth() * -position);
            float scale = MIN_SCALE + (1f - MIN_SCALE) * (1f - position);
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
    }
}
