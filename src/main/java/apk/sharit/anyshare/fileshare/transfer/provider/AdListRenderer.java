/*
 * Builds promoted-app cards inside a caller's container from JSON. The JSON is fetched remotely,
 * with a bundled asset as the fallback. loadAds stores the container and callback, adds one
 * AdsHandler view when a network is available, then starts AdLoadTask, whose result comes back to
 * load on the main thread. load parses the JSON with Gson, sorts the sections, inflates a large or
 * small card for each known section type, sets margins and notifies the callback. If a remote
 * batch throws, its cards are removed and load runs once more on the bundled asset; tapping a card
 * launches an installed app or opens its download link.
 */
package apk.sharit.anyshare.fileshare.transfer.provider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import apk.sharit.anyshare.fileshare.transfer.R;
import apk.sharit.anyshare.fileshare.transfer.fmanager.utils.FileUtils;
import apk.sharit.anyshare.fileshare.transfer.model.AppItem;
import apk.sharit.anyshare.fileshare.transfer.model.AppSection;
import apk.sharit.anyshare.fileshare.transfer.model.SectionResponse;

import com.google.gson.Gson;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;

import app.kovlox.adshandler.AdsHandler;

/**
 * Keeps the container, inflater and parsed data between loadAds and the later load call. The
 * Context must be an Activity, because the constructor and addHandlerAd both cast it.
 */
@SuppressWarnings("ALL")
public class AdListRenderer {


    /**
     * These are the section.type values that select the large layout (1) or the small three-slot
     * layout (2); a section of any other type gets no card.
     */
    private final int typeOneId=1;
    private final int typeTwoId=2;
    private final int defaultAdType =1;
    /**
     * Set by loadAds and then read by addHandlerAd and load, so loadAds must be called before
     * either of them runs.
     */
    private ViewGroup adContainer;
    private LayoutInflater inflater;
    private int screenWidth;
    Context mContext;
    private SectionResponse adData;
    private AdLoadCallback callback;

    /**
     * Reads the display width in pixels for sizing images; a context that is not an Activity
     * throws ClassCastException on the cast.
     */
    public AdListRenderer(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);

