/*
 * Runs a login screen with two modes: a user mode that sends a ten-digit mobile number for an OTP
 * or signs in through Google or Facebook, and a vendor mode that sends an email and password.
 * onCreate binds the views and creates the presenter (iniUI), wires Google and Facebook sign-in
 * (setUp), then attaches the click handlers (clicklistener). That order matters because the later
 * two methods use views and the presenter that iniUI sets up. Requests to the app's own backend go
 * through LoginPresenter, while this class validates input and gathers social account data. The
 * chosen mode lives in loginas and is copied into AppData.user_Type, and results from the Google
 * picker and Facebook arrive through onActivityResult.
 */
package com.app.phone2bazaarAndroidApp.Login;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.multidex.MultiDex;

import com.app.phone2bazaarAndroidApp.R;
import com.app.phone2bazaarAndroidApp.Register.RegisterActivity;
import com.app.phone2bazaarAndroidApp.Utils.Alert;
import com.app.phone2bazaarAndroidApp.Utils.AppData;
import com.app.phone2bazaarAndroidApp.Utils.SettingSharedPreferences;
import com.app.phone2bazaarAndroidApp.VendorForgotPassword.VendorForgotPasswordActivity;
import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity{
    
    SettingSharedPreferences ssp;
    Button button, bt_sign_in;
    /**
     * Holds "user" or "vendor". iniUI sets it to "user", and the two radio listeners overwrite it.
     * The sign-in button branches on it.
     */
    String loginas = "";
    RadioButton rb_vendor, rb_user;
    TextView textView4, tv_register, tv_forgot_password, tvGoogleLogin;
    EditText et_mobile, et_email, et_password;
    ImageView iv_pass_hide, iv_pass_show, iv_google, iv_facebook;
    LinearLayout ll_google_login;
    LoginButton facebook_login_button;
    /**
     * String.matches must match the whole input, so exactly ten digits pass: "9876543210" matches,
     * while "98765432101" and "98765 4321" do not.
     */
    String mobile = "", email = "", password = "", MobilePattern = "[0-9]{10}";
    /**
     * Created in setUp. onActivityResult forwards every result to it so the Facebook button's
     * callback can run.
     */
    private CallbackManager callbackManager;
    /**
     * Created at the end of iniUI. updateUI and loadUserProfile call into it, so they depend on
     * iniUI having run first.
     */
    LoginPresenter presenter;

    /**
     * Passed to startActivityForResult in signIn and checked in onActivityResult to pick out the
     * Google picker's result.
     */
    private static final int RC_SIGN_IN = 1001;
    GoogleSignInClient mGoogleSignInClient;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        iniUI();
        setUp();
        clicklistener();
    }

    private void setUp() {
        // Logs a Base64 SHA digest of each signing certificate of this package. The sign-in setup
        // does not use the result.
        printHashKey(this);
        // requestEmail is what makes account.getEmail() return an address in updateUI.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        try {
            mGoogleSignInClient = GoogleSignIn.getClient(LoginActivity.this, gso);
            // getLastSignedInAccount gives null when no account is remembered, and updateUI then
            // catches the resulting exception without sending anything. With a remembered account,
            // a Google login request goes out as soon as the screen opens.
            GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
            updateUI(account);
        }catch (Exception e){
            e.printStackTrace();
        }

        // The layout and the text label both start the same Google picker through signIn.
        ll_google_login.setOnClickListener(v -> {
            signIn();
        });
        tvGoogleLogin.setOnClickListener(v -> {
            signIn();
        });
        callbackManager = CallbackManager.Factory.create();
        // WEB_ONLY makes the Facebook login run in a web dialog instead of the native app.
        facebook_login_button.setLoginBehavior(LoginBehavior.WEB_ONLY);
        facebook_login_button.setReadPermissions(Arrays.asList("email", "public_profile"));
        // onSuccess only logs. The profile is loaded by accessTokenTracker, which reacts when the
        // login makes a new token current.
        facebook_login_button.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        Log.e("djhcvbfdghvcggv", "vbfggvg " + loginResult.toString());
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onError(FacebookException exception) {
                    }
                });
    }


    // Loads the Facebook profile whenever a new access token becomes current
    AccessTokenTracker accessTokenTracker = new AccessTokenTracker() {
        @Override
        protected void onCurrentAccessTokenChanged(
                AccessToken oldAccessToken,
                AccessToken currentAccessToken) {
            // A null token means the current token was cleared, for example by logOut, so nothing
            // is loaded in that case.
            if (currentAccessToken != null) {
                loadUserProfile(currentAccessToken);
            }
        }
    };
    /**
     * Revokes this app's Facebook permissions with a Graph DELETE on /me/permissions, then logs
     * out locally when the request completes, whatever the response. It returns early when no
     * token is current.
     */
    public void disconnectFromFacebook() {

        if (AccessToken.getCurrentAccessToken() == null) {
            return; // already logged out
        }

        new GraphRequest(AccessToken.getCurrentAccessToken(), "/me/permissions/", null, HttpMethod.DELETE, new GraphRequest
                .Callback() {
            @Override
            public void onCompleted(GraphResponse graphResponse) {

                // This runs inside the callback so the token is still current while the DELETE
                // request is being sent.
                LoginManager.getInstance().logOut();

            }
        }).executeAsync();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs after super.attachBaseContext so that classes in secondary dex files can be loaded
        // before the activity uses them.
        MultiDex.install(this);
    }
    public static void printHashKey(Context pContext) {
        try {
            PackageInfo info = pContext.getPackageManager().getPackageInfo(pContext.getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                // Base64.DEFAULT adds a trailing line break, which shows up at the end of the
                // logged value.
                String hashKey = new String(Base64.encode(md.digest(), Base64.DEFAULT));
                Log.i("key", "printHashKey() Hash Key: " + hashKey);
            }
        } catch (final NoSuchAlgorithmException e) {
            // Both catches only log, so a failure here never stops setUp from continuing.
            Log.e("key", "printHashKey()", e);
        } catch (final Exception e) {
            Log.e("key", "printHashKey()", e);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Check for existing Google Sign In account, if the user is already signed in
        // the GoogleSignInAccount will be non-null.
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("djhcvbfdghvcggv", "data " + data);
        // A cancelled Google picker is skipped, but the Facebook forwarding below still runs for
        // every result, including cancelled ones.
        if(resultCode!=RESULT_CANCELED) {
            if (requestCode == RC_SIGN_IN) {
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                handleSignInResult(task);
            }
        }
        try {
            // callbackManager acts only on request codes that its SDK registered. Any exception it
            // throws is shown as a toast instead of crashing the screen.
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }catch (Exception e){
            Toast.makeText(this, e.getMessage(),Toast.LENGTH_SHORT).show();

        }

    }

    /**
     * Asks the Graph /me endpoint for four fields. The reply stores the email and name locally,
     * then sends a Facebook login to the backend. getString throws JSONException when a field such
     * as email is absent, so in that case nothing is stored or sent.
     */
    private void loadUserProfile(AccessToken newAccessToken) {
        GraphRequest request = GraphRequest.newMeRequest(
                newAccessToken,
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        try {
                            String first_name = object.getString("first_name");
                            String last_name = object.getString("last_name");
                            String email = object.getString("email");
                            String id = object.getString("id");

                            Log.e("djhcvbfdghvcggv", "vbfggvg " + first_name);
                            Log.e("djhcvbfdghvcggv", "vbfggvg " + last_name);
                            Log.e("djhcvbfdghvcggv", "vbfggvg " + email);
                            Log.e("djhcvbfdghvcggv", "vbfggvg " + id);
                            ssp = new SettingSharedPreferences(LoginActivity.this);
                            ssp.setEmail(email);
                            // The name parts are joined with no separator, so "A" and "B" give
                            // "AB".
                            ssp.setName(first_name + last_name);
                            // The argument order is id, name, email, which matches
                            // loginWithFacebookService(uid, name, email). The Google call uses a
                            // different order.
                            presenter.loginWithFacebookService(id, first_name + last_name, email);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

        Bundle parameters = new Bundle();
        // The fields parameter limits the reply to the four values read in onCompleted.
        parameters.putString("fields", "first_name,last_name,email,id");
        request.setParameters(parameters);
        request.executeAsync();
    }

    private void signIn() {
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        // The result comes back to onActivityResult with RC_SIGN_IN.
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult rethrows a failed sign-in as ApiException. Its status code is logged, and
            // updateUI(null) then sends nothing because its own catch swallows the null access.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            updateUI(account);
        } catch (ApiException e) {
            Log.w("hello", "signInResult:failed code=" + e.getStatusCode());
            updateUI(null);
        }
    }

    /**
     * Makes no view changes. It stores the account's name and email in SettingSharedPreferences
     * and calls loginWithGoogleService(id, email, name). A null account throws at getDisplayName,
     * and the catch block logs that, so no request is made.
     */
    private void updateUI(GoogleSignInAccount account) {
        try {
            String name = account.getDisplayName();
            String email = account.getEmail();
            String id = account.getId();
            Log.e("cjdbchbfvb", "name " + account.getDisplayName());
            Log.e("cjdbchbfvb", "email " + account.getEmail());
            Log.e("cjdbchbfvb", "email " + account.getId());
            Log.e("cjdbchbfvb", "email " + account.getServerAuthCode());
            ssp = new SettingSharedPreferences(LoginActivity.this);
            ssp.setEmail(email);
            ssp.setName(name);
            // The photo URL is only logged and never stored.
            if(account.getPhotoUrl()!=null){
                Log.e("cjdbchbfvb", "url " + account.getPhotoUrl());
            }
            presenter.loginWithGoogleService(id, email, name);
        }catch (Exception e){
            Log.e("cjdbchbfvb", "try " + e.toString());
            e.printStackTrace();
        }
    }

    private void clicklistener() {

        // Shows the password as plain text and swaps which eye icon is visible. iv_pass_show's
        // listener reverses both steps.
        iv_pass_hide.setOnClickListener(v -> {
            et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            iv_pass_hide.setVisibility(View.GONE);
            iv_pass_show.setVisibility(View.VISIBLE);
        });


        iv_pass_show.setOnClickListener(v -> {
            et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
            iv_pass_show.setVisibility(View.GONE);
            iv_pass_hide.setVisibility(View.VISIBLE);
        });

        tv_forgot_password.setOnClickListener(v -> {
            Intent intent = new Intent(LoginActivity.this, VendorForgotPasswordActivity.class);
            startActivity(intent);
            // finish removes the login screen, so going back from the next screen does not return
            // here.
            finish();
        });

        bt_sign_in.setOnClickListener(view -> {
            // The fields are read at click time. Hidden fields keep whatever text they had but are
            // ignored by the branch that is not chosen.
            mobile=et_mobile.getText().toString();
            email=et_email.getText().toString();
            password=et_password.getText().toString();
            if (loginas!="") {
                if (loginas.equalsIgnoreCase("vendor")) {
                    if (validateEveryField(email,password)){
                        // Vendor path: both fields must be non-empty, then email and password go
                        // to the partner login request.
                        presenter.loginList(email,password);
                    }
                } else if (loginas.equalsIgnoreCase("user")){
                    if (validateMobile(mobile)){
                        // User path: a valid number is sent to request an OTP and is also kept in
                        // AppData.mobileNo.
                        presenter.userloginList(mobile);
                        AppData.mobileNo=mobile;
                    }

                }
            } else {
                Toast.makeText(LoginActivity.this, "Please Select User or Vendor", Toast.LENGTH_SHORT).show();
            }
        });

        // Switches to user mode: hides the email, password and forgot-password views, shows the
        // mobile field and textView4, shows the Google layout and Facebook button, and hides the
        // two icon images.
        View.OnClickListener userTypeListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rb_user.setChecked(true);
                et_email.setVisibility(View.GONE);
                et_password.setVisibility(View.GONE);
                tv_forgot_password.setVisibility(View.GONE);
                et_mobile.setVisibility(View.VISIBLE);
                textView4.setVisibility(View.VISIBLE);
                iv_facebook.setVisibility(View.GONE);
                iv_google.setVisibility(View.GONE);
                ll_google_login.setVisibility(View.VISIBLE);
                facebook_login_button.setVisibility(View.VISIBLE);
                iv_pass_hide.setVisibility(View.GONE);
                iv_pass_show.setVisibility(View.GONE);
                loginas = "user";
                // Keeps AppData.user_Type the same as loginas so other code can read the chosen
                // mode.
                AppData.user_Type=loginas;

            }
        };
        rb_user.setOnClickListener(userTypeListener);

        View.OnClickListener vendorTypeListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rb_vendor.setChecked(true);
                rb_user.setChecked(false);
                et_email.setVisibility(View.VISIBLE);
                et_password.setVisibility(View.VISIBLE);
                tv_forgot_password.setVisibility(View.VISIBLE);
                et_mobile.setVisibility(View.GONE);
                textView4.setVisibility(View.GONE);
                iv_pass_hide.setVisibility(View.GONE);
                iv_pass_show.setVisibility(View.GONE);
                ll_google_login.setVisibility(View.GONE);
                // INVISIBLE keeps the button's space in the layout, unlike GONE, which the other
                // views use here.
                facebook_login_button.setVisibility(View.INVISIBLE);
                loginas = "vendor";
                AppData.user_Type=loginas;
            }
        };
        rb_vendor.setOnClickListener(vendorTypeListener);

        tv_register.setOnClickListener(v -> {
            Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
            startActivity(intent);
            finish();
        });
    }



    //Validate Login Credentials
    private boolean validateMobile(String mobile) {
        // An empty input gets its own message. Otherwise the text in et_mobile is checked against
        // MobilePattern. Each failure shows an Alert and returns false.
        if (mobile.isEmpty()) {
            Alert.showError(LoginActivity.this, "Please Enter Mobile No");
            return false;
        } else if (!et_mobile.getText().toString().matches(MobilePattern)) {
            Alert.showError(LoginActivity.this, "Please enter valid 10 digit phone number starts with 9,8,7");
            return false;
        }
        return true;
    }

    //Validate Login Credentials
    private boolean validateEveryField(String email, String password) {

        // Only emptiness is checked, in order: email first, then password. Only the first empty
        // field is reported.
        if (email.isEmpty()) {
            Alert.showError(LoginActivity.this, "Please Enter Email");
            return false;
        } else if (password.isEmpty()) {
            Alert.showError(LoginActivity.this, "Please Enter Password");
            return false;
        }
        return true;
    }
    private void iniUI() {
        bt_sign_in = findViewById(R.id.bt_sign_in);
        iv_pass_hide = findViewById(R.id.iv_pass_hide);
        iv_pass_show = findViewById(R.id.iv_pass_show);
        tv_forgot_password = findViewById(R.id.tv_forgot_password);
        rb_vendor = findViewById(R.id.rb_vendor);
        rb_user = findViewById(R.id.rb_user);
        textView4 = findViewById(R.id.textView4);
        et_mobile = findViewById(R.id.et_mobile);
        tv_register = findViewById(R.id.tv_register);
        et_email = findViewById(R.id.et_email);
        et_password = findViewById(R.id.et_password);
        iv_google = findViewById(R.id.iv_google);
        iv_facebook = findViewById(R.id.iv_facebook);
        ll_google_login = findViewById(R.id.ll_google_login);
        tvGoogleLogin = findViewById(R.id.tvGoogleLogin);
        facebook_login_button = findViewById(R.id.facebook_login_button);


        // Starts in user mode by default. This setup covers some of the visibility changes
        // userTypeListener makes, but leaves the Google and Facebook views as the layout defines
        // them.
        rb_user.setChecked(true);
        loginas = "user";
        AppData.user_Type=loginas;
        iv_pass_hide.setVisibility(View.GONE);
        iv_pass_show.setVisibility(View.GONE);
        et_email.setVisibility(View.GONE);
        tv_forgot_password.setVisibility(View.GONE);
        et_password.setVisibility(View.GONE);
        textView4.setVisibility(View.VISIBLE);
        // Created last, after the views are bound, so the presenter exists before setUp can reach
        // updateUI.
        presenter = new LoginPresenter(this);

    }
}
