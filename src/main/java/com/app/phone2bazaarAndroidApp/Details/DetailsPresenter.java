/*
 * Drives a vendor details screen by sending HTTP requests through the base presenter's helper.
 * Every reply comes back to getJSONResponseResult, which closes the progress dialog and routes by
 * request code to a parser. Each parser writes straight into the DetailsActivity's public fields
 * and views. Loading runs as a chain: callVendorDetailsVenService fetches the details, then its
 * parser starts the gallery request, whose reply fills the banner slider. Posting a review
 * restarts the activity so everything reloads, and the booked-dates reply fills
 * activity.calenderlist before the calendar screen opens. The details and gallery requests read
 * activity.selection and the vendor ids, so those must be set before the first call.
 */
package com.app.phone2bazaarAndroidApp.Details;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.app.phone2bazaarAndroidApp.BaseClasses.BasePresenter;
import com.app.phone2bazaarAndroidApp.Calender.CalenderActivity;
import com.app.phone2bazaarAndroidApp.Calender.CalenderModel;
import com.app.phone2bazaarAndroidApp.Loaders.JSONFunctions;
import com.app.phone2bazaarAndroidApp.R;
import com.app.phone2bazaarAndroidApp.Review.ReviewModel;
import com.app.phone2bazaarAndroidApp.Utils.AppData;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailsPresenter extends BasePresenter {
    DetailsActivity activity;
    /**
     * Request codes 2 to 5 pair each request with its parser in getJSONResponseResult, and
     * submitReview passes code 1 as a literal. The string beside each code is the path segment
     * appended to the API base URL.
     */
    private final int URL_VENDOR_DETAILS = 2;
    private final String vendorDetails = "vendor_details";
    private final int GALLERY_BANNER = 3;
    private final String galleryBanner = "customer/partnerphotos";
    private final int URL_WHATSAAP=4;
    private final String whatsaapclick="whatsappCallClick";
    private final int URL_BOOKED_CAL=5;
    private final String booked="booked_list";


    /**
     * Keeps the activity both as the base presenter's context and as a typed field, because the
     * parsers read and write its public fields and views directly.
     */
    public DetailsPresenter(DetailsActivity activity) {
        super(activity);
        this.activity = activity;

    }

    @Override
    public void getJSONResponseResult(String response, int requestCode) {

        // Closing the dialog here, before routing, means it is closed even when the parser then
        // does nothing, for example on a null response.
        if (getpDialog().isShowing()) {
            getpDialog().dismiss();
        }

        switch (requestCode) {
            // Code 1 is the review POST sent by submitReview.
            case 1:
                getReviewResponse(response);
                break;
            case URL_VENDOR_DETAILS:
                getVendorDetailsResponse(response);
                break;
            case GALLERY_BANNER:
                getGalleryResponse(response);
                break;
            case URL_WHATSAAP:
                getWhstaapResponse(response);
                break;
            case URL_BOOKED_CAL:
                getbookedResponse(response);
                break;

        }
    }

    public void callVendorDetailsVenService() {

        if (JSONFunctions.isInternetOn(activity)) {

            // A selection of "vendor", in any letter case, picks activity.venID for the URL; any
            // other value picks activity.vendorId.
            if (activity.selection.equalsIgnoreCase("vendor")) {
                String httpUrl = "https://marketplace.example/backend/api/" + vendorDetails + "/" + activity.venID;
                getpDialog().show();
                getpDialog().setMessage("Please wait......");
                getJfns().makeHttpRequest(httpUrl, "GET", URL_VENDOR_DETAILS);
            }
            else {
                String httpUrl = "https://marketplace.example/backend/api/" + vendorDetails + "/" + activity.vendorId;
                getpDialog().show();
                getpDialog().setMessage("Please wait......");
                getJfns().makeHttpRequest(httpUrl, "GET", URL_VENDOR_DETAILS);
            }
        } else {
            // Without connectivity no request or dialog is started, and only the no_internet
            // string is shown.
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * org.json getString and getInt throw JSONException when a key is missing or cannot be
     * converted. A single absent field therefore stops every UI update after it, and the catch
     * below only prints the trace. The discarded reads of id and email still require those keys to
     * be present.
     */
    private void getVendorDetailsResponse(String response) {
        System.out.println("Inside getStudentlistResponse method:");
        if (response != null) {
            try {
                JSONObject jsonObj = new JSONObject(response);
                int result = jsonObj.getInt("result");
                String message = jsonObj.getString("message");
                // A result of 1 means success; any other value shows the server's message as a
                // toast and leaves the screen unchanged.
                if (result == 1) {
                    JSONObject object = jsonObj.getJSONObject("data");
                    object.getString("id");
                    String name = object.getString("company_name");
                    // Address, phone numbers, links, coordinates and share_link are kept in the
                    // activity's fields. Name, times, image, description and rating are only used
                    // to fill views in this method.
                    activity.address = object.getString("address");
                    object.getString("email");
                    activity.mobile_number = object.getString("mobile_number");
                    activity.whatsapp_no = object.getString("whatsapp_number");
                    activity.website = object.getString("website");
                    activity.facebook = object.getString("facebook");
                    activity.instagram = object.getString("instagram");
                    String opening_time = object.getString("opening_time");
                    String closing_time = object.getString("closing_time");
                    String image = object.getString("image");
                    String description = object.getString("description");
                    String avg_rating = object.getString("avg_rating");
                    int calender = object.getInt("calender");
                    int offer = object.getInt("offer");
                    activity.lat = object.getString("latitude");
                    activity.lon = object.getString("longitude");
                    activity.share_link = object.getString("share_link");

                    // Each rating_review entry becomes a ReviewModel through Gson. setReviewCount
                    // runs once per entry, so the label ends at the total: three reviews leave
                    // "(3)". With no reviews the label is left as it was.
                    JSONArray array = object.getJSONArray("rating_review");
                    activity.reviewlist = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject reviews = array.getJSONObject(i);
                        ReviewModel reviewModel = new Gson().fromJson(reviews.toString(), ReviewModel.class);
                        activity.reviewlist.add(reviewModel);
                        setReviewCount(i);

                    }

                    // A flag of 0 hides the calendar link and any other value, such as 1, shows
                    // it; the offer flag drives the offers label the same way.
                    if (calender == 0) {
                        activity.tv_calender.setVisibility(View.GONE);
                    } else {
                        activity.tv_calender.setVisibility(View.VISIBLE);
                    }

                    if (offer == 0) {
                        activity.tv_offers.setVisibility(View.GONE);
                    } else {
                        activity.tv_offers.setVisibility(View.VISIBLE);
                    }

                    activity.tv_name.setText(name);
                    activity.tv_location.setText(activity.address);
                    activity.tv_whatsaap.setText(activity.whatsapp_no);
                    activity.tv_desc.setText(description);
                    activity.tv_rating_avg.setText(avg_rating);
                    // An avg_rating that is not a plain number, such as "" before any rating,
                    // shows no stars.
                    activity.rb_rating.setRating(avg_rating.matches("\\d+(\\.\\d+)?") ? Float.parseFloat(avg_rating) : 0);
                    // Only the first two reviews are displayed. With exactly one review, the
                    // second slot's views are hidden. With none, cons is hidden along with the
                    // second slot's views.
                    if (activity.reviewlist.size() != 0) {
                        activity.tv_date.setText(activity.reviewlist.get(0).getCreated_at());
                        activity.tv_rating_desc.setText(activity.reviewlist.get(0).getMessage());
                        String p_image = activity.reviewlist.get(0).getPartner_image();
                        activity.tv_rating.setText(activity.reviewlist.get(0).getRating());
                        activity.rb_saloon.setRating(Float.parseFloat(activity.reviewlist.get(0).getRating()));

                        // An empty partner_image falls back to the launcher icon set as
                        // background, and an empty name shows the placeholder "User Name"; the
                        // second slot below follows the same rules.
                        if (p_image.equalsIgnoreCase("")) {
                            activity.iv_image.setBackground(ContextCompat.getDrawable(activity, R.mipmap.launcher));
                        } else {
                            Glide.with(activity).load(p_image).into(activity.iv_image);
                        }

                        if (activity.reviewlist.get(0).getName().equalsIgnoreCase("")) {
                            activity.tv_cust_name.setText("User Name");
                        } else {
                            activity.tv_cust_name.setText(activity.reviewlist.get(0).getName());
                        }

                        if (activity.reviewlist.size() > 1) {
                            activity.tv_date1.setText(activity.reviewlist.get(1).getCreated_at());
                            activity.tv_rating_desc1.setText(activity.reviewlist.get(1).getMessage());
                            String p_image1 = activity.reviewlist.get(1).getPartner_image();
                            activity.tv_rating1.setText(activity.reviewlist.get(1).getRating());
                            activity.rb_saloon1.setRating(Float.parseFloat(activity.reviewlist.get(1).getRating()));

                            if (p_image1.equalsIgnoreCase("")) {
                                activity.iv_image1.setBackground(ContextCompat.getDrawable(activity, R.mipmap.launcher));
                            } else {
                                Glide.with(activity).load(p_image1).into(activity.iv_image1);
                            }

                            if (activity.reviewlist.get(1).getName().equalsIgnoreCase("")) {
                                activity.tv_cust_name1.setText("User Name");
                            } else {
                                activity.tv_cust_name1.setText(activity.reviewlist.get(1).getName());
                            }

                        }
                        else {
                            activity.iv_image1.setVisibility(View.GONE);
                            activity.tv_cust_name1.setVisibility(View.GONE);
                            activity.rb_saloon1.setVisibility(View.GONE);
                            activity.tv_rating1.setVisibility(View.GONE);
                            activity.tv_date1.setVisibility(View.GONE);
                            activity.tv_rating_desc1.setVisibility(View.GONE);
                        }
                    } else {
                        activity.cons.setVisibility(View.GONE);
                        activity.iv_image1.setVisibility(View.GONE);
                        activity.tv_cust_name1.setVisibility(View.GONE);
                        activity.rb_saloon1.setVisibility(View.GONE);
                        activity.tv_rating1.setVisibility(View.GONE);
                        activity.tv_date1.setVisibility(View.GONE);
                        activity.tv_rating_desc1.setVisibility(View.GONE);
                    }

                    // Both times must be non-empty to show them. If either is "", the screen shows
                    // "24 hour Open" and hides the closing label: opening "10:00" with closing ""
                    // counts as open all day.
                    if (!(opening_time.equals("") || closing_time.equals(""))) {
                        activity.tv_opening_time.setText("Open: " + opening_time);
                        activity.tv_closing_time.setText("Close: " + closing_time);
                    } else {
                        activity.tv_closing_time.setVisibility(View.GONE);
                        activity.tv_opening_time.setText("24 hour Open");
                    }

                    // An empty image string uses the launcher icon as background; otherwise Glide
                    // loads the URL into the profile image.
                    if (image.equalsIgnoreCase("")) {
                        activity.iv_profile_image.setBackground(ContextCompat.getDrawable(activity, R.mipmap.launcher));
                    } else {
                        Glide.with(activity).load(image).into(activity.iv_profile_image);
                    }
                } else {
                    Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Gallery is loaded once, whatever the outcome of the details request
        bannersetup();
    }

    /**
     * Turns a 0-based index into a 1-based count, e.g. i = 2 gives "(3)".
     */
    private void setReviewCount(int i) {
        activity.tv_review_no.setText("(" + Integer.toString(i+1) + ")");
    }

    /**
     * Uses the same venID/vendorId choice as the details request. No dialog is shown, because the
     * one for the details was closed when that reply arrived.
     */
    private void bannersetup() {

        if (JSONFunctions.isInternetOn(activity)) {

            if (activity.selection.equalsIgnoreCase("vendor")) {
                String httpUrl = "https://marketplace.example/backend/api/" + galleryBanner + "/" + activity.venID;
                getJfns().makeHttpRequest(httpUrl, "GET", GALLERY_BANNER);
            }
            else {
                String httpUrl = "https://marketplace.example/backend/api/" + galleryBanner + "/" + activity.vendorId;
                getJfns().makeHttpRequest(httpUrl, "GET", GALLERY_BANNER);
            }
        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Parses the gallery reply and hands the list to the slider through setBannerAdapter. When
     * result is not 1, a default banner image is set. A successful reply with an empty list shows a
     * toast instead.
     */
    private void getGalleryResponse(String response) {
        if (response != null) {
            System.out.println("Inside getStudentlistResponse method:");
            if (response != null) {
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    int result = jsonObj.getInt("result");
                    String message = jsonObj.getString("message");
                    if (result == 1) {
                        JSONArray array = jsonObj.getJSONArray("data");
                        // Each successful reply replaces the list with a new one. setBannerAdapter
                        // is called only when that list has at least one item.
                        activity.gallerylist = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject gallery = array.getJSONObject(i);
                            GalleryModel galleryModel = new Gson().fromJson(gallery.toString(), GalleryModel.class);
                            activity.gallerylist.add(galleryModel);
                        }
                        if (activity.gallerylist.size() != 0) {
                            activity.setBannerAdapter();
                        } else {
                            Toast.makeText(activity, "No List Available" + message, Toast.LENGTH_LONG).show();
                        }
                    } else {
                        activity.bannerSlider.setBackground(ContextCompat.getDrawable(activity, R.mipmap.banner_launcher));
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Sends the typed text together with activity.rating, and uses the static AppData.vendorID as
     * partner_id. The endpoint is passed as a bare path, without the host prefix used by the other
     * requests. Request code 1 routes the reply to getReviewResponse.
     */
    public void submitReview(String s) {
        if (JSONFunctions.isInternetOn(activity)) {
            String partner_id = AppData.vendorID;
            HashMap<String, String> params = new HashMap<>();
            params.put("message", s);
            params.put("rating", activity.rating);
            params.put("partner_id", partner_id);
            getpDialog().show();
            getpDialog().setMessage("Please wait......");
            getJfns().makeHeaderBodyPOSTRequest("customer/partnerreviewrating", params, 1,activity);
        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * On result 1 it shows the message, finishes this activity and starts it again with its own
     * intent, so the details and reviews are fetched again. Any other result shows nothing.
     */
    private void getReviewResponse(String response) {
        System.out.println("Inside getStudentlistResponse method:");
        if (response != null) {
            try {
                JSONObject jsonObj = new JSONObject(response);
                int result = jsonObj.getInt("result");
                String message = jsonObj.getString("message");
                if (result == 1) {
                    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                    activity.finish();
                    activity.startActivity(activity.getIntent());
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Posts AppData.vendorID as partner_id under code 4. The dialog is shown after the request
     * call returns, and getJSONResponseResult closes it when the reply comes in.
     */
    public void whatsaapClick() {
        if (JSONFunctions.isInternetOn(activity)) {
            String partner_id = AppData.vendorID;
            HashMap<String, String> params = new HashMap<>();
            params.put("partner_id", partner_id);
            String httpUrl = "https://marketplace.example/backend/api/" + whatsaapclick;
            getJfns().makeHttpRequest(httpUrl, "POST",params,false, URL_WHATSAAP);
            getpDialog().show();
            getpDialog().setMessage("Please wait......");

        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Reads result and message without using them. The reads only require the reply to be JSON
     * with those keys, and a failure is just printed.
     */
    private void getWhstaapResponse(String response) {
        System.out.println("Inside getStudentlistResponse method:");
        if (response != null) {
            try {
                JSONObject jsonObj = new JSONObject(response);
                jsonObj.getInt("result");
                jsonObj.getString("message");

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Always uses activity.vendorId, without the selection check done by the details and gallery
     * requests.
     */
    public void callCalenderBookedService() {
        if(JSONFunctions.isInternetOn(activity)) {
            String httpUrl = "https://marketplace.example/backend/api/" + booked + "/" + activity.vendorId;
            getpDialog().show();
            getpDialog().setMessage("Please wait......");
            getJfns().makeHttpRequest(httpUrl,"GET",URL_BOOKED_CAL);

        }else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Fills calenderlist with the id and booking_date of each entry, then starts CalenderActivity
     * once, whether or not there are bookings.
     */
    private void getbookedResponse(String response) {
        System.out.println("Inside getStudentlistResponse method:");
        if (response != null) {
            try {
                JSONObject jsonObj = new JSONObject(response);
                int result = jsonObj.getInt("result");
                String message = jsonObj.getString("message");
                if (result == 1) {
                    JSONArray array = jsonObj.getJSONArray("data");
                    // Each entry keeps only its id and booking_date, and each successful reply
                    // replaces the list with a new one.
                    activity.calenderlist = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        CalenderModel calenderModel = new CalenderModel();
                        JSONObject json = array.getJSONObject(i);
                        calenderModel.setId(json.getString("id"));
                        calenderModel.setBooking_date(json.getString("booking_date"));
                        activity.calenderlist.add(calenderModel);

                    }
                    // The intent carries no extras. The calendar screen is started only when
                    // result is 1.
                    Intent intent = new Intent(activity.getApplicationContext(), CalenderActivity.class);
                    activity.startActivity(intent);

                } else {
                    Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }



}