        Display display = ((Activity) mContext).getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenWidth = size.x;
    }

    /**
     * The container must be stored before addHandlerAd adds to it, and the handler view goes in
     * first so it sits above the cards that load appends later. This method returns at once; the
     * cards appear only when the task delivers its result.
     */
    public void loadAds(ViewGroup adContainer, AdLoadCallback callback) {
        this.callback = callback;
        this.adContainer = adContainer;
        addHandlerAd();
        new AdLoadTask(this).execute();
    }

    /**
     * Builds a type-1 card: a banner and, when hasFooter is set, a footer with the section title
     * and the first app's icon, name and button. A malformed color string makes Color.parseColor
     * throw, which load catches.
     */
    private View createBigAdView(final AppSection section) {
        View view = inflater.inflate(R.layout.ad_type_one, null);
        // item stays null for a missing or empty app list; the card still renders, and
        // CardClickListener ignores taps on it.
        final AppItem item;
        if (section.appList != null && section.appList.size() > 0) {
            item = section.appList.get(0);
        } else {
            item = null;
        }

        CardView root = view.findViewById(R.id.root);
        root.setCardBackgroundColor(Color.parseColor(section.bgColor));
        root.setOnClickListener(new CardClickListener(this,item));
        ImageView banner = view.findViewById(R.id.banner);
        // The banner width is the screen width minus the padding on both sides; for example, a
        // 1080 px screen with 32 px padding gives a 1016 px image.
        loadImage(section.image, banner, screenWidth - dimenToPixels(R.dimen.ad_one_padding) - dimenToPixels(R.dimen.ad_one_padding), dimenToPixels(R.dimen.ad_one_banner_height));
        RelativeLayout bottom = view.findViewById(R.id.bottom);
        if (section.hasFooter) {
            bottom.setVisibility(View.VISIBLE);
            TextView title = view.findViewById(R.id.title);
            title.setText(section.title);
            title.setTextColor(Color.parseColor(section.titleColor));
            // Only the value 1 sets bold; any other value keeps the layout's typeface.
            if (section.titleBold == 1) {
                title.setTypeface(null, Typeface.BOLD);
            }
            if (item != null) {
                ImageView icon = view.findViewById(R.id.icon);
                loadImage(item.iconUrl, icon, dimenToPixels(R.dimen.ad_one_icon), dimenToPixels(R.dimen.ad_one_icon));

                TextView summary = view.findViewById(R.id.summary);
                summary.setText(item.nameText);
                summary.setTextColor(Color.parseColor(item.nameColor));
                if (item.nameBold == 1) {
                    summary.setTypeface(null, Typeface.BOLD);
                }

                Button btnAction = view.findViewById(R.id.button);
                // mutate gives this button its own drawable state, so recoloring it leaves other
                // views with the same background unchanged; the cast requires the layout
                // background to be a GradientDrawable.
                GradientDrawable bgShape = (GradientDrawable) btnAction.getBackground().mutate();
                bgShape.setColor(Color.parseColor(item.buttonBgColor));
                // Installed apps show the launch label instead, which matches the click listener
                // launching them.
                if (isAppInstalled(item.pkgId)) {
                    btnAction.setText(mContext.getString(R.string.launch_app));
                } else {
                    btnAction.setText(item.buttonText);
                }
                btnAction.setTextColor(Color.parseColor(item.buttonColor));
                if (item.buttonBold == 1) {
                    btnAction.setTypeface(null, Typeface.BOLD);
                }


            }
        }
        return view;
    }

    /**
     * Builds a type-2 card with a title and up to three app slots, filled from the first three
     * entries of appList; any further entries are ignored. A slot whose entry is missing or null
     * keeps its layout defaults and gets no click listener.
     */
    private View createSmallAdView(final AppSection section) {
        View view = inflater.inflate(R.layout.ad_type_two, null);

        CardView root = view.findViewById(R.id.root);
        root.setCardBackgroundColor(Color.parseColor(section.bgColor));

        TextView title = view.findViewById(R.id.title);
        title.setText(section.title);
        title.setTextColor(Color.parseColor(section.titleColor));
        if (section.titleBold == 1) {
            title.setTypeface(null, Typeface.BOLD);
        }

        if (section.appList != null) {

            // Each slot icon is a third of the screen width minus 100 px; for example, 1080 px
            // gives 360 - 100 = 260 px square.
            int imageSize = (screenWidth / 3) - 100;

            if (section.appList.size() > 0) {
                final AppItem item = section.appList.get(0);
                if (item != null) {

                    LinearLayout layout = view.findViewById(R.id.ll_one);
                    layout.setOnClickListener(new FirstItemClickListener(this,item));

                    ImageView icon = view.findViewById(R.id.icon_one);
                    loadImage(item.iconUrl, icon, imageSize, imageSize);

                    TextView summary = view.findViewById(R.id.title_one);
                    summary.setText(item.nameText);
                    summary.setTextColor(Color.parseColor(item.nameColor));
                    if (item.nameBold == 1) {
                        summary.setTypeface(null, Typeface.BOLD);
                    }

                    RatingBar ratingBar = view.findViewById(R.id.ratingBar_one);
                    // A missing or empty rating hides the stars but keeps their space (INVISIBLE,
                    // not GONE); a non-numeric rating makes parseFloat throw out to load.
                    if (hasText(item.rating)) {
                        ratingBar.setRating(Float.parseFloat(item.rating));
                        tintRatingBar(ratingBar);
                    } else {
                        ratingBar.setVisibility(View.INVISIBLE);
                    }

                    Button btnAction = view.findViewById(R.id.button_one);
                    GradientDrawable bgShape = (GradientDrawable) btnAction.getBackground().mutate();
                    bgShape.setColor(Color.parseColor(item.buttonBgColor));
                    if (isAppInstalled(item.pkgId)) {
                        btnAction.setText(mContext.getString(R.string.launch_app));
                    } else {
                        btnAction.setText(item.buttonText);
                    }
                    btnAction.setTextColor(Color.parseColor(item.buttonColor));
                    if (item.buttonBold == 1) {
                        btnAction.setTypeface(null, Typeface.BOLD);
                    }
                }
            }

            // The second and third slots repeat the first slot's steps, each with its own view ids
            // and click listener class.
            if (section.appList.size() > 1) {
                final AppItem item = section.appList.get(1);
                if (item != null) {

                    LinearLayout layout = view.findViewById(R.id.ll_two);
                    layout.setOnClickListener(new SecondItemClickListener(this,item));

                    ImageView icon = view.findViewById(R.id.icon_second);
                    loadImage(item.iconUrl, icon, imageSize, imageSize);

                    TextView summary = view.findViewById(R.id.title_second);
                    summary.setText(item.nameText);
                    summary.setTextColor(Color.parseColor(item.nameColor));
                    if (item.nameBold == 1) {
                        summary.setTypeface(null, Typeface.BOLD);
                    }

                    RatingBar ratingBar = view.findViewById(R.id.ratingBar_two);
                    if (hasText(item.rating)) {
                        ratingBar.setRating(Float.parseFloat(item.rating));
                        tintRatingBar(ratingBar);
                    } else {
                        ratingBar.setVisibility(View.INVISIBLE);
                    }

                    Button button = view.findViewById(R.id.button_second);
                    GradientDrawable bgShape = (GradientDrawable) button.getBackground().mutate();
                    bgShape.setColor(Color.parseColor(item.buttonBgColor));
                    if (isAppInstalled(item.pkgId)) {
                        button.setText(mContext.getString(R.string.launch_app));
                    } else {
                        button.setText(item.buttonText);
                    }
                    button.setTextColor(Color.parseColor(item.buttonColor));
                    if (item.buttonBold == 1) {
                        button.setTypeface(null, Typeface.BOLD);
                    }
                }
            }

            if (section.appList.size() > 2) {
                final AppItem item = section.appList.get(2);
                if (item != null) {

                    LinearLayout layout = view.findViewById(R.id.ll_three);
                    layout.setOnClickListener(new ThirdItemClickListener(this,item));

                    ImageView icon = view.findViewById(R.id.icon_three);
                    loadImage(item.iconUrl, icon, imageSize, imageSize);

                    TextView summary = view.findViewById(R.id.title_three);
                    summary.setText(item.nameText);
                    summary.setTextColor(Color.parseColor(item.nameColor));
                    if (item.nameBold == 1) {
                        summary.setTypeface(null, Typeface.BOLD);
                    }

                    RatingBar ratingBar = view.findViewById(R.id.ratingBar_three);
                    if (hasText(item.rating)) {
                        ratingBar.setRating(Float.parseFloat(item.rating));
                        tintRatingBar(ratingBar);
                    } else {
                        ratingBar.setVisibility(View.INVISIBLE);
                    }

                    Button button = view.findViewById(R.id.button_three);
                    GradientDrawable bgShape = (GradientDrawable) button.getBackground().mutate();
                    bgShape.setColor(Color.parseColor(item.buttonBgColor));
                    if (isAppInstalled(item.pkgId)) {
                        button.setText(mContext.getString(R.string.launch_app));
                    } else {
                        button.setText(item.buttonText);
                    }
                    button.setTextColor(Color.parseColor(item.buttonColor));
                    if (item.buttonBold == 1) {
                        button.setTypeface(null, Typeface.BOLD);
                    }
                }
            }

        }
        return view;
    }

    /**
     * The progress drawable must be a LayerDrawable. Layers 2 and 1 (filled and secondary
     * progress) take ratingBarColor, and layer 0 (the empty background) becomes white. SRC_ATOP
     * keeps each star's shape and replaces only its color.
     */
    private void tintRatingBar(RatingBar ratingBar) {
        LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();
        stars.getDrawable(2).setColorFilter(ContextCompat.getColor(mContext, R.color.ratingBarColor), PorterDuff.Mode.SRC_ATOP);
        stars.getDrawable(1).setColorFilter(ContextCompat.getColor(mContext, R.color.ratingBarColor), PorterDuff.Mode.SRC_ATOP);
        stars.getDrawable(0).setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);

    }

    /**
     * Reads assets/ads.json in one read sized by available() and decodes it as UTF-8; returns null
     * if the asset cannot be opened or read.
     */
    public  String readAdsJson() {
        String json = null;
        try {
            InputStream is = mContext.getAssets().open("ads.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");


        } catch (IOException ex) {
            ex.printStackTrace();

        }
        return json;

    }


    /**
     * startActivity throws ActivityNotFoundException when no installed app can view the URI.
     */
    final void openUrl(String url) {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            mContext.startActivity(i);
    }

    /**
     * Loads the image with Picasso, bypassing the memory cache for both lookup and storage, and
     * resizes it to exactly the given pixel size; the transparent placeholder shows until the
     * image arrives.
     */
    private void loadImage(String url, ImageView imageView, int regWidth, int regHeight) {
        Picasso.with(mContext).load(url)
                .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).resize(regWidth, regHeight)
                .placeholder(R.drawable.transparent)
                .into(imageView);
    }

    /**
     * A NameNotFoundException from getPackageInfo is the signal that the package is not installed.
     */
    final boolean isAppInstalled(String packageName) {
        boolean installed;
        PackageManager pm = mContext.getPackageManager();
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    private int dimenToPixels(int dimenResId) {
        return (int) mContext.getResources().getDimension(dimenResId);
    }

    /**
     * Null and empty count as no text; a string of only whitespace counts as text.
     */
    private boolean hasText(String txt) {
        if (txt == null || txt.equals("")) {
            return false;
        }
        return true;
    }

    /**
     * Runs on the main thread, either with the fetched text or with null to use the bundled asset.
     * Sections are sorted in AppSection's natural order and each gets a card with equal margins.
     * Any exception, whether from parsing, a null response, a bad color or a bad rating, lands in
     * the catch below.
     */
    final void load(String res) {
        // The child count before this pass lets a failed pass remove only its own cards and keep
        // earlier views. For example, with 1 existing child and 2 cards added before an exception,
        // removeViews(1, 2) drops just those 2 cards.
        int shown = adContainer.getChildCount();
        try {

            Gson gson = new Gson();
            // A null argument means the fallback pass: a parse error here is only logged and
            // leaves adData unchanged.
            if (res == null) {
                try {
                    adData = gson.fromJson(readAdsJson(), SectionResponse.class);
                }
                catch (Exception e){e.printStackTrace();}
            } else {
                adData = gson.fromJson(res, SectionResponse.class);
            }
            // A null adData throws here and goes to the catch; an empty or missing list adds
            // nothing and skips the callback.
            if (adData.data != null && adData.data.list != null && adData.data.list.size() > 0) {
                Collections.sort(adData.data.list);
                for (AppSection section : adData.data.list) {

                    View adView=null;
                    if (section.type == typeOneId) {
                        adView = createBigAdView(section);
                    } else if (section.type == typeTwoId) {
                        adView = createSmallAdView(section);
                    }
                    // A section of an unknown type is skipped.
                    if (adView == null)
                        continue;
                    adContainer.addView(adView);

                    int padding = mContext.getResources().getDimensionPixelSize(R.dimen.ad_one_padding);
                    // The view was inflated without a parent, so its params are the ones addView
                    // generated from the container; this cast therefore requires the container to
                    // be a LinearLayout.
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) adView.getLayoutParams();
                    params.setMargins(padding, padding, padding, padding);

                }
                // remove the last child of the container
                adContainer.removeViewAt(adContainer.getChildCount()-1);
                // Reached only when a non-empty section list has been processed without an
                // exception.
                callback.onAdsLoaded();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // fall back to the bundled ads only once, in place of the cards added so far
            if (res != null) {
                adContainer.removeViews(shown, adContainer.getChildCount() - shown);
                // This call passes null, so if the bundled pass fails it is only logged and not
                // retried again.
                load(null);
            }
        }

    }

    /**
     * Reads the ad JSON line by line and adds a newline after each line. It blocks on the network,
     * so it has to run off the main thread, as AdLoadTask runs it. Errors are swallowed, and the
     * method returns whatever text was read, which is empty if nothing arrived.
     */
    final String fetchRemoteAds() {
        StringBuilder answer = new StringBuilder();
        try {

            URL url = new URL("***");
            // try-with-resources closes the reader and its stream even when a read fails.
            try (BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream()))) {
                String inputLine;

                while ((inputLine = in.readLine()) != null)
                    answer.append(inputLine + "\n");
            }
        } catch (MalformedURLException e) {
        } catch (IOException e) {
        }

        return answer.toString();
    }

        /**
         * Adds one AdsHandler view only when FileUtils reports a network, casting the context to
         * Activity as the constructor does.
         */
        private void addHandlerAd() {

        AdsHandler adsHandler=new AdsHandler();
        if(FileUtils.isNetworkAvailable(mContext))
        adContainer.addView(adsHandler.createAdView((Activity)(mContext)));

    }

}
