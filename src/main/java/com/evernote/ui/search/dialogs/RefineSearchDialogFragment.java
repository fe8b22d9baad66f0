package com.evernote.ui.search.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.evernote.AppSettings;
import com.evernote.Evernote;
import com.obnevio.permission.Permission;
import com.obnevio.permission.PermissionManager;
import com.evernote.publicinterface.NotesContract;
import logging.Logger;
import com.evernote.ui.landing.base.BetterFragmentActivity;
import com.evernote.ui.EnDialogFragment;
import com.evernote.ui.SearchActivity;
import com.evernote.ui.helper.DisplayUtils;
import com.evernote.ui.search.RefineSearchFragment;
import com.evernote.ui.tags.TagCursor;
import com.evernote.util.ArrayUtils;
import com.evernote.util.StringUtils2;
import com.evernote.util.ToastUtils;
import com.obnevio.verse.R;
import ui.theme.util.ThemeUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * DialogFragment which shows a list of options for the category selected by the user.
 * Supports single and multiple selections. Values are grouped in sections.
 */
public class RefineSearchDialogFragment extends EnDialogFragment<BetterFragmentActivity> {

  /**
   * Shared by every instance; used for the error and warning messages below.
   */
  protected static final Logger LOG = Logger.of(RefineSearchDialogFragment.class);

  protected ListView listView = null;
  protected ProgressBar progressBar = null;
  private TextView titleView;
  private Spinner sectionSpinner = null;

  protected String currentSection;
  /**
   * Section name to the labels shown for it. Tags, notebooks and dates read their rows from the
   * list of currentSection, so that key must be present once loading is done.
   */
  protected HashMap<String, ArrayList<String>> sectionItems;
  protected ArrayList<String> itemLabels;
  protected ArrayList<String> selectedItems;
  /**
   * Index of the row toggled most recently, or -1 while none has been toggled. The notebook Apply
   * path needs it to find the guid again.
   */
  protected int selectedPosition = -1;
  protected String defaultSection;
  /**
   * The list kind from the arguments: 0 tags, 1 notebooks, 2 location, 3 dates, 4 to-do, 6
   * attachments. It stays -1 until onCreateView has read it.
   */
  protected int listType = -1;

  /**
   * Custom dates picked by the user, keyed by date section, in the "MM-dd-yyyy" form that
   * showDatePicker writes and reads.
   */
  protected HashMap<String, String> dateValues;

  /** Whether location permissions were already asked for **/
  protected boolean askedLocationPermissions = false;

  private LocationManager locationManager;
  protected Location lastLocation;
  private boolean locationUpdatesRequested;
  private SearchActivity.LocationParam locationParam;
  private SearchActivity.NotebookParam notebookParam;
  private Cursor cursor = null;

  /** LocationListeners for GPS & Network **/
  private LocationListener networkLocationListener = new LocationListener() {
    @Override
    public void onLocationChanged(Location location) {
      // Any fix from either provider replaces the last one. The list stays hidden in the location
      // case until this arrives, so the first fix also reveals it.
      lastLocation = location;
      progressBar.setVisibility(View.GONE);
      listView.setVisibility(View.VISIBLE);
    }
    @Override
    public void onProviderDisabled(String provider) {}
    @Override
    public void onProviderEnabled(String provider) {}
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {}
  };

  private LocationListener gpsLocationListener = new LocationListener() {
    @Override
    public void onLocationChanged(Location location) {
      lastLocation = location;
      progressBar.setVisibility(View.GONE);
      listView.setVisibility(View.VISIBLE);
    }
    @Override
    public void onProviderDisabled(String provider) {}
    @Override
    public void onProviderEnabled(String provider) {}
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {}
  };

