package jj

import java.security.cert.X509Certificate

/**
 * Returns the certificates of [a] as a list of [X509Certificate].
 */
class h_2(
        @JvmField val a: i_2
) : () -> List<X509Certificate> {

    override fun invoke(): List<X509Certificate> {
        // Every entry must be an X509Certificate, otherwise the cast throws.
        return a.d!!.c().map { it as X509Certificate }
    }
}
