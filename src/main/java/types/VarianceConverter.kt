package types

import kotlin.reflect.jvm.internal.impl.types.h1_2

object VarianceConverter {
    @JvmStatic
    fun convert(variance: h1_2): Variance {
        // This when has no else branch, so adding a value to h1_2 breaks compilation here.
        return when (variance) {
            h1_2.INVARIANT -> Variance.INV
            h1_2.IN_VARIANCE -> Variance.IN
            h1_2.OUT_VARIANCE -> Variance.OUT
        }
    }

}
