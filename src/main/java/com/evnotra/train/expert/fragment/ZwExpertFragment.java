/*
 * Shows one expert's profile in a borderless dialog that spans the full width. The profile comes
 * in as a Serializable argument. onCreateDialog builds the window, then initViews binds the views
 * and wires the close icon, then createDialog fills the views from that argument. The order
 * matters because createDialog writes into fields that only initViews assigns. Tapping the close
 * icon is the only way out, since touches outside the dialog are ignored.
 */
package com.evnotra.train.expert.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnotra.interact.vo.train.ExpertRespDTO;
import com.evnotra.nurse.ui.view.RoundImageView;
import com.evnotra.nurse.utils.StringUtils;
import com.evnotra.train.R;
import com.evnotra.train.expert.ZwiniActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ZwExpertFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Assigned in onAttach by a cast, so the host must be a ZwiniActivity or onAttach throws
     * ClassCastException.
     */
    private ZwiniActivity activity;

    private RoundImageView ivIcon;
    private TextView tvName;
    private TextView tvTitle;
    private TextView tvIntro;
    private ImageView ivClose;

    /**
     * Stores the DTO under the key "expertRespDTO", the same key createDialog reads back. Fragment
     * arguments are kept when the fragment is recreated.
     */
    public static ZwExpertFragment newInstance(ExpertRespDTO expertRespDTO) {
        ZwExpertFragment instance = new ZwExpertFragment();
        Bundle args = new Bundle();
        args.putSerializable("expertRespDTO", expertRespDTO);
        instance.setArguments(args);
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (ZwiniActivity) activity;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The transparent window background lets the layout's own background and corners show
        // instead of the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color
                .TRANSPARENT));
        dialog.setContentView(R.layout.train_fragment_zw_expert);
        dialog.setCanceledOnTouchOutside(false);
        // Set after setContentView so the width override applies to the window that holds the
        // inflated layout.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        initViews(dialog);
        createDialog(dialog);
        return dialog;
    }

    protected void initViews(Dialog dialog) {
        ivIcon = dialog.findViewById(R.id.iv_icon);
        tvName = dialog.findViewById(R.id.tv_name);
        tvTitle = dialog.findViewById(R.id.tv_title);
        tvIntro = dialog.findViewById(R.id.tv_intro);
        ivClose = dialog.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(this);
    }


    protected void createDialog(Dialog dialog) {
        ExpertRespDTO expertRespDTO = (ExpertRespDTO) getArguments().getSerializable("expertRespDTO");
        // Loads the icon asynchronously into the round image view.
        ImageLoader.getInstance().displayImage(expertRespDTO.getIcon(), ivIcon);
        tvName.setText(expertRespDTO.getName());

        // Builds the subtitle line from education and title. For education "MSc" and title "Nurse"
        // it is "MSc | Nurse". If only one of them is non-empty it is that one alone. If education
        // is empty, the title is used as is, even when it is empty too.
        String title;
        if (StringUtils.isEmpty(expertRespDTO.getEducation())) {
            title = expertRespDTO.getTitle();
        } else {
            if (StringUtils.isEmpty(expertRespDTO.getTitle())){
                title = expertRespDTO.getEducation();
            }else {
                title = expertRespDTO.getEducation() +" | "+expertRespDTO.getTitle();
            }
        }
        tvTitle.setText(title);

        tvIntro.setText(expertRespDTO.getDescr());

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_close) {
            // Uses the state-loss variant so a tap that arrives after the activity saved its state
            // does not throw.
            dismissAllowingStateLoss();
        }
    }
}