  protected Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      LOG.debug("mHandler()::handleMessage()", null);
    }
  };

  /** Adapter to display the items **/
  protected OptionAdapter adapter;

  /** Parent fragment which is initiating this Dialog **/
  protected RefineSearchFragment parentFragment;

  /**
   * When true, the adapter keeps earlier selections when an item is picked (multiple selection),
   * otherwise only one item stays selected.
   */
  private boolean singleChoice = false;

  /** Date picker for the custom date option **/
  protected DatePickerDialog datePickerDialog;

  /**
   * Holds "guid:type" strings in the same order as the names in sectionItems, so a row index
   * points to the same notebook in both maps.
   */
  private HashMap<String, ArrayList<String>> sectionParams;
  private boolean isBusiness;

  /**
   * Handler for capturing user actions on the buttons Apply or Clear.
   */
  private View.OnClickListener buttonClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      switch (v.getId()) {
        case R.id.btn_apply:
          if (parentFragment != null) {
            switch (listType) {
              case 3: // dates
                // Dates are sent as DateParam objects, rebuilt from the checked "label@section"
                // keys.
                parentFragment.setFilterValue(listType, adapter.getDateParams());
                break;
              case 2: // location
                parentFragment.setFilterValue(listType, adapter.getLocationParam());
                break;
              case 1: // notebooks
                SearchActivity.NotebookParam notebookParam = null;
                // A notebook is applied only when something is checked. With no row toggled in this
                // dialog, the row of the checked guid is used. Otherwise null is sent, which clears
                // the filter.
                if (adapter.getSelectedItems() != null && adapter.getSelectedItems().size() != 0) {
                  if (selectedPosition != -1) {
                    notebookParam = buildNotebookParam(currentSection, selectedPosition);
                  } else {
                    String checkedGuid = adapter.getSelectedItems().get(0);
                    for (int i = 0; i < adapter.getCount(); i++) {
                      if (StringUtils2.isEqual(checkedGuid, getNotebookGuid(currentSection, i))) {
                        notebookParam = buildNotebookParam(currentSection, i);
                      }
                    }
                  }
                }
                parentFragment.setFilterValue(listType, notebookParam);
                break;
              default:
                // Tags, to-do and attachments send the checked keys. That list is null when
                // nothing is checked.
                parentFragment.setFilterValue(listType, adapter.getSelectedItems());
                break;
            }
          } else {
            LOG.warn("mBtnClickListener/onClick - btn_apply case, mParentFragment is null", null);
          }
          dismiss();
          break;
        case R.id.btn_clear:
          if (adapter != null) {
            adapter.clearSelection();
          } else {
            LOG.warn("mBtnClickListener/onClick - btn_clear case, mAdapter is null", null);
          }
          if (parentFragment != null) {
            // Clear always sends null for this list type, even when the adapter is missing.
            parentFragment.setFilterValue(listType, null);
          } else {
            LOG.warn("mBtnClickListener/onClick - btn_clear case, mParentFragment is null", null);
          }
          dismiss();
          break;
      }
    }
  };

  /**
   * @return the notebook guid stored for the given section and position
   */
  protected String getNotebookGuid(String section, int position) {
    // The part before the first ':' is the guid. For example "abc:2" gives "abc".
    String value = sectionParams.get(section).get(position);
    String[] parts = value.split(":");
    return parts[0];
  }

  protected SearchActivity.NotebookParam buildNotebookParam(String section, int position) {
    // Entries are "guid:type". Type 0 comes from readPersonalNotebooks, 1 from non-business linked
    // notebooks and 2 from business linked notebooks. A value with no ':' counts as type 0.
    String value = sectionParams.get(section).get(position);
    String[] parts = value.split(":");
    String guid = parts[0];
    int type = 0;
    if (parts.length > 1) {
      type = Integer.parseInt(parts[1]);
    }
    String name = sectionItems.get(currentSection).get(position);
    // The last two flags are true for type 1 and type 2 in that order. For example "abc:2" gives
    // false, true.
    return new SearchActivity.NotebookParam(guid, name, type == 1, type == 2);
  }

  /**
   * @return true if location is enabled in settings
   */
  protected boolean isLocationAvailable() {
    boolean locationService = false;
    if (AppSettings.useLocation.isEnabled()) {
      locationService = true;
    }
    return locationService;
  }

  /**
   * Loads the notebooks from database, into the maps. If user is Business, only Business books are
   * loaded else, both linked + local. All together in the first section.
   */
  protected void loadNotebooks() {
    // Both maps are cleared or created together, so they stay parallel when notebooks are loaded
    // again.
    if (sectionItems != null) {
      sectionItems.clear();
      sectionParams.clear();
    } else {
      sectionItems = new HashMap<String, ArrayList<String>>();
      sectionParams = new HashMap<String, ArrayList<String>>();
    }

    if (isBusiness) {
      ArrayList<String> businessLinks = new ArrayList<String>();
      ArrayList<String> businessLinksParam = new ArrayList<String>();
      readLinkedNotebooks(businessLinks, businessLinksParam, true);

      //Store all the book params
      sectionItems.put("Business", businessLinks);
      sectionParams.put("Business", businessLinksParam);
      defaultSection = "Business";

    } else {
      ArrayList<String> personalBooks = new ArrayList<String>();
      ArrayList<String> personalNotebooksOnly = new ArrayList<String>();
      ArrayList<String> personalLinks = new ArrayList<String>();
      ArrayList<String> personalBooksParam = new ArrayList<String>();
      ArrayList<String> personalLinksParam = new ArrayList<String>();
      ArrayList<String> personalNotebooksParam = new ArrayList<String>();
      personalNotebooksOnly.addAll(personalBooks);
      personalNotebooksParam.addAll(personalBooksParam);
      // Personal notebooks come first and linked ones are appended after them, in one "Personal"
      // section.
      readPersonalNotebooks(personalNotebooksOnly, personalNotebooksParam);

      personalBooks.addAll(personalNotebooksOnly);
      personalBooksParam.addAll(personalNotebooksParam);
      readLinkedNotebooks(personalLinks, personalLinksParam, false);

      personalBooks.addAll(personalLinks);
      personalBooksParam.addAll(personalLinksParam);

      sectionItems.put("Personal", personalBooks);
      sectionParams.put("Personal", personalBooksParam);

      defaultSection = "Personal";
    }
  }

  private void readPersonalNotebooks(ArrayList<String> notebooks, ArrayList<String> params) {
    try {
      cursor = getAccount().provider().query(NotesContract.Notebooks.CONTENT_URI, null, null,
          null, " UPPER (name) COLLATE LOCALIZED ASC");
      if (cursor != null && cursor.moveToFirst()) {
        // Notebook that is left out of the list
        String noteGuid = getAccount().info().excludedNotebookGuid().get("");
        do {
          String nbGuid = cursor.getString(cursor.getColumnIndex("guid"));
          if (StringUtils2.isEmpty(noteGuid) || !StringUtils2.isEqual(nbGuid, noteGuid)) {
            String notebookName = cursor.getString(cursor.getColumnIndex("name"));
            notebooks.add(notebookName);
            // The name and its param are added together so the two lists keep the same indexes.
            params.add(nbGuid + ":0");
          }
        } while (cursor.moveToNext());
      }
    } catch (Exception e) {
      LOG.error("error in readPersonalNotebooks", e);
    } finally {
      if (cursor != null) {
        try {
          cursor.close();
        } catch (Exception ex) {
          // no op
        }
      }
    }
  }

  /**
   * Reads the notebooks from the database, gets the corresponding names, guids and type for
   * linked notebooks and adds them to the list. Argument boolean specifies business/personal.
   */
  private void readLinkedNotebooks(ArrayList<String> bookNames, ArrayList<String> bookParams, boolean isBusinessInit) {
    try {
      // Get the cursor for all items
      cursor = getAccount().provider().query(NotesContract.LinkedNotebooks.CONTENT_URI.buildUpon()
          .appendEncodedPath(Boolean.toString(isBusinessInit)).build(), null, null, null, null);
      if (cursor != null && cursor.moveToFirst()) {
        do {
          String name = cursor.getString(cursor.getColumnIndex("share_name"));
          String guid = cursor.getString(cursor.getColumnIndex("guid"));
          bookNames.add(name);
          // The suffix records the kind: 2 for business links and 1 for personal links.
          bookParams.add(guid + ":" + (isBusinessInit ? String.valueOf(2) : String.valueOf(1)));
        } while (cursor.moveToNext());
      }
      cursor.close();
    } catch (Exception e) {
      LOG.error("error reading data for linked notebooks", e);
    } finally {
      if (cursor != null) {
        try{
          cursor.close();
        } catch (Exception ex) {
          // no op
        }
      }
    }
  }

  /**
   * Loads the tags from database, tag names as items
   */
  protected void loadTags() {
    ArrayList<String> tagsList = new ArrayList<String>();
    TagCursor cs = null;
    try{
      if (isBusiness) {
        cs = getAccount().tags().getBusinessTags(3);
      } else {
        cs = getAccount().tags().getPersonalTags(3);
      }
      if (cs != null) {
        int count = cs.getCount();
        for (int i = 0; i < count; i++) {
          if (cs.moveToPosition(i)) {
            // A name seen before is skipped, so each tag label appears only once.
            if (!tagsList.contains(cs.getName())) {
              tagsList.add(cs.getName());
            }
          }
        }
      }
    }  catch (Exception e) {
      LOG.error("Can't read tags::error" + e.toString(), e);
    } finally {
      if (cs != null) {
        cs.close();
      }
    }
    if (sectionItems != null) {
      sectionItems.clear();
    } else {
      sectionItems = new HashMap<String, ArrayList<String>>();
    }
    // Tags always live in a single section, so the section spinner stays hidden for them.
    sectionItems.put("Default", tagsList);
    defaultSection = "Default";
  }

  /**
   * Loads the date sections from resources, with predefined names as items
   */
  protected void loadDateOptions() {
    String[] dateArgs = mActivity.getResources().getStringArray(R.array.adv_srch_dates);
    ArrayList<String> dateWords = new ArrayList<String>();
    Collections.addAll(dateWords, mActivity.getResources().getStringArray(R.array.adv_srch_date_options));
    if (sectionItems != null) {
      sectionItems.clear();
    } else {
      sectionItems = new HashMap<String, ArrayList<String>>();
    }
    // Every date section shares the same list of option labels.
    for (String x : dateArgs) {sectionItems.put(x, dateWords);}
    defaultSection = mActivity.getResources().getString(R.string.updated_after);
  }

  /**
   * Loads values for all list types except tags, notebooks and dates.
   */
  protected void loadSearchOptions() {
    // A new list is made on every call, so labels from an earlier load never pile up.
    itemLabels = new ArrayList<String>();
    int itemResId = -1;
    switch (listType) {
      case 2: // location
        itemResId = R.array.adv_srch_location;
        break;
      case 6: // attachments
        itemResId = R.array.attachments;
        break;
      case 4: // to-do
        itemResId = R.array.adv_srch_todo;
        break;
    }
    String[] dynamicLabels = mActivity.getResources().getStringArray(itemResId);
    Collections.addAll(itemLabels, dynamicLabels);
  }

  /**
   * Asks the user to enable location in the system settings.
   */
  private void showLocationDisabledDialog() {
    if (mActivity != null) {
      AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
      builder.setMessage(R.string.location_disabled_mesg)
          .setTitle(R.string.location_disabled_prompt)
          .setPositiveButton(R.string.enable_location, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              dialog.dismiss();

              if (isAdded()) {
                Intent locationSettings = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(locationSettings, 1);
              }
            }
          })
          .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
              dialog.dismiss();
            }
          });
      builder.show();
    }
  }


  /**
   * Enables multiple selection for tags, dates, attachments and list type 10;
   * notebooks, location and to-do keep a single selection.
   */
  protected void updateSingleChoice() {
    // Note the naming: singleChoice set to true lets several items stay checked. OptionAdapter
    // stores this value as multiSelect.
    switch (listType) {
      case 1: // notebooks
        // fall-through
      case 2: // location
        // fall-through
      case 4: // to-do
        singleChoice = false;
        break;
      case 0: // tags
        // fall-through
      case 3: // dates
        // fall-through
      case 6: // attachments
        // fall-through
      case 10:
        singleChoice = true;
        break;
    }
  }

  /**
   * Multi-layer spinner initialization.
   */
  protected void setupSectionSpinner() {
    // With no sections or only one section, there is nothing to switch between.
    if (sectionItems == null || sectionItems.size() == 1) {
    	sectionSpinner.setVisibility(View.GONE);	// hide spinner view when no need to display
    	return;
    }

    if (sectionItems.keySet().size() > 1) {
      Set <String> sectionSet = sectionItems.keySet();
      String [] sectionArray = sectionSet.toArray(new String[sectionSet.size()]);
      // Sections are shown in alphabetical order, whatever order the map keeps.
      Arrays.sort(sectionArray);

      final ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(mActivity,
          android.R.layout.simple_spinner_item, sectionArray);
      spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
      sectionSpinner.setAdapter(spinnerAdapter);
      sectionSpinner.setSelection(
          spinnerAdapter.getPosition(currentSection));
      sectionSpinner.setVisibility(View.VISIBLE);
      sectionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
          // Switching sections only changes which rows are shown. The checked state is kept,
          // because date keys carry their section.
          currentSection = spinnerAdapter.getItem(position);
          if (adapter != null) {
            adapter.notifyDataSetChanged();
          }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
      });
      if (listType == 1 && isBusiness) {
      	sectionSpinner.setVisibility(View.GONE);
      	currentSection = spinnerAdapter.getItem(1);
      	if (adapter != null) {
          adapter.notifyDataSetChanged();
        }
      }
    } else {
      sectionSpinner.setVisibility(View.GONE);
    }
  }

  protected void setupAdapter() {
    adapter = new OptionAdapter(mActivity, singleChoice);
    listView.setAdapter(adapter);
    // For the location list, the progress bar stays up until a location is known, either restored
    // from the arguments or sent by a listener.
    if (listType == 2) {
      // Set visible only if lastLocation has been set
      // Otherwise the location listeners will do it.
      if (lastLocation == null) {
        // No-op
      } else {
        progressBar.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
      }
    } else {
      progressBar.setVisibility(View.GONE);
      listView.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Displays the Date Picker Dialog
   */
  protected void showDatePicker(final int position) {
    final Calendar c = Calendar.getInstance();
    // The picker opens on the date already chosen for this section, if there is one, and on today
    // otherwise. A date that cannot be parsed falls back to today.
    if (dateValues.containsKey(currentSection)) {
      String dbDate = dateValues.get(currentSection);
      SimpleDateFormat format = new SimpleDateFormat("MM-dd-yyyy");
      try {
        c.setTime(format.parse(dbDate));
      } catch (ParseException e) {
        LOG.error("Exception while parsing the date", e);
      }
    }
    int year = c.get(Calendar.YEAR);
    int month = c.get(Calendar.MONTH);
    int day = c.get(Calendar.DAY_OF_MONTH);
    datePickerDialog = new DatePickerDialog(mActivity, new DatePickerDialog.OnDateSetListener() {
      @Override
      public void onDateSet(DatePicker datePicker, int selectedYear, int selectedMonth, int selectedDay) {
        String day = String.valueOf(selectedDay);
        // Pads to two digits so the value matches "MM-dd-yyyy". For example day 5 becomes "05".
        if (day.length() == 1) {
          day = "0" + day;
        }
        // The picker's month is zero-based. For example index 2 becomes "03".
        String month = String.valueOf(selectedMonth + 1);
        if (month.length() == 1) {
          month = "0" + month;
        }
        String year = String.valueOf(selectedYear);
        dateValues.put(currentSection, month + "-" + day + "-" + year);
        // Select the custom date item
        adapter.toggleItem(position, true);
        datePickerDialog.dismiss();
      }
    }, year, month, day);
    datePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
      @Override
      public void onCancel(DialogInterface dialog) {
        // Cancelling drops the custom date for this section, and the row's sub label then reads
        // "not selected".
        dateValues.remove(currentSection);
        datePickerDialog.dismiss();
      }
    });
    datePickerDialog.show();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Request code 1 is the one used when the location settings screen is opened from
    // showLocationDisabledDialog.
    if (requestCode == 1) {
      if (locationManager != null && !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
        locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
      }
      try {
        // The flag stops the same listeners from being registered twice.
        if (locationManager != null && !locationUpdatesRequested) {
              locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, networkLocationListener);
              locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, gpsLocationListener);
          locationUpdatesRequested = true;
        }
      } catch (SecurityException se) {
        LOG.error("onActivityResult() Security Exception::error" + se.toString(), se);
      } catch(Exception ex){
        // ignored
      }
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    Bundle args = getArguments();
    View res = inflater.inflate(R.layout.list_dialog_layout, container, false);
    // The parent must be found under this tag. The isBusiness lookup below dereferences it before
    // any check.
    parentFragment = (RefineSearchFragment) getFragmentManager().findFragmentByTag("AdvancedSearchFragment");
    listView = (ListView) res.findViewById(R.id.dialog_list);
    progressBar = (ProgressBar) res.findViewById(R.id.progress_bar);
    titleView = (TextView) res.findViewById(R.id.dialog_title);
    sectionSpinner = (Spinner) res.findViewById(R.id.title_spinner);
    View clearBtn = res.findViewById(R.id.btn_clear);
    View applyBtn = res.findViewById(R.id.btn_apply);
    dateValues = new HashMap<String, String>();
    isBusiness = ((SearchActivity) parentFragment.activity).isBusiness();

    if (args == null) {
      dismiss();
    } else {
      // Saved state takes precedence over the original arguments.
      if (savedInstanceState != null && !savedInstanceState.isEmpty()) {
        // On restore, the saved bundle replaces the arguments, so both must use the same keys.
        args = savedInstanceState;
      }
      listType = args.getInt("LIST_TYPE");

      if (selectedItems == null) {
        selectedItems = new ArrayList<String>();
      }
      // The flag is carried through saved state so that it lasts when the dialog is created again.
      askedLocationPermissions = args.getBoolean("SI_ASKED_LOCATION_PERMISSIONS", false);

      int titleResId = -1;
      switch (listType) {
        case 0: // tags
          titleResId = R.string.tags;
          // These cases replace the list with the one from the bundle, which may be null.
          selectedItems = args.getStringArrayList("SELECTED_STRING_LIST");
          break;
        case 1: // notebooks
          titleResId = isBusiness ? R.string.business_notebooks_capitalized : R.string.personal_notebooks_capitalized;
          notebookParam = new SearchActivity.NotebookParam(args.getString("NOTEBOOK_GUID"), args.getString("NOTEBOOK_NAME"));
          selectedItems.add(notebookParam.notebookGuid);
          break;
        case 4: // to-do
          titleResId = R.string.to_do;
          selectedItems = args.getStringArrayList("SELECTED_STRING_LIST");
          break;
        case 6: // attachments
          titleResId = R.string.attachments;
          selectedItems = args.getStringArrayList("SELECTED_STRING_LIST");
          break;
        case 2: // location
          boolean hasLocation = true;
          if (args.getString("SELECTED_STRING_LIST") == null ||
              (args.getDouble("LOCATION_LAT", -1) == -1 || args.getDouble("LOCATION_LON", -1) == -1)) {
            hasLocation = false;
          }
          if (hasLocation) {
            locationParam = new SearchActivity.LocationParam(args.getDouble("LOCATION_LAT"), args.getDouble("LOCATION_LON"), args.getString("SELECTED_STRING_LIST"));
            selectedItems.add(locationParam.precision);
            if (lastLocation == null) {
              // A bare Location serves only as a holder for the restored coordinates.
              lastLocation = new Location("");
            }
            lastLocation.setLatitude(locationParam.latitude);
            lastLocation.setLongitude(locationParam.longitude);
          } else {
            if (isLocationAvailable()) {
              // 300000 ms is 5 minutes. Updates are requested when there is no location yet, or
              // when the one held has a time stamp newer than 5 minutes ago.
              if (lastLocation == null || lastLocation.getTime() > System.currentTimeMillis() - 300000) {
                if (getTargetRequestCode() == 2 && DisplayUtils.isNetworkUnreachable(mActivity)) {
                  // No network connection: close the dialog
                  ToastUtils.show(R.string.network_is_unreachable, 1, 0);
                  dismiss();
                } else if (!PermissionManager.getInstance().isGranted(Permission.LOCATION)) {
                  LOG.error("No location permission", null);
                } else {
                  locationManager = ArrayUtils.getLocationManager(Evernote.getAppContext());
                  boolean requestFailed = false;
                  try {
                    if (!locationUpdatesRequested) {
                      locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, networkLocationListener);
                      locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, gpsLocationListener);
                      locationUpdatesRequested = true;
                    }
                  } catch (SecurityException se) {
                    LOG.error("getCurrentLocation() Security Exception::error" + se.toString(), se);
                  } catch (Exception ex) {
                    LOG.error("getCurrentLocation()::error=", ex);
                    // Only a non-security failure counts as failed. After one, the providers are
                    // not checked, so the enable prompt never shows.
                    requestFailed = true;
                  }

                  // Ask the user to turn on location when no provider is enabled
                  if (!requestFailed && !locationManager.isProviderEnabled("network") && !locationManager.isProviderEnabled("gps")) {
                    showLocationDisabledDialog();
                  }
                }
              }
            }
          }
          titleResId = R.string.near_here;
          break;
        case 3: // dates
          ArrayList<String> datePickedReferences = args.getStringArrayList("DATE_SPINNER");
          ArrayList<String> datePickedValues = args.getStringArrayList("DATE_VALUE");
          ArrayList<String> keywordList = new ArrayList<String>(Arrays.asList(mActivity.getResources().getStringArray(R.array.adv_srch_date_options)));
          if (datePickedReferences != null && datePickedValues != null) {
            for (int i = 0; i < datePickedReferences.size(); i++) {
              String value = datePickedValues.get(i);
              if (!keywordList.contains(value)) {
                dateValues.put(datePickedReferences.get(i), value);
                // A date that is not one of the fixed keywords is kept in dateValues, and its key
                // uses the "specify date" label. This matches the label of the picker row in
                // getItem.
                value = getString(R.string.specify_date);
              }
              // The key format "label@section" matches what OptionAdapter.getItem returns for
              // dates.
              selectedItems.add(value + "@" + datePickedReferences.get(i));
            }
          }
          titleResId = R.string.dates;
          break;
      }
      // The title is set before the loader thread starts.
      titleView.setText(titleResId);
      Thread t = new Thread(new DataLoader(this));
      t.start();
    }
    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // In the date list, the last row is the custom date row and opens the picker instead of
        // toggling.
        if (listType == 3 && position == adapter.getCount() - 1) {
          showDatePicker(position);
        } else {
          adapter.toggleItem(position, false);
        }
      }
    });

    applyBtn.setOnClickListener(buttonClickListener);
    clearBtn.setOnClickListener(buttonClickListener);

    return res;
  }

  @Override
  public void onDestroy() {
    stopLocationUpdates();
    super.onDestroy();
  }

  @Override
  public void onPause() {
    // Updates are also stopped on pause. After that the flag is false, so a new request is allowed
    // later.
    stopLocationUpdates();
    super.onPause();
  }

  private void stopLocationUpdates() {
    if (locationManager != null && locationUpdatesRequested) {
      try {

        locationManager.removeUpdates(networkLocationListener);
        locationManager.removeUpdates(gpsLocationListener);
      } catch (SecurityException se) {
        LOG.error("onDestroy() Security Exception::error" + se.toString(), se);
      } catch (Exception ex) {
        // ignored
      }
      // The flag is reset even when removal threw an exception.
      locationUpdatesRequested = false;
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    getDialog().getWindow().setGravity(Gravity.CENTER);
    if (locationManager != null && !locationUpdatesRequested) {
      try {
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, networkLocationListener);
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, gpsLocationListener);
        locationUpdatesRequested = true;
      } catch (SecurityException se) {
        LOG.error("onResume() Security Exception::error" + se.toString(), se);
      } catch (Exception ex) {
        // ignored
      }
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    // Before the adapter exists, the selection taken from the arguments is saved instead.
    outState.putStringArrayList("SELECTED_STRING_LIST", adapter == null ? selectedItems : adapter.getSelectedItems());
    outState.putInt("LIST_TYPE", listType);
    outState.putBoolean("SI_ASKED_LOCATION_PERMISSIONS", askedLocationPermissions);

    if (locationParam != null) {
      outState.putDouble("LOCATION_LAT", locationParam.latitude);
      outState.putDouble("LOCATION_LON", locationParam.longitude);
      // For the location list, this overwrites the list saved above with the precision string,
      // which is the form case 2 reads back.
      outState.putString("SELECTED_STRING_LIST", locationParam.precision);
    }
    if (notebookParam != null) {
      outState.putString("NOTEBOOK_NAME", notebookParam.notebookName);
      outState.putString("NOTEBOOK_GUID", notebookParam.notebookGuid);
    }
    if (listType == 3) {
      ArrayList<String> dateKeys = adapter == null ? selectedItems : adapter.getSelectedItems();
      ArrayList<String> dateSections = new ArrayList<String>();
      ArrayList<String> dateStrings = new ArrayList<String>();
      if (dateKeys != null) {
        for (String key : dateKeys) {
          String[] components = key == null ? new String[0] : key.split("@");
          if (components.length < 2) {
            continue;
          }
          String value = components[0];
          if (getString(R.string.specify_date).equalsIgnoreCase(value)) {
            value = dateValues.get(components[1]);
          }
          if (value != null) {
            dateSections.add(components[1]);
            dateStrings.add(value);
          }
        }
      }
      outState.putStringArrayList("DATE_SPINNER", dateSections);
      outState.putStringArrayList("DATE_VALUE", dateStrings);
    }
    super.onSaveInstanceState(outState);
  }

  /**
   * Adapter for the options list.
   */
  public class OptionAdapter extends BaseAdapter {
    LayoutInflater inflater;
    /**
     * A key mapped to false means the item was unchecked. Only keys mapped to true count as
     * selected.
     */
    private HashMap<String, Boolean> checkedItems = new HashMap<String, Boolean>();
    boolean multiSelect;

    public OptionAdapter(Activity context, boolean singleChoice) {
      inflater = LayoutInflater.from(context);
      if (selectedItems != null) {
        for (String item : selectedItems) {
          checkedItems.put(item, true);
        }
      }

      // When this is true, picking an item keeps the other checked items.
      this.multiSelect = singleChoice;
    }

    @Override
    public int getCount() {
      if ((listType == 0 || listType == 1 || listType == 3) && sectionItems != null) {
        // Tags, notebooks and dates show the rows of the current section.
        return sectionItems.get(currentSection).size();
      }
      return itemLabels != null ? itemLabels.size() : 0;
    }

    @Override
    public Object getItem(int position) {
      switch (listType) {
        case 3: // dates
          // The item is stored together with its section and parsed again later.
          return sectionItems.get(currentSection).get(position) + "@" + currentSection;
        case 0: // tags
          return sectionItems.get(currentSection).get(position);
        case 1: // notebooks
          // Notebook keys are guids, so the key restored from NOTEBOOK_GUID matches its row.
          return getNotebookGuid(currentSection, position);
        default: return itemLabels.get(position);
      }
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    private void selectItem(String item) {
      // Dates allow one choice per section. Every key of the current section is removed before the
      // new one is added.
      if (listType == 3) {
        if (sectionItems.get(currentSection) != null) {
          int count = sectionItems.get(currentSection).size();
          for (int i = 0; i < count; i++) {
            checkedItems.remove(getItem(i));
          }
        }
      } else if(!multiSelect) {
        checkedItems.clear();
      }
      checkedItems.put(item, true);
    }

    public void toggleItem(int position, boolean isDate) {
      String item = (String) getItem(position);
      selectedPosition = position;
      if (checkedItems.containsKey(item)) {
        // A checked item is unchecked by setting it to false. A date pick (isDate true) or a false
        // entry selects it again.
        if (checkedItems.get(item) && !isDate) {
          checkedItems.put(item, false);
        } else {
          selectItem(item);
        }
      } else {
        selectItem(item);
      }
      notifyDataSetChanged();
    }

    public void clearSelection() {
      checkedItems.clear();
      if (selectedItems != null) {
        selectedItems.clear();
      }
      notifyDataSetChanged();
    }

    public ArrayList<String> getSelectedItems() {
      ArrayList<String> res = null;
      for (String item : checkedItems.keySet()) {
        if (checkedItems.get(item)) {
          if (res == null) {
            res = new ArrayList<String>();
          }
          res.add(item);
        }
      }
      // Returns null, not an empty list, when nothing is checked.
      return res;
    }

    public ArrayList<SearchActivity.DateParam> getDateParams() {
      Iterator iterator = checkedItems.keySet().iterator();
      ArrayList<SearchActivity.DateParam> dateParams = new ArrayList<SearchActivity.DateParam>();
      while (iterator.hasNext()) {
        String item = (String)iterator.next();
        if (item != null && checkedItems.get(item)) {
          String[] components = item.split("@");
          // Keys without an '@' are skipped.
          if (components.length < 2) {
            continue;
          }
          String dateStr = components[0];
          String section = components[1];
          if (getString(R.string.specify_date).equalsIgnoreCase(dateStr)) {
            // The custom row is swapped for the date stored for its section.
            dateStr = dateValues.get(section);
            if (dateStr == null) {
              continue;
            }
          }
          SearchActivity.DateParam dateParam = new SearchActivity.DateParam(section, dateStr);
          dateParams.add(dateParam);
        }
      }
      return dateParams;
    }

    public SearchActivity.LocationParam getLocationParam() {
      String precision = "";
      // With nothing checked, there is no location filter.
      if (getSelectedItems() == null || getSelectedItems().size() == 0) {
        return null;
      } else {
        for (String item : checkedItems.keySet()) {
          precision = item;
        }
        if (precision != null) {
          // A precision without a known location gives null.
          if (lastLocation != null) {
            return new SearchActivity.LocationParam(lastLocation.getLatitude(), lastLocation.getLongitude(), precision);
          } else {
            return null;
          }
        } else {
          return null;
        }
      }
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
      try {
        if (v == null) {
          v = inflater.inflate(R.layout.search_dialog_spinner_item, parent, false);
        }
        // The rounded bottom background is used only for the last row, and only when the list has
        // at least 8 rows. Every other row gets the top one.
        v.setBackgroundResource(position == getCount() - 1 && position >= 7 ? R.drawable.dialog_background_rounded_bottom : R.drawable.dialog_background_rounded_top);
        TextView label = (TextView) v.findViewById(R.id.item_text);
        ImageView imageView = (ImageView) v.findViewById(R.id.item_check);
        TextView subLabel = (TextView) v.findViewById(R.id.item_sub_text);
        // Tags, notebooks and dates read their labels from sectionItems. The other types read them
        // from itemLabels.
        String text = listType == 0 || listType == 1 || listType == 3 ?
            sectionItems.get(currentSection).get(position) : itemLabels.get(position);
        String item = (String) getItem(position);
        label.setText(text);

        if (checkedItems.containsKey(item) && checkedItems.get(item)) {
          label.setTextColor(ThemeUtils.resolveColor(mActivity, R.attr.accentGreen));
          imageView.setVisibility(View.VISIBLE);
        } else {
          label.setTextColor(ThemeUtils.resolveColor(mActivity, R.attr.typePrimary));
          imageView.setVisibility(View.INVISIBLE);
        }

        if (listType == 3) {
          if (position == getCount() - 1) {
          	// The sub label shows the custom date only while that row is checked and a date exists
          	// for the current section.
          	if (dateValues.containsKey(currentSection) && checkedItems.containsKey(item) && checkedItems.get(item)) {
              subLabel.setTextColor(ThemeUtils.resolveColor(mActivity, R.attr.accentGreen));
              subLabel.setText(dateValues.get(currentSection));
          	} else {
          	  subLabel.setTextColor(ThemeUtils.resolveColor(mActivity, R.attr.typeTertiary));
              subLabel.setText(R.string.not_selected);
          	}
            subLabel.setVisibility(View.VISIBLE);
          } else {
            subLabel.setVisibility(View.GONE);
          }
        }
      } catch (Exception e) {
        LOG.error("error converting view", e);
      }
      return v;
    }
  }
}
