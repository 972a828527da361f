package com.veltefen.di

import com.veltefen.di.appset.AppSetCrashLogHelper
import com.veltefen.stub.server.StubServer
import com.veltefen.xuser.common.CrashHandler
import com.veltefen.xuser.common.PreferenceHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Crash logs while the setting is on: the five newest old logs stay, a crash writes a new one and goes on to the earlier handler. */
@RunWith(RobolectricTestRunner::class)
class CrashLogTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            StubServer.start()
        }
    }

    @Test
    fun oldLogsArePrunedToFiveAndACrashIsWrittenThenPassedOn() {
        val dir = RuntimeEnvironment.getApplication().getExternalFilesDir("")!!
        for (day in 1..7) dir.resolve("crashlog_2026010${day}_120000.log").writeText("old $day")
        var passedOn: Throwable? = null
        Thread.setDefaultUncaughtExceptionHandler { _, e -> passedOn = e }

        PreferenceHelper.putBoolean("prefs_log_crash", true)
        AppSetCrashLogHelper.setupIfEnabled(RuntimeEnvironment.getApplication())
        val end = System.currentTimeMillis() + 20_000
        while (dir.list()!!.size > 5 && System.currentTimeMillis() < end) Thread.sleep(20)
        assertEquals((3..7).map { "crashlog_2026010${it}_120000.log" }, dir.list()!!.sorted())

        val crash = IllegalStateException("record screen broke")
        Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Thread.currentThread(), crash)
        assertSame(crash, passedOn)
        val written = dir.listFiles()!!.single { it.readText().contains("record screen broke") }
        assertTrue(written.name.matches(Regex("crashlog_\\d{8}_\\d{6}\\.log")))
        CrashHandler.getInstance().detach()
    }
}
