// Stand-in for kotlinx-coroutines' creation marker class (the served jar keeps it internal), used by _COROUTINE/a_2.
package _COROUTINE

/** Its simple name marks a coroutine's creation in a stack trace. */
class d : Throwable()
