// Stand-in for a part of androidx.work (WorkManager; library not served here).
package androidx.work

class Data private constructor(private val values: Map<String, Any?>) {
    fun getString(key: String): String? = values[key] as? String

    class Builder {
        private val values = LinkedHashMap<String, Any?>()

        fun putString(key: String, value: String?): Builder = put(key, value)

        /**
         * Any value type is stored here, while WorkManager's Data.Builder.put throws
         * IllegalArgumentException for types outside the primitives, strings and their arrays.
         */
        fun put(key: String, value: Any?): Builder {
            values[key] = value
            return this
        }

        fun build() = Data(LinkedHashMap(values))
    }

    companion object {
        @JvmField
        val EMPTY = Data(emptyMap())
    }
}
