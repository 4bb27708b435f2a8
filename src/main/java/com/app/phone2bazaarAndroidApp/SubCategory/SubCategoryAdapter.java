/*
 * Binds the subcategory rows of SubCategoryActivity to a RecyclerView, reading names, icons and
 * ids from the activity's subCatList field at each call. Tapping a row stores the subcategory id
 * and name in AppData and opens SubCategoryWiseVendorActivity. filterList swaps the activity's
 * list, so the same adapter can show search results.
 */
package com.app.phone2bazaarAndroidApp.SubCategory;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.app.phone2bazaarAndroidApp.Home.CategoryModel;
import com.app.phone2bazaarAndroidApp.R;
import com.app.phone2bazaarAndroidApp.SubCategoryWiseVendor.SubCategoryWiseVendorActivity;
import com.app.phone2bazaarAndroidApp.Utils.Alert;
import com.app.phone2bazaarAndroidApp.Utils.AppData;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class SubCategoryAdapter extends RecyclerView.Adapter<SubCategoryAdapter.MyViewHolder> {

    /**
     * The adapter's only state. Every row and the count are read through this activity's
     * subCatList, so replacing that field changes what the adapter shows.
     */
    SubCategoryActivity activity;

    public SubCategoryAdapter(ArrayList<CategoryModel> subCatList, SubCategoryActivity subCategoryActivity) {
        this.activity = subCategoryActivity;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(activity).inflate(R.layout.beauty_care_items, viewGroup, false);
        SubCategoryAdapter.MyViewHolder myViewHolder = new SubCategoryAdapter.MyViewHolder(view);
        return myViewHolder;
    }


    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        // Turning off recycling keeps each holder, and the position its click listener captured,
        // tied to one row.
        holder.setIsRecyclable(false);
        holder.tv_title.setText(activity.subCatList.get(position).getCategory());
        String imagepath = activity.subCatList.get(position).getImagepath();

        String subname = activity.subCatList.get(position).getCategory();
        // Joins the item's image path and icon with a slash: path "uploads/cat" and icon "spa.png"
        // give "uploads/cat/spa.png".
        String imurl = imagepath + "/" + activity.subCatList.get(position).getIcon();


        Glide.with(activity)
                .load(imurl)
                .into(holder.iv_image);

        holder.cons.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The int id is stored as text, so id 17 becomes "17".
                AppData.subcategoryId = Integer.toString(activity.subCatList.get(position).getId());
                AppData.SubCatName = subname;

                // The intent carries no extras, so the chosen subcategory is passed only through
                // AppData.
                Intent i = new Intent(activity.getApplicationContext(), SubCategoryWiseVendorActivity.class);
                activity.startActivity(i);

            }
        });
    }

    @Override
    public int getItemCount() {
        // Read live, so after filterList this is the filtered count.
        return activity.subCatList.size();
    }

    /**
     * Replaces the activity's list, so getItemCount and later searches work on the filtered items.
     * The rows are refreshed, and an empty result also shows "No Data Found".
     */
    public void filterList(ArrayList<CategoryModel> filteredList) {
        activity.subCatList = filteredList;
        notifyDataSetChanged();
        if (activity.subCatList.size() == 0) {
            Alert.showError(activity, "No Data Found");
        }

    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_image;
        TextView tv_title;
        ConstraintLayout cons;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            iv_image = itemView.findViewById(R.id.iv_image);
            cons = itemView.findViewById(R.id.cons);

        }
    }
}
