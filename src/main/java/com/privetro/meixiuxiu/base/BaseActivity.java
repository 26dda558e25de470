/*
 * Serves as the base screen that wraps each subclass layout in a shared frame with a toolbar, a
 * loading overlay and an optional empty-state view. onCreate runs initConfig first, then registers
 * with EventBus, styles the status bar, sets activity_base, binds its views, places getLayoutId's
 * layout into the content frame, and finally calls initView, initData and initListener in that
 * order. The toolbar, loading and no-data helpers all act on views bound there, so they only work
 * from those hooks onward. onDestroy undoes the registration, hides any loading state and drops
 * the activity from ActivityManage.
 */
package com.privetro.meixiuxiu.base;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.StringRes;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privetro.meixiuxiu.R;
import com.privetro.meixiuxiu.helper.ActivityManage;
import com.privetro.meixiuxiu.helper.LoadingHelper;
import com.privetro.meixiuxiu.helper.StatusBarHelper;
import com.privetro.meixiuxiu.utils.ResourcesUtil;
import com.privetro.meixiuxiu.utils.Utils;
import com.tencent.mmkv.MMKV;
import com.umeng.analytics.MobclickAgent;
import com.zyao89.view.zloading.ZLoadingView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

public abstract class BaseActivity extends AppCompatActivity {

    // title
    private TextView mTvToolbarTitle;
    private ImageView mIvToolbarBack;
    /**
     * Toolbar rows: addLeft and addRight methods append views to the left and right rows, while
     * the close row is shown or hidden as a whole and finishes the activity by default.
     */
    private LinearLayout mLlToolbarRight, mLlToolbarLeft, mLlToolbarClose;

    private ConstraintLayout mClContent;
    private View mTvToolbarLine;
    private Toolbar mToolbar;
    private LayoutInflater mInflater;
    public EventBus mEventBus;
    protected MMKV kv;
    private TextView mRightTv;
    /**
     * Pattern ##0.00 prints exactly two decimals and at least one integer digit, e.g. 3.14159
     * gives 3.14 and 0.5 gives 0.50.
     */
    public DecimalFormat floatFormat = new DecimalFormat("##0.00");
    public SimpleDateFormat YmdFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Set through setChangeStatusColor from initConfig; when true, onCreate leaves the status bar
     * colour and icon style to the subclass.
     */
    private boolean isChangeStatusColor;

    // loading
    private ConstraintLayout mClLoading;
    private TextView mTvLoadingText;
    private ZLoadingView mLoadingView;
    private FrameLayout mContentLayout;
    /**
     * Created by the first showNoData call and then only shown or hidden.
     */
    private View mNoDataView;
    private ImageView mIvNoData;
    private TextView mTvNoData;
    /**
     * Read once in onCreate for the content container, so changing it after initConfig has no
     * effect.
     */
    private boolean mFitsSystemWindowsFlag = true;
    /**
     * Guards setToolbarStatusHeight so the status bar height is added to the toolbar only once.
     */
    private boolean isSetToolbarFlag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and before any view exists, so subclasses should only set
        // flags here, such as setChangeStatusColor and setFitsSystemWindowsFlag, which are read
        // later in this method.
        initConfig();//init some settings;
        super.onCreate(savedInstanceState);

        mEventBus = EventBus.getDefault();
        try {
            mEventBus.register(this);
        } catch (EventBusException e) {
            // 没有 @Subscribe 方法的页面不注册
        }
        // A white bar with dark icons is the default unless a subclass opted out in initConfig.
        if (!isChangeStatusColor) {
            StatusBarHelper.INSTANCE.setStatusColor(this, Color.WHITE);
            StatusBarHelper.INSTANCE.setStatusBarDark(this, true);
        }
        // The shell layout must be set before the findViewById calls below, which look up views
        // inside it.
        setContentView(R.layout.activity_base);
        ActivityManage.Companion.getInstance().createActivity(this);

