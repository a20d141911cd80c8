/*
 * Sanitizes a typed score in one pass, keeping digits and the first dot, capping three integer
 * digits and one decimal digit, then trimming a dangling dot.
 */
package com.evleto.cs.shared_commons.ui.record.details.child

/**
 * 数字输入过滤器：
 * - 限制最多3位数字
 * - 限制最多1位小数
 * - 小数点不能单独打头或多个
 * - 删除末尾小数点
 */
class ScoreInputFilter {
    fun filter(input: String): String {
        if (input.isEmpty()) return ""
        val result = StringBuilder()
        var hasDot = false
        var decimalCount = 0
        var integerCount = 0

        for (char in input) {
            when {
                char.isDigit() -> {
                    if (!hasDot) {
                        // A first integer digit 0 is kept only if the raw input is one character
                        // or has a dot second: "05" gives "5", "0.5" stays.
                        if (integerCount < 3 && (integerCount != 0 || char != '0' || input.length <= 1 || input[1] == '.')) {
                            result.append(char)
                            integerCount++
                        }
                    } else {
                        if (decimalCount < 1) {
                            result.append(char)
                            decimalCount++
                        }
                    }
                }

                char == '.' && !hasDot && integerCount > 0 -> {
                    result.append(char)
                    hasDot = true
                }

                // A leading dot becomes "0.", so ".5" gives "0.5".
                char == '.' && !hasDot && integerCount == 0 -> {
                    result.append("0.")
                    hasDot = true
                    integerCount = 1
                }

                else -> {
                    // 忽略其他字符
                }
            }
        }

        // 最后清理：结尾如果是小数点且没有小数位，去掉
        if (result.endsWith(".") && decimalCount == 0) {
            // 特殊处理：如果是用户刚输入的小数点，不马上去掉
            val lastChar = input.lastOrNull()
            // Kept when the raw input ends with the dot, so "12." stays for further typing but
            // "12.a" gives "12".
            if (lastChar != '.') {
                result.deleteCharAt(result.length - 1)
            }
        }

        return result.toString()
    }
}
