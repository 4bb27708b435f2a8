/*
 * Renders each of the vendor's reviews as a row with name, creation date, text, star rating and
 * profile image, reading straight from VendorReviewsActivity.reviewlist at every bind. Rows are
 * marked non-recyclable, so a holder is bound for one position and not reused for another.
 */
package com.app.phone2bazaarAndroidApp.VendorReviews;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.app.phone2bazaarAndroidApp.R;
import com.app.phone2bazaarAndroidApp.Review.ReviewModel;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class VendorReviewAdapter extends RecyclerView.Adapter<VendorReviewAdapter.MyViewHolder> {

    VendorReviewsActivity activity;

    public VendorReviewAdapter(ArrayList<ReviewModel> data, VendorReviewsActivity activity) {

        this.activity = activity;

    }

    public VendorReviewAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(activity).inflate(R.layout.review_items, parent, false);
        VendorReviewAdapter.MyViewHolder holder = new VendorReviewAdapter.MyViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(VendorReviewAdapter.MyViewHolder holder, final int position) {

        // With recycling off, a holder never carries over another review's Glide image or
        // placeholder background, but scrolling creates new views instead of reusing old ones.
        holder.setIsRecyclable(false);
        ReviewModel  model = activity.reviewlist.get(position);
        model.getName();
        holder.tv_name.setText(model.getName());
        holder.tv_date.setText(model.getCreated_at());
        holder.tv_description.setText(model.getReview());
        // The rating arrives as a string and must be numeric; for example, "3.5" fills three and a
        // half stars, while a non-numeric value makes parseFloat throw here.
        holder.ratingBar.setRating(Float.parseFloat(model.getRating()));
        String image = model.getImage();

        // An empty image string sets the circular placeholder background; any other value is
        // handed to Glide as the image source.
        if(image.equals("")){
            holder.iv_profile_image.setBackground(ContextCompat.getDrawable(activity, R.drawable.circular_shape));
        }else{
            Glide.with(activity).load(image).into(holder.iv_profile_image);
        }
    }

    @Override
    public int getItemCount() {
        return activity.reviewlist.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView  iv_profile_image;
        RatingBar ratingBar;
        TextView tv_name, tv_date, tv_description;

        public MyViewHolder(View itemView) {
            super(itemView);

            tv_name = itemView.findViewById(R.id.tv_name);
            tv_date = itemView.findViewById(R.id.tv_date);
            tv_description = itemView.findViewById(R.id.tv_description);
            ratingBar = itemView.findViewById(R.id.ratingBar);
            iv_profile_image = itemView.findViewById(R.id.iv_profile_image);


        }
    }
}
