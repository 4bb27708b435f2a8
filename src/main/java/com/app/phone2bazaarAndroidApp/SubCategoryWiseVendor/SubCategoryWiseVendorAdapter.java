/*
 * Binds each vendor in the activity's vendorInfoList to a row with name, address, distance and
 * image, and opens DetailsActivity for the tapped vendor. It holds only the activity and reads the
 * list through it on every bind, count and click. When filterList swaps the activity's list, the
 * rows follow after notifyDataSetChanged.
 */
package com.app.phone2bazaarAndroidApp.SubCategoryWiseVendor;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.app.phone2bazaarAndroidApp.Details.DetailsActivity;
import com.app.phone2bazaarAndroidApp.R;
import com.app.phone2bazaarAndroidApp.Utils.Alert;
import com.app.phone2bazaarAndroidApp.Utils.AppData;
import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class SubCategoryWiseVendorAdapter extends RecyclerView.Adapter<SubCategoryWiseVendorAdapter.MyViewHolder> {
    SubCategoryWiseVendorActivity activity;

    public SubCategoryWiseVendorAdapter(ArrayList<VendorInfoModel> vendorInfoList, SubCategoryWiseVendorActivity activity) {
        this.activity = activity;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(activity).inflate(R.layout.vendor_info_items,parent,false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Keeps this holder from being reused for another position, so the position captured by
        // its click listener keeps matching the row.
        holder.setIsRecyclable(false);
        holder.tv_title.setText(activity.vendorInfoList.get(position).getCompany_name());
        holder.tv_address.setText(activity.vendorInfoList.get(position).getAddress());
        // The distance string is shown as given with a unit added, so "3.5" shows as "3.5 km".
        holder.tv_distance.setText(activity.vendorInfoList.get(position).getDistance()+" km");
        String url=activity.vendorInfoList.get(position).getImage();
        // An empty image url shows the launcher icon as the view background instead of loading an
        // image.
        if (url.equals("")){
            holder.iv_image.setBackground(ContextCompat.getDrawable(activity,R.mipmap.launcher));
        }else{
            Glide.with(activity).load(url).into(holder.iv_image);
        }
        holder.cons.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The int id is passed as a string, so 42 becomes "42". The intent carries no
                // extras, so these AppData fields, with select set to "category", are all that
                // DetailsActivity is started with.
                String vendorID=Integer.toString(activity.vendorInfoList.get(position).getId());
                String distance=activity.vendorInfoList.get(position).getDistance();
                String vendorname=activity.vendorInfoList.get(position).getCompany_name();
                AppData.select="category";
                AppData.vendorID=vendorID;
                AppData.distance=distance;
                AppData.vendorname=vendorname;
                Intent intent=new Intent(activity.getApplicationContext(), DetailsActivity.class);
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the activity's current list, so after a filter this is the filtered size.
        return activity.vendorInfoList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title,tv_distance,tv_address;
        CircleImageView iv_image;
        ConstraintLayout cons;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_distance = itemView.findViewById(R.id.tv_distance);
            iv_image = itemView.findViewById(R.id.iv_image);
            tv_address = itemView.findViewById(R.id.tv_address);
            cons = itemView.findViewById(R.id.cons);
        }
    }

    /**
     * Replaces the activity's list, which is the same list filter() reads, and refreshes the rows.
     * An empty result also shows an error.
     */
    public void filterList(ArrayList<VendorInfoModel> filterdNames) {
        activity.vendorInfoList= filterdNames;
        notifyDataSetChanged();
        if (activity.vendorInfoList.size() == 0) {
            Alert.showError(this.activity, "No Data Found");
        }
    }
}
