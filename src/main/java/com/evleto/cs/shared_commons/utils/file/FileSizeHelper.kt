/*
 * Turns a byte count into short text such as "1.5 MB". format picks the unit from a logarithm in
 * base 1024, or in base 1000 when useSiUnits is set, and divides by that power. It then rounds
 * half away from zero to the requested number of decimals and drops a zero fraction.
 */
package com.evleto.cs.shared_commons.utils.file

import kotlin.math.abs
import kotlin.math.log10
import kotlin.math.pow

object FileSizeHelper {
    private const val BASE = 1024.0
    private val units = listOf("B", "KB", "MB", "GB", "TB", "PB")


    /**
     * 格式化文件大小
     * @param bytes 字节大小
     * @param decimals 小数位数（默认1位）
     * @param useSiUnits 是否使用SI标准（1000进制）
     * @return 格式化字符串，例如 "1.5 MB"
     */
    fun format(bytes: Long, decimals: Int = 1, useSiUnits: Boolean = false): String {
        if (bytes < 0) return "0 B"
        if (bytes == 0L) return "0 B"

        val base = if (useSiUnits) 1000.0 else BASE
        // For 1536 bytes in base 1024, the log is about 1.06, so the index is 1, the value is 1.5
        // and the result is "1.5 KB". Long.MAX_VALUE is capped at index 5, which is PB.
        val unitIndex = calculateUnitIndex(bytes, base)
        val value = bytes / base.pow(unitIndex)

        val formattedValue = formatNumber(value, decimals)
        return "$formattedValue ${units[unitIndex]}"
    }


    /**
     * 计算单位索引
     */
    private fun calculateUnitIndex(bytes: Long, base: Double): Int {
        val log = log10(bytes.toDouble()) / log10(base)
        return log.toInt().coerceAtMost(units.lastIndex)
    }


    /**
     * 格式化数字（处理整数显示）
     */
    private fun formatNumber(value: Double, decimals: Int): String {
        if (value % 1 == 0.0 && decimals == 0) {
            return value.toLong().toString()
        }

        val factor = 10.0.pow(decimals)
        val roundedValue = (value * factor).roundToLong()
        val integerPart = abs(roundedValue / factor.toLong())
        val decimalPart = abs(roundedValue % factor.toLong())

        // With one decimal, 1024 bytes rounds to 10, which gives integer part 1 and fraction 0, so
        // the output is "1 KB" and not "1.0 KB".
        return if (decimalPart == 0L) {
            "$integerPart"
        } else {
            "$integerPart.${decimalPart.toString().padStart(decimals, '0')}"
        }
    }

    /**
     * 四舍五入（远离零方向）
     */
    private fun Double.roundToLong(): Long {
        return (if (this >= 0.0) this + 0.5 else this - 0.5).toLong()
    }

}
