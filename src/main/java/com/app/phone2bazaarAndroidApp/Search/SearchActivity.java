/*
 * Search screen for vendors. Every text change that leaves at least three characters sends a
 * search through SearchPresenter. The presenter fills searchlist and calls setAdapter to show the
 * results. The cancel icon and the back button both close the screen.
 */
package com.app.phone2bazaarAndroidApp.Search;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.phone2bazaarAndroidApp.R;

import java.util.ArrayList;

public class SearchActivity extends AppCompatActivity {

    EditText et_search;
    ImageView iv_cancel,iv_search_cat;
    RecyclerView rv_search;
    SearchPresenter presenter;
    ArrayList<SearchModel> searchlist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // The views and the presenter must exist before clicklistener attaches handlers that use
        // them.
        iniUI();
        clicklistener();
    }

    private void clicklistener() {
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Search only once at least three characters are typed
                if (s.toString().length() >= 3) {
                    String searchstr = s.toString();
                    // A request goes out on every qualifying change. Typing "phone" sends "pho",
                    // "phon" and "phone", and each reply replaces the shown list. Deleting below
                    // three characters sends nothing and leaves the last results.
                    presenter.getSearchInfoService(searchstr);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void iniUI() {
        iv_cancel=findViewById(R.id.iv_cancel);
        et_search=findViewById(R.id.et_search);
        rv_search=findViewById(R.id.rv_search);
        presenter = new SearchPresenter(this);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Called after each successful search reply. It makes a new adapter, which reads the current
     * searchlist.
     */
    public void setAdapter() {
        rv_search.setLayoutManager(new LinearLayoutManager(this));

        SearchAdapter adapter = new SearchAdapter(searchlist, SearchActivity.this);
        rv_search.setAdapter(adapter);
    }
}
