package com.privetro.meixiuxiu.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

/**
 * Base for every page fragment, the counterpart of BaseActivity: it inflates the subclass layout
 * and runs the init hooks on the root view once per fragment instance (a pager that drops the
 * view gets the same root back, as the pages keep their state in fields).
 */
public abstract class BaseFragment extends Fragment {

    public Context mContext;
    public EventBus mEventBus = EventBus.getDefault();
    private View mRootView;

    protected abstract int setLayoutContentView();

    protected abstract void initView(View view);

    protected abstract void initData();

    protected abstract void initListener();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        try {
            mEventBus.register(this);
        } catch (EventBusException e) {
            // 没有 @Subscribe 方法的页面不注册
        }
        if (mRootView != null) {
            return mRootView;
        }
        mRootView = inflater.inflate(setLayoutContentView(), container, false);
        initView(mRootView);
        initData();
        initListener();
        return mRootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mEventBus.unregister(this);
    }

    public void startAction(Class<?> clz) {
        startActivity(new Intent(mContext, clz));
    }

    protected void startAction(Class<?> clz, String key, String value) {
        startActivity(new Intent(mContext, clz).putExtra(key, value));
    }
}
