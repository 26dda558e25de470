/*
 * Base dialog that applies each subclass's layout during construction, using the translucent float
 * style unless another theme is given.
 */
package com.privetro.meixiuxiu.dialog;

import android.app.Dialog;
import android.content.Context;

import com.privetro.meixiuxiu.R;

public abstract class MyBaseDialog extends Dialog {

    public abstract int getLayoutResID();

    public MyBaseDialog(Context context){
        this(context, R.style.TranslucentFloatDialogStyle);
    }

    /**
     * getLayoutResID runs here, before subclass fields are assigned, so it must not depend on
     * instance state.
     */
    public MyBaseDialog(Context context,int themeResId) {
        super(context,themeResId);
        setContentView(getLayoutResID());
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
