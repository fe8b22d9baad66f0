/*
 * Tells the data-binding runtime which generated binding class to build for two layouts, and hands
 * every other layout to the mappers listed in collectDependencies. A layout resource id is first
 * turned into a small local constant. getDataBinder then checks the root view's tag against the
 * exact "layout/<name>_0" string before it builds the binding. getLayoutId does the reverse lookup
 * from tag to layout id, and convertBrIdToString turns binding variable ids into names.
 */
package com.obnevio.verse;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obnevio.verse.databinding.AiAssistantFragmentBindingImpl;
import com.obnevio.verse.databinding.DialogMentionListLayoutBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_AIASSISTANTFRAGMENT = 1;

  private static final int LAYOUT_DIALOGMENTIONLISTLAYOUT = 2;

  /**
   * SparseIntArray.get returns 0 for keys it does not hold, so the local constants start at 1 and
   * 0 means the layout is not handled here.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ai_assistant_fragment, LAYOUT_AIASSISTANTFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_mention_list_layout, LAYOUT_DIALOGMENTIONLISTLAYOUT);
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.ai_assistant_fragment maps to 1 and is built below; any other layout
    // gives 0, and the method returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_AIASSISTANTFRAGMENT: {
          // The tag must match exactly; a wrong tag throws instead of returning null, so a stale
          // or hand-set tag fails loudly.
          if ("layout/ai_assistant_fragment_0".equals(tag)) {
            return new AiAssistantFragmentBindingImpl(view, component);
          }
          throw new IllegalArgumentException("The tag for ai_assistant_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGMENTIONLISTLAYOUT: {
          if ("layout/dialog_mention_list_layout_0".equals(tag)) {
            return new DialogMentionListLayoutBindingImpl(view, component);
          }
          throw new IllegalArgumentException("The tag for dialog_mention_list_layout is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Multi-root layouts: neither layout has a case here, so after the tag check every path
    // returns null.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public final int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // An unknown tag gives 0, the same "not handled" value the lookup above uses.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public final String convertBrIdToString(int localId) {
    // Ids 0 and 1 give "_all" and "vm"; any other id gives null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public final List<DataBinderMapper> collectDependencies() {
    // Returns two dependency mappers, each one new per call.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.obnevio.bindmobile.DataBinderMapperImpl());
    return result;
  }

  /**
   * Maps binding variable ids to their names for convertBrIdToString.
   */
  private static final class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "vm");
    }
  }

  /**
   * Maps root tags back to layout ids for getLayoutId.
   */
  private static final class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(2);

    static {
      sKeys.put("layout/ai_assistant_fragment_0", R.layout.ai_assistant_fragment);
      sKeys.put("layout/dialog_mention_list_layout_0", R.layout.dialog_mention_list_layout);
    }
  }
}
