/*
 * Binds image URL strings to square grid cells and shows a local placeholder while loading and on
 * failure.
 */
package com.privetro.meixiuxiu.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.privetro.meixiuxiu.R;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class BookImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public BookImageAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String s) {
        ImageView imageView = helper.getView(R.id.item_book_iv);
        // The cast requires the image's parent to be a RelativeLayout. The size is rewritten on
        // each bind because views are recycled.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        // Three columns share the screen width less 64dp. At 1080px and density 3 that is (1080 -
        // 192) / 3 = 296px per side.
        int size = (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64)) /3 ;
        layoutParams.width = size;
        layoutParams.height = size;
        imageView.setLayoutParams(layoutParams);
        RoundedCorners roundedCorners = new RoundedCorners(8);
        RequestOptions options = new RequestOptions();
        // The same ic_site image is both the placeholder and the error image, so a failed load
        // looks like one still pending.
        options.placeholder(R.mipmap.ic_site);
        options.error(R.mipmap.ic_site);
        options.centerCrop();
        options.transform(roundedCorners);
        Glide.with(mContext)
                .load(s)
                .apply(options)
                .into(imageView);

    }
}
