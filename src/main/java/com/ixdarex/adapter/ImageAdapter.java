/*
 * Feeds a RecyclerView a list of GIF results, inflating one row layout per item and loading each
 * result's small GIF preview through Glide. The list comes in through the constructor or setData.
 * A null list becomes an empty one, so getItemCount and position lookups never meet null. Binding
 * reads the first media entry's tinygif URL and falls back to an empty string when that chain
 * fails.
 */
package com.ixdarex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorsalia.mobile.R;
import com.dorsalia.module.GlideApp;
import com.ixdarex.data.GifResult;

import java.util.ArrayList;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ViewHolder> {

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.imgPicture)
        ImageView imgPicture;

        public ViewHolder(View v) {
            super(v);
            // Lets ButterKnife fill imgPicture from the row view through its generated binding
            // class, so the field is set before any bind call uses it.
            ButterKnife.bind(this, v);
        }
    }


    private final Context context;
    private final RecyclerView mRecyclerView;
    private ArrayList<GifResult> arrData;

    public ImageAdapter(Context context, RecyclerView mRecyclerView, ArrayList<GifResult> arrData) {
        this.context = context;
        this.mRecyclerView = mRecyclerView;
        setData(arrData);
    }

    /**
     * The list reference is kept as given, not copied. This method does not notify the
     * RecyclerView, so callers must signal the change after swapping data.
     */
    public void setData(ArrayList<GifResult> arrData) {
        if (arrData == null) {
            this.arrData = new ArrayList<>();
        } else {
            this.arrData = arrData;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing the parent with attachToRoot false lets the row's layout params resolve against
        // the RecyclerView while leaving the actual attaching to the RecyclerView.
        View v = inflater.inflate(R.layout.tenor_layout_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final GifResult data = arrData.get(position);

        // Any failure in the lookup below (no media, empty list, missing tinygif) falls
        // back to an empty string, so one malformed result cannot break binding.
        String image = "";
        try {
            image = data.getMedia().get(0).getTinygif().getUrl();
        } catch (Exception e) {
            image = "";
        }

        // Placeholder and error use the same image, so a row whose URL fails or is empty still
        // shows the gallery placeholder instead of an old or blank picture.
        GlideApp.with(context)
                .load(image)
                .placeholder(R.mipmap.gallery_placeholder)
                .error(R.mipmap.gallery_placeholder)
                .into(holder.imgPicture);
    }

    @Override
    public int getItemCount() {
        return arrData.size();
    }

    @Override
    public void onViewDetachedFromWindow(ViewHolder holder) {
        // Stops any animation still running on the picture once its row leaves the window.
        holder.imgPicture.clearAnimation();
    }

}
