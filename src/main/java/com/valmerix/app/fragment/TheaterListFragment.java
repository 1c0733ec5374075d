/*
 * Inflates theater_list_frag without a parent and, once its view exists, attaches a
 * TheaterListFragController. That controller reads the column id that TheaterFragController puts
 * into this fragment's arguments under "id". onSelected and refresh are empty.
 */
package com.valmerix.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peldezo.common.base.BaseFragment;
import com.peldezo.common.base.BaseFragmentActivity;
import com.valmerix.app.R;

public class TheaterListFragment extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.theater_list_frag,null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        baseController = new TheaterListFragController((BaseFragmentActivity) getActivity(),this, view) ;
    }

    @Override
    public void onSelected() {

    }

    @Override
    public void refresh() {

    }
}
