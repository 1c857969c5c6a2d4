/*
 * Shows one performer's name, title, description and picture. The description is collapsed to two
 * lines with a read-more link, and the picture is loaded by Glide. A tap on the detail area opens
 * PerformerDialog for the same performer, with this fragment as its listener; the listener's close
 * and cancel callbacks do nothing.
 */
package com.dorsalia.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dorsalia.data.Performer;
import com.dorsalia.dialog.PerformerDialog;
import com.dorsalia.mobile.MainApp;
import com.dorsalia.mobile.R;
import com.dorsalia.utils.Utils;
import com.bumptech.glide.Glide;

public class PerformerFragment extends BaseFragment implements PerformerDialog.DialogListener {

    private Unbinder unbinder;

    @BindView(R.id.txtName)
    TextView txtName;
    @BindView(R.id.txtJob)
    TextView txtJob;
    @BindView(R.id.txtDesc)
    TextView txtDesc;
    @BindView(R.id.imgUser)
    ImageView imgUser;

    Performer performer;

    /**
     * The performer is kept in a field and in the arguments, which restore it when the system
     * recreates the fragment. It must be non-null before onViewCreated, because loadData
     * dereferences it.
     */
    public static PerformerFragment newInstance(Performer performer) {
        PerformerFragment performerDetailFragment = new PerformerFragment();
        performerDetailFragment.performer = performer;
        Bundle args = new Bundle();
        args.putSerializable("performer", performer);
        performerDetailFragment.setArguments(args);
        return performerDetailFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The performer is taken from the arguments, which also covers a recreated fragment;
        // getArguments is null unless newInstance built the fragment.
        performer = (Performer) getArguments().getSerializable("performer");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_performer, container, false);
        // Binding must happen before loadData writes to the bound views.
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        loadData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private void initView() {

    }

    private void loadData() {
        txtName.setText(performer.getName());
        txtJob.setText(performer.getTitle());
        txtDesc.setText(performer.getDescription());
        // The description is cut to two lines. The read-more label is passed twice: once as plain
        // text and once wrapped in a font tag.
        Utils.makeTextViewResizable(txtDesc, 2, getString(R.string.read_more), "<font color=\"#465893\">"+getString(R.string.read_more)+"</font>");
        // The load is tied to the application instance rather than to this fragment's lifecycle.
        Glide.with(MainApp.getInstance()).load(performer.getProfilePictureUrl()).into(imgUser);
    }

    @OnClick(R.id.detailLayoutShow)
    public void onPerformerShow()
    {
        // The dialog gets the same performer object this page shows.
        PerformerDialog frag = PerformerDialog.newInstance();
        frag.setPerformer(performer);
        frag.setDialogListener(this);
        // The dialog is shown through the child fragment manager, tagged with its class's simple
        // name.
        frag.show(getChildFragmentManager(), PerformerDialog.class.getSimpleName());
    }

    @Override
    public void onClose() { }

    @Override
    public void onCancel() { }

}
