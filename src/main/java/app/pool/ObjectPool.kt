package app.pool

/**
 * A simple ObjectPool class that can be used to pool any kind of object
 */
class ObjectPool<T : Any> {

    private val pool: Array<Any?>
    private var size: Int = 0

    /**
     * Creates a pool with a given [maxSize]
     */
    constructor(maxSize: Int) {
        if (maxSize <= 0) {
            throw IllegalArgumentException("The max pool size must be > 0")
        }
        pool = arrayOfNulls<Any>(maxSize)
    }

    constructor() {
        pool = arrayOfNulls<Any>(256)
    }

    /**
     * Returns an instance from the pool if available
     * if not it returns null
     */
    fun acquire(): T? {
        // Acquire is last-in, first-out: it returns the most recently released instance, or null
        // when the pool is empty.
        return size.takeIf { it > 0 }?.let { currentSize ->
            val lastIndex = currentSize - 1
            @Suppress("UNCHECKED_CAST")
            (pool[lastIndex] as T).also {
                // Clearing the slot keeps the pool from holding a reference to an instance it has
                // handed out.
                pool[lastIndex] = null
                size--
            }
        }
    }

    /**
     * Release an [instance] back to the pool
     */
    fun release(instance: T) {
        // When the pool is full the instance is dropped without notice, and unlike tryRelease,
        // duplicates are not checked.
        if (size < pool.size) {
            pool[size] = instance
            size++
        }
    }

    /**
     * Same as [release] but can return false if it couldn't return the object to the pool which
     * means that the pool size limit has been reach and the object is assigned for GC
     * It also throws an exception if you are trying to release the same object while it is already the pool.
     */
    fun tryRelease(instance: T): Boolean {
        // Check if already exists
        repeat(size) { check(pool[it] !== instance) { "Already in the pool!" } }
        return if (size < pool.size) {
            pool[size] = instance
            size++
            true
        } else {
            false
        }
    }
}
