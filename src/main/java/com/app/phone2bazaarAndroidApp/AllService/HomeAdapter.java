/*
 * Binds categories to grid cells, each showing a name and an icon loaded by Glide. The
 * constructor's list argument is not stored; every lookup reads activity.catModelList instead, so
 * that list must be set before the adapter is attached. Tapping a cell saves the category id and
 * name in AppData, opens SubCategoryActivity and closes the grid screen.
 */
package com.app.phone2bazaarAndroidApp.AllService;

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
import com.app.phone2bazaarAndroidApp.SubCategory.SubCategoryActivity;
import com.app.phone2bazaarAndroidApp.Utils.AppData;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.MyViewHolder> {
    AllServiceActivity activity;

    public HomeAdapter(ArrayList<CategoryModel> catModelList, AllServiceActivity activity) {
        this.activity = activity;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.home_grid_items, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.tv_name.setText(activity.catModelList.get(position).getCategory());
        String imagepath = activity.catModelList.get(position).getImagepath();
        String catname = activity.catModelList.get(position).getCategory();
        // The icon URL joins the server-provided image path and icon name with a slash; for
        // example, path "img" and icon "a.png" give "img/a.png".
        String imageUrl = imagepath + "/" + activity.catModelList.get(position).getIcon();
        Glide.with(activity).load(imageUrl).into(holder.iv_image);
        holder.cons.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is stored as text, so an id of 7 becomes "7". The list is read at the
                // position captured when the cell was bound.
                AppData.categoryId = Integer.toString(activity.catModelList.get(position).getId());
                AppData.CatName = catname;
                Intent intent = new Intent(activity.getApplicationContext(), SubCategoryActivity.class);
                activity.startActivity(intent);
                // Finishing here means that pressing back on the next screen does not return to
                // this grid.
                activity.finish();
            }
        });
    }

    @Override
    public int getItemCount() {
        return activity.catModelList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_image;
        TextView tv_name;
        ConstraintLayout cons;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            iv_image = itemView.findViewById(R.id.iv_image);
            cons = itemView.findViewById(R.id.cons);
        }
    }
}
