/*
 * Resolves a reflected Java class to a class descriptor through a lazy package fragment provider.
 * Top-level classes are looked up in the first fragment of their parent package. Nested classes
 * recurse to resolve the outer class first, then search its inner-classes scope by simple name. A
 * synchronized companion accessor lazily creates one shared finder with the no-argument
 * constructor, which leaves components null.
 */
package classresolver

import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.ReflectJavaClass
import kotlin.reflect.jvm.internal.impl.load.java.components.JavaResolverCache
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LazyJavaPackageFragment
import kotlin.reflect.jvm.internal.impl.load.java.lazy.LazyJavaPackageFragmentProvider
import kotlin.reflect.jvm.internal.impl.incremental.components.NoLookupLocation
import kotlin.reflect.jvm.internal.impl.name.FqName

class JavaClassFinder {
    /**
     * Holds either JavaResolverCache.EMPTY or a concurrent string set, depending on which constructor ran.
     */
    private val classNames: Any
    var components: LazyJavaPackageFragmentProvider?
        private set

    constructor(components:  LazyJavaPackageFragmentProvider) {
        this.components = components;
        classNames=JavaResolverCache.EMPTY;
    }
    constructor(){
        components=null;
        classNames = Collections.newSetFromMap(ConcurrentHashMap<String, Boolean>())
    }

    /**
     * The getter is synchronized and returns the provider's runtime class name, or null when no
     * provider is set.
     */
    @get:Synchronized
    val typeName: String?
        get() = components?.javaClass?.name
    fun findClass(request: ReflectJavaClass): ClassDescriptor? {
        val fqName: FqName? = request.fqName
        if(fqName!=null){
            request.lightClassOriginKind
        }
        val outerClass: ReflectJavaClass? = request.outerClass
        return if (outerClass == null) {
            if (fqName == null) {
                null
            } else {
                // parent() drops the last name segment: for a.b.C the package searched is a.b.
                val packageFqName: FqName = fqName.parent()
                // The !! requires components to be set, so top-level lookups need the provider
                // constructor.
                val descriptors: List<LazyJavaPackageFragment> =components!!.getPackageFragments(packageFqName);
                // Only the first fragment for the package is consulted, and an empty list yields
                // null.
                val classDescriptor=descriptors.firstOrNull()
                classDescriptor?.findClassifierByJavaClass(request)
            }
        } else {
            // The recursion walks outward until it reaches a class with no outer class, so a
            // doubly nested class resolves from its top-level ancestor down. A null outer
            // descriptor makes the whole result null.
            val outerDescriptor = findClass(outerClass)
            val innerClassScope = outerDescriptor?.unsubstitutedInnerClassesScope
            // The safe cast turns any result that is not a ClassDescriptor into null.
            innerClassScope?.getContributedClassifier(request.name, NoLookupLocation.FROM_JAVA_LOADER) as? ClassDescriptor
        }

    }

    companion object {
        private var sharedInstance: JavaClassFinder? = null
        @JvmStatic
        @Synchronized
        fun getInstance():JavaClassFinder {
            // Synchronized on the companion, so concurrent first calls still create only one
            // instance.
            if (sharedInstance == null) {
                sharedInstance = JavaClassFinder()
            }
            return sharedInstance!!
        }
    }
}
