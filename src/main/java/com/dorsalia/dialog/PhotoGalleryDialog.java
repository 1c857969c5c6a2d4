/*
 * Shows a full-width dialog with a sliding gallery of photos. It opens on the photo whose id
 * equals photoId, and a caption (position, uploader, age, like and comment counts) is redrawn by
 * loadInfo each time the page changes. The creator calls newInstance, then setData and setEvent,
 * then show. Those setters write into the arguments Bundle, and onCreate reads everything back
 * from that Bundle, so a recreated dialog keeps its state. Tapping the like count toggles the like
 * locally and posts it to event-gallery-likes. The more menu posts a report to
 * event-gallery-reports, the comment count opens PhotoCommentActivity, and close, cancel and share
 * are handed to DialogListener.
 */
package com.dorsalia.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dorsalia.activity.PhotoCommentActivity;
import com.dorsalia.adapter.TextColorAdapter;
import com.dorsalia.data.Event;
import com.dorsalia.data.HttpCallback;
import com.dorsalia.data.PhotoGallery;
import com.dorsalia.data.PhotoGalleryLike;
import com.dorsalia.data.TextColorItem;
import com.dorsalia.mobile.MainApp;
import com.dorsalia.mobile.R;
import com.dorsalia.utils.RestClientUtils;
import com.dorsalia.utils.Utils;
import com.dorsalia.view.ImageGallerySliderView;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Date;

import okhttp3.Call;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

import timber.log.Timber;

/**
 * Only onPageSelected acts among the slider callbacks; the other slider and page callbacks are
 * empty.
 */
