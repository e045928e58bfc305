/*
 * Turns a list and a transform into a function from an index to a value: invoke reads the item at
 * that index and returns what transform makes of it.
 */
package com.valnonor.tpc.ui.screens

/** 按索引取出列表项并交给 transform 处理的 lambda */
class MappedItemLambda(val transform: (Any?) -> Any?, val items: List<Any?>, val kind: Int) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return when (kind) {
            0 -> transform(items[index])
            else -> transform(items[index])
        }
    }
}
