/*
 * Centred, content-width dialog with a close icon and a receive button. Receiving calls
 * RequestHelper.receiveAward with the task id and progress given to the constructor. The callback
 * then toasts the points won and posts UpdateActiveEven with that count on the default EventBus.
 * It closes the dialog last.
 */
package com.privetro.meixiuxiu.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.blankj.utilcode.util.ToastUtils;
import com.privetro.meixiuxiu.R;
import com.privetro.meixiuxiu.event.UpdateActiveEven;
import com.privetro.meixiuxiu.net.RequestHelper;

import org.greenrobot.eventbus.EventBus;

import kotlin.Unit;

/**
 * Red packet for a finished task of type "4": opening it claims the award, and
 * ActiveCenterActivity refreshes through UpdateActiveEven.
 */
public class ReceiveRedDialog extends BaseDialog {

    /**
     * Both values are fixed at construction and sent unchanged with the award request.
     */
    private final int id;
    private final int taskProgress;

    public ReceiveRedDialog(Context context, int id, int taskProgress) {
        super(context);
        this.id = id;
        this.taskProgress = taskProgress;
    }

    @Override
    public View getContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_receive_red, null, false);
    }

    @Override
    public WindowManager.LayoutParams getWindowParams(WindowManager.LayoutParams params) {
        // WRAP_CONTENT keeps the window as wide as the red-packet layout, centred on screen.
        params.gravity = Gravity.CENTER;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        return params;
    }

    @Override
    protected void initView(View view) {
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.tv_receive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // receiveAward takes a Kotlin lambda, so the Java lambda returns Unit.INSTANCE.
                // The toast, the event and dismiss all run inside that callback, so the dialog
                // stays open until it is called.
                RequestHelper.INSTANCE.receiveAward(id, taskProgress, bean -> {
                    ToastUtils.showLong("成功领取" + bean.getPointNumber() + "积分");
                    EventBus.getDefault().post(new UpdateActiveEven("update_success", bean.getPointNumber()));
                    dismiss();
                    return Unit.INSTANCE;
                });
            }
        });
    }
}
