// Stand-in for kotlinx-coroutines' private boundary marker class (the served jar keeps it private), used by _COROUTINE/a_2.
package _COROUTINE

/** Its simple name marks a coroutine boundary in a stack trace. */
class c : Throwable()
