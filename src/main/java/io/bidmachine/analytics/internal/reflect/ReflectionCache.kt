/*
 * Caches reflective lookups (classes by name, methods and fields by owner, name and signature,
 * instance reference fields, and interface sets) in concurrent maps so repeated calls skip the
 * lookup. A lookup that finds nothing stores Sentinel, so the miss is remembered too, and the
 * later `as?` cast turns it back into null. Each cache is read first, computed on a miss, then
 * filled with putIfAbsent, so racing threads may both compute but all return the stored value. The
 * invoke and getFieldValue helpers build on findMethod and findField and turn any failure into
 * null.
 */
package io.bidmachine.analytics.internal.reflect

import java.lang.reflect.Field
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import java.util.concurrent.ConcurrentHashMap

/**
 * Lightweight, thread-safe cache for expensive reflection operations.
 */
class ReflectionCache {

    /**
     * Maps a class name to its Class, or to Sentinel when Class.forName failed.
     */
    private val classCache = ConcurrentHashMap<String, Any>()
    /**
     * Holds a Method or Sentinel per owner, name and exact parameter list.
     */
    private val methodCache = ConcurrentHashMap<MethodKey, Any>()
    /**
     * Holds no Sentinel: a failed walk is cached as an empty array.
     */
    private val instanceFieldsCache = ConcurrentHashMap<Class<*>, Array<Field>>()
    private val fieldCache = ConcurrentHashMap<FieldKey, Any>()
    private val supertypesCache = ConcurrentHashMap<Class<*>, Set<Class<*>>>()

    // Cached in place of a missing class, method or field
    private object Sentinel

    /**
     * Data-class equality compares the parameter List by element, so a freshly built list with the
     * same types finds the cached entry.
     */
    private data class MethodKey(
        val owner: Class<*>,
        val name: String,
        val parameterTypes: List<Class<*>>
    )

    private data class FieldKey(
        val owner: Class<*>,
        val name: String,
        val isStatic: Boolean
    )

    fun getSupertypes(owner: Class<*>): Set<Class<*>> {
        return supertypesCache[owner] ?: run {
            val result = runCatching {
                generateSequence(owner, ParentClassMapper::mapToParentClass)
                    .filter(NonObjectHierarchyFilter::isNotObject)
                    .flatMap { parentClass ->
                        val interfaces = getTypeHierarchy(parentClass)
                        interfaces
                    }
                    .toSet()
            }.getOrElse { emptySet() }

            // putIfAbsent returns the value another thread stored first, or null when this result
            // was stored.
            return supertypesCache.putIfAbsent(owner, result) ?: result
        }
    }

    fun invokeMethod(
        receiver: Any,
        name: String,
        args: List<Pair<Class<*>, Any?>> = emptyList()
    ): Any? {
        // Pair order must match the target's parameter order; first is the exact declared type,
        // second the argument.
        val parameterTypes = args.map { it.first }
        val values = args.map { it.second }.toTypedArray()

        // Lookup uses the receiver's runtime class, so members of a subclass are found.
        val method = findMethod(
            owner = receiver.javaClass,
            name = name,
            parameterTypes = parameterTypes
        ) ?: return null

        return safeInvoke { method.invoke(receiver, *values) }
    }


    /**
     * Collects non-static fields of owner and its superclasses, skipping primitives, enums and
     * Strings, most-derived class first. A field whose setAccessible fails is still returned.
     */
    fun getInstanceFields(owner: Class<*>): Array<Field> {
        return instanceFieldsCache[owner] ?: run {
            val result = runCatching {
                generateSequence(owner, SuperclassMapper::mapToSuperclass)
                    .filter(NonObjectClassFilter::isNotObject)
                    .flatMap(DeclaredFieldsMapper::mapToDeclaredFields)
                    .filter(NonStaticFieldFilter::isNonStatic)
                    .filter(ReferenceFieldFilter::isReferenceType)
                    .onEach { field -> runCatching { field.isAccessible = true } }
                    .toList()
                    .toTypedArray()

            }.getOrElse { emptyArray() }
            return instanceFieldsCache.putIfAbsent(owner, result) ?: result
        }
    }

