/*
 * Maps layout resource ids and root view tags to the binding classes for the two layouts in this
 * module, for the data binding runtime. getDataBinder turns a resource id into a local constant
 * through INTERNAL_LAYOUT_ID_LOOKUP, checks the root view's tag and then builds the matching
 * binding. getLayoutId goes the other way, from a tag string to a resource id. convertBrIdToString
 * resolves variable ids through InnerBrLookup, and collectDependencies adds the base adapters
 * mapper so its mappings are also searched.
 */
package com.obnevio.bindmobile;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obnevio.bindmobile.databinding.LayoutActivityBindSampleBindingImpl;
import com.obnevio.bindmobile.databinding.LayoutFragmentMobileBindBindingImpl;
import com.obnevio.verse.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local constants start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 means
   * the layout is not one of these two.
   */
  private static final int LAYOUT_LAYOUTACTIVITYBINDSAMPLE = 1;

  private static final int LAYOUT_LAYOUTFRAGMENTMOBILEBIND = 2;

  /**
   * Maps each resource id to a local constant; it is sized for the two entries put below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_activity_bind_sample, LAYOUT_LAYOUTACTIVITYBINDSAMPLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_fragment_mobile_bind, LAYOUT_LAYOUTFRAGMENTMOBILEBIND);
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown layoutId yields 0 and falls through to return null, which lets another mapper
    // handle it.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The tag must be the layout name prefixed by layout/ and suffixed by _0. For example, a
      // root inflated from layout_fragment_mobile_bind must carry
      // "layout/layout_fragment_mobile_bind_0"; any other tag raises IllegalArgumentException
      // naming the tag received.
      switch(localizedLayoutId) {
        case  LAYOUT_LAYOUTACTIVITYBINDSAMPLE: {
          if ("layout/layout_activity_bind_sample_0".equals(tag)) {
            return new LayoutActivityBindSampleBindingImpl(view, component);
          }
          throw new IllegalArgumentException("The tag for layout_activity_bind_sample is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTFRAGMENTMOBILEBIND: {
          if ("layout/layout_fragment_mobile_bind_0".equals(tag)) {
            return new LayoutFragmentMobileBindBindingImpl(view, component);
          }
          throw new IllegalArgumentException("The tag for layout_fragment_mobile_bind is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // For a mapped layout only the first view's tag is checked, and every path still ends in null.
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
    // Null tags and unknown tags both map to 0.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public final String convertBrIdToString(int localId) {
    // Only id 0 is registered, as "_all"; any other id gives null from SparseArray.get.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public final List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Returning the base adapters mapper makes the runtime consult its mappings as well as these.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static final class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  /**
   * Maps tag strings to resource ids, keyed by the same root tag strings that getDataBinder
   * checks.
   */
  private static final class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(2);

    static {
      sKeys.put("layout/layout_activity_bind_sample_0", R.layout.layout_activity_bind_sample);
      sKeys.put("layout/layout_fragment_mobile_bind_0", R.layout.layout_fragment_mobile_bind);
    }
  }
}
