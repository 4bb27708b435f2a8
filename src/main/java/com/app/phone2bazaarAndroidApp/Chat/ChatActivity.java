/*
 * Shows the chat between the customer and the admin. onResume has QueryPresenter load the
 * conversation, which comes back through setQuerylist and fills the list view. The send button
 * passes trimmed, non-empty text to the presenter. After a successful send the presenter clears
 * the input and reloads the conversation.
 */
package com.app.phone2bazaarAndroidApp.Chat;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.app.phone2bazaarAndroidApp.R;

import java.util.ArrayList;

public class ChatActivity extends AppCompatActivity{
    ImageView iv_chat_back, btn_sendquery;
    ListView lv_customquerylistview;
    EditText et_enterquery;
    QueryPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        iniUI();
        clicklistener();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every return to the foreground, including right after onCreate, so the list is
        // refreshed whenever the screen is shown.
        presenter.callQuerylistService();
    }

    private void clicklistener() {
        iv_chat_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        /*********
         * on click event for send Query
         * **************/
        btn_sendquery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed so that text made only of spaces counts as empty and just shows the
                // prompt.
                String sendquery = et_enterquery.getText().toString().trim();

                if (!sendquery.equals("")) {
                    presenter.callServiceToSendQuery(sendquery);
                } else {
                    Toast.makeText(ChatActivity.this, getString(R.string.enter_your_query), Toast.LENGTH_LONG).show();
                }
            }
        });

    }


    private void iniUI() {
        iv_chat_back = findViewById(R.id.iv_chat_back);
        lv_customquerylistview = findViewById(R.id.lv_customquerylistview);
        et_enterquery = findViewById(R.id.et_enterquery);
        btn_sendquery = findViewById(R.id.btn_sendquery);
        presenter = new QueryPresenter(this);

    }

    /**
     * A fresh adapter replaces the old one on every load, so the rows always match the latest list
     * from the server.
     */
    void setQuerylist(ArrayList<QuerysetModel> querylist) {
        QuerylistAdapter adapter = new QuerylistAdapter(ChatActivity.this, querylist);
        lv_customquerylistview.setAdapter(adapter);
        // Posted so the jump to the last message runs after the list view has taken the new
        // adapter, keeping the newest message in view.
        lv_customquerylistview.post(new Runnable() {
            @Override
            public void run() {
                lv_customquerylistview.setSelection(querylist.size() - 1);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
