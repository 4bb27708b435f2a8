/*
 * Feeds the banner slider with advertisement images from the list it is given, loading each one
 * with Glide into an inflated slide. Tapping a slide copies that ad's partner id, name, distance
 * and url into static AppData fields. It then opens either DetailsActivity or the ad's url in
 * whatever app handles it, so the next screen gets the vendor from AppData rather than from intent
 * extras.
 */
package com.app.phone2bazaarAndroidApp.SubCategory;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.phone2bazaarAndroidApp.Details.DetailsActivity;
import com.app.phone2bazaarAndroidApp.Home.AdvertisementModel;
import com.app.phone2bazaarAndroidApp.R;
import com.app.phone2bazaarAndroidApp.Utils.AppData;
import com.bumptech.glide.Glide;
import com.smarteist.autoimageslider.SliderViewAdapter;

import java.util.ArrayList;

public class SubCatGalleryBannerAdapter extends SliderViewAdapter<SubCatGalleryBannerAdapter.SliderAdapterVH> {

    LayoutInflater mLayoutInflater;
    ArrayList<AdvertisementModel> gallerylist;
    private Context context;

    public SubCatGalleryBannerAdapter(Context context, ArrayList<AdvertisementModel> gallerylist) {
        this.context = context;
        this.gallerylist = gallerylist;
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // The field is the same list object the caller passed, so its current size is read at each
        // call.
        return gallerylist.size();
    }

    @Override
    public SliderAdapterVH onCreateViewHolder(ViewGroup parent) {

        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_slider_layout_item, null);
        return new SliderAdapterVH(inflate);

    }

    @Override
    public void onBindViewHolder(SliderAdapterVH holder, final int position) {


        AdvertisementModel ad = gallerylist.get(position);

        // thumbnail(0.5f) first shows a half-resolution copy of the same image while the full one
        // loads.
        Glide.with(context)
                .load(ad.getImage())
                .thumbnail(0.5f)
                .into(holder.imageViewBackground);


        Log.e("imageView", String.valueOf(holder.imageViewBackground));


        // FIT_CENTER scales the whole ad into the slide without cropping and keeps its aspect
        // ratio.
        holder.imageViewBackground.setScaleType(ImageView.ScaleType.FIT_CENTER);

        holder.imageViewBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These globals are written before any navigation, so both branches below see the
                // tapped ad's vendor.
                AppData.vendorID = ad.getPartner_id();
                AppData.vendorname = ad.getPartner_name();
                AppData.distance = ad.getDistance();
                AppData.url = ad.getUrl();
                String s = AppData.url;


                // An empty url means the ad points to a vendor screen inside the app rather than
                // to a web page.
                if (s.equalsIgnoreCase("")) {
                    Intent i = new Intent(context, DetailsActivity.class);
                    context.startActivity(i);

                } else {
                    try {
                        Intent i = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://" + s));
                        context.startActivity(i);
                    } catch (Exception e) {
                        // no app can open the link, fall back to the vendor details
                        Intent i = new Intent(context, DetailsActivity.class);
                        // select is set to "banner" only on this fallback path, not on the
                        // empty-url path above.
                        AppData.select = "banner";
                        context.startActivity(i);
                        e.printStackTrace();

                    }


                }


            }


        });
    }


    /**
     * Holds the one ImageView of a slide, looked up once when the slide view is created.
     */
    class SliderAdapterVH extends SliderViewAdapter.ViewHolder {


        ImageView imageViewBackground;

        public SliderAdapterVH(View itemView) {
            super(itemView);
            imageViewBackground = itemView.findViewById(R.id.home_ad_image);

        }
    }
}
