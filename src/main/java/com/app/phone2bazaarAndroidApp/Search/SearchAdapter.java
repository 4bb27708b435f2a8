/*
 * Lists vendor search results, reading each row from SearchActivity's searchlist. Each row shows
 * the company name, the address, the distance followed by " km", and an image loaded by Glide.
 * Tapping a row stores the vendor's id, distance and name in the shared AppData fields and sets
 * select to "search". It then opens DetailsActivity, so the next screens get the vendor through
 * those static fields rather than intent extras.
 */
package com.app.phone2bazaarAndroidApp.Search;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.app.phone2bazaarAndroidApp.Details.DetailsActivity;
import com.app.phone2bazaarAndroidApp.R;
import com.app.phone2bazaarAndroidApp.Utils.AppData;
import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.MyViewHolder> {

    SearchActivity activity;

    /**
     * Only the activity is stored; rows and count come from activity.searchlist.
     */
    public SearchAdapter(ArrayList<SearchModel> searchlist, SearchActivity activity) {
        this.activity = activity;
    }

    @NonNull
    @Override
    public SearchAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)    {
        View view= LayoutInflater.from(activity).inflate(R.layout.search_items,parent,false);
        return new SearchAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        holder.tv_name.setText(activity.searchlist.get(position).getCompany_name());
        holder.tv_address.setText(activity.searchlist.get(position).getAddress());
        // The distance text is used as given, so "2.5" shows as "2.5 km", with no number
        // formatting.
        holder.tv_distance.setText(activity.searchlist.get(position).getDistance()+" km");
        String image=activity.searchlist.get(position).getImage();
        Glide.with(activity).load(image).into(holder.iv_profile_image);

        // A new listener is attached on each bind, and it captures that bind's position.
        holder.cons.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The values are read from whatever searchlist the activity holds at tap time,
                // using the captured index.
                String id=activity.searchlist.get(position).getId();
                String distance=activity.searchlist.get(position).getDistance();
                String company_name=activity.searchlist.get(position).getCompany_name();
                // Any select value other than "vendor" makes ReviewPresenter use AppData.vendorID,
                // so reviews opened later refer to the tapped vendor.
                AppData.select="search";
                AppData.vendorID=id;
                AppData.distance=distance;
                AppData.vendorname=company_name;
                Intent intent = new Intent(activity.getApplicationContext(), DetailsActivity.class);
                activity.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return activity.searchlist.size();
    }
    public class MyViewHolder extends RecyclerView.ViewHolder{

        TextView tv_name,tv_address,tv_distance;
        CircleImageView iv_profile_image;
        ConstraintLayout cons;


        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_name=itemView.findViewById(R.id.tv_name);
            tv_address=itemView.findViewById(R.id.tv_address);
            iv_profile_image=itemView.findViewById(R.id.iv_profile_image);
            cons=itemView.findViewById(R.id.cons);
            tv_distance=itemView.findViewById(R.id.tv_distance);
        }
    }

}
