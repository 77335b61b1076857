/*
 * Decodes the Base64 text with default flags, decrypts the bytes with AES in ECB mode with PKCS5
 * padding, and returns the plaintext read as UTF-8. The key is the UTF-8 bytes of the given
 * string.
 */
package com.elnezo.crm.utils.util

import android.util.Base64
import java.nio.charset.Charset
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

object Base64Utils {

    fun base64Decode(key:String,base64EncodedData:String): String {
        var decString: ByteArray? = null


        try {

           val charset = Charset.forName("UTF-8")
            // AES accepts only 16, 24 or 32 key bytes, so the UTF-8 byte length of the key string
            // decides whether cipher initialisation succeeds.
            val keys = key.toByteArray(charset)
            val secretKeySpec = SecretKeySpec(keys, "AES")
            val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec)
            decString = cipher.doFinal(Base64.decode(base64EncodedData,0))
        } catch (e: Exception) {
            println(e.toString())
        }
        return decString!!.toString(kotlin.text.Charsets.UTF_8)
    }
}
