/*
 * Binds each contact into a contact_lists_items row: message, name, mobile number, email, and the
 * date part of created_at. Tapping the email opens a send intent addressed to that contact with
 * the subject "Feedback". Tapping the phone number requests CALL_PHONE through Dexter. If the
 * permission is granted, callPhone places the call directly; if it is permanently denied, the
 * dialer opens with the number filled in. All row data comes from the activity's
 * vendorContactList.
 */
package com.app.phone2bazaarAndroidApp.VendorContactList;

import android.Manifest;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.app.phone2bazaarAndroidApp.R;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.ArrayList;
import java.util.List;

public class VendorContactListsAdapter extends RecyclerView.Adapter<VendorContactListsAdapter.MyViewHolder> {

    VendorContactListsActivity activity;

    /**
     * Only the activity is stored; rows and the item count are read from
     * activity.vendorContactList.
     */
    public VendorContactListsAdapter(ArrayList<VendorContactListModel> vendorContactList, VendorContactListsActivity activity) {
        this.activity=activity;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.contact_lists_items, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Marks this holder as not recyclable, so the RecyclerView does not reuse it, or the
        // listeners attached below, for another position.
        holder.setIsRecyclable(false);
        String created_at = activity.vendorContactList.get(position).getCreated_at();
        // Splits on single spaces and keeps the first piece, for example "day time" gives "day". A
        // value with no space is kept whole, and an empty value gives an empty date.
        String[] split = created_at.split(" ");
        String date = split[0];
        holder.tv_description.setText(activity.vendorContactList.get(position).getMessage());
        holder.tv_name.setText(activity.vendorContactList.get(position).getName());
        holder.tv_phone.setText(activity.vendorContactList.get(position).getMobile_number());
        holder.et_email.setText(activity.vendorContactList.get(position).getEmail());
        holder.tv_date.setText(date);
        // Final copies let the click listeners below capture this row's values.
        final String phone = activity.vendorContactList.get(position).getMobile_number();
        final String email = activity.vendorContactList.get(position).getEmail();
        // OR-ing in UNDERLINE_TEXT_FLAG underlines the phone and email text while keeping the
        // paint flags already set.
        holder.tv_phone.setPaintFlags(holder.tv_phone.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        holder.et_email.setPaintFlags(holder.et_email.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        holder.et_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent emailIntent = new Intent(Intent.ACTION_SEND);
                    emailIntent.setType("*/*");
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback");
                    activity.startActivity(emailIntent);
                } catch (Exception e) {
                    Toast.makeText(activity, "Not Found",Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        });
        holder.tv_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPermission(phone);
            }
        });
    }

    /**
     * Dexter checks or requests CALL_PHONE for the activity, and the listener acts on the result.
     */
    private void requestPermission(final String phone) {
        Dexter.withActivity(activity)
                .withPermissions(
                        Manifest.permission.CALL_PHONE
                ).withListener(new MultiplePermissionsListener() {
            @Override public void onPermissionsChecked(MultiplePermissionsReport report) {
                // callPhone runs when the permission is granted; a permanent denial opens the
                // dialer instead.
                if (report.areAllPermissionsGranted()) {
                    callPhone(phone);
                }
                // This check runs independently of the grant check. If the permission is denied
                // but not permanently, neither branch runs and nothing happens.
                if (report.isAnyPermissionPermanentlyDenied()) {
                    activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
                }
            }
            @Override public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                // Continuing lets the system permission dialog appear without first showing a
                // rationale.
                token.continuePermissionRequest();
            }
        }).onSameThread().check(); }

    /**
     * ACTION_CALL dials at once without user confirmation, so it is reached only after CALL_PHONE
     * is reported granted.
     */
    private void callPhone(String phone) {
        final Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + phone));
        activity.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        // The adapter is created only once the list is non-empty, so the field is already set when
        // this runs.
        return activity.vendorContactList.size();
    }

    /**
     * Looks up the five row views once per holder.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name,tv_description,et_email,tv_phone,tv_date;
        public MyViewHolder(View view) {
            super(view);
            tv_name=view.findViewById(R.id.tv_name);
            tv_description=view.findViewById(R.id.tv_description);
            et_email=view.findViewById(R.id.et_email);
            tv_phone=view.findViewById(R.id.tv_phone);
            tv_date=view.findViewById(R.id.tv_date);
        }
    }
}
