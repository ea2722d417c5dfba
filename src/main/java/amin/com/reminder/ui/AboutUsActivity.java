/*
 * Shows the about screen. onCreate inflates the layout, then initUI makes the activity the click
 * listener for four text views, and initBannerAd adds a medium-rectangle ad into the layout's
 * banner_container. Every click opens the same web page in an external viewer, whichever view was
 * tapped.
 */
package amin.com.reminder.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.amaze.reminder.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AboutUsActivity extends AppCompatActivity implements View.OnClickListener {

    TextView termsConditionsView;
    TextView privacyPolicyView;
    TextView faqView;
    TextView appVersionView;
    private AdView mAdView;

    /**
     * The ad view is built in code and placed in banner_container, so this must run after
     * setContentView. A failed load shows only the numeric error code in a toast.
     */
    private void initBannerAd() {
        mAdView = new AdView(this);
        mAdView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        mAdView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        LinearLayout banner_container = findViewById(R.id.banner_container);
        banner_container.addView(mAdView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                Toast.makeText(AboutUsActivity.this, i + "", Toast.LENGTH_SHORT).show();
                super.onAdFailedToLoad(i);
            }
        });
    }

    private void initUI() {
        appVersionView = findViewById(R.id.appVersionAboutUsActivity);
        faqView = findViewById(R.id.tvFaqAboutUsActivity);
        privacyPolicyView = findViewById(R.id.privacyPolicyAboutUsActivity);
        termsConditionsView = findViewById(R.id.termsConditionsAboutUsActivity);
        appVersionView.setOnClickListener(this);
        faqView.setOnClickListener(this);
        privacyPolicyView.setOnClickListener(this);
        termsConditionsView.setOnClickListener(this);
    }

    /**
     * Launches this screen from the caller's context with no extra flags or data.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, AboutUsActivity.class);
        context.startActivity(starter);
    }

    /**
     * v is not inspected, so all four views lead to the same page.
     */
    @Override
    public void onClick(View v) {
        Intent myIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://www.appmaker.example"));
        startActivity(myIntent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);

        // Both helpers look views up by id, which needs the layout set just above.
        initUI();
        initBannerAd();
    }


    /**
     * Any selected menu item goes back, whatever its id.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }
}
