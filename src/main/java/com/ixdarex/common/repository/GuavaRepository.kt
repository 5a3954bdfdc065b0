/*
 * Provides one shared Guava LoadingCache holding up to 1000 strings, each dropped ten minutes
 * after its last read or write.
 */
package com.ixdarex.common.repository

import com.google.common.cache.CacheBuilder
import com.google.common.cache.CacheLoader
import com.google.common.cache.LoadingCache
import java.util.concurrent.TimeUnit

object GuavaRepository {

    private val mGuavaCache = CacheBuilder.newBuilder()
        .maximumSize(1000)
        .expireAfterAccess(10, TimeUnit.MINUTES)
        .build(object : CacheLoader<String, String>() {
            // On a miss, the key itself is stored as its value.
            override fun load(key: String?): String {
                return key ?: ""
            }
        })

    fun getDefaultLoadingCache(): LoadingCache<String, String> {
        return mGuavaCache
    }

}
