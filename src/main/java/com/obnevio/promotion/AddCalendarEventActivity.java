/*
 * Shows a promotion dialog whose texts come from the stored "homepage_topbar" JSON. On confirm, it
 * adds the events listed in the stored "add_calendar_event" JSON to the device calendar. The
 * positive button imports at once unless calendar write access is still missing on API 23 or
 * later. In that case it requests access and leaves the import or the close to
 * onRequestPermissionsResult. The askingPermission flag is the only state shared between the
 * dialog callbacks and that result. It stops the dismiss listener from closing the screen while
 * the system prompt is showing.
 */
package com.obnevio.promotion;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.evernote.Evernote;
import com.evernote.client.tracker.EventTracker2;
import com.evernote.config.AppPreferenceStore;
import com.evernote.ui.helper.ENAlertDialogBuilder;
import com.evernote.util.ToastUtils;
import com.obnevio.base.BaseActivity;
import com.obnevio.verse.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddCalendarEventActivity extends BaseActivity {

  /** Set while the calendar permission is asked for, so the dialog's dismissal leaves the screen to the answer. */
  private boolean askingPermission;

  /**
   * Carries no extras, because all content is read from the preference store.
   */
  public static Intent newIntent(Context context) {
    return new Intent(context, AddCalendarEventActivity.class);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // An empty or absent preference closes the screen before any dialog is built.
    String topBarJson = AppPreferenceStore.getInstance().getString("homepage_topbar", "");
    if (TextUtils.isEmpty(topBarJson)) {
      finish();
      return;
    }

    try {
      JSONObject topbarObj = new JSONObject(topBarJson);
      // optJSONObject returns null when "dialog_info" is missing or is not an object, and that
      // also closes the screen.
      JSONObject dialogInfoObj = topbarObj.optJSONObject("dialog_info");
      if (dialogInfoObj == null) {
        finish();
        return;
      }
      // optString gives an empty string for a missing key, so a partial object still shows a
      // dialog, with blank parts.
      String title = dialogInfoObj.optString("title");
      String desc = dialogInfoObj.optString("desc");
      String cancel = dialogInfoObj.optString("neg_btn");
      String confirm = dialogInfoObj.optString("pos_btn");
      new ENAlertDialogBuilder(this)
          .setTitle(title)
          .setMessage(desc)
          .setNegativeButton(cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              finish();
            }
          })
          .setPositiveButton(confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              // Runtime permissions exist only from API 23. Below that the import runs
              // immediately.
              if (Build.VERSION.SDK_INT >= 23) {
                int permission = Evernote.getAppContext()
                    .checkSelfPermission(Manifest.permission.WRITE_CALENDAR);
                // Only write access is checked, but read and write are requested together. The
                // answer arrives in onRequestPermissionsResult.
                if (permission != PackageManager.PERMISSION_GRANTED) {
                  askingPermission = true;
                  requestPermissions(
                      new String[]{Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR}, 42);
                } else {
                  importCalendarEvents();
                }
              } else {
                importCalendarEvents();
              }
              // The click is tracked whichever branch ran, including when only the permission
              // prompt was shown.
              EventTracker2.trackEvent("2020_double_11_promotion", "click_home_promotion_subscribe_calendar", "", null);
            }
          })
          .setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
              // Any dismissal other than the one during a permission request closes the screen.
              if (!askingPermission) {
                finish();
              }
            }
          }).create().show();

    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * Expects a "calendar" array of objects with title, desc, start_time, end_time and url. It adds
   * one event per entry through CalendarEventHelper, then finishes.
   */
  private void importCalendarEvents() {
    String promotionJsonStr = AppPreferenceStore.getInstance().getString("add_calendar_event", "");
    if (!TextUtils.isEmpty(promotionJsonStr)) {
      try {
        JSONObject promotionJsonObject = new JSONObject(promotionJsonStr);
        JSONArray calendarArray = promotionJsonObject.optJSONArray("calendar");
        for (int i = 0; i < calendarArray.length(); i++) {
          JSONObject calendarObj = (JSONObject) calendarArray.get(i);
          String title = calendarObj.optString("title");
          String desc = calendarObj.optString("desc");
          // optLong yields 0 for a missing time, and the values pass unchanged to
          // CalendarEventHelper.addEvent.
          long startTime = calendarObj.optLong("start_time");
          long endTime = calendarObj.optLong("end_time");
          String url = calendarObj.optString("url");
          // The event body is the description followed directly by the url with no separator, so
          // desc "Sale" and url "/p" give "Sale/p".
          CalendarEventHelper.addEvent(AddCalendarEventActivity.this, title, desc + "" + url, startTime, endTime, 0);
          // A success toast is shown once for each entry added.
          ToastUtils.makeToast(R.string.add_calendar_successful, 1).show();
        }
      } catch (JSONException e) {
        e.printStackTrace();
        // A parse failure partway through the array shows the failure toast after earlier entries
        // were already added.
        ToastUtils.makeToast(R.string.add_calendar_failed, 1).show();
      }
    }
    finish();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode,
                                         @NonNull String[] permissions,
                                         @NonNull int[] grantResults) {
    // Only the first result is checked, which is WRITE_CALENDAR as it comes first in the request.
    // A denial, or a cancelled request with empty arrays, closes the screen.
    if (permissions.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
      importCalendarEvents();
    } else {
      finish();
    }
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

  @Override
  public String getGAName() {
    return "AddCalendarActivity";
  }
}
