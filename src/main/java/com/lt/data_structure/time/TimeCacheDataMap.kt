package com.lt.data_structure.time

import com.lt.data_structure.util._currentTimeMillis
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * 配合IO密集类型命令，建议确认本地某些文件数据预期输出结果为不变情况下等情况下使用。
 * 线程安全
 * 时间缓存型dataMap，本地超过制定时间，重新加载获取新数据。
 * 线程安全，设计是用于IO密集场景下的线程安全
 * 该dataMap的时间策略检测为：首次获取数据后，经过[cacheTime]分钟再获取的数据，需要调用newDataLambda重新获取，然后计时时间更新
 * 注意，一旦数据为空也会重新调用获取数据，
 */
class TimeCacheDataMap<K, V>(
    var cacheTime: Int = 60//分钟，默认是1h
) {
    private val dataMap = HashMap<K, TimeAndValue<V>>()
    private val mutex = Mutex()

    /**
     * @param key K 用于缓存的key
     * @param newDataLambda suspend (K) -> V 重新获取对应key的对应数据的lambda
     * @return V 对应的数据
     */
    suspend fun getData(key: K, newDataLambda: suspend (k: K) -> V): V {
        mutex.withLock {
            // The loader runs while holding the lock, so loads for every key run one at a time.
            // The coroutine Mutex is not reentrant, so calling this map from inside the loader or
            // the callback suspends forever.
            return checkAndGetDataWithNoMutex(key, newDataLambda)
        }
    }
    /**
     * @param key K 用于缓存的key
     * @param newDataLambda suspend (K) -> V 重新获取对应key的对应数据的lambda
     * @param gotBlockWithMutex 得到数据后拿着mutex干嘛
     *
     * @return U gotBlockWithMutex的返回值
     */
    suspend fun <U> getDataWithMutex(key: K, newDataLambda: suspend (k: K) -> V, gotBlockWithMutex: suspend (k: K, v: V) -> U): U {
        mutex.withLock {
            val data = checkAndGetDataWithNoMutex(key, newDataLambda)
            return gotBlockWithMutex(key, data)
        }
    }
    /**
     * 清除数据。
     * 需要清除某key的数据，用这个
     * @param key K 用于缓存的key
     * @param beforeClear 清除完成之前的拿着锁的初始函数
     */
    suspend fun clearData(key: K, beforeClear: (suspend (K) -> Unit)? = null) {
        mutex.withLock {
            beforeClear?.invoke(key)
            dataMap.remove(key)
        }

    }

    /**
     * 清除数据。
     * 需要清除所有数据，用这个
     * @param beforeClear 清除完成之前的拿着锁的初始函数
     */
    suspend fun clearAllData(beforeClear: (suspend () -> Unit)? = null) {
        mutex.withLock {
            beforeClear?.invoke()
            dataMap.clear()
        }
    }

    /**
     * 检查当前数据并获取，没有数据会通过newDataLambda新建数据，并同步输出
     * @param key K 用于缓存的key
     * @param newDataLambda suspend (K) -> V 重新获取对应key的对应数据的lambda，不能为空
     * @return V 对应的数据
     */
    private suspend fun checkAndGetDataWithNoMutex(key: K, newDataLambda: suspend (k: K) -> V): V {
        var timeAndValue = dataMap[key]
        if (timeAndValue == null){
            // The placeholder starts at time 0 with a null value, so the first read always loads.
            timeAndValue = TimeAndValue()
            dataMap[key] = timeAndValue
        }
        val time = timeAndValue.time
        val value = timeAndValue.value
        // A null value counts as missing, so a loader that returns null runs again on every call.
        // With cacheTime 60 the window is 60 * 60 * 1000 = 3,600,000 ms.
        if (value == null || (_currentTimeMillis() - time >= cacheTime * 60 * 1000)){
            // If the loader throws, the entry keeps its old time and value, or stays an empty
            // placeholder, so the next call retries.
            val newValue = newDataLambda(key)
            timeAndValue.value = newValue
            // The window starts when the load finishes, not when it starts.
            timeAndValue.time = _currentTimeMillis()
            return newValue
        }
        return value
    }

    private class TimeAndValue<V>(var time: Long = 0L, var value: V? = null)
}
