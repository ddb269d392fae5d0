package com.elsania.eyehealth.adapter.entity;

import com.elsania.eyehealth.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the home banner: a local drawable.
 */
public class BannerDataBean {

    public int imageRes;

    public BannerDataBean(int imageRes) {
        this.imageRes = imageRes;
    }

    /**
     * The banner pages: the pictures of the main checks the home screen offers.
     */
    public static List<BannerDataBean> getDrawableData() {
        List<BannerDataBean> list = new ArrayList<>();
        list.add(new BannerDataBean(R.drawable.bg_version));
        list.add(new BannerDataBean(R.drawable.bg_diopter));
        list.add(new BannerDataBean(R.drawable.bg_eye_test));
        list.add(new BannerDataBean(R.drawable.bg_bio_measure));
        return list;
    }
}
