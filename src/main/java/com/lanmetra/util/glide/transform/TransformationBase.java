/*
 * Shared Glide cache-key base: each subclass sets transformId, which is written into the
 * disk-cache key and seeds hashCode before the subclass adds its own fields.
 */
package com.lanmetra.util.glide.transform;

import com.bumptech.glide.load.Key;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public class TransformationBase implements Key {

    protected int transformId;

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ByteBuffer.allocate(32).putInt(transformId).array());
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof TransformationBase) {
            TransformationBase other = (TransformationBase) obj;
            return transformId == other.transformId;
        }

        return false;
    }

    @Override
    public int hashCode() {
        return 31 + transformId;
    }
}
