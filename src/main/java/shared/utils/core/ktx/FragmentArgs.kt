package shared.utils.core.ktx

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

/** Sets the fragment's arguments from the pairs and returns the fragment. */
fun <T : Fragment> T.withArgs(vararg pairs: Pair<String, Any?>): T = apply { arguments = bundleOf(*pairs) }
