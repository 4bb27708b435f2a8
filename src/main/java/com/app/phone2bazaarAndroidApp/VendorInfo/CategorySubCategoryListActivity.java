/*
 * Shows a searchable list of either categories or subcategories, chosen by AppData.category, and
 * passes the tapped item back to VendorInfoActivity through AppData. iniUI finds the views and
 * asks the presenter to fetch. Later the presenter fills catlist and calls setAdapter or
 * setSubCategoryAdapter, which build the adapter over that list and set what a tap stores. Typing
 * replaces catlist with the matching items, and the adapter reads that field, so the rows and the
 * taps both follow the filtered list. The menu icon, back and a tap each start VendorInfoActivity
 * and finish this screen.
 */
package com.app.phone2bazaarAndroidApp.VendorInfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.app.phone2bazaarAndroidApp.R;
import com.app.phone2bazaarAndroidApp.Utils.AppData;

import java.util.ArrayList;

public class CategorySubCategoryListActivity extends AppCompatActivity {
    ListView lv_list;
    EditText et_search;
    /**
     * What the list shows. The presenter sets it to the full parsed list and filter swaps in the
     * matches, and rows and taps both index into it by position, so they always refer to the same
     * item.
     */
    ArrayList<CategorySubCategoryListModel> catlist;
    CategorySubCategoryListAdapter adapter;
    ImageView iv_menu;
    CategorySubCategoryListPresenter presenter;
    String image = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_sub_category_list);
        // iniUI must run first, because the listeners are attached to views that it looks up.
        iniUI();
        clicklistener();
    }

    private void clicklistener() {
        iv_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CategorySubCategoryListActivity.this, VendorInfoActivity.class);
                startActivity(intent);
                // Finishing removes this screen, so going back from VendorInfoActivity does not
                // return here.
                finish();
            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs once per edit with the whole current text, so each search starts again from
                // the full list rather than from the last result.
                filter(editable.toString());
            }
        });
    }

    /**
     * Matching is a case-sensitive substring test on getCategory() over the adapter's full list, so
     * an empty search text matches every item and deleting characters brings items back.
     */
    private void filter(String text) {
        // the list is not loaded yet
        if (catlist == null || adapter == null) {
            return;
        }
        ArrayList<CategorySubCategoryListModel> filteredList = new ArrayList<>();

        for (CategorySubCategoryListModel item : adapter.catlist) {
            if (item.getCategory().contains(text)) {
                filteredList.add(item);
            }


        }

        // For example, with items Mobiles and Laptops, the text top keeps only Laptops, so row 0
        // and a tap on row 0 both mean Laptops until the text changes.
        adapter.filterList(filteredList);

    }

    private void iniUI() {
        et_search=findViewById(R.id.et_search);
        lv_list=findViewById(R.id.lv_list);
        iv_menu=findViewById(R.id.iv_menu);
        // Selects which list to load. Any other value, ignoring case, makes no request and leaves
        // the list empty.
        String cat=AppData.category;
        presenter=new CategorySubCategoryListPresenter(this);
        if (cat.equalsIgnoreCase("Category")){
            // The reply arrives later, and the presenter then fills catlist and calls setAdapter
            // when the list is non-empty.
            presenter.callCatlistService();
        } else if (cat.equalsIgnoreCase("SubCategory")) {
            // The request URL uses AppData.categoryId, so a category must already have been
            // chosen.
            presenter.callSubCatlistService();
        }
    }

    @Override
    public void onBackPressed() {
        // Back starts VendorInfoActivity as a new screen rather than returning to whatever screen
        // lies below.
        Intent intent=new Intent(CategorySubCategoryListActivity.this,VendorInfoActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Called by the presenter once catlist holds at least one item. A tap stores the category name
     * and id in AppData.
     */
    public void setAdapter() {
         adapter=new CategorySubCategoryListAdapter(catlist,CategorySubCategoryListActivity.this);
         lv_list.setAdapter(adapter);
         lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
             @Override
             public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads activity.catlist, which filter may have replaced, so this is the item
                // shown in the tapped row even while a search is active.
                String catname=catlist.get(position).getCategory();
                String catId=catlist.get(position).getId();
                AppData.CatName=catname;
                AppData.categoryId=catId;
                Intent intent=new Intent(CategorySubCategoryListActivity.this,VendorInfoActivity.class);
                 startActivity(intent);
                 finish();
             }
         });

    }

    /**
     * The same as setAdapter, except that a tap stores the item in the subcategory fields of
     * AppData.
     */
    public void setSubCategoryAdapter() {
        adapter=new CategorySubCategoryListAdapter(catlist,CategorySubCategoryListActivity.this);
        lv_list.setAdapter(adapter);
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String subCatName=catlist.get(position).getCategory();
                String subCatId=catlist.get(position).getId();
                AppData.SubCatName=subCatName;
                AppData.subcategoryId=subCatId;
                Intent intent=new Intent(CategorySubCategoryListActivity.this,VendorInfoActivity.class);
                startActivity(intent);
                finish();
            }
        });

    }
}
