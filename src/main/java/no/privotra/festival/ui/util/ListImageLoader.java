/*
 * Loads images into list ImageViews through Picasso, with one round transformation shared by every
 * load and a tinted placeholder for each drawable resource id. Each placeholder is tinted once and
 * then reused through a weak reference, so the cache keeps it only while something else still
 * holds it.
 */
package no.privotra.festival.ui.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.lang.ref.WeakReference;

import javax.inject.Inject;
import javax.inject.Singleton;

import no.privotra.festival.herkules.R;

@Singleton
public class ListImageLoader {

    private Transformation roundTransform;
    private SparseArray<WeakReference<Drawable>> drawableCache = new SparseArray<>();
    /**
     * Used as the default on cache misses; its get() returns null, so the lookup falls through to
     * loading the drawable.
     */
    private WeakReference<Drawable> empty = new WeakReference<>(null);

    @Inject
    public ListImageLoader(Context context) {
        // Built once from the fab_size dimension and shared by every load, instead of being
        // created per image.
        roundTransform = ImageTransform.roundTransform(context.getResources().getDimensionPixelSize(R.dimen.fab_size), 0);
    }

    public void load(int placeHolderId, String url, ImageView destination) {
        // A missing key and a drawable that has been garbage-collected both yield null here.
        Drawable drawable = drawableCache.get(placeHolderId, empty).get();
        if (drawable == null) {
            Resources resources = destination.getContext().getResources();
            drawable = resources.getDrawable(placeHolderId);
            drawable.setColorFilter(resources.getColor(R.color.primary), PorterDuff.Mode.SRC_ATOP);
            drawableCache.put(placeHolderId, new WeakReference<>(drawable)); // Cache it
        }

        Picasso.with(destination.getContext())
                .load(TextUtils.isEmpty(url) ? null : url) // Pass null instead of empty string
                .placeholder(drawable)
                .transform(roundTransform)
                .into(destination);

    }
}
