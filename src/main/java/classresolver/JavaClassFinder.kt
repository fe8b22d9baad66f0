package classresolver

import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.jvm.internal.impl.descriptors.e_2
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.s_2
import kotlin.reflect.jvm.internal.impl.load.java.components.i_2
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.l_2
import kotlin.reflect.jvm.internal.impl.load.java.lazy.g_2
import lookup.LookupOrigin
import model.ClassModel
import names.QualifiedName

class JavaClassFinder {
    /**
     * Holds either i_2.a or a concurrent string set, depending on which constructor ran.
     */
    private val classNames: Any
    var components: g_2?
        private set

    constructor(components:  g_2) {
        this.components = components;
        classNames=i_2.a;
    }
    constructor(){
        components=null;
        classNames = Collections.newSetFromMap(ConcurrentHashMap<String, Boolean>())
    }

    @get:Synchronized
    val typeName: String?
        get() = components as String?
    fun findClass(request: ClassModel): e_2? {
        val fqName: QualifiedName? = request.qualifiedName()
        if(fqName!=null){
            request.checkOrigin()
        }
        // A nested class resolves through its outer class first, recursing up to the top level.
        val outerClass: s_2? = request.outerClass()
        return if (outerClass == null) {
            // With no outer class and no qualified name there is nothing to look up.
            if (fqName == null) {
                null
            } else {
                val packageFqName: QualifiedName = fqName.parent()
                // Needs components from the first constructor; when they are null, !! throws.
                val descriptors: List<l_2> =components!!.c(packageFqName);
                // Only the first descriptor for the package is used; an empty list gives null.
                val classDescriptor=descriptors.firstOrNull()
                classDescriptor?.E0(request)
            }
        } else {
            val outerDescriptor = findClass(outerClass)
            val innerClassScope = outerDescriptor?.R()
            // The safe cast turns any result that is not an e_2 into null.
            innerClassScope?.f(request.getName(), LookupOrigin.FROM_JAVA_LOADER) as? e_2
        }

    }

    companion object {
        private var sharedInstance: JavaClassFinder? = null
        @JvmStatic
        @Synchronized
        fun getInstance():JavaClassFinder {
            // Lazy singleton; @Synchronized keeps it to one instance across threads, built without
            // components.
            if (sharedInstance == null) {
                sharedInstance = JavaClassFinder()
            }
            return sharedInstance!!
        }
    }
}
