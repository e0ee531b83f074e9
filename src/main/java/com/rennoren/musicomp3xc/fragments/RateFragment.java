/*
 * Offers several ways to share a fixed promotional message: a Facebook link dialog, a Twitter web
 * intent, a send intent aimed at Pinterest, and the system share chooser. onCreateView inflates
 * the layout, binds the four buttons to the @OnClick methods and initializes the Facebook SDK.
 * setupFacebookShareIntent initializes the SDK again before each share. Two helpers send plain
 * text straight to one app, chosen either by activity class name or by package.
 */
package com.rennoren.musicomp3xc.fragments;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.ShareCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.FacebookSdk;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.rennoren.musicomp3xc.R;

import java.util.List;

public class RateFragment extends Fragment {

    /**
     * Used as the text for Twitter, Pinterest, the chooser and shareMessage, and wrapped in quotes
     * for the Facebook description.
     */
    public final static String SHARE_MESSAGE = "Hey, check Mp3 Download Music in Play Store !";
    public final static String MARKET_URI = "market://details?id=com.rennoren.expromusic";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rate, container, false);
        ButterKnife.bind(this, view);


        FacebookSdk.sdkInitialize(getContext().getApplicationContext());

        return view;
    }

    /**
     * Finds every activity that accepts text/plain ACTION_SEND and launches the first one whose
     * class name contains "facebook". If none match, nothing happens.
     */
    protected void onShareClick(){
        Intent shareIntent=new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(
                Intent.EXTRA_TEXT,
                "text to be shared");
        PackageManager packManager = getContext().getPackageManager();
        List<ResolveInfo> resolvedInfoList = packManager.queryIntentActivities(shareIntent,  0);

        for(ResolveInfo resolveInfo: resolvedInfoList){
            if(resolveInfo.activityInfo.name.contains("facebook")){
                ActivityInfo activity = resolveInfo.activityInfo;
                ComponentName name=new ComponentName(activity.applicationInfo.packageName, activity.name);

                shareIntent.addCategory(Intent.CATEGORY_LAUNCHER);

                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                // Setting an explicit component sends the intent straight to that activity, with
                // no chooser. The break stops after the first launch.
                shareIntent.setComponent(name);
                startActivity(shareIntent);
                break;
            }
        }
    }
    @OnClick(R.id.share_facebook)
    protected void onShareFacebook(){
        setupFacebookShareIntent();
    }

    public void setupFacebookShareIntent() {
        FacebookSdk.sdkInitialize(getContext().getApplicationContext());


        // The dialog is built on this fragment, so its results are delivered back through the
        // fragment.
        ShareDialog shareDialog = new ShareDialog(this);

        ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentTitle("Music Loader")
                .setContentDescription("\"" + SHARE_MESSAGE + "\"")
                .setContentUrl(Uri.parse("http://sharelink.example"))
                .build();

        shareDialog.show(content);
    }

    @OnClick(R.id.share_twitter)
    protected void onShareTwitter(){



        Intent tweet = new Intent(Intent.ACTION_VIEW);
        // Uri.encode turns the spaces and "!" in the message into a valid query value. The URL
        // opens in whatever app handles it, usually a browser.
        tweet.setData(Uri.parse("http://twitter.com/?status=" + Uri.encode(SHARE_MESSAGE)));
        startActivity(tweet);


    }

    @OnClick(R.id.share_pinterest)
    protected void onSharePinterest(){
        try {
            ShareCompat.IntentBuilder lIntentBuilder = ShareCompat.IntentBuilder.from(getActivity());
            lIntentBuilder.setType("text/plain");
            lIntentBuilder.setText(SHARE_MESSAGE);
            // setPackage limits the intent to the Pinterest app. If that app is missing,
            // startActivity throws ActivityNotFoundException, and the catch below shows a toast
            // instead.
            Intent shareIntent = lIntentBuilder.getIntent().setPackage("com.pinterest");
            // The message is also passed under a Pinterest-specific extra key, in addition to the
            // standard text.
            shareIntent.putExtra("com.pinterest.EXTRA_DESCRIPTION", SHARE_MESSAGE);
            startActivity(shareIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getActivity(), "Pinterest not installed", Toast.LENGTH_SHORT).show();
        }

    }

    @OnClick(R.id.share_other)
    protected void onShareOther(){
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String shareSubject = "Mp3 Download Music";
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, SHARE_MESSAGE);
        // createChooser shows the picker every time, even if the user has chosen a default app for
        // sharing text.
        startActivity(Intent.createChooser(sharingIntent, "Share using:"));
    }

    protected void shareMessage(String application){

        try {
            boolean installed             =   false;
            // getLaunchIntentForPackage returns null when the package is not installed or has no
            // launcher activity. It serves only as that check, and the returned intent is
            // replaced.
            Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage(application);
            if (intent != null)
            {
                intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.setPackage(application);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TITLE, "Mp3 Download Music");
                intent.putExtra(Intent.EXTRA_TEXT, SHARE_MESSAGE);
                startActivity(intent);
                installed                =   true;
            }
            // When the package was not found, this throws so that the same catch block shows the
            // toast. That block also catches a startActivity failure when the app has no
            // text/plain ACTION_SEND handler.
            if(!installed)
            {
                throw new ActivityNotFoundException();
            }
        } catch (ActivityNotFoundException anfe) {
            Toast.makeText(getActivity(), "Application" + " is not installed", Toast.LENGTH_SHORT).show();
        }
    }
}
