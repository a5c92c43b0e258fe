/*
 * Main screen: it sets up the ads SDK and asks for ad consent, then shows a three-column grid of
 * the images stored in the app's files directory under myFace, newest first. A consent answer from
 * the SDK or the consent form sets the shared GoogleAdMobleAdsUtils.mNPA flag, which chooses
 * between personalised and non-personalised ads. The grid is rebuilt from disk on every resume.
 * The create and random buttons reach MengActivity through an interstitial helper, and a grid tap
 * opens PhotoActivity at the tapped position. Storage and camera permissions are requested last;
 * once granted, an asset config is loaded into AssetUtils.
 */
package cn.qz.on.avatar.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import cn.qz.on.avatar.R;
import cn.qz.on.avatar.base.BaseActivity;
import cn.qz.on.avatar.base.MPermissionUtils;
import cn.qz.on.avatar.ui.adapter.PhotoMainAdapter;
import cn.qz.on.avatar.utils.AssetUtils;
import cn.qz.on.avatar.utils.GoogleAdMobleAdsUtils;
import cn.qz.on.avatar.utils.Utils;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.MobileAds;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.Comparator;

public class MainActivity extends BaseActivity implements MPermissionUtils.TipsDialogOnClickListener, AdapterView.OnItemClickListener, View.OnClickListener {
    protected static final String TAG = "TAG";

    private String rootPath;
    private String iconPath;
    private GridView gridView;
    private ImageView create,random,rate;
    private FloatingActionButton fab;

