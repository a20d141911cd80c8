package com.evleto.cs.shared

import backend.Backend
import com.evleto.cs.shared_commons.utils.sp.SpUtils
import org.jetbrains.compose.resources.AndroidContextProvider
import org.koin.core.context.stopKoin
import android.provider.Settings
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import org.junit.rules.ExternalResource
import org.junit.Rule
import androidx.compose.ui.test.ExperimentalTestApi
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/**
 * One backend stand-in for the whole test run, started on a free port, with the app's hosts
 * pointed at it. The app reads its hosts once, so every test shares this server.
 */
object TestBackend {
    val base: String by lazy {
        val port = Backend.start().address.port
        val base = "http://127.0.0.1:$port/"
        System.setProperty("predu.url", base)
        System.setProperty("predu.oss", "http://127.0.0.1:$port")
        System.setProperty("predu.ossToken", "${base}release/v3/bap/oss/token")
        System.setProperty("predu.uploads", "${base}uploads/")
        System.setProperty("predu.pages", base)
        base
    }

    /**
     * Robolectric does not create the manifest's content providers: the one that hands Compose
     * resources their context is set up here, as the platform does at start.
     */
    fun start() {
        base
        // A phone always has an ANDROID_ID; Robolectric's settings start without one.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "5a3c9e1f7b2d4a60")
        Robolectric.setupContentProvider(AndroidContextProvider::class.java)
    }

    /**
     * Each test application starts Koin again in PreduApp.onCreate. SpUtils keeps the first
     * application's preferences for the whole run, so they are cleared: each test starts as a fresh install,
     * against the backend's data as shipped.
     */
    fun reset() {
        stopKoin()
        SpUtils.clear()
        Backend.reload()
    }
}

/**
 * A test of the whole app: the backend stand-in, MainActivity under Compose's test rule, then the
 * reset once the activity and its view models are gone. [effectContext] is where composition
 * effects run (Compose's unconfined test dispatcher when empty).
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest(effectContext: CoroutineContext = EmptyCoroutineContext) {
    init {
        TestBackend.start()
    }

    /** Outside the activity's rule: Koin stops only once the activity and its view models are gone. */
    @get:Rule(order = 0)
    val reset = object : ExternalResource() {
        override fun after() = TestBackend.reset()
    }

    @OptIn(ExperimentalTestApi::class)
    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<MainActivity>(effectContext)
}
