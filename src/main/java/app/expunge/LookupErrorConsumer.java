/*
 * Error handler for the account lookup chain in VerifyAccountPresenter.verify: whatever the
 * throwable, it shows the same authentication-issue message on the presenter's view, which it
 * casts to a VerifyAccountFragment.
 */
package app.expunge;

import com.evernote.ui.expungeuser.fragment.VerifyAccountFragment;
import com.obnevio.verse.R;

import io.reactivex.functions.Consumer;

final class LookupErrorConsumer implements Consumer {
    final VerifyAccountPresenter presenter;

    LookupErrorConsumer(VerifyAccountPresenter verifyAccountPresenter) {
        this.presenter = verifyAccountPresenter;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        Throwable th = (Throwable) obj;
        ((VerifyAccountFragment) this.presenter.view).showError(R.string.expunge_user_auth_issue, 5);
    }
}
