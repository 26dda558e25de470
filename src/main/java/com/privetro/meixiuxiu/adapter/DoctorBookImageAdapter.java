/*
 * Binds image URL strings to square cells in two columns. An add-image drawable shows while
 * loading and when a load fails.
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

public class DoctorBookImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public DoctorBookImageAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String s) {
        ImageView imageView = helper.getView(R.id.item_book_iv);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        // Two columns share the screen width less 131dp. At 1080px and density 3 that is (1080 -
        // 393) / 2 = 343px, because integer division drops the half pixel.
        int size = (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(131)) /2 ;
        layoutParams.width = size;
        layoutParams.height = size;
        imageView.setLayoutParams(layoutParams);
        RoundedCorners roundedCorners = new RoundedCorners(8);
        RequestOptions options = new RequestOptions();
        // Because icon_add_book is also the error image, a URL that cannot be loaded shows the add
        // icon in that cell.
        options.placeholder(R.drawable.icon_add_book);
        options.error(R.drawable.icon_add_book);
        options.centerCrop();
        options.transform(roundedCorners);
        Glide.with(mContext)
                .load(s)
                .apply(options)
                .into(imageView);
    }
}
