/*
 * Inflates the message_frag layout without attaching it to a parent and, once the view exists,
 * creates a MessageFragController and stores it in baseController. The host activity must be a
 * BaseFragmentActivity for the cast to succeed. onSelected and refresh are empty.
 */
package com.valmerix.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peldezo.common.base.BaseFragment;
import com.peldezo.common.base.BaseFragmentActivity;
import com.valmerix.app.R;

public class MessageFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.message_frag, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        baseController = new MessageFragController((BaseFragmentActivity) getActivity(), this, view);
    }

    @Override
    public void onSelected() {

    }

    @Override
    public void refresh() {

    }
}
