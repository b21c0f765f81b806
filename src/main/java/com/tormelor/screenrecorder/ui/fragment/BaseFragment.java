package com.tormelor.screenrecorder.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.threshold.rxbus2.RxBus;

/**
 * Base page of the bottom tabs: inflates the layout, optional bus registration, view binding and
 * initView, in the same order as BaseActivity. All of it is undone in onDestroyView.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * The hosting activity, set in onAttach.
     */
    protected Context mContext;

    private Unbinder mUnbinder;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutRes(), container, false);
        if (getRegisterRxBus()) {
            RxBus.getDefault().register(this);
        }
        // initView runs after binding so the @BindView fields are already set.
        mUnbinder = ButterKnife.bind(this, view);
        initView(view);
        return view;
    }

    @LayoutRes
    public abstract int getLayoutRes();

    public abstract void initView(View view);

    /**
     * Must give the same answer when the view is created and destroyed.
     */
    protected boolean getRegisterRxBus() {
        return false;
    }

    @Override
    public void onDestroyView() {
        if (getRegisterRxBus()) {
            RxBus.getDefault().unregister(this);
        }
        mUnbinder.unbind();
        super.onDestroyView();
    }
}
