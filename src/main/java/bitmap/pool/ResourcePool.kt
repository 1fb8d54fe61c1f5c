package bitmap.pool

import android.graphics.Bitmap
import android.media.MediaCodecInfo
import android.media.MediaCodecList
import channel.ChannelSettings
import channel.SettingValue
import channel.UpgradeOptions
import codec.CodecQuery
import extractor.Reader
import hashing.Hash
import hashing.HashEngine
import java.lang.ref.WeakReference
import java.util.Arrays
import memory.CacheKey
import memory.Entry
import memory.Pool
import memory.Result
import parsing.Buffer
import sponge.ExtendableOutput
import util.MathUtils

class ResourcePool : CodecQuery, Pool {

    @JvmField
    var data: Any? = null

    @JvmField
    var size: Int = 0

    constructor(size: Int, data: Array<Any?>) {
        this.size = size
        this.data = data
    }

    constructor(kind: Int, marker: Boolean) {
        data = when (kind) {
            4 -> LongArray(32)
            7 -> LinkedHashMap<Any?, Any?>()
            else -> Buffer(8)
        }
    }

    constructor(maxPoolSize: Int) {
        require(maxPoolSize > 0) { "The max pool size must be > 0" }
        data = arrayOfNulls<Any>(maxPoolSize)
    }

    constructor()

    fun push(value: Long) {
        var array = data as LongArray
        if (size == array.size) array = Arrays.copyOf(array, size * 2).also { data = it }
        array[size++] = value
    }

    fun readVarint(reader: Reader): Long {
        val varint = data as Buffer
        val buffer = varint.data
        reader.readFully(buffer, 0, 1, false)
        var n = 0xff and buffer[0].toInt()
        if (n == 0x00) return Long.MIN_VALUE
        // The position of the first set bit gives the number of bytes that follow.
        var mask = 0x80
        var bytes = 0
        while (n and mask == 0) {
            mask = mask shr 1
            bytes++
        }
        var value = n and mask.inv()
        reader.readFully(buffer, 1, bytes, false)
        repeat(bytes) { value = value shl 8 or (buffer[1 + it].toInt() and 0xff) }
        size += 1 + bytes
        return value.toLong()
    }

    fun ChannelUpgradeOptions(): UpgradeOptions {
        val settings = (data as ChannelSettings).settings()
        val value = SettingValue(size)
        val options = UpgradeOptions()
        if (!settings.isEmpty()) throw IllegalArgumentException()
        options.settings = settings
        options.value = value
        return options
    }

    fun getLong(index: Int): Long {
        if (index < 0 || index >= size) throw IndexOutOfBoundsException("Invalid index $index, size is $size")
        return (data as LongArray)[index]
    }

    fun hasRemaining() = size < (data as List<*>).size

    fun write(cipherState: ByteArray, address: ByteArray): ByteArray {
        require(cipherState.size == size) { "wrong key length" }
        require(address.size == 32) { "wrong address length" }
        return cipher(3, cipherState, address)
    }

    /** Hashes the encoded mode, the key and the address into [size] bytes. */
    fun cipher(mode: Int, k: ByteArray, n: ByteArray): ByteArray {
        val concat = MathUtils.toBytes(mode, size)
        val cipher: Hash = data as HashEngine
        cipher.update(concat, 0, concat.size)
        cipher.update(k, 0, k.size)
        cipher.update(n, 0, n.size)
        val temp = ByteArray(size)
        (cipher as? ExtendableOutput)?.let { it.doOutput(0, temp, temp.size) } ?: cipher.doFinal(0, temp)
        return temp
    }

    override fun isRequired(name: String, capabilities: MediaCodecInfo.CodecCapabilities) = capabilities.isFeatureRequired(name)

    override fun isSupported(name: String, mime: String, capabilities: MediaCodecInfo.CodecCapabilities) = capabilities.isFeatureSupported(name)

    override fun isActive() = true

    override fun getCodecInfo(index: Int): MediaCodecInfo {
        if (data == null) data = MediaCodecList(size).codecInfos
        return (data as Array<MediaCodecInfo>)[index]
    }

    override fun getCodecCount(): Int {
        if (data == null) data = MediaCodecList(size).codecInfos
        return (data as Array<MediaCodecInfo>).size
    }

    fun acquire(): Any? {
        val lastIndex = size - 1
        if (lastIndex >= 0) {
            val any = (data as Array<Any?>)[lastIndex] as Any
            (data as Array<Any?>)[lastIndex] = null
            size--
            return any
        }
        return null
    }

    fun release(instance: Any) {
        var contains = false
        repeat(size) { if ((data as Array<Any?>)[it] === instance) contains = true }
        check(!contains) { "Already in the pool!" }
        if (size < (data as Array<Any?>).size) {
            (data as Array<Any?>)[size] = instance
            size++
        }
    }

    @Synchronized
    override fun set(key: CacheKey, bitmap: Bitmap, extras: Map<*, *>, entrySize: Int) {
        val entries = data as LinkedHashMap<Any?, Any?>
        var value = entries[key]
        if (value == null) {
            value = ArrayList<Entry>()
            entries[key] = value
        }
        val list = value as ArrayList<Entry>
        val identityHashCode = System.identityHashCode(bitmap)
        val entry = Entry(identityHashCode, WeakReference(bitmap), extras, entrySize)
        // Entries stay sorted by size, largest first; the same bitmap is replaced in place.
        var index = 0
        while (true) {
            if (index >= list.size) {
                list.add(entry)
                break
            }
            val other = list[index]
            if (entrySize < other.size) {
                index++
                continue
            }
            if (other.identityHashCode == identityHashCode && other.bitmap.get() === bitmap) {
                list[index] = entry
            } else {
                list.add(index, entry)
            }
            break
        }
        if (size++ >= 10) {
            cleanUp()
        }
    }

    @Synchronized
    override fun get(key: CacheKey): Result? {
        val list = (data as LinkedHashMap<Any?, Any?>)[key] as ArrayList<Entry>? ?: return null
        var result: Result? = null
        for (index in 0 until list.size) {
            val entry = list[index]
            val bitmap = entry.bitmap.get() as Bitmap?
            val candidate = if (bitmap != null) Result(bitmap, entry.extras) else null
            if (candidate != null) {
                result = candidate
                break
            }
        }
        if (size++ >= 10) {
            cleanUp()
        }
        return result
    }

    @Synchronized
    override fun trimMemory(level: Int) {
        if (level >= 10 && level != 20) {
            cleanUp()
        }
    }

    @Synchronized
    override fun clearMemory() {
        size = 0
        (data as LinkedHashMap<Any?, Any?>).clear()
    }

    /** Drops entries whose bitmaps have been collected, and keys left without entries. */
    fun cleanUp() {
        size = 0
        val iterator = (data as LinkedHashMap<Any?, Any?>).values.iterator()
        while (iterator.hasNext()) {
            val list = iterator.next() as ArrayList<Entry>
            if (list.size <= 1) {
                val bitmap = list.firstOrNull()?.bitmap?.get() as Bitmap?
                if (bitmap == null) {
                    iterator.remove()
                }
                continue
            }
            val count = list.size
            var removed = 0
            for (index in 0 until count) {
                val current = index - removed
                if (list[current].bitmap.get() == null) {
                    list.removeAt(current)
                    removed++
                }
            }
            if (list.isEmpty()) {
                iterator.remove()
            }
        }
    }
}
