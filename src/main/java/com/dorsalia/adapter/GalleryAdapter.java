/*
 * Feeds PhotoGallery items to a TwoWayView laid out by a SpannableGridLayoutManager. Each position
 * gets a column and row span from a repeating pattern, so tiles of different sizes form a mosaic.
 * patternType, set through setPatternType, picks the pattern. Each bound tile shows either a
 * looping video player or a Glide-loaded image, depending on the item's type. setData only swaps
 * the list, so the RecyclerView must still be told to refresh through the standard adapter
 * notifications.
 */
package com.dorsalia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorsalia.data.PhotoGallery;
import com.dorsalia.mobile.MainApp;
import com.dorsalia.mobile.R;
import com.dorsalia.module.GlideApp;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;

import org.lucasr.twowayview.widget.SpannableGridLayoutManager;
import org.lucasr.twowayview.widget.TwoWayView;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.SimpleViewHolder>  {
    public final static String IMAGE_PATTERN = "image_pattern";
    public final static String VIDEO_PATTERN = "video_pattern";

    private final TwoWayView mRecyclerView;
    private final Context context;
    private ArrayList<PhotoGallery> arrData;
    /**
     * Any value other than VIDEO_PATTERN selects the 11-position image pattern. It must not be
     * null, since onBindViewHolder calls equals on it.
     */
    private String patternType = IMAGE_PATTERN;

    public GalleryAdapter(Context context, TwoWayView view, ArrayList<PhotoGallery> data){
        this.context = context;
        mRecyclerView = view;
        setData(data);
    }

    public void setPatternType(String type){
        patternType = type;
    }

    /**
     * A null list becomes empty, so getItemCount returns 0 rather than failing. The list is shared
     * with the caller, not copied.
     */
    public void setData(ArrayList<PhotoGallery> data){
        if (data == null){
            arrData = new ArrayList<>();
        }
        else {
            arrData = data;
        }
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(context).inflate(R.layout.gallery_item, parent, false);
        return new SimpleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SimpleViewHolder holder, int position) {
        final View itemView = holder.itemView;
        final PhotoGallery data = arrData.get(position);
        // This cast requires the TwoWayView to use a SpannableGridLayoutManager; with any other
        // layout manager, binding throws.
        final SpannableGridLayoutManager.LayoutParams lp =
                (SpannableGridLayoutManager.LayoutParams) itemView.getLayoutParams();

        final int colSpan;
        final int rowSpan;

        if (patternType.equals(VIDEO_PATTERN)) {
            // The pattern repeats every 14 positions. Positions 0, 4 and 8 take 4 columns by 3
            // rows, 1 and 6 take 3 by 2, 9 takes 2 by 2, and all others take 1 by 1. For example,
            // position 18 gives 18 % 14 = 4, a 4 by 3 tile.
            if (position % 14 == 0) {
                colSpan = 4;
            } else if (position % 14 == 1) {
                colSpan = 3;
            } else if (position % 14 == 4) {
                colSpan = 4;
            } else if (position % 14 == 6) {
                colSpan = 3;
            } else if (position % 14 == 8) {
                colSpan = 4;
            } else if (position % 14 == 9) {
                colSpan = 2;
            } else {
                colSpan = 1;
            }

            if (position % 14 == 0) {
                rowSpan = 3;
            } else if (position % 14 == 1) {
                rowSpan = 2;
            } else if (position % 14 == 4) {
                rowSpan = 3;
            } else if (position % 14 == 6) {
                rowSpan = 2;
            } else if (position % 14 == 8) {
                rowSpan = 3;
            } else if (position % 14 == 9) {
                rowSpan = 2;
            } else {
                rowSpan = 1;
            }
        }
        else {
            // The pattern repeats every 11 positions. Positions 0 and 4 take 3 columns by 2 rows,
            // 6 takes 2 by 2, and the rest take 1 by 1. For example, position 15 gives 15 % 11 =
            // 4, a 3 by 2 tile.
            if (position % 11 == 0) {
                colSpan = 3;
            } else if (position % 11 == 4) {
                colSpan = 3;
            } else if (position % 11 == 6) {
                colSpan = 2;
            } else {
                colSpan = 1;
            }

            if (position % 11 == 0) {
                rowSpan = 2;
            } else if (position % 11 == 4) {
                rowSpan = 2;
            } else if (position % 11 == 6) {
                rowSpan = 2;
            } else {
                rowSpan = 1;
            }
        }

        // Layout params are reapplied only when a span changed, which avoids a new layout pass for
        // recycled views that already have the right size.
        if (lp.rowSpan != rowSpan || lp.colSpan != colSpan) {
            lp.rowSpan = rowSpan;
            lp.colSpan = colSpan;
            itemView.setLayoutParams(lp);
        }

        // Both views are hidden first because a recycled holder may still show the other kind of
        // content.
        holder.imgPicture.setVisibility(View.GONE);
        holder.jcVideoPlayer.setVisibility(View.GONE);
        // Type 1 is handled as a video; every other type is drawn as an image.
        if (data.getType() == 1){
            holder.jcVideoPlayer.setVisibility(View.VISIBLE);
            holder.jcVideoPlayer.setUp(data.getUrl(), JCVideoPlayer.SCREEN_LAYOUT_LIST, "");
        }
        else {
            GlideApp.with(MainApp.getInstance()).load(data.getUrl())
                    .placeholder(R.mipmap.gallery_placeholder)
                    .error(R.mipmap.gallery_placeholder)
                    .into(holder.imgPicture);
            holder.imgPicture.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public int getItemCount() {
        return arrData.size();
    }

    public static class SimpleViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.imgPicture) ImageView imgPicture;
        @BindView(R.id.videoplayer) JCVideoPlayerStandard jcVideoPlayer;

        public SimpleViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Set after ButterKnife.bind, since the player field is null until binding runs.
            jcVideoPlayer.loop = true;
        }

        public JCVideoPlayerStandard getJcVideoPlayer(){
            return jcVideoPlayer;
        }
    }
}
