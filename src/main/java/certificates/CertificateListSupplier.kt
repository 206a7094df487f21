/*
 * Supplies the certificate chain as X509Certificates, cleaned for the host by the provider's chain
 * cleaner when one exists, otherwise the given list cast unchanged.
 */
package certificates

import java.security.cert.Certificate
import java.security.cert.X509Certificate

class CertificateListSupplier(
    val provider: CertificateProvider,
    val certificates: List<Certificate>,
    val host: String
) : () -> List<X509Certificate> {

    override fun invoke(): List<X509Certificate> {
        return provider.chainCleaner?.clean(certificates, host)?.map {
            it as X509Certificate
        } ?: certificates.map { it as X509Certificate }
    }
}
