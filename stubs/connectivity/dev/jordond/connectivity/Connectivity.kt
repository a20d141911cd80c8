// Stand-in for dev.jordond.connectivity (connectivity-device), which is not served here: the members
// the app calls, over Android's ConnectivityManager.
package dev.jordond.connectivity

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

class Connectivity {

    sealed interface Status {
        data class Connected(val metered: Boolean) : Status
        data object Disconnected : Status
    }

    private val updates = MutableSharedFlow<Status>(replay = 1, extraBufferCapacity = 8)
    val statusUpdates: SharedFlow<Status> = updates

    private val manager: ConnectivityManager? by lazy {
        val app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Application?
        app?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
    }

    private val callback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            updates.tryEmit(current())
        }

        override fun onLost(network: Network) {
            updates.tryEmit(current())
        }
    }

    private fun current(): Status {
        val m = manager ?: return Status.Disconnected
        @Suppress("DEPRECATION")
        if (m.activeNetworkInfo?.isConnected != true) return Status.Disconnected
        return Status.Connected(m.isActiveNetworkMetered)
    }

    fun start() {
        updates.tryEmit(current())
        manager?.registerDefaultNetworkCallback(callback)
    }

    fun stop() {
        manager?.unregisterNetworkCallback(callback)
    }
}
