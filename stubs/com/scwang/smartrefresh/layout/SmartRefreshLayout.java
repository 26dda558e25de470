// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh:SmartRefreshLayout): pull down to refresh, pull up to load more.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.internal.InternalClassics;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static final int IDLE = 0, REFRESHING = 1, LOADING = 2;
    private InternalClassics mHeader, mFooter;
    private View mContent;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mEnableRefresh = true, mEnableLoadMore = true, mNoMoreData;
    private int mState = IDLE;
    private float mDownY;
    private final int mTouchSlop;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if (v instanceof ClassicsHeader) mHeader = (InternalClassics) v;
            else if (v instanceof ClassicsFooter) mFooter = (InternalClassics) v;
            else if (mContent == null) mContent = v;
        }
        if (mHeader == null) addView(mHeader = new ClassicsHeader(getContext()), new LayoutParams(-1, -2));
        if (mFooter == null) addView(mFooter = new ClassicsFooter(getContext()), new LayoutParams(-1, -2));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // 头部藏在内容上方，尾部藏在内容下方，拉动时随内容一起平移
        int top = getPaddingTop(), bottom = mContent == null ? top : mContent.getBottom();
        mHeader.layout(mHeader.getLeft(), top - mHeader.getMeasuredHeight(), mHeader.getRight(), top);
        mFooter.layout(mFooter.getLeft(), bottom, mFooter.getRight(), bottom + mFooter.getMeasuredHeight());
    }

    private boolean canRefresh() { return mEnableRefresh && mRefreshListener != null; }

    private boolean canLoadMore() { return mEnableLoadMore && mLoadMoreListener != null && !mNoMoreData; }

    private static boolean canScroll(View v, int direction) {
        if (v == null || v.getVisibility() != VISIBLE) return false;
        if (v.canScrollVertically(direction)) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (canScroll(((ViewGroup) v).getChildAt(i), direction)) return true;
        }
        return false;
    }

    // 当前拖动允许的偏移：下拉刷新为正，上拉加载为负
    private float allowed(float dy) {
        if (dy > 0) return canRefresh() && !canScroll(mContent, -1) ? dy : 0;
        return canLoadMore() && !canScroll(mContent, 1) ? dy : 0;
    }

    /**
     * Translation is set in one step, so the jump to the header or footer height on release, and
     * back to zero on finish, happens at once here; the library animates these moves.
     */
    private void move(float y) {
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).setTranslationY(y);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) mDownY = e.getY();
        else if (e.getActionMasked() == MotionEvent.ACTION_MOVE && mState == IDLE) {
            float dy = e.getY() - mDownY;
            return Math.abs(dy) > mTouchSlop && allowed(dy) != 0;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (mState != IDLE) return true;
        float dy = allowed((e.getY() - mDownY) / 2);
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = e.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                move(dy);
                mHeader.setTitle(dy >= mHeader.getHeight() ? "释放立即刷新" : "下拉可以刷新");
                mFooter.setTitle(-dy >= mFooter.getHeight() ? "释放立即加载" : "上拉加载更多");
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dy > 0 && dy >= mHeader.getHeight()) {
                    mState = REFRESHING;
                    move(mHeader.getHeight());
                    mHeader.setTitle("正在刷新...");
                    mRefreshListener.onRefresh(this);
                } else if (dy < 0 && -dy >= mFooter.getHeight()) {
                    mState = LOADING;
                    move(-mFooter.getHeight());
                    mFooter.setTitle("正在加载...");
                    mLoadMoreListener.onLoadMore(this);
                } else move(0);
        }
        return true;
    }

    private SmartRefreshLayout finish(final int state, int delayed, final boolean success) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mState != state) return;
                mState = IDLE;
                move(0);
                if (state == REFRESHING) mHeader.setTitle(success ? "刷新完成" : "刷新失败");
                else mFooter.setTitle(mNoMoreData ? "没有更多数据了" : success ? "加载完成" : "加载失败");
            }
        }, delayed);
        return this;
    }

    @Override
    public SmartRefreshLayout finishRefresh() { return finish(REFRESHING, 0, true); }

    @Override
    public SmartRefreshLayout finishRefresh(int delayed) { return finish(REFRESHING, delayed, true); }

    @Override
    public SmartRefreshLayout finishRefresh(boolean success) { return finish(REFRESHING, 0, success); }

    @Override
    public SmartRefreshLayout finishLoadMore() { return finish(LOADING, 0, true); }

    @Override
    public SmartRefreshLayout finishLoadMore(int delayed) { return finish(LOADING, delayed, true); }

    @Override
    public SmartRefreshLayout finishLoadMore(boolean success) { return finish(LOADING, 0, success); }

    @Override
    public SmartRefreshLayout setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        mFooter.setTitle(noMoreData ? "没有更多数据了" : "上拉加载更多");
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        return this;
    }
}