    fun findMethod(
        owner: Class<*>,
        name: String,
        parameterTypes: List<Class<*>>
    ): Method? {
        val key = MethodKey(owner, name, parameterTypes)
        // A cached Sentinel short-circuits here, so a missing method is looked up only once per
        // key.
        val value = methodCache[key] ?: run {
            val method = findMethodInHierarchy(owner, name, parameterTypes)
            val value = method ?: Sentinel
            methodCache.putIfAbsent(key, value) ?: value
        }
        return value as? Method
    }

    private fun findMethodInHierarchy(
        owner: Class<*>,
        name: String,
        parameterTypes: List<Class<*>>
    ): Method? {
        // getMethod finds public methods, including inherited and interface ones, with exactly
        // these parameter types.
        val method = runCatching {
            owner.getMethod(name, *parameterTypes.toTypedArray())
        }.getOrNull()

        if (method != null) {
            return method
        }

        // Fallback: search in hierarchy (including non-public methods)
        var current: Class<*>? = owner
        // Fallback climbs superclasses only, not interfaces, and returns the most-derived
        // declaration found.
        while (current != null && current != Any::class.java) {
            val directMethod = try {
                current.getDeclaredMethod(name, *parameterTypes.toTypedArray())
            } catch (e: Throwable) {
                null
            }

            if (directMethod != null) {
                runCatching { directMethod.isAccessible = true }
                return directMethod
            }
            current = current.superclass
        }

        return null
    }

    fun loadClass(name: String): Class<*>? {
        val value = classCache[name] ?: run {
            val c = runCatching { Class.forName(name) }.getOrNull()
            val value = c ?: Sentinel
            classCache.putIfAbsent(name, value) ?: value
        }
        return value as? Class<*>
    }

    /**
     * isStatic is part of the key, so the same name looked up as static and as instance is cached
     * separately.
     */
    fun findField(owner: Class<*>, name: String, isStatic: Boolean): Field? {
        val key = FieldKey(owner, name, isStatic)
        val value = fieldCache[key] ?: run {
            val field = findFieldInHierarchy(owner, name, isStatic)
            val value = field ?: Sentinel
            fieldCache.putIfAbsent(key, value) ?: value
        }
        return value as? Field
    }

    private fun findFieldInHierarchy(
        owner: Class<*>,
        name: String,
        isStatic: Boolean
    ): Field? {
        var current: Class<*>? = owner
        while (current != null && current != Any::class.java) {
            val f = try {
                current.getDeclaredField(name)
            } catch (e: Throwable) {
                null
            }
            // A same-named field with the wrong static-ness does not stop the walk; the search
            // continues in the superclass.
            if (f != null && Modifier.isStatic(f.modifiers) == isStatic) {
                runCatching { f.isAccessible = true }
                return f
            }
            current = current.superclass
        }
        return null
    }

    fun getFieldValue(
        owner: Class<*>,
        receiver: Any?,
        name: String,
        isStatic: Boolean
    ): Any? {
        // An instance read without a receiver returns null before any lookup.
        if (!isStatic && receiver == null) return null

        val field = findField(owner, name, isStatic) ?: return null

        return runCatching {
            if (isStatic) field.get(null) else field.get(receiver)
        }.getOrNull()
    }

    /**
     * Recurses depth-first through superinterfaces; an interface reachable twice appears twice,
     * and getSupertypes' toSet removes the repeats.
     */
    private fun getTypeHierarchy(owner: Class<*>): Sequence<Class<*>> {
        return owner.interfaces.asSequence().flatMap { iface ->
            sequenceOf(iface) + getTypeHierarchy(iface)
        }
    }

    fun invokeStaticMethod(
        owner: Class<*>,
        name: String,
        args: List<Pair<Class<*>, Any?>> = emptyList()
    ): Any? {
        val parameterTypes = args.map { it.first }
        val values = args.map { it.second }.toTypedArray()

        val method = findMethod(
            owner = owner,
            name = name,
            parameterTypes = parameterTypes
        ) ?: return null

        return safeInvoke { method.invoke(null, *values) }
    }


    /**
     * Catches Throwable, including the wrapper around an exception thrown by the invoked method,
     * so that also becomes null.
     */
    private inline fun safeInvoke(block: () -> Any?): Any? {
        return try {
            block()
        } catch (e: Throwable) {
            null
        }
    }

}
