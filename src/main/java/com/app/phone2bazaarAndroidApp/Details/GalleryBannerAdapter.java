/*
 * Feeds gallery images to an auto image slider. Each page inflates image_slider_layout_item, loads
 * its item's image URL with Glide, showing a half-size thumbnail first, and stretches it with
 * FIT_XY. Tapping a page opens ImageActivity with that URL in the "imageID" extra.
 */
package com.app.phone2bazaarAndroidApp.Details;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.phone2bazaarAndroidApp.R;
import com.bumptech.glide.Glide;
import com.smarteist.autoimageslider.SliderViewAdapter;

import java.util.ArrayList;

public class GalleryBannerAdapter extends SliderViewAdapter<GalleryBannerAdapter.SliderAdapterVH> {
    ArrayList<GalleryModel> gallerylist;
    private Context context;
    LayoutInflater mLayoutInflater;

    public GalleryBannerAdapter(Context context, ArrayList<GalleryModel> galleryModels) {
        this.context = context;
        this.gallerylist = galleryModels;
        mLayoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // The page count follows the list passed to the constructor, so that list must not be
        // null.
        return gallerylist.size();
    }

    @Override
    public SliderAdapterVH onCreateViewHolder(ViewGroup parent) {
        // The view is inflated with a null parent, so layout params from the slider are not
        // applied to its root view.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_slider_layout_item, null);
        return new SliderAdapterVH(inflate);
    }

    @Override
    public void onBindViewHolder(SliderAdapterVH viewHolder, final int position) {
        final GalleryModel galleryItem =gallerylist.get(position);
        Glide.with(context)
                .load(galleryItem.getImage())
                .thumbnail(0.5f)
                .into(viewHolder.imageViewBackground);
        Log.e("imageView", String.valueOf(viewHolder.imageViewBackground));
        viewHolder.imageViewBackground.setScaleType(ImageView.ScaleType.FIT_XY);
        // The listener captures the galleryItem for this position, so each page opens its own
        // image even after views are reused.
        viewHolder.imageViewBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String  imageUrl = galleryItem.getImage();

                    Intent intent = new Intent(context.getApplicationContext(), ImageActivity.class);
                    intent.putExtra("imageID", imageUrl);
                    context.startActivity(intent);

            }
        });
    }

    class SliderAdapterVH extends SliderViewAdapter.ViewHolder {

        ImageView imageViewBackground;


        public SliderAdapterVH(View itemView) {
            super(itemView);
            imageViewBackground = itemView.findViewById(R.id.home_ad_image);
        }

    }


}
