/*
 * Lists the email addresses passed in EMAILS_EXTRA, plus a final entry for entering one's own, and
 * returns the choice to the caller. Picking an address returns it in SELECTED_EMAIL_EXTRA, and
 * picking the last entry returns SELECT_OWN_EMAIL_EXTRA set to true, both with RESULT_OK.
 */
package com.evernote.ui.landing;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evernote.ui.ENActivity;
import com.obnevio.verse.R;

import shared.helpers.common.text.ErrorLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EmailSelectActivity extends ENActivity {

    protected List<String> emailList;

    static {
        // Registers the class's simple name as a tag with ErrorLogger once, when the class loads.
        String tag = EmailSelectActivity.class.getSimpleName();
        ErrorLogger.registerTag(tag, "tag", tag, null);
    }

    @Override
    public void finish () {
        super.finish();
        // Set after super.finish so the screen closes with the shrink-and-fade animation.
        overridePendingTransition(0, R.anim.shrink_fade_out_center);
    }

    @Override
    public void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.email_list_dialog);

        String[] emails = getIntent().getStringArrayExtra("EMAILS_EXTRA");

        //add all emails
        if (emails != null) {
            // Room for every passed address plus the extra entry.
            emailList = new ArrayList<String>(emails.length + 1);
            Collections.addAll(emailList, emails);
        } else {
            emailList = new ArrayList<String>(1);
        }

        //and add an entry at the bottom so we can enter an own email
        emailList.add(getResources().getString(R.string.enter_your_own_email));

        ListView listView = (ListView) findViewById(R.id.list);

        //set the divider
        listView.setDivider(new ColorDrawable(getResources().getColor(R.color.en_light_grey)));
        listView.setDividerHeight(1);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                //we're done.  pass the selected email back
                Intent intent = new Intent();

                // The extra entry is always last. Example: two addresses give three rows, and row
                // 2 means enter your own.
                if (position == emailList.size() - 1) {
                    intent.putExtra("SELECT_OWN_EMAIL_EXTRA", true);
                } else {
                    intent.putExtra("SELECTED_EMAIL_EXTRA", emailList.get(position));
                }

                setResult(RESULT_OK, intent);
                finish();
            }
        });

        listView.setAdapter(new EmailOptionAdapter(this, emailList));
    }

    private class EmailOptionAdapter extends ArrayAdapter<String> {

        private LayoutInflater inflater;

        public EmailOptionAdapter(Context context, List<String> emails) {
            // Resource 0 is never inflated, because getView builds each row itself.
            super(context, 0, emails);
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            // Recycled rows are reused; only a new row is inflated.
            if (view == null) {
                view = inflater.inflate(R.layout.sort_option_list_item, parent, false);
            }
            String email = getItem(position);
            TextView titleText = (TextView) view.findViewById(R.id.text);
            titleText.setText(email);

            return view;
        }

    }
}
