/*
 * Binds each availability row to a list item that shows its formatted booking date and client
 * name, with edit and delete icons. Every bind and click reads row data from the activity's
 * vendorAvailabilityList field; the list passed to the constructor is not stored. The icons pass
 * the row's id as a string, together with its name and raw date, to the activity's popups.
 */
package com.app.phone2bazaarAndroidApp.VendorAvailability;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.phone2bazaarAndroidApp.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class VendorAvailabilityAdapter extends RecyclerView.Adapter<VendorAvailabilityAdapter.MyViewHolder> {
    VendorAvailabilityActivity activity;

    public VendorAvailabilityAdapter(ArrayList<VendorAvailabilityModel> vendorAvailabilityList, VendorAvailabilityActivity activity) {
        this.activity=activity;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater=LayoutInflater.from(activity);
        View view=inflater.inflate(R.layout.book_availability_items,parent,false);
        MyViewHolder vh=new MyViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
    holder.tv_date.setText(dateFormater(activity.vendorAvailabilityList.get(position).getBooking_date()));
    holder.tv_name.setText(activity.vendorAvailabilityList.get(position).getClient_name());
    holder.iv_edit.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The row's values are read when the icon is clicked, using the position captured when
            // the row was bound.
            String id=Integer.toString(activity.vendorAvailabilityList.get(position).getId());
            String name=activity.vendorAvailabilityList.get(position).getClient_name();
            String date=activity.vendorAvailabilityList.get(position).getBooking_date();
            activity.editBookingpopup(id,name,date);
        }
    });
holder.iv_close.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
        String id=Integer.toString(activity.vendorAvailabilityList.get(position).getId());
        String name=activity.vendorAvailabilityList.get(position).getClient_name();
        String date=activity.vendorAvailabilityList.get(position).getBooking_date();
        activity.deletepopup(id,name,date);
    }
});
    }

    @Override
    public int getItemCount() {
        // The count comes from the activity's list, so that list must be set before this adapter
        // is attached.
        return activity.vendorAvailabilityList.size();
    }

    public String dateFormater(String time)

    {
        // Replacing T with a space lets timestamp strings through. The input pattern reads only
        // the leading yyyy-MM-dd part and ignores the rest of the string.
        time = time.replace("T", " ");
        String inputPattern = "yyyy-MM-dd";
        // The output is a two-digit day, a short month name in the default locale and a four-digit
        // year; for example, day 5 of March becomes 05-Mar followed by the year.
        String outputPattern = "dd-MMM-yyyy";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);
        String mDate="";
        try {
            Date date = inputFormat.parse(time);
            mDate=outputFormat.format(date);
            Log.d("Date1:", mDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return mDate;

    }
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name,tv_date,tv_status;
        ImageView iv_edit,iv_close;
        public MyViewHolder(View itemView) {
            super(itemView);
            tv_name=itemView.findViewById(R.id.tv_name);
            tv_date=itemView.findViewById(R.id.tv_date);
            tv_status=itemView.findViewById(R.id.tv_status);
            iv_edit=itemView.findViewById(R.id.iv_edit);
            iv_close=itemView.findViewById(R.id.iv_close);
        }
    }
}
