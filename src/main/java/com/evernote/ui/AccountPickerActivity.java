/*
 * Fills a single-choice list made in code with the logged-in accounts, each labelled by its email.
 * The caller's current account is read from the launch intent that IntentBuilder fills, and its
 * row is checked. A tap returns the tapped account in a RESULT_OK intent and closes the picker.
 */
package com.evernote.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.evernote.client.Account;
import com.evernote.client.AccountManager;
import com.obnevio.login.AppGlobals;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the signed-in accounts; the one tapped goes back to the caller in the result intent. The
 * account the caller uses now is marked checked.
 */
public class AccountPickerActivity extends AppCompatActivity {

    /** Builds the intent that opens the picker. */
    public static class IntentBuilder {
        /**
         * Stays null unless setAccount is called before build.
         */
        private Account account;

        /** The account the caller uses now. */
        public IntentBuilder setAccount(Account account) {
            this.account = account;
            return this;
        }

        public Intent build() {
            Intent intent = new Intent(AppGlobals.getAppContext(), AccountPickerActivity.class);
            AccountManager.putAccountExtra(intent, account);
            return intent;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AccountManager accountManager = AppGlobals.accountManager();
        Account current = accountManager.getAccountFromIntent(getIntent());
        List<Account> accounts = accountManager.getLoggedInAccounts();
        List<String> names = new ArrayList<>();
        for (Account account : accounts) {
            String email = account.getInfo().getEmail();
            // An account with no email is shown by its user name instead.
            names.add(email != null ? email : account.getInfo().getUsername());
        }
        ListView list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, names));
        // If the current account is not among the listed ones, indexOf returns -1, a position that
        // matches no row.
        list.setItemChecked(accounts.indexOf(current), true);
        list.setOnItemClickListener((parent, view, position, id) -> {
            // Positions match the accounts list because names was built from it in the same order.
            setResult(RESULT_OK, accountManager.putAccountInIntent(new Intent(), accounts.get(position)));
            finish();
        });
        setContentView(list);
    }
}
