/*
 * Renders one performer as a list row with name, title, photo and up to four social icons, and
 * reports icon taps to a listener. onBindViewHolder stores the row position and performer in the
 * holder and shows only the icons whose link or username is non-empty. The holder is an inner
 * class, so on a tap it reads the listener set through setListener on the cell that created it,
 * and passes the stored position, the performer and a PerformerAdapter type code.
 */
package com.dorsalia.cell;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorsalia.adapter.PerformerAdapter;
import com.dorsalia.data.Performer;
import com.dorsalia.mobile.MainApp;
import com.dorsalia.mobile.R;
import com.bumptech.glide.Glide;
import com.jaychang.srv.SimpleCell;
import com.jaychang.srv.SimpleViewHolder;
import com.jaychang.srv.Updatable;

public class PerformerCell extends SimpleCell<Performer, PerformerCell.ViewHolder> implements Updatable<Performer> {
    /**
     * May stay null; icon taps are then ignored.
     */
    PerformerAdapter.AdapterListener listener;

    public PerformerCell(Performer item) {
        super(item);
    }

    public void setListener(PerformerAdapter.AdapterListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.performer_item;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(ViewGroup parent, View cellView) {
        return new ViewHolder(cellView);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, int position, Context context, Object payload) {
        if (payload == null) {
            // Saved here because the click handler runs later and has no other way to know which
            // row and performer it belongs to.
            holder.position = position;
            holder.performer = getItem();

            holder.txtName.setText(getItem().getName());
            holder.txtJob.setText(getItem().getTitle());
            // Loaded with the application instance as Glide's context rather than the row's
            // context.
            Glide.with(MainApp.getInstance()).load(getItem().getProfilePictureUrl()).into(holder.imgUser);

            boolean isFacebook = false, isTwitter = false, isLinkedin = false, isInstagram = false;

            // A flag becomes true only when its own field is set and non-empty; a missing link hides
            // its icon alone.
            try {
                isFacebook = !TextUtils.isEmpty(getItem().getFacebookUrl());
                isTwitter = !TextUtils.isEmpty(getItem().getTwitterUsername());
                isLinkedin = !TextUtils.isEmpty(getItem().getLinkedinUrl());
                isInstagram = !TextUtils.isEmpty(getItem().getInstagramUsername());
            } catch (Exception ignored) {
            }

            // Every icon gets an explicit state on each bind, so a reused holder never keeps an
            // icon from the previous performer.
            holder.imgFacebook.setVisibility(isFacebook ? View.VISIBLE : View.GONE);
            holder.imgTwitter.setVisibility(isTwitter ? View.VISIBLE : View.GONE);
            holder.imgLinkedIn.setVisibility(isLinkedin ? View.VISIBLE : View.GONE);
            holder.imgInstagram.setVisibility(isInstagram ? View.VISIBLE : View.GONE);

        }
    }

    @Override
    protected long getItemId() {
        return getItem().getId();
    }


    /**
     * Always false, so any update counts as changed; getChangePayload supplies no payload, which
     * matches the null-payload branch of onBindViewHolder.
     */
    @Override
    public boolean areContentsTheSame(Performer newItem) {
        return false;
    }

    @Override
    public Object getChangePayload(Performer newItem) {
        return null;
    }

    /**
     * Non-static so onSocialMedia can read the enclosing cell's listener field.
     */
    public class ViewHolder extends SimpleViewHolder {
        Performer performer;
        int position;
        @BindView(R.id.txtName)
        TextView txtName;
        @BindView(R.id.txtJob)
        TextView txtJob;
        @BindView(R.id.imgUser)
        ImageView imgUser;
        @BindView(R.id.imgFacebook)
        ImageView imgFacebook;
        @BindView(R.id.imgTwitter)
        ImageView imgTwitter;
        @BindView(R.id.imgLinkedIn)
        ImageView imgLinkedIn;
        @BindView(R.id.imgInstagram)
        ImageView imgInstagram;


        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }


        @OnClick({R.id.imgFacebook, R.id.imgTwitter, R.id.imgLinkedIn, R.id.imgInstagram})
        public void onSocialMedia(View v) {
            // 1 = Facebook, 2 = Twitter, 3 = LinkedIn, 4 = Instagram
            int socMedType = -1;

            // socMedType stays -1 if the view id matches none of the four icons, and that value is
            // still passed to the listener.
            switch (v.getId()) {
                case R.id.imgFacebook:
                    socMedType = PerformerAdapter.TYPE_FACEBOOK;
                    break;
                case R.id.imgTwitter:
                    socMedType = PerformerAdapter.TYPE_TWITTER;
                    break;
                case R.id.imgLinkedIn:
                    socMedType = PerformerAdapter.TYPE_LINKEDIN;
                    break;
                case R.id.imgInstagram:
                    socMedType = PerformerAdapter.TYPE_INSTAGRAM;
                    break;
            }

            // position and performer are the values from the most recent bind of this holder.
            if (listener != null) {
                listener.onSocialMediaClicked(position, performer, socMedType);
            }
        }
    }
}
