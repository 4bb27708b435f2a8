/*
 * Holds shared values for the whole app as static fields. The constants are an API base URL,
 * relative endpoint paths, key names, request numbers and a log tag. The mutable fields hold
 * session, profile, offer and advertisement details that any class can read or overwrite. Nothing
 * here is saved, so every non-final field goes back to its initial value when the process is
 * recreated.
 */
package com.app.phone2bazaarAndroidApp.Utils;

import com.app.phone2bazaarAndroidApp.Calender.CalenderModel;

import java.util.ArrayList;

public class AppData {
    public static final String data = "data";
    public static final String result = "result";
    public static final String gallery = "gallery";
    public static final String customerreview = "customer/partnerreviewrating";
    public static final String services = "services";
    /**
     * The base ends with a slash and the endpoint paths below do not start with one. So a plain
     * concatenation such as commonUrl + galleryupload gives ".../api/partner/uploadMoreImage".
     */
    public static final String commonUrl = "https://shop.example/backend/api/";
    public static final String galleryupload = "partner/uploadMoreImage";
    public static final String deletegalleryImage = "partner/managegallery";
    public static final String profileupload = "partner/profileimageupdate";
    /**
     * vendorinformation and vendorinfosubmit hold the same path. Changing one leaves the other
     * pointing at the old endpoint.
     */
    public static final String vendorinformation = "partner/partnerInfo";
    public static final String vendorinfosubmit = "partner/partnerInfo";
    /**
     * Both contact-detail constants share one path, just as the two partnerInfo constants above
     * do.
     */
    public static final String vendorcontactinfo = "partner/partnerContactdetails";
    public static final String vendorcontactinfosubmit = "partner/partnerContactdetails";
    public static final String manageContactList = "partner/contactlist";
    public static final String manageAnalytics = "partner/analytics_report";
    public static final String manageoffers = "partner/manageoffers";
    public static final String manageAvailability = "partner/managebookAvailability";
    public static final String manageAdvertisement = "partner/manageadvertisement";
    public static final String profile = "profile";
    public static final String vendorStatus = "partner/profile_status";
    public static final String mysubscription = "partner/my_subscribed_plan";
    public static final String user = "user";
    public static final String purchasesubscription = "partner/purchase_subscription";
    public static final String customerProfileImage = "customer/update_profile_image";
    public static final String customerchat = "customer/managechat";
    public static final String vendorReview = "partner/reviews";
    public static final String changepassword = "partner/changepassword";
    public static final String customerInfo = "customer/update_profile";
    public static final String managewallet = "partner/my_wallet";
    /**
     * These are five distinct numbers, 1 to 5, so requests can be told apart by number. Keep them
     * unique if more are added.
     */
    public static final int request_url_no_1 = 1;
    public static final int request_url_no_2 = 2;
    public static final int request_url_no_3 = 3;
    public static final int request_url_no_4 = 4;
    public static final int request_url_no_5 = 5;
    public static final String TAG = "MVP";
    /**
     * All fields from here down are mutable and public. A value written on one screen is what
     * every other screen reads next, with no synchronization.
     */
    public static String tokenID = "";
    public static String useas = "";
    public static String select = "";
    public static String pushtitle = "";
    public static String vendorname = "";
    public static String vendorID = "";
    public static String locationlong = "";
    public static String locationlat = "";
    public static String companyName = "";
    public static String reference = "";
    public static String refmobileNo = "";
    /**
     * This field has no initializer, so it is null rather than "" until something assigns it.
     * Readers must handle null here.
     */
    public static String name;
    public static String mobileNo = "";
    /**
     * A single list instance is created once and shared. Code that adds to it changes what every
     * other reader sees.
     */
    public static ArrayList<CalenderModel> cal_list = new ArrayList<>();
    public static String otpNo = "";
    /**
     * This field starts as null, unlike most neighbouring fields, which start as "". The same
     * holds for id below.
     */
    public static String booking_date = null;
    public static String emailID = "";
    public static String password = "";
    public static String address = "";
    public static String categoryId = "";
    public static String subcategoryId = "";
    public static String CatName = "";
    public static String SubCatName = "";
    public static String category = "";
    public static String user_Type = "";
    public static String status = "";
    public static String descrip = "";
    public static String lat = "";
    public static String lon = "";
    public static String upload = "";
    public static String url = "";
    public static String id = null;
    public static String selected = "";
    public static String Addname = "";
    public static String AddshowImage = "";
    public static String Addid = "";
    public static String Addurl = "";
    public static String offername = "";
    public static String closingTime = "";
    public static String openingTime = "";
    public static String offerdesc = "";
    public static String offervalid_to = "";
    public static String offervalid_from = "";
    public static String offerImage = "";
    public static String offerId = "";
    public static String distance = "";
    public static String login = "";

}
