/*
 * Tests ObjectPool's contract. Acquire returns the newest release, a release past capacity is
 * dropped, and acquire on an empty pool gives null. tryRelease throws on an object that is already
 * pooled and returns false when the pool is full, and a capacity of 0 throws.
 */
package com.garnovio

import app.pool.ObjectPool

import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class ObjectPoolTest {
    @Test
    fun acquireIsLastInFirstOutAndAFullPoolDropsReleases() {
        val pool = ObjectPool<Any>(2)
        val (a, b, c) = listOf(Any(), Any(), Any())
        // With capacity 2, c is dropped, so b and then a come back.
        listOf(a, b, c).forEach(pool::release)
        assertSame(b, pool.acquire())
        assertSame(a, pool.acquire())
        assertNull(pool.acquire())
    }

    @Test
    fun tryReleaseRefusesDuplicatesAndAFullPool() {
        val pool = ObjectPool<Any>(1)
        val a = Any()
        assertTrue(pool.tryRelease(a))
        assertThrows(IllegalStateException::class.java) { pool.tryRelease(a) }
        assertFalse(pool.tryRelease(Any()))
        assertThrows(IllegalArgumentException::class.java) { ObjectPool<Any>(0) }
    }
}