        mToolbar = findViewById(R.id.baseToolbar);
        mTvToolbarTitle = findViewById(R.id.baseToolbarTitle);
        mIvToolbarBack = findViewById(R.id.baseToolbarIvBack);
        mLlToolbarRight = findViewById(R.id.baseToolbarRight);
        mLlToolbarLeft = findViewById(R.id.baseToolbarLeft);
        mLlToolbarClose = findViewById(R.id.baseToolbarIvFinish);
        mTvToolbarLine = findViewById(R.id.baseToolbarLine);
        mClContent = findViewById(R.id.baseContent);
        mRightTv = findViewById(R.id.toolbarRightTv);
        mClContent.setFitsSystemWindows(mFitsSystemWindowsFlag);
        mInflater = LayoutInflater.from(this);

        // loading
        mClLoading = findViewById(R.id.baseLoadingLayout);
        mLoadingView = findViewById(R.id.baseLoadingView);
        mTvLoadingText = findViewById(R.id.baseLoadingText);

        mContentLayout = findViewById(R.id.baseContentLayout);
        // With a null root the true attach flag has no effect: the inflated view comes back
        // unattached and is added here with the frame's default layout params instead of any
        // params on the XML root.
        mContentLayout.addView(LayoutInflater.from(this).inflate(getLayoutId(), null, true));
        kv = MMKV.defaultMMKV();
        // 设置toolbar的默认点击事件
        setBackAndCloseListener();

