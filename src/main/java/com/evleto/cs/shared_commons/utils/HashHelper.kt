/*
 * Builds the encoded login strings for accounts, phone numbers and passwords, and computes MD5
 * digests of files. handleNum sends student logins through encodePhone and gives other accounts a
 * fixed suffix. encodePhone turns each digit into a shifted hex pair, with a key from the
 * prime-digit count placed in front and a random hex tail added. computeFileMd5 streams a file
 * through an MD5 hashing source.
 */
package com.evleto.cs.shared_commons.utils

import io.ktor.util.encodeBase64
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.random.Random
import okio.FileSystem
import okio.HashingSource
import okio.Path.Companion.toPath
import okio.blackholeSink
import okio.buffer

object HashHelper {

    private val primeList = listOf(2, 3, 5, 7)

    internal fun signPassword(str: String): String {
        val base64Str = str.encodeBase64()
        val reverse = base64Str.reversed()
        return reverse.encodeBase64()
    }

    /**
     * A null flag is treated as false, which keeps the text before the first '@'. Any exception,
     * such as a non-digit character in a phone, returns an empty string.
     */
    fun handleNum(accountStr: String, isStudentLogin: Boolean?): String {
        return try {
            if (isStudentLogin == true) {
                encodePhone(accountStr.trim())
            } else {
                val word = accountStr.takeWhile { it != '@' }
                "${word.trim()}@predu"
            }
        } catch (_: Exception) {
            ""
        }
    }

    internal fun encodePhone(phone: String): String {
        val phoneArray = phone.toCharArray().toMutableList()
        val phoneIntArray = phoneArray.map { it.digitToInt() }
        // This key is always in 1..9. For example, 13800138000 holds two 3s, so the key is 2, and
        // a number with no prime digits gets 1.
        val primeCount = phoneIntArray.count { it in primeList }.mod(10).coerceAtLeast(1)
        // Left-pad with zeros up to 11 digits
        for (i in 1..(11 - phone.length)) {
            // The prime count is taken before padding, and numbers of 11 or more digits get no
            // padding.
            phoneArray.add(0, '0')
        }
        // Each character becomes a two-digit hex code. With a key of 2, '0' (code 48) gives
        // 48+4+20=72, which is hex "48".
        val phoneFinal = phoneArray.map { (it.code + primeCount * 2 + 20).toString(16) }
        // The key is stored as the hex code of its digit character, so a key of 2 ('2', code 50)
        // gives "32".
        val firstCode = primeCount.digitToChar().code.toString(16)
        return (firstCode + phoneFinal.joinToString("") + randomStr(primeCount)).uppercase()
    }

    private fun randomStr(num: Int): String {
        // The tail is below 16^num and is not zero-padded, so its length varies.
        val end = 16.0.pow(num).roundToInt()
        val random = Random.nextInt(end)
        return random.toString(16)
    }

    fun validPhone(phone: String): Boolean {
        return "^1[3-9]\\d{9}$".toRegex().matches(phone)
    }

    fun computeFileMd5(pathStr: String): String {
        val path = pathStr.toPath()
        val hex: String
        FileSystem.SYSTEM.source(path).use { fileSource ->
            HashingSource.md5(fileSource).use { hashingSource ->
                hashingSource.buffer().use { bufferedHashingSource ->
                    bufferedHashingSource.readAll(blackholeSink())
                    hashingSource.hash.also { hash ->
                        hex = hash.hex().uppercase()
                    }
                }
            }
        }
        return hex
    }
}
