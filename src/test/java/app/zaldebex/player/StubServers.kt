package app.zaldebex.player

/** Starts the stand-ins of stubs/ once per JVM (working dir = project root) and stops them at exit. */
object StubServers {
    private val providerUrl: String by lazy { start("stubs/provider/provider_server.py") }
    private val operatorUrl: String by lazy { start("stubs/operator/operator_server.py") }

    /** Base URL of the Xtream-style provider stand-in, "http://127.0.0.1:<port>". */
    fun provider(): String = providerUrl

    /** Base URL of the operator stand-in (licence, trial, updates, diagnostics, VPN policy). */
    fun operator(): String = operatorUrl

    private fun start(script: String): String {
        val process = ProcessBuilder("python3", script, "--port", "0")
            .redirectError(ProcessBuilder.Redirect.INHERIT)
            .start()
        Runtime.getRuntime().addShutdownHook(Thread { process.destroy() })
        // The script's first output line must carry its port as "PORT <n>"; if the output ends
        // before that line, start fails with the script's exit code.
        val line = process.inputStream.bufferedReader().readLine()
            ?: error("$script exited: ${process.waitFor()}")
        return "http://127.0.0.1:" + line.removePrefix("PORT ").trim()
    }
}
