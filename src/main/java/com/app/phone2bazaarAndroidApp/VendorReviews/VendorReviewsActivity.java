/*
 * Shows the vendor's reviews: the overall rating, a bar and a percentage for each star level, a
 * review count and the list of reviews. onCreate binds the views and starts
 * VendorReviewsPresenter's request. The presenter later fills reviewlist and the summary views
 * directly and calls setAdapter, or reveals the empty image when the reply is not a success. Both
 * the menu icon and the back button open VendorHomeActivity and finish this screen.
 */
package com.app.phone2bazaarAndroidApp.VendorReviews;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.phone2bazaarAndroidApp.Home.VendorHomeActivity;
import com.app.phone2bazaarAndroidApp.R;
import com.app.phone2bazaarAndroidApp.Review.ReviewModel;

import java.util.ArrayList;

public class VendorReviewsActivity extends AppCompatActivity {

    RecyclerView rv;
    VendorReviewsPresenter presenter;
    /**
     * The presenter writes this list, not this class; it is null until a successful reply arrives,
     * and the adapter reads it on every bind.
     */
    ArrayList<ReviewModel> reviewlist;
    TextView tv_reviews,tv_rating, tv_rating5, tv_rating4, tv_rating3, tv_rating2, tv_rating1;
    ProgressBar progressBar5, progressBar4,progressBar3, progressBar2, progressBar1;
    RatingBar rb_rating;
    /**
     * iv_empty is hidden at start and shown only by the presenter when the reply is not a success.
     */
    ImageView iv_menu,iv_empty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vendor_reviews);
        iniUI();
        clicklistener();
    }

    private void clicklistener() {
        iv_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(VendorReviewsActivity.this, VendorHomeActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    private void iniUI() {

        iv_menu = findViewById(R.id.iv_menu);
        iv_empty = findViewById(R.id.iv_empty);
        tv_reviews = findViewById(R.id.tv_reviews);
        progressBar5 = findViewById(R.id.progressBar5);
        progressBar4 = findViewById(R.id.progressBar4);
        progressBar3 = findViewById(R.id.progressBar3);
        progressBar2 = findViewById(R.id.progressBar2);
        progressBar1 = findViewById(R.id.progressBar1);
        rb_rating = findViewById(R.id.rb_rating);
        tv_rating = findViewById(R.id.tv_rating);
        tv_rating5 = findViewById(R.id.tv_rating5);
        tv_rating4 = findViewById(R.id.tv_rating4);
        tv_rating3 = findViewById(R.id.tv_rating3);
        tv_rating2 = findViewById(R.id.tv_rating2);
        tv_rating1 = findViewById(R.id.tv_rating1);

        rv = findViewById(R.id.rv);

        iv_empty.setVisibility(View.GONE);
        // The request starts only after every view is bound, so all the fields the presenter
        // writes to already exist when the reply arrives.
        presenter = new VendorReviewsPresenter(this);
        presenter.getReviewInfoService();

    }

    /**
     * Back opens VendorHomeActivity explicitly and finishes this screen, instead of returning to
     * whatever screen came before.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(VendorReviewsActivity.this, VendorHomeActivity.class);
        startActivity(intent);
        finish();
    }


    /**
     * The presenter calls this after setting reviewlist; each call builds a new layout manager and
     * a new adapter over the current list.
     */
    public void setAdapter() {
        rv.setLayoutManager(new LinearLayoutManager(this));
        VendorReviewAdapter adapter = new VendorReviewAdapter(reviewlist, VendorReviewsActivity.this);
        rv.setAdapter(adapter);
    }
}
