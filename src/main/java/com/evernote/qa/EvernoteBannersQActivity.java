/*
 * Builds a QA screen that stacks several banner variants in one container. The note-size and
 * over-quota helpers are each called with both boolean arguments. A note-conflict banner is then
 * put together by hand and added with ViewUtils.addBanner. The helpers receive a FakeFragment in
 * place of a hosting fragment, and the inflated layout becomes the content view only after every
 * banner is in place.
 */
package com.evernote.qa;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.ui.landing.base.BetterFragmentActivity;
import com.evernote.ui.EvernoteFragment;
import com.evernote.ui.widget.EvernoteBanner;
import com.evernote.util.ViewUtils;
import com.obnevio.verse.R;

import java.util.Date;

public class EvernoteBannersQActivity extends BetterFragmentActivity {
    private static final Logger2 LOG = Logger2.create(EvernoteBannersQActivity.class);

    public String getGAName() {
        return "EvernoteBannersQActivity";
    }

    /**
     * Returns false, so this screen reports itself as not PIN-lockable.
     */
    public boolean isPinLockable() {
        return false;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = this.getLayoutInflater();
        // Inflated with no parent, so the banners are added to a detached view tree before it is
        // shown.
        ViewGroup contentView = (ViewGroup)inflater.inflate(R.layout.activity_evernote_banners_qa, (ViewGroup)null);
        ViewGroup container = (ViewGroup)contentView.findViewById(R.id.main_layout);
        FakeFragment fragment = new FakeFragment();
        // Each helper is called twice with the same container and fragment, once with true and
        // once with false, so both variants appear together.
        EvernoteBanner.showNoteSizeBanner(this, fragment, container, true);
        EvernoteBanner.showNoteSizeBanner(this, fragment, container, false);
        EvernoteBanner.showOverQuotaBanner(this, fragment, container, true);
        EvernoteBanner.showOverQuotaBanner(this, fragment, container, false);
        EvernoteBanner banner = new EvernoteBanner(this);
        banner.showTitle();
        banner.showDismissButton();
        banner.applyStyle(0, R.drawable.ic_banner_close);
        banner.setTitle(this.getString(R.string.note_conflict_title));
        banner.setImage(R.drawable.vd_note_conflict_image);
        banner.setLowerBannerSecondaryAction(this.getString(R.string.banner_not_now_text), null, R.style.banner_grey_action_text, true);
        // 8 is View.GONE, so the secondary action's text takes no space.
        banner.setLowerBannerSecondaryTextVisibility(8);
        // The description is formatted with the current time as a Date string.
        banner.setDescription(this.getString(R.string.note_conflict_detailed, new Object[]{(new Date(System.currentTimeMillis())).toString()}));
        banner.setBannerClickListener(null);
        banner.setLowerBannerAction(this.getString(R.string.view_original_note), null);
        ViewUtils.addBanner(container, banner);
        // Set last, so the screen first appears with all banners already added.
        this.setContentView(contentView);
    }

    /**
     * Supplies a fragment to the banner helpers. isAttachedToActivity returns true even though it
     * is never attached, and getDialogId returns 0.
     */
    public static final class FakeFragment extends EvernoteFragment {
        public FakeFragment() {
        }

        protected String getFragmentName() {
            return "EvernoteBannersQActivity/fakeFragment";
        }

        public int getDialogId() {
            return 0;
        }

        public boolean isAttachedToActivity() {
            return true;
        }
    }
}
