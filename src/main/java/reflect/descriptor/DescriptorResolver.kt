package reflect.descriptor

import element.DescriptorElement
import resolve.DescriptorResolution

/**
 * Contract that turns a descriptor element into a DescriptorResolution entry.
 */
interface DescriptorResolver {
    fun resolve(element: DescriptorElement): DescriptorResolution.Entry
}
