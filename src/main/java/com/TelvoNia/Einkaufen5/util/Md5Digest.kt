/*
 * Computes the 16-byte MD5 digest of a byte array without shared mutable state. The message plus
 * padding is read as 64-byte blocks of sixteen little-endian words; four rounds of sixteen steps
 * mix each block into the state words a, b, c, d, which start from the INIT constants and are
 * written out low byte first.
 */
package com.TelvoNia.Einkaufen5.util

import kotlin.math.abs
import kotlin.math.sin

/**
 * Minimal MD5 (RFC 1321) implementation.
 */
object Md5Digest {
    /**
     * Rotation amounts, four per round, picked by step modulo 4.
     */
    private val SHIFT_AMOUNTS = intArrayOf(
        7, 12, 17, 22,
        5, 9, 14, 20,
        4, 11, 16, 23,
        6, 10, 15, 21
    )

    /**
     * Entry i is the low 32 bits of floor(|sin(i + 1)| * 2^32).
     */
    private val SINE_CONSTANTS = IntArray(64) { i ->
        (abs(sin((i + 1).toDouble())) * (1L shl 32)).toLong().toInt()
    }

    fun computeDigest(message: ByteArray): ByteArray {
        val originalLength = message.size
        // Room for the data, one 0x80 byte and an 8-byte length, rounded up to 64 bytes: 55 bytes
        // fit in one block, 56 need two, and empty input gives one block.
        val paddedBlockCount = (originalLength + 8 ushr 6) + 1
        val totalLength = paddedBlockCount shl 6
        val padding = ByteArray(totalLength - originalLength)
        padding[0] = 0x80.toByte()

        // The message length in bits goes into the last eight padding bytes, lowest byte first.
        var bitLength = (originalLength shl 3).toLong()
        for (i in 0..7) {
            padding[padding.size - 8 + i] = bitLength.toByte()
            bitLength = bitLength ushr 8
        }

        var a = INIT_A
        var b = INIT_B
        var c = INIT_C
        var d = INIT_D
        val buffer = IntArray(16)

        for (block in 0 until paddedBlockCount) {
            val blockStart = block shl 6
            for (i in 0..63) {
                val sourceIdx = blockStart + i
                val byte = if (sourceIdx < originalLength) {
                    message[sourceIdx]
                } else {
                    padding[sourceIdx - originalLength]
                }
                // Shifting right by 8 and placing each byte at the top assembles words
                // little-endian: bytes 01 02 03 04 become 0x04030201, and earlier contents are
                // shifted out.
                buffer[i ushr 2] = (byte.toInt() shl 24) or (buffer[i ushr 2] ushr 8)
            }

            var a_ = a
            var b_ = b
            var c_ = c
            var d_ = d

            for (step in 0..63) {
                val round = step ushr 4
                val nonlinearFun: Int
                val bufferIndex: Int
                when (round) {
                    0 -> {
                        nonlinearFun = (b_ and c_) or ((b_.inv()) and d_)
                        bufferIndex = step
                    }
                    1 -> {
                        nonlinearFun = (d_ and b_) or ((d_.inv()) and c_)
                        bufferIndex = (step * 5 + 1) and 0x0F
                    }
                    2 -> {
                        nonlinearFun = b_ xor c_ xor d_
                        bufferIndex = (step * 3 + 5) and 0x0F
                    }
                    3 -> {
                        nonlinearFun = c_ xor (b_ or (d_.inv()))
                        bufferIndex = (step * 7) and 0x0F
                    }
                    else -> {
                        // round never exceeds 3; this branch only gives both vals a value.
                        nonlinearFun = 0
                        bufferIndex = step
                    }
                }
                val temp = b_ +
                    (a_ + nonlinearFun + buffer[bufferIndex] + SINE_CONSTANTS[step])
                        .rotateLeft(SHIFT_AMOUNTS[(round shl 2) or (step and 3)])
                a_ = d_
                d_ = c_
                c_ = b_
                b_ = temp
            }

            a += a_
            b += b_
            c += c_
            d += d_
        }

        val md5 = ByteArray(16)
        var count = 0
        for (state in intArrayOf(a, b, c, d)) {
            var n = state
            for (i in 0..3) {
                md5[count++] = n.toByte()
                n = n ushr 8
            }
        }
        return md5
    }

    private const val INIT_A = 0x67452301
    private const val INIT_B = 0xEFCDAB89.toInt()
    private const val INIT_C = 0x98BADCFE.toInt()
    private const val INIT_D = 0x10325476
}
