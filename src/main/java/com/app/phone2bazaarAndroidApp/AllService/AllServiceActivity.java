/*
 * Shows the category grid. On creation it builds a presenter that fetches the categories; the
 * presenter fills catModelList and then calls setAdapter to bind a four-column grid. The back
 * arrow and the system back button both simply finish the screen.
 */
package com.app.phone2bazaarAndroidApp.AllService;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.phone2bazaarAndroidApp.Home.CategoryModel;
import com.app.phone2bazaarAndroidApp.R;

import java.util.ArrayList;

public class AllServiceActivity extends AppCompatActivity {
ImageView iv_beauty_back;
RecyclerView rv;
AllServicePresenter presenter;
    /**
     * The presenter assigns this after a successful response, and it is null until then. The
     * adapter reads this field directly rather than keeping its own copy.
     */
    ArrayList<CategoryModel> catModelList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_service);
        iniUI();
        clicklistener();
    }

    private void clicklistener() {
        iv_beauty_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void iniUI() {
        iv_beauty_back = findViewById(R.id.iv_beauty_back);
        rv = findViewById(R.id.rv);
        // The fetch starts only after the views are found, because a response leads to setAdapter,
        // which uses rv.
        presenter=new AllServicePresenter(AllServiceActivity.this);
        presenter.callCatlistService();
    }
    @Override
    public void onBackPressed() {

        finish();
    }
    public void setAdapter() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 4);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        HomeAdapter adapter = new HomeAdapter(catModelList,AllServiceActivity.this);
        rv.setLayoutManager(gridLayoutManager);
        rv.setAdapter(adapter);
    }
}
