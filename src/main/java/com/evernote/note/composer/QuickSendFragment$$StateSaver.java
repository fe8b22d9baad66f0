/*
 * Saves and restores thirteen fields of a QuickSendFragment to and from a Bundle, each under a key
 * equal to the field name. save and restore must agree on the key and value type for every field.
 * Both delegate to one shared InjectionHelper, built from this class's name and the static bundler
 * map.
 */
package com.evernote.note.composer;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

public class QuickSendFragment$$StateSaver<T extends QuickSendFragment> extends Injector.Object<T> {
  /**
   * Custom bundlers by key. Nothing is added here, so every field goes through the helper's typed
   * get and put methods.
   */
  private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();
  
  /**
   * A single instance is shared by every saver, and the class name passed in identifies this saver
   * to the helper.
   */
  private static final InjectionHelper HELPER = new InjectionHelper("com.evernote.note.composer.QuickSendFragment$$StateSaver", BUNDLERS);
  
  /**
   * Reads back each field with the same key and type that save used. The parcelable is cast to
   * NotebookInfo, so any other parcelable stored under that key would throw ClassCastException.
   */
  @Override
  public void restore(T fragment, Bundle bundle) {
    fragment.mShowShareText = HELPER.getBoolean(bundle, "mShowShareText");
    fragment.mResultPosted = HELPER.getBoolean(bundle, "mResultPosted");
    fragment.mShowTags = HELPER.getBoolean(bundle, "mShowTags");
    fragment.mKeyBoxesChecked = HELPER.getBoolean(bundle, "mKeyBoxesChecked");
    fragment.mNotebookInfo = (QuickSendFragment.NotebookInfo)HELPER.getParcelable(bundle, "mNotebookInfo");
    fragment.mToastWithNotebookNameId = HELPER.getInt(bundle, "mToastWithNotebookNameId");
    fragment.mEducationTitle = HELPER.getString(bundle, "mEducationTitle");
    fragment.mCheckBoxText = HELPER.getString(bundle, "mCheckBoxText");
    fragment.mToastUnchecked = HELPER.getString(bundle, "mToastUnchecked");
    fragment.mToastChecked = HELPER.getString(bundle, "mToastChecked");
    fragment.mEducationMessage = HELPER.getString(bundle, "mEducationMessage");
    fragment.mInitialNotebookGuid = HELPER.getString(bundle, "mInitialNotebookGuid");
    fragment.mTags = HELPER.getStringArrayList(bundle, "mTags");
  }
  
  /**
   * Reads the fields by direct access, so each one must be visible from this package. Renaming a
   * key here requires the same change in restore.
   */
  @Override
  public void save(T fragment, Bundle bundle) {
    HELPER.putBoolean(bundle, "mShowShareText", fragment.mShowShareText);
    HELPER.putBoolean(bundle, "mResultPosted", fragment.mResultPosted);
    HELPER.putBoolean(bundle, "mShowTags", fragment.mShowTags);
    HELPER.putBoolean(bundle, "mKeyBoxesChecked", fragment.mKeyBoxesChecked);
    HELPER.putParcelable(bundle, "mNotebookInfo", fragment.mNotebookInfo);
    HELPER.putInt(bundle, "mToastWithNotebookNameId", fragment.mToastWithNotebookNameId);
    HELPER.putString(bundle, "mEducationTitle", fragment.mEducationTitle);
    HELPER.putString(bundle, "mCheckBoxText", fragment.mCheckBoxText);
    HELPER.putString(bundle, "mToastUnchecked", fragment.mToastUnchecked);
    HELPER.putString(bundle, "mToastChecked", fragment.mToastChecked);
    HELPER.putString(bundle, "mEducationMessage", fragment.mEducationMessage);
    HELPER.putString(bundle, "mInitialNotebookGuid", fragment.mInitialNotebookGuid);
    HELPER.putStringArrayList(bundle, "mTags", fragment.mTags);
  }
}
