package types

import kotlin.reflect.jvm.internal.impl.types.Variance as ReflectVariance

object VarianceConverter {
    @JvmStatic
    fun convert(variance: ReflectVariance): Variance {
        // This when has no else branch, so adding a value to ReflectVariance breaks compilation here.
        return when (variance) {
            ReflectVariance.INVARIANT -> Variance.INV
            ReflectVariance.IN_VARIANCE -> Variance.IN
            ReflectVariance.OUT_VARIANCE -> Variance.OUT
        }
    }

}
