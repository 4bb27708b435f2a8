/*
 * Renders chat messages as rows of a list view. Each row inflates one layout that holds a customer
 * text and date and an admin text and date. sender_type decides which pair is filled and which is
 * hidden.
 */
package com.app.phone2bazaarAndroidApp.Chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.phone2bazaarAndroidApp.R;

import java.util.ArrayList;

public class QuerylistAdapter extends BaseAdapter {
    Context context;
    ArrayList<QuerysetModel> queryList;
    LayoutInflater infl;

    public QuerylistAdapter(Context context, ArrayList<QuerysetModel> querylist) {
        this.context = context;
        this.queryList = querylist;
    }

    @Override
    public int getCount() {
        return queryList.size();
    }

    @Override
    public Object getItem(int position) {
        // The position goes straight to the list, so it must be below getCount().
        return queryList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is never reused, so visibility set
        // for one message never carries over to another row.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint({"InflateParams", "ViewHolder"}) View rowView = inflater.inflate(R.layout.questionandanswerlayout, null);
        QuerysetModel listItem = (QuerysetModel) getItem(position);
        TextView tv_answertext = rowView.findViewById(R.id.tv_answertext);
        TextView tv_questiontext = rowView.findViewById(R.id.tv_questiontext);
        TextView tv_sender_type = rowView.findViewById(R.id.tv_sender_type);
        TextView cust_date = rowView.findViewById(R.id.cust_date);
        TextView adm_date = rowView.findViewById(R.id.adm_date);
        tv_sender_type.setText(listItem.getSender_type());
        // The match ignores case. A sender type that is neither "Customer" nor "Admin" gets only
        // its label set, with no message or date, and all four views stay as the layout defines
        // them.
        if(tv_sender_type.getText().toString().equalsIgnoreCase("Customer"))
        {
            tv_answertext.setText(listItem.getMessage());
            cust_date.setText(listItem.getCreated_at());

            // The question view and admin date are hidden so only the customer's text and time
            // show in this row.
            tv_questiontext.setVisibility(View.GONE);
            adm_date.setVisibility(View.GONE);

        }
        else if(tv_sender_type.getText().toString().equalsIgnoreCase("Admin")){

            tv_questiontext.setText(listItem.getMessage());
            adm_date.setText(listItem.getCreated_at());

           // The answer view and customer date are hidden so only the admin's text and time
           // show in this row.
           tv_answertext.setVisibility(View.GONE);
            cust_date.setVisibility(View.GONE);

        }

        return rowView;
    }
}
