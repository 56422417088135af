/*
 * Caches LoadPath objects keyed by a data, resource and transcode class triple, and every read and
 * write of the map is made under a lock on the map. A lookup borrows the one spare MultiClassKey
 * held in keyRef, fills it with the three classes, and hands it back afterwards, so repeated
 * lookups need not allocate a key. Storing a null path stores NO_PATHS_SIGNAL instead, and the
 * one-argument a(...) tells callers whether a result is that placeholder.
 */
package com.bumptech.glide.c;

import android.support.v4.util.ArrayMap;

import com.bumptech.glide.load.engine.DecodePath;
import com.bumptech.glide.load.engine.LoadPath;
import com.bumptech.glide.load.resource.transcode.UnitTranscoder;
import com.bumptech.glide.util.MultiClassKey;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A class for build a cache of {@link LoadPath}.
 */
public class c {
    /**
     * Stands for a cached answer of no path. The lookup returns null for an absent entry, so a
     * distinct non-null value is needed to tell a known miss from an unknown one.
     */
    private static final LoadPath<?, ?, ?> NO_PATHS_SIGNAL =
            new LoadPath<>(Object.class, Object.class, Object.class,
                    Collections.singletonList(new DecodePath<>(Object.class, Object.class, Object.class,
                            Collections.emptyList(), new UnitTranscoder<>(), null)), null);

    private final ArrayMap<MultiClassKey, LoadPath<?, ?, ?>> cache =
            new ArrayMap<>();
    private final AtomicReference<MultiClassKey> keyRef = new AtomicReference<>();

    /**
     * Returns whether the given <code>loadPath</code> is the placeholder that {@link
     * #a(Class, Class, Class, LoadPath)} caches in place of {@code null}.
     */
    public boolean a(LoadPath<?, ?, ?> loadPath) {
        return NO_PATHS_SIGNAL.equals(loadPath);
    }

    public <Data, TResource, Transcode> LoadPath<Data, TResource, Transcode> a(
            Class<Data> dataClass, Class<TResource> resourceClass,
            Class<Transcode> transcodeClass) {
        MultiClassKey key = getKey(dataClass, resourceClass, transcodeClass);
        LoadPath<Data, TResource, Transcode> result;
        synchronized (cache) {
            result = (LoadPath<Data, TResource, Transcode>) cache.get(key);
        }
        keyRef.set(key);
        return result;
    }

    /**
     * Cache LoadPath for the given classes. Caches the placeholder if {@code toPut} is {@code null}.
     */
    public void a(Class<?> dataClass, Class<?> resourceClass, Class<?> transcodeClass,
                  LoadPath<?, ?, ?> toPut) {
        synchronized (cache) {
            // Builds a fresh key rather than using the recycled one, because later lookups mutate
            // the recycled key and that would change the stored entry's key.
            cache.put(new MultiClassKey(dataClass, resourceClass, transcodeClass),
                    toPut == null ? NO_PATHS_SIGNAL : toPut);
        }
    }

    private MultiClassKey getKey(Class<?> dataClass, Class<?> resourceClass,
                            Class<?> transcodeClass) {
        MultiClassKey key = keyRef.getAndSet(null);
        if (key == null) {
            key = new MultiClassKey();
        }
        key.set(dataClass, resourceClass, transcodeClass);
        return key;
    }
}