public class PhotoGalleryDialog extends DialogFragment implements BaseSliderView.OnSliderClickListener,
        ViewPagerEx.OnPageChangeListener {
    /**
     * The host activity, set by newInstance and again in onCreate. It is used for slides, intents,
     * alerts and REST calls.
     */
    private Activity context;
    /**
     * Filled by ButterKnife in onViewCreated and set back to null by unbind in onDestroyView.
     */
    @BindView(R.id.slider)
    SliderLayout mDemoSlider;
    /**
     * Id of the photo to open on. Values of 0 or less skip the search in loadData, so the slider
     * starts at its first slide.
     */
    long photoId;
    @BindView(R.id.txtTotalPicture)
    TextView txtTotalPicture;
    @BindView(R.id.txtUserName)
    TextView txtUserName;
    @BindView(R.id.txtLoveTotal)
    TextView txtLoveTotal;
    @BindView(R.id.txtCommentTotal)
    TextView txtCommentTotal;
    @BindView(R.id.txtTime)
    TextView txtTime;
    private Unbinder unbinder;
    /**
     * Must be non-empty once the view is created. loadInfo and the click handlers index it by
     * slider position without a bounds check. Kept in the arguments with event and photoId, so a
     * recreated dialog gets them back in onCreate.
     */
    ArrayList<PhotoGallery> data = new ArrayList<>();
    /**
     * Passed unchanged to PhotoCommentActivity as the "event" extra. It is null when setEvent was
     * never called.
     */
    Event event;

    /**
     * onClose, onCancel and onShare call this without a null check, so it must be set before the
     * user can reach those actions.
     */
    private DialogListener dialogListener;

    /**
     * Every instance should come from here, because setData and setEvent write into the Bundle
     * created here. The context stored here is lost if the fragment is recreated, and onCreate
     * replaces it with getActivity().
     */
    public static PhotoGalleryDialog newInstance(Activity context, long photoId) {
        PhotoGalleryDialog fragment = new PhotoGalleryDialog();
        fragment.context = context;
        fragment.photoId = photoId;
        Bundle args = new Bundle();
        args.putLong("photoId", photoId);
        fragment.setArguments(args);
        return fragment;
    }

    public void setDialogListener(DialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    /**
     * Writes the list into the arguments as well, so onCreate can restore it. The view must not be
     * created before this is called, because loadData reads the list only once.
     */
    public void setData(ArrayList<PhotoGallery> data) {
        this.data = data;
        getArguments().putSerializable("data", data);
    }

    /**
     * Stored in the arguments as well, for the same restore path as setData.
     */
    public void setEvent(Event event) {
        this.event = event;
        getArguments().putSerializable("event", event);
    }

    @Override
    public void onAttach(Context context) {
        // Adds nothing to the base behaviour.
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fragments recreated by the system skip newInstance, so the host activity is taken from
        // here instead.
        context = getActivity();
        photoId = getArguments().getLong("photoId");
        // This is null if setData was never called, and loadData then fails on data.size().
        data = (ArrayList<PhotoGallery>) getArguments().getSerializable("data");
        event = (Event) getArguments().getSerializable("event");
        // The listener cannot go into the arguments: a recreated dialog gets back the fragment
        // that showed it, as its creator sets.
        if (dialogListener == null && getParentFragment() instanceof DialogListener) {
            dialogListener = (DialogListener) getParentFragment();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_photo_gallery_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding has to happen before initView and loadData, because both use the bound views.
        // The Unbinder is kept so onDestroyView can release them.
        unbinder = ButterKnife.bind(this, view);
        initView();
        loadData();
    }

    private void initView() {
        mDemoSlider.setPresetTransformer(SliderLayout.Transformer.Tablet);
        mDemoSlider.addOnPageChangeListener(this);
    }

    /**
     * Slides are added in list order, so slider position i always shows data index i. loadInfo and
     * every click handler depend on this. For example, with ids [5, 9, 12] and photoId 12, the
     * search stops at pos 2. If no id matches, the slider stays on its current slide.
     */
    private void loadData() {
        // This "1 / n" text is replaced almost at once by loadInfo, which uses the "x of n" form.
        txtTotalPicture.setText("1 / " + data.size());
        for (PhotoGallery item : data) {
            ImageGallerySliderView sliderView = new ImageGallerySliderView(context);
            sliderView.image(item.getUrl()).setOnSliderClickListener(this);

            mDemoSlider.addSlider(sliderView);
        }

        if (photoId > 0) {
            int pos = 0;
            for (PhotoGallery item : data) {
                if (item.getId() == photoId) {
                    mDemoSlider.setCurrentPosition(pos);

                    break;
                }

                pos++;
            }
        }

        // Fills the caption for the starting slide. Later slides are filled by onPageSelected.
        loadInfo(mDemoSlider.getCurrentPosition());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Android requires window features to be requested before the dialog's content is set,
        // which is why this happens here and not in onStart.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        if (dialog != null) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            WindowManager windowmanager = (WindowManager) getContext()
                    .getSystemService(Context.WINDOW_SERVICE);
            windowmanager.getDefaultDisplay().getMetrics(displayMetrics);
            int width = displayMetrics.widthPixels;
            int height = WindowManager.LayoutParams.WRAP_CONTENT;

            if (dialog.getWindow() != null) {
                dialog.getWindow().setLayout(width, height);

                dialog.getWindow().setBackgroundDrawable(
                        new ColorDrawable(android.graphics.Color.TRANSPARENT));
            }
        }
    }

    @Override
    public void onStop() {
        // Stops the slider's auto cycle while the dialog is not visible.
        mDemoSlider.stopAutoCycle();

        super.onStop();
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        loadInfo(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Runs on back-key or outside-touch cancellation, which onStart enables. The dialog is
        // dismissed first, then the listener is told.
        getDialog().dismiss();

        dialogListener.onCancel();
    }

    @Override
    public void onDestroyView() {
        // Clears the bound fields and click listeners. The unbinder is non-null only after
        // onViewCreated has run.
        unbinder.unbind();

        super.onDestroyView();
    }

    @OnClick(R.id.imgClose)
    public void onClose() {
        getDialog().dismiss();

        dialogListener.onClose();
    }

    @OnClick(R.id.imgShare)
    public void onShare() {
        // The slider position is used directly as the data index, which relies on the order kept
        // by loadData.
        int position = mDemoSlider.getCurrentPosition();
        PhotoGallery photoGallery = data.get(position);

        dialogListener.onShare(position, photoGallery);
    }

    @OnClick(R.id.txtCommentTotal)
    public void onComment() {
        int position = mDemoSlider.getCurrentPosition();
        PhotoGallery photoGallery = data.get(position);

        // Opens the comment screen with the event and the photo as extras. The caption is not
        // refreshed from here.
        Intent intent = new Intent(context, PhotoCommentActivity.class);
        intent.putExtra("event", event);
        intent.putExtra("photoGallery", photoGallery);
        startActivity(intent);
    }

    @OnClick(R.id.txtLoveTotal)
    public void onLike() {
        // Toggles the like locally and refreshes the caption before the request is sent. A created
        // like takes the id the server gives it, so the next tap updates that row.
        int position = mDemoSlider.getCurrentPosition();
        final PhotoGallery photoGallery = data.get(position);

        // This is built before the local toggle below, so isLike still holds the old state. A
        // liked photo (1) sends status "0", and any other value sends "1".
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("eventGalleryId", String.valueOf(photoGallery.getId()))
                .addFormDataPart("status", photoGallery.isLike() == 1 ? "0" : "1");

        int like = photoGallery.isLike() == 1 ? 0 : 1;
        boolean isExist = false;
        PhotoGalleryLike photoGalleryLike = null;
        int cntLike = 0;
        // Looks for the current user's row. When it is found, cntLike is that row's index. For
        // example, rows for users [3, 7, 4] with the current user 7 stop at index 1, so that row
        // is updated in place.
        for (PhotoGalleryLike likes : photoGallery.getLikes().getData()) {
            if (likes.getUserId() == MainApp.getCurrentUserId()) {
                photoGalleryLike = likes;
                isExist = true;

                break;
            } 

            cntLike++;
        }

        // An existing row keeps its position and only its status changes.
        if (photoGalleryLike != null) {
            photoGalleryLike.setStatus(like);

            photoGallery.getLikes().getData().set(cntLike, photoGalleryLike);
        } else {
            // A new row gets the new status, the user, the photo id and both timestamps. Its id is
            // filled only when the server answers.
            photoGalleryLike = new PhotoGalleryLike();
            photoGalleryLike.setStatus(like);
            photoGalleryLike.setUserId(MainApp.getCurrentUserId());
            photoGalleryLike.setEventGalleryId(photoGallery.getId());
            photoGalleryLike.setCreatedAt(Utils.getFormattedEventDate(new Date()));
            photoGalleryLike.setUpdatedAt(Utils.getFormattedEventDate(new Date()));

            photoGallery.getLikes().getData().add(photoGalleryLike);
        }

        // After this, loadInfo counts the status-1 rows, so the new total shows before the request
        // is sent.
        photoGallery.setLike(like);
        data.set(position, photoGallery);
        loadInfo(position);

        String apiUrl = "event-gallery-likes";
        // The request is a PATCH to event-gallery-likes/{id} only when the user's row existed and
        // has a positive id. For example, id 42 gives "event-gallery-likes/42". Otherwise a plain
        // POST creates a row.
        if (isExist && photoGalleryLike.getId() > 0) {
            // An existing like is updated through a PATCH method override on a POST request
            builder.addFormDataPart("_method", "PATCH");

            apiUrl = String.format("event-gallery-likes/%1$d", photoGalleryLike.getId());
        }

        RequestBody body = builder.build();
        // A final copy is needed so the anonymous callback can set the server id on the same row.
        final PhotoGalleryLike sentLike = photoGalleryLike;

        RestClientUtils.post(context, apiUrl, body, new HttpCallback() {
            @Override
            public void onFailure(Call call, final IOException e) {

                // On a connection failure, only an alert is shown, and the local toggle stays as
                // it is.
                Timber.e("GALLERY LIKE Failed String, response:" + e);
                Utils.showAlert(context, context.getString(R.string.err_connect_title), context.getString(R.string.err_connect_desc));
            }

            @Override
            public void onResponse(Call call, int statusCode, final String responseStr) {

                String message = "";
                // Both 200 and 201 count as success. The new id is read from data.id in the body;
                // if that key is missing, the exception is swallowed and the row keeps its current
                // id.
                if (statusCode == HttpURLConnection.HTTP_OK || statusCode == HttpURLConnection.HTTP_CREATED) {
                    Timber.i("GALLERY REPORT Fetch JSONObject response:" + responseStr);
                    try {
                        sentLike.setId(new JSONObject(responseStr).getJSONObject("data").getLong("id"));
                    } catch (final Exception e) {
                    }
                } else {
                    // The alert text is the body's "message" key, or the generic error string when
                    // the body is not JSON or has no message.
                    Timber.e("GALLERY LIKE Failed JSON, code:" + statusCode + ", response:" + responseStr);
                    message = context.getString(R.string.error);
                    try {
                        JSONObject jsonObj = new JSONObject(responseStr);
                        message = jsonObj.optString("message", context.getString(R.string.error));
                    } catch (final Exception e) {
                    }

                    Utils.showAlert(context, "", message);
                }
            }
        });
    }

    @OnClick(R.id.imgMore)
    public void onMore() {
        // Index 0 is Report, and any other choice only dismisses the menu.
        ArrayList<TextColorItem> textColorItems = new ArrayList<>();
        textColorItems.add(new TextColorItem(getString(R.string.report), R.color.red1));
        textColorItems.add(new TextColorItem(getString(R.string.cancel), R.color.black_text));

        TextColorAdapter adapter = new TextColorAdapter(context, R.layout.text_color_item, textColorItems);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("");
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (item == 0) {
                    reportImage();
                } else {
                    dialog.dismiss();
                }
            }
        });

        Dialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction fragmentTransaction = manager.beginTransaction();
        fragmentTransaction.add(this, tag);
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void loadInfo(int position) {
        // Java evaluates this left to right: position + 1 is added as numbers before the string is
        // joined. So position 2 with 5 items gives "3 of 5".
        txtTotalPicture.setText(position + 1 + " of " + data.size());

        PhotoGallery photoGallery = data.get(position);
        String userName = "";
        // If the user or its data is missing, the call throws, the exception is ignored, and the
        // name stays empty.
        try {
            userName = new StringBuilder().append(photoGallery.getUser().getData().getFirstName())
                    .append(" ")
                    .append(photoGallery.getUser().getData().getLastName()).toString();
        } catch (Exception e) {}
        txtUserName.setText(userName);

        String timeAgo = "";
        try {
            // A missing or unparseable creation date leaves the time text empty.
            timeAgo = Utils.getTimeAgo(Utils.getEventDate(photoGallery.getCreatedAt()).getTime());
        } catch (Exception e) {}
        txtTime.setText(timeAgo);

        // Counts only rows with status 1, because rows for removed likes stay in the list with
        // status 0. For example, statuses [1, 0, 1] show "2".
        int cntLike = 0;
        for (PhotoGalleryLike likes : photoGallery.getLikes().getData()) {
            if (likes.getStatus() == 1) {
                cntLike++;
            }
        }
        txtLoveTotal.setText(String.valueOf(cntLike));

        txtCommentTotal.setText(String.valueOf(photoGallery.getComments().getData().size()));

        // isLike 1 selects the ic_love icon, and any other value selects ic_love_dark.
        txtLoveTotal.setCompoundDrawablesWithIntrinsicBounds(photoGallery.isLike() == 1 ? R.mipmap.ic_love : R.mipmap.ic_love_dark, 0, 0, 0);
    }

    /**
     * Reports the photo on the current slide with status "1". A 200 or 201 response shows a
     * confirmation alert. Any other code shows the body's "message" key or the generic error, and
     * a connection failure shows the connection alert.
     */
    private void reportImage() {
        int position = mDemoSlider.getCurrentPosition();
        final PhotoGallery photoGallery = data.get(position);

        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("eventGalleryId", String.valueOf(photoGallery.getId()))
                .addFormDataPart("status", "1");

        RequestBody body = builder.build();

        RestClientUtils.post(context, "event-gallery-reports", body, new HttpCallback() {
            @Override
            public void onFailure(Call call, final IOException e) {

                Timber.e("GALLERY REPORT Failed String, response:" + e);
                Utils.showAlert(context, context.getString(R.string.err_connect_title), context.getString(R.string.err_connect_desc));
            }

            @Override
            public void onResponse(Call call, int statusCode, final String responseStr) {

                String message = "";
                if (statusCode == HttpURLConnection.HTTP_OK || statusCode == HttpURLConnection.HTTP_CREATED) {
                    Timber.i("GALLERY REPORT Fetch JSONObject response:" + responseStr);

                    AlertDialog alertDialog = new AlertDialog.Builder(context).create();
                    alertDialog.setTitle(context.getString(R.string.yay));
                    alertDialog.setMessage(context.getString(R.string.report_success));
                    alertDialog.setButton(context.getString(R.string.ok_cool), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    alertDialog.show();
                } else {
                    Timber.e("GALLERY REPORT Failed JSON, code:" + statusCode + ", response:" + responseStr);
                    message = context.getString(R.string.error);
                    try {
                        JSONObject jsonObj = new JSONObject(responseStr);
                        message = jsonObj.optString("message", context.getString(R.string.error));
                    } catch (final Exception e) {
                    }

                    Utils.showAlert(context, "", message);
                }
            }
        });
    }

    /**
     * Implemented by the creator, or by the parent fragment that onCreate picks up. onShare
     * receives the slider position and the photo at that position.
     */
    public interface DialogListener {
        void onShare(int position, PhotoGallery photoGallery);
        void onCancel();
        void onClose();
    }
}
