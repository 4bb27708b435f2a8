package com.app.phone2bazaarAndroidApp.Home;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.phone2bazaarAndroidApp.Details.DetailsActivity;
import com.app.phone2bazaarAndroidApp.R;
import com.app.phone2bazaarAndroidApp.Utils.AppData;
import com.bumptech.glide.Glide;
import com.smarteist.autoimageslider.SliderViewAdapter;

import java.util.ArrayList;

public class HomeGalleryBannerAdapter extends SliderViewAdapter<HomeGalleryBannerAdapter.SliderAdapterVH> {

    private Context context;
    LayoutInflater mLayoutInflater;
    ArrayList<AdvertisementModel> gallerylist;
    public HomeGalleryBannerAdapter(Context context, ArrayList<AdvertisementModel> ads) {
        this.context = context;
        this.gallerylist =  ads;
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // The list is kept as passed in, so the constructor needs a non-null list, and the slide
        // count follows its size.
        return gallerylist.size();
    }

    @Override
    public SliderAdapterVH onCreateViewHolder(ViewGroup parent) {
        // With a null root, layout attributes on the item's root element are not resolved against
        // the slider container.
        final View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_slider_layout_item, null);
        return new SliderAdapterVH(inflate);
    }

    @Override
    public void onBindViewHolder(SliderAdapterVH viewHolder, final int position) {
        // Final so the click listener can capture the ad bound at this position.
        final AdvertisementModel ad= gallerylist.get(position);
        Glide.with(context)
                .load(ad.getImage())
                .thumbnail(0.5f)
                .into(viewHolder.imageViewBackground);
        Log.e("imageView", String.valueOf(viewHolder.imageViewBackground));
        viewHolder.imageViewBackground.setScaleType(ImageView.ScaleType.FIT_CENTER);
        viewHolder.imageViewBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // All four AppData writes happen before either activity starts, so the opened
                // screen sees this ad's values.
                AppData.vendorID = ad.getPartner_id();
               AppData.vendorname = ad.getPartner_name();
                AppData.distance =  ad.getDistance();
                String url = ad.getUrl();
                AppData.url = url;
                // Only an empty url opens the details screen directly, and this path leaves
                // AppData.select unchanged.
                if(url.equalsIgnoreCase("")) {
                    Intent intent = new Intent(context, DetailsActivity.class);
                    context.startActivity(intent);
                }
                else {
                    try {
                        Intent openLink = new Intent(Intent.ACTION_VIEW, Uri.parse("http://" + url));
                        context.startActivity(openLink);
                    } catch (Exception e) {
                        // no app could open the link, fall back to the details screen
                        Intent intent = new Intent(context, DetailsActivity.class);
                        // Only this fallback path marks the selection as coming from a banner.
                        AppData.select = "banner";
                        context.startActivity(intent);
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    /**
     * Looks up the slide's image view once, when the slide view is inflated.
     */
    class SliderAdapterVH extends SliderViewAdapter.ViewHolder {

        ImageView imageViewBackground;

        public SliderAdapterVH(View itemView) {
            super(itemView);
            imageViewBackground = itemView.findViewById(R.id.home_ad_image);
        }
    }
}
