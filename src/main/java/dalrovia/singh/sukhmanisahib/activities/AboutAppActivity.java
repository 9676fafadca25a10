/*
 * Shows the app's about page: a toolbar with an up arrow, the installed version name in a text
 * view, a bundled HTML page in a WebView, then a banner ad requested through Utility.
 */
package dalrovia.singh.sukhmanisahib.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.Objects;

import dalrovia.singh.sukhmanisahib.R;
import dalrovia.singh.sukhmanisahib.utilities.Utility;

public class AboutAppActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_app);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // requireNonNull throws here at once if the theme gives no support action bar, rather than
        // failing later on a null.
        Objects.requireNonNull(actionBar).setDisplayHomeAsUpEnabled(true);
        Utility.createCutomActionBarTitle(this,"About App", false, false);

        android.content.pm.PackageInfo pInfo;
        // If the package lookup fails, the error is only logged and the version text view keeps
        // whatever text the layout gave it.
        try {
            TextView tvAppVersion = findViewById(R.id.tvAppVersion);
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = pInfo.versionName;
            tvAppVersion.setText("Sukhmani Sahib "+version);
        } catch (Exception e) {
            Log.d(getClass().getName(),"Error occurred",e);
        }

        WebView wvAboutApp = findViewById(R.id.wvAboutApp);
        wvAboutApp.loadUrl("file:///android_asset/about_app/about_app.html");

        Utility.showBannerAd(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any selected item, the up arrow included, finishes the activity before the default
        // handling runs.
        finish();
        return super.onOptionsItemSelected(item);
    }
}
