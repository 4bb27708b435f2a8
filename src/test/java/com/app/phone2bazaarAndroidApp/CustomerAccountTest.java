/*
 * Drives the customer's profile and chat screens under Robolectric and checks each result both on
 * screen and in the stub server's stored rows. Profile tests start from openProfile, which grants
 * camera and storage, signs in with MOBILE and waits until the profile shows that number, so every
 * later step acts on a loaded screen. Picked pictures go through DeviceMediaStore, registered in
 * @Config, so the app decodes real JPEG bytes, and native graphics mode lets isGreen read true
 * pixel colours. customer() reads the first customers row, which the signed-in customer's profile
 * writes.
 */
package com.app.phone2bazaarAndroidApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.ListView;

import com.app.phone2bazaarAndroidApp.Chat.ChatActivity;
import com.app.phone2bazaarAndroidApp.Home.HomeActivity;
import com.app.phone2bazaarAndroidApp.Profile.ProfileActivity;
import com.app.phone2bazaarAndroidApp.VendorInfo.ImagePickerActivity;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * Customer account: profile, profile picture and chat. Pictures are real JPEGs here: native
 * graphics, and MediaStore.Images.Media.getBitmap decoding the stream as on a device (Robolectric's
 * own shadow answers every Uri with a blank 100 x 100 bitmap).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = CustomerAccountTest.DeviceMediaStore.class)
public class CustomerAccountTest extends AppTestBase {

    /**
     * The signed-in customer's number; openProfile waits until the profile shows it, and the edit
     * test expects it back unchanged.
     */
    private static final String MOBILE = "9123456780";

    @Test
    public void profileEditIsSavedAndShown() {
        ProfileActivity profile = openProfile();

        click(profile, R.id.iv_edit);
        type(profile, R.id.tv_name, "Asha Rao");
        type(profile, R.id.et_email_id, "asha@mail.example");
        type(profile, R.id.et_address, "12 Park Street, Pune");
        click(profile, R.id.bt_profile_submit);
        // Saving goes back to home, and the test then opens a new profile screen, so the values
        // checked below have to come from the server rather than from the edited fields.
        HomeActivity back = next(HomeActivity.class);

        click(back, R.id.tv_profile);
        ProfileActivity shown = next(ProfileActivity.class);
        // The reopened fields fill in after the screen starts, so the test waits on the name
        // before it reads the others.
        waitFor(() -> text(shown, R.id.tv_name).equals("Asha Rao"));
        assertEquals("asha@mail.example", text(shown, R.id.et_email_id));
        assertEquals("12 Park Street, Pune", text(shown, R.id.et_address));
        assertEquals(MOBILE, text(shown, R.id.tv_phone_no));
    }

    @Test
    public void profileRefusesBlankEmailNameOrAddress() {
        ProfileActivity profile = openProfile();
        click(profile, R.id.iv_edit);
        // Each row holds email, name, address and the expected message, with exactly one field
        // blank, so each check is reached on its own.
        String[][] cases = {{"", "Asha", "Pune", "Please Enter Email"},
                {"asha@mail.example", "", "Pune", "Please Enter Name"},
                {"asha@mail.example", "Asha", "", "Please Enter Address"}};
        for (String[] c : cases) {
            type(profile, R.id.et_email_id, c[0]);
            type(profile, R.id.tv_name, c[1]);
            type(profile, R.id.et_address, c[2]);
            click(profile, R.id.bt_profile_submit);
            assertTrue(c[3], shows(profile, c[3]));
        }
        // The stored name is still the empty string after all three refusals, so no attempt
        // reached the server.
        assertEquals("", customer().get("name").getAsString());
    }

    @Test
    public void pickedPictureIsUploadedAndShownOnProfile() {
        ProfileActivity profile = openProfile();
        pickPicture(profile, R.id.iv_profile_image, false, 300, 200);
        // Picking a picture restarts the profile screen, which is why the new instance is taken
        // here.
        ProfileActivity restarted = next(ProfileActivity.class);
        String stored = customer().get("image").getAsString();
        // The stored value is a relative path under customer/ ending in .jpg, not the picture data
        // itself.
        assertTrue(stored, stored.startsWith("customer/") && stored.endsWith(".jpg"));
        ImageView shown = restarted.findViewById(R.id.iv_profile_image);
        // The picture is plain green (give or take JPEG rounding); the bundled placeholder is not.
        waitFor(() -> shown.getDrawable() instanceof BitmapDrawable
                && isGreen(((BitmapDrawable) shown.getDrawable()).getBitmap().getPixel(10, 10)));
    }

    @Test
    public void imagePickerCropsSquareAndCapsOnlyCameraPictures() throws IOException {
        ProfileActivity profile = openProfile();
        // The profile asks for a 1:1 crop from both sources and a 1000 x 1000 cap on camera pictures.
        assertSize(runPicker(profile, R.id.iv_profile_image, true, 1500, 1200), 1000, 1000);
        // Worked sizes for a 1500 x 1200 picture: from the gallery it is only cropped to its
        // shorter side, giving 1200 x 1200, while from the camera it is cropped the same way and
        // then capped to 1000 x 1000.
        assertSize(runPicker(profile, R.id.iv_profile_image, false, 1500, 1200), 1200, 1200);
    }

    @Test
    public void chatSendsMessageAndShowsItAfterReload() {
        HomeActivity home = customerLogin(MOBILE);
        click(home, R.id.tv_chat);
        ChatActivity chat = next(ChatActivity.class);
        ListView list = chat.findViewById(R.id.lv_customquerylistview);
        waitFor(() -> list.getAdapter() != null);

        // Spaces alone count as an empty query, so the app shows a toast and writes no chats row.
        type(chat, R.id.et_enterquery, "   ");
        click(chat, R.id.btn_sendquery);
        assertEquals(chat.getString(R.string.enter_your_query), ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.store().table("chats").size());

        type(chat, R.id.et_enterquery, "Is the shop open on Sunday?");
        click(chat, R.id.btn_sendquery);
        waitFor(() -> list.getAdapter().getCount() == 1 && shows(chat, "Is the shop open on Sunday?"));
        // The input box is emptied after a successful send.
        assertEquals("", text(chat, R.id.et_enterquery));
        assertEquals("Customer", server.store().table("chats").get(0).getAsJsonObject().get("sender_type").getAsString());
    }

    /** Signs a customer in, with camera and storage granted, and opens the profile from home. */
    private ProfileActivity openProfile() {
        // Granted before sign-in so the picture picker finds both permissions already held.
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HomeActivity home = customerLogin(MOBILE);
        click(home, R.id.tv_profile);
        ProfileActivity profile = next(ProfileActivity.class);
        waitFor(() -> text(profile, R.id.tv_phone_no).equals(MOBILE));
        return profile;
    }

    @Implements(MediaStore.Images.Media.class)
    public static class DeviceMediaStore {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            // try-with-resources closes the stream whether or not decoding succeeds;
            // BitmapFactory.decodeStream returns null for bytes it cannot decode.
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    private static boolean isGreen(int pixel) {
        // Allows up to 7 off pure green on each channel, for JPEG rounding: a pixel of (3, 252, 5)
        // passes, while (10, 255, 0) does not.
        return Color.red(pixel) < 8 && Color.green(pixel) > 247 && Color.blue(pixel) < 8;
    }

    private static JsonObject customer() {
        return server.store().table("customers").get(0).getAsJsonObject();
    }
}
