/*
 * Lists album groups. Each group shows a month label above a nested three-column grid of its
 * images, and a tap on an image sends that image's URL to the OnClickListener.
 */
package com.privetro.meixiuxiu.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.privetro.meixiuxiu.R;
import com.privetro.meixiuxiu.bean.AlbumListBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class AlbumInfoAdapter extends BaseQuickAdapter<AlbumListBean, BaseViewHolder> {
    public AlbumInfoAdapter(int layoutResId, List<AlbumListBean> data,OnClickListener listener) {
        super(layoutResId, data);
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, AlbumListBean data) {
        // Characters 4 and 5 of the year string are read as the month, so "202403" shows as 3月.
        // The string needs at least six characters, with digits in those positions.
        helper.setText(R.id.tv_time, Integer.valueOf(data.getYear().substring(4,6)).intValue()+"月");
        RecyclerView  recyclerView =helper.getView(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext,3));
        // A new grid and image adapter are built on every bind, so a recycled row shows only the
        // current group's images.
        AlbumImageAdapter imageAdapter = new AlbumImageAdapter( R.layout.item_book_info_img,data.getData());
        recyclerView.setAdapter(imageAdapter);

        imageAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (listener==null)return;
                // The nested adapter was built from this same list, so the tapped position indexes
                // it directly.
                List preview = data.getData();

                listener.onClick((String) ((AlbumListBean.ImageData)preview.get(position)).getUrl());
            }
        });
    }
    public OnClickListener listener;
    public interface OnClickListener{
        void onClick(String  url);
    }
}
