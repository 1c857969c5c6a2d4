/*
 * Binds the two views of a GalleryAdapter.SimpleViewHolder at construction and clears them again
 * in unbind.
 */
package com.dorsalia.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorsalia.mobile.R;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

public class GalleryAdapter$SimpleViewHolder_ViewBinding implements Unbinder {
  private GalleryAdapter.SimpleViewHolder target;

  @UiThread
  public GalleryAdapter$SimpleViewHolder_ViewBinding(GalleryAdapter.SimpleViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails at once if the id is missing from the inflated layout or the view is of
    // another type.
    target.imgPicture = Utils.findRequiredViewAsType(source, R.id.imgPicture, "field 'imgPicture'", ImageView.class);
    target.jcVideoPlayer = Utils.findRequiredViewAsType(source, R.id.videoplayer, "field 'jcVideoPlayer'", JCVideoPlayerStandard.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GalleryAdapter.SimpleViewHolder target = this.target;
    // Clearing target before the fields makes a second unbind throw instead of silently
    // succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgPicture = null;
    target.jcVideoPlayer = null;
  }
}
