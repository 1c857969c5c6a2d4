// Stand-in for PickImage's dialog: offers Camera and Gallery, opens the system's camera or content
// picker and hands the decoded image (or the error) to the host activity's IPickResult.
package com.vansuita.pickimage.dialog;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vansuita.pickimage.bean.PickResult;
import com.vansuita.pickimage.bundle.PickSetup;
import com.vansuita.pickimage.listeners.IPickResult;

import java.io.IOException;
import java.io.InputStream;

/**
 * Unlike PickImage's dialog, this one takes no listener through setOnPickResult or
 * setOnPickCancel: only a host activity that implements IPickResult gets the result, and a
 * cancelled pick just closes the dialog without telling anyone.
 */
public class PickImageDialog extends DialogFragment {

    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_GALLERY = 2;

    public static PickImageDialog build(PickSetup setup) {
        PickImageDialog dialog = new PickImageDialog();
        Bundle args = new Bundle();
        args.putSerializable("setup", setup);
        dialog.setArguments(args);
        return dialog;
    }

    public PickImageDialog show(FragmentActivity activity) {
        show(activity.getSupportFragmentManager(), PickImageDialog.class.getSimpleName());
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PickSetup setup = (PickSetup) getArguments().getSerializable("setup");
        LinearLayout buttons = new LinearLayout(getActivity());
        buttons.setOrientation(setup.getButtonOrientation());
        // The capture intent carries no EXTRA_OUTPUT file, so the camera answers with only a small
        // thumbnail bitmap in the "data" extra; PickImage instead has the camera write a file and
        // reads the full-size photo from it.
        buttons.addView(button("Camera", setup.getCameraIcon(), setup.getIconGravity(),
                new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA));
        buttons.addView(button("Gallery", setup.getGalleryIcon(), setup.getIconGravity(),
                new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_GALLERY));
        return buttons;
    }

    private TextView button(String label, int icon, int iconGravity, final Intent intent, final int requestCode) {
        TextView button = new TextView(getActivity());
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        button.setPadding(padding, padding, padding, padding);
        button.setGravity(Gravity.CENTER);
        button.setText(label);
        if (iconGravity == Gravity.TOP) {
            button.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
        } else {
            button.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
        }
        button.setCompoundDrawablePadding(padding / 2);
        button.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    startActivityForResult(intent, requestCode);
                    // Hidden, not dismissed: the answer comes back to this fragment.
                    getDialog().hide();
                } catch (ActivityNotFoundException e) {
                    deliver(new PickResult(null, e));
                }
            }
        });
        return button;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CAMERA && requestCode != REQUEST_GALLERY) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            dismissAllowingStateLoss();
            return;
        }
        PickResult result;
        try {
            result = new PickResult(decode(data), null);
        } catch (Exception e) {
            result = new PickResult(null, e);
        }
        deliver(result);
    }

    /** The gallery answers with the image's uri; the camera, given no file to write, with a bitmap. */
    private Bitmap decode(Intent data) throws IOException {
        Uri uri = data != null ? data.getData() : null;
        Bitmap bitmap = null;
        if (uri != null) {
            InputStream in = getActivity().getContentResolver().openInputStream(uri);
            if (in == null) throw new IOException("Cannot open " + uri);
            try {
                bitmap = BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } else if (data != null && data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
            bitmap = (Bitmap) data.getExtras().get("data");
        }
        if (bitmap == null) throw new IOException("No image could be read");
        return bitmap;
    }

    private void deliver(PickResult result) {
        Activity activity = getActivity();
        dismissAllowingStateLoss();
        if (activity instanceof IPickResult) {
            ((IPickResult) activity).onPickResult(result);
        }
    }
}
