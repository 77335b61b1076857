package com.elnezo.crm.utils.util

/**
 * One slice of a PieGraph: its colour and its value. A slice's share of the ring is its value
 * divided by the sum of all values in the graph.
 */
class PieSlice {
    var color: Int = 0
    var value: Float = 0f
}
