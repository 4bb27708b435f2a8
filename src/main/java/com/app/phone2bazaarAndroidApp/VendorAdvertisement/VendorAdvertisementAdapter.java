/*
 * Binds each advertisement to a row showing its position, link and image, with edit and delete
 * actions. Row data is always read by index from the owning activity's vendorAdvertisementlist, so
 * the count and contents follow whatever list the activity holds at bind time. Edit hands the
 * selected ad to VendorAdvertisementEditActivity through static AppData fields instead of intent
 * extras. Delete defers to the activity's confirmation dialog.
 */
package com.app.phone2bazaarAndroidApp.VendorAdvertisement;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.phone2bazaarAndroidApp.R;
import com.app.phone2bazaarAndroidApp.Utils.AppData;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class VendorAdvertisementAdapter extends RecyclerView.Adapter<VendorAdvertisementAdapter.MyViewHolder> {
    /**
     * Used both as the inflation context and as the source of the row data.
     */
    VendorAdvertisementActivity activity;

    public VendorAdvertisementAdapter(ArrayList<VendorAdvertisementModel> vendorAdvertisementlist, VendorAdvertisementActivity vendorAdvertisementActivity) {
        this.activity = vendorAdvertisementActivity;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.vendor_advertisement_items, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // getPosition returns a String, so setText shows it as text and does not treat it as a
        // resource id.
        holder.tv_offer_percent.setText((activity.vendorAdvertisementlist.get(position).getPosition()));
        // The server's literal string "null" stands for no link, and such rows show an empty
        // title.
        if (activity.vendorAdvertisementlist.get(position).getUrl().equalsIgnoreCase("null")) {
            holder.tv_offer_title.setText("");
        } else {
            holder.tv_offer_title.setText(activity.vendorAdvertisementlist.get(position).getUrl());
        }

        String image = activity.vendorAdvertisementlist.get(position).getImage();
        // The image URL is imagepath and image joined by a slash. For example, path "a/b" and
        // image "x.jpg" give "a/b/x.jpg". The same string is later handed to the edit screen.
        String showImage = activity.vendorAdvertisementlist.get(position).getImagepath() + "/" + image;
        Glide.with(activity).load(showImage).into(holder.iv_offer_image);
        holder.iv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured when the row was bound to pick the ad.
                String id = Integer.toString(activity.vendorAdvertisementlist.get(position).getId());
                String Name = activity.vendorAdvertisementlist.get(position).getPosition();
                String url = activity.vendorAdvertisementlist.get(position).getUrl();
                // VendorAdvertisementEditActivity.onCreate reads these static fields, so they must
                // be set before the intent is started.
                AppData.Addid = id;
                AppData.Addname = Name;
                AppData.Addurl = url;
                AppData.AddshowImage = showImage;
                Intent intent = new Intent(activity.getApplicationContext(), VendorAdvertisementEditActivity.class);
                activity.startActivity(intent);
                // Finishing the list here means the edit screen returns by starting a fresh list
                // activity.
                activity.finish();
            }
        });
        holder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is turned into a string because the presenter puts it into a string
                // parameter map.
                String id = Integer.toString(activity.vendorAdvertisementlist.get(position).getId());
                activity.deletepopup(id);

            }
        });
    }

    @Override
    public int getItemCount() {
        // Relies on the activity's list being non-null. The activity attaches this adapter only
        // after the presenter has built the list.
        return activity.vendorAdvertisementlist.size();
    }

    /**
     * Looks up the row's views once per inflated layout, so binding does not repeat findViewById.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_offer_percent,tv_offer_title;
        ImageView iv_offer_image,iv_edit,iv_delete;
        public MyViewHolder(View view) {
            super(view);
            tv_offer_percent = view.findViewById(R.id.tv_offer_percent);
            tv_offer_title = view.findViewById(R.id.tv_offer_title);
            iv_offer_image = view.findViewById(R.id.iv_offer_image);
            iv_edit = view.findViewById(R.id.iv_edit);
            iv_delete = view.findViewById(R.id.iv_delete);

        }
    }

}
