/*
 * Renders one row per plan, reading each plan from the activity's subscripList. Each bind fills
 * the holder's text views and sets a purchase listener that sends the row's plan id to the
 * activity's confirmation dialog.
 */
package com.app.phone2bazaarAndroidApp.VendorSubscription;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.phone2bazaarAndroidApp.R;

import java.util.ArrayList;

public class VendorSubscriptionAdapter extends RecyclerView.Adapter<VendorSubscriptionAdapter.MyViewHolder> {
    VendorSubscriptionActivity activity;
    /**
     * The activity is kept and used for inflating rows, reading the plan list and opening the
     * confirmation dialog.
     */
    public VendorSubscriptionAdapter(ArrayList<VendorSubscriptionModel> subscripList, VendorSubscriptionActivity context) {
       activity=context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false applies the RecyclerView's layout params
        // while leaving it to the RecyclerView to attach the row.
        View itemView = LayoutInflater.from(activity).inflate(R.layout.vendor_subscription_items, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.tv_plan_name.setText(activity.subscripList.get(position).getName());
        holder.tv_description.setText(activity.subscripList.get(position).getDescription());
        // The raw duration gets a suffix, so "6" shows as "6 months".
        holder.tv_duration.setText(activity.subscripList.get(position).getDuration()+" months");
        holder.tv_no_of_ads.setText(activity.subscripList.get(position).getNo_of_advertisement());
        // The escape is the rupee sign, so a price of 499 shows as " ₹ 499".
        holder.tv_price.setText(" \u20B9 "+activity.subscripList.get(position).getPrice());
// Each bind replaces the previous listener, so a recycled holder always buys the plan it currently
// shows, using the position captured at bind time.
holder.bt_purchase.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
        String id=activity.subscripList.get(position).getId();
        Log.d("tst","sggudgh"+id);
        activity.confimationpopup(id);
    }
});
    }

    @Override
    public int getItemCount() {
        // This relies on subscripList already being assigned, which the presenter does before it
        // calls setAdapter.
        return activity.subscripList.size();
    }


    /**
     * Looks up each row's views once so that later binds reuse them.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_plan_name,tv_description,tv_duration,tv_no_of_ads,tv_price;
        Button bt_purchase;
        public MyViewHolder(View view) {
            super(view);
            tv_plan_name = view.findViewById(R.id.tv_plan_name);
            tv_description = view.findViewById(R.id.tv_description);
            tv_duration = view.findViewById(R.id.tv_duration);
            tv_no_of_ads = view.findViewById(R.id.tv_no_of_ads);
            tv_price = view.findViewById(R.id.tv_price);
            bt_purchase = view.findViewById(R.id.bt_purchase);

        }
    }
}
