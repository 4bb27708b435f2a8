/*
 * Turns category or subcategory models into ListView rows, each showing a name and an image
 * fetched by Glide, and applies the search results the activity gives it. The activity's filter
 * builds its matches from this adapter's list and passes them to filterList, which swaps the
 * activity's list and redraws.
 */
package com.app.phone2bazaarAndroidApp.VendorInfo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.phone2bazaarAndroidApp.Loaders.JSONFunctions;
import com.app.phone2bazaarAndroidApp.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Every call reads activity.catlist, so whatever that field holds is what the list shows. The
 * adapter keeps the full list it was made with in catlist, for the search to filter.
 */
public class CategorySubCategoryListAdapter extends BaseAdapter implements JSONFunctions.OnJSONResponseListener {

    CategorySubCategoryListActivity activity;
    ArrayList<CategorySubCategoryListModel> catlist;
    JSONFunctions jfns;

    public CategorySubCategoryListAdapter(ArrayList<CategorySubCategoryListModel> catlist, CategorySubCategoryListActivity categorySubCategoryListActivity) {
       this.activity=categorySubCategoryListActivity;
       this.catlist=catlist;
    }

    @Override
    public int getCount() {
        return activity.catlist.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.catlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        // A new row is inflated on every call and convertView is ignored, so no text or image
        // carries over from a reused row.
        convertView = inflater.inflate(R.layout.cat_list_items, null);
        CategorySubCategoryListModel model = activity.catlist.get(position);
        TextView tv_name = convertView.findViewById(R.id.tv_name);
        ImageView iv_image = convertView.findViewById(R.id.iv_image);

        tv_name.setText(model.getCategory());
        String name=model.getImage();
        // The image URL is the model's path joined to its file name. For example, the path p and
        // the name a.png give p/a.png.
        String url=model.getImagepath()+"/"+name;
        Glide.with(activity).load(url).into(iv_image);

        return convertView;
    }

    @Override
    public void getJSONResponseResult(String response, int requestCode) {

    }
  /**
   * The adapter's own catlist is left whole, so a later search can still match any item.
   */
  public void filterList(ArrayList<CategorySubCategoryListModel> filteredlist ){
        activity.catlist=filteredlist;
        // Makes the ListView ask again for getCount and getView, which now read the filtered list.
        notifyDataSetChanged();
  }
}
