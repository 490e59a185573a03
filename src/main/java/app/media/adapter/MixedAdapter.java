/*
 * Shows a list of media files mixed with ad rows in a RecyclerView. The constructor copies the
 * given list and may start loading two native ads. Once they load, AdsLoadListener inserts "dummy"
 * placeholder strings at indices 9 and 22 where the list is long enough, and shifts
 * selectedPositions to match. getItemViewType maps each entry by its class: a File to typeImage, a
 * JSONObject to typeJson, anything else to typeNativeAdmix. onBindViewHolder then fills the
 * matching holder, and in-house ad rows cycle through jsonData using jsonIndex, which carries over
 * between binds.
 */
package app.media.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.media.util.MediaFiles;

import com.CaltaRex.funnyvideo.SnapVideo.R;
import com.bumptech.glide.Glide;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdsManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.media.AppSettings;
import app.media.util.AppConfig;

public class MixedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type for any entry that is neither a File nor a JSONObject, such as the "dummy"
     * placeholders; it is also the fallback for out-of-range positions.
     */
    public int typeNativeAdmix = 2;
    /**
     * The adapter's own copy of the constructor list, so placeholders are inserted here and not
     * into the caller's list.
     */
    public List<Object> items;
    /**
     * Stays null when context is null or ads are removed; ad rows are then bound with nothing but
     * a cleared options container.
     */
    public NativeAdsManager adsManager;
    /**
     * Adapter positions of selected files; they must index into items including placeholders,
     * which is why onAdsLoaded shifts them.
     */
    public List<Integer> selectedPositions;

    /**
     * Holds the thumbnail, play icon and selection mark of one file row.
     */
    public class ImageHolder extends RecyclerView.ViewHolder {
         public ImageView mainImage,playIcon,selectImage;

        public ImageHolder(View itemView) {
            super(itemView);
            mainImage = itemView.findViewById(R.id.main_img);
            selectImage = itemView.findViewById(R.id.selet);
            playIcon = itemView.findViewById(R.id.pl_icon);
            TextView timestamp = itemView.findViewById(R.id.timestamp);


        }

    }


    /**
     * Takes a NativeAdLayout rather than a plain View because binding passes the root to
     * AdOptionsView and registerViewForInteraction.
     */
    public static class NativeAdHolder extends RecyclerView.ViewHolder {
        public LinearLayout adChoicesContainer;
         public MediaView nativeAdMedia;
         public TextView nativeAdTitle;
         public TextView nativeAdBody;
         public TextView nativeAdSocialContext;
         public TextView nativeAdSponsoredLabel;
         public Button nativeAdCallToAction;
         public MediaView nativeAdIcon;
        public NativeAdLayout  nativeAdLayout;
        public NativeAdHolder(final NativeAdLayout itemView) {
            super(itemView);
             nativeAdLayout = itemView;
            nativeAdMedia = itemView.findViewById(R.id.native_ad_media);
            nativeAdTitle = itemView.findViewById(R.id.native_ad_title);
            nativeAdBody = itemView.findViewById(R.id.native_ad_body);
            nativeAdSocialContext = itemView.findViewById(R.id.native_ad_social_context);
            nativeAdSponsoredLabel = itemView.findViewById(R.id.native_ad_sponsored_label);
            nativeAdCallToAction = itemView.findViewById(R.id.native_ad_call_to_action);
            nativeAdIcon = itemView.findViewById(R.id.native_ad_icon);
            adChoicesContainer = itemView.findViewById(R.id.ad_choices_container);

        }

    }



    public Context context;
    public int typeJson = 3;
    public int typeImage = 0;
    /**
     * Next jsonData entry to show; it advances and wraps on each in-house bind, so rows rotate
     * through the array regardless of their position.
     */
    public int jsonIndex=0;
    /**
     * In-house ad data; in-house rows stay unbound while it is null.
     */
    public JSONArray jsonData;


    /**
     * Ads load only if the context is set, AppSettings.getAdsRemoved is not "1", the native-ads
     * setting is "true", AppConfig.showNativeAds is set, isMenuAdShown is false and there are more
     * than nine items; nine files never trigger loadAds. The listener gets the caller's list, not
     * the copy.
     */
    public MixedAdapter(Context context, List items,boolean isMenuAdShown) {
        this.context = context;
        this.items = new ArrayList<>();
        this.items.addAll(items);
        selectedPositions = new ArrayList<>();
        if (this.context != null&&!AppSettings.getAdsRemoved(this.context).equalsIgnoreCase("1")) {
            adsManager = new NativeAdsManager(this.context, AppSettings.getNativePlacementId(this.context), 2);
            adsManager.setListener(new AdsLoadListener(items));
            if ((AppSettings.getNativeAdsFlag(this.context).equalsIgnoreCase("true")&& AppConfig.showNativeAds)&& !isMenuAdShown){
                if (items.size()>9){
                    Log.d("ASD","Ad Loaded-----"+AppConfig.showNativeAds);
                    adsManager.loadAds();
                }
        }
    }
    }
    /**
     * Holds the views of the in-house ad layout, which reuses the native ad layout's view ids.
     */
    public static class InhouseAdHolder extends RecyclerView.ViewHolder{
        public ImageView adIcon;
        public TextView adTitle;
        public TextView adBody;
        public ImageView adMedia;
        public Button adCallToAction;
        public InhouseAdHolder(View itemView) {
            super(itemView);
            adTitle = itemView.findViewById(R.id.native_ad_title);
            adBody = itemView.findViewById(R.id.native_ad_body);
            adIcon = itemView.findViewById(R.id.native_ad_icon);
            adMedia = itemView.findViewById(R.id.native_ad_media);
            adCallToAction = itemView.findViewById(R.id.native_ad_call_to_action);
        }


    }

    /**
     * Opens the store details page for packageName; any exception from startActivity, such as no
     * app handling the intent, is swallowed.
     */
    public class PlayStoreClickListener implements View.OnClickListener{
        public final String packageName;

        public PlayStoreClickListener(String packageName) {
            this.packageName = packageName;
        }

        @Override
        public void onClick(View v) {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="+packageName)));
            } catch (Exception ignored) {
            }
            Bundle bundle2 = new Bundle();
            bundle2.putString("Place", "Main");
            bundle2.putString("Name", packageName);
        }

    }
    /**
     * Handles load results from adsManager; sourceItems is the caller's original list, and its
     * size bounds the insertion loop.
     */
    public class AdsLoadListener implements NativeAdsManager.Listener {
        public final List sourceItems;

        public AdsLoadListener(List items) {
            sourceItems=items;
        }

        @Override
        public void onAdsLoaded() {
            // insert ad placeholders at fixed positions
            for (int i = 1; i < sourceItems.size(); i++) {
                // A slot is filled only while items is longer than the index. With 15 files, i=9
                // inserts and items grows to 16, but the loop ends at 14, so there is one
                // placeholder; with 30 files, both 9 and 22 get one, with 22 counted after the
                // first insertion.
                if ((i == 9 || i == 22) && items.size() > i) {
                    items.add(i, "dummy");
                    // Selected positions at or after the slot move down with their files.
                    for (int k = 0; k < selectedPositions.size(); k++) {
                        if (selectedPositions.get(k) >= i) selectedPositions.set(k, selectedPositions.get(k) + 1);
                    }
                }
            }
            // Insertions shift many positions, so everything is rebound.
            notifyDataSetChanged();
        }

        @Override
        public void onAdError(AdError adError) {
            JSONArray inhouseAds = AppConfig.inhouseAds;
        }

    }


    @Override
    public int getItemCount() {
        return items.size();
    }
    @Override
    public int getItemViewType(int position) {
            if (position < items.size() && position >= 0) {
                if (items.get(position) instanceof File) {
                    return typeImage;
                }else if (items.get(position) instanceof JSONObject){
                    return typeJson;
                }
            }
        // Out-of-range positions also land here.
        return typeNativeAdmix;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The ad layout's root must be a NativeAdLayout, since it is cast directly.
            if (viewType == typeNativeAdmix){
                NativeAdLayout nativeAdLayout = (NativeAdLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.native_ad_unit, parent, false);
                return new NativeAdHolder(nativeAdLayout);
            }else if (viewType == typeJson){
                return new InhouseAdHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.inhous_ad_unit, parent, false));
            }
        return new ImageHolder(LayoutInflater.from(context).inflate(R.layout.mixed_list_item, parent, false));
    }

    /**
     * Same mapping as getItemViewType, callable without an adapter-type call.
     */
    public int typeOf(int position) {
        if (position < items.size() && position >= 0) {
            if (items.get(position) instanceof File) {
                return typeImage;
            }else if (items.get(position) instanceof JSONObject){
                return typeJson;
            }
        }
        return typeNativeAdmix;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder.getItemViewType() == typeNativeAdmix) {
            if (position < items.size()) {
                NativeAd nativeAd = null;

                if (adsManager != null) {
                    // An ad is requested from the manager on every bind rather than kept per
                    // position.
                    nativeAd = adsManager.nextNativeAd();
                }
                NativeAdHolder nativeAdHolder = (NativeAdHolder) holder;
                // Cleared first so a recycled row does not keep an old options view; if no ad is
                // available, the other fields keep what they showed before.
                nativeAdHolder.adChoicesContainer.removeAllViews();
                if (nativeAd != null) {
                    nativeAdHolder.nativeAdTitle.setText(nativeAd.getAdvertiserName());
                    nativeAdHolder.nativeAdBody.setText(nativeAd.getAdBodyText());
                    nativeAdHolder.nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                    nativeAdHolder.nativeAdSponsoredLabel.setText(R.string.sponsored);
                    nativeAdHolder.nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
                    // INVISIBLE keeps the button's space in the layout.
                    nativeAdHolder.nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction()? View.VISIBLE:View.INVISIBLE);


                    AdOptionsView adOptionsView = new AdOptionsView(context, nativeAd, nativeAdHolder.nativeAdLayout);
                    nativeAdHolder.adChoicesContainer.addView(adOptionsView, 0);

                    // Only icon, media and button respond to clicks; title and body are left out.
                    List<View> clickableViews = new ArrayList<>();

                    clickableViews.add(nativeAdHolder.nativeAdIcon);
                    clickableViews.add(nativeAdHolder.nativeAdMedia);
                    clickableViews.add(nativeAdHolder.nativeAdCallToAction);

                    nativeAd.registerViewForInteraction(nativeAdHolder.nativeAdLayout,nativeAdHolder.nativeAdMedia,nativeAdHolder.nativeAdIcon,clickableViews);
                }
            }
        }else if (holder.getItemViewType() == typeJson){
           if (jsonData!=null){
               InhouseAdHolder adHolder = (InhouseAdHolder)holder;
               try {
                   JSONObject jsonObject = jsonData.getJSONObject(jsonIndex);
                   if (jsonObject!=null){
                       // The index advances before any field is read, so a missing key that throws
                       // JSONException still moves on to the next entry; with 3 entries, binds
                       // read 0, 1, 2, 0 and so on.
                       if (++jsonIndex>=jsonData.length())jsonIndex=0;

                       String nativeAdTitle = jsonObject.getString("name");
                       // Text with an unpaired surrogate is skipped, leaving the row's previous
                       // text.
                       if (isValidText(nativeAdTitle)) adHolder.adTitle.setText(nativeAdTitle);
                       String nativeAdBody = jsonObject.getString("description");
                       if (isValidText(nativeAdBody)) adHolder.adBody.setText(nativeAdBody);
                       String adIcon = jsonObject.getString("icon_link");
                       String adMedia = jsonObject.getString("banner_url");
                       String packageName = jsonObject.getString("package");

                       // Empty URLs skip loading, and the ImageView keeps whatever image it had.
                       if (!adIcon.equals("")) {
                           Glide.with(context).load(adIcon).into(adHolder.adIcon);
                       }
                       if (!adMedia.equals("")) {
                           Glide.with(context).load(adMedia).into(adHolder.adMedia);
                       }
                       adHolder.adCallToAction.setOnClickListener(new PlayStoreClickListener(packageName));

                   }
               } catch (JSONException e) {
                   e.printStackTrace();
               }
           }
        }else if (position < items.size()) {
            File currentFile = (File) items.get(position);
            ImageHolder holder1 = (ImageHolder) holder;
            Glide.with(context).load(Uri.fromFile(currentFile)).into(holder1.mainImage);
            // Set both ways because holders are recycled between file rows.
            if (MediaFiles.isVideo(currentFile)) {
                holder1.playIcon.setVisibility(View.VISIBLE);
            } else holder1.playIcon.setVisibility(View.GONE);
            Log.d("ASD", "Remove Visisble Called");

            if (selectedPositions.contains(position)) {
                holder1.selectImage.setVisibility(View.VISIBLE);
            } else {
                holder1.selectImage.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Returns false if txt has any unpaired UTF-16 surrogate: a low surrogate with no high one
     * before it, or a high surrogate with no low one after it. An empty string returns true, and
     * txt must not be null.
     */
    public boolean isValidText(String txt) {
        for (int nChar = 0; nChar < txt.length(); nChar++) {
            if (Character.isLowSurrogate(txt.charAt(nChar))  // if current char is standalone
                    && (nChar == 0 || !Character.isHighSurrogate(txt.charAt(nChar - 1))))
                return false;
            if (Character.isHighSurrogate(txt.charAt(nChar)) // if current char is standalone
                    && (nChar == txt.length() - 1 || !Character.isLowSurrogate(txt.charAt(nChar + 1))))
                return false;
        }
        return true;
    }


}
