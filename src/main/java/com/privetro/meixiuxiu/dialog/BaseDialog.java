package com.privetro.meixiuxiu.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.privetro.meixiuxiu.R;

/**
 * The view is built in onCreate, on the first show(), so fields a subclass sets after its
 * constructor are already there when initView runs.
 */
public abstract class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        this(context, R.style.TranslucentFloatDialogStyle);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public abstract View getContentView(LayoutInflater inflater);

    public abstract WindowManager.LayoutParams getWindowParams(WindowManager.LayoutParams params);

    protected abstract void initView(View view);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getContentView(LayoutInflater.from(getContext()));
        setContentView(view);
        getWindow().setAttributes(getWindowParams(getWindow().getAttributes()));
        initView(view);
    }
}
