/*
 * Starts device location updates through Android's LocationManager and reports every outcome only
 * as log lines. startLocation first checks isLocationEnabled, and when that fails it opens the
 * system location settings through startSetting and stops. Otherwise it logs the newest cached fix
 * from getCachedLocation and registers a GPS listener. That listener's provider-disabled callback
 * falls back to network updates, and its provider-enabled callback removes them. The listeners
 * list is the state shared between calls, and each call unregisters the previous pair before
 * registering a new one.
 */
package com.evleto.cs.shared.location

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.provider.Settings

import androidx.core.location.LocationListenerCompat

import co.touchlab.kermit.BaseLogger
import co.touchlab.kermit.Severity

import com.evleto.cs.shared_commons.Platform
import com.evleto.cs.shared_commons.preduApp
import com.evleto.cs.shared_commons.utils.log.Log

/**
 * 位置帮助类
 */
object LocationHelper {

    private val tag = "位置"

    /**
     * Looked up once, on first access, through preduApp's getSystemService, and reused by every
     * method below.
     */
    private val locationManager: LocationManager by lazy {
        preduApp.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    }

    /** The listeners that the last startLocation registered, removed when it is called again. */
    private val listeners = mutableListOf<LocationListenerCompat>()

    /**
     * The lint suppression means callers must already hold location permission. Without it, the
     * request below throws a SecurityException, which the catch only logs.
     */
    @SuppressLint("MissingPermission")
    fun startLocation() {
        if (!isLocationEnabled()) {
            // 未开启定位服务
            startSetting()
            return
        }
        // Every message in this object passes the same gate: Platform.showLog must be on and the
        // logger's minimum severity must admit Error. All messages are sent at Error level, so
        // they appear whenever logging is on.
        if (Platform.showLog) {
            val logger: BaseLogger = Log.log
            if (logger.config.minSeverity <= Severity.Error) {
                logger.processLog(Severity.Error, tag, null, "已开启定位服务")
            }
        }
        // The cached fix is only logged, never returned or stored. When neither provider has a
        // fix, nothing is logged.
        val cachedLocation = getCachedLocation()
        if (cachedLocation != null) {
            if (Platform.showLog) {
                val logger: BaseLogger = Log.log
                if (logger.config.minSeverity <= Severity.Error) {
                    logger.processLog(Severity.Error, tag, null, "缓存的位置为：$cachedLocation")
                }
            }
        }
        // At start this listener is not registered. It is registered only from
        // gpsListener.onProviderDisabled as a fallback and unregistered again from
        // gpsListener.onProviderEnabled.
        val netListener = object : LocationListenerCompat {
            override fun onLocationChanged(location: Location) {
                if (Platform.showLog) {
                    val logger: BaseLogger = Log.log
                    if (logger.config.minSeverity <= Severity.Error) {
                        logger.processLog(Severity.Error, tag, null, "网络位置变化：$location")
                    }
                }
            }

            override fun onProviderEnabled(provider: String) {
                if (Platform.showLog) {
                    val logger: BaseLogger = Log.log
                    if (logger.config.minSeverity <= Severity.Error) {
                        logger.processLog(Severity.Error, tag, null, "网络位置：已开启")
                    }
                }
            }

            override fun onProviderDisabled(provider: String) {
                if (Platform.showLog) {
                    val logger: BaseLogger = Log.log
                    if (logger.config.minSeverity <= Severity.Error) {
                        logger.processLog(Severity.Error, tag, null, "网络位置：已关闭")
                    }
                }
            }
        }
        val gpsListener = object : LocationListenerCompat {
            override fun onLocationChanged(location: Location) {
                if (Platform.showLog) {
                    val logger: BaseLogger = Log.log
                    if (logger.config.minSeverity <= Severity.Error) {
                        logger.processLog(Severity.Error, tag, null, "GPS位置变化：$location")
                    }
                }
            }

            override fun onProviderEnabled(provider: String) {
                if (Platform.showLog) {
                    val logger: BaseLogger = Log.log
                    if (logger.config.minSeverity <= Severity.Error) {
                        logger.processLog(Severity.Error, tag, null, "GPS位置：已开启")
                    }
                }
                // When GPS comes back, the network fallback is dropped, so only the GPS listener
                // keeps receiving fixes.
                locationManager.removeUpdates(netListener)
            }

            override fun onProviderDisabled(provider: String) {
                if (Platform.showLog) {
                    val logger: BaseLogger = Log.log
                    if (logger.config.minSeverity <= Severity.Error) {
                        logger.processLog(Severity.Error, tag, null, "GPS位置：已关闭")
                    }
                }
                // The fallback uses the same 10 s and 10 m thresholds as the GPS request. A
                // failure is caught and logged so that the listener callback does not throw.
                try {
                    locationManager.requestLocationUpdates(
                        LocationManager.NETWORK_PROVIDER,
                        10 * 1000L, // 10s间隔更新一次
                        10f, // 最小距离变化10米更新一次
                        netListener
                    )
                } catch (e: Exception) {
                    if (Platform.showLog) {
                        val logger: BaseLogger = Log.log
                        if (logger.config.minSeverity <= Severity.Error) {
                            logger.processLog(Severity.Error, tag, e, "GPS定位失败")
                        }
                    }
                }
            }

        }
        // A new call replaces the last one's listeners, so updates don't pile up with each call.
        listeners.forEach { locationManager.removeUpdates(it) }
        // netListener is stored even though it is not registered yet, so the next call also
        // removes any fallback that was registered later.
        listeners.clear()
        listeners += listOf(gpsListener, netListener)
        // If this request throws, both listeners still stay in the list, so the next call removes
        // them without any effect.
        try {
            // 定位
            locationManager.requestLocationUpdates(
                LocationManager.GPS_PROVIDER,
                10 * 1000L, // 10s间隔更新一次
                10f, // 最小距离变化10米更新一次
                gpsListener
            )
        } catch (e: Exception) {
            if (Platform.showLog) {
                val logger: BaseLogger = Log.log
                if (logger.config.minSeverity <= Severity.Error) {
                    logger.processLog(Severity.Error, tag, e, "GPS定位失败")
                }
            }
        }
    }


