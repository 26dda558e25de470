/*
 * Binds each album image to a square grid cell and loads it with rounded corners.
 */
package com.privetro.meixiuxiu.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.privetro.meixiuxiu.R;
import com.privetro.meixiuxiu.bean.AlbumListBean;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class AlbumImageAdapter extends BaseQuickAdapter<AlbumListBean.ImageData, BaseViewHolder> {
    public AlbumImageAdapter(int layoutResId, List<AlbumListBean.ImageData> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AlbumListBean.ImageData preview) {
        ImageView imageView = helper.getView(R.id.item_book_iv);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        // Three equal columns share the screen width less 114dp. On a 1080px screen at density 3,
        // 114dp is 342px, so each cell is (1080 - 342) / 3 = 246px.
        int size = (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(114)) /3 ;
        layoutParams.width = size;
        layoutParams.height = size;
        // The size is reset on every bind because views are recycled. The cast requires the
        // image's parent to be a RelativeLayout.
        imageView.setLayoutParams(layoutParams);

        // RoundedCorners takes its radius in pixels, not dp.
        RoundedCorners roundedCorners = new RoundedCorners(8);
        RequestOptions options = new RequestOptions();
        options.transform(roundedCorners);

        Glide.with(mContext)
                .load(preview.getUrl())
                .apply(options)
                .into(imageView);
    }

}
