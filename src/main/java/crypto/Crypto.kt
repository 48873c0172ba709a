/*
 * Creates Cipher instances from a transformation name, using the given provider or, when none is
 * given, the most preferred installed provider that supports it.
 */
package crypto

import java.security.NoSuchAlgorithmException
import java.security.Provider
import javax.crypto.Cipher
import javax.crypto.NoSuchPaddingException

interface EngineSource {
    @Throws(NoSuchAlgorithmException::class, NoSuchPaddingException::class)
    fun createCipher(algorithm: String?): Any?
}

class CipherEngine {
    fun create(algorithm: String?, provider: Provider?): Cipher =
        if (provider == null) Cipher.getInstance(algorithm) else Cipher.getInstance(algorithm, provider)
}
