/*
 * Both methods pass a new Exception and a class's simple name to b_2.a and return its
 * StackTraceElement.
 */
package _COROUTINE

class a_2 {

    fun a(): StackTraceElement = b_2.a( Exception(), c::class.java.simpleName )
    fun b(): StackTraceElement = b_2.a( Exception(), d::class.java.simpleName )

}
