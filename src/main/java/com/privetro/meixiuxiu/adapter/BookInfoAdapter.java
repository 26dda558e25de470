/*
 * Lists note entries. Each entry has text, a time and day label, a three-column grid of its
 * images, and a vertical line whose height follows the number of grid rows. A tap on an image
 * passes that image's URL to the OnItemListener.
 */
package com.privetro.meixiuxiu.adapter;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.privetro.meixiuxiu.R;
import com.privetro.meixiuxiu.bean.BookInfoListBean;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class BookInfoAdapter extends BaseQuickAdapter<BookInfoListBean, BaseViewHolder> {


    public BookInfoAdapter(int layoutResId, List<BookInfoListBean> data,OnItemListener listener) {
        super(layoutResId, data);
        this.listener = listener;
    }


    @Override
    protected void convert(BaseViewHolder helper, BookInfoListBean bookInfoListBean) {
        TextView textView = helper.getView(R.id.tv_content);
        View view = helper.getView(R.id.view_line);
        helper.setText(R.id.tv_content, bookInfoListBean.getContent());
        // The label appends the number from getDay after the creation time, separated by two
        // spaces.
        helper.setText(R.id.tv_time, bookInfoListBean.getCreateTime() + "  术后第" + bookInfoListBean.getDay() + "天");
        RecyclerView recyclerView = helper.getView(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        // getNoteImageDtos must not be null here, because its size is read below to set the line
        // height.
        BookInfoImageAdapter imageAdapter = new BookInfoImageAdapter(R.layout.item_book_info_img, bookInfoListBean.getNoteImageDtos());

        recyclerView.setAdapter(imageAdapter);
        // The 94dp margin matches the one BookInfoImageAdapter subtracts, so each grid row is
        // width / 3 tall and the line covers whole rows plus an 8dp step for each extra row.
        int width = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(94);
        // The params are copied so the line keeps its existing constraints while only its height
        // changes.
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams((ConstraintLayout.LayoutParams) view.getLayoutParams());
        // line height grows with the number of image rows (3 per row)
        int height = bookInfoListBean.getNoteImageDtos().size() <= 3 ? width / 3 : (bookInfoListBean.getNoteImageDtos().size() <= 6 ? width * 2 / 3 + ConvertUtils.dp2px(8) : width / 1 + ConvertUtils.dp2px(8) * 2);
        // With width 798: up to three images (including none) gives 266. Four to six gives 532 +
        // 24 = 556. More gives 798 + 48 = 846.
        layoutParams.height = height;
        view.setLayoutParams(layoutParams);

        List noteImageDtos= bookInfoListBean.getNoteImageDtos();
        imageAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (listener==null)return;
                // The nested adapter holds this same list, so the tapped position indexes it
                // directly. If the listener is set to null after binding, taps do nothing.
                listener.onClick(((BookInfoListBean.NoteImageDto)noteImageDtos.get(position)).getUrl());
            }
        });
    }

    public OnItemListener listener;
    public interface OnItemListener{
        void onClick(String  url);
    }
}
