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
 * and runs the init hooks on the root view.
 */
public abstract class BaseFragment extends Fragment {

    public Context mContext;
    public EventBus mEventBus = EventBus.getDefault();

    protected abstract int setLayoutContentView();

    protected abstract void initView(View view);

    protected abstract void initData();

    protected abstract void initListener();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(setLayoutContentView(), container, false);
        mContext = getActivity();
        try {
            mEventBus.register(this);
        } catch (EventBusException e) {
            // 没有 @Subscribe 方法的页面不注册
        }
        initView(root);
        initData();
        initListener();
        return root;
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
