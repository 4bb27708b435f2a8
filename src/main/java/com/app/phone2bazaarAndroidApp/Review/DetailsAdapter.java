/*
 * Shows a vendor's reviews in a RecyclerView. Row data and row count are both read from the owning
 * ReviewActivity's reviewlist. Each row shows the reviewer name (or a placeholder), the date, the
 * message, a star rating, and a profile picture that Glide loads from a URL. When there is no
 * picture URL, the launcher icon is shown instead.
 */
package com.app.phone2bazaarAndroidApp.Review;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.app.phone2bazaarAndroidApp.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class DetailsAdapter extends RecyclerView.Adapter<DetailsAdapter.MyViewHolder> {

    ReviewActivity activity;

    /**
     * Only the activity is stored. Rows are read later from activity.reviewlist, so that list must
     * be filled before the adapter is attached.
     */
    public DetailsAdapter(ArrayList<ReviewModel> list,ReviewActivity activity) {
        this.activity = activity;
    }

    @NonNull
    @Override
    public DetailsAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(activity).inflate(R.layout.review_items,parent,false);
        return new DetailsAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Each holder is marked as not reusable, so a row's views never carry content over to
        // another position. The cost is that every bound row uses its own inflated view.
        holder.setIsRecyclable(false);

        final ReviewModel reviewModel = activity.reviewlist.get(position);

        String name = reviewModel.getName();
        // An empty name string falls back to the fixed text "User Name".
        if (name.equals("")) {
            holder.tv_name.setText("User Name");
        } else {
            holder.tv_name.setText(name);
        }
        holder.tv_date.setText(reviewModel.getCreated_at());
        holder.tv_description.setText(reviewModel.getMessage());
        // The rating arrives as text and must parse as a float; "4.5" gives four and a half stars.
        // Non-numeric text throws NumberFormatException.
        holder.ratingBar.setRating(Float.parseFloat(reviewModel.getRating()));

        // Fall back to the launcher icon when the reviewer has no image
        String url = reviewModel.getPartner_image();
        if (url.equals("")) {

            // The fallback icon is set as the view's background, not its image content.
            holder.iv_profile_image.setBackground(ContextCompat.getDrawable(activity, R.mipmap.launcher));
        } else {
            Glide.with(activity).load(url).into(holder.iv_profile_image);
        }
    }

    @Override
    public int getItemCount() {
        return activity.reviewlist.size();
    }
    public class MyViewHolder extends RecyclerView.ViewHolder{
        TextView tv_name,tv_date,tv_description;
        RatingBar ratingBar;
        ImageView iv_profile_image;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_name=itemView.findViewById(R.id.tv_name);
            tv_date=itemView.findViewById(R.id.tv_date);
            tv_description=itemView.findViewById(R.id.tv_description);
            ratingBar=itemView.findViewById(R.id.ratingBar);
            iv_profile_image=itemView.findViewById(R.id.iv_profile_image);
        }
    }
}
