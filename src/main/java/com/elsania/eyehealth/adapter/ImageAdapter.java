/*
 * Feeds a banner with one page per BannerDataBean. Each page is a full-size ImageView created in
 * code that shows the bean's drawable resource. updateData swaps the contents of the list the
 * adapter already holds and redraws all pages.
 */
package com.elsania.eyehealth.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.elsania.eyehealth.adapter.entity.BannerDataBean;
import com.elsania.eyehealth.adapter.entity.ImageHolder;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class ImageAdapter extends BannerAdapter<BannerDataBean, ImageHolder> {

    //构造方法中传入数据
    public ImageAdapter(List<BannerDataBean> datas) {
        super(datas);
    }

    /**
     * 更新数据
     */
    public void updateData(List<BannerDataBean> data) {
        //替换数据
        mDatas.clear();
        // The adapter's own list is cleared first and then refilled, so the caller must not pass
        // that same list object: clearing would empty it before the copy. A null argument throws
        // here.
        mDatas.addAll(data);
        notifyDataSetChanged();
    }

    //创建ViewHolder
    @Override
    public ImageHolder onCreateHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // CENTER_CROP scales the image to cover the whole page while keeping its aspect ratio,
        // trimming whatever overflows.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        return new ImageHolder(imageView);
    }

    //绑定数据
    @Override
    public void onBindView(ImageHolder holder, BannerDataBean data, int position, int size) {
        // No layout file is used; imageView is the view built in onCreateHolder.
        holder.imageView.setImageResource(data.imageRes);
    }
}
