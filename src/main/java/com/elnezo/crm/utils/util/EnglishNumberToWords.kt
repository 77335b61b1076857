/*
 * Spells a signed Long in short-scale English words. Three-digit groups are taken from the low
 * end, each group is spelled below a thousand and given its scale word, and each group is put in
 * front of the words already built.
 */
package com.elnezo.crm.utils.util

/** A whole number in English words, e.g. 1250 gives "one thousand two hundred fifty". */
object EnglishNumberToWords {

    private val units = arrayOf(
        "", "one", "two", "three", "four", "five", "six", "seven", "eight", "nine", "ten",
        "eleven", "twelve", "thirteen", "fourteen", "fifteen", "sixteen", "seventeen", "eighteen", "nineteen"
    )
    private val tens = arrayOf("", "", "twenty", "thirty", "forty", "fifty", "sixty", "seventy", "eighty", "ninety")
    /**
     * Seven scales reach quintillion, which covers the largest Long magnitude of about 9.2
     * quintillion.
     */
    private val scales = arrayOf("", "thousand", "million", "billion", "trillion", "quadrillion", "quintillion")

    fun convert(number: Long): String {
        if (number == 0L) return "zero"
        val words = mutableListOf<String>()
        // Long.MIN_VALUE has no positive Long, so the size is counted unsigned.
        var rest = if (number < 0L) (-(number + 1)).toULong() + 1u else number.toULong()
        var scale = 0
        while (rest > 0u) {
            // For 1250 the first pass gives group 250 at scale 0 and the second gives group 1 at
            // scale 1, which is "one thousand".
            val group = (rest % 1000u).toInt()
            // A zero group adds nothing, so 1000000 reads "one million" with no empty words
            // between.
            if (group != 0) {
                words.add(0, listOf(belowThousand(group), scales[scale]).filter { it.isNotEmpty() }.joinToString(" "))
            }
            rest /= 1000u
            scale++
        }
        return (if (number < 0L) "minus " else "") + words.joinToString(" ")
    }

    private fun belowThousand(number: Int): String {
        val parts = mutableListOf<String>()
        if (number >= 100) parts.add(units[number / 100] + " hundred")
        val rest = number % 100
        // Below twenty one table entry is used; 45 gives tens[4] "forty" plus units[5] "five".
        if (rest in 1..19) {
            parts.add(units[rest])
        } else if (rest >= 20) {
            parts.add(if (rest % 10 == 0) tens[rest / 10] else tens[rest / 10] + " " + units[rest % 10])
        }
        return parts.joinToString(" ")
    }
}
