/*
 * Binds wallet transactions to rows of the wallet_items layout in the activity's RecyclerView.
 * Rows and the item count come from activity.vendorWalletList each time they are needed, not from
 * the list passed to the constructor. Whatever list the activity's field holds is therefore what
 * the RecyclerView shows.
 */
package com.app.phone2bazaarAndroidApp.VendorWallet;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.phone2bazaarAndroidApp.R;

import java.util.ArrayList;

public class VendorWalletAdapter extends RecyclerView.Adapter<VendorWalletAdapter.MyViewHolder> {
    VendorWalletActivity activity;

    /**
     * Only the activity is kept; row data is fetched through it at bind time.
     */
    public VendorWalletAdapter(ArrayList<VendorWalletModel> vendorWalletList, VendorWalletActivity activity) {
        this.activity = activity;
    }

    @NonNull
    @Override
    public VendorWalletAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.wallet_items, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VendorWalletAdapter.MyViewHolder holder, int position) {
        // Keeps the text before the first space of created_at, so a date followed by a time shows
        // just the date part, while a value with no space is shown whole.
        String date []= activity.vendorWalletList.get(position).getCreated_at().split(" ");
        String dateOnly = date[0];

        // The int amount gets a rupee-sign prefix, so 250 renders as "₹ 250".
        holder.tv_amount.setText("₹ "+Integer.toString(activity.vendorWalletList.get(position).getAmount()));
        holder.tv_desc.setText(activity.vendorWalletList.get(position).getRemark());
        holder.tv_trans_type.setText(activity.vendorWalletList.get(position).getTrans_type());
        holder.tv_date.setText(dateOnly);

    }

    @Override
    public int getItemCount() {
        // Safe to call only once the presenter has assigned the list, which happens before
        // setAdapter creates this adapter.
        return activity.vendorWalletList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_amount,tv_date,tv_trans_type,tv_desc;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_amount = itemView.findViewById(R.id.tv_amount);
            tv_date = itemView.findViewById(R.id.tv_date);
            tv_trans_type = itemView.findViewById(R.id.tv_trans_type);
            tv_desc = itemView.findViewById(R.id.tv_desc);

        }
    }
}
