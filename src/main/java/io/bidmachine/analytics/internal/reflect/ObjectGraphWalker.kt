/*
 * Breadth-first search over an object's fields and container elements that collects objects
 * accepted by a predicate, each with a delimiter-joined field path. An identity map lets each
 * object be queued once, and limits on depth, elements per container and result count bound the
 * walk. ReflectionCache supplies the fields read from ordinary objects.
 */
package io.bidmachine.analytics.internal.reflect

import java.lang.reflect.Field
import java.util.IdentityHashMap

/**
 * Walks an object graph finding parent-field paths to objects matching a predicate.
 */
internal class ObjectGraphWalker(
    private val reflector: ReflectionCache = ReflectionCache(),
    private val maxDepth: Int = 10,
    private val maxResults: Int = 1000,
    private val maxElements: Int = 32,
) {

    /**
     * BFS traversal of [root], collecting every sub-object where [predicate] returns `true`
     * together with the field path that leads to it, joined by [delimiter].
     *
     * Returns a list of `(matchingObject, parentPath)` pairs. The path is empty for [root]
     * itself and `null` for objects reached through a map, iterable or array. Returns an
     * empty list when [root] is `null`; a failure while visiting one object is skipped.
     */
    fun findPaths(
        root: Any?,
        delimiter: String,
        predicate: (Any) -> Boolean,
    ): List<Pair<Any, String?>> {
        if (root == null) return emptyList()
        val visited = IdentityHashMap<Any, Boolean>()
        val results = ArrayList<Pair<Any, String?>>()
        val queue = ArrayDeque<Triple<Any, Int, String?>>()
        queue.add(Triple(root, 0, ""))
        // Marking root before the loop stops a reference cycle back to it from queueing it again.
        visited[root] = true

        // Each pass adds at most one result, so the list never grows past maxResults.
        while (queue.isNotEmpty() && results.size < maxResults) {
            runCatching {
                // Dequeued inside runCatching, so an object whose predicate or reflection throws
                // is still removed and the loop moves on.
                val (current, depth, parentPath) = queue.removeFirst()

                if (predicate(current)) {
                    results.add(current to parentPath)
                }

                // Objects at depth maxDepth are tested but not expanded; with the default of 10
                // the root is depth 0 and the deepest objects checked sit at depth 10.
                if (depth < maxDepth) {
                    when (current) {
                        is Map<*, *> -> {
                            // Only the first maxElements values are examined, e.g. 32 of a
                            // 100-entry map.
                            val values = current.values.take(maxElements)
                            for (value in values) {
                                if (value == null || value.isLibraryType()) continue
                                // put returns null only the first time an identity is seen, so
                                // shared or cyclic references are queued once while equal but
                                // distinct objects are each visited.
                                if (visited.put(value, true) == null) {
                                    // A null path marks an element reached through a container,
                                    // and the field branch below keeps its descendants null too.
                                    queue.add(Triple(value, depth + 1, null))
                                }
                            }
                        }

                        is Iterable<*> -> {
                            val elements = current.take(maxElements)
                            for (element in elements) {
                                if (element == null || element.isLibraryType()) continue
                                if (visited.put(element, true) == null) {
                                    queue.add(Triple(element, depth + 1, null))
                                }
                            }
                        }

                        is Array<*> -> {
                            val elements = current.take(maxElements)
                            for (element in elements) {
                                if (element == null || element.isLibraryType()) continue
                                if (visited.put(element, true) == null) {
                                    queue.add(Triple(element, depth + 1, null))
                                }
                            }
                        }

                        else -> {
                            for (field in reflector.getInstanceFields(current::class.java)) {
                                // Unreadable fields and null values are skipped alike.
                                val value = runCatching { field.get(current) }.getOrNull() ?: continue
                                if (value.isLibraryType()) continue
                                if (visited.put(value, true) == null) {
                                    // E.g. with delimiter ".", field a of the root gives "a" and
                                    // that object's field b gives "a.b".
                                    val fieldPath = when {
                                        parentPath == null -> null
                                        parentPath.isEmpty() -> field.name
                                        else -> "$parentPath$delimiter${field.name}"
                                    }
                                    queue.add(Triple(value, depth + 1, fieldPath))
                                }
                            }
                        }
                    }
                }
            }
        }

        return results
    }

    /**
     * Only class names under java.lang. and kotlin. count, so strings and boxed numbers reached
     * from root are never tested or entered, while java.util collections still are.
     */
    private fun Any.isLibraryType(): Boolean {
        val className = this::class.java.name
        return className.startsWith("java.lang.") || className.startsWith("kotlin.")
    }

    companion object
}