    private int winW = 0, winH = 0;
    private SharedPreferences sp;
    private AssetUtils assetUtils;
    private ImageView topIcon;
    private ConsentForm form;
    private ConsentInformation consentInformation;
    private PhotoMainAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        consentInformation = ConsentInformation.getInstance(this);
        String[] publisherIds = {"ca-app-pub-0000000000000000"};
        // The consent answer arrives in a callback, so the interstitial and banner loads at the
        // end of onCreate may be requested before mNPA has been set from it.
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // Outside the EEA this callback leaves mNPA as it was.
                if (consentInformation.isRequestLocationInEeaOrUnknown()) {
                    if (consentStatus == ConsentStatus.PERSONALIZED) {
                        GoogleAdMobleAdsUtils.mNPA = false;
                    } else if (consentStatus == ConsentStatus.NON_PERSONALIZED) {
                        GoogleAdMobleAdsUtils.mNPA = true;
                    } else if (consentStatus == ConsentStatus.UNKNOWN) {
                        // With no answer yet, ads stay non-personalised until the form closes with
                        // a choice.
                        GoogleAdMobleAdsUtils.mNPA = true;
                        execGooglerenderedConsentForm();
                    }
                }
            }
            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                try {
                    // If the lookup fails, EEA or unknown locations fall back to non-personalised
                    // ads and all others to personalised. Any exception here is swallowed.
                    if (consentInformation.isRequestLocationInEeaOrUnknown()) {
                        GoogleAdMobleAdsUtils.mNPA = true;
                    } else {
                        GoogleAdMobleAdsUtils.mNPA = false;
                    }
                }catch (Exception e){
                }
            }
        });

        topIcon=(ImageView) $(R.id.topIcon);
        create = (ImageView) $(R.id.create, true);
        random = (ImageView) $(R.id.random, true);
        rate = (ImageView) $(R.id.rate, true);
        gridView = (GridView) $(R.id.gridView);

        rootPath = Utils.getFilesDirPath(getApplicationContext());
        // iconPath must be built before rootPath is overwritten; swapping these lines would put
        // icons under myFace/icon.
        iconPath = rootPath + "/icon";
        rootPath = rootPath + "/myFace";
        File fileMyFace = new File(rootPath);
        // The directory is created up front so that iniSourse's listFiles finds an existing
        // folder.
        if (!fileMyFace.exists()) {
            fileMyFace.mkdirs();
        }

        assetUtils = new AssetUtils(getApplicationContext(), iconPath);
        adapter=new PhotoMainAdapter(this,iniSourse(this));
        adapter.setChildSize(152,152);
        gridView.setAdapter(adapter);
        gridView.setNumColumns(3);
        gridView.setSelector(android.R.color.transparent);
        gridView.setHorizontalSpacing(2);
        gridView.setVerticalSpacing(2);
        gridView.setVerticalScrollBarEnabled(true);
        gridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        gridView.setOnItemClickListener(this);

        GoogleAdMobleAdsUtils.loadInterstitial(this);
        GoogleAdMobleAdsUtils.loadBinnerAd(this);

        checkPermission();
    }

    /**
     * The form is kept in a field so its own listener can show it. load() fetches it, and
     * onConsentFormLoaded is what makes it visible.
     */
    private void execGooglerenderedConsentForm() {
        URL privacyUrl = null;
        try {
            privacyUrl = new URL("https://policies.google.com/privacy");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        form = new ConsentForm.Builder(MainActivity.this, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        form.show();
                    }

                    @Override
                    public void onConsentFormOpened() {
                    }

                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        // Only PERSONALIZED turns personalised ads on; every other outcome,
                        // including form errors, sets mNPA to true.
                        if (consentStatus == ConsentStatus.PERSONALIZED) {
                            GoogleAdMobleAdsUtils.mNPA = false;
                        } else if (consentStatus == ConsentStatus.NON_PERSONALIZED) {
                            GoogleAdMobleAdsUtils.mNPA = true;
                        } else if (consentStatus == ConsentStatus.UNKNOWN) {
                            GoogleAdMobleAdsUtils.mNPA = true;
                        } else {
                            GoogleAdMobleAdsUtils.mNPA = true;
                        }
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {
                        GoogleAdMobleAdsUtils.mNPA = true;
                    }
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .build();
        form.load();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The directory is listed again on each resume, so files added or deleted while the screen
        // was hidden show up in the grid.
        adapter.setPaths(iniSourse(this));
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Reassigned on every click, even for rate, which does not use it.
     */
    Intent intent;

    @Override
    public void onClick(View v) {
        intent=new Intent(MainActivity.this, MengActivity.class);

        switch (v.getId()){
            case R.id.random :
                intent.putExtra("key", "random");
                // The intent is handed to the ad helper rather than started here, so the launch of
                // MengActivity is left to that helper.
                GoogleAdMobleAdsUtils.showInterstitial(MainActivity.this, intent);
                break;
            case R.id.create :
                intent.putExtra("key", "create");
                GoogleAdMobleAdsUtils.showInterstitial(MainActivity.this, intent);
                break;
            case R.id.rate:
                Utils.toRating(this);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        adapter.setSelect(i,view);
        // Each inner array is a key/value pair for toNextActivity. The tapped position travels
        // separately in the options bundle under "pos".
        String[][] data = {
                {"key", "main"},
        };
        Bundle options=new Bundle();
        options.putInt("pos",i);
        toNextActivity(MainActivity.this, PhotoActivity.class, data,options);
    }

    /**
     * Static so it can be called with any context. It returns an empty array when listFiles yields
     * null, for example when the myFace folder does not exist.
     */
    public static String[] iniSourse(Context context){
        String[] itemTexts=new String[0];
        String filePathMyFace = Utils.getFilesDirPath(context.getApplicationContext());
        String rootPath = filePathMyFace + "/myFace";
        File[] files = new File(rootPath).listFiles();
        if(files!=null){
            itemTexts =new String[files.length];
            for (int i = 0; i < files.length; i++) {
                itemTexts[i] = files[i].getPath();
            }

            // Newest first: sort by the digits in the file name, descending
            Arrays.sort(itemTexts, new Comparator<String>() {
                @Override
                public int compare(String o1, String o2) {
                    // Everything except digits, '-' and '+' is stripped from the name, so
                    // "face_35.png" becomes 35 and "face_20.png" becomes 20. Then f2 - f1 = 15 is
                    // positive, which puts 35 before 20.
                    Double f1 = Double.parseDouble(new File(o1).getName().replaceAll("[^-+\\d]", ""));
                    Double f2 = Double.parseDouble(new File(o2).getName().replaceAll("[^-+\\d]", ""));
                    return (int) (f2-f1);
                }
            });
        }
        return itemTexts;
    }
    
    private void checkPermission() {
        // Request code 1. A grant goes on to initContent; a denial shows a tips dialog whose
        // callbacks are OnClickCancel and OnClickOk below.
        MPermissionUtils.requestPermissionsResult(this, 1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}
                , new MPermissionUtils.OnPermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        initContent();
                    }

                    @Override
                    public void onPermissionDenied() {
                        MPermissionUtils.showTipsDialog(MainActivity.this,MainActivity.this);
                    }
                });
    }

    @Override
    public void OnClickCancel() {
        // Cancelling the permission tips dialog closes the main screen.
        finish();
    }

    @Override
    public void OnClickOk() {

    }

    private void initContent() {
        sp = getSharedPreferences((String) null, MODE_PRIVATE);
        initImgInfoMap();
    }

    private void initImgInfoMap() {
        try {
            // Parses the config1.txt asset into AssetUtils' static map. A failure is only printed,
            // so the map keeps whatever it held before.
            AssetUtils.setImgInfoMap(assetUtils.getArrayMapFromAssets(this, "config1.txt"));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    
}
