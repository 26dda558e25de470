/*
 * Shows a centred dialog with a Glide-loaded network image and two buttons. One button renders the
 * photo area into a white-backed bitmap and hands it to the listener; the other reports cancel.
 * dialogShow builds the instance, attaches the listener, shows it and then loads the image. It
 * keeps the instance in a static field so onDismiss can close the latest one. The listener has to
 * be attached before the buttons are wired, because setButton chooses at that moment between
 * listener-calling handlers and handlers that only dismiss.
 */
package com.privetro.meixiuxiu.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privetro.meixiuxiu.R;
import com.bumptech.glide.Glide;

public class SinginShardDialog extends BaseDialog {

    //内容
    ImageView tvDialogContent;
    private Context context;
    /**
     * Latest instance created by dialogShow; each call replaces it, and onDismiss acts only on
     * this one.
     */
    private static SinginShardDialog mDialog;

    private OnDialogListener mOnDialogListener;
    String imgurl;

    private void setOnDialogListener(OnDialogListener onDialogListener) {
        this.mOnDialogListener = onDialogListener;
    }

    private SinginShardDialog(Context context) {
        super(context);
        this.context = context;
    }

    public SinginShardDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    public View getContentView(LayoutInflater layoutInflater) {
        View view = layoutInflater.inflate(R.layout.dialog_singin_shard_layout, null, false);
        return view;
    }

    @Override
    public WindowManager.LayoutParams getWindowParams(WindowManager.LayoutParams lp) {
        lp.gravity = Gravity.CENTER;

        // Reuses the WRAP_CONTENT constant as the window width, so the dialog is only as wide as
        // its layout.
        lp.width = (int) (LinearLayout.LayoutParams.WRAP_CONTENT);
        return lp;
    }

    @Override
    protected void initView(View view) {
        setButton(view);
    }

    public void setButton(View view) {
        TextView btnPassive = (TextView) view.findViewById(R.id.btnPassive);
        TextView btnPositive = (TextView) view.findViewById(R.id.btnPositive);
        // setImgUrl loads into this view, so it has to run after setButton has assigned it.
        tvDialogContent = view.findViewById(R.id.tvDialogContent);
        final View llPhoto = view.findViewById(R.id.ll_photo);

        // Checked once, when the buttons are wired; without a listener at that point, both buttons
        // only dismiss.
        if (mOnDialogListener != null) {
            btnPassive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The bitmap takes the photo area's current size, so the area must already be
                    // laid out with nonzero width and height. Filling it white first makes
                    // transparent parts of the view come out white instead of clear.
                    Bitmap bitmap = Bitmap.createBitmap(llPhoto.getWidth(), llPhoto.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas c = new Canvas(bitmap);
                    c.drawColor(Color.WHITE);
                    llPhoto.draw(c);
                    // The bitmap is delivered before dismiss, while the dialog content still
                    // exists.
                    mOnDialogListener.onConfirm(bitmap);
                    dismiss();
                }
            });
            btnPositive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOnDialogListener.onCancel();
                    dismiss();
                }
            });
        } else {
            btnPassive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
            btnPositive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        }
    }

    public void setImgUrl(String imageurl) {
        //内容
        this.imgurl = imageurl;
        Glide.with(context).load(imgurl).into(tvDialogContent);
    }

    public static SinginShardDialog dialogShow(Context context, String imgurl, OnDialogListener onDialogListener) {

        // A new instance on every call; the static field then points to it.
        mDialog = new SinginShardDialog(context);
        mDialog.setOnDialogListener(onDialogListener);
        mDialog.show();

        // Comes after show(), since setImgUrl needs tvDialogContent already assigned by setButton.
        mDialog.setImgUrl(imgurl);

        // Back presses and outside touches are both ignored, so only the buttons or onDismiss
        // close the dialog.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        return mDialog;
    }

    /**
     * Does nothing when no dialog was shown or the latest one is already closed.
     */
    public static void onDismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public interface OnDialogListener {
        void onConfirm(Bitmap drawing);

        void onCancel();
    }
}
