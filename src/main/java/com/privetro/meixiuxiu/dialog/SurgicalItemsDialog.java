/*
 * Shows a centred dialog at 80% of screen width that closes only through its buttons. One button
 * just closes it; the other closes it and opens the reservation screen from the stored context.
 */
package com.privetro.meixiuxiu.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.privetro.meixiuxiu.R;
import com.privetro.meixiuxiu.ui.activity.ReservationActivity;
import com.blankj.utilcode.util.ScreenUtils;

//手术项目弹窗
public class SurgicalItemsDialog extends BaseDialog {
    private Context context;

    public SurgicalItemsDialog(Context context) {
        super(context);
        this.context = context;
        // Together with setCancelable(false), back presses and outside taps leave the dialog open.
        setCanceledOnTouchOutside(false);//点击周围不可取消
        setCancelable(false);
    }

    @Override
    public View getContentView(LayoutInflater layoutInflater) {
        View view = layoutInflater.inflate(R.layout.dialog_surgicalltemsr, null, false);
        return view;
    }

    @Override
    public WindowManager.LayoutParams getWindowParams(WindowManager.LayoutParams lp) {
        int width = ScreenUtils.getScreenWidth();
        lp.gravity = Gravity.CENTER;
        // For example, a 1080 px wide screen gives an 864 px wide dialog.
        lp.width = (int) (width * 0.80);
        return lp;
    }

    @Override
    protected void initView(View view) {
        setButton(view);
    }

    public void setButton(View view) {
        View btnPassive = view.findViewById(R.id.btnPassive);
        View btnCancel = view.findViewById(R.id.btnCancel);
        btnPassive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses first, then starts ReservationActivity from the context given to the
                // constructor.
                dismiss();
                Intent intent = new Intent(context, ReservationActivity.class);
                context.startActivity(intent);
            }
        });

    }
}
