package com.garrolin.mjunoon.TV.BottomFragments.Fragments;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrolin.mjunoon.TV.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Bottom sheet with the full description of the playing channel or episode, opened from the
 * title row of the info panel.
 */
public class BottomDescriptionFragment extends BottomSheetDialogFragment {

    public static BottomDescriptionFragment newInstance(String desc) {
        Bundle bundle = new Bundle();
        bundle.putString("desc", desc);
        BottomDescriptionFragment fragment = new BottomDescriptionFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bottom_description_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String desc = getArguments().getString("desc") != null ? getArguments().getString("desc") : "";

        TextView tvDesc = view.findViewById(R.id.tvDesc);
        ImageView ivClose = view.findViewById(R.id.iv_close);
        // The description may carry HTML markup, as in the home description sheet.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tvDesc.setText(Html.fromHtml(desc, Html.FROM_HTML_MODE_LEGACY));
        } else {
            tvDesc.setText(Html.fromHtml(desc));
        }
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
