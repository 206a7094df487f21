/*
 * Returns source.b(params) when it is a c0_2.b_2.b_3 and throws NullPointerException when it is a
 * c0_2.b_2.a_2.
 */
package d1

suspend fun resolveInitialPage(source: c0_2<Any?, Any>, params: c0_2.a_2.c_2<Any?>): c0_2.b_2.b_3<Any?, Any> {
    return when (val result = source.b(params)) {
        is c0_2.b_2.a_2 -> throw NullPointerException()
        is c0_2.b_2.b_3 -> result
    }
}
