/*
 * Talks to the chat endpoint for ChatActivity. Both calls post to "customer/managechat": code 1
 * fetches the conversation with no body, and code 2 adds a message. getJSONResponseResult
 * dismisses the progress dialog and routes each code to its parser. A successful list reply
 * becomes QuerysetModel rows passed to setQuerylist. A successful send clears the input and starts
 * a new list fetch, so the sent message appears as the server returns it.
 */
package com.app.phone2bazaarAndroidApp.Chat;

import android.widget.Toast;

import com.app.phone2bazaarAndroidApp.BaseClasses.BasePresenter;
import com.app.phone2bazaarAndroidApp.Loaders.JSONFunctions;
import com.app.phone2bazaarAndroidApp.R;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryPresenter extends BasePresenter {
    ChatActivity activity;

    public QueryPresenter(ChatActivity activity) {
        super(activity);
        this.activity=activity;
    }
    @Override
    public void getJSONResponseResult(String results, int requestCode) {
        if (getpDialog().isShowing())
            getpDialog().dismiss();
        // Codes must match those used in callQuerylistService (1) and callServiceToSendQuery (2).
        // An unknown code is ignored after the dialog has closed.
        switch (requestCode)
        {
            case 1:
                getQuerylistResponse(results);
                break;
            case 2:
                getSendqueryResponse(results);
                break;

        }


    }
    void callQuerylistService() {
        if (JSONFunctions.isInternetOn(activity)) {

            getpDialog().show();
            getpDialog().setMessage("Please wait......");
            // Sent without a body, unlike the add request to the same path.
            getJfns().makeHeaderPOSTRequest("customer/managechat", 1,activity);
        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_LONG).show();
        }
    }
    private void getQuerylistResponse(String results) {
        System.out.println("Inside getQuerylistResponse:" + results);

        if (results != null) {
            JSONObject jObj;
            try {
                jObj = new JSONObject(results);
                int result = jObj.getInt("result");
                String message = jObj.getString("message");
                // Any other result, a null reply or a JSON error leaves the shown list as it was,
                // with nothing reported to the user.
                if (result == 1) {
                    ArrayList<QuerysetModel> querylist = new ArrayList<QuerysetModel>();
                    QuerysetModel queryset;
                    JSONObject obj;

                    JSONArray jsonArray = jObj.getJSONArray("data");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        obj = jsonArray.getJSONObject(i);
                        queryset = new Gson().fromJson(obj.toString(), QuerysetModel.class);
                        querylist.add(queryset);
                    }
                    activity.setQuerylist(querylist);

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    void callServiceToSendQuery(String sendquery) {

        if (JSONFunctions.isInternetOn(activity)) {
            HashMap<String, String> param = new HashMap<String, String>();
            // The "add" type and the message body set this request apart from the list fetch,
            // which posts to the same path with no body.
            param.put("type", "add");
            param.put("message", sendquery);
            getpDialog().show();
            getpDialog().setMessage("Please wait......");
            getJfns().makeHeaderBodyPOSTRequest("customer/managechat", param, 2,activity);
        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_LONG).show();
        }
    }
    private void getSendqueryResponse(String results) {
        System.out.println("Inside getSendqueryResponse method:" + results);
        if (results != null) {
            JSONObject jObj;

            try {
                jObj = new JSONObject(results);
                final int result = jObj.getInt("result");
                final String message = jObj.getString("message");

                // Only result 1 clears the input and reloads. Any other result keeps the typed
                // text, so it can be sent again.
                if (result == 1)
                {

                   activity.et_enterquery.setText("");
                    // This shows the progress dialog again for the reload, just after the send's
                    // dialog was dismissed.
                    callQuerylistService();
                }

            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }
}
