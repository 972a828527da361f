// Stand-in for TUIKit QuanoTra usage metrics (quanotra.internal): the vendor's reporting host is not rebuilt; it
// counts the reports and sends nothing.
package quanotra.internal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

object MetricsReporter {
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    @Volatile
    var reportCount = 0
        private set

    suspend fun sendMetrics() {
        reportCount++
    }
}
