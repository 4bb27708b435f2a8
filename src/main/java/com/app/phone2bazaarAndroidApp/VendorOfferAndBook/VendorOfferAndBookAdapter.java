/*
 * Binds each vendor offer into a row of the offers list, reading every value from the hosting
 * activity's vendorOfferList at bind time rather than from a copy of its own. Each row shows the
 * description, name and validity range, plus an image that Glide loads from imagepath and image
 * joined with a slash. The delete icon hands the offer id to the activity's deletepopup. The edit
 * icon copies the offer's fields into static AppData fields, opens EditOfferACtivity and finishes
 * the current screen, so the editor reads those fields rather than intent extras.
 */
package com.app.phone2bazaarAndroidApp.VendorOfferAndBook;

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

public class VendorOfferAndBookAdapter extends RecyclerView.Adapter<VendorOfferAndBookAdapter.MyViewHolder> {

    /**
     * The activity owns the offer list; getItemCount and every bind read activity.vendorOfferList
     * directly.
     */
    VendorOfferAndBookActivity activity;

    public VendorOfferAndBookAdapter(ArrayList<VendorOfferModel> data, VendorOfferAndBookActivity activity) {

        this.activity = activity;

    }

    public VendorOfferAndBookAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(activity).inflate(R.layout.offers_book_items, parent, false);
        VendorOfferAndBookAdapter.MyViewHolder holder = new VendorOfferAndBookAdapter.MyViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(VendorOfferAndBookAdapter.MyViewHolder holder, final int position) {

        holder.tv_offer_percent.setText(activity.vendorOfferList.get(position).getDescription());
        holder.tv_offer_title.setText(activity.vendorOfferList.get(position).getName());
        holder.tv_valid_date.setText("Valid From " + activity.vendorOfferList.get(position).getValid_from() + " To " + activity.vendorOfferList.get(position).getValid_upto());
        // For example, imagepath "offers" and image "a.png" give "offers/a.png"; the separator is
        // always added, even if imagepath already ends in a slash.
        String showImage = activity.vendorOfferList.get(position).getImagepath() + "/" + activity.vendorOfferList.get(position).getImage();
        Glide.with(activity).load(showImage).into(holder.iv_offer_image);
        holder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String id = activity.vendorOfferList.get(position).getId();
                // Only the offer id is passed to the activity's deletepopup; this adapter makes no
                // delete request itself.
                activity.deletepopup(id);
            }
        });
        holder.iv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String id = activity.vendorOfferList.get(position).getId();
                String offerdesc = activity.vendorOfferList.get(position).getDescription();
                String offername = activity.vendorOfferList.get(position).getName();
                String from = activity.vendorOfferList.get(position).getValid_from();
                String to = activity.vendorOfferList.get(position).getValid_upto();

                // The values reach the edit screen through static AppData fields, so they stay set
                // until something overwrites them; showImage passes the already joined image
                // address.
                AppData.offerId = id;
                AppData.offerdesc = offerdesc;
                AppData.offername = offername;
                AppData.offervalid_from = from;
                AppData.offervalid_to = to;
                AppData.offerImage = showImage;

                Intent intent = new Intent(activity.getApplicationContext(), EditOfferACtivity.class);
                activity.startActivity(intent);
                // Finishing removes this list screen, so leaving the editor does not return to
                // this instance of the list.
                activity.finish();

            }
        });
    }

    @Override
    public int getItemCount() {
        return activity.vendorOfferList.size();
    }

    /**
     * Holds the row's three text views and three image views, looked up once for each inflated
     * offers_book_items layout.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_offer_image, iv_edit, iv_delete;
        TextView tv_offer_percent, tv_offer_title, tv_valid_date;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_offer_percent = itemView.findViewById(R.id.tv_offer_percent);
            tv_offer_title = itemView.findViewById(R.id.tv_offer_title);
            tv_valid_date = itemView.findViewById(R.id.tv_valid_date);

            iv_offer_image = itemView.findViewById(R.id.iv_offer_image);
            iv_edit = itemView.findViewById(R.id.iv_edit);
            iv_delete = itemView.findViewById(R.id.iv_delete);
        }
    }
}
