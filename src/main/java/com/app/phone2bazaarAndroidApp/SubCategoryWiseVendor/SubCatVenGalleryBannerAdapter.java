/*
 * Feeds the ad slider: each AdvertisementModel in the list becomes one page showing its image, and
 * the list's size is the page count. Tapping a page copies the ad's partner id, name, distance and
 * url into AppData. It then opens that url in a browser, or opens DetailsActivity when the url is
 * empty or no app can open it.
 */
package com.app.phone2bazaarAndroidApp.SubCategoryWiseVendor;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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

public class SubCatVenGalleryBannerAdapter extends SliderViewAdapter<SubCatVenGalleryBannerAdapter.SliderAdapterVH> {
    LayoutInflater mLayoutInflater;
    ArrayList<AdvertisementModel> gallerylist;
    private Context context;
    public SubCatVenGalleryBannerAdapter(Context context, ArrayList<AdvertisementModel> gallerylist) {
        this.context = context;
        this.gallerylist = gallerylist;
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return gallerylist.size();

    }

    @Override
    public SliderAdapterVH onCreateViewHolder(ViewGroup parent) {
        // Inflated with no parent, so the root layout params from the item layout are not applied
        // against the slider.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_slider_layout_item, null);
        return new SliderAdapterVH(inflate);
    }

    @Override
    public void onBindViewHolder(SliderAdapterVH viewHolder, int position) {
        final AdvertisementModel ad = gallerylist.get(position);
        // thumbnail(0.5f) first shows the image at half its size while the full image loads.
        Glide.with(context).load( ad.getImage() ).thumbnail(0.5f).into(viewHolder.imageViewBackground);
        viewHolder.imageViewBackground.setScaleType(ImageView.ScaleType.FIT_CENTER);
        viewHolder.imageViewBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppData.vendorID=ad.getPartner_id();
                String url=ad.getUrl();
                AppData.vendorname=ad.getPartner_name();
                AppData.distance=ad.getDistance();
                AppData.url=url;
                // The AppData fields are written before branching, so DetailsActivity can read
                // them on either path. Only the failure path below also sets AppData.select to
                // "banner".
                if (url.equalsIgnoreCase("")){
                    Intent intent = new Intent(context, DetailsActivity.class);
                    context.startActivity(intent);
                }else {
                    try {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://" + url));
                        context.startActivity(browserIntent);
                    } catch (Exception e) {
                        Intent intent = new Intent(context, DetailsActivity.class);
                        AppData.select = "banner";
                        context.startActivity(intent);
                        e.printStackTrace();
                    }
                }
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