        // These hooks run after every view is bound and the default back and close listeners are
        // set, so a subclass may replace those listeners in initListener.
        initView();
        initData();
        initListener();
    }

    /**
     * Layout resource placed inside the content frame; each subclass must supply one.
     */
    protected abstract int getLayoutId();

    /**
     * you can init some settings;
     */
    protected void initConfig() {
    }


    protected void initView() {
    }

    protected void initData() {
    }

    protected void initListener() {
    }

    protected void initPermissions() {
    }

    /**
     * The frame holding the subclass layout and, once shown, the no-data view.
     */
    protected FrameLayout getContentLayout() {
        return mContentLayout;
    }

    protected void setChangeStatusColor(boolean changeStatusColor) {
        isChangeStatusColor = changeStatusColor;
    }

    protected void setFitsSystemWindowsFlag(boolean fitsSystemWindowsFlag) {
        mFitsSystemWindowsFlag = fitsSystemWindowsFlag;
    }

    /**
     * Returns the title view so callers can style it further.
     */
    protected TextView setTitleText(String content) {
        mTvToolbarTitle.setText(content);
        return mTvToolbarTitle;
    }

    protected TextView setTitleText(int textRes) {
        mTvToolbarTitle.setText(getString(textRes));
        return mTvToolbarTitle;
    }

    /**
     * The right text view is made visible on every call, so it appears even if the layout starts
     * it hidden.
     */
    protected void setRightTvText(String contentRes) {
        mRightTv.setVisibility(View.VISIBLE);
        mRightTv.setText(contentRes);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Analytics session tracking runs only when the stored boolean isShowDialogHint is true;
        // onPause checks the same key, so resume and pause calls match while that value is
        // unchanged.
        if (Utils.getBooleanValue(this, "isShowDialogHint")) {
            MobclickAgent.onResume(this);//umeng统计
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (Utils.getBooleanValue(this, "isShowDialogHint")) {
            MobclickAgent.onPause(this);//umeng统计
        }
    }

    protected TextView getRightTv() {
        return mRightTv;
    }

    protected void setToolbarBackgroundRes(int res) {
        mToolbar.setBackgroundResource(res);
    }

    protected void setToolbarBackgroundColor(@ColorRes int color) {
        mToolbar.setBackgroundColor(ResourcesUtil.INSTANCE.getColor(color));
    }

    protected void setToolbarStatusHeight() {
        if (isSetToolbarFlag)
            return;
        // Adds the status bar height to the toolbar's current height, e.g. a 150 px toolbar with a
        // 60 px status bar becomes 210 px; later calls return early because of isSetToolbarFlag.
        ViewGroup.LayoutParams layoutParams = mToolbar.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.height += StatusBarHelper.INSTANCE.getStatusBarHeight();
        }
        // Setting the params again makes the toolbar request a new layout with the changed height.
        mToolbar.setLayoutParams(layoutParams);
        isSetToolbarFlag = true;
    }

    protected void hideBackView() {
        mIvToolbarBack.setVisibility(View.GONE);
    }

    protected void showBackView() {
        mIvToolbarBack.setVisibility(View.VISIBLE);
    }

    protected TextView addLeftTextView(@StringRes int textId, View.OnClickListener l) {
        return addLeftTextView(getString(textId), l);
    }

    @SuppressLint("InflateParams")
    protected TextView addLeftTextView(String text, View.OnClickListener l) {
        // Each call inflates a fresh toolbar_item and takes its text view, so repeated calls
        // append more views rather than replacing one.
        View view = mInflater.inflate(R.layout.toolbar_item, null);
        TextView tv = view.findViewById(R.id.toolbarItemTv);
        tv.setText(text);
        ((ViewGroup) view).removeView(tv);
        // The view was detached from its inflated parent first, because a view that still has a
        // parent cannot be added to another ViewGroup; a null listener leaves it without a click
        // handler.
        mLlToolbarLeft.addView(tv);
        if (l != null) {
            tv.setOnClickListener(l);
        }
        return tv;
    }

    protected TextView addRightTextView(@StringRes int textId, View.OnClickListener l) {
        return addRightTextView(getString(textId), l);
    }

    @SuppressLint("InflateParams")
    protected TextView addRightTextView(String text, View.OnClickListener l) {
        View view = mInflater.inflate(R.layout.toolbar_item, null);
        TextView tv = view.findViewById(R.id.toolbarItemTv);
        tv.setText(text);
        ((ViewGroup) view).removeView(tv);
        // Same steps as addLeftTextView, but the view joins the right row after any earlier items.
        mLlToolbarRight.addView(tv);
        if (l != null) {
            tv.setOnClickListener(l);
        }
        return tv;
    }

    protected ImageView addRightImageView(Drawable drawable, View.OnClickListener l) {
        View view = mInflater.inflate(R.layout.toolbar_item, null);
        ImageView iv = view.findViewById(R.id.toolbarItemIvRight);
        // setBackground stretches the drawable to the view's bounds rather than scaling it as
        // image content.
        iv.setBackground(drawable);
        ((ViewGroup) view).removeView(iv);
        mLlToolbarRight.addView(iv);
        if (l != null) {
            iv.setOnClickListener(l);
        }
        return iv;
    }

    @SuppressLint({"UseCompatLoadingForDrawables", "UseCompatLoadingForDrawables"})
    protected ImageView addRightImageView(int drawable, View.OnClickListener l) {
        // The resource id is resolved through ResourcesUtil, then handled like the Drawable
        // overload.
        return addRightImageView(ResourcesUtil.INSTANCE.getDrawable(drawable), l);
    }

    protected void hideToolbar() {
        mToolbar.setVisibility(View.GONE);
    }

    protected void showToolbar() {
        mToolbar.setVisibility(View.VISIBLE);
    }

    protected void showTitleBottomLine() {
        mTvToolbarLine.setVisibility(View.VISIBLE);
    }

    protected void hideTitleBottomLine() {
        mTvToolbarLine.setVisibility(View.GONE);
    }

    protected void showCloseButton() {
        mLlToolbarClose.setVisibility(View.VISIBLE);
    }

    protected void hideCloseButton() {
        mLlToolbarClose.setVisibility(View.GONE);
    }

    /**
     * Both buttons default to finish(); onCreate installs this before initListener, so a subclass
     * can override either through setBackListener or setCloseListener.
     */
    protected void setBackAndCloseListener() {
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    protected void setBackListener(View.OnClickListener listener) {
        mIvToolbarBack.setOnClickListener(listener);
    }

    protected void setCloseListener(View.OnClickListener listener) {
        mLlToolbarClose.setOnClickListener(listener);
    }

    /**
     * Changes only the back button's icon.
     */
    protected void setImageResource(int resId) {
        mIvToolbarBack.setImageResource(resId);
    }

    //    <editor-fold desc="发起跳转">
    public void start(Class clz) {
        Intent intent = new Intent(this, clz);
        startActivity(intent);
    }

    /**
     * Passes one String extra under key; the target screen reads it back with that same key.
     */
    protected void start(Class clz, String key, String value) {
        Intent intent = new Intent(this, clz);
        startActivity(intent.putExtra(key, value));
    }
//    </editor-fold>

    //    <editor-fold desc="无数据展示">
    public void showNoData() {
        // Image 0 and an empty message mean keep the image and text that the no_data layout
        // defines.
        showNoData(0, "");
    }

    protected void showNoData(String msg) {
        showNoData(0, msg);
    }

    protected void showNoData(int imageRes) {
        showNoData(imageRes, "");
    }

    /**
     * Only the first call builds the view and applies imageRes and msg; later calls just make the
     * existing view visible and return it, ignoring new arguments. msg must be non-null because
     * isEmpty is called on it.
     */
    protected View showNoData(int imageRes, String msg) {
        if (mNoDataView != null) {
            mNoDataView.setVisibility(View.VISIBLE);
            return mNoDataView;
        }
        mNoDataView = mInflater.inflate(R.layout.no_data, null);
        mIvNoData = mNoDataView.findViewById(R.id.ivNoData);
        mTvNoData = mNoDataView.findViewById(R.id.tvNoData);
        if (imageRes != 0)
            mIvNoData.setImageResource(imageRes);
        if (!msg.isEmpty()) {
            mTvNoData.setText(msg);
        }
        // Added after the subclass layout, so the frame draws it on top.
        mContentLayout.addView(mNoDataView);
        return mNoDataView;
    }

    /**
     * Before any showNoData call there is no view, so this does nothing.
     */
    protected void hideNoData() {
        if (mNoDataView != null) {
            mNoDataView.setVisibility(View.GONE);
        }
    }

    /**
     * Both getters return null until showNoData has created the view.
     */
    protected ImageView getNoDataImage() {
        return mIvNoData;
    }

    protected TextView getNoDataTextView() {
        return mTvNoData;
    }
//    </editor-fold>

    //    <editor-fold desc="修改Toolbar边距">
    protected void setToolbarMargins(int left, int top, int right, int bottom) {
        // The cast needs the toolbar's parent to give it margin-capable layout params; otherwise
        // it throws ClassCastException.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mToolbar.getLayoutParams();
        if (layoutParams != null)
            layoutParams.setMargins(left, top, right, bottom);
        mToolbar.setLayoutParams(layoutParams);
    }
//    </editor-fold>

    //    <editor-fold desc="loading">
    protected void showLoading() {
        showLoading(getString(R.string.loading_text));
    }

    public void showLoading(String text) {
        // -1 means leave the spinner colour or overlay background unchanged; because Color.WHITE
        // is also -1, white cannot be applied through these parameters.
        showLoading(text, -1);
    }

    public void showLoading(String text, int color) {
        showLoading(text, color, -1);
    }

    public void showLoading(String text, int color, int bgColor) {
        // text must be non-null; an empty string clears any earlier message.
        if (!text.isEmpty()) {
            mTvLoadingText.setText(text);
        } else {
            mTvLoadingText.setText("");
        }
        if (color != -1) {
            // The colour filter stays on the view, so later calls that pass -1 keep the last
            // colour.
            mLoadingView.setColorFilter(color);
        }
        if (bgColor != -1) {
            mClLoading.setBackgroundColor(bgColor);
        }
        mClLoading.setVisibility(View.VISIBLE);
    }

    protected void dismissLoading() {
        mClLoading.setVisibility(View.GONE);
    }
//    </editor-fold>

    @Override
    public LayoutInflater getLayoutInflater() {
        // Returns the inflater set in onCreate, so it is null before then.
        return mInflater;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mEventBus.unregister(this);
        // Hides both this screen's overlay and LoadingHelper's loading so neither stays up after
        // the activity is gone.
        dismissLoading();
        LoadingHelper.INSTANCE.showLoading(false);
        // Drops the record that createActivity added in onCreate.
        ActivityManage.Companion.getInstance().removeActivity(this);
    }
}
