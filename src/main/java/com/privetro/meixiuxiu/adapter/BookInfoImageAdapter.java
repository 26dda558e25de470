/*
 * Binds note images to square cells sized to fill three columns. Each URL is loaded center-cropped
 * with rounded corners, and a loading drawable shows until it arrives.
 */
package com.privetro.meixiuxiu.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.privetro.meixiuxiu.R;
import com.privetro.meixiuxiu.bean.BookInfoListBean;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class BookInfoImageAdapter extends BaseQuickAdapter<BookInfoListBean.NoteImageDto, BaseViewHolder> {
    public BookInfoImageAdapter(int layoutResId, List<BookInfoListBean.NoteImageDto> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BookInfoListBean.NoteImageDto noteImageDto) {
        ImageView imageView = helper.getView(R.id.item_book_iv);
        // The cast requires the parent layout to be a RelativeLayout. The size is set on every
        // bind because views are recycled.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        // The screen width less 94dp is split three ways. At 1080px and density 3 that is (1080 -
        // 282) / 3 = 266px, the same single-row height BookInfoAdapter gives its line.
        int size = (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(94)) /3 ;
        layoutParams.width = size;
        layoutParams.height = size;
        imageView.setLayoutParams(layoutParams);

        RoundedCorners roundedCorners = new RoundedCorners(8);
        RequestOptions options = new RequestOptions();
        options.centerCrop();
        options.transform(roundedCorners);
        // bg_load shows both while loading and when the URL fails, so a failed load looks the same
        // as a pending one.
        options.placeholder(R.drawable.bg_load);
        options.error(R.drawable.bg_load);
        Glide.with(mContext)
                .load(noteImageDto.getUrl())
                .apply(options)
                .into(imageView);
    }

}
