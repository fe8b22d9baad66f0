/*
 * An overlay for an image in business-card mode with three choices: go premium (or start a free
 * trial when the app helper says to show an incentive), connect a LinkedIn account, or treat the
 * image as a document. create stores the image id in the arguments, and the image is looked up
 * from the container each time it is needed. Attaching tells the activity the preview is hidden.
 * Back and the not-a-business-card option switch the image to DOCUMENT mode and ask the activity
 * to hide this overlay. Upsell actions are reported to the tracking helper before the upgrade or
 * LinkedIn flow is launched.
 */
package com.evernote.android.multishotcamera.magic.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evernote.android.multishotcamera.R;
import com.evernote.android.multishotcamera.magic.image.ImageMode;
import com.evernote.android.multishotcamera.magic.image.MagicImage;
import com.evernote.android.multishotcamera.util.TrackingHelper;
import com.evernote.messages.InterstitialActivity;
import com.evernote.messages.freetrial.FreeTrialInterstitialActivity;
import com.evernote.shared.base.core.logging.Logger2;

public class FleBusinessCardFragment extends BaseMagicFragment {

    public static final String TAG = "FleBusinessCardFragment";
    /**
     * Passed as the request code to connectLinkedIn.
     */
    public static final int CONNECT_WITH_LINKED_IN = 849;

    public static final String EXTRA_IMAGE_ID = "EXTRA_IMAGE_ID";

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them; create
     * is used to attach the arguments.
     */
    public FleBusinessCardFragment() {

    }

    public static FleBusinessCardFragment create(MagicImage image) {
        Bundle args = new Bundle();
        // Only the long id is stored, and it is restored with the fragment's arguments.
        args.putLong(EXTRA_IMAGE_ID, image.getId());

        FleBusinessCardFragment result = new FleBusinessCardFragment();
        result.setArguments(args);
        return result;
    }

    public MagicImage getImage() {
        // Resolved on every call; changeMode handles a null result.
        return mImageContainer.getImageById(getArguments().getLong(EXTRA_IMAGE_ID));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Reported as soon as the fragment attaches, before any view exists.
        mActivity.onPreviewHidden(true);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Only track the saw upsell event once, at the first creation
        if (savedInstanceState == null) {
            mActivity.getEvernoteAppHelper().getTrackingHelper().trackUpSell(TrackingHelper.UpSellEvent.SAW_UPSELL);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back acts like the not-a-business-card option and is always consumed by returning true.
        changeMode();

        return true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.amsc_fragment_fle_business_card, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();

                if (id == R.id.amsc_textView_go_premium) {
                    // The incentive is checked again at click time, so the action follows the
                    // helper's current answer.
                    if (mActivity.getEvernoteAppHelper().showIncentive()) {
                        showFreeTrialInterstitial();
                    } else {
                        goPremium();
                    }
                } else if (id == R.id.amsc_textView_linked_in) {
                    signInToLinkedIn();
                } else if (id == R.id.amsc_textView_not_a_business_card) {
                    changeMode();
                }
            }
        };

        View signInWithLinkedIn = view.findViewById(R.id.amsc_textView_linked_in);

        TextView goPremium = (TextView) view.findViewById(R.id.amsc_textView_go_premium);
        goPremium.setOnClickListener(onClickListener);

        view.findViewById(R.id.amsc_textView_not_a_business_card).setOnClickListener(onClickListener);

        if(mActivity.getEvernoteAppHelper().showIncentive()) {
            goPremium.setText(R.string.amsc_start_free_trial);
        }

        // INVISIBLE keeps the button's layout space, and a hidden button gets no click listener.
        if(hideLinkedInButton()) {
            signInWithLinkedIn.setVisibility(View.INVISIBLE);
        }
        else {
            signInWithLinkedIn.setOnClickListener(onClickListener);
        }
    }

    private boolean hideLinkedInButton() {
        // Hidden if the helper disables LinkedIn, shows the incentive, or reports LinkedIn already
        // signed in.
        return mActivity.getEvernoteAppHelper().hideLinkedIn() || mActivity.getEvernoteAppHelper().showIncentive() || mActivity.getEvernoteAppHelper().isLinkedInSignedIn();
    }

    private void changeMode() {
        MagicImage image = getImage();
        if (image != null) {
            // The mode change is skipped for a missing image, but the overlay is hidden in both
            // cases, so the user is not left on it.
            mActivity.onModeChanged(image, ImageMode.DOCUMENT);
        } else {
            Logger2.d("Image is null");
        }
        mActivity.hideBusinessCardFle(true);
    }

    private void goPremium() {

        // Tracked as accepted before the upgrade launches, and the event's label is passed on to
        // the upgrade flow.
        TrackingHelper.UpSellEvent event = TrackingHelper.UpSellEvent.ACCEPTED_UPSELL;
        mActivity.getEvernoteAppHelper().getTrackingHelper().trackUpSell(event);
        mActivity.getStatelessAdapter().launchUpgrade(mActivity, event.getLabel());
    }

    private void signInToLinkedIn() {

        TrackingHelper.UpSellEvent event = TrackingHelper.UpSellEvent.CLICKED_LINKEDIN;
        mActivity.getEvernoteAppHelper().getTrackingHelper().trackUpSell(event);
        mActivity.getStatelessAdapter().connectLinkedIn(mActivity, CONNECT_WITH_LINKED_IN);
    }

    private void showFreeTrialInterstitial() {
        // The intent is built from the base context but started from the activity.
        Intent intent = InterstitialActivity.createIntent(mActivity.getBaseContext(), FreeTrialInterstitialActivity.class,
                "ctxt_businesscard_overlay_modal", null, null);
        mActivity.startActivity(intent);
    }
}
