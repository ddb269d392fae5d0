/*
 * A RecyclerView holder whose item view must itself be an ImageView, because the constructor casts
 * it and fails otherwise.
 */
package com.elsania.eyehealth.adapter.entity;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

public class ImageHolder extends RecyclerView.ViewHolder{
    public ImageView imageView;
    public ImageHolder(View itemView) {
        super(itemView);
        imageView = (ImageView) itemView;
    }
}
