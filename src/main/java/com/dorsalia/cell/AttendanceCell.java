/*
 * Shows one attendee in an attendance list row: onBindViewHolder reads the attendee's user data to
 * fill name, email, underlined phone and profile picture, and shows or hides contact icons by
 * which links and details exist. Reads sit in try blocks that swallow any exception, so a missing
 * part of the user data blanks or hides only what depends on it. Taps on an icon go through the
 * holder's onSocialMedia to the AttendanceListener set on the cell, carrying the row's position,
 * its data and an icon type.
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

import com.dorsalia.adapter.AttendanceAdapter;
import com.dorsalia.data.AttendancesData;
import com.dorsalia.mobile.MainApp;
import com.dorsalia.mobile.R;
import com.dorsalia.utils.Utils;
import com.bumptech.glide.Glide;
import com.jaychang.srv.SimpleCell;
import com.jaychang.srv.SimpleViewHolder;
import com.jaychang.srv.Updatable;

public class AttendanceCell extends SimpleCell<AttendancesData, AttendanceCell.ViewHolder> implements Updatable<AttendancesData> {

    /**
     * Read by the holder on each tap; while it is null, taps do nothing.
     */
    AttendanceAdapter.AttendanceListener listener;

    public AttendanceCell(AttendancesData item) {
        super(item);
    }

    public void setListener(AttendanceAdapter.AttendanceListener listener) {
        this.listener = listener;
    }

    @Override
    @NonNull
    protected ViewHolder onCreateViewHolder(ViewGroup parent, View cellView) {
        return new ViewHolder(cellView);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.attendance_item;
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, int position, Context context, Object payload) {
        // Only a null payload binds; getChangePayload always returns null, so every bind and
        // update takes this full path.
        if(payload == null){
            // Position and data are saved on the holder because onSocialMedia later reports them
            // to the listener.
            holder.position = position;
            holder.attendancesData = getItem();

            String name = "";
            try {
                // If any step of the chain throws, the name stays empty.
                name = getItem().getUser().getData().getFirstName() + " " + getItem().getUser().getData().getLastName();
            } catch (Exception e) {
            }
            holder.txtName.setText(name);

            String email = "";
            try {
                email = getItem().getUser().getData().getEmail();
            } catch (Exception e) {
            }
            holder.txtEmail.setText(email);

            String phones = "";
            try {
                phones = getItem().getUser().getData().getProfile().getData().getPhoneNumber();
            } catch (Exception e) {
            }
            // The phone is underlined through HTML markup. When no number is found or set, the
            // empty string still gets the tags and shows as empty text.
            holder.txtPhone.setText(Utils.fromHtml("<u>" + (phones == null ? "" : phones) + "</u>"));

            String profileImageUrl = "";
            try {
                profileImageUrl = getItem().getUser().getData().getProfile().getData().getProfilePictureUrl();
            } catch (Exception e) {
            }
            // Glide is given the application instance as context, so the load follows the app's
            // lifecycle rather than this row's screen.
            Glide.with(MainApp.getInstance())
                    .load(profileImageUrl)
                    .into(holder.imgUser);

            boolean isFb = false;
            boolean isTwit = false;
            boolean isLinked = false;
            boolean isInsta = false;
            // The three checks share one try. A null in the user chain leaves all three false; a
            // link that is not set hides its own icon only.
            try {
                if (!TextUtils.isEmpty(getItem().getUser().getData().getProfile().getData().getFacebookUrl())) {
                    isFb = true;
                } else {
                    isFb = false;
                }
                if (!TextUtils.isEmpty(getItem().getUser().getData().getProfile().getData().getLinkedinUrl())) {
                    isLinked = true;
                } else {
                    isLinked = false;
                }
                if (!TextUtils.isEmpty(getItem().getUser().getData().getProfile().getData().getInstagramUsername())) {
                    isInsta = true;
                } else {
                    isInsta = false;
                }
            } catch (Exception e) {
            }
            holder.imgFacebook.setVisibility(isFb ? View.VISIBLE : View.GONE);
            holder.imgTwitter.setVisibility(isTwit ? View.VISIBLE : View.GONE);
            holder.imgLinkedIn.setVisibility(isLinked ? View.VISIBLE : View.GONE);
            holder.imgInstagram.setVisibility(isInsta ? View.VISIBLE : View.GONE);

            // Email and phone icons show only when the public information setting equals 1 and the
            // value is non-empty; a setting of 0 hides both even with an email present. If the
            // profile is missing, the phone check throws after showEmail may already be true, so
            // the email icon still shows while the phone icon stays hidden.
            boolean showEmail = false;
            boolean showPhone = false;
            try {
                if (getItem().getUser().getData().getSetting().getData().getPublicInformation() == 1) {
                    if (getItem().getUser().getData().getEmail() != null && getItem().getUser().getData().getEmail().length() > 0) {
                        showEmail = true;
                    }
                    if (getItem().getUser().getData().getProfile().getData().getPhoneNumber() != null && getItem().getUser().getData().getProfile().getData().getPhoneNumber().length() > 0) {
                        showPhone = true;
                    }
                }
            } catch (Exception e) {
            }
            holder.imgEmail.setVisibility(showEmail ? View.VISIBLE : View.GONE);
            holder.imgPhone.setVisibility(showPhone ? View.VISIBLE : View.GONE);

        }
    }

    @Override
    protected long getItemId() {
        // The list uses this record id to tell cells apart.
        return getItem().getId();
    }

    @Override
    public boolean areContentsTheSame(AttendancesData item) {
        return false;
    }

    @Override
    public Object getChangePayload(AttendancesData item) {
        return null;
    }

    /**
     * Non-static so onSocialMedia can reach the enclosing cell's listener.
     */
    public class ViewHolder extends SimpleViewHolder {
        @BindView(R.id.txtName)
        TextView txtName;
        @BindView(R.id.txtEmail)
        TextView txtEmail;
        @BindView(R.id.txtPhone)
        TextView txtPhone;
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
        @BindView(R.id.imgEmail)
        ImageView imgEmail;
        @BindView(R.id.imgPhone)
        ImageView imgPhone;

        AttendancesData attendancesData;
        int position;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }


        /**
         * Bound to the six icon ids; an id outside the switch leaves the type at -1, which is
         * still sent to the listener.
         */
        @OnClick({R.id.imgFacebook, R.id.imgTwitter, R.id.imgLinkedIn, R.id.imgInstagram, R.id.imgEmail, R.id.imgPhone})
        public void onSocialMedia(View v) {
            // 1 facebook, 2 twitter, 3 linkedin, 4 instagram, 5 email, 6 phone
            int socMedType = -1;
            switch (v.getId()) {
                case R.id.imgEmail:
                    socMedType = AttendanceAdapter.TYPE_EMAIL;
                    break;
                case R.id.imgPhone:
                    socMedType = AttendanceAdapter.TYPE_PHONE;
                    break;
                case R.id.imgFacebook:
                    socMedType = AttendanceAdapter.TYPE_FACEBOOK;
                    break;
                case R.id.imgTwitter:
                    socMedType = AttendanceAdapter.TYPE_TWITTER;
                    break;
                case R.id.imgLinkedIn:
                    socMedType = AttendanceAdapter.TYPE_LINKEDIN;
                    break;
                case R.id.imgInstagram:
                    socMedType = AttendanceAdapter.TYPE_INSTAGRAM;
                    break;
            }
            if (listener != null) {
                listener.onSocialMediaClicked(position, attendancesData, socMedType);
            }
        }

    }
}
