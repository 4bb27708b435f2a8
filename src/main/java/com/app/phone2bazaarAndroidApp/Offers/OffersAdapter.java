/*
 * Binds each offer to an offers_item row: name, description, a validity line and an image loaded
 * by Glide. The item count and every row's data come from the activity's offerslist field, so that
 * list must be filled before the adapter is attached, which OffersPresenter ensures by calling
 * setAdapter only after parsing.
 */
package com.app.phone2bazaarAndroidApp.Offers;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.phone2bazaarAndroidApp.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class OffersAdapter extends RecyclerView.Adapter<OffersAdapter.MyViewHolder> {

    /**
     * Serves as the inflation and Glide context and as the source of offerslist.
     */
    OffersActivity activity;
    public OffersAdapter(ArrayList<OffersModel> offerslist, OffersActivity offersActivity) {

        this.activity = offersActivity;

    }

    @Override
    public OffersAdapter.MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View v = LayoutInflater.from(activity).inflate(R.layout.offers_item, viewGroup, false);
        OffersAdapter.MyViewHolder pvh = new OffersAdapter.MyViewHolder(v);
        return pvh;
    }

    @Override
    public void onBindViewHolder(OffersAdapter.MyViewHolder holder, final int position) {

        holder.tv_offer.setText(activity.offerslist.get(position).getName());
        holder.tv_title.setText(activity.offerslist.get(position).getDescription());

        // With valid_from A and valid_upto B the row reads "valid from A To B".
        holder.tv_valid_date.setText("valid from "+activity.offerslist.get(position).getValid_from()+" To "+activity.offerslist.get(position).getValid_upto());

        // The URL joins imagepath and image with one slash; imagepath "p" and image "x.jpg" give
        // "p/x.jpg".
        String imagepath = activity.offerslist.get(position).getImagepath()+"/"+activity.offerslist.get(position).getImage();
        Glide
                .with(activity)
                .load(imagepath)

                .into(holder.iv_image);
    }

    @Override
    public int getItemCount() {
        // Reads the activity's list on every call, so the count follows whatever list the activity
        // currently holds.
        return activity.offerslist.size();
    }

    /**
     * Caches the row's views so binding does not repeat findViewById lookups.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {


        TextView tv_title,tv_offer,tv_valid_date;
        ImageView iv_image;
        public MyViewHolder(View itemView) {
            super(itemView);

            tv_title = itemView.findViewById(R.id.tv_title);
            iv_image = itemView.findViewById(R.id.iv_image);

            // The offer name goes into the view with layout id tv_offers.
            tv_offer = itemView.findViewById(R.id.tv_offers);
            tv_valid_date = itemView.findViewById(R.id.tv_valid_date);

        }
    }
}
