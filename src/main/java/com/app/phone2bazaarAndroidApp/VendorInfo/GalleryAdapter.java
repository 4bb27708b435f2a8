/*
 * Shows gallery images in a RecyclerView with a delete icon on each item. It reads the items from
 * activity.galleryModel on every call rather than keeping a list of its own. Each bind loads the
 * image with Glide and wires the delete icon to ask the activity to confirm deleting that item's
 * id.
 */
package com.app.phone2bazaarAndroidApp.VendorInfo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.phone2bazaarAndroidApp.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.MyViewHolder>{
    String url;
    String imageURL;
     VendorInfoActivity activity;

    public GalleryAdapter(ArrayList<GalleryModel> galleryModel, VendorInfoActivity vendorInfoActivity) {
        this.activity=vendorInfoActivity;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater=LayoutInflater.from(activity);
        View view=inflater.inflate(R.layout.gallery_items,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Holders are kept out of the reuse pool, so a row never briefly shows another item's
        // image or click handler.
        holder.setIsRecyclable(false);
        String image=activity.galleryModel.get(position).getImage();
        final String id=activity.galleryModel.get(position).getId();
        // override makes Glide decode the image at 200 by 200 pixels instead of at full size.
        Glide.with(activity).load(image).override(200,200).into(holder.iv_gallery_image);
       holder.iv_delete.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               // The id is read when the icon is tapped, using the position this row was bound at.
               String id1=activity.galleryModel.get(position).getId();
               activity.confirmDeleteGalleryImage(id1);
           }
       });
    }

    @Override
    public int getItemCount() {
        // The count follows activity.galleryModel, so the activity has to notify the adapter after
        // it changes that list.
        return activity.galleryModel.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
       ImageView iv_gallery_image,iv_delete;
        public MyViewHolder(View itemView) {
            super(itemView);
            iv_gallery_image=itemView.findViewById(R.id.iv_gallery_image);
            iv_delete=itemView.findViewById(R.id.iv_delete);
        }
    }
}
