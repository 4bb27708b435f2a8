/*
 * Helpers shared by the screens: turning a bitmap into Base64 JPEG text for upload, reading the
 * server's JSON envelope of result, message and data, and laying a filterable pick list over part
 * of a screen. Both envelope readers count only a result of 1 as success and report any failure
 * through Alert, so callers just stop on false or null. openSearch keeps its filter state inside
 * the listeners it creates, so each call starts a fresh list and the overlay ends when an entry is
 * tapped.
 */
package com.app.phone2bazaarAndroidApp.BaseClasses;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;

import com.app.phone2bazaarAndroidApp.R;
import com.app.phone2bazaarAndroidApp.Utils.Alert;
import com.app.phone2bazaarAndroidApp.shared.SearchEventListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Locale;

public class SharedMethods {

    /**
     * Shown whenever the server gives no usable message of its own.
     */
    private static final String GENERIC_ERROR = "Something went wrong";

    /**
     * JPEG (quality 90) in Base64.DEFAULT, posted as image_string.
     */
    public static String encodeImageBitmap(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // compress writes the JPEG into the in-memory stream; quality runs from 0 to 100.
        // Base64.DEFAULT breaks the encoded text into lines.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        return Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
    }

    /**
     * True when result == 1. Otherwise shows the server's message (or a generic one when the
     * response is null or unparseable) and returns false.
     */
    public static boolean isSuccess(String response, Activity activity) {
        // Starting with the generic text lets a null response and a parse failure both reach the
        // same alert below.
        String message = GENERIC_ERROR;
        if (response != null) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // optInt yields 0 for a missing or non-numeric result, so that counts as failure;
                // a string "1" is coerced and counts as success.
                if (jsonObject.optInt("result", 0) == 1) {
                    return true;
                }
                message = jsonObject.optString("message", GENERIC_ERROR);
            } catch (JSONException e) {
                // On a parse error the message stays generic and the alert below still shows.
                e.printStackTrace();
            }
        }
        Alert.showError(activity, message);
        return false;
    }

    /**
     * The "data" array when result == 1. Otherwise shows the server's message and returns null.
     */
    public static JSONArray getDataArray(String response, Activity activity) throws JSONException {
        // JSONFunctions passes null when no reply came at all.
        if (response == null) {
            Alert.showError(activity, GENERIC_ERROR);
            return null;
        }
        // Unlike isSuccess, a body that is not JSON throws to the caller without an alert.
        // getJSONArray also throws when result is 1 but data is missing or not an array.
        JSONObject jsonObject = new JSONObject(response);
        if (jsonObject.optInt("result", 0) == 1) {
            return jsonObject.getJSONArray("data");
        }
        Alert.showError(activity, jsonObject.optString("message", GENERIC_ERROR));
        return null;
    }

    /**
     * Shows a filterable list over the view with id containerId. A tap removes the overlay and
     * reports the value and its index in items to the activity, which must implement
     * SearchEventListener.
     */
    public static void openSearch(final AppCompatActivity activity, final ArrayList<String> items, int containerId, String title) {
        // The cast fails at once with ClassCastException if the activity does not implement
        // SearchEventListener.
        final SearchEventListener listener = (SearchEventListener) activity;
        final ViewGroup container = activity.findViewById(containerId);
        // Not attached here; it is added only at the end, after its list and listeners are set up.
        final View overlay = LayoutInflater.from(activity).inflate(R.layout.search_overlay, container, false);
        // Clickable so taps don't reach the form below; raised above any elevated views.
        overlay.setClickable(true);
        ViewCompat.setElevation(overlay, 100f);
        ((TextView) overlay.findViewById(R.id.tv_search_title)).setText(title);
        final EditText et_search_text = overlay.findViewById(R.id.et_search_text);
        ListView lv_search_list = overlay.findViewById(R.id.lv_search_list);

        // The adapter's backing list is a copy, so filtering never changes the caller's items.
        final ArrayList<String> shown = new ArrayList<>(items);
        // Index in items of each shown entry, so duplicates still map to the right position.
        final ArrayList<Integer> shownIndex = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            shownIndex.add(i);
        }
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, shown);
        lv_search_list.setAdapter(adapter);

        et_search_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty query matches every item because contains("") is true, so clearing the
                // box restores the full list. Lower-casing both sides with Locale.ROOT makes the
                // match ignore case the same way on any device locale.
                String query = s.toString().trim().toLowerCase(Locale.ROOT);
                // Both lists are rebuilt in one loop, so shown.get(p) and shownIndex.get(p) always
                // describe the same entry. For example, items [Tap, Pipe, Tap] filtered by "ta"
                // shows two rows that map to 0 and 2.
                shown.clear();
                shownIndex.clear();
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).toLowerCase(Locale.ROOT).contains(query)) {
                        shown.add(items.get(i));
                        shownIndex.add(i);
                    }
                }
                // Without this the ListView keeps drawing the old rows.
                adapter.notifyDataSetChanged();
            }
        });

        lv_search_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String value = shown.get(position);
                // position counts rows in the filtered list; shownIndex turns it back into a
                // position in items.
                int originalPosition = shownIndex.get(position);
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // The keyboard is hidden while the search field is still attached, since the
                    // overlay is removed next.
                    imm.hideSoftInputFromWindow(et_search_text.getWindowToken(), 0);
                }
                // The overlay is gone before the listener runs, so the listener works with the
                // screen as it was.
                container.removeView(overlay);
                listener.searchEvent(value, originalPosition);
            }
        });

        // Added last and at full size, so it sits on top of the container's other children.
        container.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