    /**
     * 判断定位服务是否开启
     * @return Boolean
     */
    @SuppressLint("MissingPermission")
    private fun isLocationEnabled(): Boolean {
        if (Platform.showLog) {
            val logger: BaseLogger = Log.log
            if (logger.config.minSeverity <= Severity.Error) {
                logger.processLog(Severity.Error, tag, null, "位置：定位提供程序：${locationManager.allProviders}")
            }
        }
        // The device must expose a GPS provider at all. Given that, either GPS or network being
        // enabled is enough. For example, GPS present but off with network on returns true. No GPS
        // provider returns false and sends the user to settings.
        return locationManager.allProviders.contains(LocationManager.GPS_PROVIDER) &&
                (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                        || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
    }

    /**
     * 打开系统设置界面让用户打开gps服务
     */
    private fun startSetting() {
        if (Platform.showLog) {
            val logger: BaseLogger = Log.log
            if (logger.config.minSeverity <= Severity.Error) {
                logger.processLog(Severity.Error, tag, null, "打开位置服务设置")
            }
        }
        try {
            val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
            // The activity is launched through preduApp rather than from an activity, so the
            // new-task flag lets the settings screen start in its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // A failure here, such as no activity handling the settings action, is caught and only
            // logged.
            preduApp.startActivity(intent)
        } catch (e: Exception) {
            if (Platform.showLog) {
                val logger: BaseLogger = Log.log
                if (logger.config.minSeverity <= Severity.Error) {
                    logger.processLog(Severity.Error, tag, e, "打开位置服务设置失败")
                }
            }
        }
    }

    /**
     * 获取缓存的位置
     */
    @SuppressLint("MissingPermission")
    private fun getCachedLocation(): Location? {
        var result: Location? = null

        // Each provider is read in its own try, and a failure becomes null. This way, a failing
        // GPS lookup still lets the network fix be used, and the other way round.
        val gpsLocation = try {
            locationManager.getLastKnownLocation(
                LocationManager.GPS_PROVIDER
            )
        } catch (e: Exception) {
            if (Platform.showLog) {
                val logger: BaseLogger = Log.log
                if (logger.config.minSeverity <= Severity.Error) {
                    logger.processLog(Severity.Error, tag, e, "获取gps缓存位置失败")
                }
            }
            null
        }
        val networkLocation = try {
            locationManager.getLastKnownLocation(
                LocationManager.NETWORK_PROVIDER
            )
        } catch (e: Exception) {
            if (Platform.showLog) {
                val logger: BaseLogger = Log.log
                if (logger.config.minSeverity <= Severity.Error) {
                    logger.processLog(Severity.Error, tag, e, "获取网络缓存位置失败")
                }
            }
            null
        }
        // The fix with the larger time wins. For example, GPS time 5000 against network time 7000
        // picks network. On equal times the strict comparison also picks network.
        if (gpsLocation != null && networkLocation != null) {
            //取时间较新的位置
            result = if (gpsLocation.time > networkLocation.time) {
                gpsLocation
            } else {
                networkLocation
            }
        } else if (gpsLocation != null) {
            result = gpsLocation
        } else if (networkLocation != null) {
            result = networkLocation
        }
        // Null only when both providers gave no fix or both lookups failed.
        return result
    }


}
