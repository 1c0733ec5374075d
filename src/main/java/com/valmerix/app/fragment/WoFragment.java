/*
 * Inflates the wo_frag layout without a parent and, once its view exists, creates a
 * WoFragController and keeps it in baseController. The host activity must be a
 * BaseFragmentActivity for the cast. onSelected and refresh are empty.
 */
package com.valmerix.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peldezo.common.base.BaseFragment;
import com.peldezo.common.base.BaseFragmentActivity;
import com.valmerix.app.R;

public class WoFragment extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.wo_frag, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        baseController = new WoFragController((BaseFragmentActivity) getActivity(), this, view);
    }

    @Override
    public void onSelected() {

    }

    @Override
    public void refresh() {

    }
}
